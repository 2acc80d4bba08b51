package com.brarovan.dxsp.pullview;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * Header (pull to refresh) and footer (load more) of the BGARefreshLayout lists.
 */
public class PullRefreshViewHolder extends BGANormalRefreshViewHolder {

    /**
     * @param isLoadingMoreEnabled whether the list shows the load-more footer
     */
    public PullRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    /** Text of the load-more footer. */
    public void setLoadingText(String text) {
        setLoadingMoreText(text);
    }
}
