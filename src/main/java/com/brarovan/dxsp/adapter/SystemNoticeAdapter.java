/*
 * Binds each system notice to a row of item_system_notice: its title, its description and its
 * timestamp, formatted by DateUtils2.formatTimestamp.
 */
package com.brarovan.dxsp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.entity.SystemNoticeEntity;
import com.brarovan.dxsp.utils.DateUtils2;

/**
 * @属性作用:系统公告的适配器
 *
 */

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeEntity, BaseViewHolder> {


    public SystemNoticeAdapter() {
        super(R.layout.item_system_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNoticeEntity entity) {

        helper.setText(R.id.system_notice_title, entity.getTitle());
        helper.setText(R.id.system_notice_details, entity.getMoviesay());
        helper.setText(R.id.system_notice_time, DateUtils2.formatTimestamp(entity.getTime()));


    }
}
