/*
 * Reads an Android system property by reflectively calling the hidden
 * android.os.SystemProperties.get(String). On any exception it passes the message to LogUtils.e
 * and returns an empty string.
 */
package com.hd.gamesdk.common.utils_base.notchfit.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public final class SystemProperties {

    public static String get(String propName) {
        // An empty string is returned whenever the lookup, reflection or invocation fails.
        String systemPropertyValue = "";
        try {
            @SuppressLint("PrivateApi") Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method systemPropertyMethod = systemPropertyClass.getMethod("get", String.class);
            systemPropertyValue = (String) systemPropertyMethod.invoke(null, propName);
        } catch (Exception e) {
            LogUtils.e("get SystemProperties error: " + e.getMessage());
        }
        return systemPropertyValue;
    }
}
