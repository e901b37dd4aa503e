/*
 * Shared base for the training screens. It holds the session view model, the settings and a lazily
 * opened database helper, and it plays sound and vibration alerts. A subclass's restoreTraining
 * assigns viewModel, and the lifecycle methods here use it. When the activity leaves the
 * foreground while the timer can run, onPause stops the timer, records the time and sets an exact
 * wake-up alarm. onResume cancels that alarm and deducts the elapsed seconds from the break before
 * resuming. onSaveInstanceState stores the session with a timestamp so a recreated activity can
 * make the same deduction.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.database.DatabaseHelper;
import com.teldelix.pyramidtraining.util.AnimationEndListener;
import com.teldelix.pyramidtraining.util.SettingsStore;
import com.teldelix.pyramidtraining.viewmodel.TrainingSessionBase;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.sql.SQLException;

@EActivity
public abstract class BaseTrainingActivity extends VolumeControlActivity {

    /**
     * Assigned by the subclass's restoreTraining; onPause, onResume, onBackPressed and the alert
     * code dereference it.
     */
    protected TrainingSessionBase viewModel;
    /**
     * Taken from getVolumeSettings in onCreate. It is read again on every alert and key press, so
     * toggle changes apply at once.
     */
    protected SettingsStore settings;
    /**
     * Null until getDatabaseHelper opens it; onDestroy releases it and sets it back to null.
     */
    protected DatabaseHelper databaseHelper;

    /**
     * initSoundAndVibration assigns at most one of mediaPlayer and ringtone.
     */
    private MediaPlayer mediaPlayer;
    private Ringtone ringtone;
    /**
     * Null when the device reports no vibrator.
     */
    private Vibrator vibrator;

    /**
     * Wall-clock milliseconds recorded when onPause scheduled the break alarm. Zero means no
     * deduction is pending, which is the check onResume makes.
     */
    private long pauseTimestamp;

    /**
     * Announces the next set when the break reaches zero. restoreTraining adds it to the session
     * and onDestroy takes it off, because a recreated activity gets the same session back.
     */
    protected Observable.OnPropertyChangedCallback breakEndAlert;

    @ViewById(com.teldelix.pyramidtraining.R.id.training_series_text_view)
    TextView detailsText;
    @ViewById(com.teldelix.pyramidtraining.R.id.vibrations_image_view)
    AppCompatImageView vibrationToggle;
    @ViewById(com.teldelix.pyramidtraining.R.id.sound_image_view)
    AppCompatImageView soundToggle;
    @ViewById(com.teldelix.pyramidtraining.R.id.finish_button)
    Button finishButton;
    @ViewById(com.teldelix.pyramidtraining.R.id.pause_resume_button)
    Button pauseResumeButton;
    @ViewById(com.teldelix.pyramidtraining.R.id.save_button)
    Button saveButton;
    @ViewById(com.teldelix.pyramidtraining.R.id.do_not_save_button)
    Button doNotSaveButton;

    /**
     * Converts the remaining break to milliseconds (45 s gives 45000 ms) and sets an exact alarm
     * on the elapsed-realtime clock, which keeps counting during deep sleep. The alarm starts this
     * concrete activity class with the BREAK_COMPLETE extra. Request code 0 with
     * FLAG_UPDATE_CURRENT gives one pending alarm per activity class.
     */
    private void scheduleBreakAlarm() {

        final long MILIS_IN_SECOND = 1000;

        long timeout = MILIS_IN_SECOND * viewModel.remainingSeconds.get();

        Intent alarmIntent = new Intent(this, getClass());
        alarmIntent.putExtra("com.teldelix.pyramidtraining.BREAK_COMPLETE", true);
        PendingIntent breakCompletePendingIntent = PendingIntent.getActivity(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout, breakCompletePendingIntent);
        }
    }

    /**
     * PendingIntent matching ignores extras, so this intent without BREAK_COMPLETE still
     * identifies the alarm set by scheduleBreakAlarm and cancel removes it.
     */
    private void cancelBreakAlarm() {
        PendingIntent breakCompletePendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(breakCompletePendingIntent);
        }
    }

    /**
     * Clamps at zero: with 30 s left, a delay of 12 leaves 18 and a delay of 40 leaves 0.
     * ObservableLong notifies only on a change, so reaching 0 fires breakEndAlert once, and a
     * break already at 0 fires nothing.
     */
    protected void reduceBreakTime(long delaySeconds) {

        long currentSeconds = viewModel.remainingSeconds.get();
        if (delaySeconds >= currentSeconds) {
            viewModel.remainingSeconds.set(0L);
        } else {
            viewModel.remainingSeconds.set(currentSeconds - delaySeconds);
        }
    }

    /**
     * Must assign viewModel, either from the saved bundle or from the launch intent, and register
     * breakEndAlert on remainingSeconds.
     */
    protected abstract void restoreTraining(Bundle savedInstanceState);

    /**
     * A toast tells whether the training was stored; false means it was not.
     */
    protected boolean saveTraining(String title, String comment) {

        try {
            // Only SQLException is caught; any other exception from saveRecord propagates past the
            // toasts.
            viewModel.saveRecord(title, comment, getDatabaseHelper().getRecordDao());
            Toast.makeText(this, R.string.saved, Toast.LENGTH_LONG).show();
            return true;
        } catch (SQLException e) {
            Log.e("BaseTrainingActivity", "Can't save training", e);
            Toast.makeText(this, R.string.not_saved, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * A prepared MediaPlayer is preferred over the ringtone. seekTo(0) rewinds it so every alert
     * replays from the start. With sound off, or with neither player ready, the alert is only
     * logged. Vibration is checked separately and lasts 500 ms.
     */
    protected void alertRepetition(int completedRepetitions) {

        if (settings.isSoundEnabled() && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } else if (settings.isSoundEnabled() && ringtone != null) {
            ringtone.play();
        } else {
            Log.i("BaseTrainingActivity", "Proceed with " + completedRepetitions + " repetitions");
        }

        if (settings.isVibrationsEnabled() && vibrator != null) {
            vibrator.vibrate(500);
        }
    }

    /**
     * OpenHelperManager counts helper users, so the single getHelper here is balanced by the
     * single releaseHelper in onDestroy.
     */
    protected DatabaseHelper getDatabaseHelper() {

        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        return databaseHelper;
    }

    protected void initSoundAndVibration() {

        // Each success path leaves the labeled block with break, so only a failure reaches the
        // warning log at its end.
        initSound:
        {
            String errorMsg = "";

            // 1000 selects the default system notification sound
            if (settings.getSoundIndex() == 1000) {

                errorMsg = "Can't initialize ringtone";

                try {
                    // If getRingtone yields null, setStreamType throws and the catch leads to the
                    // failure log. The alarm stream makes the sound follow alarm volume.
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(this, notificationUri);
                    ringtone.setStreamType(AudioManager.STREAM_ALARM);
                    // success
                    break initSound;
                } catch (Exception e) {
                    // error
                }

            } else {

                errorMsg = "Can't initialize mediaPlayer";

                // Any other index maps to a bundled sound through soundResourceFor;
                // MediaPlayer.create returns null when it cannot prepare it.
                mediaPlayer = MediaPlayer.create(this, SettingsStore.soundResourceFor(settings.getSoundIndex()));

                if (mediaPlayer != null) {
                    // success
                    break initSound;
                }
            }

            // error
            Log.w("BaseTrainingActivity", errorMsg);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Setting a device without a vibrator to null lets alertRepetition use one null check for
        // both cases.
        if (vibrator == null || !vibrator.hasVibrator()) {
            vibrator = null;
            Log.w("BaseTrainingActivity", "Can't initialize vibrator");
        }
    }

    /**
     * An already finished session only clears the flag. Otherwise the flag is set and a callback
     * on finished clears it later. The clear is posted with runOnUiThread so it works whichever
     * thread changes finished.
     */
    protected void keepScreenOn() {

        if (viewModel.finished.get()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            viewModel.finished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {

                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
            });
        }
    }

    /**
     * Must run after the views are bound. Each toggle flips the stored setting and mirrors it in
     * the view's selected state.
     */
    protected void setupToggles() {

        detailsText.setMovementMethod(new ScrollingMovementMethod());

        vibrationToggle.setSelected(settings.isVibrationsEnabled());
        soundToggle.setSelected(settings.isSoundEnabled());

        vibrationToggle.setOnClickListener(new AppCompatImageView.OnClickListener() {

            @Override
            public void onClick(View view) {

                boolean previousStatus = settings.isVibrationsEnabled();

                settings.setVibrationsEnabled(!previousStatus);
                vibrationToggle.setSelected(!previousStatus);
            }
        });

        soundToggle.setOnClickListener(new AppCompatImageView.OnClickListener() {

            @Override
            public void onClick(View view) {

                boolean previousStatus = settings.isSoundEnabled();

                settings.setSoundEnabled(!previousStatus);
                soundToggle.setSelected(!previousStatus);
            }
        });
    }

    /**
     * The timer stops while the dialog is open. "No" and cancelling the dialog (back or an outside
     * touch) both resume it; only "yes" finishes the activity.
     */
    @Override
    public void onBackPressed() {

        viewModel.stopTimer();

        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.leave_training)
                .setMessage(R.string.leave_training_question)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        viewModel.resume();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        viewModel.resume();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so that subclasses can use settings in the rest of their
        // onCreate.
        settings = getVolumeSettings();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Prevents a pending alarm from relaunching the activity after it has been destroyed.
        cancelBreakAlarm();

        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

        if (viewModel != null) {
            viewModel.remainingSeconds.removeOnPropertyChangedCallback(breakEndAlert);
        }

        if (mediaPlayer != null) {
            // Frees the player's native resources; a null player means none was created or it was
            // already released.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onDoNotSaveClicked(View view) {
        finish();
    }

    /**
     * Starts four animations together. The two toggles fade out, and the finish and pause buttons
     * shrink. When each shrink ends, the save or do-not-save button expands in its place. The
     * widths are matched first so both end buttons are equal.
     */
    public void onFinishClicked(View view) {

        doNotSaveButton.setWidth(saveButton.getWidth());

        final Animation expandAnim = AnimationUtils.loadAnimation(this, com.teldelix.pyramidtraining.R.anim.expand);

        Animation vibrationFadeOutAnim = AnimationUtils.loadAnimation(this, com.teldelix.pyramidtraining.R.anim.fade_out);
        vibrationFadeOutAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                vibrationToggle.setVisibility(View.INVISIBLE);
            }
        });

        Animation soundFadeOutAnim = AnimationUtils.loadAnimation(this, com.teldelix.pyramidtraining.R.anim.fade_out);
        soundFadeOutAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                soundToggle.setVisibility(View.INVISIBLE);
            }
        });

        Animation finishButtonShrinkAnim = AnimationUtils.loadAnimation(this, com.teldelix.pyramidtraining.R.anim.shrink);
        finishButtonShrinkAnim.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                saveButton.startAnimation(expandAnim);
                saveButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.INVISIBLE);
            }
        });

        Animation pauseResumeButtonShrinkAnim = AnimationUtils.loadAnimation(this, com.teldelix.pyramidtraining.R.anim.shrink);
        pauseResumeButtonShrinkAnim.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation a) {
                doNotSaveButton.startAnimation(expandAnim);
                doNotSaveButton.setVisibility(View.VISIBLE);
                pauseResumeButton.setVisibility(View.INVISIBLE);
            }
        });

        vibrationToggle.startAnimation(vibrationFadeOutAnim);
        soundToggle.startAnimation(soundFadeOutAnim);
        finishButton.startAnimation(finishButtonShrinkAnim);
        pauseResumeButton.startAnimation(pauseResumeButtonShrinkAnim);
    }

    /**
     * The camera key always toggles the timer. The volume keys toggle it only when the setting
     * allows; otherwise they keep their normal volume handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!settings.isInteractUsingVolumeButtonsEnabled()) {
                    return super.onKeyDown(keyCode, event);
                }
                // falls through: volume buttons toggle the timer when enabled

            case KeyEvent.KEYCODE_CAMERA:
                viewModel.toggleTimer();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // An intent reaching a running instance cancels any pending break alarm; the activity
        // itself keeps running.
        cancelBreakAlarm();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Only a session for which canStart() is true is stopped. With auto-pause on, the training
        // stays stopped with no alarm. With it off, the timestamp and alarm keep the break
        // counting in the background.
        if (viewModel.canStart()) {

            viewModel.stopTimer();

            if (!settings.isAutoPauseTrainingEnabled()) {

                pauseTimestamp = System.currentTimeMillis();
                scheduleBreakAlarm();
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        cancelBreakAlarm();

        if (pauseTimestamp != 0) {
            // For example, returning 65400 ms after the pause deducts 65 s. The timestamp is then
            // reset so a later resume does not deduct again.
            reduceBreakTime((int) ((System.currentTimeMillis() - pauseTimestamp) / 1000));
            pauseTimestamp = 0;
        }

        viewModel.resume();
    }

    /**
     * The dialog is pre-filled from the TRAINING_TITLE and TRAINING_COMMENT extras when present.
     * Cancel leaves the activity open.
     */
    public void onSaveClicked(View view) {

        Log.i("BaseTrainingActivity", "Saving training");
        View content = getLayoutInflater().inflate(R.layout.dialog_save_training, null);
        final EditText titleEditText = content.findViewById(R.id.training_title_edit_text);
        final EditText commentEditText = content.findViewById(R.id.training_comment_edit_text);

        Intent intent = getIntent();
        if (intent.hasExtra("com.teldelix.pyramidtraining.TRAINING_TITLE")) {
            titleEditText.setText(intent.getStringExtra("com.teldelix.pyramidtraining.TRAINING_TITLE"));
        }
        if (intent.hasExtra("com.teldelix.pyramidtraining.TRAINING_COMMENT")) {
            commentEditText.setText(intent.getStringExtra("com.teldelix.pyramidtraining.TRAINING_COMMENT"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(com.teldelix.pyramidtraining.R.string.saving_training)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String title = titleEditText.getText().toString();
                        String comment = commentEditText.getText().toString();
                        // A failed save keeps the activity open, so the training is not lost.
                        if (saveTraining(title, comment)) {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // ignore
                    }
                });

        builder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {

        state.putSerializable("com.teldelix.pyramidtraining.TRAINING_VIEW_MODEL", viewModel);
        // restoreTraining subtracts the time between this moment and recreation from a running
        // break.
        state.putLong("com.teldelix.pyramidtraining.SAVE_INSTANCE_TIME", System.currentTimeMillis());

        super.onSaveInstanceState(state);
    }
}
