/*
 * Drives IncompleteTrainingActivity under Robolectric through its Continue, Finalize, Finish and
 * save buttons, checking the series text, which buttons are enabled and what reaches the database.
 * runBreak clicks Continue, checks the button states during the break, then waits in real time for
 * the 1 s break to end. finalizeTraining opens the confirm dialog and presses one of its buttons.
 * A complete generator shows a pyramid that is fixed once finalized, while an incomplete one adds
 * equal sets until finalized; after finalizing, running the remaining breaks finishes the
 * training.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.database.DatabaseHelper;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.CompleteTrainingGenerator;
import com.teldelix.pyramidtraining.model.IncompleteTrainingGenerator;
import com.teldelix.pyramidtraining.model.TrainingGenerator;
import com.teldelix.pyramidtraining.viewmodel.SeriesTrainingSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncompleteTrainingActivityTest {

    private ActivityController<IncompleteTrainingActivity_> controller;
    private IncompleteTrainingActivity_ activity;

    @After
    public void tearDown() {
        // Destroying releases the activity's database helper (OpenHelperManager is static).
        controller.pause().stop().destroy();
        // Stops the timer even when a test ended in the middle of a break.
        activity.viewModel.stopTimer();
    }

    private void start(TrainingGenerator generator) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncompleteTrainingActivity_.class)
                .putExtra("com.teldelix.pyramidtraining.TRAINING", generator);
        controller = Robolectric.buildActivity(IncompleteTrainingActivity_.class, intent).setup();
        activity = controller.get();
        // Idles so work posted during setup is applied before the first assertion.
        ShadowLooper.idleMainLooper();
    }

    private SeriesTrainingSession session() {
        return (SeriesTrainingSession) activity.viewModel;
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private String series() {
        return ((TextView) activity.findViewById(R.id.training_series_text_view)).getText().toString().trim();
    }

    /** Clicks Continue and waits (real time, 1 s break) until the break is over. */
    private void runBreak() throws InterruptedException {
        button(R.id.continue_button).performClick();
        ShadowLooper.idleMainLooper();
        // During a break Continue and Finalize are disabled and only Pause/Resume is enabled.
        assertFalse(button(R.id.continue_button).isEnabled());
        assertFalse(button(R.id.finalize_button).isEnabled());
        assertTrue(button(R.id.pause_resume_button).isEnabled());
        // A 15 s limit for a 1 s break, so a hung timer fails the test instead of blocking it.
        long deadline = System.currentTimeMillis() + 15000;
        while (session().timerRunning.get()) {
            if (System.currentTimeMillis() > deadline) {
                fail("break did not end");
            }
            Thread.sleep(50);
        }
        // Margin for the timer thread to finish its stopTimer() before the next Continue.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    private void finalizeTraining(int which) {
        button(R.id.finalize_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pyramidRunsToTheEndAndSaves() throws Exception {
        // Complete generator with 1 s breaks: the first set is 2 and Finish stays disabled until
        // the training can end.
        start(new CompleteTrainingGenerator(1, false, 2));
        assertEquals("2", series());
        assertFalse(button(R.id.finish_button).isEnabled());

        runBreak();
        // One break later the text reads "2 4 2"; finalizing at this point keeps it there and
        // shows the series progress bar.
        assertEquals("2 4 2", series());
        finalizeTraining(DialogInterface.BUTTON_POSITIVE);
        assertFalse(button(R.id.finalize_button).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.series_progress_bar).getVisibility());

        runBreak();
        assertEquals("2 4 2", series());
        // At the last set Finish becomes enabled; one more break ends the training and disables
        // Continue.
        assertTrue(button(R.id.finish_button).isEnabled());
        runBreak();
        assertTrue(session().finished.get());
        assertFalse(button(R.id.continue_button).isEnabled());

        button(R.id.finish_button).performClick();
        // Advances the main looper's clock by a second so work posted with a delay after Finish
        // runs and the save buttons show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, button(R.id.save_button).getVisibility());
        assertEquals(View.VISIBLE, button(R.id.do_not_save_button).getVisibility());

        button(R.id.save_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.training_title_edit_text)).setText("Incomplete pyramid");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Saving with a title finishes the activity.
        assertTrue(activity.isFinishing());

        // Takes the shared helper only to read back the saved row, then releases it so the
        // reference count returns to where it was.
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        List<TrainingRecord> records = helper.getRecordDao().queryForEq("title", "Incomplete pyramid");
        OpenHelperManager.releaseHelper();
        assertEquals(1, records.size());
        assertArrayEquals(new int[]{2, 4, 2}, records.get(0).getSeries());
        // 8 is the sum 2 + 4 + 2.
        assertEquals(8, records.get(0).getTotalRepetitions());
    }

    @Test
    public void flatGrowsByOneSetUntilFinalizedThenEndsWithDoNotSave() throws Exception {
        // Incomplete generator with sets of 3; the series progress bar stays hidden while the
        // length is open.
        start(new IncompleteTrainingGenerator(1, 3));
        View seriesBar = activity.findViewById(R.id.series_progress_bar);
        assertEquals("3", series());
        assertEquals(View.INVISIBLE, seriesBar.getVisibility());

        // No keeps the training open and growing.
        finalizeTraining(DialogInterface.BUTTON_NEGATIVE);
        // Answering No leaves finalized false and Finalize still enabled.
        assertFalse(session().finalized.get());
        assertTrue(button(R.id.finalize_button).isEnabled());
        runBreak();
        runBreak();
        assertEquals("3 3 3", series());
        assertEquals(View.INVISIBLE, seriesBar.getVisibility());

        // Finalized on the last set of the flat series: Finish is enabled at once, one more break ends it.
        finalizeTraining(DialogInterface.BUTTON_POSITIVE);
        assertTrue(button(R.id.finish_button).isEnabled());
        assertTrue(button(R.id.continue_button).isEnabled());
        assertEquals(View.VISIBLE, seriesBar.getVisibility());
        runBreak();
        assertTrue(session().finished.get());
        assertEquals("3 3 3", series());
        // 9 is three sets of 3.
        assertEquals("9", ((TextView) activity.findViewById(R.id.total_repetitions_text_view)).getText().toString());

        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        // Row count taken before Finish, to show that Do not save writes nothing.
        long stored = helper.getRecordDao().countOf();
        button(R.id.finish_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        button(R.id.do_not_save_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(stored, helper.getRecordDao().countOf());
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void continueStaysDisabledAtTheCapUntilFinalized() {
        start(new CompleteTrainingGenerator(1, false, 2));
        button(R.id.finalize_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must show the finalize question string; it is then answered No.
        assertEquals(activity.getString(R.string.finalize_training_question),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A repetition count far above any cap leaves Continue disabled while Finalize is still
        // offered; finalizing then enables Continue and disables Finalize.
        session().repetitionCount.set(999);
        ShadowLooper.idleMainLooper();
        assertFalse(button(R.id.continue_button).isEnabled());
        assertTrue(button(R.id.finalize_button).isEnabled());

        finalizeTraining(DialogInterface.BUTTON_POSITIVE);
        assertTrue(button(R.id.continue_button).isEnabled());
        assertFalse(button(R.id.finalize_button).isEnabled());
    }
}
