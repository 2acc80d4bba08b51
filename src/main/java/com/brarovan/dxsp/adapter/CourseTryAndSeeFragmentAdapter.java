/*
 * Binds a list of plain title strings, numbering each row from 1.
 */
package com.brarovan.dxsp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarovan.dxsp.R;

public class CourseTryAndSeeFragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CourseTryAndSeeFragmentAdapter() {
        super(R.layout.item_course_try_see);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_course_title,item.toString());
        // Numbers come from layout position plus one: position 0 shows "1", position 4 shows "5".
        helper.setText(R.id.tv_course_numb, (helper.getLayoutPosition() + 1)+"");

    }
}
