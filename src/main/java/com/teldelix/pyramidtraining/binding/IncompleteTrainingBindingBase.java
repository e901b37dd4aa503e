/*
 * Holds the view references and the session field that IncompleteTrainingBinding fills and uses.
 * The constructor passes the binding component, the root and the observable-slot count to
 * ViewDataBinding and stores each view it receives by position. The fields are final and set
 * before any subclass constructor code runs. The model field stays null until a subclass's
 * setModel assigns it.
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

/**
 * Holds the views shared by the layouts of this binding family, plus the bound TrainingModel.
 * Subclasses supply the concrete binding logic.
 */
public abstract class IncompleteTrainingBindingBase extends ViewDataBinding {
  
  // Bound layout fields
  public final TextView breakLabelTextView;
  /**
   * The views from breakProgressBar on are written by IncompleteTrainingBinding's executeBindings.
   * The label text views, soundImageView, spacer and vibrationsImageView are only held and are
   * never written there.
   */
  public final ProgressBar breakProgressBar;
  public final TextView breakTimeLeftTextView;
  public final Button continueButton;
  public final Button saveButton;
  public final Button finalizeButton;
  public final Button finishButton;
  public final Button pauseResumeButton;
  public final TextView repetitionLabelTextView;
  public final TextView currentRepetitionTextView;
  public final ProgressBar seriesProgressBar;
  public final Button doNotSaveButton;
  public final AppCompatImageView soundImageView;
  public final Space spacer;
  public final TextView totalRepetitionsLabelTextView;
  public final TextView totalRepetitionsTextView;
  public final TextView trainingSeriesLabelTextView;
  public final TextView trainingSeriesTextView;
  /**
   * This is the last positional parameter. IncompleteTrainingBinding passes slot 17 for it, the
   * slot its view map gives the vibrations id.
   */
  public final AppCompatImageView vibrationsImageView;





  // Bound variable
  protected com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession model;

  /**
   * Views are passed by position. Swapping two arguments of the same type, such as two Buttons or
   * two TextViews, still compiles but binds the wrong view to the field.
   */
  protected IncompleteTrainingBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , TextView breakLabelTextView, ProgressBar breakProgressBar, TextView breakTimeLeftTextView, Button continueButton, Button saveButton, Button finalizeButton, Button finishButton, Button pauseResumeButton, TextView repetitionLabelTextView, TextView currentRepetitionTextView, ProgressBar seriesProgressBar, Button doNotSaveButton, AppCompatImageView soundImageView, Space spacer, TextView totalRepetitionsLabelTextView, TextView totalRepetitionsTextView, TextView trainingSeriesLabelTextView, TextView trainingSeriesTextView, AppCompatImageView vibrationsImageView
  ) {
    // localFieldCount is passed unchanged to ViewDataBinding. The view fields below are each
    // assigned exactly once here.
    super(bindingComponent, root_, localFieldCount);

    // Bind layout fields
    this.breakLabelTextView = breakLabelTextView;
    // These assignments finish before control returns to the subclass constructor, so the
    // subclass's setTag calls after super can already use every field.
    this.breakProgressBar = breakProgressBar;
    this.breakTimeLeftTextView = breakTimeLeftTextView;
    this.continueButton = continueButton;
    this.saveButton = saveButton;
    this.finalizeButton = finalizeButton;
    this.finishButton = finishButton;
    this.pauseResumeButton = pauseResumeButton;
    this.repetitionLabelTextView = repetitionLabelTextView;
    this.currentRepetitionTextView = currentRepetitionTextView;
    this.seriesProgressBar = seriesProgressBar;
    this.doNotSaveButton = doNotSaveButton;
    this.soundImageView = soundImageView;
    this.spacer = spacer;
    this.totalRepetitionsLabelTextView = totalRepetitionsLabelTextView;
    this.totalRepetitionsTextView = totalRepetitionsTextView;
    this.trainingSeriesLabelTextView = trainingSeriesLabelTextView;
    this.trainingSeriesTextView = trainingSeriesTextView;
    this.vibrationsImageView = vibrationsImageView;
  }
  /**
   * Implementations store the model and update the bound views from it.
   */
  public abstract void setModel(com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession model);
}
