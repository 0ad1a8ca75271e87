package com.melrevo.identify.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.melrevo.identify.Utils.MemoryManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Started service that downloads the URL in the "Link" extra on a new thread each time it is
 * started. It reports progress through "isDolowing" broadcasts, and a failure as "failed".
 */
public class DownloadService extends Service {
    private int Max;
    private int total;
    private String Link;
    String path;


    @Override

    public IBinder onBind(Intent intent) {

        // Binding is not supported. The service is used only through startService.
        return null;

    }

    @Override

    public void onCreate() {

        MemoryManager memoryManager =new MemoryManager();
        // The external storage root is used. MemoryManager's path is only the fallback when this
        // is null.
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path == null) {
            path = memoryManager.getPhoneOutSDCardPath();
        }
        path = path+"/xiazai/";
        super.onCreate();

    }



    @Override

    public int onStartCommand(Intent intent, int flags, int startId) {

        Link = intent.getStringExtra("Link");

        Log.e("服务开启了————————","服务开启了————————");

        Log.e("下载链接",Link);

        new Thread(new Runnable() {

            @Override

            public void run() {

                try {

                    File file = new File(path);

                    // Any existing file at the path is removed and recreated empty before the
                    // request is made.
                    if (file.exists()) {

                        file.delete();

                    }

                    file.createNewFile();

                    URL url = new URL(Link);

                    HttpURLConnection con = (HttpURLConnection) url.openConnection();

                    // Only the connect timeout is set here. No read timeout is configured.
                    con.setConnectTimeout(5000);

                    Log.e("得到的下载链接返回码",con.getResponseCode() + "");

                    // Only HTTP 200 writes data. Any other code leaves the empty file created
                    // above and reports the download as failed.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        Max = con.getContentLength();//总大小

                        Log.e("得到的下载文件总大小",Max+"");
                        InputStream is = con.getInputStream();//文件流

                        if (is == null) {

                            return;

                        }

                        FileOutputStream fos = new FileOutputStream(file);

                        BufferedInputStream bis = new BufferedInputStream(is);

                        // Reads are 1024 bytes at a time, and one progress broadcast is sent per
                        // read.
                        byte[] info = new byte[1024];

                        int len = 0;//本次读取的大小

                        total = 0;

                        // The streams and the connection are closed even when a read or write fails.
                        try {
                            while ((len = bis.read(info)) != -1) {
                                Log.e("Max--------------",Max+"");


                                fos.write(info, 0, len);

                                total += len;

                                Log.e("total-----------",total+"");




                                Intent intent = new Intent("isDolowing");
                                intent.setPackage(getPackageName());



                                // The percentage is computed in float and then truncated. For example,
                                // total 512 with Max 2048 gives 25. An unknown length gives 0 until the end.
                                int currentPosition = Max > 0 ? (int) ((float) total / Max * 100) : 0;

                                // Progress is sent as a String, so receivers must parse it.
                                intent.putExtra("total", currentPosition+"");

                                intent.putExtra("path",path);
                                Log.e("发送的存储路径",path);


                                sendBroadcast(intent);

                            }
                        } finally {
                            is.close();

                            fos.close();

                            bis.close();

                            con.disconnect();
                        }
                        // A response without a length (chunked) reports -1, so its end is sent as 100.
                        if (Max <= 0) {
                            sendBroadcast(new Intent("isDolowing").setPackage(getPackageName()).putExtra("total", "100").putExtra("path", path));
                        }


                    } else {
                        sendFailed();
                    }

                } catch (MalformedURLException e) {

                    e.printStackTrace();
                    sendFailed();

                } catch (IOException e) {
                    Log.e("IO异常","IO异常");

                    e.printStackTrace();
                    sendFailed();

                }

            }

        }).start();

        // The service does not wait for the download thread. It is not restarted after the process
        // is killed: a restart would bring no intent and no link.
        return START_NOT_STICKY;

    }

    /** Tells the receivers that the download failed. */
    private void sendFailed() {
        sendBroadcast(new Intent("isDolowing").setPackage(getPackageName()).putExtra("failed", true));
    }

}
