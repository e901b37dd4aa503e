/*
 * Runs a training generated from a TrainingGenerator passed in the TRAINING extra. The first
 * creation builds a SeriesTrainingSession and plays the opening alert. A recreation deserializes
 * the session and, unless it is paused, deducts the seconds since the save. onCreate closes at
 * once when started by the break-complete alarm. Otherwise it prepares alerts, restores the
 * session, keeps the screen on and binds the session to the layout. The continue and finalize
 * buttons drive the session, and finalizing asks for confirmation first.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableLong;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.binding.IncompleteTrainingBindingBase;
import com.teldelix.pyramidtraining.model.TrainingGenerator;
import com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession;
import com.teldelix.pyramidtraining.viewmodel.TrainingSessionBase;

import org.androidannotations.annotations.EActivity;

@SuppressLint({"Registered"})
@EActivity
public class IncompleteTrainingActivity extends BaseTrainingActivity {

    @Override
    protected void restoreTraining(Bundle savedInstanceState) {

        // A restored session plays no start alert. Both a restored and a new session get the
        // zero-seconds callback below.
        if (savedInstanceState != null) {

            viewModel = (TrainingSessionBase) savedInstanceState.getSerializable("com.teldelix.pyramidtraining.TRAINING_VIEW_MODEL");

            if (!viewModel.paused.get()) {

                long savedTimestamp = savedInstanceState.getLong("com.teldelix.pyramidtraining.SAVE_INSTANCE_TIME");
                // Integer division truncates: a save 9800 ms ago deducts 9 s.
                long delay = (System.currentTimeMillis() - savedTimestamp) / 1000;
                reduceBreakTime((int) delay);
            }
        } else {

            Intent intent = getIntent();

            if (!intent.hasExtra("com.teldelix.pyramidtraining.TRAINING")) {
                // A fresh start without a training series cannot build a session, so it fails
                // immediately.
                throw new UnsupportedOperationException("TrainingActivity started without any training series provided");
            }

            TrainingGenerator series = (TrainingGenerator) intent.getSerializableExtra("com.teldelix.pyramidtraining.TRAINING");
            viewModel = new SeriesTrainingSession(series);

            // Alerts the first set as soon as the new session exists.
            alertRepetition(viewModel.currentRepetition.get());
        }

        // Runs on every change of remainingSeconds but alerts only when it reaches 0.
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
        SeriesTrainingSession scheme = ((SeriesTrainingSession) viewModel);
        scheme.startTimer(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only scheduleBreakAlarm sets this extra. Seeing it in onCreate means the alarm started a
        // new instance with no session to continue, so the activity closes before any setup.
        if (getIntent().getBooleanExtra("com.teldelix.pyramidtraining.BREAK_COMPLETE", false)) {
            Log.w("IncompleteTrainingAct", "Application was killed during training, so closing activity");
            finish();
            return;
        }

        // Comes before restoreTraining because a fresh session plays its opening alert there.
        initSoundAndVibration();

        restoreTraining(savedInstanceState);

        // keepScreenOn reads viewModel, so it must follow restoreTraining.
        keepScreenOn();

        IncompleteTrainingBindingBase viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_incomplete_training);
        viewBinding.setModel((SeriesTrainingSession) viewModel);
        viewBinding.executePendingBindings();

        // Runs after setContentView because the toggles are views from the bound layout.
        setupToggles();
    }

    public void onFinalizeTrainingClicked(View view) {

        // Asks for confirmation before finalizeTraining is applied.
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.finalize_training)
                .setMessage(R.string.finalize_training_question)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ((SeriesTrainingSession) viewModel).finalizeTraining();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // ignore
                    }
                })
                .show();
    }
}
