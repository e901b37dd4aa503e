/*
 * Checks the history filter model: which mixes of date, repetition, limit and text count as active
 * filters, and which stored records a reload returns, newest first and within the limit. Records
 * come from the insert helper of TrainingHistoryActivityTest, and each reload uses a new
 * DatabaseHelper. filtersActive is read right after each set, so the model rechecks its filters on
 * every set, which is also why non-numeric repetitions throw from set itself.
 */
package com.teldelix.pyramidtraining.viewmodel;

import com.teldelix.pyramidtraining.database.DatabaseHelper;
import com.teldelix.pyramidtraining.database.TrainingRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.teldelix.pyramidtraining.view.activity.TrainingHistoryActivityTest.insert;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TrainingFilterModelTest {
    /**
     * Each test method gets a new model, but within a test every field that is set stays in force
     * for later reloads.
     */
    private final TrainingFilterModel model = new TrainingFilterModel();

    /** Reloads (buildQuery) and gives the titles in list order. */
    private String titles() throws Exception {
        // The helper is closed right after reload, so the loaded rows must already be in
        // model.records when reload returns.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        model.reload(helper.getRecordDao());
        helper.close();
        StringBuilder titles = new StringBuilder();
        for (TrainingRecord record : model.records) {
            titles.append(record.getTitle());
        }
        return titles.toString();
    }

    private boolean valid(String start, String end, String min, String max, String limit) {
        model.startDate.set(start);
        model.endDate.set(end);
        model.minRepetitions.set(min);
        model.maxRepetitions.set(max);
        model.limit.set(limit);
        return model.filtersActive.get();
    }

    @Test
    public void hasValidFilterRules() {
        // A start equal to the end and a minimum equal to the maximum are both accepted, as is a
        // limit of 1.
        assertTrue(valid("05.01.2020", "05.01.2020", "7", "7", "1"));
        assertFalse(valid("31.02.2020", "", "", "", "25"));   // no such day
        assertFalse(valid("5.1.20x", "", "", "", "25"));       // unparsable
        assertFalse(valid("", "01.01.1899", "", "", "25"));    // before the accepted range
        assertFalse(valid("", "01.01.3001", "", "", "25"));    // after it
        assertFalse(valid("06.01.2020", "05.01.2020", "", "", "25"));
        assertFalse(valid("", "", "8", "7", "25"));
        // An empty limit makes the filters inactive, while a reload still treats it as the default
        // 25.
        assertFalse(valid("", "", "", "", ""));
        assertTrue(valid("", "", "", "", "25"));
        model.titleFilterText.set("'%_");   // any title or comment text is valid
        assertTrue(model.filtersActive.get());
        // non-numeric repetitions are an error, not an invalid filter
        assertThrows(NumberFormatException.class, () -> model.minRepetitions.set("x"));
    }

    @Test
    public void buildQueryFiltersNewestFirstWithinTheLimit() throws Exception {
        insert("A", "warm up", 10, 10, 12);
        insert("B", "it's hard", 50, 15, 23);
        insert("C", "cold", 30, 16, 1);
        insert("D", "", 20, 20, 8);

        assertEquals("DCBA", titles());
        model.limit.set("2");
        assertEquals("DC", titles());
        model.limit.set("0");   // 0 or empty means the default, 25
        assertEquals("DCBA", titles());
        model.limit.set("");
        assertEquals("DCBA", titles());
        model.limit.set("25");

        // both days included, the end day up to its end
        model.startDate.set("15.01.2020");
        model.endDate.set("15.01.2020");
        assertEquals("B", titles());
        model.startDate.set("");
        model.endDate.set("");

        model.minRepetitions.set("20");
        model.maxRepetitions.set("30");
        // Both bounds are inclusive: C with 30 and D with 20 pass, while A with 10 and B with 50
        // do not.
        assertEquals("DC", titles());
        model.minRepetitions.set("");
        model.maxRepetitions.set("");

        // a part of the text matches; a quote is a parameter, not SQL
        model.commentFilterText.set("t's");
        assertEquals("B", titles());
        model.commentFilterText.set("");
        model.titleFilterText.set("c");
        assertEquals("C", titles());

        // an invalid filter gives the latest records unfiltered, still limited
        model.maxRepetitions.set("10");
        model.minRepetitions.set("40");
        model.limit.set("3");
        assertEquals("DCB", titles());
        assertEquals(4, model.recordCount.get());   // all records, whatever the filter
    }
}
