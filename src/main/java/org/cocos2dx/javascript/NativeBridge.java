package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Lets script copy text to the system clipboard through the activity given to init.
 */
public class NativeBridge {
    private static WeakReference<Activity> mContext;

    public static void init(Activity c) {
        mContext = new WeakReference<>(c);
    }

    /**
     * No-op before init or after the activity is collected. The clipboard write runs on the UI
     * thread, through the activity seen here even if destroy runs first.
     */
    public static void copyText(final String text) {
        final Activity activity = mContext == null ? null : mContext.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    public static void destroy() {
        // Later copyText calls return early.
        mContext.clear();
    }
}
