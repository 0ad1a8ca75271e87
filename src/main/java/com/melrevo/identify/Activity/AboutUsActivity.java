/*
 * Shows an about screen whose title is the app name and whose version line comes from
 * GetPhoneInfoUtils, and closes itself when the back icon is tapped.
 */
package com.melrevo.identify.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.GetPhoneInfoUtils;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private AboutUsActivity activity;

    private ImageView ivAvatar,ivBack;

    private RelativeLayout rlTop;

    private TextView tvTitle,tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must be set before initView, which passes this reference to Util and GetPhoneInfoUtils.
        activity=this;
        initView();
    }

    private void initView() {
        ivAvatar=findViewById(R.id.ivAvatar);
        rlTop=findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity,rlTop);
        tvTitle=findViewById(R.id.tvTitle);
        tvVersion=findViewById(R.id.tvVersion);
        ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        // The version string is shown after a fixed Chinese label rather than a string resource.
        tvVersion.setText("版本"+GetPhoneInfoUtils.getVersion(activity));
        tvTitle.setText(getResources().getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // ivBack is the only view given this listener, so any other id does nothing.
        if (viewId == R.id.ivBack) {
            finish();
        }
    }
}
