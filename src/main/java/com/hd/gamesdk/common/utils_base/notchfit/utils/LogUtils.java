/*
 * Logging helpers for the notch-fit utilities; i and e take a message and do nothing with it.
 */
package com.hd.gamesdk.common.utils_base.notchfit.utils;

public class LogUtils {
    private static String TAG = "NotchFit";

    public static void i(String msg) {}

    public static void e(String msg) {}
}
