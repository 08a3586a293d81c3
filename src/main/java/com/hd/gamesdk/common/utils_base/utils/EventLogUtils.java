/*
 * Sends one event as {"event": name} to /event in the background. The game gets no callback, and
 * HDSDK.init must already have stored the application context.
 */
package com.hd.gamesdk.common.utils_base.utils;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;

import java.util.HashMap;

public class EventLogUtils {

    /** Sends the named event to the HD server; the reply is only logged. */
    public static void SdkEventLog(String event) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("event", event);
        HDHttpRequest.request(DcContextWrapper.getApplicationContext(), "/event", params, null);
    }
}
