/*
 * Hosts the app's four-page main screen and runs the start-up network work behind it. On creation
 * it clears the stored type selection, then asks Model for the identification type list; only when
 * that request succeeds or fails are the pager, tab buttons and tab listener set up. Meanwhile it
 * may show the agreement dialog, and it sends three independent OkHttp posts for the version, the
 * price settings and the pop-up data, whose callbacks arrive off the main thread. When a newer
 * version is reported, the update dialog leads to a storage permission request, a non-cancelable
 * progress dialog and DownloadService. The inner ChangeSeekBar receiver then drives the progress
 * bar and starts the package installer when the download is done.
 */
package com.melrevo.identify;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import block.Model;

import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Bean.CheckVersionBean;
import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.Bean.PriceBean;
import com.melrevo.identify.Fragment.CourseFragment;
import com.melrevo.identify.Fragment.HomeFragment;
import com.melrevo.identify.Fragment.IdentifyFragment;
import com.melrevo.identify.Fragment.MineFragment;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.DrainagePopUtil;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.SSLSocketClient;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Utils;
import com.melrevo.identify.application.MyApplication;
import com.melrevo.identify.service.DownloadService;
import com.melrevo.identify.statebar.Eyes;
import com.melrevo.identify.statebar.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private RadioGroup rgTab;
    private RadioButton rbCourse;
    private RadioButton rbHome;
    private RadioButton rbIdentify;
    private RadioButton rbMine;
    private HackyViewPager viewPager;
    /**
     * Time of the last back-key press in milliseconds; it starts at 0, so the first press always
     * falls outside the exit window and only shows the toast.
     */
    private long lastPressedBackKeyTime;
    private Toast exitToast;
    /**
     * Same object as this, set in onCreate; network callbacks and lambdas use it for toasts and
     * runOnUiThread.
     */
    private MainActivity activity;
    /**
     * Set in showUserAgree before the dialog is shown, so the button listeners that dismiss it
     * always see a non-null dialog.
     */
    private Dialog mDialogUserAgree;
    /**
     * These three start empty and are appended to by getTypeList. The empty start means the first
     * item gets no leading comma.
     */
    private String typeName = "";
    private String typeImg = "";
    private String typeId="";
    /**
     * Value of the "jump" extra; "2" makes getTypeList open the identify page once the list has
     * loaded.
     */
    private String jump="";
    /**
     * Written by the version check on the UI thread and read by startInstallApk. The user must tap
     * the update button before it is read, so the value is set by then.
     */
    private String mApkDownUrl;
    /**
     * The progress dialog, its seek bar and the receiver exist only once startInstallApk has run.
     * Until then they are null, which onDestroy checks for.
     */
    private AlertDialog mSeekBarDialog;
    private SeekBar mSeekBar;
    private ChangeSeekBar changeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // Reset the stored selection and type strings, so pages read empty values until
        // getTypeList writes fresh ones.
        SpUtil.getInstance().putInt("chooseId", -1);
        SpUtil.getInstance().putString("typeName", "");
        SpUtil.getInstance().putString("typeImage", "");
        SpUtil.getInstance().putString("typeId", "");
        // The extra is copied only when present, so jump stays "" and the equals call in
        // getTypeList always has a non-null receiver.
        if(getIntent().getStringExtra("jump")!=null){
            jump = getIntent().getStringExtra("jump");
        }
        // Views and listeners are not set up here but in getTypeList's callbacks. Until one of
        // them runs, rbHome, rgTab and viewPager are null, so setTab, setCourse and setIdentify
        // need the list request to have finished.
        getTypeList();
        // showUserAgree stores "1" when the user accepts, so the dialog appears on each start
        // until then.
        if (!SpUtil.getInstance().getString("isAgree").equals("1")) {
            showUserAgree();
        }

        //检测版本更新
        checkVersion();
        //加急、视频价格
        getPrice();
        //弹窗引流产品
        getDrainagePop();
    }

    /**
     * 加急、视频价格
     */
    private void getPrice() {
        // The map stays empty, so the body is the JSON "{}"; the key being asked for travels in
        // the query string instead.
        Map<String, String> paramMap = new HashMap<>(2);
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        // The base address comes from the identify.server system property, with a built-in default
        // when it is unset.
        Request request = new Request.Builder()
                .url(System.getProperty("identify.server", "https://api.identify.example") + "/api/guest/getParamByKey?key=jiandingcost")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        // A new client is built for each request. It gets the socket factory and hostname verifier
        // from SSLSocketClient and 10-second connect, read and write limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call on an OkHttp worker thread, so both callbacks run off the main
        // thread. Anything touching the UI must go through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read exactly once; a second string() call on it would not return the
                // text again.
                String responseStr = response.body().string();
                Log.e("onResponse,{}", "获取加急，视频价格：" + responseStr);
                String msg = null;
                String code = null;
                JSONObject data = null;
                // A JSON parse error leaves data null, and then nothing is stored and no toast is
                // shown.
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    msg = jsonObject.optString("message");
                    code = jsonObject.optString("code");
                    data = jsonObject.optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    // Nothing happens unless "data" is an object. With code "200", its paramValue
                    // is itself a JSON string that is decoded into PriceBean. With any other code
                    // the server message is toasted.
                    if (code.equals("200")) {
                        String paramValue = data.optString("paramValue");
                        if (!TextUtils.isEmpty(paramValue)) {
                            PriceBean priceBean = new Gson().fromJson(paramValue, PriceBean.class);
                            // Stored keys differ from the bean fields: voiceCost is saved as
                            // "VedioCost" and iUrgentCost as "UrgentCost". Readers must use the
                            // stored key names.
                            SpUtil.getInstance().putString("VedioCost", priceBean.voiceCost);
                            SpUtil.getInstance().putString("UrgentCost", priceBean.iUrgentCost);
                            SpUtil.getInstance().putString("urgentOpen", priceBean.urgentOpen);
                            SpUtil.getInstance().putString("urgentMsg", priceBean.urgentMsg);
                        }
                    } else {
                        // The lambda needs an effectively final copy, because msg is reassigned
                        // inside the try block.
                        final String finalMsg = msg;
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, finalMsg, Toast.LENGTH_SHORT).show());
                    }
                }
            }
        });
    }

    /**
     * 弹窗引流
     */
    private void getDrainagePop() {
        Map<String, String> paramMap = new HashMap<>(2);
        String paramStr = new Gson().toJson(paramMap);
        Log.d("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url(System.getProperty("identify.server", "https://api.identify.example") + "/api/guest/getParamByKey?key=drainagePop")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.d("onResponse,{}", "引流弹窗：" + responseStr);
                // Any answer that is received ends with DrainagePopUtil getting a value. For
                // example {"data":{"paramValue":""}}, a missing data object or unparsable text all
                // give "[]". Only onFailure leaves it unset.
                JSONObject data = null;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    data = jsonObject.optJSONObject("data");
                    String paramValue = null;
                    if (data != null) {
                        paramValue = data.optString("paramValue");
                    }
                    if (!TextUtils.isEmpty(paramValue)) {
                        DrainagePopUtil.setData(paramValue);
                    } else {
                        DrainagePopUtil.setData("[]");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DrainagePopUtil.setData("[]");
                }
            }
        });
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        // The body carries the local version code, a fixed product code and the channel name, so
        // the server can answer per build and channel.
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("version", GetPhoneInfoUtils.getVersionCode(MainActivity.this));
        paramMap.put("productCode", "kuaijianding");
        paramMap.put("qudaoCode", GetPhoneInfoUtils.getChannelName(MainActivity.this));
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url(System.getProperty("identify.server", "https://api.identify.example") + "/api/guest/getSysVersion")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.e("onResponse,{}", "检测版本的接口：" + responseStr);
                String msg = null;
                String code = null;
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    msg = jsonObject.optString("message");
                    code = jsonObject.optString("code");
                    // optString yields the data array as text, or "" when it is missing. The test
                    // below uses it only to check that data exists.
                    data = jsonObject.optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(data)) {
                    // The full response text is decoded a second time, by Gson into
                    // CheckVersionBean, to get typed version entries.
                    if (code.equals("200")) {
                        CheckVersionBean checkVersionBean = new Gson().fromJson(responseStr, CheckVersionBean.class);
                        // Moved to the UI thread because it writes mApkDownUrl and may show a
                        // dialog.
                        runOnUiThread(() -> {
                            // An empty version list means there is nothing to compare, so no
                            // dialog is shown.
                            if (checkVersionBean.data.size() <= 0) {
                                return;
                            }
                            // Only the first entry is looked at.
                            int serviceVersion = checkVersionBean.data.get(0).version;
                            Log.e("MainActivityNew", "serviceVersion:" + serviceVersion);
                            int localVersionCode = GetPhoneInfoUtils.getVersionCode(MainActivity.this);
                            Log.e("MainActivityNew", "localVersionCode:" + localVersionCode);
                            // The download address is stored whether or not an update is due.
                            mApkDownUrl = checkVersionBean.data.get(0).downUrl;
                            // Forced is the default. updateSwitch 1 keeps it forced, 2 makes it
                            // optional, and any other value also stays forced.
                            boolean isForce = true;
                            if (checkVersionBean.data.get(0).updateSwitch == 1) {
                                isForce = true;
                            } else if (checkVersionBean.data.get(0).updateSwitch == 2) {
                                isForce = false;
                            }
                            // Example: local 12 and server 13 shows the dialog. Local 13 or 14
                            // shows nothing.
                            if (localVersionCode < serviceVersion) {
                                upDateApkDialog(checkVersionBean.data.get(0).remark,isForce);
                            }
                        });
                    } else {
                        final String finalMsg = msg;
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, finalMsg, Toast.LENGTH_SHORT).show());
                    }
                }
            }
        });
    }

    /**
     * 升级App弹框
     */
    private void upDateApkDialog(String msg,boolean isForce) {
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
        updateDialog.setTitle("检测到有新版本");
        updateDialog.setMessage(msg);
        // The update button first asks for storage access and only then starts the download.
        updateDialog.setPositiveButton("立刻更新", (dialog, which) -> {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The write permission is added only on API 29 (Q) and below; read access is requested
            // on every level.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // PermissionX first explains denied permissions, then sends permanently denied ones to
            // the settings screen. Its final callback starts the download only when every
            // requested permission was granted.
            PermissionX.init(this)
                    .permissions(permissions)
                    .onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> scope.showRequestReasonDialog(deniedList, "允许快鉴定请求使用以下权限", "允许", "拒绝"))
                    .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> scope.showForwardToSettingsDialog(deniedList, getString(R.string.manually_enable_some_permissions), getString(R.string.i_know), getString(R.string.cancel)))
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            startInstallApk();
                        } else {
                            Toasts.show(this, R.string.you_have_denied_permission);
                        }
                    });
        });
        // Only an optional update gets a "later" button. In a forced dialog the update button is
        // the single way out.
        if(!isForce){
            updateDialog.setNegativeButton("稍后更新", (dialog, which) -> {
                Toast.makeText(this,"更新后，用户体验更好！",Toast.LENGTH_SHORT).show();
            });
        }
        // A forced dialog ignores back presses and outside taps, so only its buttons close it.
        updateDialog.setCancelable(!isForce);
        updateDialog.show();
    }

    /**
     * Registers the progress receiver, shows the download dialog and starts DownloadService with
     * the address from the version check.
     */
    private void startInstallApk() {
        //广播接受者
        changeSeekBar = new ChangeSeekBar();
        IntentFilter intentFilter = new IntentFilter();
        // "isDolowing" must match the action that the download broadcasts use. The receiver is
        // registered before the service starts, so early progress is not missed. The permission
        // argument limits delivery to senders holding MyApplication.RECEIVER_PERMISSION.
        intentFilter.addAction("isDolowing");
        registerReceiver(changeSeekBar, intentFilter, MyApplication.RECEIVER_PERMISSION, null);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //自定义下载框
        View extraView = inflater.inflate(R.layout.dialog_download_app, null);
        mSeekBar = extraView.findViewById(R.id.seekBar);
        TextView downTv = extraView.findViewById(R.id.tv_appdownload);
        downTv.setText(String.format(getResources().getString(R.string.app_download_title), getResources().getString(R.string.app_name)));
        // The dialog cannot be cancelled by the user. The receiver closes it when progress reaches
        // 100 or the download fails, and onDestroy closes it if the activity goes away first.
        mSeekBarDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(extraView)
                .show();
        Intent intent = new Intent(this, DownloadService.class);
        // The service reads the download address from the "Link" extra.
        intent.putExtra("Link",mApkDownUrl);
        startService(intent);
    }

    /**
     * Builds the pages by position: 0 home, 1 course, 2 identify, 3 mine. These indexes must match
     * the tab mapping in initListener and setCheckedTab. As a static class it holds no reference
     * to the activity.
     */
    private static class MainFragmentAdapter extends FragmentPagerAdapter {

        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet,
            // so each call creates a new instance.
            return getCurrentFragment(i);
        }

        private Fragment getCurrentFragment(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new CourseFragment();
                case 2:
                    return new IdentifyFragment();
                case 3:
                    return new MineFragment();
                default:
                    // Never reached while getCount returns 4.
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            // Changing this count also requires new cases above and matching radio buttons.
            return 4;
        }
    }

    /**
     * 用户授权弹窗
     */
    private void showUserAgree() {
        // Builds a custom agreement dialog. It can't be cancelled, so the user must choose agree,
        // which stores the flag, or decline, which closes the activity.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View extraView = inflater.inflate(R.layout.dialog_user_agree2, null);
        TextView tv_text5 = extraView.findViewById(R.id.tv_text5);
        ImageView ivBack = extraView.findViewById(R.id.ivBack);
        TextView tvContent = extraView.findViewById(R.id.tvContent);
        TextView tvContent2 = extraView.findViewById(R.id.tvContent2);
        tv_text5.setText("用户协议及隐私政策");
        //渠道号
        String channelName = GetPhoneInfoUtils.getChannelName(this);
        if (channelName.equals("huawei")) {

        } else if (channelName.equals("yingyongbao")) {

        }
        // The HTML holds two links. The movement method on the next line is needed for the spans
        // in the text to receive taps at all.
        tvContent.setText(Html.fromHtml("<b><font color=\"black\">请您务必审慎阅读，充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供及时通讯，内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息。<br>你可以阅读</font></b><a href=\"https://www.identify.example/kuaijianding/kuaijiandingUserProtocal.html\"><font color=\"#375C5F\">《用户协议》</font></a><a href=\"https://www.identify.example/kuaijianding/kuaijiandingPolicy.html\"><font color=\"#375C5F\">《隐私政策》</font></a><b><font color=\"black\">了解详细信息。</b>"));

        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Each URLSpan is swapped for a MyClickSpan over the same range, so a tap opens the in-app
        // web dialog. The start and end read from sp are valid in style because both hold the same
        // characters. clearSpans removes every copied span, including the bold and colour spans
        // from the HTML, so only the new click spans remain.
        CharSequence text = tvContent.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvContent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyClickSpan myURLSpan = new MyClickSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(style);
        }

        TextView btnAgree = extraView.findViewById(R.id.bt_agreement);
        // Accepting saves "1", so later starts skip the dialog. SDK setup runs 200 ms later,
        // posted to the decor view.
        btnAgree.setOnClickListener((View v) -> {
            mDialogUserAgree.dismiss();
            SpUtil.getInstance().putString("isAgree", "1");
            getWindow().getDecorView().postDelayed(() -> MyApplication.getAppContext().initSdk(), 200);
        });
        TextView btnNotAgree = extraView.findViewById(R.id.tv_no_use);
        // Declining stores nothing, so the dialog comes back on the next launch.
        btnNotAgree.setOnClickListener((View v) -> {
            mDialogUserAgree.dismiss();
            finish();
        });
        // The dialog has no title and a transparent window background, so the inflated layout
        // draws its own frame. Its width is 300 dp converted to pixels, and its height wraps the
        // content.
        mDialogUserAgree = new Dialog(this);
        mDialogUserAgree.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogUserAgree.setContentView(extraView);
        mDialogUserAgree.setCancelable(false);
        Window dialogWindow = mDialogUserAgree.getWindow();
        ColorDrawable dr = new ColorDrawable(getResources().getColor(R.color.transparent));
        dialogWindow.setBackgroundDrawable(dr);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.dip2px(this, 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialogUserAgree.show();
    }

    //设置一个监听器
    private class MyClickSpan extends ClickableSpan {

        /**
         * Keeps the link target taken from the replaced URLSpan.
         */
        private String url;

        public MyClickSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#EE0000"));//设置文字颜色
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // All three listener methods do nothing, so closing the web dialog has no effect on
            // the agreement dialog.
            CommonDialogUtils.showWebDialog(MainActivity.this, url, new CommonDialogUtils.OnDialogListener() {
                @Override
                public void clickPositive() {
                }

                @Override
                public void clickNegative() {
                }

                @Override
                public void clickFunction(int functionId) {
                }
            });
        }
    }

    /**
     * 获取用户信息，检查信息是否过期
     */
    private void getTokenTime() {
        // Asks for the user's info with the stored token as a Bearer header; only a "401" code
        // leads to any action.
        Map<String, String> paramMap = new HashMap<>(2);
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url(System.getProperty("identify.server", "https://api.identify.example") + "/api/user/getUserInfo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
                // The network error message is toasted on the UI thread, because this callback
                // runs on a worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.show(activity, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.e("onResponse,{}", "微信登录的接口：" + responseStr);
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // code is assigned before the data lookup. getJSONObject throws when "data" is
                    // missing or not an object, and the 401 check below still works in that case.
                    code = jsonObject.optString("code");
                    jsonObject.optString("message");
                    String data = jsonObject.getJSONObject("data").optString("phone");
                    Log.e("LoginActivity", "手机号码:" + data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // "200" needs no action. "401" shows an expiry message and opens LoginActivity.
                // Every other code is ignored.
                if ("200".equals(code)) {

                } else if ("401".equals(code)) {
                    activity.runOnUiThread(() -> {
                        Toasts.show(activity, "用户信息过期，请重新登录！");
                        startActivity(new Intent(activity, LoginActivity.class));
                    });
                }
            }
        });
    }


    /**
     * Loads the identification types, stores them as three comma-joined strings, and then sets up
     * the views whether or not the request succeeded.
     */
    private void getTypeList() {
        MyBody myBody = new MyBody();
        Model model = new Model();
        Disposable disposable = model.getIdentifyTypeList(myBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    Log.e("dasfaf", bean.size() + "");
                    // The comma is left off the last item. Example: names A, B, C give "A,B,C",
                    // and an empty list leaves all three strings "". The fields are appended to
                    // rather than reset, so their empty starting value matters.
                    for (int i = 0; i < bean.size(); i++) {
                        if (i == bean.size() - 1) {
                            typeName = typeName + bean.get(i).name;
                            typeImg = typeImg + bean.get(i).typeImg;
                            typeId = typeId + bean.get(i).id;
                        } else {
                            typeImg = typeImg + bean.get(i).typeImg + ",";
                            typeName = typeName + bean.get(i).name + ",";
                            typeId = typeId + bean.get(i).id+",";
                        }
                    }
                    SpUtil.getInstance().putString("typeName", typeName);
                    SpUtil.getInstance().putString("typeImage", typeImg);
                    SpUtil.getInstance().putString("typeId", typeId);
                    // The views and listener are set up here, after the list has arrived. The jump
                    // to the identify page happens only on success.
                    initView();
                    initListener();
                    if(jump.equals("2")){
                        setIdentify();
                    }
                }, errorThrowable -> {
                    // Only an ApiException shows its message; other errors just build the screen
                    // silently.
                    if (errorThrowable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) errorThrowable).getDisplayMessage());
                    }
                    initView();
                    initListener();
                });

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);

    }

    /**
     * Checks the matching radio button. The RadioGroup listener then moves the pager, so the bar
     * and the page stay in step.
     */
    public void setTab(int tabIndex) {
        MainActivity.this.setCheckedTab(tabIndex);
    }

    private void initView() {
        rbCourse = findViewById(R.id.rbCourse);
        rbHome = findViewById(R.id.rbHome);
        rbIdentify = findViewById(R.id.rbIdentify);
        rbMine = findViewById(R.id.rbMine);
        rgTab = findViewById(R.id.rgTab);
        viewPager = findViewById(R.id.vpMain);
        // setLocked is given true for this pager.
        viewPager.setLocked(true);
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        // A limit of 4 covers all three pages next to the current one, so every page stays alive
        // once it has been created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // API 22 and below use StatusBarUtils; newer levels get a translucent status bar with dark
        // icons through Eyes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            StatusBarUtils.with(this)
                    .setIsActionBar(false)
                    .clearActionBarShadow()
                    .init();
        } else {
            Eyes.translucentStatusBar(activity, true);
            Eyes.setBarDarkMode(activity);
        }
    }

    private void initListener() {
        // Maps each radio id to its page index: home 0, course 1, identify 2, mine 3. Unknown ids
        // are ignored.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbCourse:
                    setSelectItem(1);
                    break;
                case R.id.rbHome:
                    setSelectItem(0);
                    break;
                case R.id.rbIdentify:
                    setSelectItem(2);
                    break;
                case R.id.rbMine:
                    setSelectItem(3);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Switches the page directly without changing which radio button is checked, unlike
     * setIdentify, which goes through setTab.
     */
    public void setCourse() {
        setSelectItem(1);
    }

    public void setIdentify() {
        setTab(2);
    }

    private void setCheckedTab(int tabIndex) {
        // Each button is set on its own. Checking one fires the group listener, which then moves
        // the pager.
        rbHome.setChecked(tabIndex == 0);
        rbIdentify.setChecked(tabIndex == 2);
        rbCourse.setChecked(tabIndex == 1);
        rbMine.setChecked(tabIndex == 3);
    }

    private void setSelectItem(int position) {
        // false turns off the scroll animation when switching pages.
        viewPager.setCurrentItem(position, false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The toast is created once and reused, so cancel below hides the same toast that an
            // earlier press showed.
            if (exitToast == null) {
                exitToast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG);
            }
            exitToast.setGravity(Gravity.CENTER, 0, 70);
            // The toast is always created long, so the window is 3500 ms. Example: a press at 0
            // shows the toast, a press at 3000 closes the activity, and a press at 4000 shows the
            // toast again and restarts the window.
            int backToExitDurationTime = (exitToast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
            if (System.currentTimeMillis() - lastPressedBackKeyTime < backToExitDurationTime) {
                exitToast.cancel();
                finish();
            } else {
                exitToast.show();
            }
            // Updated on every back press, so each press that only shows the toast starts a new
            // window.
            lastPressedBackKeyTime = System.currentTimeMillis();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered while the download dialog shows.
        if (mSeekBarDialog != null && mSeekBarDialog.isShowing()) {
            mSeekBarDialog.dismiss();
            unregisterReceiver(changeSeekBar);
        }
    }

    /**
     * 广播接收者
     */
    public class ChangeSeekBar extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "total" extra as a decimal percentage and cuts it to an int. Example:
            // "57.8" shows 57. A failed download counts as 0 and "total" is not read.
            if (intent.getAction().equals("isDolowing")) {
                boolean failed = intent.getBooleanExtra("failed", false);
                double total = failed ? 0 : Double.valueOf(intent.getStringExtra("total"));
                int progress = (int) total;
                String path = intent.getStringExtra("path");
                mSeekBar.setMax(100);
                mSeekBar.setProgress(progress);
                // Finishes only at exactly 100 or on failure: "99.9" becomes 99 and keeps waiting.
                // Finishing closes the dialog, unregisters this receiver and stops the service
                // before either the failure toast or the install.
                if (progress == 100 || failed) {
                    mSeekBarDialog.dismiss();
                    unregisterReceiver(this);
                    Intent serviceIntent = new Intent(context, DownloadService.class);
                    stopService(serviceIntent);
                    if (failed) {
                        Toasts.show(activity, "下载失败");
                        return;
                    }

                    File file = new File(path);
                    //判断版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 API level 是大于等于 24(Android 7.0)则 执行该语句
                        Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.melrevo.identify.fileProvider", file);
                        Intent installIntent = new Intent();
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setAction(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        // NEW_TASK is added to both install intents.
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(installIntent);
                    } else {
                        Uri uri = Uri.fromFile(file);
                        Intent installIntent = new Intent();
                        installIntent.setAction(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(installIntent);
                    }
                }
            }
        }
    }
}
