/*
 * Application subclass that logs a verbose startup message and gives out a private preferences
 * file.
 */
package com.teldelix.pyramidtraining;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

public class PyramidTrainingApplication extends Application {
    public SharedPreferences getPreferences() {
        // The file name is this object's class toString, so every call on this instance opens the
        // same file.
        return getSharedPreferences(getClass().toString(), MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("PyramidTraining", "Application started");
    }
}
