/*
 * Lists saved training records from the database and lets the user delete, edit, replay or share
 * them. A TrainingFilterModel holds the loaded records and the filter state, and its observable
 * fields drive the status icon, the record-count label and debounced reloads. The TrainingAdapter
 * reports row actions through its actionField, and setupViewModel dispatches those to the dialog
 * and intent helpers. Database access goes through a lazily acquired DatabaseHelper that is
 * released in onDestroy. Reloads are scheduled on a Timer and applied on the UI thread; onResume
 * schedules one and onPause cancels any pending one.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableLong;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.binding.QueryFilterBindingBase;
import com.teldelix.pyramidtraining.database.DatabaseHelper;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.ExplicitSeries;
import com.teldelix.pyramidtraining.viewmodel.TrainingFilterModel;
import com.teldelix.pyramidtraining.view.adapter.TrainingAdapter;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for viewing saved trainings
 */
@SuppressLint("Registered")
public class TrainingHistoryActivity extends VolumeControlActivity {
    RecyclerView historyList;
    AppCompatImageView filtersStatusIcon;
    TextView savedTrainingsLabel;

    /**
     * Shared by the binding, the adapter and every action handler. The adapter is built over its
     * records list, so reloading that list and calling refreshItems updates the rows.
     */
    TrainingFilterModel historyViewModel;
    private TrainingAdapter historyAdapter;
    private DatabaseHelper databaseHelper;

    /**
     * Holds the single pending refresh and is replaced on every scheduleRefresh call.
     */
    private transient Timer refreshTimer;

    /**
     * Debounces reloads. Each call cancels the pending timer, so a burst of filter changes reloads
     * once, 500 ms after the last change; immediate requests wait 50 ms.
     */
    private void scheduleRefresh(boolean immediate) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        int afterMilliseconds = immediate ? 50 : 500;
        // A cancelled Timer can't take new tasks, so a fresh one is created each time.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override public void run() {
                // The Timer thread only posts the work. The reload and the adapter update run on
                // the UI thread, where view changes must happen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Dao<TrainingRecord, Integer> recordDao = getDatabaseHelper().getRecordDao();
                            historyViewModel.reload(recordDao);
                            historyAdapter.refreshItems();
                        } catch (SQLException e) {
                            // A failed reload keeps the previous list on screen.
                            Log.e("TrainingHistoryActivity", "Can't update history", e);
                        }
                    }
                });
            }
        }, afterMilliseconds);
    }

    /**
     * Deletes the record with this id. The list is refreshed only after a successful delete, and
     * errors are logged without a message to the user.
     */
    private void confirmRemove(final int recordId) {
        // The record is removed only when the user confirms with yes.
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.remove_training)
                .setMessage(R.string.remove_training_question)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Dao<TrainingRecord, Integer> recordDao = getDatabaseHelper().getRecordDao();
                            historyViewModel.deleteRecord(recordDao, recordId);
                            historyAdapter.refreshItems();
                        } catch (SQLException e) {
                            Log.e("TrainingHistoryActivity", "Can't remove training", e);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).show();
    }

    /**
     * The id must belong to a currently loaded record; otherwise findRecord throws before the
     * dialog is built.
     */
    private void showEditDialog(int id) {
        final TrainingRecord record = findRecord(id);

        LayoutInflater inflater = getLayoutInflater();
        // Reuses the save-training dialog layout, prefilled with the record's current title and
        // comment.
        View layout = inflater.inflate(R.layout.dialog_save_training,  null);
        final EditText titleEdit = (EditText) layout.findViewById(R.id.training_title_edit_text);
        final EditText commentEdit = (EditText) layout.findViewById(R.id.training_comment_edit_text);
        titleEdit.setText(record.getTitle());
        commentEdit.setText(record.getComment());

        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.editing_training)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = titleEdit.getText().toString();
                        String comment = commentEdit.getText().toString();
                        // The loaded record is changed in place before updateRecord writes it to
                        // the database.
                        record.setTitle(title);
                        record.setComment(comment);
                        try {
                            Dao<TrainingRecord, Integer> recordDao = getDatabaseHelper().getRecordDao();
                            historyViewModel.updateRecord(recordDao, record);
                            historyAdapter.refreshItems();
                        } catch (SQLException e) {
                            Log.e("TrainingHistoryActivity", "Can't edit training", e);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).show();
    }

    /**
     * Rebuilds a runnable series from the saved record and carries the title and comment along in
     * the same Bundle.
     */
    private void replayTraining(int id) {
        TrainingRecord record = findRecord(id);

        ExplicitSeries trainingSeries = new ExplicitSeries(record.getBreakTimeInSeconds(),
                record.isBreakTimeScalable(),
                record.getSeries());
        final Bundle trainingExtra = new Bundle();
        trainingExtra.putSerializable("com.teldelix.pyramidtraining.TRAINING", trainingSeries);
        trainingExtra.putString("com.teldelix.pyramidtraining.TRAINING_TITLE", record.getTitle());
        trainingExtra.putString("com.teldelix.pyramidtraining.TRAINING_COMMENT", record.getComment());

        Class nextActivity;

        // These are the codes the settings screen stores: 1 always replays timed, 2 always replays
        // manual, and anything else asks the user.
        switch (getVolumeSettings().getRepeatTrainingStrategy()) {
            case 1:
                nextActivity = TrainingActivity_.class;
                break;
            case 2:
                nextActivity = ManualTrainingActivity_.class;
                break;
            default:
                // let the user choose how to repeat the training
                new AlertDialog.Builder(this, R.style.DialogTheme)
                        .setTitle(R.string.repeating_training)
                        .setItems(R.array.repeat_training_choices, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Class nextActivity;
                                switch (which) {
                                    // Dialog item 1 is manual; item 0 and any other index start
                                    // the timed activity.
                                    case 1: nextActivity = ManualTrainingActivity_.class; break;
                                    case 0:
                                    default: nextActivity = TrainingActivity_.class; break;
                                }
                                ProxyActivity.start(TrainingHistoryActivity.this, nextActivity, trainingExtra);
                            }
                        }).show();
                // Returns here so the common start below doesn't run; the dialog's handler starts
                // the activity itself.
                return;
        }

        ProxyActivity.start(this, nextActivity, trainingExtra);
    }

    private void shareTraining(int id) {
        TrainingRecord record = findRecord(id);

        // Formats the date with the default locale as day.month.year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

        StringBuilder textMessage = new StringBuilder(128);
        // Builds a plain-text summary with the date heading, title, comment, total repetitions,
        // the break length labelled as scaled or fixed, and the series as text.
        textMessage.append(getString(R.string.my_training_from)).append(' ')
                .append(dateFormat.format(record.getDate())).append(":\n")
                .append(record.getTitle()).append('\n')
                .append(record.getComment()).append('\n')
                .append(getString(R.string.total_number_of_repetitions)).append(' ')
                .append(record.getTotalRepetitions()).append(", ")
                .append(getString(record.isBreakTimeScalable() ? R.string.scaled_break : R.string.break_time)).append(' ')
                .append(record.getBreakTimeInSeconds()).append(getString(R.string.seconds_symbol)).append('\n')
                .append(getString(R.string.series)).append(' ')
                .append(ExplicitSeries.seriesToString(record.getSeries()));

        // ACTION_SEND with text/plain lets the user pick any app that accepts shared text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textMessage.toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Searches only the records currently loaded into the view model, so a record excluded by the
     * active filters is not found and an IllegalArgumentException is thrown.
     */
    private TrainingRecord findRecord(int id) {
        for (TrainingRecord record : historyViewModel.records) {
            if (record.getRecordId() == id) {
                return record;
            }
        }

        throw new IllegalArgumentException("Couldn't find record for id: " + id);
    }

    /**
     * Acquired on first database use and kept until onDestroy, which releases it once.
     */
    private DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    private void setupViewModel() {
        historyViewModel = new TrainingFilterModel();

        historyViewModel.filtersActive.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                // Shows the thumb-up icon when filters are active and the thumb-down icon
                // otherwise.
                int imageId = ((ObservableBoolean) sender).get() ? R.drawable.thumb_up_icon : R.drawable.thumb_down_icon;
                filtersStatusIcon.setImageResource(imageId);
            }
        });

        historyViewModel.recordCount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                long recordCount = ((ObservableLong) sender).get();

                StringBuilder builder = new StringBuilder(64);
                builder.append(getString(R.string.number_of_saved_trainings)).append(' ').append(recordCount);
                // With no records, a hint is appended after the count.
                if (recordCount == 0) {
                    builder.append(' ').append(getString(R.string.zero_trainings_hint));
                }
                savedTrainingsLabel.setText(builder.toString());
            }
        });

        historyViewModel.refreshTrigger.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                // Filter changes go through the debounce rather than reloading directly.
                scheduleRefresh(false);
            }
        });

        historyAdapter = new TrainingAdapter(historyViewModel.records, this);
        historyAdapter.actionField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                // Each row action arrives as a new actionField value. The value in its position
                // field is passed on as the record id to every handler below.
                TrainingAdapter.TrainingAction trainingActionAction = (TrainingAdapter.TrainingAction) ((android.databinding.ObservableField) sender).get();
                if (trainingActionAction.action == TrainingAdapter.TrainingAction.ActionType.DELETE) {
                    confirmRemove(trainingActionAction.position);
                } else if (trainingActionAction.action == TrainingAdapter.TrainingAction.ActionType.EDIT) {
                    showEditDialog(trainingActionAction.position);
                } else if (trainingActionAction.action == TrainingAdapter.TrainingAction.ActionType.REPLAY) {
                    replayTraining(trainingActionAction.position);
                } else if (trainingActionAction.action == TrainingAdapter.TrainingAction.ActionType.SHARE) {
                    shareTraining(trainingActionAction.position);
                } else {
                    // Any action type not handled above fails fast.
                    throw new IllegalArgumentException("Can't process task type: " + trainingActionAction.action);
                }
            }
        });
    }

    private void setupHistoryList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        historyList.setLayoutManager(linearLayoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Opens InformationActivity_ showing the backup explanation string resource.
     */
    public void onCloudImageClicked(View v) {
        Intent intent = new Intent(this, InformationActivity_.class);
        intent.putExtra("com.teldelix.pyramidtraining.RESOURCE_ID", R.string.about_backup_content_html);
        startActivity(intent);
    }

    public void onSumButtonClicked(View v) {
        long result = historyViewModel.computeTotalRepetitions();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.repetitions_sum_of_selected_trainings);

        // A total of zero or less shows a hint instead of a number.
        if (result > 0) {
            dialog.setMessage(getString(R.string.total_number_of_repetitions) + " " + result);
        } else {
            dialog.setMessage(R.string.repetitions_sum_of_selected_trainings_hint);
        }

        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }).show();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QueryFilterBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_training_history);
        // Must run before the binding gets the model and before setupHistoryList, which attaches
        // the adapter created here.
        setupViewModel();

        binding.setState(historyViewModel);
        binding.executePendingBindings();

        setupHistoryList();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // Pairs with the single getHelper call in getDatabaseHelper; clearing the field keeps
            // the helper from being released twice.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Stops a pending refresh while the screen isn't visible; onResume schedules a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // refresh data for updates
        scheduleRefresh(true);
    }

}
