/*
 * Runs a session from a generator. While the session is not finalized, each step raises the height
 * by one. finalizeTraining freezes the height, so the remaining steps walk down the generated
 * series to its end. Counting, rendering and the one-second countdown work as in the prebuilt
 * session, except that totalRepetitions is reread from the series at every step.
 */
package com.teldelix.pyramidtraining.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.j256.ormlite.dao.Dao;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.SeriesBase;
import com.teldelix.pyramidtraining.model.TrainingGenerator;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Session driven by a generator. The current series is regenerated from repetitionCount on every
 * access, so it grows while finalized is false.
 */
public class SeriesTrainingSession extends TrainingSessionBase {

    public final ObservableBoolean finalized = new ObservableBoolean();
    public final ObservableBoolean timerRunning = new ObservableBoolean();
    public final ObservableInt repetitionCount = new ObservableInt();
    private TrainingGenerator generator;

    public SeriesTrainingSession(TrainingGenerator generator) {
        this.generator = generator;

        // repetitionCount goes from 0 to 1 here. It must stay within 1 to 999, the heights the
        // complete and incomplete generators accept, or currentSeries throws.
        advance();
    }

    private void advance() {
        ++stepIndex;
        // Before finalizeTraining the height rises with each step, so the generated series stays long
        // enough for stepIndex. For a pyramid with step 2, index 1 reads [2, 4, 2] and gets 4.
        if (!finalized.get()) {
            repetitionCount.set(repetitionCount.get() + 1);
        } else if (stepIndex == currentSeries().getSeriesLength() - 1) {
            started.set(true);
        } else if (stepIndex >= currentSeries().getSeriesLength()) {
            finished.set(true);
            stopTimer();
            return;
        }
        updateCurrentValues();

        renderSeries(currentSeries().getSeries());
        updateBreakTime();
        remainingSeconds.set(breakTime.get());
    }

    private void updateCurrentValues() {
        final int value = currentSeries().getSeries()[stepIndex];
        currentRepetition.set(value);
        completedRepetitions.set(completedRepetitions.get() + value);
        totalRepetitions.set(currentSeries().getTotalRepetitions());
    }

    private void updateBreakTime() {
        breakTime.set(generator.breakTimeFor(currentRepetition.get()));
    }

    /**
     * Builds a new series object on every call; calls within one step agree because
     * repetitionCount does not change between them.
     */
    private SeriesBase currentSeries() {
        return generator.generateTraining(repetitionCount.get());
    }

    @Override
    public void saveRecord(String title, String comment, Dao<TrainingRecord, Integer> dao) throws SQLException {
        final TrainingRecord record = new TrainingRecord(title, comment, generator.getBreakTime(),
                generator.isScalable(), totalRepetitions.get(), currentSeries().getSeries());
        dao.create(record);
    }

    public void startTimer(boolean starting) {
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

    public void finalizeTraining() {
        finalized.set(true);
        // Refires completedRepetitions without changing its value, so views bound to it are
        // redrawn.
        completedRepetitions.notifyChange();
        // With the incomplete generator, the series is as long as its height, so stepIndex is
        // already on the last set and started turns true at once; for a pyramid, this happens only
        // at height 1.
        if (stepIndex >= currentSeries().getSeriesLength() - 1) {
            started.set(true);
        }
    }
}
