/*
 * Shows a short toast from any thread by posting its creation to the main looper, so the call
 * returns before the toast appears. The context is held until the posted runnable runs.
 */
package com.melrevo.identify.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司，可在任意线程调用，统一在主线程显示
 */
public class Toasts {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        HANDLER.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void show(Context context, int resId) {
        HANDLER.post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }
}
