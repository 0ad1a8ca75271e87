/*
 * Shows one master's profile page. onCreate reads the master id from the intent, finds the views,
 * then requests the master's details; the reply fills the header, the price button and the follow
 * icons, and on its first arrival builds the two tabs. Taps on the page can go back, open a share
 * dialog, start an appraisal request, expand or collapse the introduction, or follow and unfollow.
 * A follow change is sent to the server, and the details are then reloaded so the page shows the
 * server's state. Every Rx subscription goes into one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.MasterDetailRequest;
import RequestBean.NormalRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import block.Model;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Bean.MasterDetailBean;
import com.melrevo.identify.Fragment.MasterIdentifyListFragment;
import com.melrevo.identify.Fragment.MasterPostListFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener: initView registers it on six views, and onClick tells
 * them apart by view id.
 */
public class MasterDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private HackyViewPager viewPager;
    /**
     * Holds this, so that lambdas and anonymous listeners can use it as the Context.
     */
    private MasterDetailsActivity activity;
    /**
     * fragments and titles are filled once by initTab and passed by reference to the adapter;
     * entry i of one pairs with entry i of the other.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private MyFragmentAdapter myAdapter;
    private String masterId;
    private TextView tvName, tvDesc, tvFansNum, tvAttentionNum, tvType, tvShare, tvZhanKai, tvGo, tvAttentioin;
    private ImageView ivBack, ivHeader, ivHasAttention;
    /**
     * Starts as an empty bean until the first detail reply replaces it, so a tap before then reads
     * the bean's default field values.
     */
    private MasterDetailBean.DataBean myBean = new MasterDetailBean.DataBean();
    /**
     * 0 means the introduction is collapsed to two lines; 1 means it is expanded.
     */
    private int isOpen = 0;
    private RelativeLayout rlTop;
    private int isAttention = 0;//关注1，0未关注
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Builds the intent that opens this page, with the "masterId" extra that onCreate reads back.
     */
    public static Intent actionView(Context context, String masterId) {
        Intent intent = new Intent(context, MasterDetailsActivity.class);
        intent.putExtra("masterId", masterId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterdetail);
        activity = this;
        masterId = getIntent().getStringExtra("masterId");
        shareurl = "https://www.baidu.com";
        // initView must run before getMasterDetail, because the reply handler writes into the
        // views that initView finds.
        initView();
        getMasterDetail();
    }

    /**
     * Sends the master id, and adds the stored userId only when it is non-empty, so a logged-out
     * user gets the same request without a user.
     */
    private void getMasterDetail() {
        MasterDetailRequest request = new MasterDetailRequest();
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            request.userId = SpUtil.getInstance().getString("userId");
            request.id = masterId;
        } else {
            request.id = masterId;
        }
        // Failures that arrive as ApiException show their display message, and any other error is
        // ignored. The disposable is kept so onDestroy can cancel a reply that is still pending.
        Disposable disposable = new Model().getMasterDetail(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(myBean -> {
                    // The lambda parameter shadows the field, so this assignment is what makes
                    // later taps and initTab see the new bean.
                    this.myBean = myBean;
                    // The tabs are made once, from the first reply, so the appraisal list gets the
                    // master's classfyId; the reloads after a follow change leave them as they are.
                    if (myAdapter == null) {
                        initTab();
                    }
                    tvName.setText(myBean.realName);
                    Glide.with(activity).load(myBean.headImg).into(ivHeader);
                    tvType.setText(myBean.classfyName);
                    tvFansNum.setText("粉丝" + myBean.fansNumber);
                    tvAttentionNum.setText("关注" + myBean.followNumber);
                    tvDesc.setText(myBean.introduction);
                    // "2" is taken as not followed: the follow text shows, the followed icon
                    // hides, and isAttention becomes 0. Any other value shows the followed state.
                    if (myBean.isLike.equals("2")) {
                        ivHasAttention.setVisibility(View.GONE);
                        tvAttentioin.setVisibility(View.VISIBLE);
                        isAttention = 0;
                    } else {
                        ivHasAttention.setVisibility(View.VISIBLE);
                        tvAttentioin.setVisibility(View.GONE);
                        isAttention = 1;
                    }
                    // The cost is divided by 100 before it is shown. For example, 1500 gives
                    // "请TA鉴定（¥15)" and 1550 gives ¥15.5. Dividing by 100 always ends in a finite
                    // decimal, so divide with no rounding mode cannot throw here.
                    tvGo.setText("请TA鉴定（¥" + myBean.appraisalCost.divide(BigDecimal.valueOf(100)) + ")");
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }


    /**
     * Wires the views once. tvName is looked up twice, and both lookups return the same view.
     */
    private void initView() {
        ivHasAttention = findViewById(R.id.ivHasAttention);
        tvAttentioin = findViewById(R.id.tvAttentioin);
        tvZhanKai = findViewById(R.id.tvZhanKai);
        tvGo = findViewById(R.id.tvGo);
        rlTop = findViewById(R.id.rlTop);
        // Applies Util.setImmerseLayout to the top bar.
        Util.setImmerseLayout(activity, rlTop);
        tvShare = findViewById(R.id.tvShare);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tvName = findViewById(R.id.tvName);
        tvDesc = findViewById(R.id.tvDesc);
        tvFansNum = findViewById(R.id.tvFansNum);
        tvAttentionNum = findViewById(R.id.tvAttentionNum);
        tvType = findViewById(R.id.tvType);
        tvName = findViewById(R.id.tvName);
        ivHeader = findViewById(R.id.ivHeader);
        ivBack = findViewById(R.id.ivBack);
        // The pager has no adapter yet; TabLayout builds its tabs later, when initTab sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        ivBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvGo.setOnClickListener(this);
        ivHasAttention.setOnClickListener(this);
        tvAttentioin.setOnClickListener(this);
        tvZhanKai.setOnClickListener(this);
    }

    /**
     * Called only from the first detail reply, guarded by myAdapter being null, so the lists are
     * never filled twice.
     */
    private void initTab() {
        titles.add("动态");
        titles.add("鉴赏");
        fragments.add(MasterPostListFragment.newInstance(masterId));
        // initTab runs from the detail reply, so myBean holds the server's classfyId here.
        fragments.add(MasterIdentifyListFragment.newInstance(masterId, myBean.classfyId));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        myAdapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(myAdapter);
        // With two pages, a limit of 2 keeps both fragments alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);
        // Runs after setAdapter, because only then do the tabs exist for getTabAt. Each tab gets a
        // custom view: tab 0 uses the selected colour and the others use the unselected colour.
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(activity).inflate(R.layout.view_single_tab2, null);
            TextView tv_tab = view.findViewById(R.id.tab_item_text_unselect);
            if (i == 0) {
                tv_tab.setTextColor(getResources().getColor(R.color.tabchoose));
            } else {
                tv_tab.setTextColor(getResources().getColor(R.color.app__black2));
            }
            tv_tab.setText(titles.get(i));
            tab.setCustomView(view);
        }

        // Selecting a tab shows its indicator and the selected colour; unselecting hides the
        // indicator and restores the plain colour.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                TextView tv_tab = view.findViewById(R.id.tab_item_text_unselect);
                tv_tab.setTextColor(getResources().getColor(R.color.tabchoose));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
                TextView tv_tab = view.findViewById(R.id.tab_item_text_unselect);
                tv_tab.setTextColor(getResources().getColor(R.color.app__black2));
            }

            // select() on a tab that is already current is reported as a reselect, so this branch
            // mirrors onTabSelected to give tab 0 its indicator at startup.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                TextView tv_tab = view.findViewById(R.id.tab_item_text_unselect);
                tv_tab.setTextColor(getResources().getColor(R.color.tabchoose));
            }
        });
        // Tab 0 is already current after setAdapter, so this call reaches onTabReselected and
        // shows its indicator.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvShare) {
            showShare();
        } else if (id == R.id.tvGo) {
            // An empty stored token means no login, so the login screen opens instead of the
            // appraisal flow.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            // Passes the master's fields on to the next screen. The price goes as the raw cost
            // string, so 1500 is sent as "1500" while the button shows ¥15.
            Intent intent = new Intent(activity, ChooseTypeFromMasterActivity.class);
            intent.putExtra("classfyId", myBean.classfyId);
            intent.putExtra("realName", myBean.realName);
            intent.putExtra("headImg", myBean.headImg);
            intent.putExtra("type", myBean.goodFiled);
            intent.putExtra("price", "" + myBean.appraisalCost);
            intent.putExtra("id", myBean.id);
            startActivity(intent);
        } else if (id == R.id.tvZhanKai) {
            // Toggles between 100 lines and 2, and swaps the label between "收起" and "展开" to match.
            if (isOpen == 0) {
                tvDesc.setMaxLines(100);
                isOpen = 1;
                tvZhanKai.setText("收起");
            } else {
                tvDesc.setMaxLines(2);
                isOpen = 0;
                tvZhanKai.setText("展开");
            }
        } else if (id == R.id.tvAttentioin) {
            // Following and unfollowing both need a login, checked the same way as the appraisal
            // button.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            // 1 means follow; the followed icon's branch below passes 2, which means unfollow.
            AtteintionMaster(1);
        } else if (id == R.id.ivHasAttention) {
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            AtteintionMaster(2);
        }
    }

    /**
     * Sends the same request, with the bearer token and the master id, for both types; type only
     * chooses the toast and which control becomes visible. After a success the details are
     * reloaded, which sets the icons and isAttention again from isLike and refreshes the fan and
     * follow counts.
     */
    private void AtteintionMaster(int type) {
        NormalRequest request = new NormalRequest();
        request.id = myBean.id;
        Disposable disposable = new Model().Attention("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(s -> {
                    if (type == 1) {
                        Toasts.show(activity, "关注成功！");
                        tvAttentioin.setVisibility(View.GONE);
                        ivHasAttention.setVisibility(View.VISIBLE);
                        getMasterDetail();
                    } else {
                        Toasts.show(activity, "取消关注成功！");
                        tvAttentioin.setVisibility(View.VISIBLE);
                        ivHasAttention.setVisibility(View.GONE);
                        getMasterDetail();
                    }
                }, throwable -> {
                    // As with the detail request, only ApiException failures reach the user, as a
                    // toast.
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        Toasts.show(activity, apiException.getDisplayMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * A new dialog is built on each share tap; the field lets the two option listeners dismiss the
     * dialog that is currently shown.
     */
    private AlertDialog mDialogSharePay;
    /**
     * Set once in onCreate and used as the link by both share methods.
     */
    private String shareurl;

    private void showShare() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share_pay, null);
        TextView tv_weixin = view.findViewById(R.id.tv_weixin);
        TextView tv_friends = view.findViewById(R.id.tv_friends);
        // Each option starts its share first and then dismisses the dialog.
        tv_weixin.setOnClickListener(v -> {
            shareWeixin();
            mDialogSharePay.dismiss();
        });
        tv_friends.setOnClickListener(v -> {
            showWechatMoments();
            mDialogSharePay.dismiss();
        });
        mDialogSharePay = new AlertDialog.Builder(activity).setView(view).setCancelable(true).show();
    }

    /**
     * 朋友圈
     */
    private void showWechatMoments() {
        // Sets up a OnekeyShare on the moments platform, with a fixed title, text, image and
        // shareurl. Each outcome of the share callback shows a short toast.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle("好名字");
        oks.setText("经典取名案例");
        oks.setImageUrl("http://api.share-host.example/xnxh/qmw_icon.png");
        oks.setUrl(shareurl);
        oks.setPlatform(WechatMoments.NAME);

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
        oks.show(activity);
    }

    /**
     * 微信好友分享
     */
    private void shareWeixin() {
        // Same setup as the moments share, but aimed at the Wechat friends platform.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("好名字");
        oks.setText("经典取名案例");
        oks.setImageUrl("http://api.share-host.example/xnxh/qmw_icon.png");
        oks.setUrl(shareurl);
        oks.setPlatform(Wechat.NAME);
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
        oks.show(activity);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription still pending, so no reply or follow result touches
        // the views after destruction.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }


    /**
     * Serves the shared fragment list by position. getPageTitle supplies the titles TabLayout uses
     * when it first builds the tabs, before initTab puts in the custom views.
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
            // Returns the instance made in initTab rather than a new one; FragmentPagerAdapter
            // asks for a page only when it has no fragment for that position.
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
}
