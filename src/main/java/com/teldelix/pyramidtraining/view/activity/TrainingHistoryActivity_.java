/*
 * Binds TrainingHistoryActivity's history list, filter status icon and query info label to its
 * layout. onCreate makes a private notifier current, registers this instance on it, runs the
 * parent's onCreate and restores the previous notifier. Whenever a setContentView overload
 * installs content, the notifier calls onViewChanged, which looks up the three views in the new
 * tree.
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
public final class TrainingHistoryActivity_
    extends TrainingHistoryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must happen before injectViews. The listener joins whichever notifier is current, and
        // only this instance's helper is fired by its setContentView overloads.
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
        // All three fields are reassigned on each layout change. An id missing from the new layout
        // gives null.
        historyList = provider.internalFindViewById(R.id.training_history_view);
        filtersStatusIcon = provider.internalFindViewById(R.id.filters_status_image_view);
        savedTrainingsLabel = provider.internalFindViewById(R.id.query_info_text_view);
    }

    @Override
    public <T
        extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
