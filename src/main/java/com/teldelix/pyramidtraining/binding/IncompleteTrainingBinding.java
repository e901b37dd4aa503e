/*
 * Keeps the training screen's progress bars, texts and buttons in step with a
 * SeriesTrainingSession. A change on one of the session's twelve observables reaches
 * onFieldChange. Its per-slot handler ORs one bit into mDirtyFlags under the object lock, while
 * setModel and invalidateAll set the session and full-rebind bits and request a rebind.
 * executeBindings then snapshots and clears the bits, reads and re-registers only the observables
 * those bits cover, and writes only the views whose masks match. Continue, finalize and
 * pause/resume enablement combine several observables, so the pass adds temporary branch bits
 * above 0x2000 to decide which extra values it must read. ViewModelClickListener forwards
 * pause/resume clicks to the session.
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
import com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession;

/**
 * Binds a SeriesTrainingSession to the training layout. Each observable of the session gets a
 * local field id (0-11) and a dirty bit, so executeBindings touches only the views whose inputs
 * changed.
 */
public class IncompleteTrainingBinding extends IncompleteTrainingBindingBase {

    /**
     * No layouts are included, so mapBindings gets null for the included-layout table and finds
     * views only through their tags and sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids that are looked up but carry no binding expression are mapped to array slots 13-19.
     * Slots 0-12 hold the tagged views that do have expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * It is created on the first pass that has a session and after that only retargeted by
     * withViewModel, so the same object stays attached to the pause/resume button across session
     * changes.
     */
    private ViewModelClickListener mClickListener;

    /**
     * The constructor's invalidateAll replaces this initial all-ones value with the full-rebind
     * bit 0x2000.
     */
    private long mDirtyFlags = -1L;
    /**
     * Taken from slot 0 of the mapped array. The constructor clears its tag, and executeBindings
     * never writes to it.
     */
    private final ConstraintLayout rootLayout;

    static {
        // For example, the constructor casts slot 13 to TextView and passes it as the base's
        // repetitionLabelTextView parameter. Changing a slot number here means changing the
        // matching objs index there.
        sViewsWithIds.put(R.id.repetition_label_text_view, 13);
        sViewsWithIds.put(R.id.training_series_label_text_view, 14);
        sViewsWithIds.put(R.id.break_label_text_view, 15);
        sViewsWithIds.put(R.id.total_repetitions_label_text_view, 16);
        sViewsWithIds.put(R.id.vibrations_image_view, 17);
        sViewsWithIds.put(R.id.sound_image_view, 18);
        sViewsWithIds.put(R.id.space, 19);
    }

    public IncompleteTrainingBinding(DataBindingComponent bindingComponent, View view) {
        // 20 is the size of the view array. It must exceed the highest slot used, which is 19 for
        // the space view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
    }

    private IncompleteTrainingBinding(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // 12 is the number of observable slots and must match cases 0-11 in onFieldChange. Array
        // slots must follow the base constructor's parameter order, and each cast must match the
        // view type in the layout, or a ClassCastException follows.
        super(bindingComponent, view, 12, (TextView) objs[15], (ProgressBar) objs[10], (TextView) objs[3], (Button) objs[11], (Button) objs[7], (Button) objs[12], (Button) objs[6], (Button) objs[5], (TextView) objs[13], (TextView) objs[1], (ProgressBar) objs[9], (Button) objs[8], (AppCompatImageView) objs[18], (Space) objs[19], (TextView) objs[16], (TextView) objs[4], (TextView) objs[14], (TextView) objs[2], (AppCompatImageView) objs[17]);
        // Clearing the tags that mapBindings used to locate views keeps them from being matched
        // again as binding targets.
        this.breakProgressBar.setTag(null);
        this.breakTimeLeftTextView.setTag(null);
        this.continueButton.setTag(null);
        this.saveButton.setTag(null);
        this.finalizeButton.setTag(null);
        this.finishButton.setTag(null);
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        this.pauseResumeButton.setTag(null);
        this.currentRepetitionTextView.setTag(null);
        this.seriesProgressBar.setTag(null);
        this.doNotSaveButton.setTag(null);
        this.totalRepetitionsTextView.setTag(null);
        this.trainingSeriesTextView.setTag(null);
        setRootTag(view);
        // This must run last because the rebind it requests reads every view field assigned above.
        // The 0x2000 it sets makes that first pass evaluate and write every expression.
        invalidateAll();
    }

    /**
     * Registered as local field 1, the model's finished flag. Only a change of the whole value
     * (field id 0) marks bit 0x2, which drives continue and pause/resume enablement; other property ids
     * return false and cause no rebind.
     */
    private boolean onChangeFinished(ObservableBoolean observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x2 is in the 0x3306 and 0x3006 masks but not in 0x3104, so a change of finished
            // alone never rewrites finalize enablement.
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Local field 6, seriesHtml; bit 0x40 refreshes the series text.
     */
    private boolean onChangeMessage(ObservableField<Spanned> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Local field 0, totalRepetitions; bit 0x1 refreshes the series bar maximum and total text.
     */
    private boolean onChangeTotalRepetitions(ObservableInt observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x1 appears only in the 0x3001 mask, so the series bar maximum and the total text
            // are always rewritten together and nothing else is touched.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Local field 4, breakTime; bit 0x10 refreshes the break bar maximum.
     */
    private boolean onChangeBreakTime(ObservableLong observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Only setMax on the break bar uses 0x10, so a new break time leaves the
            // remaining-time text and the bar's progress as they are.
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Local field 2, timerRunning; bit 0x4 re-evaluates continue, finalize and pause/resume
     * state.
     */
    private boolean onChangeTimerRunning(ObservableBoolean observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x4 lies in 0x3306, 0x3006 and 0x3104, so a running change also re-reads finished
            // and finalized, because continue, pause/resume and finalize all depend on running.
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Local field 3, currentRepetition; bit 0x8 refreshes the current repetition text.
     */
    private boolean onChangeCurrentRepetition(ObservableInt observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Local field 5, remainingSeconds; bit 0x20 refreshes the break bar and break time text.
     */
    private boolean onChangeRemainingSeconds(ObservableLong observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Local field 7, started; bit 0x80 refreshes the finish button.
     */
    private boolean onChangeStarted(ObservableBoolean observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Local field 9, repetitionCount; bit 0x200 re-evaluates continue enablement.
     */
    private boolean onChangeRepetitionCount(ObservableInt observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // 0x200 is only in 0x3306, so a new count affects continue only through the
            // not-finished, not-running branch bit 0x40000, under which the count is re-read.
            this.mDirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Local field 8, finalized; bit 0x100 re-evaluates series bar visibility, finalize and continue.
     */
    private boolean onChangeFinalized(ObservableBoolean observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Local field 10, completedRepetitions; bit 0x400 refreshes the series bar progress.
     */
    private boolean onChangeCompletedRepetitions(ObservableInt observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Local field 11, paused; bit 0x800 refreshes the pause/resume button label.
     */
    private boolean onChangePaused(ObservableBoolean observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        return true;
    }

    @Override
    public void setModel(SeriesTrainingSession Model) {
        // Bit 0x1000 makes every expression re-read and re-register its observable from the new
        // session, dropping listeners on the old one.
        this.model = Model;
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        // Notifies callbacks registered on this binding itself with property id 1. The
        // requestRebind that follows makes the next executeBindings consume the 0x1000 bit.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the id passed to updateRegistration. Unknown ids return false so no
        // rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeTotalRepetitions((ObservableInt) observable, fieldId);
            case 1:
                return onChangeFinished((ObservableBoolean) observable, fieldId);
            case 2:
                return onChangeTimerRunning((ObservableBoolean) observable, fieldId);
            case 3:
                return onChangeCurrentRepetition((ObservableInt) observable, fieldId);
            case 4:
                return onChangeBreakTime((ObservableLong) observable, fieldId);
            case 5:
                return onChangeRemainingSeconds((ObservableLong) observable, fieldId);
            case 6:
                // A raw cast: slot 6 is registered with seriesHtml, an ObservableField<Spanned>,
                // which is the type onChangeMessage takes.
                return onChangeMessage((ObservableField) observable, fieldId);
            case 7:
                return onChangeStarted((ObservableBoolean) observable, fieldId);
            case 8:
                return onChangeFinalized((ObservableBoolean) observable, fieldId);
            case 9:
                return onChangeRepetitionCount((ObservableInt) observable, fieldId);
            case 10:
                return onChangeCompletedRepetitions((ObservableInt) observable, fieldId);
            case 11:
                return onChangePaused((ObservableBoolean) observable, fieldId);
            default:
                return false;
        }
    }

    // Bits 0x1-0x800 mark changed observables, 0x1000 a new model and 0x2000 a full rebind;
    // the higher bits select which branches of the dependent expressions must be evaluated.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock, so a change arriving during this
        // pass sets bits for a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The session is read once into a local, so the whole pass works on one session even if
        // setModel assigns a new one meanwhile. That setModel also sets 0x1000 again, which leads
        // to a further pass.
        SeriesTrainingSession viewModel = this.model;
        boolean finished;
        String seriesIndexText;
        int progressMax;
        String progressText;
        boolean resumeEnabled;
        String resumeOrPause;
        int progress;
        ViewModelClickListener viewModelClickListener;
        boolean breakActive;
        int repetitions;
        Spanned message;
        int timerVisibility;
        ObservableBoolean breakActiveObservable;
        int breakCount;
        String repetitionsText;
        // 0x3fff covers all observable bits plus the model and full-rebind bits. The upper bits
        // are added below only as branch markers.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x3001L) != 0) {
                // A null session or null observable falls back to 0, false or null.
                // updateRegistration with null drops any earlier listener for that id.
                ObservableInt repetitionsObservable = viewModel != null ? viewModel.totalRepetitions : null;
                updateRegistration(0, repetitionsObservable);
                if (repetitionsObservable != null) {
                    repetitions = repetitionsObservable.get();
                } else {
                    repetitions = 0;
                }
                // With no session the text becomes "0" and the series bar maximum 0, so the views
                // are not left showing the old values.
                repetitionsText = Integer.toString(repetitions);
            } else {
                repetitionsText = null;
                repetitions = 0;
            }
            // finishedFlags covers finished itself plus every input of continue (0x100 finalized,
            // 0x200 repetitionCount) and pause/resume (0x4 running), because each of those rules
            // needs the finished value.
            long finishedFlags = dirtyFlags & 0x3306L;
            if (finishedFlags != 0) {
                ObservableBoolean finishedObservable = viewModel != null ? viewModel.finished : null;
                updateRegistration(1, finishedObservable);
                if (finishedObservable != null) {
                    finished = finishedObservable.get();
                } else {
                    finished = false;
                }
                if (finishedFlags != 0) {
                    // These bits record which branch of finished was taken. The running value is
                    // only read when finished is false (0x400000 or 0x4000000).
                    dirtyFlags |= finished ? 0x800000L : 0x400000L;
                }
                if ((dirtyFlags & 0x3006L) != 0) {
                    dirtyFlags |= finished ? 0x8000000L : 0x4000000L;
                }
            } else {
                finished = false;
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                ObservableInt seriesIndexObservable = viewModel != null ? viewModel.currentRepetition : null;
                updateRegistration(3, seriesIndexObservable);
                seriesIndexText = Integer.toString(seriesIndexObservable != null ? seriesIndexObservable.get() : 0);
            } else {
                seriesIndexText = null;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                ObservableLong progressMaxObservable = viewModel != null ? viewModel.breakTime : null;
                updateRegistration(4, progressMaxObservable);
                // The long is clamped before the int cast, e.g. 3000000000 becomes 2147483647
                // instead of wrapping.
                progressMax = (int) Math.min(progressMaxObservable != null ? progressMaxObservable.get() : 0L, Integer.MAX_VALUE);
            } else {
                progressMax = 0;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                ObservableLong progressObservable = viewModel != null ? viewModel.remainingSeconds : null;
                updateRegistration(5, progressObservable);
                long progressValue;
                if (progressObservable != null) {
                    progressValue = progressObservable.get();
                } else {
                    progressValue = 0L;
                }
                // The text shows the unclamped value while the bar gets the clamped one, e.g.
                // 5000000000 is displayed in full but the bar gets 2147483647.
                long limitedProgress = Math.min(progressValue, Integer.MAX_VALUE);
                progressText = Long.toString(progressValue);
                progress = (int) limitedProgress;
            } else {
                progressText = null;
                progress = 0;
            }
            // One listener instance is created lazily and reused across rebinds. A null session
            // leaves the pause/resume button without a listener.
            if ((dirtyFlags & 0x3000L) != 0 && viewModel != null) {
                ViewModelClickListener listener = this.mClickListener;
                if (listener == null) {
                    listener = new ViewModelClickListener();
                    this.mClickListener = listener;
                }
                // The viewModel is non-null in this branch, so withViewModel always returns the
                // listener itself here, never null.
                viewModelClickListener = listener.withViewModel(viewModel);
            } else {
                viewModelClickListener = null;
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                ObservableField<Spanned> messageObservable = viewModel != null ? viewModel.seriesHtml : null;
                updateRegistration(6, messageObservable);
                if (messageObservable != null) {
                    message = messageObservable.get();
                } else {
                    message = null;
                }
            } else {
                message = null;
            }
            // started decides the finish button's enabled state and is kept in the local
            // resumeEnabled.
            if ((dirtyFlags & 0x3080L) != 0) {
                ObservableBoolean resumeEnabledObservable = viewModel != null ? viewModel.started : null;
                updateRegistration(7, resumeEnabledObservable);
                if (resumeEnabledObservable != null) {
                    resumeEnabled = resumeEnabledObservable.get();
                } else {
                    resumeEnabled = false;
                }
            } else {
                resumeEnabled = false;
            }
            // 0x3104 adds 0x4 to the finalized bits because finalize enablement needs both
            // finalized and running. The result is recomputed when either one changes.
            if ((dirtyFlags & 0x3104L) != 0) {
                breakActiveObservable = viewModel != null ? viewModel.finalized : null;
                updateRegistration(8, breakActiveObservable);
                if (breakActiveObservable != null) {
                    breakActive = breakActiveObservable.get();
                } else {
                    breakActive = false;
                }
                if ((dirtyFlags & 0x3100L) != 0) {
                    // The breakActive branch bits select whether running (0x10000) or restCount
                    // (0x100000) must be read later.
                    dirtyFlags |= breakActive ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x3104L) != 0) {
                    dirtyFlags |= breakActive ? 0x20000L : 0x10000L;
                }
                if ((dirtyFlags & 0x40000L) != 0) {
                    dirtyFlags |= breakActive ? 0x200000L : 0x100000L;
                }
                // The series bar is hidden until the training is finalized.
                if ((dirtyFlags & 0x3100L) != 0 && !breakActive) {
                    timerVisibility = View.INVISIBLE;
                } else {
                    timerVisibility = View.VISIBLE;
                }
            } else {
                breakActiveObservable = null;
                breakActive = false;
                timerVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                ObservableInt breakCountObservable = viewModel != null ? viewModel.completedRepetitions : null;
                updateRegistration(10, breakCountObservable);
                if (breakCountObservable != null) {
                    breakCount = breakCountObservable.get();
                } else {
                    breakCount = 0;
                }
            } else {
                breakCount = 0;
            }
            long pausedFlags = dirtyFlags & 0x3800L;
            if (pausedFlags != 0) {
                ObservableBoolean pausedObservable = viewModel != null ? viewModel.paused : null;
                updateRegistration(11, pausedObservable);
                boolean paused;
                if (pausedObservable != null) {
                    paused = pausedObservable.get();
                } else {
                    paused = false;
                }
                if (pausedFlags != 0) {
                    dirtyFlags |= paused ? 0x2000000L : 0x1000000L;
                }
                Resources resources;
                int textId;
                // The label reads resume while paused and pause otherwise, both resolved from the
                // pause/resume button's resources.
                if (paused) {
                    resources = this.pauseResumeButton.getResources();
                    textId = R.string.resume;
                } else {
                    resources = this.pauseResumeButton.getResources();
                    textId = R.string.pause;
                }
                resumeOrPause = resources.getString(textId);
            } else {
                resumeOrPause = null;
            }
        } else {
            // This branch runs only when no bit up to 0x2000 is set. Every view write below is
            // then skipped too, because each write mask lies inside 0x3fff or depends on a branch
            // bit that only the block above can set.
            resumeOrPause = null;
            viewModelClickListener = null;
            progressText = null;
            seriesIndexText = null;
            message = null;
            breakActiveObservable = null;
            repetitionsText = null;
            breakCount = 0;
            progress = 0;
            progressMax = 0;
            resumeEnabled = false;
            repetitions = 0;
            timerVisibility = View.VISIBLE;
            finished = false;
            breakActive = false;
        }
        boolean notRunning;
        ObservableBoolean runningObservable;
        boolean running;
        // Running is read only on a not-finished branch. notRunning is true only on the 0x4000000
        // branch.
        if ((dirtyFlags & 0x4400000L) != 0) {
            runningObservable = viewModel != null ? viewModel.timerRunning : null;
            updateRegistration(2, runningObservable);
            if (runningObservable != null) {
                running = runningObservable.get();
            } else {
                running = false;
            }
            // Example: finished false sets 0x4000000, and with running false notRunning becomes
            // true, which then disables pause/resume.
            notRunning = (dirtyFlags & 0x4000000L) != 0 && !running;
        } else {
            runningObservable = null;
            running = false;
            notRunning = false;
        }
        long activeFlags = dirtyFlags & 0x3306L;
        boolean finishedOrRunning;
        if (activeFlags != 0) {
            // If finished is true, running was never read and is still false. The result is true
            // anyway through finished, so the missing read does not matter.
            finishedOrRunning = finished || running;
            if (activeFlags != 0) {
                // 0x40000 marks the not-finished, not-running case, in which continue enablement also
                // depends on breakActive and restCount.
                dirtyFlags |= finishedOrRunning ? 0x80000L : 0x40000L;
            }
        } else {
            finishedOrRunning = false;
        }
        boolean pauseResumeEnabled;
        if ((dirtyFlags & 0x3006L) != 0) {
            // Example: not finished and running gives notRunning false, so pause/resume is
            // enabled. Not finished and stopped disables it, and finished disables it in every
            // case.
            pauseResumeEnabled = !(finished || notRunning);
        } else {
            pauseResumeEnabled = false;
        }
        // breakActive is re-read here even if its own bits were clean, because the continue rule
        // needs it. Reusing id 8 keeps a single listener.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (viewModel != null) {
                // With no session, breakActiveObservable is already null from the block above, so
                // slot 8 is cleared and breakActive stays false.
                breakActiveObservable = viewModel.finalized;
            }
            updateRegistration(8, breakActiveObservable);
            if (breakActiveObservable != null) {
                breakActive = breakActiveObservable.get();
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                dirtyFlags |= breakActive ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x3104L) != 0) {
                dirtyFlags |= breakActive ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x40000L) != 0) {
                dirtyFlags |= breakActive ? 0x200000L : 0x100000L;
            }
        }
        // 0x10000 is set only before the training is finalized; running is then needed for finalize
        // enablement.
        if ((dirtyFlags & 0x10000L) != 0) {
            if (viewModel != null) {
                runningObservable = viewModel.timerRunning;
            }
            // With no session, runningObservable is still null here, so slot 2 is cleared and
            // running keeps its false default.
            updateRegistration(2, runningObservable);
            if (runningObservable != null) {
                running = runningObservable.get();
            }
        }
        boolean restCountSet;
        if ((dirtyFlags & 0x100000L) != 0) {
            ObservableInt restCountObservable = viewModel != null ? viewModel.repetitionCount : null;
            updateRegistration(9, restCountObservable);
            // True for any value except 999, including the 0 used when the observable is missing.
            restCountSet = (restCountObservable != null ? restCountObservable.get() : 0) != 999;
        } else {
            restCountSet = false;
        }
        long pauseFlags = dirtyFlags & 0x3104L;
        // Finalize is enabled only when the training is neither finalized nor running.
        boolean finalizeEnabled = pauseFlags != 0 && !breakActive && !running;
        // Example on a full rebind: finished false, running false, finalized false and
        // repetitionCount 5 enable both continue and finalize. With repetitionCount 999 instead,
        // continue turns disabled while finalize stays enabled.
        long startFlags = dirtyFlags & 0x3306L;
        // Continue needs neither finished nor running, and then either a finalized training or a
        // repetition count other than 999.
        boolean continueEnabled = startFlags != 0 && !finishedOrRunning
                && ((dirtyFlags & 0x40000L) == 0 || breakActive || restCountSet);
        if ((dirtyFlags & 0x3010L) != 0) {
            this.breakProgressBar.setMax(progressMax);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            this.breakProgressBar.setProgress(progress);
            TextViewBindingAdapter.setText(this.breakTimeLeftTextView, progressText);
        }
        // startFlags is the same mask under which continueEnabled was computed, so its false
        // default is never written to the button.
        if (startFlags != 0) {
            this.continueButton.setEnabled(continueEnabled);
        }
        // 0x2000 appears only on a full rebind, so save and don't save are hidden once and later changes
        // never touch them.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.saveButton.setVisibility(View.INVISIBLE);
            this.doNotSaveButton.setVisibility(View.INVISIBLE);
        }
        // Finalize is rewritten on the finalized, running, model and full-rebind bits, the same
        // inputs finalizeEnabled was computed from.
        if (pauseFlags != 0) {
            this.finalizeButton.setEnabled(finalizeEnabled);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            this.finishButton.setEnabled(resumeEnabled);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            TextViewBindingAdapter.setText(this.pauseResumeButton, resumeOrPause);
        }
        // The listener is reattached only when the session changes or on a full rebind.
        if ((dirtyFlags & 0x3000L) != 0) {
            this.pauseResumeButton.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x3006L) != 0) {
            this.pauseResumeButton.setEnabled(pauseResumeEnabled);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            TextViewBindingAdapter.setText(this.currentRepetitionTextView, seriesIndexText);
        }
        // The series bar's maximum comes from repetitions, while its progress comes from
        // breakCount.
        if ((dirtyFlags & 0x3001L) != 0) {
            this.seriesProgressBar.setMax(repetitions);
            TextViewBindingAdapter.setText(this.totalRepetitionsTextView, repetitionsText);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            this.seriesProgressBar.setProgress(breakCount);
        }
        // Only the finalized, model and full bits rewrite visibility. A running change also reads
        // finalized but leaves timerVisibility at VISIBLE, and this guard keeps that default off
        // the bar.
        if ((dirtyFlags & 0x3100L) != 0) {
            this.seriesProgressBar.setVisibility(timerVisibility);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            TextViewBindingAdapter.setText(this.trainingSeriesTextView, message);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one set after the last pass started. The lock
        // keeps the read in step with the setters and with the swap in executeBindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, since 0x2000 is part of every view mask and
            // forces a full pass.
            this.mDirtyFlags = 8192;
        }
        requestRebind();
    }

    /**
     * Shared click listener that forwards pause/resume button clicks to the current session.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        /**
         * Overwritten on every pass that has a session, while the listener object itself stays the
         * same.
         */
        private SeriesTrainingSession viewModel;

        public ViewModelClickListener withViewModel(SeriesTrainingSession viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null session leaves the view without a listener, so onClick
            // never sees a null session.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Whether this call toggles pause or resume is left to the session.
            this.viewModel.onToggleClick(view);
        }
    }
}
