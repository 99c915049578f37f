/*
 * Shows short toasts from any thread. show and toast both go to showToast, which shows the toast
 * at once on the main thread and otherwise posts it to a Handler on the main looper. Nothing is
 * shown before Utils.init has set the context, or when the text is null or empty.
 */
package com.zy.youyou.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context. Callable from any thread; an empty text shows nothing.
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showToast(msg);
    }

    public static void toast(String msg) {
        showToast(msg);
    }

    private static void showToast(final String msg) {
        final Context context = Utils.getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Toast.makeText needs a Looper, so a call from a background thread is handed to the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
