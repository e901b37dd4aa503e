/*
 * Holds the views of the settings screen: switches for interacting with volume buttons, pausing
 * training and remembering the volume level; spinners for the repeat strategy and the sound; an
 * EditText for the splash screen duration; explanation texts; and the divider lines and
 * LinearLayout containers between them. The constructor stores each view once in a public final
 * field. Unlike the other binding bases, it declares no variable and no abstract setter. A
 * subclass therefore only supplies the views and the abstract methods that ViewDataBinding itself
 * requires.
 */
package com.teldelix.pyramidtraining.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Base for the settings layout binding: the views found by id, as final fields named after their
 * ids.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {

    /**
     * alertButtonsLayout is typed as a plain View, so callers get only View methods on it unless
     * they cast.
     */
    public final View alertButtonsLayout;
    public final TextView automaticPauseExplanationTextView;
    /**
     * The seven divider lines are typed as plain View, and their numeric suffixes are the only
     * thing that tells them apart.
     */
    public final View horizontalLine;
    public final View horizontalLine2;
    public final View horizontalLine3;
    public final View horizontalLine4;
    public final View horizontalLine5;
    public final View horizontalLine6;
    public final View horizontalLine7;
    /**
     * interactBehaviorButton, pauseTrainingBehaviorButton and rememberVolumeLevelButton are all
     * SwitchCompat, so a swapped argument still compiles and binds a switch to the wrong setting.
     */
    public final SwitchCompat interactBehaviorButton;
    public final TextView interactUsingVolumeButtonsExplanationTextView;
    /**
     * The six LinearLayout containers are told apart only by their suffixes, so which one holds
     * which setting rows cannot be read from this class.
     */
    public final LinearLayout linearLayout;
    public final LinearLayout linearLayout2;
    public final LinearLayout linearLayout3;
    public final LinearLayout linearLayout4;
    public final LinearLayout linearLayout5;
    public final LinearLayout linearLayout6;
    public final SwitchCompat pauseTrainingBehaviorButton;
    public final SwitchCompat rememberVolumeLevelButton;
    public final Spinner repeatTrainingStrategySpinner;
    public final Spinner soundSpinner;
    public final TextView soundTextView;
    /**
     * Only the raw EditText is exposed; nothing here turns its text into a duration or checks that
     * it is a number.
     */
    public final EditText splashScreenDurationEditText;
    public final TextView vibrationsTextView;

    /**
     * Parameters follow the same alphabetical order as the fields, so the argument at each
     * position fills the field at the same position. Many share View, TextView, LinearLayout or
     * SwitchCompat, so if a caller shifts the arguments by one place, the code still compiles.
     */
    protected SettingsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , View alertButtonsLayout
        , TextView automaticPauseExplanationTextView
        , View horizontalLine
        , View horizontalLine2
        , View horizontalLine3
        , View horizontalLine4
        , View horizontalLine5
        , View horizontalLine6
        , View horizontalLine7
        , SwitchCompat interactBehaviorButton
        , TextView interactUsingVolumeButtonsExplanationTextView
        , LinearLayout linearLayout
        , LinearLayout linearLayout2
        , LinearLayout linearLayout3
        , LinearLayout linearLayout4
        , LinearLayout linearLayout5
        , LinearLayout linearLayout6
        , SwitchCompat pauseTrainingBehaviorButton
        , SwitchCompat rememberVolumeLevelButton
        , Spinner repeatTrainingStrategySpinner
        , Spinner soundSpinner
        , TextView soundTextView
        , EditText splashScreenDurationEditText
        , TextView vibrationsTextView
    ) {
        // The super call must come first in Java; localFieldCount is forwarded to ViewDataBinding
        // unchanged.
        super(bindingComponent, root, localFieldCount);
        // Each final field is assigned exactly once here. Adding a view means adding a field, a
        // parameter in matching order, and one assignment.
        this.alertButtonsLayout = alertButtonsLayout;
        this.automaticPauseExplanationTextView = automaticPauseExplanationTextView;
        this.horizontalLine = horizontalLine;
        this.horizontalLine2 = horizontalLine2;
        this.horizontalLine3 = horizontalLine3;
        this.horizontalLine4 = horizontalLine4;
        this.horizontalLine5 = horizontalLine5;
        this.horizontalLine6 = horizontalLine6;
        this.horizontalLine7 = horizontalLine7;
        this.interactBehaviorButton = interactBehaviorButton;
        this.interactUsingVolumeButtonsExplanationTextView = interactUsingVolumeButtonsExplanationTextView;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.pauseTrainingBehaviorButton = pauseTrainingBehaviorButton;
        this.rememberVolumeLevelButton = rememberVolumeLevelButton;
        this.repeatTrainingStrategySpinner = repeatTrainingStrategySpinner;
        this.soundSpinner = soundSpinner;
        this.soundTextView = soundTextView;
        this.splashScreenDurationEditText = splashScreenDurationEditText;
        this.vibrationsTextView = vibrationsTextView;
    }
}
