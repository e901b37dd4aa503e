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
    public final ProgressBar breakProgressBar;
    public final TextView breakTextView;
    public final Button nextButton;
    public final Button pauseButton;
    public final ProgressBar repetitionProgressBar;
    public final Button previousButton;
    public final TextView repetitionLabelTextView;
    public final TextView repetitionTextView;
    public final ProgressBar totalProgressBar;
    public final Button resetButton;
    public final AppCompatImageView soundImageView;
    public final Space spaceView;
    public final TextView totalRepetitionsLabelTextView;
    public final TextView totalRepetitionsTextView;
    public final TextView trainingSeriesLabelTextView;
    public final TextView seriesTextView;
    public final TextView seriesCountTextView;
    public final TextView timeTextView;
    public final AppCompatImageView vibrationsImageView;
    // variables
    protected TimedTrainingSession viewModel;

    /**
     * Each view is assigned once and exposed as a final field. The argument order must match the
     * subclass's call exactly, because many arguments share a type and a swap still compiles.
     * localFieldCount sizes the observable slots a subclass may register.
     */
    protected TrainingTimerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView breakLabelTextView, ProgressBar breakProgressBar, TextView breakTextView, Button nextButton
        , Button pauseButton, ProgressBar repetitionProgressBar, Button previousButton
        , TextView repetitionLabelTextView, TextView repetitionTextView, ProgressBar totalProgressBar, Button resetButton
        , AppCompatImageView soundImageView, Space spaceView
        , TextView totalRepetitionsLabelTextView, TextView totalRepetitionsTextView, TextView trainingSeriesLabelTextView
        , TextView seriesTextView, TextView seriesCountTextView, TextView timeTextView
        , AppCompatImageView vibrationsImageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.breakLabelTextView = breakLabelTextView;
        this.breakProgressBar = breakProgressBar;
        this.breakTextView = breakTextView;
        this.nextButton = nextButton;
        this.pauseButton = pauseButton;
        this.repetitionProgressBar = repetitionProgressBar;
        this.previousButton = previousButton;
        this.repetitionLabelTextView = repetitionLabelTextView;
        this.repetitionTextView = repetitionTextView;
        this.totalProgressBar = totalProgressBar;
        this.resetButton = resetButton;
        this.soundImageView = soundImageView;
        this.spaceView = spaceView;
        this.totalRepetitionsLabelTextView = totalRepetitionsLabelTextView;
        this.totalRepetitionsTextView = totalRepetitionsTextView;
        this.trainingSeriesLabelTextView = trainingSeriesLabelTextView;
        this.seriesTextView = seriesTextView;
        this.seriesCountTextView = seriesCountTextView;
        this.timeTextView = timeTextView;
        this.vibrationsImageView = vibrationsImageView;
    }
    /**
     * Implementations store the model and request a rebind so the views reflect it.
     */
    public abstract void setViewModel(TimedTrainingSession viewModel);
}
