/*
 * Wraps TrainingConfigurationActivity with the same notifier handling as the other activities but
 * binds no views: it is not a change listener, and injectViews registers nothing. The
 * setContentView overloads still fire the helper, which reaches only listeners that registered
 * while it was current during onCreate.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class TrainingConfigurationActivity_
    extends TrainingConfigurationActivity
    implements HasViews
{

    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(activityHelper_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
    }

    /**
     * Empty because this activity has no views to look up, so this instance never becomes a
     * listener.
     */
    private void injectViews(Bundle savedInstanceState) {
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
    public <T
        extends View>T internalFindViewById(int id) {
        // Still provided for any listener that receives this activity as its view provider.
        return findViewById(id);
    }

}
