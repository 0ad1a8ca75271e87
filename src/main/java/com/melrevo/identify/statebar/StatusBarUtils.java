/*
 * Configures a translucent status bar through a small builder. with() captures the Activity, each
 * setter returns the same object, and init() applies the window flag. isActionBar is read only
 * inside init(), so it must be set before init() is called. clearActionBarShadow acts at once, and
 * only on an AppCompatActivity that has a support action bar.
 */
package com.melrevo.identify.statebar;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 状态栏设置（低版本），链式调用：with(activity).setIsActionBar(..).clearActionBarShadow().init()
 */
public class StatusBarUtils {

    private final Activity activity;
    private boolean isActionBar;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    /**
     * 有标题栏时内容下移状态栏高度，标题栏不被状态栏遮住
     */
    public StatusBarUtils setIsActionBar(boolean isActionBar) {
        this.isActionBar = isActionBar;
        return this;
    }

    public StatusBarUtils clearActionBarShadow() {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0);
            }
        }
        return this;
    }

    public void init() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isActionBar) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            View content = activity.findViewById(android.R.id.content);
            // The content view's padding is replaced outright: the top becomes the status bar
            // height, or 0 when the dimension is missing, and the other three sides become 0.
            content.setPadding(0, id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, 0, 0);
        }
    }
}
