/*
 * Shows the user's courses in two tabs, series and regular, each a MyCourseListFragment created
 * with 1 or 0 respectively. onCreate reads the "id", "from" and "isSeries" extras before calling
 * initView. initView links the TabLayout to the ViewPager, then calls initTab to build the pages,
 * the custom tab views and the selection styling. The "isSeries" extra decides which tab opens
 * first.
 */
package com.melrevo.identify.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Fragment.MyCourseListFragment;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import java.util.ArrayList;

public class MyCourseActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tlCourse;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private MyFragmentAdapter myAdapter;
    private MyCourseActivity activity;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Taken from the launching intent; "0" opens the regular-courses tab, while any other value or
     * null opens the series tab.
     */
    private String isSeries;
    private String id;
    private String from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        // The extras are read before initView because initTab uses isSeries to pick the starting
        // tab.
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        isSeries = getIntent().getStringExtra("isSeries");
        activity = this;
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        tlCourse = findViewById(R.id.tlCourse);
        rlTop = findViewById(R.id.rlTop);
        // Linking the views before initTab sets the adapter lets the TabLayout create one tab per
        // page from getPageTitle.
        tlCourse.setupWithViewPager(viewPager);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        initTab();
    }

    private void initTab() {
        titles.add("系列课程");
        titles.add("普通课程");
        // Argument 1 backs the first (series) tab and 0 backs the second, matching the titles
        // added above by position.
        fragments.add(MyCourseListFragment.newInstance(1));
        fragments.add(MyCourseListFragment.newInstance(0));
        // Fixed mode spreads the two tabs evenly across the width.
        tlCourse.setTabMode(TabLayout.MODE_FIXED);
        myAdapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(myAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs recreates
        // neither.
        viewPager.setOffscreenPageLimit(2);
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tlCourse.getTabAt(i);
            // Custom tab views; the first starts in the selected colour so it looks chosen before
            // any listener fires.
            View item = LayoutInflater.from(activity).inflate(R.layout.view_single_tab, null);
            TextView tv_title = item.findViewById(R.id.tab_item_text_unselect);

            if (i == 0) {
                tv_title.setTextColor(getResources().getColor(R.color.tabchoose));
            } else {
                tv_title.setTextColor(getResources().getColor(R.color.app__black));
            }
            tv_title.setText(titles.get(i));
            tab.setCustomView(item);
        }
        // Toggles the indicator and the title colour inside each custom tab view; it must be added
        // before the select call below so that the starting tab gets styled.
        tlCourse.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
                title.setTextColor(getResources().getColor(R.color.app__black));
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
        // Example: isSeries "0" selects tab 1, which shows MyCourseListFragment.newInstance(0);
        // null or "1" selects tab 0, which shows newInstance(1).
        if (isSeries != null && isSeries.equals("0")) {
            tlCourse.getTabAt(1).select();
        } else {
            tlCourse.getTabAt(0).select();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it reads pages and titles from the lists
     * it is given, so both lists must be the same size.
     */
    private static class MyFragmentAdapter extends FragmentPagerAdapter {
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
