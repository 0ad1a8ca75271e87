/*
 * Fetches one page of identification entries for a given expert and category and shows them in a
 * two-column grid, or the tvNoCourse text when nothing comes back. newInstance stores both ids in
 * the arguments, and lazyLoad reads them, binds the views and then starts the request. The request
 * goes through Model, is unwrapped by ResponseTransformer.handleResult and is scheduled by
 * SchedulerProvider. Its success and error callbacks then switch between the grid and the
 * placeholder.
 */
package com.melrevo.identify.Fragment;

import Adapter.IdentifyListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.IdentifyListRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.R;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MasterIdentifyListFragment extends BaseFragment {

    private RecyclerView rvIdentify;
    private TextView tvNoCourse;
    private String masterId;
    private String classfyId;
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The bundle keys "masterId" and "classfyId" must match the ones lazyLoad reads. Either id may
     * be null and is passed into the request as it is.
     */
    public static MasterIdentifyListFragment newInstance(String masterId, String classfyId) {

        MasterIdentifyListFragment fragment = new MasterIdentifyListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("masterId", masterId);
        bundle.putString("classfyId", classfyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // getArguments() is null unless the fragment came from newInstance, so any other way of
        // creating it fails here.
        masterId = getArguments().getString("masterId");
        classfyId = getArguments().getString("classfyId");
        // initView must run before getIdentifyList, because the callbacks write to tvNoCourse and
        // rvIdentify.
        initView();
        getIdentifyList();
    }

    @Override
    protected int setContentView() {
        return R.layout.iden_list;
    }

    private void getIdentifyList() {
        IdentifyListRequest identifyListRequest = new IdentifyListRequest();
        identifyListRequest.productCode = "kuaijianding";
        identifyListRequest.expertId = masterId;
        identifyListRequest.classfyId = classfyId;
        // Only the first page is asked for, up to 100 entries, and no further pages are fetched.
        identifyListRequest.current = 1;
        identifyListRequest.size = 100;
        Model appModel = new Model();
        Disposable disposable = appModel
                .getIdentifyList(identifyListRequest)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    // A null or empty list shows the placeholder, just as a failed request does in
                    // the error callback.
                    if (list != null && list.size() > 0) {
                        tvNoCourse.setVisibility(View.GONE);
                        rvIdentify.setVisibility(View.VISIBLE);
                        // Each response gets a new adapter instead of updating an existing one.
                        IdentifyListAdapter identifyListAdapter = new IdentifyListAdapter(list, R.layout.item_myidentify);
                        rvIdentify.setAdapter(identifyListAdapter);
                    } else {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvIdentify.setVisibility(View.GONE);
                    }
                }
                        , e -> {
                    tvNoCourse.setVisibility(View.VISIBLE);
                    rvIdentify.setVisibility(View.GONE);
                });
        compositeDisposable.add(disposable);
    }

    private void initView() {
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rvIdentify = findViewById(R.id.rvIdentify);
        // Span count 2 puts the items in two columns per row.
        rvIdentify.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending request, so its callbacks no longer reach views after
        // destruction.
        compositeDisposable.clear();
    }
}
