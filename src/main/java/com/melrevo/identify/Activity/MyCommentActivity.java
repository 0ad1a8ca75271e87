/*
 * Sets up the comments screen by inflating its layout, applying the immersive status-bar layout to
 * the top bar and locating its list, with a back button that closes the activity.
 */
package com.melrevo.identify.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvMyComment;
    private RelativeLayout rlTop;
    private MyCommentActivity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        activity = this;
        initView();

    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        rvMyComment = findViewById(R.id.rvMyComment);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so it is the only click handled.
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
