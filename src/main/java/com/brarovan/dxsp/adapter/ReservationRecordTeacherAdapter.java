/*
 * Binds reservation history rows for the teacher's side: each row shows the reserving user's name,
 * a status-prefixed date and time, and the user's avatar. Unlike the student-side record adapter,
 * it registers no child clicks and shows no evaluation state.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ReservationRecordBean;

public class ReservationRecordTeacherAdapter extends BaseQuickAdapter<ReservationRecordBean, BaseViewHolder> {
    public ReservationRecordTeacherAdapter() {
        super(R.layout.item_teacher_reservation_record);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ReservationRecordBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.reservation_teacher_name,item.getUsername());
        // state "1" gives the expired prefix and any other value the ended prefix. The time is
        // date and strtime joined by a single space.
        if (item.getState().equals("1")){
            helper.setText(R.id.reservation_time,"已失效 "+item.getDate()+" "+item.getStrtime());
        }else {
            helper.setText(R.id.reservation_time,"已结束 "+item.getDate()+" "+item.getStrtime());
        }

        //获取头像imageview
        ImageView headIv =(ImageView)(helper.getView(R.id.teacher_head_pic));
        //加载用户头像
        if (item.getUserpic() != null) {
            // A null or empty user picture falls back to the default head image. Otherwise Picasso
            // loads the URL, showing the same image as placeholder and on error.
            if (!item.getUserpic().equals("")) {
                Picasso.with(mContext).load(item.getUserpic())
                        .placeholder(R.drawable.main_myfragment_headphoto)
                        .error(R.drawable.main_myfragment_headphoto)
                        .into(headIv);
            } else {
                headIv.setImageResource(R.drawable.main_myfragment_headphoto);
            }
        } else {
            headIv.setImageResource(R.drawable.main_myfragment_headphoto);
        }
    }
}
