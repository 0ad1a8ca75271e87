/*
 * Draws a filled gray circle with a 200 pixel radius, centered 10 dp right of and below the view's
 * top-left corner.
 */
package com.melrevo.identify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melrevo.identify.Utils.Utils;

public class circle extends View {
    Context context;
    Paint paint;
    public circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        // Only the center is converted from dp, so the radius stays 200 px whatever the screen
        // density.
        canvas.drawCircle(Utils.dip2px(context, 10), Utils.dip2px(context, 10), 200, paint);
    }
}
