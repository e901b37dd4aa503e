/*
 * Drives the training activities under Robolectric with real sleeps to check how a break timer
 * behaves across leaving, returning, process death and rotation. start() launches an activity with
 * a training in the intent extra, alarms() reads what was scheduled on the shadow AlarmManager,
 * and alerts() counts break-end alerts from the log. leave() and restore() model process death by
 * sending the saved Bundle through a Parcel and building a fresh activity from it. Settings
 * changed through the static store are reset after each test so later tests start with auto pause
 * and volume-button control off.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.model.ExplicitSeries;
import com.teldelix.pyramidtraining.model.IncompleteTrainingGenerator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseTrainingActivityTest {

    private static final String BREAK_COMPLETE = "com.teldelix.pyramidtraining.BREAK_COMPLETE";

    // The settings store is static and outlives this test: put back what the tests switch.
    @After
    public void resetSettings() {
        // Skipped when the store is null, so teardown does not throw.
        if (VolumeControlActivity.getVolumeSettings() != null) {
            VolumeControlActivity.getVolumeSettings().setAutoPauseTrainingEnabled(false);
            VolumeControlActivity.getVolumeSettings().setInteractUsingVolumeButtonsEnabled(false);
        }
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Serializable training) {
        // The extra key has to match what the activities read. setup() runs the lifecycle through
        // resume before returning.
        return buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("com.teldelix.pyramidtraining.TRAINING", training)).setup();
    }

    private static List<ScheduledAlarm> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static boolean screenKeptOn(Activity activity) {
        // Tests the bit in the window flags rather than comparing whole values, since other flags
        // may be set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static boolean key(Activity activity, int code) {
        // Calls onKeyDown directly; the result says whether the activity consumed the key.
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void waitFor(ObservableBoolean flag) throws InterruptedException {
        // Polls for at most 200 × 50 ms, about 10 s, idling the main looper each round so updates
        // posted by the timer can run. It returns without failing on timeout, so callers assert
        // the flag afterwards.
        for (int i = 0; i < 200 && !flag.get(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One last idle runs work posted just as the flag changed.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leavingRunningBreakSetsAlarmAndTakesTimeAwayOffTheBreak() throws Exception {
        // A 30 s break keeps the remaining time well above zero for the seconds this test sleeps.
        ActivityController<TrainingActivity_> controller = start(TrainingActivity_.class, new ExplicitSeries(30, false, new int[]{1, 1}));
        TrainingActivity_ activity = controller.get();
        // With auto pause off, leaving must hand the break to an alarm.
        activity.settings.setAutoPauseTrainingEnabled(false);

        controller.pause();
        long left = activity.viewModel.remainingSeconds.get();
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The alarm is due when the remaining seconds run out on the elapsed-realtime clock: 28 s
        // left puts it 28000 ms ahead.
        assertEquals(SystemClock.elapsedRealtime() + left * 1000, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(fired.getBooleanExtra(BREAK_COMPLETE, false));
        assertEquals(TrainingActivity_.class.getName(), fired.getComponent().getClassName());

        Thread.sleep(1100);
        // While paused the count is frozen; a second away changes nothing until resume.
        assertEquals(left, activity.viewModel.remainingSeconds.get());
        controller.resume();
        long now = activity.viewModel.remainingSeconds.get();
        // Resume takes the time away off the break: at least 1 s, with up to 10 s of slack for
        // slow runs. The alarm is cancelled.
        assertTrue(now <= left - 1 && now > left - 10);
        assertTrue(alarms().isEmpty());

        controller.pause();
        assertEquals(1, alarms().size());
        // Delivering the alarm's own intent to the existing activity also clears the alarm.
        controller.newIntent(fired);
        assertTrue(alarms().isEmpty());
        controller.resume();

        // With auto pause on, leaving only stops the timer and coming back starts it again.
        activity.settings.setAutoPauseTrainingEnabled(true);
        controller.pause();
        assertTrue(alarms().isEmpty());
        left = activity.viewModel.remainingSeconds.get();
        Thread.sleep(1100);
        assertEquals(left, activity.viewModel.remainingSeconds.get());
        controller.resume();
        // Waits up to 5 s for the restarted timer to tick below the value it had when paused.
        for (int i = 0; i < 100 && activity.viewModel.remainingSeconds.get() >= left; i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.viewModel.remainingSeconds.get() < left);
        controller.pause().destroy();
    }

    @Test
    public void eachTrainingStartedByTheAlarmClosesAtOnce() {
        // Each activity is only created, with the BREAK_COMPLETE extra, and must already be
        // finishing; the class name is the assertion message.
        for (Class<? extends Activity> type : new Class[]{TrainingActivity_.class, ManualTrainingActivity_.class,
                IncompleteTrainingActivity_.class}) {
            ActivityController<? extends Activity> controller = buildActivity(type,
                    new Intent(RuntimeEnvironment.getApplication(), type).putExtra(BREAK_COMPLETE, true)).create();
            assertTrue(type.getSimpleName(), controller.get().isFinishing());
            controller.destroy();
        }
    }

    @Test
    public void screenStaysOnUntilTheEndAndKeysToggleTheTimer() throws Exception {
        // A 1 s break and a single set of 1, so the training can end within waitFor's limit.
        ManualTrainingActivity_ activity = start(ManualTrainingActivity_.class, new ExplicitSeries(1, false, new int[]{1})).get();
        activity.settings.setInteractUsingVolumeButtonsEnabled(false);
        assertTrue(screenKeptOn(activity));

        // With volume-button control off, VOLUME_UP is not consumed and canStart stays false; the
        // camera key is consumed regardless of the setting and makes canStart true.
        assertFalse(key(activity, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.viewModel.canStart());
        assertTrue(key(activity, KeyEvent.KEYCODE_CAMERA));
        assertTrue(activity.viewModel.canStart());

        activity.settings.setInteractUsingVolumeButtonsEnabled(true);
        // With the setting on, VOLUME_DOWN pauses and VOLUME_UP resumes.
        assertTrue(key(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(activity.viewModel.paused.get());
        assertTrue(key(activity, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.viewModel.paused.get());

        waitFor(activity.viewModel.finished);
        assertTrue(activity.viewModel.finished.get());
        // FLAG_KEEP_SCREEN_ON is cleared once the training has finished.
        assertFalse(screenKeptOn(activity));
    }

    /** Leaves the activity and returns its saved state as Android gives it back after killing the process. */
    private static Bundle leave(ActivityController<?> controller) {
        Bundle state = new Bundle();
        // Pausing and stopping first puts the activity into its left state before the bundle is
        // written.
        controller.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        // The round trip through a Parcel gives a bundle rebuilt from bytes, as after process
        // death, instead of the same object.
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        // The app's class loader lets readBundle resolve the app's own classes stored in the
        // bundle.
        Bundle restored = parcel.readBundle(BaseTrainingActivity.class.getClassLoader());
        parcel.recycle();
        return restored;
    }

    private static String series(Activity activity) {
        return ((TextView) activity.findViewById(R.id.training_series_text_view)).getText().toString().trim();
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseTrainingActivity> T restore(ActivityController<T> left, Bundle state) {
        // Builds a new activity of the same class from the old intent and passes the state to
        // setup, as the system does when recreating it.
        return buildActivity((Class<T>) left.get().getClass(), left.get().getIntent()).setup(state).get();
    }

    /** Alerts so far: the tests have no sound file to play, so each alert is logged. */
    private static long alerts() {
        // Counts log lines from the BaseTrainingActivity tag that start with "Proceed with";
        // callers compare counts before and after rather than absolute numbers.
        return ShadowLog.getLogsForTag("BaseTrainingActivity").stream().filter(log -> log.msg.startsWith("Proceed with")).count();
    }

    @Test
    public void recreatedTrainingDeductsTimeSinceSavedUnlessPausedAndGoesOnToItsEnd() throws Exception {
        ActivityController<TrainingActivity_> timed = start(TrainingActivity_.class, new ExplicitSeries(30, false, new int[]{1}));
        ActivityController<ManualTrainingActivity_> manual = start(ManualTrainingActivity_.class, new ExplicitSeries(2, false, new int[]{1, 2}));
        // A timed activity with a 30 s break, a manual one with a 2 s break, and an incomplete one
        // that is then paused through onToggleClick.
        ActivityController<IncompleteTrainingActivity_> paused = start(IncompleteTrainingActivity_.class, new IncompleteTrainingGenerator(2, 1));
        manual.get().onContinueTrainingClicked(null);
        paused.get().onContinueTrainingClicked(null);
        paused.get().viewModel.onToggleClick(null);

        Bundle timedState = leave(timed);
        Bundle manualState = leave(manual);
        Bundle pausedState = leave(paused);
        // Remaining times are read after leave() and serve as the baseline the restored activities
        // are compared with.
        long timedLeft = timed.get().viewModel.remainingSeconds.get();
        long manualLeft = manual.get().viewModel.remainingSeconds.get();
        long pausedLeft = paused.get().viewModel.remainingSeconds.get();
        Thread.sleep(1100);

        TrainingActivity_ timedBack = restore(timed, timedState);
        long now = timedBack.viewModel.remainingSeconds.get();
        assertTrue(now <= timedLeft - 1 && now > timedLeft - 10);
        // Stopping the timer keeps the break from ending by itself, so the one alert counted next
        // comes from reduceBreakTime(100), which cuts past the remaining time.
        timedBack.viewModel.stopTimer();
        long alerts = alerts();
        timedBack.reduceBreakTime(100);
        assertEquals(alerts + 1, alerts());
        IncompleteTrainingActivity_ pausedBack = restore(paused, pausedState);
        // The paused training comes back paused with no time taken off.
        assertTrue(pausedBack.viewModel.paused.get());
        assertEquals(pausedLeft, pausedBack.viewModel.remainingSeconds.get());
        pausedBack.reduceBreakTime(100);
        assertEquals(alerts + 2, alerts());

        ManualTrainingActivity_ manualBack = restore(manual, manualState);
        assertEquals("1 2", series(manualBack));
        // The manual break counted on while away, so the restored value is lower; waitFor then
        // lets it run out and raise one more alert.
        assertTrue(manualBack.viewModel.remainingSeconds.get() < manualLeft);
        waitFor(manualBack.viewModel.started);
        assertEquals(alerts + 3, alerts());
        manualBack.onContinueTrainingClicked(null);
        waitFor(manualBack.viewModel.finished);
        assertTrue(manualBack.viewModel.finished.get());
        assertFalse(screenKeptOn(manualBack));
    }

    @Test
    public void rotatedTrainingAlertsOnceWhenTheBreakEnds() throws Exception {
        ActivityController<ManualTrainingActivity_> controller = start(ManualTrainingActivity_.class, new ExplicitSeries(1, false, new int[]{1, 2}));
        controller.get().onContinueTrainingClicked(null);
        // recreate() rebuilds the activity as on rotation while its break runs; exactly one alert
        // is expected when that break ends.
        ManualTrainingActivity_ rotated = controller.recreate().get();
        long alerts = alerts();
        waitFor(rotated.viewModel.started);
        assertEquals(alerts + 1, alerts());
        controller.pause().stop().destroy();
    }
}
