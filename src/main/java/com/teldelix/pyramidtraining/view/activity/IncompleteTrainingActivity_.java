/*
 * Fills IncompleteTrainingActivity's view fields from its layout. During onCreate a private
 * notifier is made current, this instance registers itself on it as a listener, and the previous
 * notifier is put back once the parent's onCreate returns. Each setContentView overload installs
 * the layout first and then fires the notifier. That runs onViewChanged, which looks up the seven
 * views by id. Until some setContentView call runs, the fields are unset.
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
public final class IncompleteTrainingActivity_
    extends IncompleteTrainingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier. Each setContentView
     * overload fires it, so those listeners see the newly installed layout.
     */
    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before super.onCreate so that injectViews, and any registration during the
        // parent's onCreate, attach to this instance's helper. The returned notifier is restored
        // afterwards so that later registrations do not land here.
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
        // A lookup returns null when the id is missing from the layout just installed, so any of
        // these fields can end up null after a layout without that view.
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
