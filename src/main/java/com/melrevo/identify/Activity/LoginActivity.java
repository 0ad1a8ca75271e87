/*
 * Logs in by phone and SMS code, or by WeChat authorisation. Both paths build a LoginRequest with
 * the product code and channel name and pass the call to login, so one handler deals with every
 * success. WeChat results arrive as broadcasts, registered in onCreate with
 * MyApplication.RECEIVER_PERMISSION and unregistered in onDestroy. loginSuccess either saves the
 * profile and token to SpUtil and finishes, or, for an account without a phone, hands the profile
 * to BindingPhoneActivity without saving it.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.Response;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.LoginRequest;
import RequestBean.YzmBean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import block.Model;

import com.melrevo.identify.Bean.UserBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.application.MyApplication;
import com.melrevo.identify.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 登录: SMS code login, or WeChat. An account without a phone number goes on to
 * BindingPhoneActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LoginActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private EditText etPhone, etYzm;
    private TextView tvYzm, tvLogin, tvWeixinLogin, tvUserAgreement, tvPrivacyPolicy;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * WXEntryActivity sends "WeiXinLog1" (status, code) when WeChat authorised (a share sends it
     * without status) and "WeiXinLog2" when the request could not be sent.
     */
    private BroadcastReceiver weiXinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WeiXinLog2".equals(intent.getAction())) {
                Toasts.show(activity, "登录失败");
            } else if (intent.getBooleanExtra("status", false)) {
                wxLogin(intent.getStringExtra("code"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        initView();
        IntentFilter filter = new IntentFilter("WeiXinLog1");
        filter.addAction("WeiXinLog2");
        // Only senders holding MyApplication.RECEIVER_PERMISSION can deliver these broadcasts to
        // this receiver.
        registerReceiver(weiXinReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        etPhone = findViewById(R.id.etPhone);
        etYzm = findViewById(R.id.etYzm);
        tvYzm = findViewById(R.id.tvYzm);
        tvLogin = findViewById(R.id.tvLogin);
        tvWeixinLogin = findViewById(R.id.tv_weixin_login);
        tvUserAgreement = findViewById(R.id.tv_login_user_agreement);
        tvPrivacyPolicy = findViewById(R.id.tv_mine_privacy_policy);
        ivBack.setOnClickListener(this);
        tvYzm.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvWeixinLogin.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read for every click, though only the code and login buttons use it.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvYzm:
                if (TextUtils.isEmpty(phone)) {
                    Toasts.show(activity, "请输入手机号码");
                } else if (phone.length() != 11) {
                    Toasts.show(activity, "请输入正确的手机号码");
                } else {
                    getYzm(phone);
                }
                break;
            case R.id.tvLogin:
                if (TextUtils.isEmpty(phone)) {
                    Toasts.show(activity, "请输入手机号码");
                } else if (phone.length() != 11) {
                    Toasts.show(activity, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(etYzm.getText().toString().trim())) {
                    Toasts.show(activity, "请输入验证码");
                } else {
                    yzmLogin(phone);
                }
                break;
            case R.id.tv_weixin_login:
                // wxapi stays null until the user has agreed and MyApplication.initSdk has run.
                if (MyApplication.wxapi == null) {
                    Toasts.show(activity, "微信登录暂不可用");
                } else if (!MyApplication.wxapi.isWXAppInstalled()) {
                    Toasts.show(activity, "您还未安装微信客户端");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks for the user-info scope, and state "login" is sent with the request.
                    req.scope = "snsapi_userinfo";
                    req.state = "login";
                    MyApplication.wxapi.sendReq(req);
                }
                break;
            case R.id.tv_login_user_agreement:
                startActivity(WebActivity.actionView(activity, "用户协议", "https://docs.example/user-agreement.html"));
                break;
            case R.id.tv_mine_privacy_policy:
                startActivity(WebActivity.actionView(activity, "隐私政策", "https://docs.example/policy.html"));
                break;
        }
    }

    private void getYzm(String phone) {
        YzmBean bean = new YzmBean();
        bean.phone = phone;
        bean.accessKey = "YOUR_ACCESS_KEY";
        bean.productCode = "kuaijianding";
        // The countdown starts before the request, so the button stays disabled for the full 60 s
        // even if sending fails.
        startTimer();
        Disposable disposable = new Model().sendSms(bean)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(s -> Toasts.show(activity, "验证码已发送"), throwable -> {
                    if (throwable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 60 s before another code can be asked for.
     */
    private void startTimer() {
        tvYzm.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example, 45 300 ms left shows "45s后可重发".
                tvYzm.setText(millisUntilFinished / 1000 + "s后可重发");
            }

            @Override
            public void onFinish() {
                tvYzm.setText("获取验证码");
                tvYzm.setEnabled(true);
            }
        }.start();
    }

    private void yzmLogin(String phone) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.phone = phone;
        loginRequest.smsCode = etYzm.getText().toString().trim();
        loginRequest.productCode = "kuaijianding";
        // The channel name is sent with both kinds of login.
        loginRequest.qudaoCode = GetPhoneInfoUtils.getChannelName(activity);
        login(new Model().yzmLogin(loginRequest));
    }

    private void wxLogin(String code) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.productCode = "kuaijianding";
        loginRequest.qudaoCode = GetPhoneInfoUtils.getChannelName(activity);
        // The WeChat code goes as its own argument, and phone and smsCode stay unset in the
        // request.
        login(new Model().wxLogin(code, loginRequest));
    }

    /** Either way in, the account the server answers goes to loginSuccess. */
    private void login(Observable<Response<UserBean.DataBean>> call) {
        Disposable disposable = call
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(this::loginSuccess, throwable -> {
                    if (throwable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Stores the session as BindingPhoneActivity does. Without a phone number the profile goes to
     * BindingPhoneActivity, which stores it once the phone is bound.
     */
    private void loginSuccess(UserBean.DataBean response) {
        // Covers both a null and an empty phone.
        if (TextUtils.isEmpty(response.phone)) {
            Intent intent = new Intent(activity, BindingPhoneActivity.class);
            intent.putExtra("headImgUrl", response.headImgUrl);
            intent.putExtra("nickName", response.nickName);
            // Always empty or null on this branch; it is passed for BindingPhoneActivity to fill
            // in.
            intent.putExtra("phoneNumber", response.phone);
            intent.putExtra("token", response.token);
            // Numbers travel as strings in the extras, while the direct path below stores isVip as
            // an int.
            intent.putExtra("isVip", response.isVip + "");
            intent.putExtra("userId", response.id);
            intent.putExtra("apNum", response.appraisalNum + "");
            intent.putExtra("courseNum", response.courseNum + "");
            intent.putExtra("likeNum", response.likeNum + "");
            startActivity(intent);
            finish();
            return;
        }
        SpUtil.getInstance().putString("headImgUrl", response.headImgUrl);
        SpUtil.getInstance().putString("nickName", response.nickName);
        SpUtil.getInstance().putString("phoneNumber", response.phone);
        SpUtil.getInstance().putString("token", response.token);
        SpUtil.getInstance().putInt("isVip", response.isVip);
        SpUtil.getInstance().putString("userId", response.id);
        SpUtil.getInstance().putString("apNum", response.appraisalNum + "");
        SpUtil.getInstance().putString("courseNum", response.courseNum + "");
        SpUtil.getInstance().putString("likeNum", response.likeNum + "");
        // Tags crash reports with the logged-in user's id.
        CrashReport.setUserId(response.id);
        Toasts.show(activity, "登录成功！");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // onCreate always registers this receiver, so the unregister here has a matching
        // registration.
        unregisterReceiver(weiXinReceiver);
        compositeDisposable.clear();
    }
}
