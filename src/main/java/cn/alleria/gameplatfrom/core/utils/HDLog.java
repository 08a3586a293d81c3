/*
 * Platform-side logging under the one tag HDPlatform. e writes the throwable's text as the
 * message, followed by its stack trace.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.util.Log;

public class HDLog {
	private static final String TAG = "HDPlatform";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
