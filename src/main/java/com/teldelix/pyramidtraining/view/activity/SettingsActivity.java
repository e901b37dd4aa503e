/*
 * Shows and edits the app's stored preferences: vibration and sound toggles, the alert sound,
 * auto-pause, remembered volume, splash-screen duration, repeat strategy and volume-button
 * interaction. onCreate loads the SettingsStore and only then calls setupViews. setupViews copies
 * each stored value into its widget and attaches listeners that write changes straight back to the
 * store. Spinners hold display names, and the paired code/name helpers translate between those
 * names and the integer codes the store keeps. Turning sound on or picking a new sound plays a
 * preview, so the user hears the choice at once.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.util.Formatters;
import com.teldelix.pyramidtraining.util.SettingsStore;
import com.teldelix.pyramidtraining.util.StringFormatter;

/**
 * Activity providing settings for this application
 */
@SuppressLint("Registered")
public class SettingsActivity extends VolumeControlActivity {
    TextView vibrationLabel;
    TextView soundLabel;
    AppCompatImageView vibrationIcon;
    AppCompatImageView soundIcon;
    Spinner soundSpinner;
    SwitchCompat autoPauseSwitch;
    TextView autoPauseExplanation;
    SwitchCompat soundVolumeSwitch;
    EditText splashScreenDurationEdit;
    Spinner repeatSpinner;
    SwitchCompat volumeButtonsSwitch;
    TextView volumeButtonsExplanation;

    /**
     * Shared store behind every widget here. It is assigned in onCreate before setupViews runs, so
     * no listener sees it null.
     */
    private SettingsStore preferences;

    /**
     * Maps a spinner label to its stored sound code by comparing it with the localized strings. A
     * label matching neither bundled sound, such as the default-notification entry, yields 1000,
     * the code playSoundPreview treats as the system notification tone.
     */
    private int soundNameToCode(String name) {
        if (name.equals(getString(R.string.beep))) return 0;
        if (name.equals(getString(R.string.drop))) return 1;
        else
        return 1000; // 1000 if the name matches no bundled sound
    }

    /**
     * Linear search on each item's toString(). A label that isn't found selects position 0 rather
     * than failing.
     */
    private int findSpinnerPosition(String desiredItem, Spinner spinner) {
        int size = spinner.getCount();
        for (int i = 0; i < size; i++) {
            if (desiredItem.equals(spinner.getItemAtPosition(i).toString())) return i;
        }
        return 0;
    }

    /**
     * Inverse of repeatCodeToName: auto mode is 1, manual mode is 2, and any other label,
     * including the ask-each-time entry, is 0.
     */
    private int repeatNameToCode(String name) {
        if (name.equals(getString(R.string.repeat_in_auto_mode))) return 1;
        if (name.equals(getString(R.string.repeat_in_manual_mode))) return 2;
        return 0;
    }

    /**
     * Any code other than 0 or 1 names the default notification, so the round trip holds: code
     * 1000 gives that name, and soundNameToCode turns it back into 1000.
     */
    private String soundCodeToName(int code) {
        switch (code) {
            case 0: return getString(R.string.beep);
            case 1: return getString(R.string.drop);
            default: return getString(R.string.default_notification);
        }
    }

    /**
     * Unknown codes fall back to asking the user, the same entry that repeatNameToCode turns into
     * 0.
     */
    private String repeatCodeToName(int code) {
        switch (code) {
            case 1: return getString(R.string.repeat_in_auto_mode);
            case 2: return getString(R.string.repeat_in_manual_mode);
            default: return getString(R.string.ask_how_to_repeat);
        }
    }

    private void setupViews() {
        vibrationIcon.setSelected(preferences.isVibrationsEnabled());
        soundIcon.setSelected(preferences.isSoundEnabled());
        // Shared by the label and the icon, so tapping either one toggles the flag; the icon's
        // selected state mirrors the new value.
        View.OnClickListener vibrationListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean oldValue = preferences.isVibrationsEnabled();
                preferences.setVibrationsEnabled(!oldValue);
                vibrationIcon.setSelected(!oldValue);
                if (!oldValue) {
                    // it was disabled, but now it will be enabled, do vibration to indicate change
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null && vibrator.hasVibrator()) {
                        // Only when turning vibration on, a 500 ms buzz confirms the change;
                        // devices without a vibrator skip it.
                        vibrator.vibrate(500);
                    }
                }
            }
        };

        View.OnClickListener soundListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean oldValue = preferences.isSoundEnabled();
                preferences.setSoundEnabled(!oldValue);
                soundIcon.setSelected(!oldValue);
                if (!oldValue) {
                    // it was disabled, but now it will be enabled, do sound to indicate change
                    playSoundPreview();
                }
            }
        };

        vibrationLabel.setOnClickListener(vibrationListener);
        vibrationIcon.setOnClickListener(vibrationListener);
        soundLabel.setOnClickListener(soundListener);
        soundIcon.setOnClickListener(soundListener);

        // The selection is set before the listener is attached. If the spinner still reports it
        // later, updateSoundPreference finds the code unchanged and neither writes nor plays
        // anything.
        soundSpinner.setSelection(findSpinnerPosition(soundCodeToName(preferences.getSoundIndex()), soundSpinner));
        soundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateSoundPreference();
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                updateSoundPreference();
            }
        });

        autoPauseSwitch.setChecked(preferences.isAutoPauseTrainingEnabled());
        updateAutoPauseExplanation();

        soundVolumeSwitch.setChecked(preferences.isRememberSoundVolumeEnabled());

        splashScreenDurationEdit.setText(String.valueOf(preferences.getSplashScreenDuration()));
        // The watcher both reformats the typed text and saves the duration on every edit, so there
        // is no separate save step.
        splashScreenDurationEdit.addTextChangedListener(new NumberInputWatcher(new StringFormatter[]{Formatters.integerFormatter}));

        // Same pattern as the sound spinner: stored code to label to position, with position 0
        // when the label is missing.
        repeatSpinner.setSelection(findSpinnerPosition(repeatCodeToName(preferences.getRepeatTrainingStrategy()), repeatSpinner));
        repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateRepeatPreference();
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                updateRepeatPreference();
            }
        });

        volumeButtonsSwitch.setChecked(preferences.isInteractUsingVolumeButtonsEnabled());
        updateVolumeButtonsExplanation();
    }

    private int getSelectedSound() {
        String soundName = soundSpinner.getSelectedItem().toString();
        return soundNameToCode(soundName);
    }

    private void playSoundPreview() {
        // Code 1000 means no bundled sound, so the system default notification tone is played on
        // the alarm stream; any failure to load it is only logged.
        if (preferences.getSoundIndex() == 1000) {
            try {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone defaultRingtone = RingtoneManager.getRingtone(this, uri);
                defaultRingtone.setStreamType(AudioManager.STREAM_ALARM);
                defaultRingtone.play();
            } catch (Exception e) {
                Log.w("SettingsActivity", "Can't initialize ringtone");
            }
        } else {
            // MediaPlayer.create returns null when the resource can't be prepared, and the else
            // branch logs that case.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, SettingsStore.soundResourceFor(preferences.getSoundIndex()));
            if (mediaPlayer != null) {
                // Each preview has its own player, released once it has played.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mediaPlayer.start();
            } else {
                Log.w("SettingsActivity", "Can't initialize mediaPlayer");
            }
        }
    }

    private int getSelectedRepeatMode() {
        String repeatName = repeatSpinner.getSelectedItem().toString();
        return repeatNameToCode(repeatName);
    }

    private void updateAutoPauseExplanation() {
        int resourceId = preferences.isAutoPauseTrainingEnabled() ? R.string.automatic_pause_enabled_explanation
                : R.string.automatic_pause_disabled_explanation;
        String hintText = getString(resourceId);
        // The explanation strings are parsed as HTML, so markup inside them shows up as styled
        // text.
        Spanned coloredFont = Html.fromHtml(hintText);
        autoPauseExplanation.setText(coloredFont);
    }

    private void updateVolumeButtonsExplanation() {
        int resourceId = preferences.isInteractUsingVolumeButtonsEnabled() ? R.string.interact_using_volume_buttons_enabled_explanation
                : R.string.interact_using_volume_buttons_disabled_explanation;
        String hintText = getString(resourceId);
        Spanned coloredFont = Html.fromHtml(hintText);
        volumeButtonsExplanation.setText(coloredFont);
    }

    /**
     * Flips the stored flag rather than reading the switch, which started from the same flag in
     * setupViews. The explanation text is then refreshed to match.
     */
    public void changeAutoPauseTrainingPreferences(View view) {
        preferences.setAutoPauseTrainingEnabled(!preferences.isAutoPauseTrainingEnabled());
        updateAutoPauseExplanation();
    }

    public void changeInteractUsingVolumeButtonsPreferences(View view) {
        preferences.setInteractUsingVolumeButtonsEnabled(!preferences.isInteractUsingVolumeButtonsEnabled());
        updateVolumeButtonsExplanation();
    }

    /**
     * No explanation text depends on this flag, so only the store changes.
     */
    public void changeSoundVolumePreferences(View view) {
        preferences.setRememberSoundVolumeEnabled(!preferences.isRememberSoundVolumeEnabled());
    }

    public void updateSoundPreference() {
        int oldSound = preferences.getSoundIndex();
        int newSound = getSelectedSound();
        // The equality check keeps repeated spinner callbacks for the same item from rewriting the
        // store and replaying the preview.
        if (oldSound == newSound) return;
        preferences.setSoundIndex(newSound);
        playSoundPreview();
    }

    public void updateRepeatPreference() {
        int oldValue = preferences.getRepeatTrainingStrategy();
        int newValue = getSelectedRepeatMode();
        if (oldValue == newValue) return;
        preferences.setRepeatTrainingStrategy(newValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must come before setupViews, which reads preferences for every widget.
        preferences = getVolumeSettings();
        setupViews();
    }

    /**
     * Keeps the splash-duration field formatted and in step with the store.
     */
    private class NumberInputWatcher implements TextWatcher {
        private final StringFormatter[] formatters;

        NumberInputWatcher(StringFormatter[] formatters) {
            this.formatters = formatters;
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { /* do nothing */ }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* do nothing */ }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            String output = Formatters.applyAll(input, formatters);
            // Rewrites the field only when formatting changed the text.
            if (!input.equals(output)) {
                // When the formatter turns an empty or one-character input into "0", the field is
                // left as typed and nothing is saved, so the user can clear it and type a new
                // number.
                if (output.equals("0") && input.length() <= 1) {
                    return;
                }
                // Replacing the Editable content fires this watcher again, and that nested pass
                // sees the already formatted text.
                s.clear();
                s.append(output);
            }

            // An empty result leaves the stored duration unchanged.
            if (!output.isEmpty()) {
                preferences.setSplashScreenDuration(Integer.parseInt(output));
            }
        }
    }
}
