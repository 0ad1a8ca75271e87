/*
 * Shows a list of courses filtered by category: lazyLoad reads the list type from the arguments,
 * builds one radio button per category from comma-separated names and ids kept in SpUtil, then
 * requests the courses for the saved "chooseId". Checking another button saves its id under
 * "chooseId" and requests again. Each response either fills the RecyclerView through a new
 * CourseListAdapter or shows the no-course text. All request subscriptions go into one
 * CompositeDisposable, which onDestroy clears.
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

public class NormalCourseListFragment extends BaseFragment {
    private RecyclerView rvCourse;
    private RadioGroup rgType;
    private TextView tvNoCourse;
    private CourseListAdapter adapter;
    /**
     * Passed to the server as isSeries and to the adapter; it comes from the "listType" argument.
     */
    private int courseType = 0;//0单品课  1系列课
    private List<String> typeNameList = new ArrayList<>();
    private List<String> typeIdList = new ArrayList<>();
    /**
     * Id of the checked category; it is also saved under "chooseId" in SpUtil so later loads reuse
     * it.
     */
    private int chooseId = 0;
    /**
     * Guards button creation in initView so the radio buttons are added only once per fragment
     * instance.
     */
    private int isLoad = 0;//0 未加载过   1加载过了
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Callers must create the fragment through this method, since lazyLoad reads "listType" from
     * the arguments it sets.
     */
    public static NormalCourseListFragment newInstance(int type) {
        NormalCourseListFragment fragment = new NormalCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected int setContentView() {
        return R.layout.courselist;
    }

    @Override
    protected void lazyLoad() {
        // initView must run before initListener and the request: it finds the views they use and
        // fills typeIdList, which the -1 branch below reads.
        courseType = getArguments().getInt("listType");
        initView();
        initListener();
        initData();
        // A saved value of -1 falls back to the first category id. On a first build, initView has
        // already saved that first id.
        if (SpUtil.getInstance().getInt("chooseId", 0) == -1) {
            getCourseList(Integer.parseInt(typeIdList.get(0)));
        } else {
            getCourseList(SpUtil.getInstance().getInt("chooseId", 0));
        }

    }

    private void initData() {
        rgType.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        rgType.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            RadioButton rb = findViewById(checkedId);
            // The tag holds the numeric category id set in initView, not the generated view id.
            chooseId = (int) rb.getTag();
            SpUtil.getInstance().putInt("chooseId", chooseId);
               getCourseList(chooseId);
        });

    }

    private void initView() {
        rvCourse = findViewById(R.id.rvCourse);
        rvCourse.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        rgType = findViewById(R.id.rgType);
        tvNoCourse = findViewById(R.id.tvNoCourse);
        // Names and ids are paired by index. For example, names "A,B" and ids "3,7" give two
        // buttons tagged 3 and 7, with the first one checked. Each id must parse as an int, and
        // there must be at least as many ids as names, or parseInt or get throws.
        String type = SpUtil.getInstance().getString("typeName");
        String id = SpUtil.getInstance().getString("typeId");
        String[] names = type.split(",");
        typeNameList.addAll(Arrays.asList(names));
        String[] ids = id.split(",");
        typeIdList.addAll(Arrays.asList(ids));
        if (isLoad == 0) {
            for (int i = 0; i < typeNameList.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext()); // 动态填入单选按钮

                // A name that matches none of these cases keeps the default RadioButton
                // background.
                switch (typeNameList.get(i)) {
                    case "字画":
                        radioButton.setBackgroundResource(R.drawable.selector_zihua);
                        break;
                    case "玉器":
                        radioButton.setBackgroundResource(R.drawable.selector_yuqi);
                        break;
                    case "陶瓷":
                        radioButton.setBackgroundResource(R.drawable.selector_taoci);
                        break;
                    case "钱币":
                        radioButton.setBackgroundResource(R.drawable.selector_corn);
                        break;
                    case "铜器":
                        radioButton.setBackgroundResource(R.drawable.selector_tongqi);
                        break;
                    case "杂项":
                        radioButton.setBackgroundResource(R.drawable.selector_zaxiang);
                        break;
                }
                // The first button starts checked, and its id is saved before the listener exists,
                // so this preset check does not start a request.
                if (i == 0) {
                    radioButton.setChecked(true);
                    chooseId = Integer.parseInt(typeIdList.get(0));
                    SpUtil.getInstance().putInt("chooseId", chooseId);
                }
                // A generated id lets the checked-change listener find the button again with
                // findViewById.
                radioButton.setId(View.generateViewId());
                radioButton.setTag(Integer.parseInt(typeIdList.get(i)));


                radioButton.setButtonDrawable(null);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 50;
                radioButton.setLayoutParams(params);
                rgType.addView(radioButton, params);
            }
            isLoad = 1;
        }

    }

    public void getCourseList(int type) {
        MyBody body = new MyBody();
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            body.userId = SpUtil.getInstance().getString("userId");
        }
        // Always asks for the first page of up to 100 courses, so at most 100 are shown.
        body.size = 100;
        body.current = 1;
        body.classfyId = type + "";
        body.productCode = "kuaijianding";
        body.qudaoCode = GetPhoneInfoUtils.getChannelName(getContext());
        body.isSeries = courseType;
        Disposable disposable = new Model()
                .getCourseList(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(results -> {
                            if (results != null && !results.isEmpty()) {
                                tvNoCourse.setVisibility(View.GONE);
                                rvCourse.setVisibility(View.VISIBLE);
                                // A new adapter is created for every successful response instead
                                // of reusing the previous one.
                                adapter = new CourseListAdapter(getContext(), courseType);
                                adapter.setData(results);
                                rvCourse.setAdapter(adapter);
                            } else {
                                tvNoCourse.setVisibility(View.VISIBLE);
                                rvCourse.setVisibility(View.GONE);
                            }
                        }
                        , throwable -> {
                            tvNoCourse.setVisibility(View.VISIBLE);
                            rvCourse.setVisibility(View.GONE);
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }
}
