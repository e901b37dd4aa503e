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
 * Binds a TrainingSetupViewModel to the training settings layout in both directions. Fifteen
 * observable values from the view model (slots 0 to 14) drive checked states, texts and
 * visibility. Inverse listeners copy user edits back into the same fields.
 */
public class TrainingSettingsBinding extends TrainingSettingsBindingBase  {

    // Views and included classes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id rather than by binding tag. The values 24 to 26 are their indexes in the
     * bindings array.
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
    private final LinearLayout breakLinearLayout;
    private final View breakDividerView;
    private final TextView breakTimeLabel;
    private final View bottomDividerView;

    // Binding listeners
    private InverseBindingListener manualModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the checked state of modeRadioButton into advancedEnabled.
            boolean newValue = modeRadioButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.advancedEnabled;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener durationTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of breakInput into repetitions.
            String newValue = TextViewBindingAdapter.getTextString(breakInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.repetitions;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener firstOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = repetitionOneButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.pyramidMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener secondOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = repetitionTwoButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.flatMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener thirdOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = repetitionThreeButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.breakTimeVisible;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener fourthOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = repetitionFourButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.flatModeChanged;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener fifthOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = repetitionFiveButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.completeTraining;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of breakTimeInput into steps.
            String newValue = TextViewBindingAdapter.getTextString(breakTimeInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.steps;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of durationInput into increment.
            String newValue = TextViewBindingAdapter.getTextString(durationInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.increment;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener sixthOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = durationOneButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.explicitSeriesMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener thirdTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the text of totalInput into explicitSeries.
            String newValue = TextViewBindingAdapter.getTextString(totalInput);
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableField<String> selected = s.explicitSeries;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener seventhOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = totalOneButton.isChecked();
            TrainingSetupViewModel s = settings;
            if (s != null) {
                ObservableBoolean selected = s.invertedMode;
                if (selected != null) {
                    selected.set(newValue);
                }
            }
        }
    };

    private InverseBindingListener eighthOptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newValue = totalTwoButton.isChecked();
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

    public TrainingSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 27 is the size of the bindings array, with view indexes 0 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private TrainingSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observed local slots, matching the ids 0 to 14 used by onFieldChange
        // and updateRegistration. The casts must match the view types at those indexes in the
        // layout.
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
        // The binding tags were only needed by mapBindings to find the views, so they are cleared.
        modeRadioButton.setTag(null);
        modeLayout.setTag(null);
        breakInput.setTag(null);
        repetitionGroup.setTag(null);
        repetitionOneButton.setTag(null);
        repetitionTwoButton.setTag(null);
        repetitionThreeButton.setTag(null);
        repetitionFourButton.setTag(null);
        repetitionFiveButton.setTag(null);
        breakTimeInput.setTag(null);
        seriesGroup.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.breakLinearLayout = (LinearLayout) bindings[13];
        this.breakLinearLayout.setTag(null);
        this.breakDividerView = (View) bindings[17];
        this.breakDividerView.setTag(null);
        this.breakTimeLabel = (TextView) bindings[21];
        this.breakTimeLabel.setTag(null);
        this.bottomDividerView = (View) bindings[9];
        this.bottomDividerView.setTag(null);
        durationInput.setTag(null);
        durationOneButton.setTag(null);
        totalInput.setTag(null);
        totalLayout.setTag(null);
        totalOneButton.setTag(null);
        totalTwoButton.setTag(null);
        saveButton.setTag(null);
        modeGroup.setTag(null);
        // setRootTag must run before invalidateAll, so that the first rebind sees a fully wired
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Each onChange method marks its slot's bit only for a whole-object notification (BR._all),
     * which is what ObservableBoolean and ObservableField send on set. Other field ids return
     * false and cause no rebind.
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
    private boolean onChangeSettingsRepetitions(ObservableField<String> settingsRepetitions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change on the view model marks 0x80. Changes to individual properties
     * arrive through the observable fields instead.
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
    private boolean onChangeSettingsFlatModeChanged(ObservableBoolean settingsFlatModeChanged, int fieldId) {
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
    private boolean onChangeSettingsValid(ObservableBoolean settingsValid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsAdvancedEnabled(ObservableBoolean settingsAdvancedEnabled, int fieldId) {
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
    private boolean onChangeSettingsBreakTimeVisible(ObservableBoolean settingsBreakTimeVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSettings(TrainingSetupViewModel settings) {
        // Registering before the field is assigned moves the slot 7 listener to the new object. A
        // null settings object unregisters it.
        updateRegistration(7, settings);
        this.settings = settings;
        synchronized(this) {
            // 0x80 is part of every field mask, so a new view model re-reads all fifteen values.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Each case must cast to the type
        // registered in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsRepetitions((ObservableField<String>) object, fieldId);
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
                return onChangeSettingsFlatModeChanged((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeSettingsFlatMode((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeSettingsValid((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeSettingsAdvancedEnabled((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeSettingsExplicitSeriesMode((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeSettingsCompleteTraining((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeSettingsBreakTimeVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TrainingSetupViewModel settings = this.settings;
        String settingsRepetitions;
        boolean settingsPyramidMode;
        boolean settingsFlatModeChanged;
        int totalLayoutVisibility;
        boolean settingsScalable;
        boolean settingsValid;
        boolean settingsAdvancedEnabled;
        boolean settingsExplicitSeriesMode;
        int modeLayoutVisibility;
        int repetitionGroupVisibility;
        boolean settingsInvertedMode;
        ObservableBoolean settingsFlatModeObservable;
        String settingsExplicitSeries;
        boolean settingsFlatMode;
        ObservableBoolean settingsBreakTimeVisibleObservable;
        boolean settingsBreakTimeVisible;
        String settingsIncrement;
        String settingsSteps;
        boolean settingsCompleteTraining;
        int completeTrainingVisibility;
        // The 16 low bits are 0x1 to 0x4000 for the 15 observed slots (slot n is bit 1 << n, so
        // settings at slot 7 is 0x80) plus 0x8000 for a full rebind. If none is set, nothing below
        // is applied.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // Each mask is 0x8000 | 0x80 | the field's own bit. For example 0x8081 = full rebind,
            // new settings object, or repetitions changed. A value is re-read only when one of its
            // inputs is dirty.
            if ((dirtyFlags & 0x8081L) != 0L) {
                ObservableField<String> repetitions;
                if (settings != null) {
                    repetitions = settings.repetitions;
                } else {
                    repetitions = null;
                }
                // With a null settings object each slot is registered with null. The old listener
                // for that slot is dropped, and the value falls back to null or false.
                updateRegistration(0, repetitions);
                settingsRepetitions = repetitions != null ? repetitions.get() : null;
            } else {
                settingsRepetitions = null;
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
            // 0x8288 also includes flatMode (0x200), because series group visibility combines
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
                    if (settingsPyramidMode) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            } else {
                settingsPyramidMode = false;
            }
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
            // 0x8380 includes both flatModeChanged (0x100) and flatMode (0x200), because the break
            // time label depends on both.
            if ((dirtyFlags & 0x8380L) != 0L) {
                ObservableBoolean flatModeChanged;
                if (settings != null) {
                    flatModeChanged = settings.flatModeChanged;
                } else {
                    flatModeChanged = null;
                }
                updateRegistration(8, flatModeChanged);
                settingsFlatModeChanged = flatModeChanged != null ? flatModeChanged.get() : false;
                if ((dirtyFlags & 0x8380L) != 0L) {
                    if (settingsFlatModeChanged) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                settingsFlatModeChanged = false;
            }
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
                // Flat mode hides the repetition group.
                repetitionGroupVisibility = settingsFlatMode ? View.GONE : View.VISIBLE;
            } else {
                settingsFlatModeObservable = null;
                settingsFlatMode = false;
                // View.VISIBLE is 0. This placeholder is only used under the 0x8280 mask, which
                // did not match here.
                repetitionGroupVisibility = 0;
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
            if ((dirtyFlags & 0x8880L) != 0L) {
                ObservableBoolean advancedEnabled;
                if (settings != null) {
                    advancedEnabled = settings.advancedEnabled;
                } else {
                    advancedEnabled = null;
                }
                updateRegistration(11, advancedEnabled);
                settingsAdvancedEnabled = advancedEnabled != null ? advancedEnabled.get() : false;
            } else {
                settingsAdvancedEnabled = false;
            }
            // 0xd080 covers explicitSeriesMode (0x1000) and breakTimeVisible (0x4000), both inputs
            // of the break layout visibility. The narrower 0x9080 below is for the views that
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
                if ((dirtyFlags & 0xd080L) != 0L) {
                    if (settingsExplicitSeriesMode) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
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
                    // modeLayout and totalLayout are always opposite: explicit series mode shows
                    // only totalLayout.
                    modeLayoutVisibility = settingsExplicitSeriesMode ? View.GONE : View.VISIBLE;
                    totalLayoutVisibility = settingsExplicitSeriesMode ? View.VISIBLE : View.GONE;
                } else {
                    modeLayoutVisibility = 0;
                    totalLayoutVisibility = 0;
                }
            } else {
                settingsExplicitSeriesMode = false;
                modeLayoutVisibility = 0;
                totalLayoutVisibility = 0;
            }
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
                // completeTraining shows the break divider and the mode group.
                completeTrainingVisibility = settingsCompleteTraining ? View.VISIBLE : View.GONE;
            } else {
                settingsCompleteTraining = false;
                completeTrainingVisibility = 0;
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                if (settings != null) {
                    settingsBreakTimeVisibleObservable = settings.breakTimeVisible;
                } else {
                    settingsBreakTimeVisibleObservable = null;
                }
                updateRegistration(14, settingsBreakTimeVisibleObservable);
                settingsBreakTimeVisible = settingsBreakTimeVisibleObservable != null ? settingsBreakTimeVisibleObservable.get() : false;
            } else {
                settingsBreakTimeVisible = false;
                settingsBreakTimeVisibleObservable = null;
            }
        } else {
            // Java requires every local to be assigned before the guarded reads below. These
            // defaults are never applied, because every view update is gated by a mask that has a
            // low bit set.
            settingsIncrement = null;
            settingsExplicitSeries = null;
            settingsRepetitions = null;
            settingsSteps = null;
            settingsBreakTimeVisibleObservable = null;
            settingsFlatModeObservable = null;
            settingsExplicitSeriesMode = false;
            modeLayoutVisibility = 0;
            repetitionGroupVisibility = 0;
            settingsPyramidMode = false;
            settingsAdvancedEnabled = false;
            settingsCompleteTraining = false;
            completeTrainingVisibility = 0;
            totalLayoutVisibility = 0;
            settingsInvertedMode = false;
            settingsFlatModeChanged = false;
            settingsFlatMode = false;
            settingsBreakTimeVisible = false;
            settingsScalable = false;
            settingsValid = false;
        }
        // flat mode is needed when pyramid mode or flat mode change is off
        if ((dirtyFlags & 0x40040000L) != 0L) {
            if (settings != null) {
                settingsFlatModeObservable = settings.flatMode;
            }
            // Registering slot 9 here keeps flatMode observed when it is reached only through the
            // branch bits above.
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
        // break time visibility is needed when explicit series mode is off
        if ((dirtyFlags & 0x10000L) != 0L) {
            if (settings != null) {
                settingsBreakTimeVisibleObservable = settings.breakTimeVisible;
            }
            updateRegistration(14, settingsBreakTimeVisibleObservable);
            if (settingsBreakTimeVisibleObservable != null) {
                settingsBreakTimeVisible = settingsBreakTimeVisibleObservable.get();
            }
        }
        int breakLinearLayoutVisibility;
        if ((dirtyFlags & 0xd080L) != 0L) {
            // The break layout is hidden when either explicit series mode or breakTimeVisible is
            // on.
            boolean hideBreakLayout = settingsExplicitSeriesMode || settingsBreakTimeVisible;
            if ((dirtyFlags & 0xd080L) != 0L) {
                if (hideBreakLayout) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            breakLinearLayoutVisibility = hideBreakLayout ? View.GONE : View.VISIBLE;
        } else {
            breakLinearLayoutVisibility = 0;
        }
        String breakTimeLabelText;
        if ((dirtyFlags & 0x8380L) != 0L) {
            // Either flat flag selects the full break time label. Otherwise the minimal break time
            // label is used.
            boolean fullBreakTime = settingsFlatModeChanged || settingsFlatMode;
            if ((dirtyFlags & 0x8380L) != 0L) {
                if (fullBreakTime) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            Resources resources;
            int textId;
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
        int seriesGroupVisibility;
        if ((dirtyFlags & 0x8288L) != 0L) {
            // The series group is shown when pyramid mode or flat mode is on.
            boolean showSeriesGroup = settingsPyramidMode || settingsFlatMode;
            if ((dirtyFlags & 0x8288L) != 0L) {
                if (showSeriesGroup) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            seriesGroupVisibility = showSeriesGroup ? View.VISIBLE : View.GONE;
        } else {
            seriesGroupVisibility = 0;
        }
        if ((dirtyFlags & 0x8880L) != 0L) {
            // setChecked leaves the button alone when the state already matches. The round trip
            // through manualModeListener therefore stops after one pass.
            CompoundButtonBindingAdapter.setChecked(modeRadioButton, settingsAdvancedEnabled);
        }
        // Only a full rebind (0x8000) attaches listeners. Each CompoundButton gets a null plain
        // listener plus the inverse listener, so user toggles are written back into the view
        // model.
        if ((dirtyFlags & 0x8000L) != 0L) {
            CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
            CompoundButtonBindingAdapter.setListeners(modeRadioButton, checkedChangeListener, manualModeListener);
            // The filter is attached before the binding text watcher. breakInput, breakTimeInput
            // and durationInput get SERIES_FILTER_SINGLE, while totalInput gets
            // SERIES_FILTER_MULTI.
            breakInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_SINGLE);
            TextViewBindingAdapter.BeforeTextChanged beforeTextChanged = null;
            TextViewBindingAdapter.OnTextChanged onTextChanged = null;
            TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
            TextViewBindingAdapter.setTextWatcher(breakInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , durationTextListener);
            CompoundButtonBindingAdapter.setListeners(repetitionOneButton, checkedChangeListener, firstOptionListener);
            CompoundButtonBindingAdapter.setListeners(repetitionTwoButton, checkedChangeListener, secondOptionListener);
            CompoundButtonBindingAdapter.setListeners(repetitionThreeButton, checkedChangeListener, thirdOptionListener);
            CompoundButtonBindingAdapter.setListeners(repetitionFourButton, checkedChangeListener, fourthOptionListener);
            CompoundButtonBindingAdapter.setListeners(repetitionFiveButton, checkedChangeListener, fifthOptionListener);

            breakTimeInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_SINGLE);
            TextViewBindingAdapter.setTextWatcher(breakTimeInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , firstTextListener);

            durationInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_SINGLE);
            TextViewBindingAdapter.setTextWatcher(durationInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , secondTextListener);
            CompoundButtonBindingAdapter.setListeners(durationOneButton, checkedChangeListener, sixthOptionListener);

            totalInput.addTextChangedListener(TrainingSetupViewModel.SERIES_FILTER_MULTI);
            TextViewBindingAdapter.setTextWatcher(totalInput
                , beforeTextChanged
                , onTextChanged
                , afterTextChanged
                , thirdTextListener);
            CompoundButtonBindingAdapter.setListeners(totalOneButton, checkedChangeListener, seventhOptionListener);
            CompoundButtonBindingAdapter.setListeners(totalTwoButton, checkedChangeListener, eighthOptionListener);
        }
        // The bottom divider shares modeLayout's visibility.
        if ((dirtyFlags & 0x9080L) != 0L) {
            this.modeLayout.setVisibility(modeLayoutVisibility);
            this.bottomDividerView.setVisibility(modeLayoutVisibility);
            CompoundButtonBindingAdapter.setChecked(durationOneButton, settingsExplicitSeriesMode);
            this.totalLayout.setVisibility(totalLayoutVisibility);
        }
        if ((dirtyFlags & 0x8081L) != 0L) {
            // The text is only replaced when its contents differ. This keeps the cursor in place
            // while the user types into breakInput.
            TextViewBindingAdapter.setText(this.breakInput, settingsRepetitions);
        }
        if ((dirtyFlags & 0x8280L) != 0L) {
            repetitionGroup.setVisibility(repetitionGroupVisibility);
            CompoundButtonBindingAdapter.setChecked(repetitionTwoButton, settingsFlatMode);
        }
        // 0x8088 excludes flatMode, because repetitionOneButton depends only on pyramidMode.
        if ((dirtyFlags & 0x8088L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(repetitionOneButton, settingsPyramidMode);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(repetitionThreeButton, settingsBreakTimeVisible);
        }
        if ((dirtyFlags & 0x8180L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(repetitionFourButton, settingsFlatModeChanged);
        }
        if ((dirtyFlags & 0xa080L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(repetitionFiveButton, settingsCompleteTraining);
            this.breakDividerView.setVisibility(completeTrainingVisibility);
            this.modeGroup.setVisibility(completeTrainingVisibility);
        }
        if ((dirtyFlags & 0x80c0L) != 0L) {
            TextViewBindingAdapter.setText(this.breakTimeInput, settingsSteps);
        }
        if ((dirtyFlags & 0x8288L) != 0L) {
            this.seriesGroup.setVisibility(seriesGroupVisibility);
        }
        if ((dirtyFlags & 0xd080L) != 0L) {
            this.breakLinearLayout.setVisibility(breakLinearLayoutVisibility);
        }
        if ((dirtyFlags & 0x8380L) != 0L) {
            TextViewBindingAdapter.setText(this.breakTimeLabel, breakTimeLabelText);
        }
        if ((dirtyFlags & 0x80a0L) != 0L) {
            TextViewBindingAdapter.setText(this.durationInput, settingsIncrement);
        }
        if ((dirtyFlags & 0x8082L) != 0L) {
            TextViewBindingAdapter.setText(this.totalInput, settingsExplicitSeries);
        }
        if ((dirtyFlags & 0x8084L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(totalOneButton, settingsInvertedMode);
        }
        if ((dirtyFlags & 0x8090L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(totalTwoButton, settingsScalable);
        }
        // The save button follows valid. It is disabled while there is no settings object, because
        // valid then defaults to false.
        if ((dirtyFlags & 0x8480L) != 0L) {
            this.saveButton.setEnabled(settingsValid);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR. Bit 0x8000 is part of every field mask
                // below, so it alone forces every value to be re-read and every view to be set. It
                // is also the only bit that installs the listeners and text filters.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }
}
