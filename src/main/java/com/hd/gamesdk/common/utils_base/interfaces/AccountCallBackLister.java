/*
 * A single callback that HDSDK.report calls on the UI thread with each event's JSON text.
 */
package com.hd.gamesdk.common.utils_base.interfaces;

/**
 * Receives every SDK event as JSON holding integer callback_code and state_code (1 is success).
 */
public interface AccountCallBackLister {
    void onAccountEventCallBack(String s);
}
