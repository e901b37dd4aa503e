/*
 * Drives ManualTrainingActivity_ through a session in which the user presses Continue to start
 * each break. The break counts down on a Timer and posts view rebinds to the main thread, and
 * Finish leads to saving or discarding. The helpers wrap view lookups, and clicks idle the main
 * looper so posted rebinds land before assertions. Because the countdown follows real time rather
 * than Robolectric's clock, the tests sleep and poll. A finished session is checked through the
 * database rows it writes.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.teldelix.pyramidtraining.PyramidTrainingApplication;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.ExplicitSeries;
import com.teldelix.pyramidtraining.model.SeriesBase;
import com.teldelix.pyramidtraining.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.List;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManualTrainingActivityTest {

    /**
     * The controller is kept so a test can drive pause, stop and destroy itself; activity is the
     * instance it built.
     */
    private ActivityController<ManualTrainingActivity_> controller;
    private ManualTrainingActivity_ activity;

    /**
     * Cleared preferences give every test the default settings. The SettingsStore reached
     * statically through VolumeControlActivity is a separate object that can hold an earlier
     * test's state or be null. Vibrations are switched back on so the 500 ms alert assertions
     * hold.
     */
    @Before
    public void resetPreferences() {
        ((PyramidTrainingApplication) RuntimeEnvironment.getApplication()).getPreferences().edit().clear().commit();
        SettingsStore shared = VolumeControlActivity.getVolumeSettings();
        if (shared != null) {
            shared.setVibrationsEnabled(true);
        }
    }

    /**
     * The series travels as a serializable extra under the TRAINING key. Idling after setup runs
     * the first posted rebind, so the first set is on screen before any assertion.
     */
    private void start(SeriesBase series) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualTrainingActivity_.class)
                .putExtra("com.teldelix.pyramidtraining.TRAINING", series);
        controller = Robolectric.buildActivity(ManualTrainingActivity_.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Polls the Timer-driven session for up to 5 s, running the posted rebinds in between. */
    private void waitForRepetitionOrEnd(String repetition, boolean finished) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s. On timeout it returns silently, leaving the caller's
        // assertions to report the failure.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            // Both the repetition text and the finished flag must match. On the last set the text
            // stays the same while finished flips, so checking the text alone would return too
            // early.
            if (text(R.id.current_repetition_text_view).equals(repetition) && activity.viewModel.finished.get() == finished) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Reads the duration of the most recent vibration from the shadow. The value stays until
     * ShadowVibrator.reset, which is why the test resets between alerts.
     */
    private long alertMillis() {
        return shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds();
    }

    @Test
    public void runsToTheEndAndSaves() throws Exception {
        // A 1 s unscaled break with sets 2 and 3, so the total is 5 repetitions and the break
        // shows 1.
        start(new ExplicitSeries(1, false, "2 3"));

        // The first set shows at once with its alert; only Continue can be used.
        assertEquals("2", text(R.id.current_repetition_text_view));
        assertEquals("5", text(R.id.total_repetitions_text_view));
        assertEquals("1", text(R.id.break_time_left_text_view));
        assertEquals(500, alertMillis());
        assertTrue(enabled(R.id.continue_button));
        assertFalse(enabled(R.id.pause_resume_button));
        assertFalse(enabled(R.id.finish_button));
        // The reset makes the 500 ms checked after the break come from the second set's alert, not
        // the first one's.
        ShadowVibrator.reset();

        click(R.id.continue_button);
        assertFalse(enabled(R.id.continue_button));
        assertTrue(enabled(R.id.pause_resume_button));

        // The break counts down to zero and stops on the last set, with its alert.
        waitForRepetitionOrEnd("3", false);
        // With a 1 s break the second set appears after about a second. It arrives with a fresh
        // 500 ms alert, and Finish becomes usable because this is the last set.
        assertEquals("3", text(R.id.current_repetition_text_view));
        assertEquals(500, alertMillis());
        assertTrue(enabled(R.id.continue_button));
        assertFalse(enabled(R.id.pause_resume_button));
        assertTrue(enabled(R.id.finish_button));

        click(R.id.finish_button);
        // Idling the main looper for a second lets delayed work posted by Finish run before the
        // button visibilities are read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VISIBLE, visibility(R.id.save_button));
        assertEquals(VISIBLE, visibility(R.id.do_not_save_button));
        assertEquals(INVISIBLE, visibility(R.id.finish_button));
        assertEquals(INVISIBLE, visibility(R.id.pause_resume_button));

        click(R.id.save_button);
        // The save dialog is the latest one shown. The title and comment are typed into its fields
        // before its positive button saves and closes the screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.training_title_edit_text)).setText("Push-ups");
        ((EditText) dialog.findViewById(R.id.training_comment_edit_text)).setText("easy");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // Exactly one row proves the save ran once. Its break, scaling, total and sets mirror the
        // ExplicitSeries given to start.
        List<TrainingRecord> records = activity.getDatabaseHelper().getRecordDao().queryForAll();
        assertEquals(1, records.size());
        TrainingRecord record = records.get(0);
        assertEquals("Push-ups", record.getTitle());
        assertEquals("easy", record.getComment());
        assertEquals(1, record.getBreakTimeInSeconds());
        assertFalse(record.isBreakTimeScalable());
        assertEquals(5, record.getTotalRepetitions());
        assertArrayEquals(new int[]{2, 3}, record.getSeries());
        // Drives the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void countdownPausesResumesAndLastBreakFinishes() throws Exception {
        // Scaled: the break after 2 is 1 s, after 4 it grows to 2 s.
        start(new ExplicitSeries(1, true, "2 4"));

        // Continue starts the first break and Pause immediately holds it, which turns the button
        // label into Resume.
        click(R.id.continue_button);
        click(R.id.pause_resume_button);
        assertEquals("Resume", text(R.id.pause_resume_button));
        // 1.5 s is longer than the 1 s break, so a running countdown would have moved on to the
        // set of 4. Still seeing 2 and a break of 1 shows the pause held, with Continue kept off.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("2", text(R.id.current_repetition_text_view));
        assertEquals("1", text(R.id.break_time_left_text_view));
        assertFalse(enabled(R.id.continue_button));

        click(R.id.pause_resume_button);
        assertEquals("Pause", text(R.id.pause_resume_button));
        // After Resume the break runs out and the set of 4 appears with its scaled break of 2 s.
        waitForRepetitionOrEnd("4", false);
        assertEquals("4", text(R.id.current_repetition_text_view));
        assertEquals("2", text(R.id.break_time_left_text_view));

        // Continue on the last set ends the training: the break runs out and Continue stays off.
        click(R.id.continue_button);
        // Continue on the last set starts a break with no next set. The wait therefore looks for
        // finished becoming true while the repetition stays 4.
        waitForRepetitionOrEnd("4", true);
        assertTrue(activity.viewModel.finished.get());
        assertEquals("0", text(R.id.break_time_left_text_view));
        assertFalse(enabled(R.id.continue_button));
        assertFalse(enabled(R.id.pause_resume_button));
        assertTrue(enabled(R.id.finish_button));
    }
}
