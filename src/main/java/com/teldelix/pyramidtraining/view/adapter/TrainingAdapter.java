/*
 * Shows saved training records as RecyclerView rows and turns taps on a row's delete, edit, replay
 * and share icons into events. The adapter keeps the caller's list by reference, so getItemCount
 * and bind read whatever the list holds at that moment, and refreshItems rebinds the rows after
 * the list is refilled. Every click writes the action and the record id into the single
 * TrainingAction held by actionField, then fires notifyChange so that observers of the field learn
 * which record to act on.
 */
package com.teldelix.pyramidtraining.view.adapter;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.database.TrainingRecord;
import com.teldelix.pyramidtraining.model.ExplicitSeries;

import java.text.SimpleDateFormat;
import java.util.List;

public class TrainingAdapter extends RecyclerView.Adapter {
    private Context context;

	/**
	 * Every click changes this one TrainingAction in place. Because the held object never changes,
	 * the explicit notifyChange calls in bind are what reach observers. Observers should read
	 * action and position at once, since the next click overwrites them.
	 */
	public ObservableField<TrainingAction> actionField = new ObservableField<>(new TrainingAction());

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but ignored by inflateRow. There is only one row layout, which is
        // why onBindViewHolder can cast every holder to TrainingViewHolder.
        return inflateRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((TrainingViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class TrainingViewHolder extends RecyclerView.ViewHolder {

        /**
         * bind sets this to the bound record's id, not the adapter position, and the click
         * listeners report that value. This matches the id that deleteRecord in the filter model
         * expects.
         */
        private int position;

        private TextView dateText;
        private TextView titleText;
        private TextView commentText;
        private TextView repetitionsText;
        private TextView breakLabelText;
        private TextView breakText;
        private TextView seriesText;
        private AppCompatImageView deleteButton;
        private AppCompatImageView editButton;
        private AppCompatImageView replayButton;
        private AppCompatImageView shareButton;

        TrainingViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_text_view);
            titleText = (TextView) itemView.findViewById(R.id.title_text_view);
            commentText = (TextView) itemView.findViewById(R.id.comment_text_view);
            repetitionsText = (TextView) itemView.findViewById(R.id.repetitions_text_view);
            breakLabelText = (TextView) itemView.findViewById(R.id.break_label_text_view);
            breakText = (TextView) itemView.findViewById(R.id.break_text_view);
            seriesText = (TextView) itemView.findViewById(R.id.series_text_view);
            deleteButton = (AppCompatImageView) itemView.findViewById(R.id.delete_image_view);
            editButton = (AppCompatImageView) itemView.findViewById(R.id.edit_image_view);
            replayButton = (AppCompatImageView) itemView.findViewById(R.id.replay_image_view);
            shareButton = (AppCompatImageView) itemView.findViewById(R.id.share_image_view);
        }

    }

    public static class TrainingAction {
        public enum ActionType {
            UNDEFINED,
            DELETE,
            EDIT,
            REPLAY,
            SHARE
        }
        /**
         * -1 and UNDEFINED are the state before any click. After the first click these fields keep
         * the last click's values.
         */
        public int position = -1;
        public ActionType action = ActionType.UNDEFINED;

        /**
         * The constructor is private, so only the adapter creates the instance held by
         * actionField.
         */
        private TrainingAction() {}
    }

	private List<TrainingRecord> records;

    public TrainingAdapter(List<TrainingRecord> records, Context context){
        this.records = records;
        this.context = context;
    }

    public void bind(final TrainingViewHolder holder, int position) {
        TrainingRecord record = records.get(position);
        holder.position = record.getRecordId();

        // Formats the record date as a two-digit day, a two-digit month and a four-digit year,
        // separated by dots.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        holder.dateText.setText(sdf.format(record.getDate()));
        holder.titleText.setText(record.getTitle());
        holder.commentText.setText(record.getComment());
        // Only the label depends on the scalable flag. In both cases breakText shows the stored
        // break time in seconds.
        if (record.isBreakTimeScalable())
            holder.breakLabelText.setText(context.getString(R.string.scaled_break_short));
        else
            holder.breakLabelText.setText(context.getString(R.string.break_time));

        holder.breakText.setText(String.valueOf(record.getBreakTimeInSeconds()));
        holder.repetitionsText.setText(String.valueOf(record.getTotalRepetitions()));
        holder.seriesText.setText(ExplicitSeries.seriesToString(record.getSeries()));

        // bind sets new listeners each time, replacing those from the row's previous use after
        // recycling. Each listener reads holder.position when clicked, so it reports whichever
        // record was bound last.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionField.get().action = TrainingAction.ActionType.DELETE;
				actionField.get().position = holder.position;
				actionField.notifyChange();
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionField.get().action = TrainingAction.ActionType.EDIT;
				actionField.get().position = holder.position;
				actionField.notifyChange();
            }
        });

        holder.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionField.get().action = TrainingAction.ActionType.REPLAY;
				actionField.get().position = holder.position;
				actionField.notifyChange();
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionField.get().action = TrainingAction.ActionType.SHARE;
                actionField.get().position = holder.position;
				actionField.notifyChange();
            }
        });
    }

    /**
     * The records list changed in place; rebinds every row.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    public TrainingViewHolder inflateRow(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.training_row, parent, false);
        return new TrainingViewHolder(view);
    }
}
