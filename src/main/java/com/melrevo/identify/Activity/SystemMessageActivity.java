/*
 * Lists the user's system messages. onCreate binds views, then requests the messages with the
 * stored token. A non-empty result fills the RecyclerView through SysMessageListAdapter, while a
 * null or empty result, or any failure, shows the tvNoCourse placeholder instead. The request is
 * held in a CompositeDisposable that onDestroy clears.
 */
package com.melrevo.identify.Activity;

import Adapter.SysMessageListAdapter;

import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    private SystemMessageActivity activity;
    private RecyclerView rvSysMessage;
    private RelativeLayout rlTop;
    private TextView tvNoCourse;
    private ImageView ivBack;
    /**
     * Owns the message request so it is disposed when the screen is destroyed.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysmessage);
        activity = this;
        initView();
        getSystemMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    private void initView() {
        tvNoCourse = findViewById(R.id.tvNoCourse);
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity,rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rvSysMessage =  findViewById(R.id.rvSysMessage);
        // A vertical, non-reversed layout, so messages appear top to bottom in the order the
        // adapter receives them.
        rvSysMessage.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    private void getSystemMessage() {
        NormalRequest request = new NormalRequest();
        Disposable disposable = new Model().getSysMessage("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(messages -> {
                    // Null and zero-size lists both count as empty; both branches toggle the list
                    // and the placeholder together, so exactly one of them is visible.
                    if (messages != null && messages.size() > 0) {
                        tvNoCourse.setVisibility(View.GONE);
                        rvSysMessage.setVisibility(View.VISIBLE);
                        // A new adapter is built for each response rather than an existing one
                        // being updated.
                        rvSysMessage.setAdapter(new SysMessageListAdapter(messages, activity));
                    } else {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvSysMessage.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors of any type fall back to the empty placeholder, with no toast or
                        // retry.
                        tvNoCourse.setVisibility(View.VISIBLE);
                        rvSysMessage.setVisibility(View.GONE);
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

        }
    }
}
