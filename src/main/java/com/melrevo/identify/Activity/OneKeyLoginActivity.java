/*
 * Shows a login screen with a phone label and two buttons, both registered to this activity's
 * onClick. Tapping tvGoLogion finishes the screen, and tapping tvSafeLogin matches a case with no
 * statements.
 */
package com.melrevo.identify.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevo.identify.R;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener {
    private OneKeyLoginActivity activity;
    private RelativeLayout rlTop;
    private TextView tvPhone;
    private TextView tvGoLogin;
    private TextView tvSafeLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekeylogin);
        activity = this;
        initView();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        tvPhone=findViewById(R.id.tvPhone);
        tvSafeLogin=findViewById(R.id.tvSafeLogin);
        // The id is spelled tvGoLogion both here and in the click switch, so the two must change
        // together.
        tvGoLogin=findViewById(R.id.tvGoLogion);
        tvSafeLogin.setOnClickListener(this);
        tvGoLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; only the two views registered in initView reach
        // this method.
        switch (view.getId()) {
            case R.id.tvSafeLogin:
                break;
            case R.id.tvGoLogion:
                finish();
                break;
        }
    }
}
