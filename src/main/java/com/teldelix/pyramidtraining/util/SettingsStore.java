/*
 * Reads and writes the app's user settings as typed values in one SharedPreferences instance, each
 * under its own string key. Getters return a fixed default when a key is absent, and each setter
 * commits its single change at once. A user id and a timestamp are created on first read and then
 * stored, so later reads return the same values. soundResourceFor turns a stored sound index into
 * a raw audio resource id.
 */
package com.teldelix.pyramidtraining.util;

import android.content.SharedPreferences;
import android.util.Base64;

import com.teldelix.pyramidtraining.R;

import java.security.SecureRandom;

/**
 * Application settings are stored in shared preferences.
 */

public class SettingsStore {

    /**
     * Every read and write goes through this instance. It is assigned only in the constructor.
     */
    private SharedPreferences preferences;

    private static final String GENERATED_USER_ID_KEY = "GENERATED_USER_ID_KEY";
    private static final String GENERATED_TIMESTAMP_KEY = "GENERATED_TIMESTAMP_KEY";
    private static final String INTERACT_USING_VOLUME_BUTTONS_ENABLED_KEY = "INTERACT_USING_VOLUME_BUTTONS_ENABLED_KEY";
    private static final String AUTO_PAUSE_TRAINING_ENABLED_KEY = "AUTO_PAUSE_TRAINING_ENABLED_KEY";
    private static final String REPEAT_TRAINING_STRATEGY_KEY = "REPEAT_TRAINING_STRATEGY_KEY";
    private static final String SPLASH_SCREEN_DURATION_KEY = "SPLASH_SCREEN_DURATION_KEY";
    private static final String SOUND_ENABLED_KEY = "SOUND_ENABLED_KEY";
    private static final String VIBRATIONS_ENABLED_KEY = "VIBRATIONS_ENABLED_KEY";
    private static final String SOUND_KEY = "SOUND_KEY";
    private static final String REMEMBER_SOUND_VOLUME_ENABLED_KEY = "REMEMBER_SOUND_VOLUME_ENABLED_KEY";
    private static final String SAVED_SOUND_VOLUME_LEVEL_KEY = "SAVED_SOUND_VOLUME_LEVEL_KEY";


    public SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Sound, vibrations and remember-volume default to true when unset. Volume-button interaction
     * and auto pause default to false.
     */
    public boolean isSoundEnabled() {
        return preferences.getBoolean(SOUND_ENABLED_KEY, true);
    }

    public boolean isVibrationsEnabled() {
        return preferences.getBoolean(VIBRATIONS_ENABLED_KEY, true);
    }

    public boolean isRememberSoundVolumeEnabled() {
        return preferences.getBoolean(REMEMBER_SOUND_VOLUME_ENABLED_KEY, true);
    }

    public boolean isInteractUsingVolumeButtonsEnabled() {
        return preferences.getBoolean(INTERACT_USING_VOLUME_BUTTONS_ENABLED_KEY, false);
    }

    public boolean isAutoPauseTrainingEnabled() {
        return preferences.getBoolean(AUTO_PAUSE_TRAINING_ENABLED_KEY, false);
    }


    public int getSplashScreenDuration() {
        return preferences.getInt(SPLASH_SCREEN_DURATION_KEY, 3);
    }

    public int getSoundIndex() {
        // The default index 0 maps to R.raw.beep through soundResourceFor.
        return preferences.getInt(SOUND_KEY, 0);
    }

    public int getSavedSoundVolumeLevel() {
        // The default -1 shows that no level has been stored, unless -1 itself was saved through
        // the setter.
        return preferences.getInt(SAVED_SOUND_VOLUME_LEVEL_KEY, -1);
    }

    public int getRepeatTrainingStrategy() {
        return preferences.getInt(REPEAT_TRAINING_STRATEGY_KEY, 0);
    }

    public long getTimestamp() {
        long timestamp = preferences.getLong(GENERATED_TIMESTAMP_KEY, 0);
        // A stored 0 counts as unset. The first call records the current time in milliseconds, and
        // every later call returns that stored value.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
            saveTimestamp(timestamp);
        }
        return timestamp;
    }

    public String getUserId() {
        String userId = preferences.getString(GENERATED_USER_ID_KEY, "");
        // A null or empty stored string counts as missing. A new id is then 64 SecureRandom bytes,
        // Base64-encoded without line wrapping: 64 bytes make 22 groups of 3 bytes, the last one
        // padded, which gives 88 characters.
        if (userId == null || userId.isEmpty()) {
            byte[] buffer = new byte[64];
            final SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(buffer);
            userId = Base64.encodeToString(buffer, Base64.NO_WRAP);
            saveUserId(userId);
        }
        return userId;
    }


    private void saveUserId(String userId) {
        // commit() writes the change before returning rather than later in the background. All the
        // setters below use the same one-key-per-commit pattern.
        preferences.edit().putString(GENERATED_USER_ID_KEY, userId).commit();
    }

    private void saveTimestamp(long timestamp) {
        preferences.edit().putLong(GENERATED_TIMESTAMP_KEY, timestamp).commit();
    }

    public void setInteractUsingVolumeButtonsEnabled(boolean enabled) {
        preferences.edit().putBoolean(INTERACT_USING_VOLUME_BUTTONS_ENABLED_KEY, enabled).commit();
    }

    public void setAutoPauseTrainingEnabled(boolean enabled) {
        preferences.edit().putBoolean(AUTO_PAUSE_TRAINING_ENABLED_KEY, enabled).commit();
    }

    public void setRepeatTrainingStrategy(int strategy) {
        preferences.edit().putInt(REPEAT_TRAINING_STRATEGY_KEY, strategy).commit();
    }

    public void setSplashScreenDuration(int duration) {
        preferences.edit().putInt(SPLASH_SCREEN_DURATION_KEY, duration).commit();
    }

    public void setSoundIndex(int index) {
        preferences.edit().putInt(SOUND_KEY, index).commit();
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean(SOUND_ENABLED_KEY, enabled).commit();
    }

    public void setVibrationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(VIBRATIONS_ENABLED_KEY, enabled).commit();
    }

    public void setSavedSoundVolumeLevel(int level) {
        preferences.edit().putInt(SAVED_SOUND_VOLUME_LEVEL_KEY, level).commit();
    }

    public void setRememberSoundVolumeEnabled(boolean enabled) {
        preferences.edit().putBoolean(REMEMBER_SOUND_VOLUME_ENABLED_KEY, enabled).commit();
    }

    public static int soundResourceFor(int soundId) {
        // Index 0 gives the beep sound and 1 the drop sound. Any other index falls through to -1
        // instead of a resource id.
        switch (soundId) {
            case 0:
                return R.raw.beep;
            case 1:
                return R.raw.drop;
        }
        return -1;
    }
}
