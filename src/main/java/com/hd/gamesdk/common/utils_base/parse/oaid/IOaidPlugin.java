/*
 * The abstract base that HDSDK.init fills with a DcOaidPlug. SystemDeviceInformation.getDeviceId
 * later reads getOaid from it through HDSDK's oaidPlugin field.
 */
package com.hd.gamesdk.common.utils_base.parse.oaid;

import android.content.Context;

/**
 * Finds the device's advertising id (OAID): initSdk, then startRun; getOaid and getSupport
 * report what it found so far.
 */
public abstract class IOaidPlugin {
    public abstract void initSdk(Context context);

    public abstract void startRun();

    public abstract String getOaid();

    public abstract boolean getSupport();
}
