/*
 * Shows the expert list screen: a top banner, a horizontal strip of further banner items, and six
 * swipeable tabs that each host a MasterListFragment for one type id. onCreate binds the views
 * first. It then builds the tabs from the comma-separated type names and ids stored in SpUtil, and
 * issues two identical RxJava requests whose results are split: the first item feeds the top
 * banner and the rest feed the RecyclerView. All subscriptions share one CompositeDisposable,
 * which is cleared in onDestroy. The identify button opens the login screen when no token is
 * stored.
 */
package com.melrevo.identify.Activity;

import Adapter.MasterBannerAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Bean.BannerBean;
import com.melrevo.identify.Fragment.MasterListFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MasterListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvGoIdentify, tvNumber;
    private HackyViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout rlTop;
    private MasterListActivity activity;
    private ImageView ivBack;
    private MyFragmentAdapter myAdapter;
    private MZBannerView mMainBannerpager;
    private RecyclerView rvMasterBanner;
    /**
     * Pages and titles are shared by reference with MyFragmentAdapter; index i of each list must
     * describe the same tab.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();
    private List<String> typeIdList = new ArrayList<>();
    /**
     * Top banner items; getBanner appends only the first item of each response.
     */
    private ArrayList<BannerBean.DataBean> mImageViewList = new ArrayList<>();
    /**
     * Strip items: every response item after the first, shown by rvMasterBanner.
     */
    private ArrayList<BannerBean.DataBean> mImageViewListBot = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterlist);
        // Kept so that lambdas and anonymous listeners can use the activity as a Context.
        activity = this;
        // initView must run before initTab, because initTab needs tabLayout and viewPager already
        // found and linked by setupWithViewPager.
        initView();
        initTab();
        getBanner();
        getList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of pending requests so their callbacks do not touch the views of a destroyed
        // activity.
        compositeDisposable.clear();
    }

    /**
     * Requests the index list and keeps only element 0 for the top banner, then builds the banner
     * pages; errors are ignored, which leaves the banner without pages.
     */
    private void getBanner() {
        NormalRequest normalRequest = new NormalRequest();
        normalRequest.type = "index";
        normalRequest.productCode = "kuaijianding";
        Disposable d = new Model().getList(normalRequest).compose(ResponseTransformer.handleResult()).
                compose(SchedulerProvider.getInstance().applySchedulers()).
                subscribe(banners -> {
                    mImageViewList.add(banners.get(0));
                    initBanner();
                }, e -> {
                });
        compositeDisposable.add(d);
    }


    /**
     * Sends the same request as getBanner but keeps the remaining items: a four-item response puts
     * indices 1 to 3 in the strip, while a one-item response leaves the strip empty and hidden.
     */
    private void getList() {
        NormalRequest normalRequest = new NormalRequest();
        normalRequest.type = "index";
        normalRequest.productCode = "kuaijianding";
        Disposable d = new Model().getList(normalRequest).compose(ResponseTransformer.handleResult()).
                compose(SchedulerProvider.getInstance().applySchedulers()).
                subscribe(banners -> {
                    for (int i = 1; i < banners.size(); i++) {
                        mImageViewListBot.add(banners.get(i));
                    }
                    if (mImageViewListBot.size() <= 0) {
                        rvMasterBanner.setVisibility(View.GONE);
                    } else {
                        rvMasterBanner.setAdapter(new MasterBannerAdapter(mImageViewListBot, activity));
                        rvMasterBanner.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                });
        compositeDisposable.add(d);
    }

    private void initBanner() {
        mMainBannerpager.setBannerPageClickListener(new com.zhouwei.mzbanner.MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Items without an expertId do nothing when clicked; the others open
                // MasterDetailsActivity for that expert.
                if (!TextUtils.isEmpty(mImageViewList.get(position).expertId)) {
                    startActivity(MasterDetailsActivity.actionView(activity, mImageViewList.get(position).expertId));
                }
            }
        });
        mMainBannerpager.setPages(mImageViewList, new MZHolderCreator<MasterListActivity.BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // The page indicator appears only with two or more pages; one getBanner response adds a
        // single item, so the indicator stays hidden.
        if (mImageViewList.size() <= 1) {
            mMainBannerpager.setIndicatorVisible(false);
        } else {
            mMainBannerpager.setIndicatorVisible(true);
        }
    }

    /**
     * Builds six tabs from the comma-separated "typeName" and "typeId" preferences, matched by
     * position. Both strings must hold at least six entries, and each of the first six ids must
     * parse as an int, otherwise setup throws.
     */
    private void initTab() {
        String names = SpUtil.getInstance().getString("typeName");
        String[] typeNames = names.split(",");
        titles.addAll(Arrays.asList(typeNames));
        String ids = SpUtil.getInstance().getString("typeId");
        String[] typeIds = ids.split(",");
        typeIdList.addAll(Arrays.asList(typeIds));
        fragments.add(MasterListFragment.newInstance(Integer.parseInt(typeIdList.get(0))));
        fragments.add(MasterListFragment.newInstance(Integer.parseInt(typeIdList.get(1))));
        fragments.add(MasterListFragment.newInstance(Integer.parseInt(typeIdList.get(2))));
        fragments.add(MasterListFragment.newInstance(Integer.parseInt(typeIdList.get(3))));
        fragments.add(MasterListFragment.newInstance(Integer.parseInt(typeIdList.get(4))));
        fragments.add(MasterListFragment.newInstance(Integer.parseInt(typeIdList.get(5))));
        // Scrollable mode lets six tabs run wider than the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myAdapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        // Setting the adapter makes the linked TabLayout create one tab per page, which is why
        // getTabAt(i) below returns a tab.
        viewPager.setAdapter(myAdapter);
        // Keeps up to two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets a custom view; the first starts in the selected colour and the others
            // in the unselected colour, before any listener runs.
            View item = LayoutInflater.from(activity).inflate(R.layout.view_single_tab3, null);
            TextView tv_title = item.findViewById(R.id.tab_item_text_unselect);

            if (i == 0) {
                tv_title.setTextColor(getResources().getColor(R.color.tabchoose));
            } else {
                tv_title.setTextColor(getResources().getColor(R.color.app__black2));
            }
            tv_title.setText(titles.get(i));
            tab.setCustomView(item);
        }
        // Selecting a tab shows the indicator and sets the chosen colour inside its custom view,
        // unselecting hides and resets them, and reselecting repeats the selected styling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View indicator = view.findViewById(R.id.tab_item_indicator);
                indicator.setVisibility(View.VISIBLE);
                TextView title = view.findViewById(R.id.tab_item_text_unselect);
                title.setTextColor(getResources().getColor(R.color.tabchoose));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View indicator = view.findViewById(R.id.tab_item_indicator);
                indicator.setVisibility(View.INVISIBLE);
                TextView title = view.findViewById(R.id.tab_item_text_unselect);
                title.setTextColor(getResources().getColor(R.color.app__black2));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                View indicator = view.findViewById(R.id.tab_item_indicator);
                indicator.setVisibility(View.VISIBLE);
                TextView title = view.findViewById(R.id.tab_item_text_unselect);
                title.setTextColor(getResources().getColor(R.color.tabchoose));
            }
        });
        // Runs after the listener is registered, so onTabSelected or onTabReselected shows the
        // first tab's indicator.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Binds the views, links tabLayout to viewPager, and fills the counter from the stored
     * "IdentifyNum" string.
     */
    private void initView() {
        rvMasterBanner = findViewById(R.id.rvMasterBanner);
        // Horizontal list for the banner items that follow the first.
        rvMasterBanner.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mMainBannerpager = findViewById(R.id.main_bannerpager);
        tvGoIdentify = findViewById(R.id.tvGoIdentify);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        tvNumber = findViewById(R.id.tvNumber);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
        ivBack.setOnClickListener(this);
        tvGoIdentify.setOnClickListener(this);
        String number = SpUtil.getInstance().getString("IdentifyNum");
        tvNumber.setText(number);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvGoIdentify) {
            // An empty or missing token means the user is not logged in, so the login screen opens
            // instead of ChooseTypeActivity.
            String token = SpUtil.getInstance().getString("token");
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ChooseTypeActivity.class);
                // The "type" extra carries the clicked view's resource id.
                intent.putExtra("type", v.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Creates and binds one banner page; MZBannerView calls createView before onBind, so
     * mImageView is set by the time onBind runs.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerBean.DataBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * Loads the item's bannerImg into the image view cached by createView.
         */
        @Override
        public void onBind(Context context, int position, BannerBean.DataBean data) {
            // 数据绑定
            Glide.with(context).load(data.bannerImg).into(mImageView);
        }
    }

    /**
     * Serves fragments and titles from the lists passed in, so the page count equals the size of
     * the fragment list.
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
            Fragment fragment = fragments.get(position);
            return fragment;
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
