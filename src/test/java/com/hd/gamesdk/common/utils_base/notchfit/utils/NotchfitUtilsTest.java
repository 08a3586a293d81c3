/*
 * Checks helpers the SDK relies on: manifest meta-data lookup, a system-property read and string
 * utilities.
 */
package com.hd.gamesdk.common.utils_base.notchfit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.javascript.TextUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotchfitUtilsTest {

    @Test
    public void metaDataGivesValueOrNull() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's numeric HD_CHANNEL_ID comes back as the Integer 1001, and an unknown key
        // as null. A plain Activity has no activity-level meta-data.
        assertEquals(Integer.valueOf(1001), MetaDataUtils.getApplicationMetaData(context, "HD_CHANNEL_ID"));
        assertNull(MetaDataUtils.getApplicationMetaData(context, "NO_SUCH_KEY"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertNull(MetaDataUtils.getActivityMetaData(activity, "HD_CHANNEL_ID"));
    }

    @Test
    public void systemPropertyIsRead() {
        // Expects the SDK level the run is configured for, read back as text.
        assertEquals("35", SystemProperties.get("ro.build.version.sdk"));
    }

    @Test
    public void textUtils() {
        assertTrue(TextUtils.isEmpty(null) && TextUtils.isEmpty(""));
        assertFalse(TextUtils.isNotEmpty("") || TextUtils.isEmpty("a"));
        // Gives n random lowercase hex digits, and the empty string for 0.
        assertTrue(TextUtils.getRandomHEXValue(16).matches("[0-9a-f]{16}"));
        assertEquals("", TextUtils.getRandomHEXValue(0));
    }
}
