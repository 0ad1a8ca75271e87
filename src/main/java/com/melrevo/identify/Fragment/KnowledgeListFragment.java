/*
 * Lists the courses of one expert, whose id comes from the "masterId" argument. lazyLoad reads
 * that id, binds a vertical list and starts getCourseList. Its subscriber then shows either the
 * empty-state text or a CourseListAdapter filled with the result. The request's disposable stays
 * in compositeDisposable until onDestroy clears it.
 */
package com.melrevo.identify.Fragment;

import Adapter.CourseListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.Bean.CourseListBean;
import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class KnowledgeListFragment extends BaseFragment {
    private RecyclerView rvKnowledge;
    CourseListAdapter adapter;
    private TextView tvNoCourse;
    /**
     * Read in lazyLoad before getCourseList, which sends it as expertId.
     */
    private String masterId;
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int setContentView() {
        return R.layout.knowledge_list;
    }

    @Override
    protected void lazyLoad() {
        // Must be read before getCourseList runs, since the request body uses it.
        masterId = getArguments().getString("masterId");
        initView();
        getCourseList();
    }

    private void initView() {
        rvKnowledge = findViewById(R.id.rvKnowledge);
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rvKnowledge.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Asks for page 1 with up to 100 of this expert's courses; the saved user id is added only
     * when non-empty.
     */
    public void getCourseList() {
        MyBody body = new MyBody();
        body.size = 100;
        body.current = 1;
        body.expertId = masterId;
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            body.userId = SpUtil.getInstance().getString("userId");
        }
        Disposable disposable = new Model().getMasterCourseList(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe((List<CourseListBean.DataBean> list) -> {
                                    // A null or empty result and any error both show the
                                    // empty-state text and hide the list.
                                    if (list == null || list.isEmpty()) {
                                        tvNoCourse.setVisibility(View.VISIBLE);
                                        rvKnowledge.setVisibility(View.GONE);
                                    } else {
                                        tvNoCourse.setVisibility(View.GONE);
                                        rvKnowledge.setVisibility(View.VISIBLE);
                                        // Built with the context and type 1, then filled through
                                        // setData, where CourseListFragment passes the list to the
                                        // constructor.
                                        adapter = new CourseListAdapter(getContext(), 1);
                                        adapter.setData(list);
                                        rvKnowledge.setAdapter(adapter);
                                    }
                                },
                        e -> {
                            tvNoCourse.setVisibility(View.VISIBLE);
                            rvKnowledge.setVisibility(View.GONE);
                        });
        compositeDisposable.add(disposable);
    }

    /**
     * Puts the expert id under "masterId", the key lazyLoad reads.
     */
    public static KnowledgeListFragment newInstance(String masterId) {
        KnowledgeListFragment listFragment = new KnowledgeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("masterId", masterId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any request still running, so its subscriber never touches the views after
        // destroy.
        compositeDisposable.clear();
    }
}
