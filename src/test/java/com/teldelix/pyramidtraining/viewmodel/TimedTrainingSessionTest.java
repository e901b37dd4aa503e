/*
 * Checks what a timed session derives from an explicit series after one toggle click: the first
 * break shown, the total duration in seconds and minutes, and whether it starts at its last set.
 */
package com.teldelix.pyramidtraining.viewmodel;

import com.teldelix.pyramidtraining.model.ExplicitSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimedTrainingSessionTest {

    private static TimedTrainingSession pausedSession(ExplicitSeries series) {
        TimedTrainingSession session = new TimedTrainingSession(series);
        // The view is null, so these tests need onToggleClick to leave its argument unused.
        session.onToggleClick(null);
        return session;
    }

    @Test
    public void breaksDurationAndLastSetFollowTheSeries() {
        // 2 sets of 50 s: 100 s are 1.66 minutes (truncated, not rounded); Finish waits for set 2
        TimedTrainingSession fixed = pausedSession(new ExplicitSeries(50, false, "1 2"));
        assertEquals(50, fixed.remainingSeconds.get());
        // A break follows every set, the last one too: 50 + 50.
        assertEquals(100, fixed.durationSeconds);
        assertEquals(1.66f, fixed.durationMinutes, 0.0001f);
        assertFalse(fixed.started.get());

        // scaled breaks: 2 s per 2 repetitions, so 2 s after the first set and 4 s after the second
        TimedTrainingSession scaled = pausedSession(new ExplicitSeries(2, true, "2 4"));
        // The first set's break is 2 s, and the total below is 2 + 4.
        assertEquals(2, scaled.remainingSeconds.get());
        assertEquals(6, scaled.durationSeconds);

        // a single set is already the last one: Finish may be pressed at once
        assertTrue(pausedSession(new ExplicitSeries(1, false, "4")).started.get());
    }
}
