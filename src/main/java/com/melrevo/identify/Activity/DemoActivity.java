/*
 * Shows the activity_addpicture layout with the immersive top bar applied to rlTop, and closes
 * when the back icon is tapped.
 */
package com.melrevo.identify.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

/**
 * 添加图片
 */
public class DemoActivity extends BaseActivity implements View.OnClickListener {

    private DemoActivity activity;
    private ImageView ivBack;
    private RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpicture);
        activity = this;
        initView();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        // Util.setImmerseLayout is given the top bar found just above.
        Util.setImmerseLayout(activity, rlTop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; clicks on other views are ignored.
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

}
