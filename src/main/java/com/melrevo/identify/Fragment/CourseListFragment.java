/*
 * Shows a vertical list of courses and swaps it with a "no course" text when there is nothing to
 * show. lazyLoad first runs initView, which binds the views and builds one radio button per saved
 * type name. It then either binds a course list passed in the arguments or calls initData, which
 * hides the radio group and starts getCourseList. The request's subscriber sets which of the two
 * views is visible. Its disposable stays in compositeDisposable until onDestroy clears it, and
 * each newInstance factory sets just one of the two argument keys that lazyLoad checks.
 */
package com.melrevo.identify.Fragment;

import Adapter.CourseListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.Bean.CourseListBean;
import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseListFragment extends BaseFragment {
    private RecyclerView rvCourse;
    private CourseListAdapter adapter;
    private TextView tvNoCourse;
    /**
     * Sent as isSeries in the request and passed to every adapter built here; it is read from the
     * "listType" argument only in the fetch path of lazyLoad, so in the passed-list path it keeps
     * its initial 0.
     */
    private int courseType = 0;
    private RadioGroup rgType;
    /**
     * Filled in step with typeIdList from two comma-separated saved strings; item i of one matches
     * item i of the other only when both strings split into the same number of parts.
     */
    private List<String> typeNameList = new ArrayList<>();
    private List<String> typeIdList = new ArrayList<>();
    private int chooseId = 0;
    private List<CourseListBean.DataBean> list = new ArrayList<>();
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int setContentView() {
        return R.layout.courselist;
    }

    @Override
    protected void lazyLoad() {
        initView();
        // The "list" key tells which factory made this fragment: without it the fragment fetches
        // by type, with it the passed list is shown and no request is made.
        if (getArguments().getParcelableArrayList("list") == null) {
            courseType = getArguments().getInt("listType");
            initData(courseType);
        } else {
            list = (List<CourseListBean.DataBean>) getArguments().getSerializable("list");
            // A null or empty passed list shows the empty-state text in place of the RecyclerView.
            if (list == null || list.isEmpty()) {
                rvCourse.setVisibility(View.GONE);
                tvNoCourse.setVisibility(View.VISIBLE);
            } else {
                rvCourse.setAdapter(new CourseListAdapter(list, getContext(), courseType));
                rvCourse.setVisibility(View.VISIBLE);
                tvNoCourse.setVisibility(View.GONE);
            }
        }
    }

    private void initData(int listType) {
        // The type radio group is hidden in the fetch path; getCourseList reads the courseType
        // field set just before this call, not the parameter.
        rgType.setVisibility(View.GONE);
        getCourseList();
    }

    private void initView() {
        rvCourse = findViewById(R.id.rvCourse);
        rvCourse.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rgType = findViewById(R.id.rgType);
        tvNoCourse = findViewById(R.id.tvNoCourse);
        // Splitting on commas gives one button per name, e.g. a saved value with three
        // comma-separated names gives three buttons.
        String[] typename = SpUtil.getInstance().getString("typeName").split(",");
        typeNameList.addAll(Arrays.asList(typename));
        String[] typeid = SpUtil.getInstance().getString("typeId").split(",");
        typeIdList.addAll(Arrays.asList(typeid));

        for (int i = 0; i < typeNameList.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // Each recognised name gets its own selector drawable as background; any other name
            // keeps the default background.
            switch (typeNameList.get(i)) {
                case "铜器":
                    button.setBackgroundResource(R.drawable.selector_tongqi);
                    break;
                case "玉器":
                    button.setBackgroundResource(R.drawable.selector_yuqi);
                    break;
                case "杂项":
                    button.setBackgroundResource(R.drawable.selector_zaxiang);
                    break;
                case "陶瓷":
                    button.setBackgroundResource(R.drawable.selector_taoci);
                    break;
                case "字画":
                    button.setBackgroundResource(R.drawable.selector_zihua);
                    break;
                case "钱币":
                    button.setBackgroundResource(R.drawable.selector_corn);
                    break;
                default:
                    break;
            }
            // Checking the first button gives the group an initial selection.
            if (i == 0) {
                button.setChecked(true);
            }
            // Each dynamically added button needs its own id for RadioGroup to track which one is
            // checked.
            button.setId(View.generateViewId());
            // Removing the radio circle leaves only the background selector to show the checked
            // state.
            button.setButtonDrawable(null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in pixels and is set on the params passed to addView.
            params.leftMargin = 50;
            button.setLayoutParams(params);
            rgType.addView(button, params);
        }
    }

    /**
     * Asks for page 1 with up to 100 items, so more than 100 courses are never loaded; the body
     * carries the saved user id, the channel name and courseType.
     */
    public void getCourseList() {
        MyBody body = new MyBody();
        // userId is set only when a non-empty value is saved, otherwise MyBody's default is left.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            body.userId = SpUtil.getInstance().getString("userId");
        }
        body.productCode = "kuaijianding";
        body.qudaoCode = GetPhoneInfoUtils.getChannelName(getContext());
        body.isSeries = courseType;
        body.size = 100;
        body.current = 1;
        Disposable disposable = new Model().getCourseList(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((List<CourseListBean.DataBean> list) -> {
                            // A null or empty result and any error both show the empty-state text;
                            // a non-empty result gets a fresh adapter on each call.
                            if (list == null || list.isEmpty()) {
                                tvNoCourse.setVisibility(View.VISIBLE);
                                rvCourse.setVisibility(View.GONE);
                            } else {
                                tvNoCourse.setVisibility(View.GONE);
                                rvCourse.setVisibility(View.VISIBLE);
                                adapter = new CourseListAdapter(list, getContext(), courseType);
                                rvCourse.setAdapter(adapter);
                            }
                        },
                        e -> {
                            tvNoCourse.setVisibility(View.VISIBLE);
                            rvCourse.setVisibility(View.GONE);
                        });
        // Kept so onDestroy can dispose the request if it is still running.
        compositeDisposable.add(disposable);
    }

    /**
     * Sets only "listType", so lazyLoad takes the fetch path.
     */
    public static CourseListFragment newInstance(int listType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets only "list", so lazyLoad binds these items without a request.
     */
    public static CourseListFragment newInstance(ArrayList<CourseListBean.DataBean> list) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every stored subscription, so no subscriber touches the views after
        // destroy; the container stays usable.
        compositeDisposable.clear();
    }
}
