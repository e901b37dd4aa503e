/*
 * Base activity that manages the music stream volume for the app's screens. On resume it records
 * the system level and, if remembering is enabled, applies the stored level. On pause it stores
 * the current level and puts the recorded system level back. The settings live in one static
 * store, built on the first onCreate and shared with all subclasses through getVolumeSettings.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.teldelix.pyramidtraining.PyramidTrainingApplication;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.util.SettingsStore;

public abstract class VolumeControlActivity extends AppCompatActivity {

  private static SettingsStore volumeSettings;

  private AudioManager audioManager;

  /**
   * Is -1 until the first onResume. Android always calls onResume before onPause, so
   * restoreSystemVolume sees a recorded level.
   */
  private int savedVolume = -1;

  protected static SettingsStore getVolumeSettings() {
    return volumeSettings;
  }

  private void saveSystemVolume() {
    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  private void applySettingsVolume() {
    int savedSoundVolumeLevel = volumeSettings.getSavedSoundVolumeLevel();
    // Negative stored values are skipped, which leaves the system volume as recorded on resume.
    if (savedSoundVolumeLevel >= 0) {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedSoundVolumeLevel, 0);
    }
  }

  private void storeVolumeSetting() {
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    volumeSettings.setSavedSoundVolumeLevel(currentVolume);
  }

  private void restoreSystemVolume() {
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar toolbar = getSupportActionBar();
    if (toolbar != null) {
      toolbar.setTitle(R.string.app_name);
      toolbar.setDisplayHomeAsUpEnabled(true);
    }

    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Makes the hardware volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // The settings are shared by all activities and loaded only once
    if (volumeSettings == null) {
      PyramidTrainingApplication application = (PyramidTrainingApplication) getApplication();
      SharedPreferences preferences = application.getPreferences();
      volumeSettings = new SettingsStore(preferences);
      volumeSettings.getUserId();
      volumeSettings.getTimestamp();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The current level is stored before the system level is put back. For example, resuming at 7
    // with stored 3 applies 3; if the user raises it to 5, pause stores 5 and then sets 7 again.
    // The level is stored even when remembering is off.
    storeVolumeSetting();
    restoreSystemVolume();
  }

  @Override
  protected void onResume() {
    super.onResume();
    saveSystemVolume();
    if (volumeSettings.isRememberSoundVolumeEnabled()) {
      applySettingsVolume();
    }
  }
}
