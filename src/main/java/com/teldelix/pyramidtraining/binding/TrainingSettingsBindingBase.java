/*
 * Holds the views of the training settings layout as public final fields for a data-binding
 * subclass, which passes every widget once through the protected constructor and then binds a
 * TrainingSetupViewModel through setSettings. The super call runs before any field is assigned, so
 * ViewDataBinding is set up from root and localFieldCount first. After construction the references
 * never change, so code holding a binding can read or attach listeners to widgets such as
 * startButton or the radio groups directly. The settings field is protected and only the subclass
 * writes it; this class never reads it.
 */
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

    /**
     * Every view field is final and assigned exactly once in the constructor, so one binding
     * instance keeps the same widget references for its whole life.
     */
    public final android.widget.EditText breakInput;
    public final android.widget.EditText stepsInput;
    public final android.widget.EditText incrementInput;
    /**
     * Radio groups and radio buttons are stored as separate fields. This class does not link a
     * button to its group; which buttons a group switches between comes from the view hierarchy
     * under root.
     */
    public final android.widget.RadioGroup modeRadioGroup;
    public final android.widget.RadioButton explicitSeriesRadioButton;
    public final android.widget.RadioGroup timingModeGroup;
    /**
     * The LinearLayout fields are stored as plain references; this class sets no visibility or
     * contents on them.
     */
    public final android.widget.LinearLayout modeLayout;
    public final android.widget.RadioButton timedModeRadioButton;
    public final android.widget.RadioButton completeTrainingRadioButton;
    public final android.widget.RadioButton fixedBreakRadioButton;
    public final android.widget.RadioGroup breakTypeGroup;
    public final android.widget.RadioButton pyramidRadioButton;
    public final android.widget.RadioButton incompleteTrainingRadioButton;
    public final android.widget.RadioButton flatRadioButton;
    public final android.widget.LinearLayout breakLayout;
    public final android.widget.RadioGroup completeTrainingGroup;
    public final android.widget.RadioButton manualModeRadioButton;
    /**
     * No click listener is attached to startButton here; whoever holds the binding wires it.
     */
    public final android.widget.Button startButton;
    public final android.widget.EditText explicitSeriesInput;
    public final android.widget.LinearLayout explicitSeriesLayout;
    public final android.widget.RadioButton invertedPyramidRadioButton;
    public final android.widget.RadioButton scaledBreakRadioButton;
    // variables
    protected TrainingSetupViewModel settings;
    /**
     * Parameter order differs from field order, so a subclass must pass the views in the order of
     * these parameters. Two views of the same type swapped in the call would compile but bind to
     * the wrong widgets.
     */
    protected TrainingSettingsBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.RadioButton timedModeRadioButton
        , android.widget.LinearLayout modeLayout
        , android.widget.EditText breakInput
        , android.widget.LinearLayout breakLayout
        , android.widget.RadioGroup breakTypeGroup
        , android.widget.RadioButton pyramidRadioButton
        , android.widget.RadioButton flatRadioButton
        , android.widget.RadioButton incompleteTrainingRadioButton
        , android.widget.RadioButton fixedBreakRadioButton
        , android.widget.RadioButton completeTrainingRadioButton
        , android.widget.EditText stepsInput
        , android.widget.RadioGroup completeTrainingGroup
        , android.widget.RadioButton manualModeRadioButton
        , android.widget.RadioGroup modeRadioGroup
        , android.widget.EditText incrementInput
        , android.widget.RadioButton explicitSeriesRadioButton
        , android.widget.EditText explicitSeriesInput
        , android.widget.LinearLayout explicitSeriesLayout
        , android.widget.RadioButton invertedPyramidRadioButton
        , android.widget.RadioButton scaledBreakRadioButton
        , android.widget.Button startButton
        , android.widget.RadioGroup timingModeGroup
    ) {
        // localFieldCount tells ViewDataBinding how many observable ids the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        // Assignments follow field order, not parameter order. Each one pairs a parameter with the
        // field of the same name, so reordering these lines changes nothing, but renaming a
        // parameter without its field would compile while leaving the field's parameter unused,
        // and the final field unassigned would not compile.
        this.breakInput = breakInput;
        this.stepsInput = stepsInput;
        this.incrementInput = incrementInput;
        this.modeRadioGroup = modeRadioGroup;
        this.explicitSeriesRadioButton = explicitSeriesRadioButton;
        this.timingModeGroup = timingModeGroup;
        this.modeLayout = modeLayout;
        this.timedModeRadioButton = timedModeRadioButton;
        this.completeTrainingRadioButton = completeTrainingRadioButton;
        this.fixedBreakRadioButton = fixedBreakRadioButton;
        this.breakTypeGroup = breakTypeGroup;
        this.pyramidRadioButton = pyramidRadioButton;
        this.incompleteTrainingRadioButton = incompleteTrainingRadioButton;
        this.flatRadioButton = flatRadioButton;
        this.breakLayout = breakLayout;
        this.completeTrainingGroup = completeTrainingGroup;
        this.manualModeRadioButton = manualModeRadioButton;
        this.startButton = startButton;
        this.explicitSeriesInput = explicitSeriesInput;
        this.explicitSeriesLayout = explicitSeriesLayout;
        this.invertedPyramidRadioButton = invertedPyramidRadioButton;
        this.scaledBreakRadioButton = scaledBreakRadioButton;
    }
    /**
     * The subclass stores the value in settings and schedules a rebind.
     */
    public abstract void setSettings(TrainingSetupViewModel settings);
}
