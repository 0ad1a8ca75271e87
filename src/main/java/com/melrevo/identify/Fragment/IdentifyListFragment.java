/*
 * Shows the user's appraisal items in a two-column grid, either from a list passed in the
 * arguments or fetched with the saved token for one order state. The work is done in onResume
 * rather than lazyLoad, so the views are bound and the list is rebuilt or requested again each
 * time the fragment resumes. Passed items use IdentifyListAdapter and fetched items use
 * MyIdentifyListAdapter. Request disposables stay in compositeDisposable until onDestroy clears
 * them.
 */
package com.melrevo.identify.Fragment;

import Adapter.IdentifyListAdapter;
import Adapter.MyIdentifyListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.IdentifyListRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.Bean.IdentifyListBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class IdentifyListFragment extends BaseFragment {
    private RecyclerView rvIdentify;
    private List<IdentifyListBean.DataBean> list = new ArrayList<>();
    private MyIdentifyListAdapter adapter;
    private TextView tvNoCourse;
    /**
     * Read from the "orderState" argument and sent as the request's filter.
     */
    private String orderState;
    // Holds the list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int setContentView() {
        return R.layout.identify_list;
    }

    /**
     * Left empty because onResume does all loading.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        // The "list" key tells which factory made this fragment; without it the order-state
        // request runs.
        if (getArguments().getParcelableArrayList("list") != null) {
            list = (List<IdentifyListBean.DataBean>) getArguments().getSerializable("list");
            // An empty passed list shows the empty-state text in place of the grid.
            if (list.size() == 0) {
                rvIdentify.setVisibility(View.GONE);
                tvNoCourse.setVisibility(View.VISIBLE);
            } else {
                rvIdentify.setAdapter(new IdentifyListAdapter(list, R.layout.item_myidentify));
                rvIdentify.setVisibility(View.VISIBLE);
                tvNoCourse.setVisibility(View.GONE);
            }
        } else {
            orderState = getArguments().getString("orderState");
            getIdentifyList();
        }
    }

    private void initView() {
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rvIdentify = findViewById(R.id.rvIdentify);
        rvIdentify.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
    }

    private void getIdentifyList() {
        IdentifyListRequest request = new IdentifyListRequest();
        request.orderState = orderState;
        request.size = 100;
        request.current = 1;
        // The saved token is sent as "Bearer " plus token; only page 1 with up to 100 items is
        // asked for.
        Disposable disposable = new Model().getMyIdentifyList("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((List<IdentifyListBean.DataBean> list) -> {
                    // A null or empty result and any error both show the empty-state text.
                    if (list == null || list.isEmpty()) {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvIdentify.setVisibility(View.GONE);
                    } else {
                        tvNoCourse.setVisibility(View.GONE);
                        rvIdentify.setVisibility(View.VISIBLE);
                        adapter = new MyIdentifyListAdapter(list, getContext());
                        rvIdentify.setAdapter(adapter);
                    }
                }, e -> {
                    tvNoCourse.setVisibility(View.VISIBLE);
                    rvIdentify.setVisibility(View.GONE);
                });
        // Kept so onDestroy can dispose the request; each resume adds another one.
        compositeDisposable.add(disposable);
    }

    /**
     * Sets only "orderState", so onResume fetches from the server.
     */
    public static IdentifyListFragment newInstance(String orderState) {
        IdentifyListFragment listFragment = new IdentifyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", orderState);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Sets only "list", so onResume shows these items without a request.
     */
    public static IdentifyListFragment newInstance(ArrayList<IdentifyListBean.DataBean> list) {
        IdentifyListFragment listFragment = new IdentifyListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }
}
