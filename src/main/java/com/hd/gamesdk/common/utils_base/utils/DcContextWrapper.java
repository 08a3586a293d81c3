/*
 * A process-wide holder of one Context in a static field; it returns null until
 * setApplicationContext runs.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.content.Context;

/**
 * Holds the application context that HDSDK.init hands in, for the SDK's parts that have none.
 */
public class DcContextWrapper {
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        // Keeps the argument's application context rather than the activity passed in, so no
        // reference to that activity is held.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
