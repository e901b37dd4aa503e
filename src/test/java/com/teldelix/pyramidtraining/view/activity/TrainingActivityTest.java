/*
 * Runs TrainingActivity_, the timed training screen, through whole sessions. The first set is
 * announced, breaks count down on real time, and after the last break the session can be saved to
 * the database or left. Each test starts the activity with an unscaled ExplicitSeries, then sleeps
 * and idles the main looper until the expected state shows. A one-time warm-up launch and an
 * @After teardown keep timing and lifecycle separate between tests.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldelix.pyramidtraining.PyramidTrainingApplication;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.database.DatabaseHelper;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.ExplicitSeries;
import com.teldelix.pyramidtraining.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

    /** The first activity of a run loads its classes for seconds, longer than a 1 s break. */
    private static boolean warmedUp;

    private ActivityController<TrainingActivity_> controller;
    private TrainingActivity_ activity;

    /**
     * Before the first test only, a 60 s training is started and destroyed so class loading does
     * not use up the 1 s breaks the real tests time.
     */
    @Before
    public void resetSettingsAndWarmUp() {
        TrainingConfigurationActivityTest.resetSettings();
        if (!warmedUp) {
            start(new Intent(), 60, "2 3");
            controller.pause().stop().destroy();
            warmedUp = true;
        }
    }

    /**
     * Activities a test already destroyed are skipped; any other is destroyed so no activity
     * outlives its test.
     */
    @After
    public void stopActivity() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Callers may pre-fill the intent with title and comment extras. The series is always unscaled
     * with the given break and set string.
     */
    private void start(Intent intent, int breakSeconds, String series) {
        intent.setClass(RuntimeEnvironment.getApplication(), TrainingActivity_.class)
                .putExtra("com.teldelix.pyramidtraining.TRAINING", new ExplicitSeries(breakSeconds, false, series));
        controller = Robolectric.buildActivity(TrainingActivity_.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The static form takes any root view, so fields inside a dialog can be read through the
     * dialog's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Up to 100 rounds of 50 ms, 5 s in all. The final assertTrue makes a timeout fail the test.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Passes once the break text differs from the given value, which shows the countdown is
     * running.
     */
    private void waitForBreakChange(String before) throws InterruptedException {
        waitFor(() -> !text(R.id.break_time_left_text_view).equals(before));
    }

    /**
     * 1.5 s is longer than a second, so a running countdown would have changed the break text by
     * then.
     */
    private void sleepAndIdle() throws InterruptedException {
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first so a dialog shown through a posted task exists before it is fetched.
     */
    private AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void runsToTheEndAndFinishesWithoutSaving() throws Exception {
        // A 1 s break with sets 2 and 3 gives 5 repetitions. The elapsed bar's max is 2, which it
        // reaches once both breaks are over.
        start(new Intent(), 1, "2 3");
        assertEquals("5", text(R.id.total_repetitions_text_view));
        assertEquals("0.03", text(R.id.total_time_text_view));
        assertEquals(2, ((ProgressBar) activity.findViewById(R.id.elapsed_progress_bar)).getMax());

        // the last set: shown, marked, counted, and Finish enabled
        waitFor(() -> activity.findViewById(R.id.finish_button).isEnabled());
        assertEquals("3", text(R.id.current_repetition_text_view));
        Spanned series = (Spanned) ((TextView) activity.findViewById(R.id.training_series_text_view)).getText();
        // Only the current set is marked: the first bold span covers exactly "3" and the underline
        // starts at the same offset. The series bar counts all 5 repetitions.
        StyleSpan bold = series.getSpans(0, series.length(), StyleSpan.class)[0];
        UnderlineSpan underline = series.getSpans(0, series.length(), UnderlineSpan.class)[0];
        assertEquals("3", series.subSequence(series.getSpanStart(bold), series.getSpanEnd(bold)).toString());
        assertEquals(series.getSpanStart(bold), series.getSpanStart(underline));
        assertEquals(5, ((ProgressBar) activity.findViewById(R.id.series_progress_bar)).getProgress());

        // its break runs out: the training is over
        waitFor(() -> !activity.findViewById(R.id.pause_resume_button).isEnabled());
        // Pause/Resume turning off is the end signal; by then the break reads 0 and the elapsed
        // bar is full.
        assertEquals("0", text(R.id.break_time_left_text_view));
        assertEquals(2, ((ProgressBar) activity.findViewById(R.id.elapsed_progress_bar)).getProgress());

        activity.findViewById(R.id.finish_button).performClick();
        // Idling for a second lets delayed work posted by Finish run before the buttons are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.do_not_save_button).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.finish_button).getVisibility());

        // Save without title and comment extras starts empty; Cancel keeps the screen
        activity.findViewById(R.id.save_button).performClick();
        // The dialog comes from the latest shown, and with no title extra its title field is
        // empty. Cancel must close it without finishing the screen.
        AlertDialog dialog = latestDialog();
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.training_title_edit_text));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // a save that fails says so and keeps the screen
        activity.getDatabaseHelper().getWritableDatabase().execSQL("DROP TABLE trainingrecord");
        // Dropping the record table makes the next save fail. The activity must show the not-saved
        // toast and stay open.
        activity.findViewById(R.id.save_button).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Do-not-save finishes the screen directly, without a dialog.
        activity.findViewById(R.id.do_not_save_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesTheFinishedTraining() throws Exception {
        // The title and comment extras pre-fill the save dialog. The comment edited in the dialog,
        // not the extra, ends up in the stored record.
        start(new Intent().putExtra("com.teldelix.pyramidtraining.TRAINING_TITLE", "Morning")
                .putExtra("com.teldelix.pyramidtraining.TRAINING_COMMENT", "easy"), 1, "2 3");
        waitFor(() -> activity.findViewById(R.id.finish_button).isEnabled());
        activity.findViewById(R.id.finish_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.save_button).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Morning", text(dialog.getWindow().getDecorView(), R.id.training_title_edit_text));
        assertEquals("easy", text(dialog.getWindow().getDecorView(), R.id.training_comment_edit_text));
        ((TextView) dialog.findViewById(R.id.training_comment_edit_text)).setText("hard");
        // A successful save shows the saved toast and finishes the screen.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A separate helper reads the database independently of the finishing activity and is
        // closed after the query.
        DatabaseHelper helper = new DatabaseHelper(activity);
        List<TrainingRecord> records = helper.getRecordDao().queryForAll();
        helper.close();
        assertEquals(1, records.size());
        TrainingRecord record = records.get(0);
        assertEquals("Morning", record.getTitle());
        assertEquals("hard", record.getComment());
        assertEquals(1, record.getBreakTimeInSeconds());
        assertFalse(record.isBreakTimeScalable());
        assertEquals(5, record.getTotalRepetitions());
        assertArrayEquals(new int[]{2, 3}, record.getSeries());
    }

    @Test
    public void pauseHoldsTheBreakUntilResumedAlsoAcrossLeavingTheScreen() throws Exception {
        start(new Intent(), 60, "2 3");
        // The break is paused at once and its text kept. Leaving and returning through pause then
        // resume must not restart the countdown.
        activity.findViewById(R.id.pause_resume_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.resume), text(R.id.pause_resume_button));
        String paused = text(R.id.break_time_left_text_view);
        controller.pause().resume();
        sleepAndIdle();
        assertEquals(paused, text(R.id.break_time_left_text_view));

        activity.findViewById(R.id.pause_resume_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.pause), text(R.id.pause_resume_button));
        // After Resume the break text must change within the 5 s wait.
        waitForBreakChange(paused);
    }

    @Test
    public void backStopsTheTimerAndAsksToLeave() throws Exception {
        start(new Intent(), 60, "2 3");
        // Back opens the leave dialog and holds the countdown while it shows. Negative lets the
        // countdown run again.
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        String stopped = text(R.id.break_time_left_text_view);
        sleepAndIdle();
        assertEquals(stopped, text(R.id.break_time_left_text_view));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        waitForBreakChange(stopped);

        activity.onBackPressed();
        dialog = latestDialog();
        stopped = text(R.id.break_time_left_text_view);
        // Cancelling the dialog without a button also lets the countdown run again and keeps the
        // screen.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        waitForBreakChange(stopped);
        assertFalse(activity.isFinishing());

        // Only the positive button leaves the screen.
        activity.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertsFollowTheSoundAndVibrationToggles() {
        // Sound code 1 selects drop. Every data source asked for and the created player are
        // captured so the test can see what was played and in which state.
        new SettingsStore(((PyramidTrainingApplication) RuntimeEnvironment.getApplication()).getPreferences()).setSoundIndex(1);
        final MediaPlayer[] player = new MediaPlayer[1];
        final List<DataSource> sources = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sources.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo();
        });
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        start(new Intent(), 60, "2 3");
        // The break is paused so the real-time countdown does not move on; the alerts below are
        // triggered directly.
        activity.findViewById(R.id.pause_resume_button).performClick();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // the first set is announced at the start with the chosen sound (drop) and 500 ms vibration
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.drop), sources.get(0));
        // The announcement comes from the single captured player, started with the drop resource,
        // together with a 500 ms vibration.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        // vibrations off: the countdown reaching zero only plays the sound
        player[0].pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The player was paused so that a later STARTED state shows a new play. The one-second
        // idle gives the first 500 ms vibration time to end before it is checked.
        activity.findViewById(R.id.vibrations_image_view).performClick();
        assertFalse(activity.findViewById(R.id.vibrations_image_view).isSelected());
        // Taking 100 s off the 60 s break drives the countdown to zero, which fires the alert.
        activity.reduceBreakTime(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        assertFalse(shadowOf(vibrator).isVibrating());

        // sound off, vibrations on again: only vibrates
        player[0].pause();
        // Sound is switched off and vibrations back on before the next announcement.
        activity.findViewById(R.id.sound_image_view).performClick();
        activity.findViewById(R.id.vibrations_image_view).performClick();
        // alertRepetition announces a set directly. With sound off the player stays PAUSED while
        // the vibrator runs.
        activity.alertRepetition(3);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
        assertTrue(shadowOf(vibrator).isVibrating());

        // leaving the screen releases its player
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }
}
