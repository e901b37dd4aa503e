/*
 * Connects the training settings layout to a TrainingSetupViewModel in both directions. Changes to
 * the view model's observable fields arrive through onFieldChange, which sets one bit per field in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * object lock, re-reads only the fields whose bits are set, and pushes text, checked states,
 * visibilities and the start button's enabled state into the views. In the other direction, the
 * InverseBindingListener fields copy a radio button's checked state or an input's text back into
 * the matching view model field. setSettings and invalidateAll are the two public ways to mark
 * work; the constructor calls invalidateAll once so the first pass fills every view and attaches
 * every listener.
 */
package com.teldelix.pyramidtraining.binding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.teldelix.pyramidtraining.BR;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.viewmodel.TrainingSetupViewModel;

/**
 * Extends the base binding that declares the view fields such as timedModeRadioButton and the
 * settings field. This class adds the dirty-flag tracking, the inverse listeners, and the views
 * used only for visibility or label text.
 */
public class TrainingSettingsBinding extends TrainingSettingsBindingBase  {

    // Views and included classes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but take no binding expression are found by id and placed at these
     * fixed slots of the 27-slot array built by mapBindings, after the slots 0 to 23 used for the
     * other views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mode_radio_group, 24);
        sViewsWithIds.put(R.id.manual_mode_radio_button, 25);
        sViewsWithIds.put(R.id.break_linear_layout, 26);
    }

    /**
     * Views bound only here, not exposed through TrainingSettingsBindingBase.
     */
    private final ScrollView scrollView;
    /**
     * Hidden when explicit series mode or incomplete training is on, as computed in
     * executeBindings.
     */
    private final LinearLayout stepsLayout;
    /**
     * Shares completeTrainingVisibility with timingModeGroup, so both appear and disappear
     * together.
     */
    private final View breakDividerView;
    /**
     * Its text switches between two string resources depending on fixedBreak and flatMode.
     */
    private final TextView breakTimeLabel;
    /**
     * Shares modeLayoutVisibility with modeLayout, so it disappears in explicit series mode.
     */
    private final View bottomDividerView;

    // Binding listeners
    private InverseBindingListener timedModeListener = new InverseBindingListener() {
        // Attached to timedModeRadioButton only in the full-rebind pass of executeBindings. It
        // reads settings at the moment of the change, so after setSettings it writes into the new
        // view model without being attached again.
        @Override
        public void onChange() {
            // Writes the checked state of timedModeRadioButton into timedMode.
            boolean newValue = timedModeRadioButton.isChecked();
            // A null view model or a null field turns the change into a no-op. The widget keeps
            // its new state, but nothing is stored.
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.timedMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Fires on each text change of breakInput and stores the text as a String; no parsing happens
     * here.
     */
    private InverseBindingListener breakTimeTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of breakInput into breakTime.
            String newValue = TextViewBindingAdapter.getTextString(breakInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.breakTime;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Runs whenever pyramidRadioButton's checked state flips in either direction, so unchecking
     * stores false too. The resulting field change makes the next bind recompute
     * completeTrainingGroup visibility from pyramidMode and flatMode.
     */
    private InverseBindingListener pyramidModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = pyramidRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.pyramidMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * The stored flatMode feeds four outputs on the next bind: breakTypeGroup visibility, this
     * button's own checked state, completeTrainingGroup visibility and the break time label text.
     */
    private InverseBindingListener flatModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = flatRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.flatMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Feeds stepsLayout visibility, but while explicit series mode is on the layout stays hidden
     * whatever this value is.
     */
    private InverseBindingListener incompleteTrainingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = incompleteTrainingRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.incompleteTraining;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * A stored true selects the full break time label text on the next bind, whatever flatMode
     * holds.
     */
    private InverseBindingListener fixedBreakListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = fixedBreakRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.fixedBreak;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Through the completeTraining field this controls the visibility of breakDividerView and
     * timingModeGroup.
     */
    private InverseBindingListener completeTrainingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = completeTrainingRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.completeTraining;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Pairs with the SERIES_FILTER_SINGLE watcher that executeBindings adds to stepsInput just
     * before attaching this listener.
     */
    private InverseBindingListener stepsTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of stepsInput into steps.
            String newValue = TextViewBindingAdapter.getTextString(stepsInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.steps;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Same pattern as stepsTextListener, applied to incrementInput and the increment field.
     */
    private InverseBindingListener incrementTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of incrementInput into increment.
            String newValue = TextViewBindingAdapter.getTextString(incrementInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.increment;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * Storing true here makes the next bind hide modeLayout, bottomDividerView and stepsLayout and
     * show explicitSeriesLayout.
     */
    private InverseBindingListener explicitSeriesModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = explicitSeriesRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.explicitSeriesMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * explicitSeriesInput is the only input given SERIES_FILTER_MULTI; this listener stores its
     * text as a String.
     */
    private InverseBindingListener explicitSeriesTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of explicitSeriesInput into explicitSeries.
            String newValue = TextViewBindingAdapter.getTextString(explicitSeriesInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.explicitSeries;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * invertedMode drives only invertedPyramidRadioButton's checked state; no visibility depends
     * on it.
     */
    private InverseBindingListener invertedModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = invertedPyramidRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.invertedMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    /**
     * scaledBreakRadioButton writes to scalable, and scalable in turn drives only that button's
     * checked state.
     */
    private InverseBindingListener scalableListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = scaledBreakRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.scalable;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    // Dirty flag
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the inflated root and fills a 27-element array with its views, which the
     * private constructor then hands out. Until that constructor's invalidateAll runs, mDirtyFlags
     * still holds its initial -1, with every bit set.
     */
    public TrainingSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private TrainingSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observable registration slots, matching local field ids 0 to 14 in
        // onFieldChange and updateRegistration. Each cast must match the view type at that array
        // index, or a ClassCastException is thrown here.
        super(bindingComponent, root, 15
                , (RadioButton) bindings[16]
                , (LinearLayout) bindings[7]
                , (EditText) bindings[22]
                , (LinearLayout) bindings[26]
                , (RadioGroup) bindings[18]
                , (RadioButton) bindings[1]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[12]
                , (RadioButton) bindings[19]
                , (RadioButton) bindings[11]
                , (EditText)bindings[14]
                , (RadioGroup) bindings[10]
                , (RadioButton) bindings[25]
                , (RadioGroup) bindings[24]
                , (EditText) bindings[8]
                , (RadioButton) bindings[4]
                , (EditText) bindings[6]
                , (LinearLayout) bindings[5]
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[20]
                , (Button) bindings[23]
                , (RadioGroup) bindings[15]
        );
        // Each located view has its tag cleared once the array holds a reference to it.
        timedModeRadioButton.setTag(null);
        modeLayout.setTag(null);
        breakInput.setTag(null);
        breakTypeGroup.setTag(null);
        pyramidRadioButton.setTag(null);
        flatRadioButton.setTag(null);
        incompleteTrainingRadioButton.setTag(null);
        fixedBreakRadioButton.setTag(null);
        completeTrainingRadioButton.setTag(null);
        stepsInput.setTag(null);
        completeTrainingGroup.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.stepsLayout = (LinearLayout) bindings[13];
        this.stepsLayout.setTag(null);
        this.breakDividerView = (View) bindings[17];
        this.breakDividerView.setTag(null);
        this.breakTimeLabel = (TextView) bindings[21];
        this.breakTimeLabel.setTag(null);
        this.bottomDividerView = (View) bindings[9];
        this.bottomDividerView.setTag(null);
        incrementInput.setTag(null);
        explicitSeriesRadioButton.setTag(null);
        explicitSeriesInput.setTag(null);
        explicitSeriesLayout.setTag(null);
        invertedPyramidRadioButton.setTag(null);
        scaledBreakRadioButton.setTag(null);
        startButton.setTag(null);
        timingModeGroup.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then sets the full-rebind
        // bit, so the first executeBindings fills every view and attaches all listeners and text
        // filters.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit n of mDirtyFlags belongs to registration slot n: 0x1 breakTime, 0x2 explicitSeries, 0x4
     * invertedMode, 0x8 pyramidMode, 0x10 scalable, 0x20 increment, 0x40 steps, 0x80 the view
     * model, 0x100 fixedBreak, 0x200 flatMode, 0x400 valid, 0x800 timedMode, 0x1000
     * explicitSeriesMode, 0x2000 completeTraining, 0x4000 incompleteTraining. 0x8000 means a full
     * rebind. Each handler sets its bit only for a whole-value notification (BR._all) and then
     * returns true, so a rebind is requested.
     */
    private boolean onChangeSettingsInvertedMode(ObservableBoolean settingsInvertedMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsBreakTime(ObservableField<String> settingsBreakTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles notifications from the view model object itself. Because 0x80 is part of every value
     * mask in executeBindings, a whole-object notification re-reads every field. Notifications
     * with any other fieldId are dropped.
     */
    private boolean onChangeSettings(TrainingSetupViewModel settings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsPyramidMode(ObservableBoolean settingsPyramidMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsExplicitSeries(ObservableField<String> settingsExplicitSeries, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsScalable(ObservableBoolean settingsScalable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsIncrement(ObservableField<String> settingsIncrement, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsFixedBreak(ObservableBoolean settingsFixedBreak, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsSteps(ObservableField<String> settingsSteps, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsFlatMode(ObservableBoolean settingsFlatMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * valid has no inverse listener, so only the view model changes it, and only startButton's
     * enabled state reads it.
     */
    private boolean onChangeSettingsValid(ObservableBoolean settingsValid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsTimedMode(ObservableBoolean settingsTimedMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsExplicitSeriesMode(ObservableBoolean settingsExplicitSeriesMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsCompleteTraining(ObservableBoolean settingsCompleteTraining, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsIncompleteTraining(ObservableBoolean settingsIncompleteTraining, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Setting 0x80 re-reads every field on the next bind, but 0x8000 stays clear, so listeners and
     * text filters are not attached again; they reach the new object through the settings field.
     * Passing null clears the texts, unchecks the bound buttons and disables startButton on the
     * next bind.
     */
    @Override
    public void setSettings(TrainingSetupViewModel settings) {
        // Moves the slot 7 listener from any previous view model to this one before the field is
        // replaced, so notifications from the old object no longer mark this binding dirty.
        updateRegistration(7, settings);
        this.settings = settings;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The slot number chooses both the handler and the cast, so each slot must be registered with
     * the observable type that its case casts to.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false for an unknown slot, or from a handler that ignored the fieldId, leaves
        // the flags untouched and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsBreakTime((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSettingsExplicitSeries((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSettingsInvertedMode((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSettingsPyramidMode((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSettingsScalable((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSettingsIncrement((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeSettingsSteps((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeSettings((TrainingSetupViewModel) object, fieldId);
            case 8 :
                return onChangeSettingsFixedBreak((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeSettingsFlatMode((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeSettingsValid((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeSettingsTimedMode((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeSettingsExplicitSeriesMode((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeSettingsCompleteTraining((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeSettingsIncompleteTraining((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated therefore sets a fresh bit and triggers another pass instead of being
        // lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local, so every read in this pass uses the same view model even if
        // setSettings runs meanwhile.
        TrainingSetupViewModel settings = this.settings;
        String settingsBreakTime;
        boolean settingsPyramidMode;
        boolean settingsFixedBreak;
        int explicitSeriesLayoutVisibility;
        boolean settingsScalable;
        boolean settingsValid;
        boolean settingsTimedMode;
        boolean settingsExplicitSeriesMode;
        int modeLayoutVisibility;
        int breakTypeGroupVisibility;
        boolean settingsInvertedMode;
        ObservableBoolean settingsFlatModeObservable;
        String settingsExplicitSeries;
        boolean settingsFlatMode;
        ObservableBoolean settingsIncompleteTrainingObservable;
        boolean settingsIncompleteTraining;
        String settingsIncrement;
        String settingsSteps;
        boolean settingsCompleteTraining;
        int completeTrainingVisibility;
        // A branch that is skipped leaves a default (null, false or 0). The apply steps further
        // down test the same mask as the branch that read their value, or a narrower one, so those
        // defaults never reach a view. The exception is a combined value, which the later second
        // reads cover.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // Each mask is 0x8000 | 0x80 | the field's own bit. For example 0x8081 = full rebind,
            // new settings object, or breakTime changed. A value is re-read only when one of its
            // inputs is dirty.
            if ((dirtyFlags & 0x8081L) != 0L) {
                // With no view model every field resolves to null here, and the value falls back
                // to null for text or false for a flag.
                ObservableField<String> breakTime;
                if (settings != null) {
                    breakTime = settings.breakTime;
                } else {
                    breakTime = null;
                }
                // Registration is repeated on every read. If the view model now holds a different
                // observable in this field, or none, slot 0 follows it.
                updateRegistration(0, breakTime);
                settingsBreakTime = breakTime != null ? breakTime.get() : null;
            } else {
                settingsBreakTime = null;
            }
            if ((dirtyFlags & 0x8082L) != 0L) {
                ObservableField<String> explicitSeries;
                if (settings != null) {
                    explicitSeries = settings.explicitSeries;
                } else {
                    explicitSeries = null;
                }
                updateRegistration(1, explicitSeries);
                settingsExplicitSeries = explicitSeries != null ? explicitSeries.get() : null;
            } else {
                settingsExplicitSeries = null;
            }
            if ((dirtyFlags & 0x8084L) != 0L) {
                ObservableBoolean invertedMode;
                if (settings != null) {
                    invertedMode = settings.invertedMode;
                } else {
                    invertedMode = null;
                }
                updateRegistration(2, invertedMode);
                settingsInvertedMode = invertedMode != null ? invertedMode.get() : false;
            } else {
                settingsInvertedMode = false;
            }
            // 0x8288 also includes flatMode (0x200), because complete training group visibility combines
            // pyramidMode and flatMode. A flatMode change therefore re-reads pyramidMode too.
            if ((dirtyFlags & 0x8288L) != 0L) {
                ObservableBoolean pyramidMode;
                if (settings != null) {
                    pyramidMode = settings.pyramidMode;
                } else {
                    pyramidMode = null;
                }
                updateRegistration(3, pyramidMode);
                settingsPyramidMode = pyramidMode != null ? pyramidMode.get() : false;
                // remember the branch taken, later reads depend on these bits
                if ((dirtyFlags & 0x8288L) != 0L) {
                    // Bit 0x40000000 (pyramidMode off) later forces a second read of flatMode,
                    // because the completeTrainingGroup OR then depends on it. Example: only 0x8
                    // is dirty and pyramidMode is now false. The flatMode branch at mask 0x8280 is
                    // skipped, so flatMode is fetched again below before the OR is computed.
                    if (settingsPyramidMode) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            } else {
                settingsPyramidMode = false;
            }
            // Like the other single-field branches, this runs for its own bit, for 0x80 on a new
            // view model, or for 0x8000 on a full rebind.
            if ((dirtyFlags & 0x8090L) != 0L) {
                ObservableBoolean scalable;
                if (settings != null) {
                    scalable = settings.scalable;
                } else {
                    scalable = null;
                }
                updateRegistration(4, scalable);
                settingsScalable = scalable != null ? scalable.get() : false;
            } else {
                settingsScalable = false;
            }
            if ((dirtyFlags & 0x80a0L) != 0L) {
                ObservableField<String> increment;
                if (settings != null) {
                    increment = settings.increment;
                } else {
                    increment = null;
                }
                updateRegistration(5, increment);
                settingsIncrement = increment != null ? increment.get() : null;
            } else {
                settingsIncrement = null;
            }
            if ((dirtyFlags & 0x80c0L) != 0L) {
                ObservableField<String> steps;
                if (settings != null) {
                    steps = settings.steps;
                } else {
                    steps = null;
                }
                updateRegistration(6, steps);
                settingsSteps = steps != null ? steps.get() : null;
            } else {
                settingsSteps = null;
            }
            // 0x8380 includes both fixedBreak (0x100) and flatMode (0x200), because the break
            // time label depends on both.
            if ((dirtyFlags & 0x8380L) != 0L) {
                ObservableBoolean fixedBreak;
                if (settings != null) {
                    fixedBreak = settings.fixedBreak;
                } else {
                    fixedBreak = null;
                }
                updateRegistration(8, fixedBreak);
                settingsFixedBreak = fixedBreak != null ? fixedBreak.get() : false;
                // Bit 0x40000 (fixedBreak off) also forces the second flatMode read, since the
                // label then depends on flatMode. Example: only 0x100 is dirty and fixedBreak is
                // false, so flatMode is re-read and fullBreakTime is not computed from a default
                // false.
                if ((dirtyFlags & 0x8380L) != 0L) {
                    if (settingsFixedBreak) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                settingsFixedBreak = false;
            }
            // 0x8280 leaves out 0x8 and 0x100. A change to pyramidMode or fixedBreak alone
            // therefore skips this branch and relies on the branch bits set above for the second
            // read.
            if ((dirtyFlags & 0x8280L) != 0L) {
                if (settings != null) {
                    settingsFlatModeObservable = settings.flatMode;
                } else {
                    settingsFlatModeObservable = null;
                }
                updateRegistration(9, settingsFlatModeObservable);
                settingsFlatMode = settingsFlatModeObservable != null ? settingsFlatModeObservable.get() : false;
                if ((dirtyFlags & 0x8280L) != 0L) {
                    if (settingsFlatMode) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // Flat mode hides the break type group.
                breakTypeGroupVisibility = settingsFlatMode ? View.GONE : View.VISIBLE;
            } else {
                // When this branch is skipped, the observable reference is also null, so the
                // second read below fetches it from settings itself.
                settingsFlatModeObservable = null;
                settingsFlatMode = false;
                breakTypeGroupVisibility = 0;
            }
            if ((dirtyFlags & 0x8480L) != 0L) {
                ObservableBoolean valid;
                if (settings != null) {
                    valid = settings.valid;
                } else {
                    valid = null;
                }
                updateRegistration(10, valid);
                settingsValid = valid != null ? valid.get() : false;
            } else {
                settingsValid = false;
            }
            // timedMode feeds only timedModeRadioButton's checked state.
            if ((dirtyFlags & 0x8880L) != 0L) {
                ObservableBoolean timedMode;
                if (settings != null) {
                    timedMode = settings.timedMode;
                } else {
                    timedMode = null;
                }
                updateRegistration(11, timedMode);
                settingsTimedMode = timedMode != null ? timedMode.get() : false;
            } else {
                settingsTimedMode = false;
            }
            // 0xd080 covers explicitSeriesMode (0x1000) and incompleteTraining (0x4000), both inputs
            // of the steps layout visibility. The narrower 0x9080 below is for the views that
            // depend on explicitSeriesMode alone.
            if ((dirtyFlags & 0xd080L) != 0L) {
                ObservableBoolean explicitSeriesMode;
                if (settings != null) {
                    explicitSeriesMode = settings.explicitSeriesMode;
                } else {
                    explicitSeriesMode = null;
                }
                updateRegistration(12, explicitSeriesMode);
                settingsExplicitSeriesMode = explicitSeriesMode != null ? explicitSeriesMode.get() : false;
                // Bit 0x10000 (explicitSeriesMode off) makes the incompleteTraining read below run
                // even when incompleteTraining itself is not dirty, since stepsLayout then depends
                // on it.
                if ((dirtyFlags & 0xd080L) != 0L) {
                    if (settingsExplicitSeriesMode) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // Uses the narrower 0x9080 mask, so an incompleteTraining change alone does not
                // recompute modeLayout or explicitSeriesLayout visibility.
                if ((dirtyFlags & 0x9080L) != 0L) {
                    if (settingsExplicitSeriesMode) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x9080L) != 0L) {
                    // modeLayout and explicitSeriesLayout are always opposite: explicit series mode shows
                    // only explicitSeriesLayout.
                    modeLayoutVisibility = settingsExplicitSeriesMode ? View.GONE : View.VISIBLE;
                    explicitSeriesLayoutVisibility = settingsExplicitSeriesMode ? View.VISIBLE : View.GONE;
                } else {
                    modeLayoutVisibility = 0;
                    explicitSeriesLayoutVisibility = 0;
                }
            } else {
                settingsExplicitSeriesMode = false;
                modeLayoutVisibility = 0;
                explicitSeriesLayoutVisibility = 0;
            }
            // Example: completeTraining false gives GONE for breakDividerView and timingModeGroup;
            // true gives VISIBLE for both.
            if ((dirtyFlags & 0xa080L) != 0L) {
                ObservableBoolean completeTraining;
                if (settings != null) {
                    completeTraining = settings.completeTraining;
                } else {
                    completeTraining = null;
                }
                updateRegistration(13, completeTraining);
                settingsCompleteTraining = completeTraining != null ? completeTraining.get() : false;
                if ((dirtyFlags & 0xa080L) != 0L) {
                    if (settingsCompleteTraining) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                // completeTraining shows the break divider and the timing mode group.
                completeTrainingVisibility = settingsCompleteTraining ? View.VISIBLE : View.GONE;
            } else {
                settingsCompleteTraining = false;
                completeTrainingVisibility = 0;
            }
            // This read covers incompleteTraining's own bit, a new view model and a full rebind.
            // The explicit-series case is covered by the second read gated on 0x10000.
            if ((dirtyFlags & 0xc080L) != 0L) {
                if (settings != null) {
                    settingsIncompleteTrainingObservable = settings.incompleteTraining;
                } else {
                    settingsIncompleteTrainingObservable = null;
                }
                updateRegistration(14, settingsIncompleteTrainingObservable);
                settingsIncompleteTraining = settingsIncompleteTrainingObservable != null ? settingsIncompleteTrainingObservable.get() : false;
            } else {
                settingsIncompleteTraining = false;
                settingsIncompleteTrainingObservable = null;
            }
        } else {
            // Reached when none of the 16 tracked bits is set. Every later step is then skipped as
            // well, because each of their masks lies inside 0xffff or tests branch bits that only
            // the block above sets.
            settingsIncrement = null;
            settingsExplicitSeries = null;
            settingsBreakTime = null;
            settingsSteps = null;
            settingsIncompleteTrainingObservable = null;
            settingsFlatModeObservable = null;
            settingsExplicitSeriesMode = false;
            modeLayoutVisibility = 0;
            breakTypeGroupVisibility = 0;
            settingsPyramidMode = false;
            settingsTimedMode = false;
            settingsCompleteTraining = false;
            completeTrainingVisibility = 0;
            explicitSeriesLayoutVisibility = 0;
            settingsInvertedMode = false;
            settingsFixedBreak = false;
            settingsFlatMode = false;
            settingsIncompleteTraining = false;
            settingsScalable = false;
            settingsValid = false;
        }
        // flat mode is needed when pyramid mode or fixed break is off
        if ((dirtyFlags & 0x40040000L) != 0L) {
            // The observable is fetched again only when settings is non-null. With no view model,
            // flatMode keeps its default false, and slot 9 is re-registered with whatever
            // reference is held.
            if (settings != null) {
                settingsFlatModeObservable = settings.flatMode;
            }
            // Re-registering keeps slot 9 attached to the current flatMode observable even though
            // its own bit was not dirty in this pass.
            updateRegistration(9, settingsFlatModeObservable);
            if (settingsFlatModeObservable != null) {
                settingsFlatMode = settingsFlatModeObservable.get();
            }
            if ((dirtyFlags & 0x8280L) != 0L) {
                if (settingsFlatMode) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
        }
        // incomplete training is needed when explicit series mode is off
        if ((dirtyFlags & 0x10000L) != 0L) {
            // Example: explicitSeriesMode changes from true to false (only 0x1000 dirty). The
            // incompleteTraining branch at mask 0xc080 was skipped, so the value is read here
            // before hideStepsLayout is computed.
            if (settings != null) {
                settingsIncompleteTrainingObservable = settings.incompleteTraining;
            }
            // Same registration refresh as for slot 9 above, here for slot 14 and
            // incompleteTraining.
            updateRegistration(14, settingsIncompleteTrainingObservable);
            if (settingsIncompleteTrainingObservable != null) {
                settingsIncompleteTraining = settingsIncompleteTrainingObservable.get();
            }
        }
        // Example: explicitSeriesMode false and incompleteTraining true gives GONE; both false
        // gives VISIBLE.
        int stepsLayoutVisibility;
        if ((dirtyFlags & 0xd080L) != 0L) {
            // The steps layout is hidden when either explicit series mode or incompleteTraining is
            // on.
            boolean hideStepsLayout = settingsExplicitSeriesMode || settingsIncompleteTraining;
            if ((dirtyFlags & 0xd080L) != 0L) {
                if (hideStepsLayout) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            stepsLayoutVisibility = hideStepsLayout ? View.GONE : View.VISIBLE;
        } else {
            stepsLayoutVisibility = 0;
        }
        // Left null when the mask misses, and the matching setText step below is skipped under the
        // same mask.
        String breakTimeLabelText;
        if ((dirtyFlags & 0x8380L) != 0L) {
            // Fixed break or flat mode selects the full break time label. Otherwise the minimal break time
            // label is used.
            boolean fullBreakTime = settingsFixedBreak || settingsFlatMode;
            if ((dirtyFlags & 0x8380L) != 0L) {
                if (fullBreakTime) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            Resources resources;
            int textId;
            // Both branches take their Resources from breakTimeLabel; only the string id differs.
            if (fullBreakTime) {
                resources = this.breakTimeLabel.getResources();
                textId = R.string.break_time;
            } else {
                resources = this.breakTimeLabel.getResources();
                textId = R.string.minimal_break_time;
            }
            breakTimeLabelText = resources.getString(textId);
        } else {
            breakTimeLabelText = null;
        }
        // Example: pyramidMode false and flatMode true gives VISIBLE; both false gives GONE.
        int completeTrainingGroupVisibility;
        if ((dirtyFlags & 0x8288L) != 0L) {
            // The complete training group is shown when pyramid mode or flat mode is on.
            boolean showCompleteTrainingGroup = settingsPyramidMode || settingsFlatMode;
            if ((dirtyFlags & 0x8288L) != 0L) {
                if (showCompleteTrainingGroup) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            completeTrainingGroupVisibility = showCompleteTrainingGroup ? View.VISIBLE : View.GONE;
        } else {
            completeTrainingGroupVisibility = 0;
        }
        if ((dirtyFlags & 0x8880L) != 0L) {
            // setChecked leaves the button alone when the state already matches. The round trip
            // through timedModeListener therefore stops after one pass.
            CompoundButtonBindingAdapter.setChecked(timedModeRadioButton, settingsTimedMode);
        }
        // Runs only on a full rebind (0x8000), which comes from invalidateAll. A view model change
        // alone never attaches listeners or filters.
        if ((dirtyFlags & 0x8000L) != 0L) {
            CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
            // A null OnCheckedChangeListener means the only callback attached is the inverse
            // listener, so a check change does nothing besides writing back into the view model.
            CompoundButtonBindingAdapter.setListeners(timedModeRadioButton, checkedChangeListener, timedModeListener);
            // The filter is attached before the binding text watcher. breakInput, stepsInput
            // and incrementInput get SERIES_FILTER_SINGLE, while explicitSeriesInput gets
            // SERIES_FILTER_MULTI.
            breakInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_SINGLE);
            // All three text callbacks are null, so each watcher only reports the new text through
            // its inverse listener.
            TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = null;
            TextViewBindingAdapter.OnTextChanged onTextChanged = null;
            TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
            TextViewBindingAdapter.setTextWatcher(breakInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , breakTimeTextListener);
            CompoundButtonBindingAdapter.setListeners(pyramidRadioButton, checkedChangeListener, pyramidModeListener);
            CompoundButtonBindingAdapter.setListeners(flatRadioButton, checkedChangeListener, flatModeListener);
            CompoundButtonBindingAdapter.setListeners(incompleteTrainingRadioButton, checkedChangeListener, incompleteTrainingListener);
            CompoundButtonBindingAdapter.setListeners(fixedBreakRadioButton, checkedChangeListener, fixedBreakListener);
            CompoundButtonBindingAdapter.setListeners(completeTrainingRadioButton, checkedChangeListener, completeTrainingListener);

            stepsInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_SINGLE);
            TextViewBindingAdapter.setTextWatcher(stepsInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , stepsTextListener);

            incrementInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_SINGLE);
            TextViewBindingAdapter.setTextWatcher(incrementInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , incrementTextListener);
            CompoundButtonBindingAdapter.setListeners(explicitSeriesRadioButton, checkedChangeListener, explicitSeriesModeListener);

            // Only this input gets SERIES_FILTER_MULTI; the other three inputs get
            // SERIES_FILTER_SINGLE.
            explicitSeriesInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_MULTI);
            TextViewBindingAdapter.setTextWatcher(explicitSeriesInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , explicitSeriesTextListener);
            CompoundButtonBindingAdapter.setListeners(invertedPyramidRadioButton, checkedChangeListener, invertedModeListener);
            CompoundButtonBindingAdapter.setListeners(scaledBreakRadioButton, checkedChangeListener, scalableListener);
        }
        // modeLayout and bottomDividerView always receive the same visibility value.
        if ((dirtyFlags & 0x9080L) != 0L) {
            this.modeLayout.setVisibility(modeLayoutVisibility);
            this.bottomDividerView.setVisibility(modeLayoutVisibility);
            CompoundButtonBindingAdapter.setChecked(explicitSeriesRadioButton, settingsExplicitSeriesMode);
            this.explicitSeriesLayout.setVisibility(explicitSeriesLayoutVisibility);
        }
        // setText skips an unchanged value. Writing back the text that breakTimeTextListener has
        // just stored therefore does not fire the watcher again.
        if ((dirtyFlags & 0x8081L) != 0L) {
            TextViewBindingAdapter.setText(this.breakInput, settingsBreakTime);
        }
        // Uses flatMode's own mask only. A pyramidMode or fixedBreak change that triggered the
        // second flatMode read does not update this group or button.
        if ((dirtyFlags & 0x8280L) != 0L) {
            breakTypeGroup.setVisibility(breakTypeGroupVisibility);
            CompoundButtonBindingAdapter.setChecked(flatRadioButton, settingsFlatMode);
        }
        // 0x8088 excludes flatMode, because pyramidRadioButton depends only on pyramidMode.
        if ((dirtyFlags & 0x8088L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(pyramidRadioButton, settingsPyramidMode);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(incompleteTrainingRadioButton, settingsIncompleteTraining);
        }
        // Narrower than the 0x8380 read mask. A flatMode change re-reads fixedBreak for the label
        // but leaves this button alone.
        if ((dirtyFlags & 0x8180L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(fixedBreakRadioButton, settingsFixedBreak);
        }
        if ((dirtyFlags & 0xa080L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(completeTrainingRadioButton, settingsCompleteTraining);
            this.breakDividerView.setVisibility(completeTrainingVisibility);
            this.timingModeGroup.setVisibility(completeTrainingVisibility);
        }
        // Same unchanged-text check as for breakInput, here for the steps round trip through
        // stepsTextListener.
        if ((dirtyFlags & 0x80c0L) != 0L) {
            TextViewBindingAdapter.setText(this.stepsInput, settingsSteps);
        }
        if ((dirtyFlags & 0x8288L) != 0L) {
            this.completeTrainingGroup.setVisibility(completeTrainingGroupVisibility);
        }
        // Uses 0xd080, which covers both inputs of stepsLayoutVisibility: explicitSeriesMode and
        // incompleteTraining.
        if ((dirtyFlags & 0xd080L) != 0L) {
            this.stepsLayout.setVisibility(stepsLayoutVisibility);
        }
        if ((dirtyFlags & 0x8380L) != 0L) {
            TextViewBindingAdapter.setText(this.breakTimeLabel, breakTimeLabelText);
        }
        if ((dirtyFlags & 0x80a0L) != 0L) {
            TextViewBindingAdapter.setText(this.incrementInput, settingsIncrement);
        }
        if ((dirtyFlags & 0x8082L) != 0L) {
            TextViewBindingAdapter.setText(this.explicitSeriesInput, settingsExplicitSeries);
        }
        // With no view model, invertedMode falls back to false and the button is unchecked.
        if ((dirtyFlags & 0x8084L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(invertedPyramidRadioButton, settingsInvertedMode);
        }
        if ((dirtyFlags & 0x8090L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(scaledBreakRadioButton, settingsScalable);
        }
        // The start button follows valid. It is disabled while there is no settings object, because
        // valid then defaults to false.
        if ((dirtyFlags & 0x8480L) != 0L) {
            this.startButton.setEnabled(settingsValid);
        }
    }

    /**
     * True from any pending change until executeBindings clears the flags. The branch bits above
     * 0x8000 exist only in executeBindings' local copy and never count here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are replaced rather than ORed. 0x8000 is part of every mask in executeBindings, so
     * this single bit refreshes every view and also attaches the listeners and text filters again.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }
}
