/*
 * Robolectric tests for the training history screen. Records are written straight into the
 * database with DatabaseHelper, then TrainingHistoryActivity_ is opened and the tests wait until
 * its RecyclerView shows the expected number of rows. The list reloads on a Timer thread, so
 * waitFor alternates real sleeps with main-looper idles until a condition holds. The tests cover
 * ordering, row limit and total count, the date filter panel, the share, edit, delete and replay
 * row buttons, the sum dialog and the backup information link. Replay depends on the static
 * settings store shared with other activity tests.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.database.DatabaseHelper;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.ExplicitSeries;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingHistoryActivityTest {
    /**
     * Kept so tests can pause and resume the activity, which triggers a reload, and so tearDown
     * can destroy it.
     */
    private ActivityController<TrainingHistoryActivity_> controller;
    private TrainingHistoryActivity_ activity;
    private RecyclerView list;

    @After
    public void tearDown() {
        // controller stays null when a test fails before open is reached.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Stores a record dated day.01.2020 at hour (TrainingFilterModelTest uses it too). */
    public static TrainingRecord insert(String title, String comment, int total, int day, int hour) throws Exception {
        // Each record has break time 45 and series 1 2 3; these values appear in the shared text
        // and the replayed series.
        TrainingRecord record = new TrainingRecord(title, comment, 45, false, total, new int[]{1, 2, 3});
        Calendar date = Calendar.getInstance();
        // Hour, minute and second are set, but the milliseconds keep whatever the current time
        // had.
        date.set(2020, Calendar.JANUARY, day, hour, 0, 0);
        // The private date field is overwritten by reflection so the record carries the chosen day
        // and hour. The name "date" must match the field in TrainingRecord.
        Field field = TrainingRecord.class.getDeclaredField("date");
        field.setAccessible(true);
        field.set(record, date.getTime());
        // A separate helper is opened for the insert and closed again, so nothing is held open
        // across the test.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getRecordDao().create(record);
        helper.close();
        return record;
    }

    private void open(int rows) throws Exception {
        // visible() attaches and lays out the views; row() needs this to find view holders.
        controller = Robolectric.buildActivity(TrainingHistoryActivity_.class).setup().visible();
        activity = controller.get();
        list = activity.findViewById(R.id.training_history_view);
        waitForRows(rows);
    }

    /** The reload runs on a debounced Timer, then on the main looper: wait and idle. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about ten seconds. Each round idles the main looper, so the
        // result the Timer posts can be applied.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a timeout fails with this message instead of passing
        // silently.
        assertTrue("condition not met in time", condition.call());
    }

    private void waitForRows(int count) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String label() {
        // The label is looked up from the window's decor view.
        return text(activity.getWindow().getDecorView(), R.id.query_info_text_view);
    }

    private View row(int position) {
        // Only positions that have been laid out have a view holder; other positions give null
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(int position) {
        return text(row(position), R.id.title_text_view);
    }

    private String dialogMessage() {
        return text(dialog().getWindow().getDecorView(), android.R.id.message);
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private int statusIcon() {
        // The resource id the status icon's drawable was created from tells the thumb-up icon
        // apart from the thumb-down one.
        return shadowOf(((ImageView) activity.findViewById(R.id.filters_status_image_view)).getDrawable()).getCreatedFromResId();
    }

    private EditText type(int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        ShadowLooper.idleMainLooper();
        return edit;
    }

    @Test
    public void resumeReloadsNewestFirstUpToTheLimitAndCountsAll() throws Exception {
        open(0);
        String shown = activity.getString(R.string.number_of_saved_trainings);
        // With no records, the label shows the count 0 followed by the zero-trainings hint.
        waitFor(() -> label().equals(shown + " 0 " + activity.getString(R.string.zero_trainings_hint)));

        // Day d has total d and title "t" + d, so t27 is the newest of the 27 records.
        for (int day = 1; day <= 27; day++) {
            insert("t" + day, "", day, day, 10);
        }
        // Pausing and resuming triggers a reload that picks up the new records.
        controller.pause().resume();
        // Only 25 rows are listed, but the label counts all 27, and the newest comes first.
        waitForRows(25);
        assertEquals(shown + " 27", label());
        assertEquals("t27", rowTitle(0));

        // Typing 2 into the limit field reloads the list with two rows.
        type(R.id.history_limit_edit_text, "2");
        waitForRows(2);
    }

    @Test
    public void filterPanelFiltersAndFallsBackWhenInvalid() throws Exception {
        // The records fall on 10, 15 and 20 January at 12:00, 18:00 and 08:00.
        insert("Run", "", 10, 10, 12);
        insert("Evening", "", 50, 15, 18);
        insert("Swim", "", 30, 20, 8);
        open(3);

        View panel = activity.findViewById(R.id.history_filter_panel);
        assertEquals(View.GONE, panel.getVisibility());
        // The filter panel starts GONE and the toggle button shows it.
        click(activity.findViewById(R.id.history_filters_toggle_button));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // the date formatter drops the letter and the fifth year digit; the end day is included
        assertEquals("15.01.2020", type(R.id.history_end_date_edit_text, "15.01.2020x7").getText().toString());
        // An end date of 15.01.2020 keeps Run and Evening, including Evening at 18:00 on the end
        // day, with Evening first. The thumb-up icon marks the filter as valid.
        waitForRows(2);
        assertEquals("Evening", rowTitle(0));
        assertEquals(R.drawable.thumb_up_icon, statusIcon());

        // start after end: invalid, so the latest records show unfiltered
        type(R.id.history_start_date_edit_text, "20.01.2020");
        waitForRows(3);
        assertEquals(R.drawable.thumb_down_icon, statusIcon());
        assertEquals("Swim", rowTitle(0));
    }

    @Test
    public void rowButtonsShareEditAndDelete() throws Exception {
        TrainingRecord record = insert("Title", "Comment", 6, 10, 12);
        open(1);

        click(row(0).findViewById(R.id.share_image_view));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared text includes the record's date, title, comment, total, break time and
        // series.
        assertEquals("My training from 10.01.2020:\nTitle\nComment\n"
                        + "Total number of repetitions: 6, Break time: 45s\nSeries: 1 2 3",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        click(row(0).findViewById(R.id.edit_image_view));
        EditText title = dialog().findViewById(R.id.training_title_edit_text);
        EditText comment = dialog().findViewById(R.id.training_comment_edit_text);
        assertEquals("Title Comment", title.getText() + " " + comment.getText());
        title.setText("New title");
        comment.setText("new comment");
        // Saving the edit dialog updates the row at once and writes the new title and comment to
        // the database, read back below through a fresh helper.
        click(dialog().getButton(BUTTON_POSITIVE));
        assertEquals("New title", rowTitle(0));
        DatabaseHelper helper = new DatabaseHelper(activity);
        TrainingRecord stored = helper.getRecordDao().queryForId(record.getRecordId());
        helper.close();
        assertEquals("New title new comment", stored.getTitle() + " " + stored.getComment());

        // the delete reloads from the database
        click(row(0).findViewById(R.id.delete_image_view));
        click(dialog().getButton(BUTTON_POSITIVE));
        // This is checked right after the confirm click and its idle, without waitFor.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(label().endsWith(activity.getString(R.string.zero_trainings_hint)));
    }

    private void replay(int strategy) {
        VolumeControlActivity.getVolumeSettings().setRepeatTrainingStrategy(strategy);
        // The strategy is set in the shared store before the click, so the replay button reads it.
        click(row(0).findViewById(R.id.replay_image_view));
    }

    /** Destination, title, comment and series started through ProxyActivity_. */
    private String replayed() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        String key = "com.teldelix.pyramidtraining.";
        assertEquals(ProxyActivity_.class.getName(), started.getComponent().getClassName());
        ExplicitSeries series = (ExplicitSeries) started.getSerializableExtra(key + "TRAINING");
        // The regex strips everything up to the last dot, leaving the simple class name, e.g.
        // TrainingActivity_.
        return started.getStringExtra(key + "DESTINATION_CLASS_NAME").replaceAll(".*\\.", "") + " "
                + started.getStringExtra(key + "TRAINING_TITLE") + " " + started.getStringExtra(key + "TRAINING_COMMENT")
                + " " + ExplicitSeries.seriesToString(series.getSeries());
    }

    @Test
    public void replayStartsTheSeriesAsTheStrategySays() throws Exception {
        insert("Replayed", "its comment", 6, 10, 12);
        open(1);
        // the store the activities share, a static kept across tests
        VolumeControlActivity.getVolumeSettings().setSplashScreenDuration(3);

        // Strategy 1 replays as a timed training and strategy 2 as a manual one, both through
        // ProxyActivity_ because the splash duration is 3.
        replay(1);
        assertEquals("TrainingActivity_ Replayed its comment 1 2 3", replayed());
        replay(2);
        assertEquals("ManualTrainingActivity_ Replayed its comment 1 2 3", replayed());
        // Strategy 0 starts nothing at first but shows a choice dialog; its item 1 picks the
        // manual training.
        replay(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(dialog().getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals("ManualTrainingActivity_ Replayed its comment 1 2 3", replayed());
    }

    @Test
    public void sumShowsTotalOrHintAndCloudOpensBackupInformation() throws Exception {
        open(0);
        // With no records, the sum dialog shows a hint instead of a total.
        click(activity.findViewById(R.id.sumButton));
        assertEquals(activity.getString(R.string.repetitions_sum_of_selected_trainings_hint), dialogMessage());

        insert("a", "", 10, 10, 12);
        insert("b", "", 32, 11, 12);
        controller.pause().resume();
        waitForRows(2);
        click(activity.findViewById(R.id.sumButton));
        // The totals 10 and 32 add up to the 42 shown.
        assertEquals("Total number of repetitions: 42", dialogMessage());

        // The cloud icon opens InformationActivity_ with the backup information text passed as
        // RESOURCE_ID.
        click(activity.findViewById(R.id.cloud_image_view));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(R.string.about_backup_content_html,
                started.getIntExtra("com.teldelix.pyramidtraining.RESOURCE_ID", 0));
    }
}
