/*
 * Converts dp to pixels, saves a bitmap into the shared image gallery, and clips a view to a
 * rounded rectangle; the three methods share no state.
 */
package com.melrevo.identify.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewOutlineProvider;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "identify_" + System.currentTimeMillis(), null);
        // insertImage returns null when the insert fails, which selects the failure message; the
        // time in the title makes successive saves get different titles.
        Toasts.show(context, uri != null ? "保存成功" : "保存失败");
    }

    /**
     * 圆角裁剪
     */
    public static void setClipViewCornerRadius(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reads the view's current size each time it is asked for, so the clip
                // follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
