/*
 * Binds ManualTrainingActivity's detail text, toggles and buttons to its layout. onCreate swaps in
 * a private notifier, registers this instance on it, runs the parent's onCreate and then
 * reinstates the earlier notifier. From then on, every setContentView overload notifies the helper
 * after the content is set. That calls onViewChanged to look up all seven views again in the new
 * view tree.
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
public final class ManualTrainingActivity_
    extends ManualTrainingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectViews goes to whichever notifier is current, so this swap has to
        // come first. Otherwise the listener would join another helper and never hear this
        // activity's layout changes.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(activityHelper_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has installed the layout. Otherwise the lookups in
        // onViewChanged would search the previous view tree, or an empty one.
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
        // Every field is reassigned on each layout change. A view id absent from the new layout
        // yields null rather than keeping the old reference.
        detailsText = provider.internalFindViewById(R.id.training_series_text_view);
        vibrationToggle = provider.internalFindViewById(R.id.vibrations_image_view);
        soundToggle = provider.internalFindViewById(R.id.sound_image_view);
        pauseResumeButton = provider.internalFindViewById(R.id.pause_resume_button);
        finishButton = provider.internalFindViewById(R.id.finish_button);
        doNotSaveButton = provider.internalFindViewById(R.id.do_not_save_button);
        saveButton = provider.internalFindViewById(R.id.save_button);
    }

    @Override
    public <T
        extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
