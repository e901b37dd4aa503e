/*
 * Opens the app's SQLite database through OrmLite and keeps its single TrainingRecord table at
 * schema version 2. Android's open helper calls onCreate for a new file, onUpgrade when the stored
 * version is lower and onDowngrade when it is higher. An upgrade alters the table and keeps its
 * rows, while a downgrade drops and recreates it, discarding every saved record.
 */
package com.teldelix.pyramidtraining.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "pyramidtraining.db";
    private static final int DATABASE_VERSION = 2;

    private Dao<TrainingRecord, Integer> dao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Fetched from OrmLite on the first call and reused after that; close clears it, so a call
     * after close fetches a new one.
     */
    public Dao<TrainingRecord, Integer> getRecordDao() throws SQLException {
        if(dao == null) {
            dao = getDao(TrainingRecord.class);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        dao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.i(TAG, "onCreate");
        try {
            TableUtils.createTable(connectionSource, TrainingRecord.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database", e);
            // Rethrowing makes opening the database fail instead of going on without the table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade database from version: " + oldVersion + ", to: " + newVersion);
        try {
            final Dao<TrainingRecord, Integer> recordDao = getRecordDao();
            // Only version 1 has a migration: it gains the isBreakTimeScalable column, which
            // existing rows leave NULL. Other versions and any SQLException are only logged, and
            // the open goes on with the table as it was.
            switch (oldVersion) {
                case 1:
                    recordDao.executeRaw("ALTER TABLE `trainingrecord` ADD COLUMN isBreakTimeScalable BOOLEAN;");
                    break;
                default:
                    Log.e(TAG, "Can't upgrade database");
            }
        } catch (SQLException e) {
            Log.e(TAG, "Exception when upgrading database", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onDowngrade original");
        final ConnectionSource connectionSource = getConnectionSource();
        // Saving db as the special connection lets the TableUtils calls below run on the database
        // being downgraded; a connection that is already saved is reused and is not cleared
        // afterwards.
        DatabaseConnection connection = connectionSource.getSpecialConnection();
        boolean closeConnection = false;
        if (connection == null) {
            connection = new AndroidDatabaseConnection(db, true);
            closeConnection = true;
            try {
                connectionSource.saveSpecialConnection(connection);
            } catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            downgradeAndReset(db, connectionSource, oldVersion, newVersion);
        } finally {
            if (closeConnection) {
                connectionSource.clearSpecialConnection(connection);
            }
        }
    }

    private void downgradeAndReset(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.e(TAG, "onDowngrade database from version: " + oldVersion + " to: " + newVersion);
        dropAndCreate(db, connectionSource);
    }

    private void dropAndCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // ignoreErrors is true, so a missing table does not stop the recreate that follows.
            TableUtils.dropTable(connectionSource, TrainingRecord.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }
}
