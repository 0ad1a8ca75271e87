/*
 * Shows the user's courses in a RecyclerView, loaded when BaseFragment calls lazyLoad. newInstance
 * stores listType in the arguments, and lazyLoad reads it into courseType and binds the views.
 * getCourseList then sends courseType as isSeries and also hands it to CourseListAdapter. One
 * request fetches the first page of up to 100 courses, and an empty list or any error shows
 * tvNoCourse in place of the list.
 */
package com.melrevo.identify.Fragment;

import Adapter.CourseListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.UserCourseRequest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MyCourseListFragment extends BaseFragment {

    private RecyclerView  rvCourse;
    private CourseListAdapter adapter;
    private RadioGroup rgType;
    private int selectedItem = 0;
    private int courseType = 0;
    private TextView tvNoCourse;
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Carries listType in the argument bundle; lazyLoad reads it with getArguments().getInt, so a
     * fragment created another way has no arguments to read.
     */
    public static MyCourseListFragment newInstance(int listType) {
        MyCourseListFragment fragment = new MyCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.courselist;
    }
    @Override
    protected void lazyLoad() {
        // Read first, because getCourseList uses courseType for both the request and the adapter.
        courseType = getArguments().getInt("listType");
        initView();
        initData(courseType);
    }
    /**
     * Either branch hides rgType; the course request follows.
     */
    private void initData(int listType) {
        if (listType == 2){
            rgType.setVisibility(View.GONE);
        }else {
            rgType.setVisibility(View.GONE);
        }
        getCourseList();
    }

    private void initView() {
        rvCourse = findViewById(R.id.rvCourse);
        rvCourse.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rgType = findViewById(R.id.rgType);
        tvNoCourse = findViewById(R.id.tvNoCourse);
    }



    public void getCourseList() {
        UserCourseRequest request = new UserCourseRequest();
        // userId is set only when one is cached; otherwise the request keeps UserCourseRequest's
        // default.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))){
            request.userId = SpUtil.getInstance().getString("userId");
        }
        // Page 1 with size 100 means a single request with no paging, so any courses past the
        // first 100 are not fetched.
        request.current = 1;
        request.size = 100;
        request.productCode = "kuaijianding";
        request.qudaoCode = GetPhoneInfoUtils.getChannelName(getContext());
        request.isSeries = courseType;
        String token = SpUtil.getInstance().getString("token");
        Disposable disposable = new Model().getUserCourseList("Bearer " + token, request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    if (list == null || list.isEmpty()){
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvCourse.setVisibility(View.GONE);
                    }else {
                        tvNoCourse.setVisibility(View.GONE);
                        rvCourse.setVisibility(View.VISIBLE);
                        // Each successful load builds a fresh adapter with courseType, replacing
                        // any earlier one.
                        adapter = new CourseListAdapter(getContext(), courseType);
                        adapter.setData(list);
                        rvCourse.setAdapter(adapter);
                    }

                }, e -> {
                    // Any failure is shown the same way as an empty list.
                    tvNoCourse.setVisibility(View.VISIBLE);
                    rvCourse.setVisibility(View.GONE);
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Disposes the pending request so its callbacks don't touch views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }
}
