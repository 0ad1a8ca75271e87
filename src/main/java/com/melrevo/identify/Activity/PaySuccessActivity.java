/*
 * Confirms a finished purchase, with orderType choosing the texts and where the buttons lead: 1,
 * which is also the default when the extra is absent, gives the identify texts, and any other
 * value gives the course texts. The two actionView factories build the launching intent; the
 * four-argument one adds "classfyId", which onCreate stores as isSeries and forwards to
 * MyCourseActivity. For type 1, back reopens MainActivity, and the result button opens
 * MyIdentifyActivity with backend "1" so that screen's back also returns to MainActivity.
 */
package com.melrevo.identify.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevo.identify.MainActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.ActivityLifecycleManager;
import com.melrevo.identify.Utils.Util;
import com.melrevo.identify.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private PaySuccessActivity activity;
    private RelativeLayout rlTop;
    private TextView tvTitle;
    /**
     * The initial 1 is always replaced in onCreate, where getIntExtra also falls back to 1.
     */
    private int orderType = 1;
    private TextView tvSubTitle;
    private TextView tvResult;
    private TextView tvIntro;
    private ImageView ivBack;
    private String id;
    private String isSeries;

    public static Intent actionView(Context context, int type, String id) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("orderType", type);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Same as the three-argument factory, plus "classfyId", which onCreate reads into isSeries.
     */
    public static Intent actionView(Context context, int type, String id, String classfyId) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("orderType", type);
        intent.putExtra("id", id);
        intent.putExtra("classfyId", classfyId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        orderType = getIntent().getIntExtra("orderType", 1);
        id = getIntent().getStringExtra("id");
        activity = this;
        // Null when the three-argument factory was used; it is then forwarded to MyCourseActivity
        // as a null "isSeries" extra.
        isSeries = getIntent().getStringExtra("classfyId");
        initView();
    }

    private void initView() {
        rlTop = findViewById(R.id.rlTop);
        Util.setImmerseLayout(activity, rlTop);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvResult = findViewById(R.id.tvResult);
        tvIntro = findViewById(R.id.tvIntro);
        if (orderType == 1) {
            tvTitle.setText("鉴赏已发布");
            tvSubTitle.setText("您的鉴赏信息已发布");
            tvIntro.setText("鉴赏结果将通过短信通知您，或关注app内通知可直接在我的—鉴赏内查看鉴定结果");
        } else {
            tvTitle.setText("课程已购买");
            tvSubTitle.setText("课程购买成功");
            tvIntro.setText("立即观看完整课程吧!（课程购买记录可在“我的—课程”内查看）");
        }
        tvResult.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    //	监听键盘返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the ivBack branch of onClick; false is returned for every key without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderType == 1) {
                ActivityLifecycleManager.getInstance().finishAllActivity();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("jump", "2");
                startActivity(intent);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                if (orderType == 1) {
                    ActivityLifecycleManager.getInstance().finishAllActivity();
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("jump", "2");
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.tvResult:
                if (orderType == 1) {
                    // Passing backend "1" makes MyIdentifyActivity's back key and icon lead to
                    // MainActivity; this screen finishes so back never returns to it.
                    Intent intent = new Intent(new Intent(activity, MyIdentifyActivity.class));
                    intent.putExtra("backend", "1");
                    startActivity(intent);
                    finish();
                } else {
                    // Forwards the purchased id and isSeries and marks the origin with from
                    // "result".
                    Intent intent = new Intent(activity, MyCourseActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isSeries", isSeries);
                    intent.putExtra("from", "result");
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
