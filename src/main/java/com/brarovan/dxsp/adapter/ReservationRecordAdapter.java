/*
 * Binds the user's past reservations into rows that BaseQuickAdapter passes to convert one item at
 * a time. Each row registers child clicks on the evaluate, evaluation-state and book-again views,
 * so the owning screen handles them through the adapter's child-click listener. The row shows an
 * evaluation label from ispl, the teacher's name, a status-prefixed date and time, and the
 * teacher's avatar loaded by Picasso.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.EvalTeacherEntity;
import com.brarovan.dxsp.bean.ReservationRecordBean;

import java.util.ArrayList;

public class ReservationRecordAdapter extends BaseQuickAdapter<ReservationRecordBean, BaseViewHolder> {
    public ReservationRecordAdapter() {
        super(R.layout.item_reservation_record);
    }

    public ArrayList<EvalTeacherEntity> evalTeacherList;
    @Override
    protected void convert(BaseViewHolder helper, final ReservationRecordBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.addOnClickListener(R.id.user_evaluate_liar);
        helper.addOnClickListener(R.id.user_evaluate_state);
        helper.addOnClickListener(R.id.reservation_again);
        // ispl "1" shows the evaluated label and disables the state view. Any other value shows
        // pending and enables it. Clickability is set after addOnClickListener because setting a
        // click listener makes a view clickable again.
        if (item.getIspl().equals("1")){
            helper.setText(R.id.user_evaluate_state,"已评价");
            helper.getView(R.id.user_evaluate_state).setClickable(false);
        }else {
            helper.setText(R.id.user_evaluate_state,"待评价");
            helper.getView(R.id.user_evaluate_state).setClickable(true);
        }
        helper.setText(R.id.reservation_teacher_name,item.getTeachername());
        // state "1" gives the expired prefix and anything else the ended prefix. For example,
        // state "0" gives "已结束 " + date + " " + strtime.
        if (item.getState().equals("1")){
            helper.setText(R.id.reservation_time,"已失效 "+item.getDate()+" "+item.getStrtime());
        }else {
            helper.setText(R.id.reservation_time,"已结束 "+item.getDate()+" "+item.getStrtime());
        }

        //获取头像imageview
        ImageView headIv =(ImageView)(helper.getView(R.id.teacher_head_pic));
        //加载老师头像
        if (item.getTeacherpic() != null) {
            // A null or empty picture URL sets the default head image directly. Setting it in both
            // fallback branches also replaces any avatar left by a reused row.
            if (!item.getTeacherpic().equals("")) {
                Picasso.with(mContext).load(item.getTeacherpic())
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
