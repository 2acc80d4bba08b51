/*
 * Binds each ReservationRecordBean into an item_wait_confirm row showing the teacher's name, the
 * date and time joined by a space, and the teacher's picture loaded by Picasso, falling back to a
 * default head image.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ReservationRecordBean;

public class WaitForConfirmAdapter extends BaseQuickAdapter<ReservationRecordBean, BaseViewHolder> {

    public WaitForConfirmAdapter() {
        // BaseQuickAdapter inflates this layout for every row and then calls convert to fill it.
        super(R.layout.item_wait_confirm);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationRecordBean bean) {
        // Runs AutoUtils.autoSize on each bound row view before its texts and image are set.
        com.zhy.autolayout.utils.AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.reservation_teacher_name, bean.getTeachername());
        helper.setText(R.id.reservation_time,bean.getDate()+" "+bean.getStrtime());

        ImageView iv = helper.getView(R.id.teacher_head_pic);
        // Picasso rejects an empty path, so an empty picture falls back to the default image
        if (bean.getTeacherpic() != null && !bean.getTeacherpic().equals("")) {
            Picasso.with(mContext).load(bean.getTeacherpic()).placeholder(R.drawable.main_myfragment_headphoto)
                    .error(R.drawable.main_myfragment_headphoto).into(iv);
        } else {
            iv.setImageResource(R.drawable.main_myfragment_headphoto);
        }
    }
}
