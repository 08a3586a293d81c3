/*
 * Gives the game get and set over SharePreferencesCache, so game keys share the hd_sdk_cache file
 * with the SDK's own keys such as is_string_oaid.
 */
package org.cocos2dx.javascript.device;

import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

/**
 * The game's values kept across runs, in the SDK's cache; a missing key reads as "".
 */
public class ShareRefrenceUtil {

    public static String get(String key) {
        return SharePreferencesCache.getString(key, "");
    }

    public static void set(String key, String value) {
        SharePreferencesCache.putString(key, value);
    }
}
