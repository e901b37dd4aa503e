/*
 * Drives SettingsActivity_ and checks that each control writes its value to the shared
 * preferences, shows it again on reopening and previews alerts. Each check reads the value through
 * a fresh SettingsStore over the application preferences, so it tests what was stored, not the
 * activity's fields. MediaPlayer creation is captured by a ShadowMediaPlayer listener, and both
 * raw sounds are registered so Robolectric can play them. The later tests also open ProxyActivity_
 * and TrainingActivity_ to confirm that those screens read what this screen stored.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.teldelix.pyramidtraining.PyramidTrainingApplication;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.model.FlatSeries;
import com.teldelix.pyramidtraining.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Shadows of every MediaPlayer created since setup, in creation order. Comparing its size
     * before and after an action tells whether a sound was played.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private PyramidTrainingApplication app;

    @Before
    public void resetPreferences() {
        app = (PyramidTrainingApplication) RuntimeEnvironment.getApplication();
        TrainingConfigurationActivityTest.resetSettings();
        // Each raw sound is registered as a 200 ms clip with no preparation delay, so a player for
        // its resource URI can be prepared and started.
        for (int sound : new int[]{R.raw.beep, R.raw.drop}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * A new store on each call, so values always come from the preferences themselves.
     */
    private SettingsStore stored() {
        return new SettingsStore(app.getPreferences());
    }

    private SettingsActivity_ open() {
        SettingsActivity_ activity = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The selection listener runs through the main looper, so the looper is idled before storage
     * is read.
     */
    private void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The newest player must be for the given raw resource and either playing or finished, since a
     * 200 ms clip may already be done.
     */
    private void assertLastPlayed(int sound) {
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(sound, last.getSourceResId());
        assertTrue(last.getState().toString(), EnumSet.of(ShadowMediaPlayer.State.STARTED,
                ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(last.getState()));
    }

    @Test
    public void labelOrIconTogglesAlertsAndTurningOnVibratesOrPlaysTheChosenSound() {
        SettingsActivity_ activity = open();
        // Position 1 chooses the drop sound, so turning sound on later is expected to preview
        // drop.
        select(activity.soundSpinner, 1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibration starts on; clicking the label turns it off, and turning it off must not
        // vibrate. The icon's selected state follows the setting.
        activity.vibrationLabel.performClick();
        assertFalse(stored().isVibrationsEnabled());
        assertFalse(activity.vibrationIcon.isSelected());
        assertFalse(shadowOf(vibrator).isVibrating());
        // Clicking the icon turns it back on, so label and icon share one toggle. Turning it on
        // previews a 500 ms vibration.
        activity.vibrationIcon.performClick();
        assertTrue(stored().isVibrationsEnabled());
        assertTrue(activity.vibrationIcon.isSelected());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        // Turning sound off must create no player; turning it on creates exactly one, which plays
        // the chosen drop.
        int created = players.size();
        activity.soundIcon.performClick();
        assertFalse(stored().isSoundEnabled());
        assertFalse(activity.soundIcon.isSelected());
        assertEquals(created, players.size());
        activity.soundLabel.performClick();
        assertTrue(stored().isSoundEnabled());
        assertTrue(activity.soundIcon.isSelected());
        assertEquals(created + 1, players.size());
        assertLastPlayed(R.raw.drop);
    }

    @Test
    public void spinnersStoreTheirCodesPlayTheSoundAndShowTheStoredChoiceOnOpening() {
        SettingsActivity_ activity = open();
        // Restoring the stored spinner position while the screen opens must not trigger a preview.
        assertTrue("opening plays no preview", players.isEmpty());
        // The sound spinner stores a code per position rather than the position itself. Here
        // positions 0, 1 and 2 store 0, 1 and 1000.
        select(activity.soundSpinner, 2);
        assertEquals(1000, stored().getSoundIndex());
        select(activity.soundSpinner, 0);
        assertEquals(0, stored().getSoundIndex());
        assertLastPlayed(R.raw.beep);
        select(activity.soundSpinner, 1);
        assertEquals(1, stored().getSoundIndex());
        assertLastPlayed(R.raw.drop);

        // In the cases shown, the repeat spinner's stored codes equal its positions 0, 1 and 2.
        select(activity.repeatSpinner, 1);
        assertEquals(1, stored().getRepeatTrainingStrategy());
        select(activity.repeatSpinner, 0);
        assertEquals(0, stored().getRepeatTrainingStrategy());
        select(activity.repeatSpinner, 2);
        assertEquals(2, stored().getRepeatTrainingStrategy());

        // A reopened screen must select the last choices, sound at position 1 and repeat at
        // position 2. It must create no player, and the stored sound code stays 1.
        int created = players.size();
        SettingsActivity_ reopened = open();
        assertEquals(1, reopened.soundSpinner.getSelectedItemPosition());
        assertEquals(2, reopened.repeatSpinner.getSelectedItemPosition());
        assertEquals("the stored sound is not previewed again", created, players.size());
        assertEquals(1, stored().getSoundIndex());
    }

    @Test
    public void switchesFlipTheirSettingsAndExplanations() {
        SettingsActivity_ activity = open();
        // Explanations are HTML resources compared after the same rendering. By default both start
        // with their disabled text, while remember-volume starts on.
        assertEquals(html(activity, R.string.automatic_pause_disabled_explanation), activity.autoPauseExplanation.getText().toString());
        assertEquals(html(activity, R.string.interact_using_volume_buttons_disabled_explanation), activity.volumeButtonsExplanation.getText().toString());
        assertTrue(activity.soundVolumeSwitch.isChecked());

        // Each click flips one stored boolean, and the matching explanation switches to its
        // enabled text at once.
        activity.autoPauseSwitch.performClick();
        activity.volumeButtonsSwitch.performClick();
        activity.soundVolumeSwitch.performClick();
        assertTrue(stored().isAutoPauseTrainingEnabled());
        assertTrue(stored().isInteractUsingVolumeButtonsEnabled());
        assertFalse(stored().isRememberSoundVolumeEnabled());
        assertEquals(html(activity, R.string.automatic_pause_enabled_explanation), activity.autoPauseExplanation.getText().toString());
        assertEquals(html(activity, R.string.interact_using_volume_buttons_enabled_explanation), activity.volumeButtonsExplanation.getText().toString());

        // A reopened screen reads the switches back from storage. Toggling auto-pause there stores
        // false and swaps its explanation back.
        SettingsActivity_ reopened = open();
        assertTrue(reopened.autoPauseSwitch.isChecked());
        assertTrue(reopened.volumeButtonsSwitch.isChecked());
        assertFalse(reopened.soundVolumeSwitch.isChecked());
        reopened.autoPauseSwitch.performClick();
        assertFalse(stored().isAutoPauseTrainingEnabled());
        assertEquals(html(activity, R.string.automatic_pause_disabled_explanation), reopened.autoPauseExplanation.getText().toString());
    }

    /**
     * Renders a string resource as HTML and returns the plain text, the form in which the
     * explanation views are compared.
     */
    private static String html(Context context, int id) {
        return android.text.Html.fromHtml(context.getString(id)).toString();
    }

    @Test
    public void splashLengthTypedIsStoredAndCountedDownByTheProxy() throws Exception {
        SettingsActivity_ activity = open();
        // The default duration is 3. Typing "2" stores 2, while clearing the field leaves it empty
        // and the stored 2 unchanged, so empty input is not stored.
        assertEquals("3", activity.splashScreenDurationEdit.getText().toString());
        activity.splashScreenDurationEdit.setText("2");
        activity.splashScreenDurationEdit.setText("");
        assertEquals("", activity.splashScreenDurationEdit.getText().toString());
        assertEquals(2, stored().getSplashScreenDuration());

        // With a nonzero duration, start goes through the splash first, so the next started
        // activity is ProxyActivity_.
        ProxyActivity.start(activity, InformationActivity_.class, new Bundle());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyActivity_.class.getName(), splash.getComponent().getClassName());
        long start = System.currentTimeMillis();
        ActivityController<ProxyActivity_> controller = Robolectric.buildActivity(ProxyActivity_.class, splash).setup();
        ProxyActivity_ proxy = controller.get();
        assertEquals("2", proxy.countdownText.getText().toString());

        Intent destination = null;
        // Polls for up to 10 s. When the destination opens the counter reads "1", and at least
        // 1900 ms have passed, slightly under the 2 s stored, as slack for timing.
        while (destination == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            destination = shadowOf(proxy).getNextStartedActivity();
        }
        long elapsed = System.currentTimeMillis() - start;
        controller.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(InformationActivity_.class.getName(), destination.getComponent().getClassName());
        assertEquals("1", proxy.countdownText.getText().toString());
        assertTrue("counted " + elapsed + " ms", elapsed >= 1900);
    }

    @Test
    public void splashFieldKeepsTheFormattedNumberAndZeroSkipsTheSplash() {
        SettingsActivity_ activity = open();
        // "07" is rewritten in the field as "7" and stored as 7.
        activity.splashScreenDurationEdit.setText("07");
        assertEquals("7", activity.splashScreenDurationEdit.getText().toString());
        assertEquals(7, stored().getSplashScreenDuration());

        // A duration of 0 skips the splash, so the destination starts directly from the settings
        // screen.
        activity.splashScreenDurationEdit.setText("0");
        assertEquals(0, stored().getSplashScreenDuration());
        ProxyActivity.start(activity, InformationActivity_.class, new Bundle());
        assertEquals(InformationActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedVolumeIsAppliedOnResumeOnlyWhileTheSwitchIsOn() {
        // Volume 3 is in place before opening; with nothing saved yet, resuming leaves it
        // unchanged.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ActivityController<SettingsActivity_> controller = Robolectric.buildActivity(SettingsActivity_.class).setup();
        assertEquals("nothing stored yet", 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Pausing stores the current 7 and puts back 3, the level found when the screen opened.
        // Resuming applies the saved 7 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        controller.pause();
        assertEquals(7, stored().getSavedSoundVolumeLevel());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.resume();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With remember-volume switched off, resuming no longer applies the saved level, so the
        // volume stays at the 3 set back on pause.
        controller.get().soundVolumeSwitch.performClick();
        controller.pause();
        controller.resume();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void trainingScreenReadsWhatTheSettingsScreenStored() {
        // Stores sound drop, vibration off and volume-button control on, three settings the
        // training screen must follow.
        SettingsActivity_ settings = open();
        select(settings.soundSpinner, 1);
        settings.vibrationLabel.performClick();
        settings.volumeButtonsSwitch.performClick();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        int created = players.size();

        Intent intent = new Intent(app, TrainingActivity_.class)
                .putExtra("com.teldelix.pyramidtraining.TRAINING", new FlatSeries(60, 2, 1));
        ActivityController<TrainingActivity_> controller = Robolectric.buildActivity(TrainingActivity_.class, intent).setup();
        TrainingActivity_ training = controller.get();
        // Starting a training announces the first set with exactly one new player, playing drop,
        // and with no vibration.
        assertEquals(created + 1, players.size());
        assertLastPlayed(R.raw.drop);
        assertFalse(shadowOf(vibrator).isVibrating());

        // Volume up is consumed by the training screen and pauses it, because volume-button
        // control was stored as on.
        assertTrue(training.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(training.viewModel.paused.get());
        controller.pause().destroy();
    }
}
