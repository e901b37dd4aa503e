package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.teldelix.pyramidtraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * informationText is assigned only in this subclass, so starting the parent class directly leaves
 * it null.
 */
@SuppressLint("Registered")
public final class InformationActivity_
    extends InformationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier activityHelper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectViews must happen while this activity's notifier is current, which
        // is why it precedes super.onCreate.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(activityHelper_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
        // The layout is set after the old notifier is restored; the listener already sits on
        // activityHelper_, so onViewChanged still fires here.
        setContentView(R.layout.activity_information);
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
        informationText = provider.internalFindViewById(R.id.information_view);
        // Called after informationText is assigned, and again on every later layout change, not
        // just once.
        loadInformation();
    }

    @Override
    public <T
        extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
