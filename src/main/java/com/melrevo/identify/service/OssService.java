/*
 * Uploads a local file to an Alibaba Cloud OSS bucket using plain access-key credentials. The
 * constructor only stores the endpoint, bucket and keys. initOSSClient must run before
 * beginupload, because beginupload uses the oss client that initOSSClient creates. Each upload is
 * asynchronous: progress goes to an optional ProgressCallback, success is announced by a broadcast
 * limited to this app's package, and failures are only logged.
 */
package com.melrevo.identify.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssService {
    private OSS oss;
    private String bucketName;
    private Context context;
    /**
     * Action of the broadcast sent after a successful upload; its "uploadSuccess" extra is "1".
     */
    public static final String uploadSuccess = "jason.broadcast.uploadSuccess";
    private String accessKeyId, accessKeySecret, endpoint;
    private ProgressCallback progressCallback;

    /**
     * Receives upload progress as a percentage from 0 to 100 each time the OSS SDK reports
     * progress.
     */
    public interface ProgressCallback{
        //进度返回
        void onProgressCallback(double progress);
    }

    public OssService(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName) {
        this.context = context;
        this.endpoint = endpoint;//阿里云的请求地址
        this.bucketName = bucketName;//Bucket 名称
        this.accessKeyId = accessKeyId;//访问秘钥id
        this.accessKeySecret = accessKeySecret;//访问秘钥secret
    }

    public void initOSSClient(){
        //明文设置secret的方式建议只在测试时使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        // Each attempt gets 15 seconds to connect and 15 seconds per socket read, and a failed
        // request is retried up to twice.
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        oss = new OSSClient(context,endpoint,credentialProvider,conf);
    }

    /**
     * An empty object name shows a toast and returns, and an empty path only logs and returns. In
     * neither case is a broadcast sent or the caller told of a failure.
     */
    public void beginupload(final Context context, final String objectName, String filePath){
        //objectName 如果是文件夹形式 形如：folder/obj 如果没有文件夹，仅仅是Object的名字，形如：obj

        if (objectName == null || objectName.equals("")){
            Toast.makeText(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(bucketName, objectName, filePath);
        if (filePath == null || filePath.equals("")) {
            Log.e("OssService", "请选择图片....");
            return;
        }
        Log.e("OssService", "正在上传中....");


        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is currentSize over totalSize as a percentage; for example, 256 of 1024
                // bytes gives 25.0. The callback field is read at each report, so
                // setProgressCallback can still take effect after the upload has started.
                double progress = (currentSize*1.0/totalSize)*100;
                if (progressCallback != null) progressCallback.onProgressCallback(progress);
            }
        });

        // Returns at once; the completion callbacks below run later, when the SDK finishes the
        // request.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("OssService", "UploadSuccess");
                Intent intent = new Intent(uploadSuccess); //创建Intent对象
                intent.putExtra("uploadSuccess", "1");
                // The broadcast uses the context passed to beginupload, not the one given to the
                // constructor, and only this app's package receives it.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                Log.e("OssService", "UploadFailure");
                Log.e("OssService", "UploadFailure");
                // Either exception may be null. A client exception covers local and network
                // errors, and a service exception covers an error returned by OSS. Neither is
                // passed on to the caller.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    Log.e("OssService", "UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n  *例如，当网络不可用时，这个异常将被抛出");
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("OssService", "UploadFailure：表示在OSS服务端发生错误");
                    Log.e("OssService", "ErrorCode：" + serviceException.getErrorCode());
                    Log.e("OssService", "RequestId：" + serviceException.getRequestId());
                    Log.e("OssService", "HostId：" + serviceException.getHostId());
                    Log.e("OssService", "RawMessage：" + serviceException.getRawMessage());
                }
            }
        });
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }


}
