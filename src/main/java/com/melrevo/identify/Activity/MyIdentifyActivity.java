/*
 * Shows a scrollable strip of eight order-status tabs, each paging to an IdentifyListFragment
 * built with its own status code, through a FragmentPagerAdapter that shares the activity's
 * fragment and title lists. onCreate reads the intent extras, and initView links the TabLayout to
 * the HackyViewPager before initTab sets the adapter, so tabs exist when their custom views are
 * attached. When the "backend" extra is "1", the hardware back key and the back icon both call
 * ActivityLifecycleManager's finishAllActivity and open MainActivity with jump "2". Any other
 * value just finishes the screen.
 */
package com.melrevo.identify.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.melrevo.identify.Fragment.IdentifyListFragment;
import com.melrevo.identify.MainActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.HackyViewPager;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import java.util.ArrayList;

public class MyIdentifyActivity extends BaseActivity implements View.OnClickListener {
    private MyIdentifyActivity activity;
    private ImageView ivBack;
    private RelativeLayout rlTop;
    private String id;
    private String from;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private TabLayout tabLayout;
    private HackyViewPager viewPager;
    private MyFragmentAdapter myAdapter;
    /**
     * Defaults to "2", so a missing extra takes the plain finish path; only the exact string "1"
     * routes to MainActivity.
     */
    private String backend="2";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_myidentify);
        activity = this;
        id=getIntent().getStringExtra("id");
        from=getIntent().getStringExtra("from");
        // Overrides the default only when the extra is present, which keeps backend non-null for
        // the equals calls in onKeyDown and onClick.
        if(getIntent().getStringExtra("backend")!=null)
            backend=getIntent().getStringExtra("backend");
        initView();
        initTab();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // Linking before initTab calls setAdapter lets the TabLayout build one tab per adapter
        // page from getPageTitle, which the custom-view loop in initTab relies on when it calls
        // getTabAt(i).
        tabLayout.setupWithViewPager(viewPager);
        ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }
    private void initTab() {
        // Titles are positional: the title at index i must match the fragment added at index i
        // below, because the adapter pairs them only by position.
        titles.add("全部");titles.add("待鉴赏");titles.add("待付款");titles.add("待补充");
        titles.add("已退回");titles.add("已完成");titles.add("已超时");titles.add("已取消");
        // Each list fragment gets a status code string; for example, index 0 gets the empty string
        // and index 2 gets "-1", in step with the titles above.
        fragments.add(IdentifyListFragment.newInstance(""));fragments.add(IdentifyListFragment.newInstance("0"));fragments.add(IdentifyListFragment.newInstance("-1"));fragments.add(IdentifyListFragment.newInstance("8"));
        fragments.add(IdentifyListFragment.newInstance("3"));fragments.add(IdentifyListFragment.newInstance("9"));fragments.add(IdentifyListFragment.newInstance("10"));fragments.add(IdentifyListFragment.newInstance("7"));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        myAdapter=new MyFragmentAdapter(activity.getSupportFragmentManager(), fragments,titles);
        viewPager.setAdapter(myAdapter);
        // Keeps up to two pages on each side of the current one alive instead of the pager's
        // default of one.
        viewPager.setOffscreenPageLimit(2);
        // Replaces each generated tab with an inflated custom view carrying the title; tab 0
        // starts in the selected colour and the rest in the unselected colour, since no listener
        // is attached yet.
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(activity).inflate(R.layout.view_single_tab3, null);
            TextView tab_item_text_unselect = tabView.findViewById(R.id.tab_item_text_unselect);
            if (i == 0) {
                tab_item_text_unselect.setTextColor(getResources().getColor(R.color.tabchoose));
            }else {
                tab_item_text_unselect.setTextColor(getResources().getColor(R.color.app__black2));
            }
            tab_item_text_unselect.setText(titles.get(i));
            tab.setCustomView(tabView);
        }
        // Each callback looks up views inside the tab's custom view, so every tab must have had
        // setCustomView called in the loop above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                TextView tab_item_text_unselect = tab.getCustomView().findViewById(R.id.tab_item_text_unselect);
                tab_item_text_unselect.setTextColor(getResources().getColor(R.color.tabchoose));
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.INVISIBLE);
                TextView tab_item_text_unselect = tab.getCustomView().findViewById(R.id.tab_item_text_unselect);
                tab_item_text_unselect.setTextColor(getResources().getColor(R.color.app__black2));
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
                TextView tab_item_text_unselect = tab.getCustomView().findViewById(R.id.tab_item_text_unselect);
                tab_item_text_unselect.setTextColor(getResources().getColor(R.color.tabchoose));
            }
        });
        // If tab 0 is already selected, this fires onTabReselected rather than onTabSelected; both
        // show the indicator and the selected colour.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Static, so it keeps no reference to the activity; it holds the activity's own list instances
     * and reads them by position.
     */
    private static class MyFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;
        ArrayList<String> titles;
        public MyFragmentAdapter(FragmentManager manager, ArrayList<Fragment> fragments,ArrayList<String> titles) {
            super(manager);
            this.fragments = fragments;
            this.titles=titles;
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
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    //	监听键盘返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the ivBack click in onClick; the method returns false
        // for every key, back included, and never calls super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (backend.equals("1")) {
                ActivityLifecycleManager.getInstance().finishAllActivity();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("jump","2");
                startActivity(intent);
            }else {
                finish();
            }
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        // ivBack is the only view initView registers with this listener.
        switch (view.getId()) {
            case R.id.ivBack:
                if (backend.equals("1")) {
                    ActivityLifecycleManager.getInstance().finishAllActivity();
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("jump","2");
                    startActivity(intent);
                }else {
                    finish();
                }
                break;
        }
    }
}
