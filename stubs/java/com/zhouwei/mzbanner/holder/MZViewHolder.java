package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for MZBannerView's MZViewHolder: not served by any registry here.
 * Builds one banner page's view, then binds that page's data to it.
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
