/*
 * Holds the observable state that the session subclasses drive and views bind to, and it survives
 * Java serialization. stepIndex starts at -1 so that a subclass's first advance lands on index 0;
 * subclasses move it, then call renderSeries and set the break fields. The Timer is transient, so
 * a restored session has none until startTimer creates one.
 */
package com.teldelix.pyramidtraining.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.j256.ormlite.dao.Dao;
import com.teldelix.pyramidtraining.database.TrainingRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Timer;

/**
 * Base class for tracking states of in-progress training and allowing modification of training flow.
 */
public abstract class TrainingSessionBase implements Serializable {

    public final ObservableBoolean started = new ObservableBoolean();
    /**
     * Current series state, to be displayed in Html field. A Spanned does not serialize, so
     * readObject rebuilds it from seriesSource.
     */
    public transient ObservableField<Spanned> seriesHtml = new ObservableField<>();
    private String seriesSource;
    public final ObservableInt currentRepetition = new ObservableInt();
    public final ObservableInt completedRepetitions = new ObservableInt();
    public final ObservableInt totalRepetitions = new ObservableInt();
    public final ObservableLong remainingSeconds = new ObservableLong();
    public final ObservableLong breakTime = new ObservableLong();
    public final ObservableBoolean paused = new ObservableBoolean();
    public final ObservableBoolean finished = new ObservableBoolean();
    transient Timer timer;
    int stepIndex = -1;

    /**
     * Pauses or resumes timer.
     */
    public void onToggleClick(View view) {
        // Pausing stops the timer but leaves remainingSeconds and the subclass's running flag as
        // they are, so resume can restart the same countdown; view may be null, as toggleTimer
        // passes it.
        if (paused.get()) {
            paused.set(false);
            resume();
        } else {
            paused.set(true);
            stopTimer();
        }
    }

    public abstract void resume();

    public abstract void toggleTimer();

    public abstract void saveRecord(String title, String comment, Dao<TrainingRecord, Integer> trainingRecordsDao) throws SQLException;

    void renderSeries(int[] series) {
        // Writes each value followed by a space and wraps the value at stepIndex in bold and
        // underline tags: 1 2 1 at index 1 becomes "1 <B><U>2</U></B> 1 ".
        final StringBuilder seriesBuilder = new StringBuilder(series.length * 3);
        for (int i = 0; i < series.length; ++i) {
            if (i == stepIndex) {
                seriesBuilder.append("<B><U>").append(series[i]).append("</U></B>");
            } else {
                seriesBuilder.append(series[i]);
            }
            seriesBuilder.append(' ');
        }
        seriesSource = seriesBuilder.toString();
        seriesHtml.set(Html.fromHtml(seriesSource));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Field initializers do not run during deserialization, so the transient seriesHtml would
        // be null; it is rebuilt from the saved markup string.
        seriesHtml = new ObservableField<>(seriesSource == null ? null : Html.fromHtml(seriesSource));
    }

    public boolean canStart() {
        return !paused.get() && !finished.get();
    }

    public void stopTimer() {
        // The cancelled timer stays referenced; startTimer replaces it rather than reusing it.
        if (timer != null) {
            timer.cancel();
        }
    }
}
