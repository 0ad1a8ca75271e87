/*
 * Runs SimpleTask work on a shared cached thread pool and delivers each result to the main thread
 * through one main-looper Handler. The pool adds threads as needed, so concurrent tasks do not
 * queue behind each other.
 */
package com.melrevo.identify.Utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：IO线程执行任务，结果回到主线程
 */
public class ThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static <T> void executeByIo(SimpleTask<T> task) {
        IO.execute(() -> {
            try {
                // onSuccess is posted only if doInBackground returns; a thrown Throwable is logged
                // and the task gets no further callback.
                T result = task.doInBackground();
                HANDLER.post(() -> task.onSuccess(result));
            } catch (Throwable e) {
                Log.e("ThreadUtils", "task failed", e);
            }
        });
    }

    public static abstract class SimpleTask<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);
    }
}
