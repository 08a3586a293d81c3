/*
 * Obtains the device's OAID advertising identifier and exposes it through getOaid and getSupport.
 * startRun picks the source: on Huawei ROMs a background thread queries HMS AdvertisingIdClient,
 * and on other ROMs MiitHelper initializes the mdid SDK and delivers IDs to a callback. Both paths
 * write to volatile fields that the getters read, so callers see an empty string until a result
 * arrives. Both paths also log a one-time "activate_backup" event, guarded by a persistent
 * SharePreferencesCache flag.
 */
package com.hd.gamesdk.tool.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.parse.oaid.IOaidPlugin;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_base.utils.EventLogUtils;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.SortedMap;

public class DcOaidPlug extends IOaidPlugin {
    private volatile String oaid = "";
    private volatile boolean isOaidSupport;

    /**
     * The thread is created once with the object, and a Thread can be started only once, so the
     * Huawei branch of startRun can run only once per instance.
     */
    private Thread getIdentifierThread = new Thread() {
        @Override
        public void run() {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(DcContextWrapper.getApplicationContext());
                if(adInfo != null){
                    LogUtils.d("getAdvertisingIdInfo id=" + adInfo.getId());
                    if (adInfo.getId() != null && !TextUtils.isEmpty(adInfo.getId())){
                        oaid = adInfo.getId();
                        // The flag persists in SharePreferencesCache, so the activate_backup event
                        // is logged once per stored state, not once per launch.
                        if(SharePreferencesCache.getString("is_activate_backup", "0").equals("0")) {
                            EventLogUtils.SdkEventLog("activate_backup");
                            SharePreferencesCache.putString("is_activate_backup", "1");
                        }
                        // This runs only after a non-empty ID has been stored; the running thread
                        // itself continues to the end of run.
                        getIdentifierThread = null;
                    }
                }
            } catch (Exception e) {
                // Any failure in the HMS query leaves oaid as an empty string.
                e.printStackTrace();
                LogUtils.d("getAdvertisingIdInfo Exception: " + e.toString());
            }
        }
    };

    @Override
    public void initSdk(Context context) {

    }

    @Override
    public void startRun() {
        // On the Huawei path isOaidSupport is never assigned, so getSupport keeps returning false
        // there.
        if (OAIDRom.isHuawei()) {
            getIdentifierThread.start();
        } else {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvailable(SortedMap<String, String> paramObj) {
                    LogUtils.d("MiitHelper ids" +
                            "\nsupport=" + paramObj.get("support") +
                            " \nOAID=" + paramObj.get("OAID") +
                            " \nVAID=" + paramObj.get("VAID") +
                            " \nAAID=" + paramObj.get("AAID")
                    );
                    // MiitHelper.OnSupport always puts "true" or "false" under "support", so this
                    // equals call does not see null from that source.
                    if (paramObj.get("support").equals("true")){
                        oaid = paramObj.get("OAID");
                        // is_string_oaid keeps only the first OAID ever stored; later launches
                        // update just the in-memory field.
                        String is_string_oaid = SharePreferencesCache.getString("is_string_oaid", "");
                        if (TextUtils.isEmpty(is_string_oaid)){
                            SharePreferencesCache.putString("is_string_oaid", oaid);
                        }
                        isOaidSupport = true;
                    }else{
                        isOaidSupport = false;
                    }
                    // This runs whether or not OAID is supported, so the event is logged even when
                    // no ID was obtained.
                    if (SharePreferencesCache.getString("is_activate_backup", "0").equals("0")) {
                        EventLogUtils.SdkEventLog("activate_backup");
                        SharePreferencesCache.putString("is_activate_backup", "1");
                    }
                }
            });
            // The returned code is ignored, so results arrive only through the callback above.
            miitHelper.getDeviceIds(DcContextWrapper.getApplicationContext());
        }
    }

    @Override
    public String getOaid() {
        // Stays "" until one of the asynchronous paths stores an ID.
        return oaid;
    }

    @Override
    public boolean getSupport() {
        return isOaidSupport;
    }
}
