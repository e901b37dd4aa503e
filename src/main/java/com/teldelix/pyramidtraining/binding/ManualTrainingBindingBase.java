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

    public final TextView breakLabelTextView;
    public final ProgressBar seriesProgressBar;
    public final TextView seriesLabelTextView;
    public final Button startButton;
    public final Button stopButton;
    public final Button resumeButton;
    public final Button skipButton;
    public final TextView repetitionCountTextView;
    public final TextView totalRepetitionsTextView;
    public final ProgressBar breakProgressBar;
    public final Button finishButton;
    public final AppCompatImageView vibrationImageView;
    public final Space spaceView;
    public final TextView timeLabelTextView;
    public final TextView totalTimeTextView;
    public final TextView breakTimeTextView;
    public final TextView breakCountTextView;
    public final AppCompatImageView soundImageView;

    /**
     * Protected so subclasses can read and store the session given to setViewModel.
     */
    protected PrebuiltTrainingSession viewModel;

    /**
     * Subclasses must pass the views in exactly this order. Swapping two arguments of the same
     * type still compiles but binds the wrong view.
     */
    protected ManualTrainingBindingBase(DataBindingComponent bindingComponent, View view, int localFieldCount, TextView breakLabelTextView, ProgressBar seriesProgressBar, TextView seriesLabelTextView, Button startButton, Button stopButton, Button resumeButton, Button skipButton, TextView repetitionCountTextView, TextView totalRepetitionsTextView, ProgressBar breakProgressBar, Button finishButton, AppCompatImageView vibrationImageView, Space spaceView, TextView timeLabelTextView, TextView totalTimeTextView, TextView breakTimeTextView, TextView breakCountTextView, AppCompatImageView soundImageView) {
        super(bindingComponent, view, localFieldCount);

        this.breakLabelTextView = breakLabelTextView;
        this.seriesProgressBar = seriesProgressBar;
        this.seriesLabelTextView = seriesLabelTextView;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.resumeButton = resumeButton;
        this.skipButton = skipButton;
        this.repetitionCountTextView = repetitionCountTextView;
        this.totalRepetitionsTextView = totalRepetitionsTextView;
        this.breakProgressBar = breakProgressBar;
        this.finishButton = finishButton;
        this.vibrationImageView = vibrationImageView;
        this.spaceView = spaceView;
        this.timeLabelTextView = timeLabelTextView;
        this.totalTimeTextView = totalTimeTextView;
        this.breakTimeTextView = breakTimeTextView;
        this.breakCountTextView = breakCountTextView;
        this.soundImageView = soundImageView;
    }

    public abstract void setViewModel(PrebuiltTrainingSession viewModel);
}
