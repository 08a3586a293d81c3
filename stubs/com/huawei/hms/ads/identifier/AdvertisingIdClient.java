package com.huawei.hms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Huawei's advertising identifier service: reports the id that its caller set in
 * {@link #deviceId} on this stand-in device; none set, no id.
 */
public class AdvertisingIdClient {
    public static volatile String deviceId;

    /**
     * Ignores the context and never throws, whereas Huawei's getAdvertisingIdInfo can throw
     * IOException.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(deviceId);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
