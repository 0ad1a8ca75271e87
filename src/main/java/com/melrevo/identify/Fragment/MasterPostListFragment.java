/*
 * Lists one master's posts vertically and reloads them each time a "jason.broadcast.fromComment"
 * broadcast arrives while the fragment is resumed. All setup runs in onResume, not in lazyLoad: it
 * reads masterId, registers the receiver, binds the views and fetches. onPause unregisters the
 * receiver, so each resume and pause pair registers and unregisters once. The request carries the
 * stored userId when there is one. Every load builds a fresh MasterPostListAdapter, or shows
 * tvNoCourse on an empty or failed result. A static field tracks the most recently created
 * instance.
 */
package com.melrevo.identify.Fragment;

import Adapter.MasterPostListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.MasterPostRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.R;
import com.melrevo.identify.application.MyApplication;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MasterPostListFragment extends BaseFragment {
    /**
     * Set by newInstance and cleared by onDestroy only while it still refers to the instance being
     * destroyed.
     */
    private static MasterPostListFragment myFragment;
    private RecyclerView rvPost;
    private TextView tvNoCourse;
    private String masterId;
    // Holds the post list requests; onDestroy disposes them.
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static MasterPostListFragment newInstance(String masterId) {
        MasterPostListFragment fragment = new MasterPostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("masterId", masterId);
        // Each new instance replaces the previous one held here.
        myFragment = fragment;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // All of this runs on every resume, so the list is fetched again each time the fragment
        // comes back to the foreground.
        masterId = getArguments().getString("masterId");
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.fromComment");
        // Only senders that hold MyApplication.RECEIVER_PERMISSION can reach this receiver. It
        // must stay balanced with onPause, because unregistering a receiver that is not registered
        // throws.
        getActivity().registerReceiver(broadcastReceiver, intentFilter, MyApplication.RECEIVER_PERMISSION, null);
        initView();
        getMasterPostList();
    }

    /**
     * Left empty because onResume does the loading.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.post_list;
    }

    private void getMasterPostList() {
        MasterPostRequest postListRequest = new MasterPostRequest();
        postListRequest.id = masterId;
        postListRequest.current = 1;
        // Only the first page is requested, up to 100 posts.
        postListRequest.size = 100;
        // userId is set only when a non-empty value is stored. Otherwise the field keeps its
        // default.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            postListRequest.userId = SpUtil.getInstance().getString("userId");
        }
        Model appModel = new Model();
        Disposable disposable = appModel
                .getMasterPostList(postListRequest)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(list -> {
                    if (list != null && list.size() > 0) {
                        tvNoCourse.setVisibility(View.GONE);
                        rvPost.setVisibility(View.VISIBLE);
                        // Each load builds a new adapter and hands it the list through setData.
                        MasterPostListAdapter postListAdapter = new MasterPostListAdapter(getContext());
                        postListAdapter.setData(list);
                        rvPost.setAdapter(postListAdapter);

                    } else {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvPost.setVisibility(View.GONE);
                    }
                }
                        , e -> {
                    tvNoCourse.setVisibility(View.VISIBLE);
                    rvPost.setVisibility(View.GONE);
                });
        compositeDisposable.add(disposable);
    }

    // Reloads the post list when a comment broadcast arrives.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts a new request, and its disposable joins the same composite.
            getMasterPostList();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration made in onResume.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending loads, including ones started by broadcasts.
        compositeDisposable.clear();
        // The newest fragment stays in myFragment until it is destroyed, and no longer.
        if (myFragment == this) {
            myFragment = null;
        }
    }


    private void initView() {
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rvPost = findViewById(R.id.rvPost);
        rvPost.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }
}
