/*
 * Binds teacher search results. The teacher name is passed with the current search keyboard to
 * StringUtils.highlight, and its result is shown. College and short text are set as is. The head
 * photo is loaded by Picasso, with a default image for a null or empty URL.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ArtExamBean;
import com.brarovan.dxsp.utils.StringUtils;

public class ArtExamSearchAdapter extends BaseQuickAdapter<ArtExamBean,BaseViewHolder> {
    /**
     * Null until setKeyboard is called. convert reads it on every bind.
     */
    private String keyboard;

    public ArtExamSearchAdapter() {
        super(R.layout.item_art_exam_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArtExamBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        //老师姓名
        helper.setText(R.id.teacher_name, StringUtils.highlight(item.getTeachername(),keyboard));
        //学校
        helper.setText(R.id.teacher_introduce, item.getColleges());
        //简介
        helper.setText(R.id.be_good_at, item.getSmalltext());

        //头像
        ImageView teacher_head_pic = helper.getView(R.id.teacher_head_pic);
        if (item.getTeacherpic() != null){
            if (!item.getTeacherpic().equals("")){
                // Picasso shows the default head photo while loading and again if the load fails.
                Picasso.with(mContext).load(item.getTeacherpic()).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(teacher_head_pic);

            }else {
                // Cancelling first stops an earlier load made for this recycled ImageView from
                // later overwriting the default photo.
                Picasso.with(mContext).cancelRequest(teacher_head_pic);
                teacher_head_pic.setImageResource(R.drawable.main_myfragment_headphoto);

            }

        }else {
            Picasso.with(mContext).cancelRequest(teacher_head_pic);
            teacher_head_pic.setImageResource(R.drawable.main_myfragment_headphoto);

        }

    }

    /**
     * This does not notify the adapter, so rows already on screen keep their old highlighting
     * until rebound, for example after notifyDataSetChanged.
     */
    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }
}
