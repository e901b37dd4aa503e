/*
 * Keeps a training screen's break and series progress bars, texts and buttons in step with a
 * PrebuiltTrainingSession. onFieldChange routes a change on any of ten observable slots to a
 * handler that ORs one bit into mDirtyFlags under the lock. setViewModel and invalidateAll add the
 * model and full-rebind bits and request a rebind. executeBindings snapshots and clears the bits,
 * reads and re-registers only the covered observables, and writes only the matching views.
 * Continue and pause/resume enablement depend on finished and timerRunning together, and
 * ClickHandler forwards pause/resume clicks to the session.
 */
package com.teldelix.pyramidtraining.binding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.viewmodel.PrebuiltTrainingSession;

/**
 * Only finished needs branch bits that gate a further read: timerRunning is read only when
 * finished is false, and no other value here depends on a second observable.
 */
public class ManualTrainingBinding extends ManualTrainingBindingBase {

    /**
     * No layouts are included, so mapBindings gets null for the included-layout table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 to 18 are views found by id alone. The constructor casts each one by its slot, so
     * changing a number here means changing the matching bindings index.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.repetition_label_text_view, 12);
        sViewsWithIds.put(R.id.training_series_label_text_view, 13);
        sViewsWithIds.put(R.id.break_label_text_view, 14);
        sViewsWithIds.put(R.id.total_repetitions_label_text_view, 15);
        sViewsWithIds.put(R.id.vibrations_image_view, 16);
        sViewsWithIds.put(R.id.sound_image_view, 17);
        sViewsWithIds.put(R.id.space, 18);
    }
    // views
    private final ConstraintLayout rootLayout;
    // variables
    private ClickHandler mClickHandler;
    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public ManualTrainingBinding(DataBindingComponent bindingComponent, View root) {
        // 19 slots: 0 to 11 hold the views whose tags are cleared below, and 12 to 18 hold the
        // views listed above by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ManualTrainingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable slots, matching the registration ids 0 to 9 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 10
            , (TextView) bindings[14]
            , (ProgressBar) bindings[10]
            , (TextView) bindings[3]
            , (Button) bindings[11]
            , (Button) bindings[7]
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (ProgressBar) bindings[9]
            , (Button) bindings[8]
            , (AppCompatImageView) bindings[17]
            , (Space) bindings[18]
            , (TextView) bindings[15]
            , (TextView) bindings[4]
            , (TextView) bindings[13]
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[16]
            );
        // The tags on these views are cleared once the references are held.
        this.breakProgressBar.setTag(null);
        this.breakTimeLeftTextView.setTag(null);
        this.continueButton.setTag(null);
        this.saveButton.setTag(null);
        this.finishButton.setTag(null);
        // The root is the only mapped view kept in this class instead of being passed to the base,
        // and executeBindings never writes to it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pauseResumeButton.setTag(null);
        this.currentRepetitionTextView.setTag(null);
        this.seriesProgressBar.setTag(null);
        this.doNotSaveButton.setTag(null);
        this.totalRepetitionsTextView.setTag(null);
        this.trainingSeriesTextView.setTag(null);
        setRootTag(root);
        // This must come last, because the rebind it requests reads the view fields assigned
        // above.
        invalidateAll();
    }

    /**
     * Replaces the pending bits rather than adding to them. 0x800 alone is enough because every
     * mask in executeBindings either includes it or is derived from one that does.
     */
    public void invalidateAll() {
        synchronized(this) {
                // When called from the constructor, this overwrites the initial -1 before any pass
                // runs, so bits above 0xfff never come from mDirtyFlags.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(PrebuiltTrainingSession viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // The model is stored before its bit is set, so the rebind requested below reads the
            // new value.
            mDirtyFlags |= 0x400L;
        }
        // Notifies callbacks registered on this binding itself with property id 1. The
        // requestRebind that follows schedules the pass that consumes 0x400.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each case must cast to the type
        // registered in that slot. Unknown slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTotalRepetitions((ObservableInt) object, fieldId);
            case 1 :
                return onChangeFinished((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTimerRunning((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeCurrentRepetition((ObservableInt) object, fieldId);
            case 4 :
                return onChangeBreakTime((ObservableLong) object, fieldId);
            case 5 :
                return onChangeRemainingSeconds((ObservableLong) object, fieldId);
            case 6 :
                // A raw cast: slot 6 is registered with seriesHtml, an ObservableField<Spanned>,
                // the type onChangeSeriesHtml takes.
                return onChangeSeriesHtml((ObservableField) object, fieldId);
            case 7 :
                return onChangeStarted((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeCompletedRepetitions((ObservableInt) object, fieldId);
            case 9 :
                return onChangePaused((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change an Observable field reports on set, marks the bit.
     * Other ids return false.
     */
    private boolean onChangeTotalRepetitions(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The lock orders this OR against the swap to 0 in executeBindings. Returning
                    // true tells the caller to schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFinished(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerRunning(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 is in 0xc06, so a running change re-reads finished first. timerRunning
                    // itself is read only on the not-finished branch bits set there.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentRepetition(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBreakTime(ObservableLong field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRemainingSeconds(ObservableLong field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x20 rewrites both the break bar progress and the remaining-time text. The
                    // bar maximum uses 0x10 on its own.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeriesHtml(ObservableField<Spanned> field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStarted(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x80 is in 0xc80, which only updates the finish button's enabled state.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCompletedRepetitions(ObservableInt field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaused(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x200 is in 0xe00, which only rewrites the pause/resume label.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Recomputes only the expressions whose dirty bits are set. Bits 0x1 to 0x200 follow
     * registration slots 0 to 9, 0x400 marks a new view model and 0x800 a full invalidation, so
     * every 0xc.. mask also fires on those two. Bits from 0x1000 up exist only inside this call.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a change arriving mid-pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so the whole pass works on one model even if
        // setViewModel runs meanwhile. That call sets 0x400 again and leads to another pass.
        PrebuiltTrainingSession viewModel = this.viewModel;
        boolean finished;
        String repetitionText;
        int breakMax;
        ClickHandler clickHandler;
        boolean started;
        String pauseResumeText;
        String breakTimeLeftText;
        int completedRepetitions;
        String totalRepetitionsText;
        int totalRepetitions;
        int breakProgress;
        Spanned seriesSpanned;
        // With no bits set every value keeps a default. The writes below use the same masks, so
        // these defaults never reach a view.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                // read viewModel.totalRepetitions
                ObservableInt totalRepetitionsField = (viewModel != null) ? viewModel.totalRepetitions : null;
                updateRegistration(0, totalRepetitionsField);
                // A missing view model or field binds as 0, and the text as "0", rather than
                // leaving the view stale.
                totalRepetitions = (totalRepetitionsField != null) ? totalRepetitionsField.get() : 0;
                totalRepetitionsText = Integer.toString(totalRepetitions);
            } else {
                totalRepetitions = 0;
                totalRepetitionsText = null;
            }
            // Finished is read whenever finished or timerRunning changes, because both enablement
            // rules below need it.
            if ((dirtyFlags & 0xc06L) != 0) {
                // read viewModel.finished
                ObservableBoolean finishedField = (viewModel != null) ? viewModel.finished : null;
                updateRegistration(1, finishedField);
                finished = (finishedField != null) ? finishedField.get() : false;
                if ((dirtyFlags & 0xc06L) != 0) {
                    // marks which dependent expressions still have to be evaluated
                    if (finished) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            // On the not-finished branch, 0x1000 and 0x10000 cause the
                            // timerRunning read below, and 0x10000 also lets timerStopped become
                            // true.
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                finished = false;
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // read viewModel.currentRepetition
                ObservableInt currentRepetitionField = (viewModel != null) ? viewModel.currentRepetition : null;
                updateRegistration(3, currentRepetitionField);
                repetitionText = Integer.toString((currentRepetitionField != null) ? currentRepetitionField.get() : 0);
            } else {
                repetitionText = null;
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                // read viewModel.breakTime
                ObservableLong breakDurationField = (viewModel != null) ? viewModel.breakTime : null;
                updateRegistration(4, breakDurationField);
                // Clamps to Integer.MAX_VALUE before the int cast, so 3000000000 yields 2147483647
                // rather than a wrapped negative max. Negative values pass through unchanged.
                breakMax = (int) Math.min((breakDurationField != null) ? breakDurationField.get() : 0L, (long) Integer.MAX_VALUE);
            } else {
                breakMax = 0;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                // read viewModel.remainingSeconds
                ObservableLong breakTimeLeftField = (viewModel != null) ? viewModel.remainingSeconds : null;
                updateRegistration(5, breakTimeLeftField);
                long breakTimeLeft = (breakTimeLeftField != null) ? breakTimeLeftField.get() : 0L;
                // The text shows the full long while the progress bar gets the clamped value, so
                // the two differ above Integer.MAX_VALUE.
                long breakTimeLeftLimited = Math.min(breakTimeLeft, (long) Integer.MAX_VALUE);
                breakTimeLeftText = Long.toString(breakTimeLeft);
                breakProgress = (int) breakTimeLeftLimited;
            } else {
                breakTimeLeftText = null;
                breakProgress = 0;
            }
            // The listener is replaced only when the view model changes or everything is
            // invalidated. With no view model it stays null, which clears the listener.
            if ((dirtyFlags & 0xc00L) != 0 && viewModel != null) {
                // One handler is kept across rebinds and only retargeted.
                ClickHandler handler = mClickHandler;
                if (handler == null) {
                    handler = new ClickHandler();
                    mClickHandler = handler;
                }
                // The viewModel is non-null in this branch, so setValue returns the handler
                // itself, never null.
                clickHandler = handler.setValue(viewModel);
            } else {
                clickHandler = null;
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                // read viewModel.seriesHtml
                ObservableField<Spanned> seriesTextField = (viewModel != null) ? viewModel.seriesHtml : null;
                updateRegistration(6, seriesTextField);
                seriesSpanned = (seriesTextField != null) ? seriesTextField.get() : null;
            } else {
                seriesSpanned = null;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                // read viewModel.started
                ObservableBoolean startedField = (viewModel != null) ? viewModel.started : null;
                updateRegistration(7, startedField);
                started = (startedField != null) ? startedField.get() : false;
            } else {
                started = false;
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                // read viewModel.completedRepetitions
                ObservableInt completedRepetitionsField = (viewModel != null) ? viewModel.completedRepetitions : null;
                updateRegistration(8, completedRepetitionsField);
                completedRepetitions = (completedRepetitionsField != null) ? completedRepetitionsField.get() : 0;
            } else {
                completedRepetitions = 0;
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                // read viewModel.paused
                ObservableBoolean pausedField = (viewModel != null) ? viewModel.paused : null;
                updateRegistration(9, pausedField);
                // With no view model, paused falls back to false and the label reads pause.
                boolean paused = (pausedField != null) ? pausedField.get() : false;
                if ((dirtyFlags & 0xe00L) != 0) {
                    if (paused) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                Resources resources;
                int textId;
                // Resume while paused, pause otherwise. The string comes from the pause/resume button's
                // resources because that button shows it.
                if (paused) {
                    resources = this.pauseResumeButton.getResources();
                    textId = R.string.resume;
                } else {
                    resources = this.pauseResumeButton.getResources();
                    textId = R.string.pause;
                }
                pauseResumeText = resources.getString(textId);
            } else {
                pauseResumeText = null;
            }
        } else {
            // This branch runs only when no bit up to 0x800 is set. No branch bit is set either,
            // so every view write below is skipped.
            pauseResumeText = null;
            breakTimeLeftText = null;
            breakProgress = 0;
            totalRepetitions = 0;
            finished = false;
            repetitionText = null;
            clickHandler = null;
            breakMax = 0;
            started = false;
            totalRepetitionsText = null;
            completedRepetitions = 0;
            seriesSpanned = null;
        }
        boolean timerRunning;
        boolean timerStopped;
        // timerRunning is read, and slot 2 registered, only on a pass where finished was read as
        // false. When finished is true, both enablement values come from finished alone.
        if ((dirtyFlags & 0x11000L) != 0) {
            // read viewModel.timerRunning
            ObservableBoolean timerRunningField = (viewModel != null) ? viewModel.timerRunning : null;
            updateRegistration(2, timerRunningField);
            timerRunning = (timerRunningField != null) ? timerRunningField.get() : false;
            // True only when finished is false and the timer is not running.
            timerStopped = (dirtyFlags & 0x10000L) != 0 && !timerRunning;
        } else {
            timerRunning = false;
            timerStopped = false;
        }
        boolean continueEnabled;
        boolean pauseResumeEnabled;
        // Example: not finished with the timer running gives continue disabled and pause/resume enabled. Not
        // finished with the timer stopped gives the reverse. Finished disables both.
        if ((dirtyFlags & 0xc06L) != 0) {
            // If finished is true, both ternaries give true, so both buttons turn disabled without
            // timerRunning, which then keeps its unread default of false.
            continueEnabled = !(finished ? true : timerRunning);
            pauseResumeEnabled = !(finished ? true : timerStopped);
        } else {
            pauseResumeEnabled = false;
            continueEnabled = false;
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.breakProgressBar.setMax(breakMax);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            this.breakProgressBar.setProgress(breakProgress);
            TextViewBindingAdapter.setText(this.breakTimeLeftTextView, breakTimeLeftText);
        }
        // 0xc06 is the mask under which both values were computed above, so their false defaults
        // never reach the buttons.
        if ((dirtyFlags & 0xc06L) != 0) {
            this.continueButton.setEnabled(continueEnabled);
            this.pauseResumeButton.setEnabled(pauseResumeEnabled);
        }
        // Save and don't save are hidden only on a full invalidation. Later changes never touch their
        // visibility here.
        if ((dirtyFlags & 0x800L) != 0) {
            this.saveButton.setVisibility(View.INVISIBLE);
            this.doNotSaveButton.setVisibility(View.INVISIBLE);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // The finish button follows started alone. With no view model it is disabled.
            this.finishButton.setEnabled(started);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            TextViewBindingAdapter.setText(this.pauseResumeButton, pauseResumeText);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            this.pauseResumeButton.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.currentRepetitionTextView, repetitionText);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // The series bar takes its maximum from totalRepetitions and its progress from
            // completedRepetitions under 0xd00. For example, 10 and 4 show the bar filled to 4 of
            // 10.
            this.seriesProgressBar.setMax(totalRepetitions);
            TextViewBindingAdapter.setText(this.totalRepetitionsTextView, totalRepetitionsText);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.seriesProgressBar.setProgress(completedRepetitions);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.trainingSeriesTextView, seriesSpanned);
        }
    }
    // forwards clicks to the view model
    public static class ClickHandler implements View.OnClickListener {
        /**
         * Replaced on every pass that has a view model, while the handler object itself stays the
         * same.
         */
        private PrebuiltTrainingSession viewModel;
        /**
         * Returns null for a null model, so the view gets no listener and onClick never runs
         * without a model.
         */
        public ClickHandler setValue(PrebuiltTrainingSession value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Relies on setValue having received a non-null model before this handler was
            // installed.
            this.viewModel.onToggleClick(view);
        }
    }
}
