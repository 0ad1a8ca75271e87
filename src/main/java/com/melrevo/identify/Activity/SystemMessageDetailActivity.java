/*
 * Displays one system message: onCreate inflates the layout, applies the immersive top bar to
 * rlTop and copies the launching Intent's title, time and content extras into three text views.
 * The extras are read once, at creation. Tapping the back icon finishes the activity.
 */
package com.melrevo.identify.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

/**
 * 系统消息详情: shows the title, time and content passed by SysMessageListAdapter.
 */
public class SystemMessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private SystemMessageDetailActivity activity;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private TextView tvTitle, tvTime, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysdetail);
        activity = this;
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        tvTime = findViewById(R.id.tvTime);
        tvContent = findViewById(R.id.tvContent);
        // A missing extra gives null from getStringExtra, and the text view then shows nothing.
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTime.setText(getIntent().getStringExtra("time"));
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
