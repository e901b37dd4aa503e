/*
 * Holds the history filter inputs as observable strings, checks whether they form a usable filter
 * and turns them into an ORMLite query over TrainingRecord. Any edit to a filter field fires
 * refreshTrigger so that an observer can call reload. reload counts all records, runs the query
 * and refills the records list in place. Edits to the date, repetition and limit fields also
 * recompute filtersActive. The static TextWatchers reformat typed dates and numbers before they
 * reach these fields.
 */
package com.teldelix.pyramidtraining.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.teldelix.pyramidtraining.util.Formatters;
import com.teldelix.pyramidtraining.util.StringFormatter;
import com.teldelix.pyramidtraining.database.TrainingRecord;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrainingFilterModel {
    // -1 (no count yet) so the first reload notifies even when there are no records
    public final ObservableLong recordCount = new ObservableLong(-1);
    public final ObservableBoolean filtersActive = new ObservableBoolean(true);
    public final ObservableBoolean hasResults = new ObservableBoolean();

    public final ObservableField<String> limit = new ObservableField<>(String.valueOf(25));

    public final ObservableField<String> startDate = new ObservableField<>("");
    public final ObservableField<String> endDate = new ObservableField<>("");

    public final ObservableField<String> titleFilterText = new ObservableField<>("");
    public final ObservableField<String> commentFilterText = new ObservableField<>("");

    public final ObservableField<String> minRepetitions = new ObservableField<>("");
    public final ObservableField<String> maxRepetitions = new ObservableField<>("");

    public final BaseObservable refreshTrigger = new BaseObservable();

    public final List<TrainingRecord> records = new ArrayList<>();

    public TrainingFilterModel() {
        android.databinding.Observable.OnPropertyChangedCallback limitRevalidator = new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                filtersActive.set(hasValidFilter());
            }
        };

        // The title and comment fields are left out here because any text is a valid filter for
        // them.
        limit.addOnPropertyChangedCallback(limitRevalidator);
        startDate.addOnPropertyChangedCallback(limitRevalidator);
        endDate.addOnPropertyChangedCallback(limitRevalidator);
        minRepetitions.addOnPropertyChangedCallback(limitRevalidator);
        maxRepetitions.addOnPropertyChangedCallback(limitRevalidator);

        android.databinding.Observable.OnPropertyChangedCallback refreshData = new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                refreshTrigger.notifyChange();
            }
        };

        // Each of the seven fields requests a reload, including free-text edits, which never
        // change filtersActive.
        limit.addOnPropertyChangedCallback(refreshData);
        startDate.addOnPropertyChangedCallback(refreshData);
        endDate.addOnPropertyChangedCallback(refreshData);
        titleFilterText.addOnPropertyChangedCallback(refreshData);
        commentFilterText.addOnPropertyChangedCallback(refreshData);
        minRepetitions.addOnPropertyChangedCallback(refreshData);
        maxRepetitions.addOnPropertyChangedCallback(refreshData);
    }

    private static final SimpleDateFormat dateFormat;
    static {
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Parsing is strict: a day 32 or a month 13 throws ParseException instead of rolling over
        // into the next month or year.
        dateFormat.setLenient(false);
    }

    private static final Date minDate;
    private static final Date maxDate;
    static {
        // Months count from 0, and clear() sets midnight, the time a parsed date carries.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900, 0,1);
        minDate = c.getTime();

        c.set(2999, 11, 31);
        maxDate = c.getTime();
    }

    /**
     * Returns false for an unparsable or out-of-range date, a start after the end, a minimum above
     * the maximum (min 10, max 5) or an empty limit. A blank date or repetition field counts as no
     * bound. Equal start and end dates pass because after() is strict.
     */
    private boolean hasValidFilter() {
        Date start;
        Date end;

        try {
            if (!startDate.get().isEmpty()) {
                start = dateFormat.parse(startDate.get());

                if (start.before(minDate) || start.after(maxDate))
                    return false;
            }
            else
                start = null;

            if (!endDate.get().isEmpty()) {
                end = dateFormat.parse(endDate.get());

                if (end.before(minDate) || end.after(maxDate))
                    return false;
            }
            else
                end = null;
        }
        catch(ParseException ex1) {
            return false;
        }

        if (start != null && end != null)
            if (start.after(end))
                return false;

        Integer minRep;
        Integer maxRep;

        maxRep = null;

        if (!minRepetitions.get().isEmpty())
            minRep = Integer.parseInt(minRepetitions.get());
        else
            minRep = null;

        if (!maxRepetitions.get().isEmpty())
            maxRep = Integer.parseInt(maxRepetitions.get());

        if (minRep != null && maxRep != null)
            if (minRep.compareTo(maxRep) > 0)
                return false;

        if (limit.get().isEmpty())
            return false;

        return true;
    }

    public long computeTotalRepetitions() {
        long totalRepetitions = 0;
        // Sums only the records loaded by the last reload. The total is a long so that large sums
        // cannot overflow an int.
        for (TrainingRecord r : records)
            totalRepetitions += r.getTotalRepetitions();
        return totalRepetitions;
    }

    /**
     * Passes an edit field's text through a chain of StringFormatters after each change.
     */
    private static class InputFormatWatcher implements TextWatcher {
        private final StringFormatter[] patterns;

        InputFormatWatcher(StringFormatter[] patterns) {
            this.patterns = patterns;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            String formatted = Formatters.applyAll(input, patterns);
            // Clearing and appending fire afterTextChanged again. The equality check ends that
            // loop once the formatted text comes back unchanged.
            if (!input.equals(formatted)) {
                s.clear();
                s.append(formatted);
            }
        }
    }

    /**
     * These are shared static instances. Each holds only its formatter array, so one instance can
     * be attached to several fields.
     */
    public static final InputFormatWatcher dateFilter = new InputFormatWatcher(new StringFormatter[] { Formatters.dateFormatter });
    public static final InputFormatWatcher integerFilter = new InputFormatWatcher(new StringFormatter[] { Formatters.leadingZeroFormatter });

    private PreparedQuery<TrainingRecord> buildQuery(Dao<TrainingRecord, Integer> dao) throws SQLException {
        long limit;

        if (!this.limit.get().isEmpty())
            limit = Integer.parseInt(this.limit.get());
        else
            limit = 0l;

        // An empty or zero limit falls back to 25 rows. The newest dates come first.
        if (limit == 0l)
            limit = 25l;

        QueryBuilder<TrainingRecord, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.limit(limit).orderBy("date", false);

        // When the inputs are invalid the query still runs with only the limit and order, so the
        // list shows the newest records unfiltered rather than nothing.
        if (!hasValidFilter())
            return queryBuilder.prepare();

        // The id > -1 condition gives every later filter a left operand. Each filter can then be
        // chained with and() whether or not earlier filters were added.
        Where<TrainingRecord, Integer> where = queryBuilder.where();
        where.gt("id", -1);

        // hasValidFilter has already parsed both dates by this point, so the empty catch below is
        // not expected to run.
        try {
            if (!startDate.get().isEmpty()) {
                Date start = dateFormat.parse(startDate.get());
                where.and().ge("date", start);
            }

            if (!endDate.get().isEmpty()) {
                // An end of day D becomes midnight of D + 1, so le also matches a record stamped
                // exactly at that midnight.
                Date end = dateFormat.parse(endDate.get());
                // include the whole end day
                end.setTime(end.getTime() + DateUtils.DAY_IN_MILLIS);
                where.and().le("date", end);
            }
        }
        catch(ParseException ex1) {
        }

        if (!minRepetitions.get().isEmpty()) {
            Integer minRep = Integer.parseInt(minRepetitions.get());
            where.and().ge("totalRepetitions", minRep);
        }
        if (!maxRepetitions.get().isEmpty()) {
            Integer maxRep = Integer.parseInt(maxRepetitions.get());
            where.and().le("totalRepetitions", maxRep);
        }

        if (!titleFilterText.get().isEmpty()){
            String filter = titleFilterText.get();
            SelectArg arg = new SelectArg();
            // The filter text is wrapped in % for a contains match and bound through SelectArg as
            // a query parameter. A % or _ typed by the user still acts as a LIKE wildcard.
            arg.setValue("%" + filter + "%");
            where.and().like("title", arg);
        }
        if (!commentFilterText.get().isEmpty()){
            String filter = commentFilterText.get();
            SelectArg arg = new SelectArg();
            arg.setValue("%" + filter + "%");
            where.and().like("comment", arg);
        }

        return queryBuilder.prepare();
    }

    public void reload(Dao<TrainingRecord, Integer> dao) throws SQLException {
        // This counts the whole table, without the filters or the limit.
        recordCount.set(dao.countOf());
        List<TrainingRecord> queryResult = dao.query(buildQuery(dao));

        // The final list is refilled rather than replaced, so a holder of it, such as the adapter,
        // keeps seeing current data and only needs to rebind.
        records.clear();
        records.addAll(queryResult);
    }

    public void deleteRecord(Dao<TrainingRecord, Integer> dao, int recordId) throws SQLException {
        // recordId is the record's id, which is the value the adapter's click events report in
        // TrainingAction.position.
        dao.deleteById(recordId);
        reload(dao);
    }

    public void updateRecord(Dao<TrainingRecord, Integer> dao, TrainingRecord record) throws SQLException {
        // Unlike deleteRecord, this does not reload, so records and recordCount stay as they were
        // until the next reload.
        dao.update(record);
    }
}
