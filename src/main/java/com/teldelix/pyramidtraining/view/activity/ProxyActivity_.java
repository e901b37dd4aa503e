/*
 * Binds ProxyActivity's countdown text field to its layout. A private notifier is current while
 * the parent's onCreate runs, and this instance registers on it. Whenever a setContentView
 * overload installs content, the notifier calls onViewChanged, which finds the counter view by id.
 * The previous notifier is reinstated after onCreate.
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
public final class ProxyActivity_
    extends ProxyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // Reassigned on every setContentView call. It stays null before the first call, or if the
        // installed layout lacks this id.
        countdownText = provider.internalFindViewById(R.id.counter_text_view);
    }

    @Override
    public <T
        extends View>T internalFindViewById(int id) {
        // Uses the activity's own findViewById, so lookups search the content view currently set.
        return findViewById(id);
    }

}
