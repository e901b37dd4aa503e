/*
 * Holds the views of the timed training screen as public final fields for a data-binding subclass,
 * which passes them through the protected constructor and binds a TimedTrainingSession through
 * setViewModel. The base class does no binding of its own: it sets no text, progress or
 * visibility, and never reads the viewModel field it declares. Code holding the binding reaches
 * the buttons and bars through these fields, for example to attach click listeners to pauseButton,
 * finishButton, saveButton or doNotSaveButton.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.teldelix.pyramidtraining.viewmodel.TimedTrainingSession;

/**
 * Base for a training layout bound to a TimedTrainingSession. It only holds the views; a subclass
 * supplies them, registers observables and writes values in executeBindings.
 */
public abstract class TrainingTimerBindingBase extends ViewDataBinding {
    // views
    public final TextView breakLabelTextView;
    /**
     * Three ProgressBars are held, breakProgressBar, elapsedProgressBar and totalProgressBar; no
     * range or progress is set on them here.
     */
    public final ProgressBar breakProgressBar;
    public final TextView breakTextView;
    public final Button finishButton;
    public final Button pauseButton;
    public final ProgressBar elapsedProgressBar;
    public final Button saveButton;
    public final TextView repetitionLabelTextView;
    public final TextView repetitionTextView;
    public final ProgressBar totalProgressBar;
    public final Button doNotSaveButton;
    /**
     * soundImageView and vibrationsImageView are typed as the support library's
     * AppCompatImageView, so the layout must inflate that class or a subclass for the cast in the
     * subclass to succeed.
     */
    public final AppCompatImageView soundImageView;
    /**
     * spaceView is a Space widget, which draws nothing; it is kept as a field so code holding the
     * binding can reach it like the other views.
     */
    public final Space spaceView;
    public final TextView totalRepetitionsLabelTextView;
    public final TextView totalRepetitionsTextView;
    public final TextView totalTimeLabelTextView;
    public final TextView totalTimeTextView;
    public final TextView trainingSeriesLabelTextView;
    public final TextView trainingSeriesTextView;
    public final AppCompatImageView vibrationsImageView;
    // variables
    protected TimedTrainingSession viewModel;

    /**
     * Each view is assigned once and exposed as a final field. The argument order must match the
     * subclass's call exactly, because many arguments share a type and a swap still compiles.
     * localFieldCount sizes the observable slots a subclass may register.
     */
    protected TrainingTimerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView breakLabelTextView, ProgressBar breakProgressBar, TextView breakTextView, Button finishButton
        , Button pauseButton, ProgressBar elapsedProgressBar, Button saveButton
        , TextView repetitionLabelTextView, TextView repetitionTextView, ProgressBar totalProgressBar, Button doNotSaveButton
        , AppCompatImageView soundImageView, Space spaceView
        , TextView totalRepetitionsLabelTextView, TextView totalRepetitionsTextView, TextView totalTimeLabelTextView
        , TextView totalTimeTextView, TextView trainingSeriesLabelTextView, TextView trainingSeriesTextView
        , AppCompatImageView vibrationsImageView
    ) {
        // Java requires the super call first, so ViewDataBinding receives root and localFieldCount
        // before any field below is set.
        super(bindingComponent, root, localFieldCount);
        // Each line copies a parameter into the field of the same name; since the fields are
        // final, leaving one out would not compile.
        this.breakLabelTextView = breakLabelTextView;
        this.breakProgressBar = breakProgressBar;
        this.breakTextView = breakTextView;
        this.finishButton = finishButton;
        this.pauseButton = pauseButton;
        this.elapsedProgressBar = elapsedProgressBar;
        this.saveButton = saveButton;
        this.repetitionLabelTextView = repetitionLabelTextView;
        this.repetitionTextView = repetitionTextView;
        this.totalProgressBar = totalProgressBar;
        this.doNotSaveButton = doNotSaveButton;
        this.soundImageView = soundImageView;
        this.spaceView = spaceView;
        this.totalRepetitionsLabelTextView = totalRepetitionsLabelTextView;
        this.totalRepetitionsTextView = totalRepetitionsTextView;
        this.totalTimeLabelTextView = totalTimeLabelTextView;
        this.totalTimeTextView = totalTimeTextView;
        this.trainingSeriesLabelTextView = trainingSeriesLabelTextView;
        this.trainingSeriesTextView = trainingSeriesTextView;
        this.vibrationsImageView = vibrationsImageView;
    }
    /**
     * Implementations store the model and request a rebind so the views reflect it.
     */
    public abstract void setViewModel(TimedTrainingSession viewModel);
}
