package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA device-id SDK: hands the listener the ids that its caller set here, with
 * support true, or support false when no OAID is set.
 */
public class MdidSdkHelper {
    public static volatile String oaid;
    public static volatile String vaid;
    public static volatile String aaid;

    /**
     * Ignores context and isLogOn and always returns 0, whereas the MSA SDK reads the ids through
     * the context.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String o = oaid, v = vaid, a = aaid;
        listener.OnSupport(o != null, new IdSupplier() {
            @Override
            public String getOAID() {
                return o;
            }

            @Override
            public String getVAID() {
                return v;
            }

            @Override
            public String getAAID() {
                return a;
            }
        });
        return 0;
    }
}
