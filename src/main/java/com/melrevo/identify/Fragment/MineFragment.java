/*
 * Builds the account page of the main screen: on each resume it rebinds the layout's views, fills
 * the name, avatar and counts from values cached in SpUtil, then refreshes the counts and a
 * support contact through two Model requests whose subscriptions go into compositeDisposable. The
 * cached token key is the login test used throughout: when it is empty, most entries open
 * LoginActivity instead of their page, the logout row is hidden and no user request is sent.
 * Logout blanks the cached keys and restarts MainActivity. Sharing opens a small chooser dialog
 * that hands off to OnekeyShare for one of two Wechat platforms.
 */
package com.melrevo.identify.Fragment;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import block.Model;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.AboutUsActivity;
import com.melrevo.identify.Activity.FanKuiActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MessageActivity;
import com.melrevo.identify.Activity.MyAttentionActivity;
import com.melrevo.identify.Activity.MyCourseActivity;
import com.melrevo.identify.Activity.MyIdentifyActivity;
import com.melrevo.identify.Activity.SettingActivity;
import com.melrevo.identify.Activity.WebActivity;
import com.melrevo.identify.MainActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.CleanMessageUtil;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.ThreadUtils;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * One click handler, this fragment itself, serves every clickable view, and onClick tells them
 * apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlTop;//背景
    private ImageView ivSetting;//设置
    private TextView tvGo; //前往鉴定
    //中间菜单列表
    private LinearLayout llMessage;// 消息
    private LinearLayout llIdentify;// 鉴定

    private LinearLayout llAttention;// 关注
    private LinearLayout llLoginOut;//退出
    private LinearLayout llIdentifyMine;//我的鉴定
    private LinearLayout policy;//隐私政策
    private LinearLayout userWord;//用户协议
    private LinearLayout myCourse;//我的课程
    private LinearLayout llShare;//分享
    private LinearLayout llCourse;//课程
    private LinearLayout llClear;//清除缓存
    private LinearLayout llAbout;//关于我们
    private LinearLayout llKeFu;//客服


    private ImageView ivHeader;//头像
    private TextView tvName;//昵称
    private TextView tvName1;
    private TextView tvFanKui;
    private TextView tvIdentifyNum;//鉴定数量
    private TextView tvCourseNum;//课程数量
    private TextView tvAttentionNum;//关注数量

    /**
     * Progress dialog for cache cleaning, rebuilt from dialog_clean_cache on every onResume; only
     * the llClear branch shows it.
     */
    private   AlertDialog mDialog  ;
    /**
     * Share chooser dialog; both choice listeners read this field when tapped, and showShare
     * assigns it when it displays the dialog, before either listener can run.
     */
    private AlertDialog mDialogSharePay;
    /**
     * Host activity, cast in onResume before initView registers the click listeners, so it is
     * already set whenever onClick runs.
     */
    private MainActivity activity;
    /**
     * Support contact text from getKeFuMessage; it stays null until that request succeeds, and the
     * llKeFu click passes whatever it holds at that moment.
     */
    private String kefu;

    @Override
    protected int setContentView() {
        return R.layout.layout_mine;
    }

    /**
     * Left empty because all loading happens in onResume, so the page is refreshed each time it
     * becomes visible again.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Fills the header from cached values before any network answer. With neither nickName nor
     * phoneNumber cached, the name shows a login prompt when there is no token, or else the phone
     * number, which is empty in this branch, and all three counts are set to 0. Otherwise nickName
     * wins over phoneNumber, the avatar loads from headImgUrl with Glide, and the counts come from
     * courseNum, likeNum and apNum.
     */
    private void initData() {

        if (TextUtils.isEmpty(SpUtil.getInstance().getString("nickName")) && TextUtils.isEmpty(SpUtil.getInstance().getString("phoneNumber"))){
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText("点击登录");
            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(SpUtil.getInstance().getString("phoneNumber"));
            }
            tvIdentifyNum.setText("0");
            tvCourseNum.setText("0");
            tvAttentionNum.setText("0");
        }else {
            tvName.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("nickName"))){
                tvName.setText(SpUtil.getInstance().getString("phoneNumber"));
            }else {
                tvName.setText(SpUtil.getInstance().getString("nickName"));
            }
            ivHeader.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(SpUtil.getInstance().getString("headImgUrl")).into(ivHeader);
            // A null courseNum leaves the count views with their current text; getUserMessage can
            // still fill them later when a token exists.
            if (SpUtil.getInstance().getString("courseNum") == null) {
                return;
            }
            tvCourseNum.setText(SpUtil.getInstance().getString("courseNum"));
            tvAttentionNum.setText(SpUtil.getInstance().getString("likeNum"));
            tvIdentifyNum.setText(SpUtil.getInstance().getString("apNum"));
        }

    }

    /**
     * Runs on every onResume, so the fields are looked up again and the listeners reattached each
     * time; the logout row's visibility follows whether a token is cached at that moment.
     */
    private void initView() {
        tvName1 = findViewById(R.id.tvName1);
        tvName1.setText(getResources().getString(R.string.app_name)+"平台为您提供专业服务");
        llIdentifyMine = findViewById(R.id.llIdentifyMine);
        myCourse = findViewById(R.id.myCourse);
        llAbout = findViewById(R.id.llAbout);
        llKeFu = findViewById(R.id.llKeFu);
        policy = findViewById(R.id.policy);
        userWord = findViewById(R.id.userWord);
        llShare = findViewById(R.id.llShare);
        llLoginOut = findViewById(R.id.llLoginOut);
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            llLoginOut.setVisibility(View.INVISIBLE);
        } else {
            llLoginOut.setVisibility(View.VISIBLE);
        }
        tvIdentifyNum = findViewById(R.id.tvIdentifyNum);
        tvCourseNum = findViewById(R.id.tvCourseNum);
        tvAttentionNum = findViewById(R.id.tvAttentionNum);
        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        llIdentify = findViewById(R.id.llIdentify);
        tvFanKui = findViewById(R.id.tvFanKui);
        tvGo = findViewById(R.id.tvGo);
        rlTop = findViewById(R.id.rlTop);
        ivSetting = findViewById(R.id.ivSetting);
        llCourse = findViewById(R.id.llCourse);
        llAttention = findViewById(R.id.llAttention);
        llMessage = findViewById(R.id.llMessage);
        llClear = findViewById(R.id.llClear);
        llClear.setOnClickListener(this);
        tvName.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        userWord.setOnClickListener(this);
        tvFanKui.setOnClickListener(this);
        llIdentify.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llLoginOut.setOnClickListener(this);
        policy.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llKeFu.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        myCourse.setOnClickListener(this);
        llIdentifyMine.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes MainActivity hosts this fragment; the tvGo branch relies on it through
        // setTab.
        activity = (MainActivity) getActivity();
        View view = View.inflate(activity, R.layout.dialog_clean_cache, null);
        mDialog = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT).setView(view).setCancelable(true).create();

        // initView must run before initData and the two requests, because they write into the
        // views it looks up.
        initView();
        initData();
        getUserMessage();
        getKeFuMessage();
    }

    //获取用户中心信息
    private void getUserMessage() {
        // Without a token no request is made, so the cached or zero counts set by initData stay on
        // screen.
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
            return;
        }
        NormalRequest request = new NormalRequest();
        Disposable disposable = new Model().getUserMessage("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    // On success the three counts are overwritten with the server values; the "" +
                    // prefix turns each field into text whatever its type.
                    tvCourseNum.setText("" + bean.courseNum);
                    tvAttentionNum.setText("" + bean.likeNum);
                    tvIdentifyNum.setText("" + bean.appraisalNum);
                }, e -> {
                    // Only ApiException errors produce a toast; any other failure is dropped and
                    // the counts shown remain.
                    if (e instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) e).getDisplayMessage());
                    }
                });
        // Tracked so onDestroy can dispose the subscription together with the fragment.
        compositeDisposable.add(disposable);
    }

    //获取客服信息
    private void getKeFuMessage() {
        NormalRequest request = new NormalRequest();
        // Sent without a token. The second element of the returned list supplies kefu, so a list
        // shorter than two throws inside the success lambda, which RxJava routes to the empty
        // error handler, leaving kefu unchanged.
        Disposable disposable = new Model().getKeFu(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    Log.e("dasffdas", "ffff");
                    kefu = list.get(1).paramValue;
                }, e -> {
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one id registered in initView; a view whose id has no branch does
        // nothing.
        int vId = view.getId();
        if (vId == R.id.ivSetting) { //设置
            // Entries that need an account all use the same check: an empty token opens
            // LoginActivity instead of the requested page.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }

        } else if (vId == R.id.tvGo) {//前往鉴定
            // Index 2 is passed to MainActivity.setTab, which decides what that tab is.
            activity.setTab(2);

        } else if (vId == R.id.tvFanKui) {//意见反馈
            startActivity(new Intent(getContext(), FanKuiActivity.class));

        } else if (vId == R.id.llIdentify) {//鉴定

            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MyIdentifyActivity.class));
            }

        } else if (vId == R.id.llAttention) {//关注
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MyAttentionActivity.class));
            }

        } else if (vId == R.id.llCourse) {//课程
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MyCourseActivity.class));
            }

        } else if (vId == R.id.policy) {
            if (GetPhoneInfoUtils.getChannelName(activity).equals("huawei") || GetPhoneInfoUtils.getChannelName(activity).equals("yingyongbao")){
                startActivity(WebActivity.actionView(activity,"隐私政策","https://docs.example/policy.html"));
            }else {
                startActivity(WebActivity.actionView(activity,"隐私政策","https://docs.example/policy.html"));
            }
        } else if (vId == R.id.llMessage) {//我的消息
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MessageActivity.class));
            }
        }else if (vId == R.id.tvName){
            // The name works only as a login shortcut: with a token cached the tap is ignored.
            if (!TextUtils.isEmpty(SpUtil.getInstance().getString("token"))){
                return;
            }
            startActivity(new Intent(getContext(), LoginActivity.class));
        }else if (vId == R.id.llLoginOut){//退出登录
            // Nothing is cleared unless the positive button is pressed; the other two callbacks
            // are empty.
            CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                @Override
                public void clickFunction(int index) {
                }

                @Override
                public void clickPositive() {
                    // Keys are overwritten with blank values rather than removed, which every
                    // TextUtils.isEmpty check treats as logged out; the counts are written as "0",
                    // matching what initData shows without an account.
                    SpUtil.getInstance().putString("phoneNumber","");
                    SpUtil.getInstance().putString("headImgUrl","");
                    SpUtil.getInstance().putString("nickName","");
                    SpUtil.getInstance().putString("token","");
                    SpUtil.getInstance().putInt("isVip",0);
                    SpUtil.getInstance().putString("userId","");
                    SpUtil.getInstance().putString("apNum","0");
                    SpUtil.getInstance().putString("courseNum","0");
                    SpUtil.getInstance().putString("likeNum","0");
                    // Closing every tracked activity and starting MainActivity afresh rebuilds the
                    // screens from the cleared values.
                    ActivityLifecycleManager.getInstance().finishAllActivity();
                    startActivity(new Intent(activity,MainActivity.class));
                }

                @Override
                public void clickNegative() {
                }
            }, "退出登录", "退出当前账号信息，确定要退出吗？", "退出", "取消");

        }else if (vId == R.id.llClear){//清除缓存
            // Shown before the task starts and dismissed only in onSuccess; a resume meanwhile
            // replaces mDialog, so the shown one is kept here.
            final AlertDialog dialog = mDialog;
            dialog.show();
            // The cache is cleared in the background through ThreadUtils.executeByIo, and
            // onSuccess then shows the toast and dismisses the dialog.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    CleanMessageUtil.clearAllCache(activity);
                    // The one-second sleep keeps the dialog up for at least that long, even when
                    // clearing finishes at once.
                    Thread.sleep(1000);
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    Toast.makeText(activity, "缓存清理完成", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

        }else if (vId == R.id.llShare){//分享
            // Each tap inflates and shows a new chooser dialog, whose reference replaces the one
            // held in mDialogSharePay.
            showShare();

        }else if (vId == R.id.userWord){
            startActivity(WebActivity.actionView(activity,"用户协议","https://docs.example/user-agreement.html"));

        }else if (vId == R.id.llKeFu){
            // kefu may still be null here if getKeFuMessage has not yet succeeded.
            CommonDialogUtils.showCommonDialog2(getContext(),kefu  );

        }else if (vId == R.id.llAbout){
            startActivity(new Intent(getContext(), AboutUsActivity.class));

        }else if (vId == R.id.llIdentifyMine){
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MyIdentifyActivity.class));
            }
        }else if (vId == R.id.myCourse){
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), MyCourseActivity.class));
            }
        }
    }

    //分享朋友圈
    private void showWechatMoments() {
        // Builds the same title, text, image, link and toast callback as shareWeixin; only the
        // target platform differs.
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("好名字");
        oks.setText("经典取名案例");
        oks.setImageUrl("http://cdn.example/icon.png");
        oks.setUrl("baidu.com");
        oks.setPlatform(WechatMoments.NAME);//分享到朋友圈
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity,"分享成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(activity,"取消分享",Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(activity);
    }

    /**
     * Builds a two-choice dialog. Each choice starts its share and then dismisses mDialogSharePay,
     * which this method assigns at its end.
     */
    private void showShare() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPayView = inflater.inflate(R.layout.dialog_share_pay, null);
        TextView tv_weixin = mPayView.findViewById(R.id.tv_weixin);
        TextView tv_friends = mPayView.findViewById(R.id.tv_friends);

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
                mDialogSharePay.dismiss();
            }
        });

        tv_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWechatMoments();
                mDialogSharePay.dismiss();
            }
        });
        // show() both builds and displays the dialog, so the field refers to the visible dialog
        // before either choice can be tapped.
        mDialogSharePay = new AlertDialog.Builder(activity).setView(mPayView).setCancelable(true).show();
    }

    /**
     * Same setup as showWechatMoments, except that the platform is Wechat.NAME.
     */
    private void shareWeixin() {
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("好名字");
        oks.setText("经典取名案例");
        oks.setImageUrl("http://cdn.example/icon.png");
        oks.setUrl("baidu.com");
        oks.setPlatform(Wechat.NAME);//分享给微信好友
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity,"分享成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(activity,"取消分享",Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(activity);
    }

    /**
     * Collects the user and support requests started on each resume. Because it is initialised
     * with the instance, it exists before onResume first adds to it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * clear() disposes every tracked request, so no callback writes into views after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
