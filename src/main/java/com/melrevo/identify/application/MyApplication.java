/*
 * Sets up process-wide state when the app starts: a default pull-to-refresh header and footer for
 * every SmartRefreshLayout, shared preferences, activity tracking, networking and a static
 * reference to itself. Umeng is pre-initialized on every start. The WeChat API, the full Umeng
 * init and Bugly crash reporting start only in initSdk, which onCreate calls only when the stored
 * "isAgree" value is "1". Other code reads the WeChat handle from the static wxapi field through
 * getWxapi.
 */
package com.melrevo.identify.application;

import Http.NetWorkManager;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.ThreadUtils;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if it is called before the application has
     * been created.
     */
    private static MyApplication appContext;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI wxapi;
    /** Held by this app alone (signature level): its receivers take broadcasts only from itself. */
    public static final String RECEIVER_PERMISSION = "com.melrevo.identify.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    public static IWXAPI getWxapi() {
        return wxapi;
    }

    public static void setWxapi(IWXAPI wxapi) {
        MyApplication.wxapi = wxapi;
    }



    static {
        //全局设置默认的 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.black);
            return new ClassicsHeader(context);
        });
        //全局设置默认的 Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }


    public static MyApplication getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // SpUtil is initialized first because the consent check at the end of onCreate reads from
        // it.
        SpUtil.getInstance().init(this);
        ActivityLifecycleManager.getInstance().register(this);

        NetWorkManager.getInstance().init();
        appContext = this;
        //友盟预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", GetPhoneInfoUtils.getChannelName(this));

        // Without stored consent, wxapi stays null and Bugly stays off until initSdk is called.
        if (SpUtil.getInstance().getString("isAgree").equals("1")){
            initSdk();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files can be loaded once onCreate runs.
        MultiDex.install(this);
    }

    public void initSdk(){
        //微信
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, true);

        //将应用的appId注册到微信
        wxapi.registerApp(APP_ID);

        //初始化友盟SDK
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // The channel and user id are set on the UI thread 200 ms after Bugly is initialized. A
        // missing userId is sent as an empty string.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            CrashReport.setAppChannel(getApplicationContext(), GetPhoneInfoUtils.getChannelName(getApplicationContext()));
            CrashReport.setUserId(SpUtil.getInstance().getString("userId",""));

        },200);

    }
}
