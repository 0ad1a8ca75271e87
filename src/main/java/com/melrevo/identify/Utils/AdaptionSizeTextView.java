package com.melrevo.identify.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AdaptionSizeTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    public AdaptionSizeTextView(Context context) {
        this(context,null);

    }
    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The layout listener is held by the window's observer only while the view is attached. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Shrinks the text by 1px after each layout while it wraps. setTextSize triggers another
     * layout, so a 40px text on two lines steps 39, 38, and so on until it fits one line. Text
     * that still wraps once all of it would fit the width (a line break) keeps its size.
     */
    @Override
    public void onGlobalLayout() {
        if(this.getLineCount() >1 && getPaint().measureText(getText().toString()) > getWidth() - getTotalPaddingLeft() - getTotalPaddingRight()){
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() -1f) ;
        }
    }

}
