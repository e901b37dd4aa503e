package com.teldelix.pyramidtraining.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.teldelix.pyramidtraining.viewmodel.TrainingFilterModel;

/**
 * Abstract binding for the exercise layout. A concrete subclass supplies the views and implements
 * setState.
 */
@SuppressWarnings("unchecked")
public abstract class QueryFilterBindingBase extends ViewDataBinding {

    public final android.support.v7.widget.AppCompatImageView closeImage;
    public final android.widget.TextView countLabel;
    public final android.widget.EditText descriptionInput;
    public final android.support.v7.widget.RecyclerView exerciseList;
    public final android.view.View dividerOne;
    public final android.view.View dividerThree;
    public final android.view.View dividerTwo;
    public final android.support.v7.widget.AppCompatImageView iconImage;
    public final android.widget.LinearLayout headerLayout;
    public final android.widget.Button startButton;
    public final android.widget.EditText nameInput;
    public final android.widget.EditText repetitionsInput;
    public final android.widget.EditText speedInput;
    public final android.widget.EditText setsInput;
    public final android.widget.EditText restInput;
    public final android.widget.ToggleButton toggle;
    public final android.widget.TextView totalLabel;
    public final android.widget.EditText weightInput;
    // variables
    protected TrainingFilterModel filterModel;
    /**
     * Views arrive in this parameter order, not field order. Many share a type, such as the six
     * EditText inputs, so a misordered call still compiles.
     */
    protected QueryFilterBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView iconImage
        , android.widget.EditText nameInput
        , android.widget.EditText descriptionInput
        , android.widget.LinearLayout headerLayout
        , android.support.v7.widget.AppCompatImageView closeImage
        , android.view.View dividerOne
        , android.view.View dividerTwo
        , android.view.View dividerThree
        , android.widget.EditText weightInput
        , android.widget.TextView countLabel
        , android.widget.EditText repetitionsInput
        , android.widget.EditText setsInput
        , android.widget.TextView totalLabel
        , android.widget.EditText restInput
        , android.widget.Button startButton
        , android.widget.EditText speedInput
        , android.widget.ToggleButton toggle
        , android.support.v7.widget.RecyclerView exerciseList
    ) {
        // localFieldCount is the number of observable ids the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.closeImage = closeImage;
        this.countLabel = countLabel;
        this.descriptionInput = descriptionInput;
        this.exerciseList = exerciseList;
        this.dividerOne = dividerOne;
        this.dividerThree = dividerThree;
        this.dividerTwo = dividerTwo;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.startButton = startButton;
        this.nameInput = nameInput;
        this.repetitionsInput = repetitionsInput;
        this.speedInput = speedInput;
        this.setsInput = setsInput;
        this.restInput = restInput;
        this.toggle = toggle;
        this.totalLabel = totalLabel;
        this.weightInput = weightInput;
    }
    /**
     * The subclass keeps the value in state and schedules a rebind.
     */
    public abstract void setState(TrainingFilterModel state);
}
