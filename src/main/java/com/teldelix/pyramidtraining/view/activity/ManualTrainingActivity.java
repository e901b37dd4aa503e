/*
 * Runs a training built from a prebuilt SeriesBase passed in the TRAINING extra, wrapped in a
 * PrebuiltTrainingSession. It follows the base class flow. A fresh start plays the opening alert,
 * and a recreation deserializes the session and deducts the seconds since the save unless it is
 * paused. A launch by the break-complete alarm finishes at once, and the continue button restarts
 * the session timer.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableLong;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.binding.ManualTrainingBindingBase;
import com.teldelix.pyramidtraining.model.SeriesBase;
import com.teldelix.pyramidtraining.viewmodel.PrebuiltTrainingSession;
import com.teldelix.pyramidtraining.viewmodel.TrainingSessionBase;

import org.androidannotations.annotations.EActivity;

@SuppressLint({"Registered"})
@EActivity
public class ManualTrainingActivity extends BaseTrainingActivity {

    @Override
    protected void restoreTraining(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            viewModel = (TrainingSessionBase) savedInstanceState.getSerializable("com.teldelix.pyramidtraining.TRAINING_VIEW_MODEL");

            if (!viewModel.paused.get()) {

                long savedTimestamp = savedInstanceState.getLong("com.teldelix.pyramidtraining.SAVE_INSTANCE_TIME");
                // Whole seconds since onSaveInstanceState; 4300 ms deducts 4 s from the break.
                long delay = (System.currentTimeMillis() - savedTimestamp) / 1000;
                reduceBreakTime((int) delay);
            }
        } else {

            Intent intent = getIntent();

            if (!intent.hasExtra("com.teldelix.pyramidtraining.TRAINING")) {
                // Without a series there is nothing to build a session from, so the launch fails.
                throw new UnsupportedOperationException("TrainingActivity started without any training series provided");
            }

            SeriesBase series = (SeriesBase) intent.getSerializableExtra("com.teldelix.pyramidtraining.TRAINING");
            viewModel = new PrebuiltTrainingSession(series);

            // Plays the opening alert for the new session.
            alertRepetition(viewModel.currentRepetition.get());
        }

        // Alerts only when the break countdown reaches exactly 0. onDestroy removes this callback
        // from the session.
        breakEndAlert = new Observable.OnPropertyChangedCallback() {

            @Override
            public void onPropertyChanged(Observable sender, int i) {

                if (((ObservableLong) sender).get() == 0) {

                    alertRepetition(viewModel.currentRepetition.get());
                }
            }
        };
        viewModel.remainingSeconds.addOnPropertyChangedCallback(breakEndAlert);
    }

    public void onContinueTrainingClicked(View view) {
        PrebuiltTrainingSession scheme = ((PrebuiltTrainingSession) viewModel);
        scheme.startTimer(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This extra comes only from the break alarm; a new instance started by it has no session
        // to continue.
        if (getIntent().getBooleanExtra("com.teldelix.pyramidtraining.BREAK_COMPLETE", false)) {
            Log.w("ManualTrainingAct", "Application was killed during training, so closing activity");
            finish();
            return;
        }

        // Alerts must be ready before restoreTraining, which may play the opening alert.
        initSoundAndVibration();

        restoreTraining(savedInstanceState);

        keepScreenOn();

        // Binding before setupToggles makes the toggle views available to it.
        ManualTrainingBindingBase viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_manual_training);
        viewBinding.setViewModel((PrebuiltTrainingSession) viewModel);
        viewBinding.executePendingBindings();

        setupToggles();
    }
}
