/*
 * Checks a prebuilt session built from an explicit series: the counters it starts with, that
 * resume() alone starts no countdown, and that a single-set series counts as started at once.
 */
package com.teldelix.pyramidtraining.viewmodel;

import com.teldelix.pyramidtraining.model.ExplicitSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrebuiltTrainingSessionTest {

    @Test
    public void resumeStartsNoBreakBeforeContinueAndSingleSetIsLastAtOnce() throws Exception {
        // The break is 1 s and the sets are 2 and 3, so both counters begin at the first set's 2.
        PrebuiltTrainingSession session = new PrebuiltTrainingSession(new ExplicitSeries(1, false, "2 3"));
        assertEquals(2, session.currentRepetition.get());
        assertEquals(2, session.completedRepetitions.get());
        assertFalse(session.started.get());

        // onResume calls resume(): without a running countdown it must not start one.
        session.resume();
        assertFalse(session.timerRunning.get());
        assertFalse(session.canStart());
        // This is long enough for a one-second countdown to end, so the unchanged repetition and
        // the still full 1 s show that none ran.
        Thread.sleep(1300);
        assertEquals(2, session.currentRepetition.get());
        assertEquals(1, session.remainingSeconds.get());

        // A one-set series is at its last set at once, so Finish is available from the start.
        PrebuiltTrainingSession single = new PrebuiltTrainingSession(new ExplicitSeries(1, false, "5"));
        assertTrue(single.started.get());
        assertFalse(single.finished.get());
        assertEquals(5, single.totalRepetitions.get());
    }
}
