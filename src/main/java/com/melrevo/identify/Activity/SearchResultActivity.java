/*
 * Shows search results for the keyword passed in the "key" extra: onCreate binds the views and
 * links the TabLayout to the ViewPager, then getResult queries the server. When the response
 * arrives, initTab builds two pages, one from the appraisals and one from the experts in the
 * response, attaches them through MyFragmentAdapter and gives each tab a custom view whose colour
 * and indicator follow selection. Tabs exist only after a successful response, since
 * setupWithViewPager fills them from the adapter set in initTab.
 */
package com.melrevo.identify.Activity;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import block.Model;

import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Bean.CourseListBean;
import com.melrevo.identify.Bean.IdentifyListBean;
import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.Bean.SearchBean;
import com.melrevo.identify.Fragment.IdentifyListFragment;
import com.melrevo.identify.Fragment.MasterListFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取搜索结果
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    private SearchResultActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;

    private TabLayout tabLayout;
    private HackyViewPager viewPager;
    private MyFragmentAdapter myAdapter;

    /**
     * Search keyword from the launching intent; null if the extra is absent, and sent unchanged in
     * the request.
     */
    private String key;

    private List<CourseListBean.DataBean> courseList = new ArrayList<>();
    private List<IdentifyListBean.DataBean> appraisalList = new ArrayList<>();
    private List<MasterListBean.DataBean> expertList = new ArrayList<>();

    /**
     * Page fragments and their titles, matched by index; initTab appends to them, and the adapter
     * keeps references to these same lists.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();
    private List<String> typeIdList = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        activity = this;

        key = getIntent().getStringExtra("key");

        initView();
        getResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    private void getResult() {
        NormalRequest normalRequest = new NormalRequest();
        normalRequest.key = key;
        normalRequest.isindex = "1";


        Model model = new Model();
        // On success the three lists are copied into fields and initTab builds the pages; on
        // failure only an ApiException shows its display message, any other error is silent and no
        // tabs are created.
        Disposable disposable = model.getSearch(normalRequest)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<SearchBean.DataBean>() {
                    @Override
                    public void accept(SearchBean.DataBean bean) throws Exception {
                        courseList = bean.courses;
                        appraisalList = bean.appraisals;
                        expertList = bean.experts;

                        initTab();


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            Toasts.show(activity, ((ApiException) throwable).getDisplayMessage());
                        }
                    }
                });
        // Collected so onDestroy can dispose the request and no callback builds tabs on a
        // destroyed screen.
        compositeDisposable.add(disposable);


    }

    /**
     * Must run once per screen: each call appends two more titles and fragments to the shared
     * lists.
     */
    private void initTab() {
        titles.add("鉴赏");
        titles.add("专家");


        // newInstance takes an ArrayList, so the response lists must be ArrayList instances at
        // runtime or these casts throw.
        fragments.add(IdentifyListFragment.newInstance((ArrayList<IdentifyListBean.DataBean>) appraisalList));
        fragments.add(MasterListFragment.newInstance((ArrayList<MasterListBean.DataBean>) expertList));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        myAdapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(myAdapter);
        // A limit of 2 keeps both pages of the two-page adapter alive when switching.
        viewPager.setOffscreenPageLimit(2);
        // Setting the adapter has already created one tab per page through setupWithViewPager, so
        // getTabAt(i) finds a tab for i = 0 and 1; tab 0 starts in the selected colour and tab 1
        // in the plain one.
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            // Inflated without a parent; setCustomView attaches it to the tab.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_single_tab3, null);

            TextView tabTextUnselect = view.findViewById(R.id.tab_item_text_unselect);
            if (i == 0) {
                tabTextUnselect.setTextColor(getResources().getColor(R.color.tabchoose));
            } else {
                tabTextUnselect.setTextColor(getResources().getColor(R.color.app__black2));
            }
            tabTextUnselect.setText(titles.get(i));

            tab.setCustomView(view);
        }

        // The three callbacks share one layout: selected and reselected show tab_item_indicator
        // and the selected colour, unselected hides it with INVISIBLE, so the tab keeps its size,
        // and restores the plain colour.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                View view = mView.findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.VISIBLE);
                TextView tabTextUnselect = mView.findViewById(R.id.tab_item_text_unselect);

                tabTextUnselect.setTextColor(getResources().getColor(R.color.tabchoose));


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                View view = mView.findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.INVISIBLE);
                TextView tabTextUnselect = mView.findViewById(R.id.tab_item_text_unselect);
                tabTextUnselect.setTextColor(getResources().getColor(R.color.app__black2));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                View view = mView.findViewById(R.id.tab_item_indicator);
                view.setVisibility(View.VISIBLE);
                TextView tabTextUnselect = mView.findViewById(R.id.tab_item_text_unselect);
                tabTextUnselect.setTextColor(getResources().getColor(R.color.tabchoose));
            }
        });

        // Selecting tab 0 after the listener is registered runs onTabSelected, or onTabReselected
        // if it is already current, so its indicator is made visible.
        tabLayout.getTabAt(0).select();

    }


    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);


        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        tabLayout.setupWithViewPager(viewPager);

        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the pages from the lists it was given; getCount is the fragment count (2 here), and
     * titles needs at least as many entries because getPageTitle indexes it by the same position.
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
}
