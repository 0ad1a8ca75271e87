/*
 * Draws a filled circle in the color #EE8055, 200 pixels in radius, centered in the view.
 */
package com.melrevo.identify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class circleYellow extends View {

    Paint paint;
    public circleYellow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(Color.parseColor("#EE8055"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(8);
        // Integer division sets the center: a 301 px wide view puts it at x = 150.
        canvas.drawCircle(getWidth()/2, getHeight()/2, 200, paint);
    }
}
