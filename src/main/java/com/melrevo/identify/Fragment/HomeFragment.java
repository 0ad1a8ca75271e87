/*
 * Builds the home screen: a banner pager, a scrolling notice line, an animated count, a two-column
 * grid of appraisal items, and shortcuts that open other screens or switch tabs of MainActivity.
 * lazyLoad stores the host as MainActivity, binds the views through initView, and registers a
 * receiver that switches the host to tab 1. It then starts five independent requests whose
 * subscribers fill those views, and their disposables stay in compositeDisposable until onDestroy.
 * initView must run before the requests because every subscriber writes to views it binds.
 * activity must be set before both, since the grid layout manager and the channel lookup read it.
 */
package com.melrevo.identify.Fragment;

import Adapter.IdentifyListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.IdentifyListRequest;
import RequestBean.NormalRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.bumptech.glide.Glide;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.umeng.analytics.AnalyticsConfig;
import com.melrevo.identify.Activity.ChooseTypeActivity;
import com.melrevo.identify.Activity.KnowledgeActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MasterListActivity;
import com.melrevo.identify.Activity.MessageActivity;
import com.melrevo.identify.Activity.SearchActivity;
import com.melrevo.identify.Bean.BannerBean;
import com.melrevo.identify.Bean.IdentifyListBean;
import com.melrevo.identify.Bean.IdentifyNumBean;
import com.melrevo.identify.Bean.KeFuBean;
import com.melrevo.identify.MainActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.application.MyApplication;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.MarqueeView;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseFragment;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llIdentify, llKnowledge, llCourse;
    private MZBannerView mMainBannerpager;
    private RecyclerView rvIdentify;
    private ArrayList<String> mImageViewList = new ArrayList<>();
    /**
     * Set in lazyLoad and cleared in onDestroyView; onClick and the receiver call setTab on it,
     * and initView and getIdentifyList use it as a context.
     */
    private MainActivity activity;
    private RelativeLayout llMaster;
    private MarqueeView tvLunBo;
    private TextView tvName;
    private IdentifyListAdapter adapter;
    private ImageView ivSearch, ivMessage;
    private RelativeLayout rlTop;
    private TickerView tvNum;
    private TextView tvNoCourse, tvLiJi, tvKeFu;
    /**
     * Customer service text filled by getKeFuMessage and passed to the dialog in onClick; it stays
     * null until that response arrives.
     */
    private String kefu;
    private ProgressBar progressBar;
    // Holds the five requests of lazyLoad; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int setContentView() {
        return R.layout.layout_home;
    }

    @Override
    protected void lazyLoad() {
        // Must come first: initView builds the grid with this context and getIdentifyList reads
        // the channel from it.
        activity = (MainActivity) getActivity();
        initView();
        IntentFilter filter = new IntentFilter("jason.broadcast.fromKnow");
        // With a permission given, only senders holding MyApplication.RECEIVER_PERMISSION can
        // deliver to this receiver.
        getActivity().registerReceiver(broadcastReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);

        // The five requests run independently; a failure in any but the identify list leaves its
        // view as it was, and the identify list shows the empty text instead.
        getIdentifyList();
        getLunBoList();
        getBanner();
        getIdenfyNum();
        getKeFuMessage();
    }

    /**
     * lazyLoad registers the receiver, and sets activity, each time the page is first shown with a
     * new view; it is unregistered with that view. Before lazyLoad has run, nothing is registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activity != null) {
            activity.unregisterReceiver(broadcastReceiver);
            activity = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * Switches the host to tab 1, the same as a tap on llCourse; it reads activity, which is set
     * for exactly as long as the receiver is registered.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //去跟Activity去更新UI吧
            activity.setTab(1);
        }
    };

    /**
     * Gives one pager page per item, with the indicator shown only for two or more, e.g. one
     * banner hides the dots and three banners show them.
     */
    private void initBanner(List<BannerBean.DataBean> list) {
        mMainBannerpager.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        if (list.size() <= 1) {
            mMainBannerpager.setIndicatorVisible(false);
        } else {
            mMainBannerpager.setIndicatorVisible(true);
        }
    }

    private void getLunBoList() {
        final IdentifyListRequest request = new IdentifyListRequest();
        // The notice texts go straight to tvLunBo.startWithList; errors are ignored, so the line
        // stays empty.
        final Disposable disposable = new Model().getLunBoList(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(tvLunBo::startWithList, e -> {
                });
        compositeDisposable.add(disposable);
    }

    private void getKeFuMessage() {
        NormalRequest request = new NormalRequest();
        final Disposable disposable = new Model().getKeFu(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((List<KeFuBean.DataBean> list) -> {
                    Log.e("dasffdas", "ffff");
                    // The customer service text is the paramValue of the entry at index 1 of the
                    // returned list.
                    kefu = list.get(1).paramValue;
                }, e -> {
                });
        compositeDisposable.add(disposable);
    }

    private void getBanner() {
        NormalRequest request = new NormalRequest();
        request.type = "index";
        request.productCode = "kuaijianding";
        // Each banner item is bound by BannerViewHolder through initBanner; errors leave the pager
        // without pages.
        final Disposable disposable = new Model().getBanner(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((List<BannerBean.DataBean> list) -> {
                    initBanner(list);
                }, e -> {
                });
        compositeDisposable.add(disposable);
    }

    private void getIdenfyNum() {
        IdentifyListRequest request = new IdentifyListRequest();
        final Disposable disposable = new Model().getIdentifyNum(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((IdentifyNumBean.DataBean bean) -> {
                    String s = "";
                    // Copies bean.code one character at a time, so s ends up equal to it, e.g.
                    // "1234" gives "1234"; the ticker then animates to that text.
                    for (int j = 0; j < bean.code.length(); j++) {
                        s += bean.code.substring(j, j + 1);
                    }
                    tvNum.setText(s);
                    // The raw code is also saved under "IdentifyNum" for other screens to read.
                    SpUtil.getInstance().putString("IdentifyNum", bean.code);
                }, e -> {

                });
        compositeDisposable.add(disposable);
    }

    /**
     * Requests page 1 with up to 80 index items, tagged with the channel name; each result
     * replaces the grid adapter.
     */
    public void getIdentifyList() {
        IdentifyListRequest request = new IdentifyListRequest();
        request.productCode = "kuaijianding";
        request.isIndex = "1";
        request.qudaoCode = AnalyticsConfig.getChannel(activity);
        request.current = 1;
        request.size = 80;
        Disposable disposable = new Model().getIdentifyList(request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((List<IdentifyListBean.DataBean> list) -> {
                    // The progress bar shown in initView is hidden here and on an error.
                    progressBar.setVisibility(View.GONE);
                    // A null or zero-size list shows the empty text and hides the grid.
                    if (list == null || list.size() <= 0) {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvIdentify.setVisibility(View.GONE);
                    } else {
                        tvNoCourse.setVisibility(View.GONE);
                        rvIdentify.setVisibility(View.VISIBLE);
                        adapter = new IdentifyListAdapter(list, R.layout.item_myidentify);
                        rvIdentify.setAdapter(adapter);
                    }
                }, e -> {
                    // The error path hides the progress bar too, so it never stays visible once
                    // the request ends.
                    progressBar.setVisibility(View.GONE);
                    tvNoCourse.setVisibility(View.VISIBLE);
                    rvIdentify.setVisibility(View.GONE);
                });
        compositeDisposable.add(disposable);
    }

    private void initView() {
        tvKeFu = findViewById(R.id.tvKeFu);
        tvLiJi = findViewById(R.id.tvLiJi);
        progressBar = findViewById(R.id.pbProgress);
        // Shown until getIdentifyList's subscriber or error handler hides it.
        progressBar.setVisibility(View.VISIBLE);
        tvName = findViewById(R.id.tvName);
        // The label is the app name followed by a fixed suffix.
        tvName.setText(getResources().getString(R.string.app_name) + "平台已鉴赏藏品");
        mMainBannerpager = findViewById(R.id.main_bannerpager);

        //公告
        tvLunBo = findViewById(R.id.tv_home_order);
        tvNum = findViewById(R.id.tvNum);
        // Limiting the ticker to digits lets a new count animate digit by digit.
        tvNum.setCharacterLists(TickerUtils.provideNumberList());
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rvIdentify = findViewById(R.id.rvIdentify);
        // Two columns of items, laid out vertically.
        rvIdentify.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        ivSearch = findViewById(R.id.ivSearch);
        ivMessage = findViewById(R.id.ivMessage);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(getActivity(), rlTop);
        llCourse = findViewById(R.id.llCourse);
        llIdentify = findViewById(R.id.llIdentify);
        llKnowledge = findViewById(R.id.llKnowledge);
        llMaster = findViewById(R.id.llMaster);
        llMaster.setOnClickListener(this);
        llIdentify.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        rvIdentify.setHasFixedSize(true);
        // With nested scrolling off, the grid does not take part in nested scrolling with its
        // parents.
        rvIdentify.setNestedScrollingEnabled(false);
        tvLiJi.setOnClickListener(this);
        tvKeFu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the message icon opens login when no token is saved and the
        // message screen otherwise, llCourse and llIdentify switch the host to tabs 1 and 2,
        // tvKeFu shows the dialog with kefu, and the rest open their screens.
        int id = v.getId();
        if (id == R.id.ivMessage) {
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        } else if (id == R.id.ivSearch) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.llCourse) {
            activity.setTab(1);
        } else if (id == R.id.llKnowledge) {
            startActivity(new Intent(getActivity(), KnowledgeActivity.class));
        } else if (id == R.id.llIdentify) {
            activity.setTab(2);
        } else if (id == R.id.llMaster) {
            startActivity(new Intent(getActivity(), MasterListActivity.class));
        } else if (id == R.id.tvLiJi) {
            startActivity(new Intent(getActivity(), ChooseTypeActivity.class));
        } else if (id == R.id.tvKeFu) {
            CommonDialogUtils.showCommonDialog2(getContext(), kefu);
        }
    }

    /**
     * The banner's holder creator makes one of these per page: createView inflates the item layout
     * and keeps its image view, which onBind then fills by loading data.img with Glide.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerBean.DataBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerBean.DataBean data) {
            Glide.with(context).load(data.img).into(mImageView);
        }
    }
}
