/*
 * Checks the device maker to choose the OAID route. The comparison ignores case, so "Huawei" also
 * matches.
 */
package com.hd.gamesdk.tool.oaid;

import android.os.Build;

public class OAIDRom {

    /** Huawei devices give their id through HMS instead of the MSA SDK. */
    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
