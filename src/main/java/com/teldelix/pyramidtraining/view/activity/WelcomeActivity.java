/*
 * Welcome screen that opens the app's other screens from its button handlers and animates its own
 * content. On creation it shows the start layout, wires a tap handler on the image, and posts a
 * short delayed task that morphs the root layout into the constraints of the welcome layout. The
 * tap handler spins the image in a random direction and keeps the last ten tap times to detect
 * rapid tapping.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.teldelix.pyramidtraining.R;

import java.util.LinkedList;
import java.util.Random;

@SuppressLint("Registered")
public class WelcomeActivity extends VolumeControlActivity {

    /**
     * Root view that the delayed constraint set is applied to and that the transition animates.
     */
    ConstraintLayout rootLayout;

    AppCompatImageView animatedImage;

    /**
     * Sliding window of the most recent tap timestamps in milliseconds; once full, its first entry
     * is the oldest of the last ten taps.
     */
    private BoundedList<Long> clickTimes = new BoundedList<>(10);

    /**
     * Attaches the tap handler only when animatedImage is non-null, but schedules the layout
     * transition in every case.
     */
    private void saveSystemVolume() {
        if(animatedImage != null) {
            animatedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTimes.add(System.currentTimeMillis());
                    // Warn when the image is tapped 10 times within 3 seconds
                    if(clickTimes.size() == 10) {
                        // Time span across ten taps; for example, a first tap at 1000 ms and a
                        // last at 3500 ms give 2500, under 3000, so the warning shows. Clearing
                        // means ten fresh taps are needed before it can show again. Otherwise the
                        // full list keeps sliding, and each later tap is measured against the new
                        // oldest one.
                        if(clickTimes.getLast()-clickTimes.getFirst() < 3000) {
                            clickTimes.clear();
                            Toast.makeText(getBaseContext(), getString(R.string.epilepsy_warning), Toast.LENGTH_SHORT).show();
                        }
                    }

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setInterpolator(new BounceInterpolator());
                    float fromDegree = 0;
                    float toDegree = 360;
                    // Swapping the endpoints makes the 1000 ms turn run counter-clockwise half the
                    // time.
                    if (new Random().nextBoolean()) {
                        float temp = fromDegree;
                        fromDegree = toDegree;
                        toDegree = temp;
                    }
                    RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    // Keeps the final rotation applied after the animation ends instead of
                    // snapping back.
                    rotateAnimation.setFillAfter(true);
                    animationSet.addAnimation(rotateAnimation);
                    animatedImage.startAnimation(animationSet);
                }
            });
        }

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs about 50 ms after onCreate posted it, by which time the start layout
                    // has already been set as content.
                    Point size = new Point();
                    WelcomeActivity.this.getWindowManager().getDefaultDisplay().getSize(size);

                    // The buttons panel gets a third of the display width in pixels; for example,
                    // 1080 px gives 360.
                    int width = size.x / 3;

                    android.support.constraint.ConstraintSet set = new android.support.constraint.ConstraintSet();
                    // Takes constraints from activity_welcome rather than the start layout on
                    // screen, which is what makes applying them change the layout.
                    set.clone(getApplicationContext(), R.layout.activity_welcome);
                    set.constrainWidth(R.id.buttons_layout_landscape, width);

                    Transition transition = new AutoTransition();
                    transition.setDuration(500);

                    // Must come before applyTo so the constraint changes are captured and animated
                    // over 500 ms.
                    TransitionManager.beginDelayedTransition(rootLayout, transition);
                    set.applyTo(rootLayout);
                }
            }, 50);
    }

    public void onAboutPyramidClicked(View view) {
        Intent intent = new Intent(this, InformationActivity_.class);
        // The information screen receives the string resource ID of the HTML text to show, not the
        // text itself.
        intent.putExtra("com.teldelix.pyramidtraining.RESOURCE_ID", R.string.about_pyramid_content_html);
        startActivity(intent);
    }

    public void onAboutTrainingClicked(View view) {
        Intent intent = new Intent(this, InformationActivity_.class);
        intent.putExtra("com.teldelix.pyramidtraining.RESOURCE_ID", R.string.about_training_content_html);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_start);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        saveSystemVolume();
    }

    public void onHistoryClicked(View view) {
        Intent intent = new Intent(this, TrainingHistoryActivity_.class);
        startActivity(intent);
    }
    public void onSettingsClicked(View view) {
        Intent intent = new Intent(this, SettingsActivity_.class);
        startActivity(intent);
    }

    public void onStartClicked(View view) {
        Intent intent = new Intent(this, TrainingConfigurationActivity_.class);
        startActivity(intent);
    }

    // List that drops its oldest element once it grows beyond the capacity
    public class BoundedList<E> extends LinkedList<E> {
        private int capacity;

        BoundedList(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Appends at the tail and, when that pushes size past capacity, removes the head; with
         * capacity 10 the eleventh add leaves the latest ten. Always returns true.
         */
        @Override
        public boolean add(E element) {
            super.add(element);
            if (size() > capacity) {
                remove();
            }
            return true;
        }
    }
}
