/*
 * Supplies device facts to the game: the model and OS release come straight from Build, and the
 * device id from the OAID plugin that HDSDK.init created.
 */
package org.cocos2dx.javascript.device;

import android.content.Context;
import android.os.Build;

import com.hd.gamesdk.common.HDSDK;

public class SystemDeviceInformation {
    private static SystemDeviceInformation instance;

    public static SystemDeviceInformation getInstance(Context context) {
        if (instance == null) {
            instance = new SystemDeviceInformation();
        }
        return instance;
    }

    /** The OAID that the SDK's running OAID plugin reports. */
    public String getDeviceId() {
        // oaidPlugin stays null until HDSDK.init has run, so this call needs init first.
        return HDSDK.getInstance().oaidPlugin.getOaid();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
