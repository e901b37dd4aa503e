/*
 * Lets the user set up a training through a data-bound TrainingSetupViewModel. The start button
 * hands the built series to the next activity in a Bundle. The model is created in onCreate, so
 * the click handler depends on onCreate having run.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.binding.TrainingSettingsBindingBase;
import com.teldelix.pyramidtraining.viewmodel.TrainingSetupViewModel;

/**
 * Spawns activities to allow performing training sessions.
 */
@SuppressLint("Registered")
public class TrainingConfigurationActivity extends VolumeControlActivity {
    TrainingSetupViewModel configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrainingSettingsBindingBase settingsBinding = DataBindingUtil.setContentView(this, R.layout.activity_training_configuration);
        // The binding reads and writes this model directly, so its flags reflect the current form
        // state when start is clicked.
        configuration = new TrainingSetupViewModel();
        settingsBinding.setSettings(configuration);
        settingsBinding.executePendingBindings();
    }

    /**
     * Picks the next activity: incomplete training comes first. A complete training goes to the
     * timed activity in timed mode, otherwise to the manual one.
     */
    public void onStartTrainingClicked(View sender) {
        Bundle trainingExtra = new Bundle();
        // The series is built from the model at click time.
        trainingExtra.putSerializable("com.teldelix.pyramidtraining.TRAINING", configuration.getTraining());

        Class nextActivity;

        if (!configuration.completeTraining.get()) {
            nextActivity = IncompleteTrainingActivity_.class;
        } else if (configuration.timedMode.get()) {
            nextActivity = TrainingActivity_.class;
        } else {
            nextActivity = ManualTrainingActivity_.class;
        }

        ProxyActivity.start(this, nextActivity, trainingExtra);
    }
}
