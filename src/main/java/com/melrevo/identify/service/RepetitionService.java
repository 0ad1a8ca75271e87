/*
 * IntentService that, for each intent it is started with, logs a message on its worker thread and
 * posts a short toast to the main thread.
 */
package com.melrevo.identify.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * IntentService 本质上就是封装了HandlerThread的Service
 */
public class RepetitionService extends IntentService {

    public static final String TAG = "RepetitionService";

    public RepetitionService() {
        // 调用父类的有参构造函数
        // 参数为工作线程的名称
        super("RepetitionService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 复写onHandleIntent()方法
    Log.e("sdfasdf","dddd");
    // The toast is posted to the main looper instead of being shown directly, because
    // onHandleIntent runs on the worker thread and a toast needs a thread with a Looper.
    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(),"dddddd",Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
