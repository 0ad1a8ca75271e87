/*
 * Builds the shared Retrofit client. init creates an OkHttpClient with MyInterceptor, adds Gson
 * conversion and RxJava2 call adapters against Request.HOST, and stores the generated Request
 * service in a static field. getRequest returns null until init has run.
 */
package Http;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理：创建OkHttpClient、Retrofit和请求接口
 */
public class NetWorkManager {

    private static NetWorkManager mInstance;
    private static Request request;

    /**
     * Lazily creates the one instance on first use.
     */
    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化，必须先调用
     */
    public void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new MyInterceptor())
                .build();
        // 同步的RxJava2适配器：拦截器抛出的ApiException在订阅线程上传给订阅者
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Request.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Each call to init replaces the static service, and later getRequest calls return the new
        // one.
        request = retrofit.create(Request.class);
    }

    public static Request getRequest() {
        return request;
    }
}
