/*
 * Shows one line of text per list item and flips between them. The constructor reads the interval,
 * animation duration, direction, text size, colour, single-line mode and alignment from XML
 * attributes, and sets the in and out animations. startWithList then builds one TextView per item
 * and starts flipping.
 */
package com.melrevo.identify.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrevo.identify.Bean.HomeLunBoBean;
import com.melrevo.identify.R;

import java.util.List;

/**
 * 首页滚动公告：每条显示“大师正在鉴定物品”
 */
public class MarqueeView extends ViewFlipper {

    // mvDirection: 0 下进上出, 1 上进下出, 2 右进左出, 3 左进右出
    private static final int[][] ANIMS = {
            {R.anim.anim_bottom_in, R.anim.anim_top_out},
            {R.anim.anim_top_in, R.anim.anim_bottom_out},
            {R.anim.anim_right_in, R.anim.anim_left_out},
            {R.anim.anim_left_in, R.anim.anim_right_out}};
    // mvGravity: 0 左, 1 中, 2 右
    private static final int[] GRAVITY = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

    /**
     * Held in pixels, because getDimension converts the XML value; the default of 14 sp is 42 px
     * at a scale of 3.
     */
    private final float textSize;
    private final int textColor;
    private final boolean singleLine;
    private final int gravity;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
        // Defaults are 3000 ms between items and 1000 ms per animation.
        setFlipInterval(ta.getInt(R.styleable.MarqueeViewStyle_mvInterval, 3000));
        int duration = ta.getInt(R.styleable.MarqueeViewStyle_mvAnimDuration, 1000);
        int direction = ta.getInt(R.styleable.MarqueeViewStyle_mvDirection, 0);
        textSize = ta.getDimension(R.styleable.MarqueeViewStyle_mvTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textColor = ta.getColor(R.styleable.MarqueeViewStyle_mvTextColor, Color.BLACK);
        singleLine = ta.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, true);
        // mvGravity indexes GRAVITY and is combined with vertical centring, so 1 gives
        // CENTER_HORIZONTAL | CENTER_VERTICAL.
        gravity = GRAVITY[ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0)] | Gravity.CENTER_VERTICAL;
        ta.recycle();
        // direction selects a row of ANIMS, and mvAnimDuration replaces each animation's own
        // duration.
        Animation in = AnimationUtils.loadAnimation(context, ANIMS[direction][0]);
        in.setDuration(duration);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(context, ANIMS[direction][1]);
        out.setDuration(duration);
        setOutAnimation(out);
    }

    public void startWithList(List<HomeLunBoBean.DataBean> list) {
        // Stopping and clearing first lets a later call replace the items instead of adding to
        // them.
        stopFlipping();
        removeAllViews();
        for (HomeLunBoBean.DataBean bean : list) {
            TextView tv = new TextView(getContext());
            tv.setText(bean.expertName + "正在鉴定" + bean.goodsName);
            // Uses the pixel unit because textSize is already in pixels; passing it as sp would
            // scale it twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(textColor);
            tv.setGravity(gravity);
            if (singleLine) {
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
            }
            addView(tv);
        }
        // A single item stays still, and an empty list leaves the view blank.
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
