package com.teldelix.pyramidtraining.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.teldelix.pyramidtraining.viewmodel.TrainingSetupViewModel;

/**
 * Abstract binding for the settings layout. A concrete subclass maps the views and implements
 * setSettings.
 */
@SuppressWarnings("unchecked")
public abstract class TrainingSettingsBindingBase extends ViewDataBinding {

    public final android.widget.EditText breakInput;
    public final android.widget.EditText breakTimeInput;
    public final android.widget.EditText durationInput;
    public final android.widget.RadioGroup durationGroup;
    public final android.widget.RadioButton durationOneButton;
    public final android.widget.RadioGroup modeGroup;
    public final android.widget.LinearLayout modeLayout;
    public final android.widget.RadioButton modeRadioButton;
    public final android.widget.RadioButton repetitionFiveButton;
    public final android.widget.RadioButton repetitionFourButton;
    public final android.widget.RadioGroup repetitionGroup;
    public final android.widget.RadioButton repetitionOneButton;
    public final android.widget.RadioButton repetitionThreeButton;
    public final android.widget.RadioButton repetitionTwoButton;
    public final android.widget.LinearLayout seriesLayout;
    public final android.widget.RadioGroup seriesGroup;
    public final android.widget.RadioButton seriesOneButton;
    public final android.widget.Button saveButton;
    public final android.widget.EditText totalInput;
    public final android.widget.LinearLayout totalLayout;
    public final android.widget.RadioButton totalOneButton;
    public final android.widget.RadioButton totalTwoButton;
    // variables
    protected TrainingSetupViewModel settings;
    /**
     * Parameter order differs from field order, so a subclass must pass the views in the order of
     * these parameters. Two views of the same type swapped in the call would compile but bind to
     * the wrong widgets.
     */
    protected TrainingSettingsBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.RadioButton modeRadioButton
        , android.widget.LinearLayout modeLayout
        , android.widget.EditText breakInput
        , android.widget.LinearLayout seriesLayout
        , android.widget.RadioGroup repetitionGroup
        , android.widget.RadioButton repetitionOneButton
        , android.widget.RadioButton repetitionTwoButton
        , android.widget.RadioButton repetitionThreeButton
        , android.widget.RadioButton repetitionFourButton
        , android.widget.RadioButton repetitionFiveButton
        , android.widget.EditText breakTimeInput
        , android.widget.RadioGroup seriesGroup
        , android.widget.RadioButton seriesOneButton
        , android.widget.RadioGroup durationGroup
        , android.widget.EditText durationInput
        , android.widget.RadioButton durationOneButton
        , android.widget.EditText totalInput
        , android.widget.LinearLayout totalLayout
        , android.widget.RadioButton totalOneButton
        , android.widget.RadioButton totalTwoButton
        , android.widget.Button saveButton
        , android.widget.RadioGroup modeGroup
    ) {
        // localFieldCount tells ViewDataBinding how many observable ids the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.breakInput = breakInput;
        this.breakTimeInput = breakTimeInput;
        this.durationInput = durationInput;
        this.durationGroup = durationGroup;
        this.durationOneButton = durationOneButton;
        this.modeGroup = modeGroup;
        this.modeLayout = modeLayout;
        this.modeRadioButton = modeRadioButton;
        this.repetitionFiveButton = repetitionFiveButton;
        this.repetitionFourButton = repetitionFourButton;
        this.repetitionGroup = repetitionGroup;
        this.repetitionOneButton = repetitionOneButton;
        this.repetitionThreeButton = repetitionThreeButton;
        this.repetitionTwoButton = repetitionTwoButton;
        this.seriesLayout = seriesLayout;
        this.seriesGroup = seriesGroup;
        this.seriesOneButton = seriesOneButton;
        this.saveButton = saveButton;
        this.totalInput = totalInput;
        this.totalLayout = totalLayout;
        this.totalOneButton = totalOneButton;
        this.totalTwoButton = totalTwoButton;
    }
    /**
     * The subclass stores the value in settings and schedules a rebind.
     */
    public abstract void setSettings(TrainingSetupViewModel settings);
}
