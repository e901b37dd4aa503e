/*
 * Binds a TimedTrainingSession view model to the training timer layout, writing its counters,
 * times, texts and flags into text views, progress bars and buttons. The constructor looks up the
 * views, hands them to TrainingTimerBindingBase and marks everything dirty. Each observable field
 * is registered under a local id from 0 to 9. When one changes, onFieldChange sets that id's bit
 * in dirtyFlags and a rebind is requested. executeBindings then takes a snapshot of the flags,
 * re-reads only the values whose bits are set and pushes them to the views. dirtyFlags is the
 * shared state and is only touched inside synchronized(this).
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.ViewDataBinding;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.viewmodel.TimedTrainingSession;

/**
 * The unchecked warning comes from the cast to ObservableField<Spanned> in onFieldChange, which
 * cannot be checked at run time.
 */
@SuppressWarnings("unchecked")
public class TrainingTimerBinding extends TrainingTimerBindingBase  {

    /**
     * Null tells mapBindings that this layout has no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    // views without binding expressions, mapped to their index in the bindings array
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Indices 13 to 20 hold views that have ids but no bound expressions. Indices 0 to 12 are
        // used by the root and the bound views.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.repetition_label_text_view, 13);
        VIEWS_WITH_IDS.put(R.id.training_series_label_text_view, 14);
        VIEWS_WITH_IDS.put(R.id.break_label_text_view, 15);
        VIEWS_WITH_IDS.put(R.id.total_repetitions_label_text_view, 16);
        VIEWS_WITH_IDS.put(R.id.total_time_label_text_view, 17);
        VIEWS_WITH_IDS.put(R.id.vibrations_image_view, 18);
        VIEWS_WITH_IDS.put(R.id.sound_image_view, 19);
        // 20 is the highest index, so the bindings array passed in by the public constructor must
        // have 21 slots.
        VIEWS_WITH_IDS.put(R.id.space, 20);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    private ClickHandler clickHandler;
    // state: one bit per observed field, 0x400 for the view model, 0x800 for the first binding
    private long dirtyFlags = -1L;
    /**
     * mapBindings walks the inflated tree under root and fills an array of 21 views, indexed as
     * listed in VIEWS_WITH_IDS and the private constructor.
     */
    public TrainingTimerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 21 here must stay one above the largest index used anywhere in this class, or the
        // lookups in the private constructor go out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, INCLUDES, VIEWS_WITH_IDS));
    }
    /**
     * Each index is cast to a fixed widget type, so if the layout puts a different widget at that
     * index, construction fails with a ClassCastException.
     */
    private TrainingTimerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local observable ids, matching cases 0 to 9 in onFieldChange. The
        // casts must follow the parameter order of TrainingTimerBindingBase, not index order.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.support.v7.widget.AppCompatImageView) bindings[19]
            , (android.widget.Space) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.AppCompatImageView) bindings[18]
            );
        // The tags are reset only on views that carry binding expressions. The id-only views at
        // indices 13 to 20 keep whatever tag they had.
        this.breakProgressBar.setTag(null);
        this.breakTextView.setTag(null);
        this.finishButton.setTag(null);
        this.pauseButton.setTag(null);
        this.saveButton.setTag(null);
        this.elapsedProgressBar.setTag(null);
        this.repetitionTextView.setTag(null);
        this.doNotSaveButton.setTag(null);
        // The root ConstraintLayout at index 0 is held here and not in the base class, because no
        // expression writes to it.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalProgressBar.setTag(null);
        this.totalRepetitionsTextView.setTag(null);
        this.totalTimeTextView.setTag(null);
        this.trainingSeriesTextView.setTag(null);
        // Links this binding to the root view so that it can be retrieved from the view later.
        setRootTag(root);
        // Runs last so that the first executeBindings sees every view already assigned.
        invalidateAll();
    }

    /**
     * Assigns 0x800 instead of OR-ing it in. Every block mask in executeBindings includes 0x800,
     * so one pass refreshes every view and re-registers every observable.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x800L;
        }
        // Schedules executeBindings instead of running it here, so several changes made in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the change callbacks use to write, so a bit set from another
        // thread is seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TimedTrainingSession ViewModel) {
        // Stored before the flag is raised, so the next executeBindings reads from the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x400 is in every mask except the 0x800-only block, so replacing the model re-reads
            // each field and moves each listener to the new model's observables.
            dirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that the property with id 1 has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration, and each id N sets bit 1 << N. For
        // example, timeText is id 5 and sets 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeSeriesCount((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeRunning((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeRepetitions((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeBreakTime((android.databinding.ObservableLong) object, fieldId);
            case 4 :
                return onChangeTotalTime((android.databinding.ObservableLong) object, fieldId);
            case 5 :
                return onChangeTimeText((android.databinding.ObservableField<Spanned>) object, fieldId);
            case 6 :
                return onChangeDuration((android.databinding.ObservableLong) object, fieldId);
            case 7 :
                return onChangeActive((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeSeries((android.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangePaused((android.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown id returns false, so no rebind is requested for it.
        return false;
    }
    /**
     * fieldId 0 means the observable reported a whole-value change. Returning true asks for a
     * rebind. Any other id is ignored and returns false.
     */
    private boolean onChangeSeriesCount(android.databinding.ObservableInt seriesCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered under id 1 and fed with viewModel.finished. It sets 0x2, which drives whether the
     * pause button is enabled.
     */
    private boolean onChangeRunning(android.databinding.ObservableBoolean running, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRepetitions(android.databinding.ObservableInt repetitions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 sets 0x8. In executeBindings that bit only updates the break bar's maximum.
     */
    private boolean onChangeBreakTime(android.databinding.ObservableLong breakTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 sets 0x10, which drives both the break bar progress and the break text.
     */
    private boolean onChangeTotalTime(android.databinding.ObservableLong totalTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeText(android.databinding.ObservableField<Spanned> timeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDuration(android.databinding.ObservableLong duration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7 sets 0x80, which drives whether the finish button is enabled.
     */
    private boolean onChangeActive(android.databinding.ObservableBoolean active, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeries(android.databinding.ObservableInt series, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9 sets 0x200, which selects the pause button's text.
     */
    private boolean onChangePaused(android.databinding.ObservableBoolean paused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TimedTrainingSession viewModel = this.viewModel;
        int viewModelSeriesCountGet = 0;
        String viewModelSeriesCountToString = null;
        boolean viewModelRunningNot = false;
        String viewModelRepetitionsToString = null;
        int viewModelBreakTimeInt = 0;
        int viewModelTotalTimeInt = 0;
        String viewModelTotalTimeToString = null;
        String viewModelTotalMinutesToString = null;
        int viewModelMaxDurationInt = 0;
        ClickHandler viewModelOnToggleClick = null;
        Spanned viewModelTimeTextGet = null;
        int viewModelDurationInt = 0;
        boolean viewModelActiveGet = false;
        int viewModelSeriesGet = 0;
        String pauseButtonText = null;

        // 0xfff covers bits 0 to 11: the ten field bits, the model bit 0x400 and the invalidate
        // bit 0x800.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Each block's mask is its own field bit plus 0xc00. For example, 0xc01 runs when
                // totalRepetitions changed, when the model was replaced or after invalidateAll.
                if ((dirtyFlags & 0xc01L) != 0) {
                        android.databinding.ObservableInt seriesCount = null;
                        if(viewModel != null) {
                             // read viewModel.totalRepetitions
                            seriesCount = viewModel.totalRepetitions;
                        }
                        // Passing null removes the listener held under id 0. Passing a new
                        // observable moves the listener there, so a replaced model stops feeding
                        // this view.
                        updateRegistration(0, seriesCount);


                    // With no model or no field, the count stays 0, so the bar maximum is 0 and
                    // the text reads "0".
                    if (seriesCount != null) {
                        // read viewModel.totalRepetitions.get()
                        viewModelSeriesCountGet = seriesCount.get();
                    }


                    // read Integer.toString(viewModel.totalRepetitions.get())
                    viewModelSeriesCountToString = java.lang.Integer.toString(viewModelSeriesCountGet);
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                        android.databinding.ObservableBoolean running = null;
                        if(viewModel != null) {
                             // read viewModel.finished
                            running = viewModel.finished;
                        }
                        // The field holding viewModel.finished is named running here. The pause
                        // button is enabled when it is false or missing.
                        updateRegistration(1, running);


                    // read !viewModel.finished.get(), a missing field counts as not running
                    viewModelRunningNot = (running == null) || !running.get();
                }
                // With no model, the repetition text falls back to "0".
                if ((dirtyFlags & 0xc04L) != 0) {
                        android.databinding.ObservableInt repetitions = null;
                        if(viewModel != null) {
                             // read viewModel.currentRepetition
                            repetitions = viewModel.currentRepetition;
                        }
                        updateRegistration(2, repetitions);


                    int viewModelRepetitionsGet = 0;
                    if (repetitions != null) {
                        // read viewModel.currentRepetition.get()
                        viewModelRepetitionsGet = repetitions.get();
                    }


                    // read Integer.toString(viewModel.currentRepetition.get())
                    viewModelRepetitionsToString = java.lang.Integer.toString(viewModelRepetitionsGet);
                }
                if ((dirtyFlags & 0xc08L) != 0) {
                        android.databinding.ObservableLong breakTime = null;
                        if(viewModel != null) {
                             // read viewModel.breakTime
                            breakTime = viewModel.breakTime;
                        }
                        updateRegistration(3, breakTime);


                    // The long is clamped before the int cast so that large values do not wrap.
                    // For example, 3000000000 becomes 2147483647. Negative values pass through
                    // unchanged.
                    long viewModelBreakTimeGet = 0;
                    if (breakTime != null) {
                        // read viewModel.breakTime.get()
                        viewModelBreakTimeGet = breakTime.get();
                    }


                    // read (int) Math.min(viewModel.breakTime.get(), Integer.MAX_VALUE)
                    viewModelBreakTimeInt = ((int) Math.min(viewModelBreakTimeGet, Integer.MAX_VALUE));
                }
                if ((dirtyFlags & 0xc10L) != 0) {
                        android.databinding.ObservableLong totalTime = null;
                        if(viewModel != null) {
                             // read viewModel.remainingSeconds
                            totalTime = viewModel.remainingSeconds;
                        }
                        updateRegistration(4, totalTime);


                    // The text is built from the raw long, and only the progress value is clamped.
                    // A value above Integer.MAX_VALUE therefore shows its full digits while the
                    // bar stops at the int limit.
                    long viewModelTotalTimeGet = 0;
                    if (totalTime != null) {
                        // read viewModel.remainingSeconds.get()
                        viewModelTotalTimeGet = totalTime.get();
                    }


                    long viewModelTotalTimeMin = Math.min(viewModelTotalTimeGet, Integer.MAX_VALUE);
                    // read Long.toString(viewModel.remainingSeconds.get())
                    viewModelTotalTimeToString = java.lang.Long.toString(viewModelTotalTimeGet);
                    viewModelTotalTimeInt = ((int) viewModelTotalTimeMin);
                }
                // durationMinutes and durationSeconds are plain fields, not observables, so they
                // are re-read only when the model is replaced or invalidateAll runs. Changing them
                // in place does not refresh the views.
                if ((dirtyFlags & 0xc00L) != 0) {
                    long viewModelMaxDuration = 0;
                    float viewModelTotalMinutes = 0.0f;
                    if (viewModel != null) {
                        // read viewModel.durationMinutes
                        viewModelTotalMinutes = viewModel.durationMinutes;
                        // One ClickHandler is created lazily and kept for the life of the binding.
                        // Each rebind only repoints it at the current model.
                        ClickHandler handler = clickHandler;
                        if (handler == null) {
                            handler = new ClickHandler();
                            clickHandler = handler;
                        }
                        // setValue returns the handler itself for a non-null model. When the model
                        // is null this line is skipped and the listener stays null, which clears
                        // it from the pause button.
                        viewModelOnToggleClick = handler.setValue(viewModel);
                        // read viewModel.durationSeconds
                        viewModelMaxDuration = viewModel.durationSeconds;
                    }
                    // Float.toString gives "12.5" for 12.5f and "20.0" for 20f. With no model the
                    // text is "0.0".
                    viewModelTotalMinutesToString = java.lang.Float.toString(viewModelTotalMinutes);
                    viewModelMaxDurationInt = ((int) Math.min(viewModelMaxDuration, Integer.MAX_VALUE));
                }
                // The Spanned value is kept as it is, not converted to a String, so its styling
                // reaches the text view.
                if ((dirtyFlags & 0xc20L) != 0) {
                        android.databinding.ObservableField<Spanned> timeText = null;
                        if(viewModel != null) {
                             // read viewModel.seriesHtml
                            timeText = viewModel.seriesHtml;
                        }
                        updateRegistration(5, timeText);


                    if (timeText != null) {
                        // read viewModel.seriesHtml.get()
                        viewModelTimeTextGet = timeText.get();
                    }
                }
                if ((dirtyFlags & 0xc40L) != 0) {
                        android.databinding.ObservableLong duration = null;
                        if(viewModel != null) {
                             // read viewModel.elapsedSeconds
                            duration = viewModel.elapsedSeconds;
                        }
                        updateRegistration(6, duration);


                    long viewModelDurationGet = 0;
                    if (duration != null) {
                        // read viewModel.elapsedSeconds.get()
                        viewModelDurationGet = duration.get();
                    }


                    // read (int) Math.min(viewModel.elapsedSeconds.get(), Integer.MAX_VALUE)
                    viewModelDurationInt = ((int) Math.min(viewModelDurationGet, Integer.MAX_VALUE));
                }
                // Without a model or field, started reads as false, which disables the finish
                // button.
                if ((dirtyFlags & 0xc80L) != 0) {
                        android.databinding.ObservableBoolean active = null;
                        if(viewModel != null) {
                             // read viewModel.started
                            active = viewModel.started;
                        }
                        updateRegistration(7, active);


                    if (active != null) {
                        // read viewModel.started.get()
                        viewModelActiveGet = active.get();
                    }
                }
                // 0xd00 is 0x100 plus 0xc00. completedRepetitions only moves the total bar's
                // progress, while its maximum comes from the 0xc01 block.
                if ((dirtyFlags & 0xd00L) != 0) {
                        android.databinding.ObservableInt series = null;
                        if(viewModel != null) {
                             // read viewModel.completedRepetitions
                            series = viewModel.completedRepetitions;
                        }
                        updateRegistration(8, series);


                    if (series != null) {
                        // read viewModel.completedRepetitions.get()
                        viewModelSeriesGet = series.get();
                    }
                }
                // The text comes from the pause button's own resources. A missing paused field
                // counts as false and selects the pause string.
                if ((dirtyFlags & 0xe00L) != 0) {
                        android.databinding.ObservableBoolean paused = null;
                        if(viewModel != null) {
                             // read viewModel.paused
                            paused = viewModel.paused;
                        }
                        updateRegistration(9, paused);


                    boolean viewModelPausedGet = false;
                    if (paused != null) {
                        // read viewModel.paused.get()
                        viewModelPausedGet = paused.get();
                    }


                    if((dirtyFlags & 0xe00L) != 0) {
                        if(viewModelPausedGet) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                        // read (viewModel.paused.get()) ? (@string/resume) : (@string/pause)
                        pauseButtonText = ((viewModelPausedGet) ? (pauseButton.getResources().getString(R.string.resume)) : (pauseButton.getResources().getString(R.string.pause)));
                }
        }
        // batch finished
        if ((dirtyFlags & 0xc08L) != 0) {
            // The maximum is applied before the progress in the 0xc10 block. ProgressBar clamps
            // progress to its current maximum, so this order keeps a new, larger value from being
            // cut short.
            this.breakProgressBar.setMax(viewModelBreakTimeInt);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            // The break bar and break text both follow remainingSeconds. breakTime only sets the bar's
            // maximum.
            this.breakProgressBar.setProgress(viewModelTotalTimeInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.breakTextView, viewModelTotalTimeToString);
        }
        // This runs only under 0x800, so the save and do-not-save buttons are hidden on each full
        // invalidation. Changing fields or the model alone leaves their visibility alone.
        if ((dirtyFlags & 0x800L) != 0) {
            this.saveButton.setVisibility(View.INVISIBLE);
            this.doNotSaveButton.setVisibility(View.INVISIBLE);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // The finish button becomes usable only once started is true.
            this.finishButton.setEnabled(viewModelActiveGet);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            // The elapsed bar's maximum is set here, before its progress in the 0xc40 block, for
            // the same clamping reason as the break bar.
            this.elapsedProgressBar.setMax(viewModelMaxDurationInt);
            // Replacing the model swaps in the repointed handler, or null when the model is null.
            this.pauseButton.setOnClickListener(viewModelOnToggleClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalTimeTextView, viewModelTotalMinutesToString);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.elapsedProgressBar.setProgress(viewModelDurationInt);
        }
        // The text is updated only when paused or the model changes. Other rebinds leave the last
        // text in place.
        if ((dirtyFlags & 0xe00L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pauseButton, pauseButtonText);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            // The button stays enabled while finished is false and is disabled once it turns true.
            this.pauseButton.setEnabled(viewModelRunningNot);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.repetitionTextView, viewModelRepetitionsToString);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // The total bar runs from 0 to totalRepetitions, and its progress is
            // completedRepetitions from the 0xd00 block.
            this.totalProgressBar.setMax(viewModelSeriesCountGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalRepetitionsTextView, viewModelSeriesCountToString);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.totalProgressBar.setProgress(viewModelSeriesGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            // A null Spanned, from a missing model or field, is passed through to the text view as
            // it is.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trainingSeriesTextView, viewModelTimeTextGet);
        }
    }
    // forwards clicks to the view model's toggle handler
    public static class ClickHandler implements android.view.View.OnClickListener{
        private TimedTrainingSession viewModel;
        /**
         * Returns this so that it can be set directly as the click listener. It returns null when
         * the model is null, so callers can drop the listener.
         */
        public ClickHandler setValue(TimedTrainingSession viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        /**
         * Delegates each click to the model most recently passed to setValue.
         */
        public void onClick(android.view.View view) { 
            this.viewModel.onToggleClick(view); 
        }
    }
}
