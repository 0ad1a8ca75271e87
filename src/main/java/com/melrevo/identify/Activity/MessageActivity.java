/*
 * Shows a menu screen that leads to system messages or to the user's comments, with a back button
 * that closes it. initView binds the three clickable views and applies the immersive layout to the
 * top bar, and onClick routes each click by view id.
 */
package com.melrevo.identify.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvComment, tvMessage;
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private MessageActivity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        activity = this;
        initView();

    }

    private void initView() {
        tvComment = findViewById(R.id.tvComment);
        tvMessage = findViewById(R.id.tvMessage);
        rlTop = findViewById(R.id.rlTop);
        ivBack = findViewById(R.id.ivBack);
        // Adjusts the top bar for the immersive status bar through Util.
        Util.setImmerseLayout(activity, rlTop);
        tvMessage.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvMessage) {
            Intent intentMessage = new Intent(activity, SystemMessageActivity.class);
            startActivity(intentMessage);
        } else if (id == R.id.tvComment) {
            Intent intentComment = new Intent(activity, MyCommentActivity.class);
            startActivity(intentComment);
        }
    }
}
