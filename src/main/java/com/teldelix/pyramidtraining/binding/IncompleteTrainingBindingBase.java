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
  public final TextView labelText;
  public final ProgressBar progressBar;
  public final TextView statusText;
  public final Button startButton;
  public final Button stopButton;
  public final Button pauseButton;
  public final Button resumeButton;
  public final Button skipButton;
  public final TextView counterText;
  public final TextView totalText;
  public final ProgressBar timerProgressBar;
  public final Button nextButton;
  public final AppCompatImageView iconImage;
  public final Space spacer;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView hintText;
  public final TextView footerText;
  public final AppCompatImageView logoImage;





  // Bound variable
  protected com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession model;

  /**
   * Views are passed by position. Swapping two arguments of the same type, such as two Buttons or
   * two TextViews, still compiles but binds the wrong view to the field.
   */
  protected IncompleteTrainingBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , TextView labelText, ProgressBar progressBar, TextView statusText, Button startButton, Button stopButton, Button pauseButton, Button resumeButton, Button skipButton, TextView counterText, TextView totalText, ProgressBar timerProgressBar, Button nextButton, AppCompatImageView iconImage, Space spacer, TextView titleText, TextView subtitleText, TextView hintText, TextView footerText, AppCompatImageView logoImage
  ) {
    // localFieldCount is passed unchanged to ViewDataBinding. The view fields below are each
    // assigned exactly once here.
    super(bindingComponent, root_, localFieldCount);

    // Bind layout fields
    this.labelText = labelText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.pauseButton = pauseButton;
    this.resumeButton = resumeButton;
    this.skipButton = skipButton;
    this.counterText = counterText;
    this.totalText = totalText;
    this.timerProgressBar = timerProgressBar;
    this.nextButton = nextButton;
    this.iconImage = iconImage;
    this.spacer = spacer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.footerText = footerText;
    this.logoImage = logoImage;
  }
  /**
   * Implementations store the model and update the bound views from it.
   */
  public abstract void setModel(com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession model);
}
