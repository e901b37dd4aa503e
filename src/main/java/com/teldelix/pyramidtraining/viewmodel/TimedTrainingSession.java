/*
 * Runs a timed session from a SeriesBase plan. A java.util.Timer counts down a rest for each step,
 * and the session moves to the next step when the countdown reaches zero. The constructor loads a
 * step through advance and then starts the ticker through resume. Each tick updates
 * remainingSeconds and elapsedSeconds on the timer's background thread, and advance marks the
 * session finished once the steps run out.
 */
package com.teldelix.pyramidtraining.viewmodel;

import android.databinding.ObservableLong;
import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.SeriesBase;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

public class TimedTrainingSession extends TrainingSessionBase {
    public final ObservableLong elapsedSeconds = new ObservableLong();

    public final long durationSeconds;
    public final float durationMinutes;

    private SeriesBase plan;

    public TimedTrainingSession(SeriesBase series) {
        plan = series;
        totalRepetitions.set(plan.getTotalRepetitions());

        durationSeconds = plan.getTotalTime();
        // Gives minutes with two truncated decimals. For 150 s: 15000 / 60 = 250, giving 2.5. For
        // 100 s: 10000 / 60 = 166, giving 1.66.
        durationMinutes = durationSeconds * 100l / 60l / 100.0f;

        advance();
        resume();
    }

    private void advance() {
        // finished series -> stop timer
        stepIndex++;
        if (stepIndex == plan.getSeriesLength() - 1)
            started.set(true);
        else if (stepIndex >= plan.getSeriesLength()) {
            finished.set(true);

            stopTimer();

            elapsedSeconds.set(durationSeconds);
            return;
        }

        startRepetition();
        renderSeries(plan.getSeries());
        showNextRest();
        remainingSeconds.set(breakTime.get());
    }

    private void startRepetition() {
        int currentReps = plan.getSeries()[stepIndex];
        currentRepetition.set(currentReps);
        // A step's repetitions count as done as soon as the step starts. For series 1, 2, 3 the
        // total reads 3 while the second step runs.
        completedRepetitions.set(completedRepetitions.get() + currentReps);
    }

    private void showNextRest() {
        breakTime.set(plan.breakTimeFor(currentRepetition.get()));
    }

    @Override
    public void saveRecord(String title, String comments,  Dao<TrainingRecord, Integer> recordsDao) throws SQLException {
        recordsDao.create(new TrainingRecord(
                title, comments,
                plan.getBreakTime(), plan.isScalable(),
                totalRepetitions.get(), plan.getSeries()
        ));
    }

    @Override
    public void resume() {
        if (paused.get() || finished.get())
            return;

        // Cancelling the old timer first keeps only one ticker running when resume is called
        // again.
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The countdown is clamped at zero so it never goes negative. The first tick comes
                // one second after scheduling.
                remainingSeconds.set(Math.max(0, remainingSeconds.get() - 1));
                elapsedSeconds.set(elapsedSeconds.get() + 1);
                if (remainingSeconds.get() == 0)
                    advance();
            }
        }, 1000, 1000);
    }

    @Override
    public void toggleTimer() {
        if (!finished.get())
            onToggleClick((View) null);
    }
}
