/*
 * Runs DcOaidPlug against MSA and HMS classes whose ids are set through static fields, while a
 * local HD server records the events the plugin sends. startServer gives each test a fresh server
 * and the stored application context, and GameHost's @After resets the ids.
 */
package com.hd.gamesdk.tool.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;
import com.hd.gamesdk.server.HDGameServer;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DcOaidPlugTest extends GameHost {

    @Before
    public void startServer() throws Exception {
        server = new HDGameServer(18080, account("20"));
        DcContextWrapper.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    private static DcOaidPlug run() {
        // Calls startRun directly, without initSdk.
        DcOaidPlug plug = new DcOaidPlug();
        plug.startRun();
        return plug;
    }

    @Test
    public void msaKeepsFirstOaidAndSendsActivationOnce() throws Exception {
        MdidSdkHelper.oaid = "first";
        DcOaidPlug plug = run();
        assertEquals("first", plug.getOaid());
        assertTrue(plug.getSupport());
        MdidSdkHelper.oaid = "second";
        assertEquals("second", run().getOaid());
        // The cache keeps the first OAID under is_string_oaid, while the second plugin still
        // reports its own new id.
        assertEquals("first", SharePreferencesCache.getString("is_string_oaid", ""));
        await(() -> !server.events.isEmpty());
        // Leaves time for a second event to arrive, so the single-element check below can tell one
        // send from two.
        Thread.sleep(300);
        assertEquals(Collections.singletonList("activate_backup"), server.events);
    }

    @Test
    public void msaWithoutIdsIsUnsupported() throws Exception {
        // MdidSdkHelper.oaid is null here, as GameHost's @After left it, so getOaid gives "" and
        // getSupport false, yet an activation event is still sent.
        DcOaidPlug plug = run();
        assertFalse(plug.getSupport());
        assertEquals("", plug.getOaid());
        await(() -> !server.events.isEmpty());
        assertEquals(Arrays.asList("activate_backup"), server.events);
    }

    @Test
    public void huaweiReadsHmsIdInBackground() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        AdvertisingIdClient.deviceId = "hms-id";
        DcOaidPlug plug = run();
        // The HMS id arrives after startRun returns, so the test polls for it together with the
        // server event.
        await(() -> plug.getOaid().equals("hms-id") && !server.events.isEmpty());
        assertEquals("hms-id", plug.getOaid());
        // getSupport stays false on the HMS route even with an id.
        assertFalse(plug.getSupport());
        assertEquals(Arrays.asList("activate_backup"), server.events);
    }
}
