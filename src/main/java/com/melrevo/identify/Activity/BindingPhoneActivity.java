/*
 * Lets a user bind a phone number by SMS code after an earlier login step that passed the user's
 * profile in as intent extras. Tapping the code button posts the phone to an SMS endpoint with
 * OkHttp and starts a 60-second countdown on a plain thread. Tapping login sends phone and code
 * through an RxJava chain from Model. A successful result saves a profile into SpUtil and sets
 * isSuccess. Going back, or being destroyed while isSuccess is still 0, blanks those same SpUtil
 * keys, so the profile is stored only once binding succeeds.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.LoginRequest;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import block.Model;

import com.google.gson.Gson;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.AdaptionSizeTextView;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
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

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    private BindingPhoneActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private EditText etPhone, etYzm;
    private TextView tvLogin;
    private AdaptionSizeTextView tvYzm;
    /**
     * Profile values read from the launching intent; they are written to SpUtil only when the
     * login response has mark "0".
     */
    private String headImgUrl, nickName, phoneNumber, token, userId, isVip, apNum, courseNum, likeNum;
    /**
     * Stays 0 until the login subscriber receives a result; onDestroy reads it to decide whether
     * the stored profile must be wiped.
     */
    private int isSuccess = 0;
    /**
     * Holds the login subscription so onDestroy can dispose it and its callbacks no longer run for
     * a finished screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        activity = this;
        // Every extra is read as a String, so an absent key leaves the field null.
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        nickName = getIntent().getStringExtra("nickName");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        token = getIntent().getStringExtra("token");
        isVip = getIntent().getStringExtra("isVip");
        userId = getIntent().getStringExtra("userId");
        apNum = getIntent().getStringExtra("apNum");
        courseNum = getIntent().getStringExtra("courseNum");
        likeNum = getIntent().getStringExtra("likeNum");
        initView();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        etPhone = findViewById(R.id.etPhone);
        etYzm = findViewById(R.id.etYzm);
        tvLogin = findViewById(R.id.tvLogin);
        tvYzm = findViewById(R.id.tvYzm);
        tvYzm.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Wipes the keys that the login step fills: strings are blanked, the three counters are
        // reset to "0" and isVip to 0.
        if (isSuccess == 0) {
            SpUtil.getInstance().putString("phoneNumber", "");
            SpUtil.getInstance().putString("headImgUrl", "");
            SpUtil.getInstance().putString("nickName", "");
            SpUtil.getInstance().putString("token", "");
            SpUtil.getInstance().putInt("isVip", 0);
            SpUtil.getInstance().putString("userId", "");
            SpUtil.getInstance().putString("apNum", "0");
            SpUtil.getInstance().putString("courseNum", "0");
            SpUtil.getInstance().putString("likeNum", "0");
        }
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back wipes the same keys before finishing, then onDestroy wipes them again because
            // isSuccess is still 0.
            case R.id.ivBack:
                SpUtil.getInstance().putString("phoneNumber", "");
                SpUtil.getInstance().putString("headImgUrl", "");
                SpUtil.getInstance().putString("nickName", "");
                SpUtil.getInstance().putString("token", "");
                SpUtil.getInstance().putInt("isVip", 0);
                SpUtil.getInstance().putString("userId", "");
                SpUtil.getInstance().putString("apNum", "0");
                SpUtil.getInstance().putString("courseNum", "0");
                SpUtil.getInstance().putString("likeNum", "0");
                Toasts.show(activity, "未绑定手机，登录失败！");
                finish();
                break;
            case R.id.tvYzm:
                // The empty check trims the text, but the length check does not, and any length of
                // 11 or more passes. For example, " 1380000000" (a space plus 10 digits) has
                // length 11, so a code is requested for the trimmed 10-digit number.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toasts.show(activity, "请输入手机号码");
                } else {
                    if (etPhone.getText().toString().length() < 11) {
                        Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts as soon as the request is queued, whatever the
                        // server later answers.
                        getYzm();
                        //倒计时
                        startTimer(tvYzm);
                    }
                }
                break;
            case R.id.tvLogin:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    Toasts.show(activity, "请输入手机号码");
                } else if (etPhone.getText().toString().trim().length() != 11) {
                    Toasts.show(activity, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(etYzm.getText().toString().trim())) {
                    Toasts.show(activity, "请输入验证码");
                } else {
                    YzmLogin();
                }
                break;
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimer(TextView tvYzm) {
        // The button is disabled here and is enabled again only on the countdown's last tick.
        tvYzm.setTextColor(Color.parseColor("#EE8055"));
        tvYzm.setText("60s");
        tvYzm.setEnabled(false);
        new Thread() {
            public void run() {
                // There are 60 ticks, each after a one-second sleep: the label reads "60s", then
                // "59s后可重发" down to "1s后可重发", and at second 0, about a minute after the tap, it
                // returns to "获取验证码".
                for (int secondsLeft = 59; secondsLeft >= 0; secondsLeft--) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A closed screen ends the countdown at its next tick.
                    if (isDestroyed()) {
                        return;
                    }
                    // Copied into a final local so the UI Runnable can capture this tick's value.
                    final int second = secondsLeft;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (second <= 0) {
                                tvYzm.setTextColor(Color.parseColor("#EE8055"));
                                tvYzm.setText("获取验证码");
                                tvYzm.setEnabled(true);
                            } else {
                                //计时中的时间
                                tvYzm.setTextColor(Color.parseColor("#EE8055"));
                                tvYzm.setText(second + "s后可重发");
                            }
                        }
                    });

                }
            }
        }.start();
    }

    public void getYzm() {
        Map<String, String> bodyParaMap = new HashMap<>(2);
        bodyParaMap.put("phone", etPhone.getText().toString().trim());
        bodyParaMap.put("accessKey", "YOUR_ACCESS_KEY");
        bodyParaMap.put("productCode", "YOUR_PRODUCT_CODE");
        // The body is a JSON object holding the trimmed phone and two fixed keys.
        String paramStr = new Gson().toJson(bodyParaMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        // The base URL comes from the "identify.server" system property, with a default host. The
        // bearer token is read from SpUtil, not from the token extra.
        Request request = new Request.Builder()
                .url(System.getProperty("identify.server", "https://sms.example") + "/api/sendSmsV2")
                .addHeader("content-type", "application/json;charset=utf-8").addHeader("Authorization", "Bearer " +
                        SpUtil.getInstance().getString("token"))
                .post(body).build();
        // A fresh client is built for each request, with 10-second connect, read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()//配置
                .connectTimeout(10, TimeUnit.SECONDS).
                        readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        // OkHttp runs these callbacks on a background thread, which is why every toast goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasts.show(activity, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both logging and
                // parsing.
                String result = response.body().string();
                Log.e("onResponse,{}", "获取验证码：" + result);
                String message = null;
                String code = null;
                // If the reply is not JSON, code and message stay null and control reaches the
                // else branch with a null message.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.optString("code");
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString returns a string form, so a numeric 200 in the JSON also matches
                // "200".
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.show(activity, "验证码已发送");
                        }
                    });
                } else {
                    // The message is copied into a final local so the Runnable can capture it.
                    String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.show(activity, finalMessage);
                        }
                    });
                }
            }
        });

    }

    private void YzmLogin() {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.phone = etPhone.getText().toString().trim();
        loginRequest.smsCode = etYzm.getText().toString().trim();
        // The token extra is sent as the bearer value. Results pass through
        // ResponseTransformer.handleResult and the shared schedulers before reaching the two
        // handlers below.
        Disposable disposable = new Model().yzmLogin("Bearer " + token, loginRequest)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(response -> {
                    // The flag is set before mark is checked, so both branches keep their stored
                    // profile when onDestroy runs.
                    isSuccess = 1;
                    // With mark "0" the profile from the intent extras is stored and isVip is
                    // parsed from its string. Otherwise the profile in the response replaces it,
                    // and the numeric counters are stored as strings.
                    if (response.mark.equals("0")) {
                        Toasts.show(activity, "登录成功！");
                        SpUtil.getInstance().putString("headImgUrl", headImgUrl);
                        SpUtil.getInstance().putString("nickName", nickName);
                        SpUtil.getInstance().putString("phoneNumber", phoneNumber);
                        SpUtil.getInstance().putString("token", token);
                        SpUtil.getInstance().putInt("isVip", Integer.parseInt(isVip));
                        SpUtil.getInstance().putString("userId", userId);
                        SpUtil.getInstance().putString("apNum", apNum);
                        SpUtil.getInstance().putString("courseNum", courseNum);
                        SpUtil.getInstance().putString("likeNum", likeNum);
                        finish();
                    } else {
                        SpUtil.getInstance().putString("headImgUrl", response.headImgUrl);
                        SpUtil.getInstance().putString("nickName", response.nickName);
                        SpUtil.getInstance().putString("phoneNumber", response.phone);
                        SpUtil.getInstance().putString("token", response.token);
                        SpUtil.getInstance().putInt("isVip", response.isVip);
                        SpUtil.getInstance().putString("userId", response.id);
                        SpUtil.getInstance().putString("apNum", response.appraisalNum + "");
                        SpUtil.getInstance().putString("courseNum", response.courseNum + "");
                        SpUtil.getInstance().putString("likeNum", response.likeNum + "");
                        Toasts.show(activity, "登录成功！");
                        finish();
                    }
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        Toasts.show(activity, e.getDisplayMessage());
                    }
                });
        // Registered so that onDestroy's clear() disposes it.
        compositeDisposable.add(disposable);
    }

}
