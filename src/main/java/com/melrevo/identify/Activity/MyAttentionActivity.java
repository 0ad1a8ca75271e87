/*
 * Shows the user's followed list in a vertical RecyclerView, or an empty-state layout when there
 * is nothing to show. The list is fetched in onResume, so it reloads each time the screen returns
 * to the foreground, and the request sends the stored token as a Bearer header. Each request's
 * disposable goes into one CompositeDisposable, which onDestroy clears.
 */
package com.melrevo.identify.Activity;

import Adapter.myAttentionAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MyAttentionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvMyAttention;
    private RelativeLayout rlTop;
    private MyAttentionActivity activity;
    private LinearLayout llNo;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattention);
        activity = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate lets changes made on other screens appear when the
        // user comes back.
        getAttentionList();
    }

    private void getAttentionList() {
        NormalRequest normalRequest = new NormalRequest();
        // Sends the stored token with a "Bearer " prefix to authorize the request.
        Disposable d = new Model().getAttentionList("Bearer " + SpUtil.getInstance().getString("token"), normalRequest).compose(ResponseTransformer.handleResult()).
                compose(SchedulerProvider.getInstance().applySchedulers()).
                subscribe(list -> {
                    Log.e("dfas", "ddd");
                    // A non-empty result installs a new adapter on every load; an empty result
                    // shows llNo instead.
                    if (list.size() > 0 && list != null) {
                        llNo.setVisibility(View.GONE);
                        rvMyAttention.setVisibility(View.VISIBLE);
                        rvMyAttention.setAdapter(new myAttentionAdapter(list, activity));
                    } else {
                        llNo.setVisibility(View.VISIBLE);
                        rvMyAttention.setVisibility(View.GONE);
                    }
                }, e -> {
                    // A failed request also falls back to the empty-state view.
                    llNo.setVisibility(View.VISIBLE);
                    rvMyAttention.setVisibility(View.GONE);
                });
        compositeDisposable.add(d);

    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        llNo = findViewById(R.id.llNo);
        ivBack = findViewById(R.id.ivBack);
        rvMyAttention = findViewById(R.id.rvMyAttention);
        ivBack.setOnClickListener(this);
        // The layout manager is set up front because a RecyclerView without one lays out no items
        // once the adapter arrives.
        rvMyAttention.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
