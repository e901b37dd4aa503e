/*
 * Binds SettingsActivity's labels, icons, spinners, switches, explanation texts and duration field
 * to its layout. onCreate makes a private notifier current and registers this instance on it, then
 * lets the parent's onCreate run and restores the earlier notifier. Each setContentView overload
 * installs the content first and then fires the notifier, so onViewChanged looks up all twelve
 * views in the new tree. Nothing is bound until a setContentView call happens.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.teldelix.pyramidtraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SettingsActivity_
    extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It reaches only the listeners that registered while it was the
     * current notifier during onCreate.
     */
    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(activityHelper_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier here stops registrations made after this point,
        // elsewhere, from landing on this activity's helper.
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityHelper_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // All twelve fields are refreshed together on each layout change. Any id missing from the
        // new layout leaves its field null instead of keeping the old view.
        vibrationLabel = provider.internalFindViewById(R.id.vibrations_text_view);
        soundLabel = provider.internalFindViewById(R.id.sound_text_view);
        vibrationIcon = provider.internalFindViewById(R.id.vibrations_image_view);
        soundIcon = provider.internalFindViewById(R.id.sound_image_view);
        soundSpinner = provider.internalFindViewById(R.id.sound_spinner);
        autoPauseSwitch = provider.internalFindViewById(R.id.pause_training_behavior_button);
        autoPauseExplanation = provider.internalFindViewById(R.id.automatic_pause_explanation_text_view);
        soundVolumeSwitch = provider.internalFindViewById(R.id.remember_volume_level_button);
        splashScreenDurationEdit = provider.internalFindViewById(R.id.splash_screen_duration_edit_text);
        repeatSpinner = provider.internalFindViewById(R.id.repeat_training_strategy_spinner);
        volumeButtonsSwitch = provider.internalFindViewById(R.id.interact_behavior_button);
        volumeButtonsExplanation = provider.internalFindViewById(R.id.interact_using_volume_buttons_explanation_text_view);
    }

    @Override
    public <T
        extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
