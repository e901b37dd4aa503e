/*
 * One test checks the remembered sound volume, using WelcomeActivity_ as the screen. With
 * remembering on, resuming sets the music stream to the saved level. A change made while the
 * screen is in front is saved on pause, and the system level from before resume is put back. With
 * remembering off, resume leaves the system level alone. The settings store is a static shared by
 * all activity tests, so @After puts it back to remembering on with saved level -1.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Context;
import android.media.AudioManager;

import com.teldelix.pyramidtraining.util.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VolumeControlActivityTest {

    @After
    public void resetSettings() {
        VolumeControlActivity.getVolumeSettings().setRememberSoundVolumeEnabled(true);
        VolumeControlActivity.getVolumeSettings().setSavedSoundVolumeLevel(-1);
    }

    @Test
    public void rememberedVolumeAppliesWhileInFrontAndSystemLevelComesBackOnPause() {
        // Only create() runs here, so the settings and the stream volume can be set before start
        // and resume apply them.
        ActivityController<WelcomeActivity_> controller = Robolectric.buildActivity(WelcomeActivity_.class).create();
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        SettingsStore settings = VolumeControlActivity.getVolumeSettings();
        settings.setRememberSoundVolumeEnabled(true);
        settings.setSavedSoundVolumeLevel(3);
        // 10 stands for the system level that pause must restore.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);

        controller.start().resume();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        controller.pause();
        // Pause stores the level the user set while in front, 5, not the remembered 3.
        assertEquals(5, settings.getSavedSoundVolumeLevel());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Remember volume off: the system level stays while the screen is in front.
        settings.setRememberSoundVolumeEnabled(false);
        controller.resume();
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
