/*
 * Binds TrainingActivity's series text, sound and vibration toggles and control buttons to its
 * layout. A private notifier is current while the parent's onCreate runs. This instance registers
 * on it first, and the prior notifier is put back afterwards. Each setContentView overload calls
 * through to super and then fires the notifier, which runs onViewChanged to look up the seven
 * views by id.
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
public final class TrainingActivity_
    extends TrainingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before injectViews and super.onCreate so that both register on this
        // instance's helper. The returned notifier is kept so it can be reinstated.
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
        // Fired after super has installed the layout, so the lookups that follow find views in the
        // new tree.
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
        // A lookup returns null for an id the installed layout does not contain. Until the first
        // setContentView, every field stays unassigned.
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
