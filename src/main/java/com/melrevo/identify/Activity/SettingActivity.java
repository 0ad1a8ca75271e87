/*
 * Shows the signed-in user's profile and lets them delete their account. On creation it binds
 * views and requests the profile with the stored token, filling the avatar, the nickname and an
 * optional phone row. Tapping the deregister button opens a confirmation dialog. Confirming calls
 * the server, and on a "true" code it wipes the locally stored user values, clears the crash
 * reporter's user id, asks ActivityLifecycleManager to finish all activities and reopens
 * MainActivity. The profile request is held in a CompositeDisposable that onDestroy clears.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import block.Model;

import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;
import com.melrevo.identify.Bean.UserBean;
import com.melrevo.identify.Bean.UserOutBean;
import com.melrevo.identify.MainActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

//设置
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reference to this activity, used as the Context inside anonymous listeners and Rx consumers.
     */
    private SettingActivity activity;
    private ImageView ivBack;
    private TextView tvUserFinish;
    /**
     * llPhone is the row wrapping tvphone; it is hidden whenever the profile has no phone.
     */
    private RelativeLayout rlTop,llPhone;
    private ImageView ivHeader;
    private TextView tvName, tvphone;
    /**
     * Holds the profile request so onDestroy can dispose it, and its callbacks stop touching views
     * of a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activity = this;
        // initView must run before getUserMessage, since the request's callbacks write into the
        // views it looks up.
        initView();
        getUserMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every subscription added so far, and the composite stays usable
        // afterwards.
        compositeDisposable.clear();
    }

    private void initView() {
        tvUserFinish = findViewById(R.id.tvUserFinish);
        llPhone = findViewById(R.id.llPhone);
        ivBack = findViewById(R.id.ivBack);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity,rlTop);
        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        tvphone = findViewById(R.id.tvPhone);

        ivBack.setOnClickListener(this);
        tvUserFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvUserFinish:
                // Only the positive button does anything, by starting account deletion; the
                // negative and function callbacks are empty, so dismissing leaves the account
                // untouched.
                CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                    @Override
                    public void clickNegative() {

                    }

                    @Override
                    public void clickFunction(int type) {

                    }

                    @Override
                    public void clickPositive() {
                        UserFinish();
                    }
                }, "注销账号", "是否确定注销用户账号信息", "确定", "取消");

                break;
        }
    }

    //获取用户信息
    private void getUserMessage() {
        NormalRequest request = new NormalRequest();
        // The token saved in SpUtil is sent as a Bearer authorization value, and the stream passes
        // through handleResult and applySchedulers before it reaches the consumers below.
        Disposable disposable = new Model().getUserMessage("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().<UserBean.DataBean>applySchedulers())
                .subscribe(new Consumer<UserBean.DataBean>() {
                    @Override
                    public void accept(UserBean.DataBean user) throws Exception {

                        Log.e("dasffdas", "ffff");

                        Glide.with(activity).load(user.headImgUrl).into(ivHeader);
                        tvName.setText(user.nickName);
                        // A null or empty phone hides the whole row; otherwise the number is shown
                        // and the row is made visible again.
                        if (user.phone == null || TextUtils.isEmpty(user.phone)) {
                            llPhone.setVisibility(View.GONE);
                        } else {
                            tvphone.setText(user.phone);
                            llPhone.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException failures reach the user as a toast; any other error is
                        // dropped without feedback.
                        if (throwable instanceof ApiException) {
                            Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    private void UserFinish() {
        NormalRequest request = new NormalRequest();
        // Same authorization and pipeline as the profile request, but the consumer receives the
        // UserOutBean itself.
        Disposable disposable = new Model().UserOut("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().<UserOutBean>applySchedulers())
                .subscribe(new Consumer<UserOutBean>() {
                    @Override
                    public void accept(UserOutBean result) throws Exception {

                        // Local data is wiped only when the server's code field reads "true"; any
                        // other code ends with no message.
                        if (result.code.equals("true")) {
                            Toasts.show(activity, "注销成功");
                            //清空本地用户信息
                            SpUtil.getInstance().putString("phoneNumber", "");
                            SpUtil.getInstance().putString("headImgUrl", "");
                            SpUtil.getInstance().putString("nickName", "");
                            SpUtil.getInstance().putString("token", "");
                            // Counters are reset to "0" strings and the VIP flag to 0 rather than
                            // removed, so later reads see these defaults.
                            SpUtil.getInstance().putInt("isVip", 0);
                            SpUtil.getInstance().putString("userId", "");
                            SpUtil.getInstance().putString("apNum", "0");
                            SpUtil.getInstance().putString("courseNum", "0");
                            SpUtil.getInstance().putString("likeNum", "0");

                            // Clearing the crash reporter's user id stops later reports from being
                            // tied to the deleted account.
                            CrashReport.setUserId("");
                            // All activities are finished through ActivityLifecycleManager before
                            // MainActivity is started as the new entry screen.
                            ActivityLifecycleManager.getInstance().finishAllActivity();
                            startActivity(new Intent(activity, MainActivity.class));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            Toasts.show(activity, apiException.getDisplayMessage());
                        }
                    }
                });
        new CompositeDisposable().add(disposable);
    }
}
