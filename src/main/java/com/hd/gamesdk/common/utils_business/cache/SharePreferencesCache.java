/*
 * A string store over one private SharedPreferences file, hd_sdk_cache, which is looked up again
 * from the stored application context on every call.
 */
package com.hd.gamesdk.common.utils_business.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;

/**
 * The SDK's values kept across runs, in the app's SharedPreferences.
 */
public class SharePreferencesCache {
    private static final String NAME = "hd_sdk_cache";

    private static SharedPreferences preferences() {
        return DcContextWrapper.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, so putString returns at once while a following
        // getString in this process already sees the new value.
        preferences().edit().putString(key, value).apply();
    }
}
