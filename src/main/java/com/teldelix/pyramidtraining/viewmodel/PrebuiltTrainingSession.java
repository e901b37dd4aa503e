/*
 * Steps through a fixed series one set at a time and counts each break down on a java.util.Timer.
 * advance moves stepIndex, adds the new set to completedRepetitions and resets remainingSeconds to
 * that set's break. The timer task calls advance when the countdown reaches zero and then stops,
 * so each break must be started again through toggleTimer. Observable updates made by the task
 * happen on the timer's thread.
 */
package com.teldelix.pyramidtraining.viewmodel;

import android.databinding.ObservableBoolean;

import com.j256.ormlite.dao.Dao;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.SeriesBase;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

public class PrebuiltTrainingSession extends TrainingSessionBase {

    public final ObservableBoolean timerRunning = new ObservableBoolean();
    private SeriesBase training;

    public PrebuiltTrainingSession(SeriesBase training) {
        this.training = training;
        // Set once, since the series never changes.
        totalRepetitions.set(training.getTotalRepetitions());

        // Moves stepIndex from -1 to 0, so the first set is current and already counted: for 1 2
        // 1, completedRepetitions starts at 1.
        advance();
    }

    private void advance() {
        ++stepIndex;
        // started turns true on the last set; the call after it sets finished and stops the timer
        // without redrawing.
        if (stepIndex == training.getSeriesLength() - 1) {
            started.set(true);
        } else if (stepIndex >= training.getSeriesLength()) {
            finished.set(true);
            stopTimer();
            return;
        }
        updateCurrentRepetition();

        renderSeries(training.getSeries());
        updateBreakTime();
        remainingSeconds.set(breakTime.get());
    }

    private void updateCurrentRepetition() {
        final int value = training.getSeries()[stepIndex];
        currentRepetition.set(value);
        completedRepetitions.set(completedRepetitions.get() + value);
    }

    private void updateBreakTime() {
        breakTime.set(training.breakTimeFor(currentRepetition.get()));
    }

    @Override
    public void saveRecord(String title, String comment, Dao<TrainingRecord, Integer> dao) throws SQLException {
        final TrainingRecord record = new TrainingRecord(title, comment, training.getBreakTime(),
                training.isScalable(), totalRepetitions.get(), training.getSeries());
        dao.create(record);
    }

    public void startTimer(boolean starting) {
        // starting is false only when called from resume, which restarts a countdown that was
        // running when it was paused; remainingSeconds kept its value, so the break continues
        // where it stopped.
        if (!timerRunning.get() && !starting) {
            return;
        }
        if (paused.get()) {
            return;
        }
        if (finished.get()) {
            return;
        }

        timerRunning.set(true);

        // A cancelled Timer cannot be scheduled again, so each start cancels the old one and
        // creates a new one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                remainingSeconds.set(Math.max(0, remainingSeconds.get() - 1));
                if (remainingSeconds.get() == 0) {
                    advance();
                    timerRunning.set(false);
                    stopTimer();
                }
            }
        }, 1000, 1000);
    }

    @Override
    public boolean canStart() {
        return super.canStart() && timerRunning.get();
    }

    @Override
    public void resume() {
        startTimer(false);
    }

    @Override
    public void toggleTimer() {
        if (finished.get()) {
            return;
        }
        if (timerRunning.get()) {
            onToggleClick(null);
        } else {
            startTimer(true);
        }
    }
}
