/*
 * Shows a knowledge screen with a banner carousel and a two-column grid of courses for one
 * category. onCreate wires the views, parses the stored category id list, then loads the banner
 * and the first category's courses. The five category tabs reload the grid with their id, and
 * every request is tracked in a shared CompositeDisposable that is cleared on destroy. "All"
 * broadcasts an app-local action and closes the screen.
 */
package com.melrevo.identify.Activity;

import Adapter.KnowListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.umeng.analytics.AnalyticsConfig;
import com.melrevo.identify.Bean.BannerBean;
import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.Fragment.HomeFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;
import com.zhouwei.mzbanner.MZBannerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KnowledgeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Broadcast action sent when "All" is tapped; setPackage limits delivery to receivers inside
     * this app.
     */
    public final static String fromKnow = "jason.broadcast.fromKnow";
    private KnowledgeActivity activity;
    private ImageView ivBack;
    private MZBannerView mMainBannerpager;
    private LinearLayout ll1, ll2, ll3, ll4, ll5;
    private RelativeLayout rlTop;
    private TextView etSearch;
    private TextView tvAll, tvNoCourse;
    private List<String> typeIdList = new ArrayList<>();
    private KnowListAdapter adapter;
    private RecyclerView rvCourse;
    /**
     * Holds every banner and course subscription so that onDestroy can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        activity = this;
        // Must run before getCourseList, because initView fills typeIdList from preferences. split
        // always yields at least one element, so index 0 exists, but parseInt throws if that entry
        // is not numeric.
        initView();
        getBanner();
        getCourseList(Integer.parseInt(typeIdList.get(0)));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their callbacks do not update views after the activity is
        // gone.
        mCompositeDisposable.clear();
    }
    private void getBanner(){
        NormalRequest request = new NormalRequest();
        request.type = "course";
        request.productCode = "kuaijianding";//产品编码
        Model model = new Model();
        Disposable disposable = model.getBanner(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bannerBeans -> {
                    initBanner(bannerBeans);
                }, throwable -> {
                });
        mCompositeDisposable.add(disposable);
    }
    private void initBanner(List<BannerBean.DataBean> list) {
        mMainBannerpager.setPages(list, HomeFragment.BannerViewHolder::new);
        // The indicator only helps when there is something to page through; for example, one
        // banner hides it and three banners show it.
        if(list.size()>1){
            mMainBannerpager.setIndicatorVisible(true);
        }else{
            mMainBannerpager.setIndicatorVisible(false);
        }
    }
    /**
     * 初始化控件
     */
    private void initView(){
        mMainBannerpager = findViewById(R.id.main_bannerpager);
        tvAll = findViewById(R.id.tvAll);
        String typeID = SpUtil.getInstance().getString("typeId");
        // The stored value is a comma-separated id list; for example, "3,7,9,12,15" gives five
        // entries, and ll1 to ll5 read indexes 0 to 4. Every tab resolves only when the list has
        // at least five entries.
        String[] split = typeID.split(",");
        typeIdList.addAll(Arrays.asList(split));
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rlTop = findViewById(R.id.rlTop);
        rvCourse = findViewById(R.id.rvCourse);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        // 创建一个两列的网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL,false);
        rvCourse.setLayoutManager(layoutManager);
        ivBack.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        ll4.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        ll5.setOnClickListener(this);

        // Item changes do not alter the RecyclerView's own size, so it can skip re-measuring
        // itself.
        rvCourse.setHasFixedSize(true);
        // Nested scrolling is turned off, so the grid does not drive nested scrolling of parent
        // views.
        rvCourse.setNestedScrollingEnabled(false);
    }
    public void getCourseList(int id) {
        MyBody request = new MyBody();
        // userId is only sent when one is stored; otherwise the field keeps its default value.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))){
            request.userId = SpUtil.getInstance().getString("userId");
        }
        // Requests page 1 with up to 100 items, so a category with more courses shows only its
        // first 100.
        request.size = 100;
        request.current = 1;
        request.classfyId = id+"";
        request.productCode = "kuaijianding";//产品编码
        request.qudaoCode = AnalyticsConfig.getChannel(activity);
        request.isSeries = 0;
        Model model = new Model();
        Disposable disposable = model.getCourseList(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    if(list != null && !list.isEmpty()){
                        tvNoCourse.setVisibility(View.GONE);
                        rvCourse.setVisibility(View.VISIBLE);
                        // A new adapter is built on each successful load, replacing the one from
                        // the previously selected category.
                        adapter = new KnowListAdapter(activity,0);
                        adapter.setData(list);
                        rvCourse.setAdapter(adapter);
                    } else {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvCourse.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    tvNoCourse.setVisibility(View.VISIBLE);
                    rvCourse.setVisibility(View.GONE);
                });
        mCompositeDisposable.add(disposable);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ll1) {
            getCourseList(Integer.parseInt(typeIdList.get(0)));

        } else if (id == R.id.ll2) {
            getCourseList(Integer.parseInt(typeIdList.get(1)));

        } else if (id == R.id.ll3) {
            getCourseList(Integer.parseInt(typeIdList.get(2)));

        } else if (id == R.id.ll4) {
            getCourseList(Integer.parseInt(typeIdList.get(3)));

        } else if (id == R.id.ll5) {
            getCourseList(Integer.parseInt(typeIdList.get(4)));

        } else if (id == R.id.tvAll) {
            // Signals receivers registered for fromKnow, then closes this screen.
            Intent intentToKnow = new Intent(fromKnow);
            intentToKnow.setPackage(getPackageName());
            sendBroadcast(intentToKnow);
            finish();

        } else if (id == R.id.etSearch) {
            startActivity(new Intent(activity, SearchActivity.class));

        }
    }
}
