// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity (BaseRecyclerViewAdapterHelper,
// which no registry serves): a row that tells a BaseMultiItemQuickAdapter which layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
