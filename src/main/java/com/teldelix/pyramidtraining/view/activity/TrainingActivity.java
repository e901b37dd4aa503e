/*
 * Runs a timed training session. onCreate closes at once when started with BREAK_COMPLETE.
 * Otherwise it prepares sound and vibration, builds or restores the TimedTrainingSession, keeps
 * the screen on and binds the session to the layout. Restoration and the break-end alert share the
 * inherited viewModel and breakEndAlert fields.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableLong;
import android.os.Bundle;
import android.util.Log;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.binding.TrainingTimerBindingBase;
import com.teldelix.pyramidtraining.model.SeriesBase;
import com.teldelix.pyramidtraining.viewmodel.TimedTrainingSession;
import com.teldelix.pyramidtraining.viewmodel.TrainingSessionBase;

/**
 * Timed training session
 */
@SuppressLint("Registered")
public class TrainingActivity extends BaseTrainingActivity {

    /**
     * A saved state takes precedence over the intent. The restored object is later cast to
     * TimedTrainingSession in onCreate, so the saved view model must be of that type.
     */
    @Override protected void restoreTraining(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            viewModel = (TrainingSessionBase) savedInstanceState.getSerializable("com.teldelix.pyramidtraining.TRAINING_VIEW_MODEL");

            // While the session is running, time spent away is taken off the break: restoring
            // 7,900 ms after the save reduces it by 7 seconds, since the division truncates.
            if (!viewModel.paused.get()) {
                long lastTimeWhenAppWasInForeground = savedInstanceState.getLong("com.teldelix.pyramidtraining.SAVE_INSTANCE_TIME");
                long now = System.currentTimeMillis();
                long deltaMs = now - lastTimeWhenAppWasInForeground;
                reduceBreakTime((int) (deltaMs / 1000L));
            }
        } else {
            Intent intent = getIntent();
            if (!intent.hasExtra("com.teldelix.pyramidtraining.TRAINING")) {
                // Without saved state, a training series in the intent is required.
                throw new UnsupportedOperationException("TrainingActivity started without any training series provided");
            }
            SeriesBase training = (SeriesBase) intent.getSerializableExtra("com.teldelix.pyramidtraining.TRAINING");

            viewModel = new TimedTrainingSession(training);
            // Announces the first repetition immediately. The callback below announces each later
            // one when the countdown reaches zero, for a new and a restored session alike.
            alertRepetition(viewModel.currentRepetition.get());
        }

        breakEndAlert = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Runs on every change of remainingSeconds but alerts only when the countdown
                // reaches 0.
                if (((ObservableLong) sender).get() == 0) {
                    alertRepetition(viewModel.currentRepetition.get());
                }
            }
        };
        viewModel.remainingSeconds.addOnPropertyChangedCallback(breakEndAlert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("com.teldelix.pyramidtraining.BREAK_COMPLETE", false)) {
            Log.w("TrainingActivity", "Application was killed during training, so closing activity");
            finish();
            return;
        }
        // restoreTraining may call alertRepetition, so sound and vibration are prepared first.
        initSoundAndVibration();

        restoreTraining(savedInstanceState);

        keepScreenOn();

        TrainingTimerBindingBase trainingBinding = DataBindingUtil.setContentView(this, R.layout.activity_training);
        // This cast holds for sessions built here; a restored session relies on what was saved.
        trainingBinding.setViewModel((TimedTrainingSession) viewModel);
        trainingBinding.executePendingBindings();

        setupToggles();
    }
}
