package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableLong;
import android.os.Bundle;
import android.util.Log;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.binding.TrainingBinding_;
import com.teldelix.pyramidtraining.model.ISeries;
import com.teldelix.pyramidtraining.viewmodel.TimedTrainingSession;
import com.teldelix.pyramidtraining.viewmodel.TrainingSession;

/**
 * Timed training session
 */
@SuppressLint("Registered")
public class TrainingActivity extends BaseTrainingActivity {

    /**
     * With saved state, the serialized session is resumed. Without it, a new timed session is
     * built from the intent's series.
     */
    @Override protected void restoreTraining(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            viewModel = (TrainingSession) savedInstanceState.getSerializable("com.example.pyramidtraining.TRAINING_VIEW_MODEL");

            // A running session is advanced by the time spent away. Only whole seconds are
            // subtracted: with 63,500 ms elapsed, the break shrinks by 63 s.
            if (!viewModel.paused.b()) {
                long lastTimeWhenAppWasInForeground = savedInstanceState.getLong("com.example.pyramidtraining.SAVE_INSTANCE_TIME");
                long now = System.currentTimeMillis();
                long deltaMs = now - lastTimeWhenAppWasInForeground;
                reduceBreakTime((int) (deltaMs / 1000L));
            }
        } else {
            Intent intent = getIntent();
            if (!intent.hasExtra("com.example.pyramidtraining.TRAINING")) {
                // The activity cannot run without a series, so it fails fast instead of building
                // an empty session.
                throw new UnsupportedOperationException("TrainingActivity started without any training series provided");
            }
            ISeries training = (ISeries) intent.getSerializableExtra("com.example.pyramidtraining.TRAINING");

            viewModel = new TimedTrainingSession(training);
            // Announces the first repetition immediately. The callback below announces each later
            // one when the countdown reaches zero.
            alertRepetition(viewModel.currentRepetition.b());

            viewModel.remainingSeconds.a(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (((ObservableLong) sender).get() == 0) {
                        alertRepetition(viewModel.currentRepetition.b());
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A set BREAK_COMPLETE extra makes the activity close before any session is built.
        if (intent.getBooleanExtra("com.example.pyramidtraining.BREAK_COMPLETE", false)) {
            Log.w("TrainingActivity", "Application was killed during training, so closing activity");
            finish();
            return;
        }
        // restoreTraining may call alertRepetition, so it runs between applying the settings
        // volume and restoring the system volume.
        applySettingsVolume();

        restoreTraining(savedInstanceState);

        loadFragments();

        TrainingBinding_ trainingBinding = DataBindingUtil.setContentView(this, R.layout.activity_training);
        // The cast requires the restored session to be a TimedTrainingSession. The binding must
        // come after restoreTraining has set viewModel.
        trainingBinding.setViewModel((TimedTrainingSession) viewModel);
        trainingBinding.b();

        restoreSystemVolume();
    }
}
