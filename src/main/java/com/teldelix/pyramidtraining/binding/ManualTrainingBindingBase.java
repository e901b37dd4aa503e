/*
 * Holds the views of a training-session screen (series and break progress bars, the continue,
 * save, do-not-save, finish and pause-resume buttons, repetition and series counters, and sound
 * and vibration icons) so callers reach them directly instead of looking them up by id. A subclass
 * calls the constructor once with the inflated root and every view. It then implements
 * setViewModel to attach a PrebuiltTrainingSession, which it keeps in the protected viewModel
 * field. All view fields are public and final, so each one refers to the same widget for the life
 * of the binding.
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

import com.teldelix.pyramidtraining.viewmodel.PrebuiltTrainingSession;

/**
 * Base for the training layout binding that exposes its views as final fields, assigned once in
 * the constructor.
 */
public abstract class ManualTrainingBindingBase extends ViewDataBinding {

    /**
     * Fields are public so activity or fragment code can set listeners or texts on them without
     * casting.
     */
    public final TextView breakLabelTextView;
    public final ProgressBar seriesProgressBar;
    public final TextView breakTimeLeftTextView;
    public final Button continueButton;
    public final Button saveButton;
    public final Button finishButton;
    public final Button pauseResumeButton;
    public final TextView repetitionLabelTextView;
    public final TextView currentRepetitionTextView;
    /**
     * breakProgressBar and seriesProgressBar share one type, as do many TextView and Button
     * fields, so nothing at compile time tells them apart.
     */
    public final ProgressBar breakProgressBar;
    public final Button doNotSaveButton;
    public final AppCompatImageView soundImageView;
    public final Space spaceView;
    public final TextView totalRepetitionsLabelTextView;
    public final TextView totalRepetitionsTextView;
    public final TextView trainingSeriesLabelTextView;
    public final TextView trainingSeriesTextView;
    public final AppCompatImageView vibrationsImageView;

    /**
     * Protected so subclasses can read and store the session given to setViewModel.
     */
    protected PrebuiltTrainingSession viewModel;

    /**
     * Subclasses must pass the views in exactly this order. Swapping two arguments of the same
     * type still compiles but binds the wrong view.
     */
    protected ManualTrainingBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount, TextView breakLabelTextView, ProgressBar seriesProgressBar, TextView breakTimeLeftTextView, Button continueButton, Button saveButton, Button finishButton, Button pauseResumeButton, TextView repetitionLabelTextView, TextView currentRepetitionTextView, ProgressBar breakProgressBar, Button doNotSaveButton, AppCompatImageView soundImageView, Space spaceView, TextView totalRepetitionsLabelTextView, TextView totalRepetitionsTextView, TextView trainingSeriesLabelTextView, TextView trainingSeriesTextView, AppCompatImageView vibrationsImageView) {
        // Java requires the super call first; localFieldCount tells ViewDataBinding how many
        // observable fields the subclass will register.
        super(bindingComponent, view, localFieldCount);

        // Every final field must be assigned exactly once here, or the class fails to compile.
        this.breakLabelTextView = breakLabelTextView;
        this.seriesProgressBar = seriesProgressBar;
        this.breakTimeLeftTextView = breakTimeLeftTextView;
        this.continueButton = continueButton;
        this.saveButton = saveButton;
        this.finishButton = finishButton;
        this.pauseResumeButton = pauseResumeButton;
        this.repetitionLabelTextView = repetitionLabelTextView;
        this.currentRepetitionTextView = currentRepetitionTextView;
        this.breakProgressBar = breakProgressBar;
        this.doNotSaveButton = doNotSaveButton;
        this.soundImageView = soundImageView;
        this.spaceView = spaceView;
        this.totalRepetitionsLabelTextView = totalRepetitionsLabelTextView;
        this.totalRepetitionsTextView = totalRepetitionsTextView;
        this.trainingSeriesLabelTextView = trainingSeriesLabelTextView;
        this.trainingSeriesTextView = trainingSeriesTextView;
        this.vibrationsImageView = vibrationsImageView;
    }

    /**
     * Nothing in this base reads viewModel, so how a new session reaches the views depends
     * entirely on the implementation.
     */
    public abstract void setViewModel(PrebuiltTrainingSession viewModel);
}
