/*
 * Plays a course video in the JzvdStd player with its own layout, halting unpaid viewers just
 * before the end and showing a pay panel. init reads the unpaid flag and wires the panel buttons,
 * and onProgress checks that flag on each tick. paySuccess, setHasBuy and setNotBuy reset the flag
 * and the panels from outside.
 */
package com.melrevo.identify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;

/**
 * freeVideoView
 */
public class TryToSeeVideo extends JzvdStd {

    RelativeLayout rlTop,rlNoPay;
    TextView tvNegative,tvPoaitive;
    private Context context;
    private CourseDetailsActivity activity;
    RelativeLayout mRelativeLayout;
    /**
     * True while playback must be cut off near the end; it is read in init and changed by the
     * payment methods.
     */
    boolean isNoPay;


    public TryToSeeVideo(Context context) {
        super(context);
        this.context = context;
    }
    public TryToSeeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLayoutId() {
        return R.layout.trytoseeview;
    }



    @Override
    public void init(Context context) {
        super.init(context);
        // A missing stored value counts as unpaid.
        isNoPay = SpUtil.getInstance().getBoolean("isCourseNoPay",true);
        // The host must be a CourseDetailsActivity, or this cast throws ClassCastException.
        activity = (CourseDetailsActivity) getContext();
        rlTop = findViewById(R.id.rlTop);
        mRelativeLayout = findViewById(R.id.rlPay);
        rlNoPay = findViewById(R.id.rlNoPay);
        tvNegative = findViewById(R.id.tvNegative);
        tvPoaitive = findViewById(R.id.tvPositive);
        tvNegative.setOnClickListener(this);
        tvPoaitive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == com.melrevo.identify.R.id.tvNegative) {
            if (activity == null) return;
            activity.finish();
        } else if (i == com.melrevo.identify.R.id.tvPositive) {
            if (activity == null) return;
            activity.showPay(2);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress,position,duration);
        if (isNoPay){
            Log.e("dsfasdf","ccc");
            // Compares whole seconds: with a 120500 ms clip the limit is 120 - 5 = 115, so the
            // panel appears once position reaches 115000 ms.
            if (position/1000L >= duration/1000L-5 && isNoPay == true){
                Log.e("dsfasdf","ddd");
                progressBar.setProgress(28);
                mRelativeLayout.setVisibility(View.VISIBLE);
                Jzvd.goOnPlayOnPause();
                // Disabling the start button keeps the viewer from resuming past the limit.
                startButton.setEnabled(false);
                isNoPay = true;
            }
        }
    }
    /**
     * Clearing the flag stops onProgress from pausing again.
     */
    public void paySuccess(){
        rlNoPay.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        isNoPay = false;
    }

    public void setHasBuy(){
        rlNoPay.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        isNoPay = false;
    }
    public void setNotBuy(){
        // Unlike setHasBuy, this leaves the pay panel alone; onProgress shows it when the limit is
        // hit.
        rlNoPay.setVisibility(View.VISIBLE);
        isNoPay = true;
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); //创建
        rlTop.setLayoutParams(linearParams); //设置
    }
}
