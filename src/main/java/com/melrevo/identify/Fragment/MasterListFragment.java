/*
 * Shows masters in a vertical list, either from a list handed in by the caller or fetched from the
 * server by category. One factory stores a masterType int and the other a parcelable list.
 * lazyLoad picks its path by whether "list" is present in the arguments. On the fetch path,
 * getMasterList turns the type into a classfyId, with 0 meaning no category, and fills a
 * MasterListAdapter from the response. A failed fetch shows tvNoCourse instead. Each fetch's
 * disposable is kept until onDestroy clears it.
 */
package com.melrevo.identify.Fragment;

import Adapter.MasterListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.MasterListRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.R;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MasterListFragment extends BaseFragment {

    private RecyclerView rvMaster;
    /**
     * Stays 0 unless the arguments hold a value, and getMasterList sends 0 as an empty category.
     */
    private int masterType = 0;
    private TextView tvNoCourse;
    /**
     * Replaced by the argument list in lazyLoad when one was passed in.
     */
    private List<MasterListBean.DataBean> list = new ArrayList<>();
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public static MasterListFragment newInstance(int masterType) {

        MasterListFragment fragment = new MasterListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("masterType", masterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This bundle has no "masterType" entry. The presence of "list" is what sends lazyLoad down
     * the preloaded branch.
     */
    public static MasterListFragment newInstance(ArrayList<MasterListBean.DataBean> dataBeans) {

        MasterListFragment fragment = new MasterListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", dataBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Both branches use rvMaster and tvNoCourse, so the views are bound before the branch is
        // chosen.
        initView();

        // The int factory never sets "list", so getParcelableArrayList returns null there and the
        // fetch branch runs.
        if (getArguments().getParcelableArrayList("list") != null) {
            list = (List<MasterListBean.DataBean>) getArguments().getSerializable("list");
            // An empty preloaded list shows the placeholder, and no request is made.
            if (list.size() == 0) {
                rvMaster.setVisibility(View.GONE);
                tvNoCourse.setVisibility(View.VISIBLE);
            } else {
                MasterListAdapter masterListAdapter = new MasterListAdapter(list, getContext());
                rvMaster.setAdapter(masterListAdapter);
                rvMaster.setVisibility(View.VISIBLE);
                tvNoCourse.setVisibility(View.GONE);
            }
        } else {
            masterType = getArguments().getInt("masterType");
            tvNoCourse = findViewById(R.id.tvNoCourse);
            // The int is turned into a string by concatenation, for example 3 becomes "3".
            getMasterList(masterType + "");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.masterlist;
    }

    private void initView() {
        rvMaster = findViewById(R.id.rvMaster);
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rvMaster.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    /**
     * This method is public, so a caller can run it again to fetch another category into the same
     * list.
     */
    public void getMasterList(String masterType) {
        MasterListRequest masterListRequest = new MasterListRequest();
        // For example, "5" is sent as classfyId "5", while "0" is sent as "" so the request is not
        // limited to one category.
        if (!masterType.equals("0")) {
            masterListRequest.classfyId = masterType;
        } else {
            masterListRequest.classfyId = "";
        }
        // Only the first page is requested, up to 100 masters.
        masterListRequest.current = 1;
        masterListRequest.size = 100;
        Model appModel = new Model();
        Disposable disposable = appModel
                .getMasterList(masterListRequest)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(masters -> {
                    // Success always shows the list, whatever its size. Only the error callback
                    // shows the placeholder.
                    MasterListAdapter masterListAdapter = new MasterListAdapter(masters, getActivity());
                    rvMaster.setAdapter(masterListAdapter);
                    rvMaster.setVisibility(View.VISIBLE);
                    tvNoCourse.setVisibility(View.GONE);
                }
                        , e -> {
                    rvMaster.setVisibility(View.GONE);
                    tvNoCourse.setVisibility(View.VISIBLE);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending fetches so their callbacks don't touch the views after destruction.
        compositeDisposable.clear();
    }
}
