/*
 * Debug logging for the SDK side under the tag HDSDK, apart from HDLog's HDPlatform tag.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.util.Log;

public class LogUtils {
    private static String TAG = "HDSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
