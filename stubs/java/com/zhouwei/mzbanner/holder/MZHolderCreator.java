package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for MZBannerView's MZHolderCreator: not served by any registry here.
 * Makes one holder for each banner page.
 */
public interface MZHolderCreator<VH> {
    VH createViewHolder();
}
