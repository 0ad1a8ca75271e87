/*
 * Hosts the course tab page: a TabLayout bound to a ViewPager with two child fragments, "系列课程" and
 * "普通课程", each tab drawn with a custom view. onViewCreated runs initView, which finds the views,
 * applies Util.setImmerseLayout to the top bar, wires the refund notice and then calls initTab.
 * initTab fills the fragments and titles lists, which MyFragmentAdapter reads directly, so both
 * lists must stay the same length and order.
 */
package com.melrevo.identify.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.Util;

import java.util.ArrayList;

public class CourseFragment extends Fragment {
    private TextView tvMessage;
    private ViewPager viewPager;
    private MyFragmentAdapter myAdapter;
    private TabLayout tlCourse;
    /**
     * Pages and their tab titles, matched by index. MyFragmentAdapter keeps references to these
     * same lists.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private RelativeLayout rlTop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tlCourse = view.findViewById(R.id.tlCourse);
        rlTop = view.findViewById(R.id.rlTop);
        tvMessage = view.findViewById(R.id.tvMessage);
        Util.setImmerseLayout(getActivity(), rlTop);
        // setupWithViewPager runs before the adapter exists. The TabLayout then builds its tabs
        // when initTab calls setAdapter, which is why getTabAt returns tabs in the loop there.
        tlCourse.setupWithViewPager(viewPager);
        // Shows a refund notice with 确定 and 取消 buttons. All three callbacks are empty, so no
        // button triggers further work here.
        tvMessage.setOnClickListener(v ->
                CommonDialogUtils.showCommonDialog(getActivity(),
                        new CommonDialogUtils.OnDialogListener() {
                            @Override
                            public void clickPositive() {

                            }

                            @Override
                            public void clickFunction(int from) {

                            }

                            @Override
                            public void clickNegative() {

                            }
                        }, "温馨提示",
                        "退费说明：消费者购买课程包如不满意，我们将及时响应投诉纠纷，跟进并处理售后问题，保障消费者合法权益安排退款",
                        "确定", "取消"));
        initTab();

    }

    private void initTab() {
        titles.add("系列课程");
        titles.add("普通课程");
        // The series page gets 1 and the normal page gets 0 from their newInstance factories.
        fragments.add(CourseListFragment.newInstance(1));
        fragments.add(NormalCourseListFragment.newInstance(0));
        tlCourse.setTabMode(TabLayout.MODE_FIXED);
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        myAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(myAdapter);
        // With two pages, a limit of 2 keeps both page fragments alive whichever is shown, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        // Each tab gets an inflated custom view with its title. Tab 0 starts in the tabchoose
        // color and the rest in app__black.
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tlCourse.getTabAt(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_single_tab, null);
            TextView textView = view.findViewById(R.id.tab_item_text_unselect);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.tabchoose));
            } else {
                textView.setTextColor(getResources().getColor(R.color.app__black));
            }
            textView.setText(titles.get(i));
            tab.setCustomView(view);
        }
        tlCourse.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Selection and reselection both show the indicator and the tabchoose color.
                // Unselection hides the indicator with INVISIBLE, which keeps its space, and
                // returns the text to app__black.
                View viewIndicator = view.findViewById(R.id.tab_item_indicator);
                viewIndicator.setVisibility(View.VISIBLE);
                // 字体颜色深一点
                TextView textView = view.findViewById(R.id.tab_item_text_unselect);
                textView.setTextColor(getResources().getColor(R.color.tabchoose));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
                // 字体颜色淡一点
                TextView textView = view.findViewById(R.id.tab_item_text_unselect);
                textView.setTextColor(getResources().getColor(R.color.app__black));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                view.findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                // 字体颜色深一点
                TextView textView = view.findViewById(R.id.tab_item_text_unselect);
                textView.setTextColor(getResources().getColor(R.color.tabchoose));
            }
        });
        // Selecting tab 0 after the listener is registered makes it run through onTabSelected or
        // onTabReselected. Both paths show tab 0's indicator.
        tlCourse.getTabAt(0).select();

    }

    /**
     * Serves pages and titles straight from the two lists by position. getCount follows fragments,
     * so titles needs at least as many entries.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;
        ArrayList<String> titles;

        public MyFragmentAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
