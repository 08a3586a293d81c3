package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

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
     * thread.
     */
    public static void copyText(final String text) {
        if (mContext == null || mContext.get() == null) {
            return;
        }

        mContext.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mContext.get().getSystemService(mContext.get().CLIPBOARD_SERVICE);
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
