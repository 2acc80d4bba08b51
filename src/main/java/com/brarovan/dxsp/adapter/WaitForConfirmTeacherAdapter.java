/*
 * Binds each ReservationRecordBean into an item_teacher_wait_confirm row showing the booking
 * user's name, the date and time, and the user's picture, and registers the confirm control so the
 * adapter's child-click listener receives its taps. Picasso loads the picture; null and empty
 * paths show a default image.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ReservationRecordBean;

public class WaitForConfirmTeacherAdapter extends BaseQuickAdapter<ReservationRecordBean, BaseViewHolder> {

    public WaitForConfirmTeacherAdapter() {
        // BaseQuickAdapter inflates this layout per row and passes each row to convert.
        super(R.layout.item_teacher_wait_confirm);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationRecordBean bean) {
        com.zhy.autolayout.utils.AutoUtils.autoSize(helper.getConvertView());
        // Taps on teacher_confirm_msg are reported through BaseQuickAdapter's item-child click
        // listener rather than the whole row's click.
        helper.addOnClickListener(R.id.teacher_confirm_msg);
        // The view id says teacher, but this adapter fills it with the booking user's name.
        helper.setText(R.id.reservation_teacher_name, bean.getUsername());
        helper.setText(R.id.reservation_time,bean.getDate()+" "+bean.getStrtime());

        ImageView iv = helper.getView(R.id.teacher_head_pic);
        // Null and empty paths both end in the default image.
        if (bean.getUserpic() != null) {
            if (!bean.getUserpic().equals("")) {
                Picasso.with(mContext).load(bean.getUserpic()).placeholder(R.drawable.main_myfragment_headphoto)
                        .error(R.drawable.main_myfragment_headphoto).into(iv);
            } else {
                // Cancelling first stops a Picasso load still running for an earlier row bound to
                // this recycled view from later overwriting the default image.
                Picasso.with(mContext).cancelRequest(iv);
                iv.setImageResource(R.drawable.main_myfragment_headphoto);
            }
        } else {
            Picasso.with(mContext).cancelRequest(iv);
            iv.setImageResource(R.drawable.main_myfragment_headphoto);
        }
    }
}
