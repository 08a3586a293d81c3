/*
 * Holds a constant; its one value matches the package that AppActivity is declared in.
 */
package com.hd.gamesdk.common;

public class HDConfig {
    /** The app's package name, as the manifest gives it. */
    public static final String Hd_Packagename = "org.cocos2dx.javascript";
}
