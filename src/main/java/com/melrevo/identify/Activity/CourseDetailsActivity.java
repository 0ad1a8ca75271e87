/*
 * Shows one course: onCreate reads the course id from the launching Intent, and getCourseDetails
 * fetches the course, builds the two-tab pager, sets the video poster and stores the share text.
 * Payment runs showPay, then initiatePay (create the order), then toPay (per-channel prepay sent
 * to PayUtils). The result returns through the PayResultListener callbacks, which are registered
 * with PayListenerUtils, and onPaySuccess then calls checkOrder. myBean is set only when the
 * details request succeeds, and showPay, initiatePay and checkOrder all dereference it. payFlag
 * lives both in a field and in SpUtil, and every request's Disposable joins one
 * CompositeDisposable that onDestroy clears.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.CheckOrderRequest;
import RequestBean.CreateOrderRequest;
import RequestBean.DetailRequest;
import RequestBean.PayRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import block.Model;

import cn.jzvd.Jzvd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Bean.CourseDetailsBean;
import com.melrevo.identify.Fragment.CourseCommentFragment;
import com.melrevo.identify.Fragment.CourseDetailFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.PayListenerUtils;
import com.melrevo.identify.Utils.PayUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.ThreadUtils;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;
import com.melrevo.identify.listener.PayResultListener;
import com.melrevo.identify.view.TryToSeeVideo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

//课程详情界面
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    /**
     * Kept so lambdas and anonymous listeners can pass this Activity as the Context for Glide,
     * toasts, dialogs and intents.
     */
    private CourseDetailsActivity activity;
    private TryToSeeVideo jvCourse;
    private String courseId;
    private ImageView ivBack;
    private TextView tvShare;
    private TabLayout tlCourse;
    private HackyViewPager viewPager;
    private MyFragmentAdapter myAdapter;
    /**
     * Shared by reference with MyFragmentAdapter; initTab appends to both lists, so each call adds
     * two more entries.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private RelativeLayout rlTop;
    private ProgressBar pbProgress;
    private AlertDialog mDialogSharePay;
    private TextView tvBuy;
    /**
     * Price in yuan, derived from myBean.courseCost in fen; for example, 1990 becomes 19.9 and is
     * shown in the pay dialog.
     */
    private double price;
    private CourseDetailFragment fragment;
    /**
     * Null until getCourseDetails succeeds; the payment and order-check paths read its id,
     * isSeries, courseCost and courseName.
     */
    private CourseDetailsBean.DataBean myBean;
    private String shareImg;
    private String shareDesc;
    private String shareTitle;
    private String shareurl;
    /**
     * Either "ALIPAY" or "WECHAT"; toPay sends any value other than "ALIPAY" down the WeChat
     * branch.
     */
    private String payFlag;
    /**
     * Collects every request subscription so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds the Intent with the "courseId" extra that onCreate reads back.
     */
    public static Intent actionView(Context context, String courseId) {
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedetails);
        activity = this;
        // Registers this Activity so PayUtils results reach onPaySuccess, onPayError and
        // onPayCancel.
        PayListenerUtils.getInstance().addListener(this);
        courseId = getIntent().getStringExtra("courseId");
        // Must run before getCourseDetails, because the details callback uses jvCourse, tlCourse
        // and viewPager and dismisses the waiting dialog that initView opens.
        initView();
        // Alipay is the default channel; "ali" is written to SpUtil so the stored flag matches the
        // field until the user picks another channel in the pay dialog.
        payFlag = "ALIPAY";
        SpUtil.getInstance().putString("payFlag", "ali");
        getCourseDetails();
    }

    //获取课程详情
    private void getCourseDetails() {
        DetailRequest request = new DetailRequest();
        request.courseId = courseId;
        // userId is attached only when a non-empty one is stored, so requests made while logged
        // out carry the course id alone.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            request.userId = SpUtil.getInstance().getString("userId");
        }
        // The subscriber receives the CourseDetailsBean.DataBean produced by
        // ResponseTransformer.handleResult, with SchedulerProvider's schedulers applied.
        Disposable disposable = new Model().getCourseDetails("", request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    // Dismisses the waiting dialog from initView; the error handler below
                    // dismisses it too, so it closes either way.
                    CommonDialogUtils.cancle();
                    initTab(bean);
                    myBean = bean;
                    // The share link is a fixed URL, while the image, description and title come
                    // from the response.
                    shareurl = "http://baidu.com";
                    shareImg = bean.shareImg;
                    shareDesc = bean.shareDesc;
                    shareTitle = bean.shareTitle;

                    //价格由分转换成元
                    price = Double.parseDouble("" + myBean.courseCost) / 100.0;
                    Glide.with(activity).load(bean.courseImg).into(jvCourse.posterImageView);
                    // Turns off Jzvd's saved playback position for the player on this screen.
                    Jzvd.SAVE_PROGRESS = false;
                    // With no sub-course entries, the course's own URLs decide; otherwise only the
                    // first entry in courses is checked.
                    if (myBean.courses == null || myBean.courses.isEmpty()) {
                        // When both URLs are empty, the start button only opens a dialog saying
                        // the course order resources are insufficient and asking the user to
                        // contact in-app support.
                        if (TextUtils.isEmpty(myBean.courseUrlShorter) && TextUtils.isEmpty(myBean.courseUrl)) {
                            jvCourse.startButton.setOnClickListener(v -> {
                                CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                                    // All three dialog callbacks are empty, so the dialog only
                                    // informs and closes.
                                    @Override
                                    public void clickPositive() {

                                    }

                                    @Override
                                    public void clickNegative() {
                                    }

                                    @Override
                                    public void clickFunction(int type) {

                                    }
                                }, "课程订单资源不足", "您当前的课程订单资源不足，请联系软件内客服处理", "确定", "");
                            });
                        }
                    } else if (TextUtils.isEmpty(myBean.courses.get(0).courseUrlShorter) && TextUtils.isEmpty(myBean.courses.get(0).courseUrl)) {
                        // Same insufficient-resources dialog as above, this time triggered by the
                        // first sub-course having no URL.
                        jvCourse.startButton.setOnClickListener(v -> {
                            CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                                @Override
                                public void clickPositive() {

                                }

                                @Override
                                public void clickNegative() {
                                }

                                @Override
                                public void clickFunction(int type) {

                                }
                            }, "课程订单资源不足", "您当前的课程订单资源不足，请联系软件内客服处理", "确定", "");
                        });
                    }
                }, e -> {
                    // Only ApiException errors show a message; any other error closes the waiting
                    // dialog silently.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        Toasts.show(activity, apiException.getDisplayMessage());
                    }
                    CommonDialogUtils.cancle();
                });
        disposables.add(disposable);
    }

    /**
     * Called from outside this file: hides the fullscreen button and puts the player into its
     * not-bought state.
     */
    public void setNotBuyView() {
        jvCourse.fullscreenButton.setVisibility(View.GONE);
        jvCourse.setNotBuy();
    }

    /**
     * Reverses setNotBuyView, showing fullscreen and switching the player to its bought state.
     */
    public void setHasBuy() {
        jvCourse.fullscreenButton.setVisibility(View.VISIBLE);
        jvCourse.setHasBuy();
    }

    /**
     * Loads the given video URL into the player with an empty title.
     */
    public void setUpVedio(String str) {
        jvCourse.setUp(str, "");
    }

    /**
     * Builds exactly two pages: "课程" (course), which gets the fetched bean, and "评论" (comments).
     */
    private void initTab(CourseDetailsBean.DataBean bean) {
        titles.add("课程");
        titles.add("评论");
        fragment = CourseDetailFragment.newInstance(bean);
        fragments.add(fragment);
        fragments.add(CourseCommentFragment.newInstance());
        tlCourse.setTabMode(TabLayout.MODE_FIXED);
        //给ViewPager设置适配器
        myAdapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(myAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        // 我们拿到每个tab 给设置自定义的view
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tlCourse.getTabAt(i);
            View tabInflate = LayoutInflater.from(activity).inflate(R.layout.view_single_tab, null);
            TextView tvTabText = tabInflate.findViewById(R.id.tab_item_text_unselect);
            if (i == 0) {
                // The first tab starts in the selected color and the second in black; the
                // indicator is left to the listener below.
                tvTabText.setTextColor(getResources().getColor(R.color.tabchoose));
            } else {
                tvTabText.setTextColor(getResources().getColor(R.color.app__black));
            }
            tvTabText.setText(titles.get(i));
            tab.setCustomView(tabInflate);
        }
        tlCourse.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is non-null here because the loop above gave every tab a custom
                // view.
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                TextView tvTabText = view.findViewById(R.id.tab_item_text_unselect);
                tvTabText.setTextColor(getResources().getColor(R.color.tabchoose));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
                TextView tvTabText = view.findViewById(R.id.tab_item_text_unselect);
                tvTabText.setTextColor(getResources().getColor(R.color.app__black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                TextView tvTabText = view.findViewById(R.id.tab_item_text_unselect);
                tvTabText.setTextColor(getResources().getColor(R.color.tabchoose));
            }
        });
        // Tab 0 may already be selected, in which case onTabReselected fires; it shows the
        // indicator and color the same way onTabSelected does.
        tlCourse.getTabAt(0).select();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        // Util.setImmerseLayout is applied to the top bar rlTop.
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        tvShare = findViewById(R.id.tvShare);
        jvCourse = findViewById(R.id.jvCourse);
        viewPager = findViewById(R.id.viewpager);
        tlCourse = findViewById(R.id.tlCourse);
        // Pairs the tabs with the pager before initTab sets the adapter, so the tabs are created
        // from the adapter's page titles.
        tlCourse.setupWithViewPager(viewPager);
        pbProgress = findViewById(R.id.pbProgress);
        // Closed by the details callbacks through CommonDialogUtils.cancle().
        CommonDialogUtils.showWaiting(activity);
        tvShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    //切换播放的视频和封面
    public void changeVedio(String url, String posterUrl) {
        jvCourse.setUp(url, "");
        Glide.with(activity).load(posterUrl).into(jvCourse.posterImageView);
    }

    //显示支付
    public void showPay(int source) {
        if (myBean.courseCost.compareTo(BigDecimal.ZERO) != 0) {
            String classFy = myBean.isSeries == 0 ? "普通课程" : "系列课程";
            // The price string is the yuan value, such as "19.9"; isSeries 0 is labelled a regular
            // course, any other value a series course.
            CommonDialogUtils.showPayDialog(3, "" + price, "课程名称：" + myBean.courseName, classFy, activity, new CommonDialogUtils.OnDialogListener() {
                @Override
                public void clickPositive() {
                    // Without a stored token the login screen opens instead, and no order is
                    // created from this tap.
                    if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                        startActivity(new Intent(activity, LoginActivity.class));
                    } else {
                        initiatePay();
                    }
                }

                @Override
                public void clickNegative() {

                }

                @Override
                public void clickFunction(int type) {
                    // Type 1 selects Alipay and any other type WeChat; the field and the SpUtil
                    // flag are updated together.
                    if (type == 1) {
                        payFlag = "ALIPAY";
                        SpUtil.getInstance().putString("payFlag", "ali");
                    } else {
                        payFlag = "WECHAT";
                        SpUtil.getInstance().putString("payFlag", "weixin");
                    }
                }

            });
        } else {
            initiatePay();
        }
    }

    //发起支付
    public void initiatePay() {
        CreateOrderRequest request = new CreateOrderRequest();
        request.courseId = myBean.id;
        Disposable disposable = new Model().createOrder("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bean -> {
                    // An order amount of 0 counts as obtained at no cost and opens
                    // PaySuccessActivity directly; otherwise the new order id goes to toPay.
                    if (bean.orderAmount == 0) {
                        Toasts.show(activity, "获取成功！");
                        startActivity(PaySuccessActivity.actionView(activity, 2, myBean.id, "" + myBean.isSeries));
                        finish();
                    } else {
                        toPay(bean.id);
                    }
                }, e -> Toasts.show(activity, "服务器异常！"));
        disposables.add(disposable);
    }

    //去支付
    private void toPay(String id) {
        PayRequest request = new PayRequest();
        request.goodsId = id;
        request.payChannel = payFlag;
        request.source = "2";
        request.type = "2";
        // The Alipay branch passes the server's returnMsg to PayUtils together with this Activity.
        if (payFlag.equals("ALIPAY")) {
            Disposable disposable = new Model().toPayAli("Bearer " + SpUtil.getInstance().getString("token"), request)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bean -> {
                        String returnMsg = bean.returnMsg;
                        // Saved under the key that onPaySuccess reads back to check the order; the
                        // WeChat branch stores it the same way.
                        SpUtil.getInstance().putString("nameMeasurementPackageOrderId", bean.orderId);
                        PayUtils.getInstance().pay(2, returnMsg, CourseDetailsActivity.this);
                    }, e -> {
                        if (e instanceof ApiException) {
                            Toasts.show(activity, ((ApiException) e).getDisplayMessage());
                        }
                    });
            disposables.add(disposable);
        } else {
            Disposable disposable = new Model().toPay("Bearer " + SpUtil.getInstance().getString("token"), request)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bean -> {
                        String appId = bean.appid;
                        String partnerId = bean.partnerid;
                        String prepayId = bean.prepayid;
                        String packageValue = bean.packageX;
                        String nonceStr = bean.noncestr;
                        String timeStamp = bean.timestamp;
                        String sign = bean.sign;
                        SpUtil.getInstance().putString("nameMeasurementPackageOrderId", bean.orderId);
                        // The instance returned here is discarded; the pay call below is static.
                        PayUtils.getInstance();
                        // The WeChat fields are joined in a fixed order with the separators ! @ #
                        // $ & *; for example, appid A and partnerid P begin the string as "A!P@".
                        PayUtils.pay(1, appId + "!" + partnerId + "@" + prepayId + "#" + packageValue + "$" + nonceStr + "&" + timeStamp + "*" + sign);
                    }, e -> {
                        if (e instanceof ApiException) {
                            Toasts.show(activity, ((ApiException) e).getDisplayMessage());
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public void onBackPressed() {
        // When TryToSeeVideo.backPress() reports that it handled the press, the Activity stays
        // open.
        if (TryToSeeVideo.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen is paused.
        TryToSeeVideo.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending requests keeps their callbacks from touching this finished
        // Activity.
        disposables.clear();
    }

    //微信朋友圈
    private void showWechatMoments() {
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(shareTitle);
        // 分享文本
        oks.setText(shareDesc);
        //分享网络图片
        oks.setImageUrl(shareImg);
        // 分享链接
        oks.setUrl(shareurl);
        // Setting the platform sends the share straight to WeChat Moments without a platform
        // chooser.
        oks.setPlatform(WechatMoments.NAME);
        //监听回调的代码
        oks.setCallback(new PlatformActionListener() {
            // Each outcome (done, failed, cancelled) only shows a short toast.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        // 启动分享GUI
        oks.show(activity);
    }


    //分享
    private void showShare() {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.dialog_share_pay, null);
        TextView tvWeixin = inflate.findViewById(R.id.tv_weixin);
        TextView tvFriends = inflate.findViewById(R.id.tv_friends);
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWeixin();
                mDialogSharePay.dismiss();
            }
        });
        tvFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWechatMoments();
                mDialogSharePay.dismiss();
            }
        });
        mDialogSharePay = new AlertDialog.Builder(activity)
                .setView(inflate)
                .setCancelable(true)
                .show();

    }

    //分享到微信
    private void shareWeixin() {
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(shareTitle);
        // 分享文本
        oks.setText(shareDesc);
        //分享网络图片
        oks.setImageUrl(shareImg);
        // 分享链接
        oks.setUrl(shareurl);
        oks.setPlatform(Wechat.NAME);
        //监听回调的代码
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        // 启动分享GUI
        oks.show(activity);
    }

    @Override
    public void onClick(View v) {
        // Handles the back icon, which finishes the Activity, and the share button; the other ids
        // are ignored.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvShare) {
            showShare();
        }
    }

    /**
     * Serves the Activity's own fragment and title lists, so pages and titles stay aligned by
     * index.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;
        ArrayList<String> titles;

        public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    //支付成功回调
    @Override
    public void onPaySuccess() {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("HomeNameMeasurementActi", "两秒钟过后的操作");
                String id = SpUtil.getInstance().getString("nameMeasurementPackageOrderId");
                checkOrder(id);
            }
        }, 2000L);
    }

    /**
     * Queries the order status; 9 opens PaySuccessActivity and finishes, and any other status
     * leaves the screen unchanged.
     */
    private void checkOrder(String orderId) {
        CheckOrderRequest request = new CheckOrderRequest();
        request.orderId = orderId;
        Disposable disposable = new Model().checkOrder("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(status -> {
                    //9-支付成功
                    if (status.intValue() == 9) {
                        startActivity(PaySuccessActivity.actionView(activity, 2, myBean.id, "" + myBean.isSeries));
                        finish();
                    }
                }, e -> {
                    if (e instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) e).getDisplayMessage());
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void onPayError() {
        // Payment failure only shows a message; cancelling does nothing.
        PayUtils.showMessage("支付失败");
    }

    @Override
    public void onPayCancel() {

    }
}
