package com.brarovan.dxsp.adapter;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.entity.SystemNoticeEntity;
import com.brarovan.dxsp.utils.DateUtils2;

/**
 * @属性作用:系统公告的适配器
 *
 */

public class SystemNoticeAdapter extends b_2<SystemNoticeEntity, c_2> {


    /**
     * Every notice row uses the item_system_notice layout.
     */
    public SystemNoticeAdapter() {
        super(R.layout.item_system_notice);
    }

    @Override
    protected void convert(c_2 helper, SystemNoticeEntity entity) {

        helper.a(R.id.system_notice_title, entity.getTitle());
        helper.a(R.id.system_notice_details, entity.getMoviesay());
        // The raw time value is passed through DateUtils2.formatTimestamp before display.
        helper.a(R.id.system_notice_time, DateUtils2.formatTimestamp(entity.getTime()));


    }
}
