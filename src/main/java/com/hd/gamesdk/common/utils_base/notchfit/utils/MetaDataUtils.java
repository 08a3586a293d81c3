/*
 * Reads manifest meta-data values for either the current activity or the app's own package. Each
 * method asks PackageManager with GET_META_DATA and returns the raw Bundle entry cast to the
 * caller's type T. It returns null when the component or package is not found, when there is no
 * meta-data block, or when the key is absent.
 */
package com.hd.gamesdk.common.utils_base.notchfit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {
    /**
     * 从Activity获取meta-data
     */
    public static <T> T getActivityMetaData(Activity activity, String metaDataKey) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                // The cast to T is unchecked and erased, so a wrong T surfaces as a
                // ClassCastException at the caller's assignment, not here.
                return (T) activityInfo.metaData.get(metaDataKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从Application获取meta-data
     */
    public static <T> T getApplicationMetaData(Context context, String metaDataKey) {
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up the context's own package name, so values come from that app's
            // application-level meta-data rather than any activity's.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return (T) ai.metaData.get(metaDataKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
