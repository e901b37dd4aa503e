/*
 * Checks DatabaseHelper's handling of schema versions by writing the database file directly with
 * SQLiteDatabase before the helper opens it. A version 1 table with one row and a Java-serialized
 * int[] must come back intact after the helper moves it to version 2. A file marked version 3 must
 * come back empty at version 2 and still accept inserts.
 */
package com.teldelix.pyramidtraining.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SQLiteDatabase openFile() {
        // Uses the file name the helper must open; mkdirs creates the databases directory, which
        // may not exist yet in a fresh Robolectric app.
        File file = context.getDatabasePath("pyramidtraining.db");
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    @Test
    public void versionOneIsUpgradedKeepingRecordsAndNewerVersionIsReset() throws Exception {
        ByteArrayOutputStream series = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(series)) {
            // The series column gets the standard Java serialization of an int[], which the record
            // has to read back as {2, 4, 2}.
            out.writeObject(new int[]{2, 4, 2});
        }
        SQLiteDatabase old = openFile();
        // This version 1 table has no column for break-time scaling; the later isBreakTimeScalable
        // check pins the value the upgrade gives existing rows.
        old.execSQL("CREATE TABLE `trainingrecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` VARCHAR, `title` VARCHAR,"
                + " `comment` VARCHAR, `breakTimeInSeconds` INTEGER, `totalRepetitions` INTEGER, `series` BLOB)");
        old.execSQL("INSERT INTO `trainingrecord` (`date`, `title`, `comment`, `breakTimeInSeconds`, `totalRepetitions`, `series`)"
                + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"2019-05-01 10:00:00.000000", "Old", "kept", 60, 8, series.toByteArray()});
        // setVersion writes SQLite's user_version, which the helper compares with its own version
        // when it opens the file.
        old.setVersion(1);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(context);
        List<TrainingRecord> records = helper.getRecordDao().queryForAll();
        assertEquals(1, records.size());
        assertEquals("Old", records.get(0).getTitle());
        assertArrayEquals(new int[]{2, 4, 2}, records.get(0).getSeries());
        assertFalse(records.get(0).isBreakTimeScalable());
        // A record created with true must read back true, showing the new column is both written
        // and read.
        helper.getRecordDao().create(new TrainingRecord("New", "", 30, true, 3, new int[]{1, 2}));
        assertTrue(helper.getRecordDao().queryForEq("title", "New").get(0).isBreakTimeScalable());
        assertEquals(2, helper.getReadableDatabase().getVersion());
        helper.close();

        SQLiteDatabase newer = openFile();
        // Marking the file newer than the helper's version exercises the downgrade path; the old
        // row is expected to be gone.
        newer.setVersion(3);
        newer.close();
        helper = new DatabaseHelper(context);
        assertTrue(helper.getRecordDao().queryForAll().isEmpty());
        assertEquals(2, helper.getReadableDatabase().getVersion());
        // Inserting after the reset shows the recreated table has the full current schema.
        helper.getRecordDao().create(new TrainingRecord("After", "", 30, true, 3, new int[]{1, 2}));
        helper.close();
    }
}
