/*
 * Makes an Activity's status bar transparent through Eyes and pads the top of the given view by
 * the bar's height, so its content starts below the bar.
 */
package com.melrevo.identify.Utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.melrevo.identify.statebar.Eyes;

public class Util {

    /**
     * 沉浸式状态栏：状态栏透明，标题栏顶部留出状态栏高度
     */
    public static void setImmerseLayout(Activity activity, View view) {
        Eyes.translucentStatusBar(activity, true);
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no such dimension, id is 0 and the top padding becomes 0; the other
        // three paddings are kept.
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
