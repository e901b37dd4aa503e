/*
 * Holds the views of the training-history screen: filter inputs for title, comment, minimum and
 * maximum repetitions, start and end date and a limit, a filter panel layout, a RecyclerView of
 * history entries, a sum button with a total label, and status icons. A subclass passes every view
 * to the constructor, which stores each one in a public final field. setState then attaches a
 * TrainingFilterModel, which the subclass keeps in the protected filterModel field. Once built,
 * the view references never change; only the attached filter model does.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.teldelix.pyramidtraining.viewmodel.TrainingFilterModel;

/**
 * Abstract binding for the training history layout. A concrete subclass supplies the views and implements
 * setState.
 */
@SuppressWarnings("unchecked")
public abstract class QueryFilterBindingBase extends ViewDataBinding {

    /**
     * filtersStatusImageView and cloudImageView are both AppCompatImageView, so swapping them
     * still compiles.
     */
    public final android.support.v7.widget.AppCompatImageView filtersStatusImageView;
    public final android.widget.TextView limitLabel;
    public final android.widget.EditText endDateInput;
    public final android.support.v7.widget.RecyclerView trainingHistoryView;
    /**
     * The three dividers are plain Views. Here they are declared One, Three, Two, while the
     * constructor takes them One, Two, Three; only the parameter order governs what a caller
     * passes.
     */
    public final android.view.View dividerOne;
    public final android.view.View dividerThree;
    public final android.view.View dividerTwo;
    public final android.support.v7.widget.AppCompatImageView cloudImageView;
    public final android.widget.LinearLayout filterPanelLayout;
    public final android.widget.Button sumButton;
    public final android.widget.EditText commentFilterInput;
    /**
     * maxRepetitionsInput and minRepetitionsInput form a same-typed pair, as do startDateInput and
     * endDateInput. Each assignment below must keep a field matched to its own parameter name, or
     * the min and max or start and end bounds are read from the wrong inputs.
     */
    public final android.widget.EditText maxRepetitionsInput;
    public final android.widget.EditText titleFilterInput;
    public final android.widget.EditText minRepetitionsInput;
    public final android.widget.EditText startDateInput;
    public final android.widget.ToggleButton toggle;
    public final android.widget.TextView totalLabel;
    public final android.widget.EditText limitInput;
    // variables
    protected TrainingFilterModel filterModel;
    /**
     * Views arrive in this parameter order, not field order. Many share a type, such as the six
     * EditText inputs, so a misordered call still compiles.
     */
    protected QueryFilterBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView cloudImageView
        , android.widget.EditText commentFilterInput
        , android.widget.EditText endDateInput
        , android.widget.LinearLayout filterPanelLayout
        , android.support.v7.widget.AppCompatImageView filtersStatusImageView
        , android.view.View dividerOne
        , android.view.View dividerTwo
        , android.view.View dividerThree
        , android.widget.EditText limitInput
        , android.widget.TextView limitLabel
        , android.widget.EditText maxRepetitionsInput
        , android.widget.EditText minRepetitionsInput
        , android.widget.TextView totalLabel
        , android.widget.EditText startDateInput
        , android.widget.Button sumButton
        , android.widget.EditText titleFilterInput
        , android.widget.ToggleButton toggle
        , android.support.v7.widget.RecyclerView trainingHistoryView
    ) {
        // localFieldCount is the number of observable ids the subclass registers.
        super(bindingComponent, root, localFieldCount);
        // Assignments go by name, so their order here does not matter. Each final field must still
        // appear exactly once.
        this.filtersStatusImageView = filtersStatusImageView;
        this.limitLabel = limitLabel;
        this.endDateInput = endDateInput;
        this.trainingHistoryView = trainingHistoryView;
        this.dividerOne = dividerOne;
        this.dividerThree = dividerThree;
        this.dividerTwo = dividerTwo;
        this.cloudImageView = cloudImageView;
        this.filterPanelLayout = filterPanelLayout;
        this.sumButton = sumButton;
        this.commentFilterInput = commentFilterInput;
        this.maxRepetitionsInput = maxRepetitionsInput;
        this.titleFilterInput = titleFilterInput;
        this.minRepetitionsInput = minRepetitionsInput;
        this.startDateInput = startDateInput;
        this.toggle = toggle;
        this.totalLabel = totalLabel;
        this.limitInput = limitInput;
    }
    /**
     * The subclass keeps the value in state and schedules a rebind.
     */
    public abstract void setState(TrainingFilterModel state);
}
