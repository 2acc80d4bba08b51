/*
 * Binds teacher comments to item_teacher_comment rows: the comment text, the formatted time, the
 * author name and a centre-cropped avatar loaded with Glide. BaseQuickAdapter supplies the view
 * holder and recycling, and convert rescales each row with AutoUtils before filling it.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.TeacherCommentContentBean;
import com.brarovan.dxsp.utils.DateUtils2;

public class TeacherCommentAdapter extends BaseQuickAdapter<TeacherCommentContentBean, BaseViewHolder> {

    public TeacherCommentAdapter() {
        super(R.layout.item_teacher_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherCommentContentBean item) {

        //将布局中控件加入自动布局
        AutoUtils.autoSize(helper.getConvertView());


        helper.setText(R.id.comment_content, item.getContent());
        helper.setText(R.id.teacher_comment_time, DateUtils2.formatTimestamp(item.getTime()));
        helper.setText(R.id.teacher_name, item.getUsername());

        ImageView imageView = (ImageView) helper.getView(R.id.teacher_head_pic);
        // A null or empty avatar URL falls back to the default head photo; otherwise Glide loads
        // it with the same drawable as placeholder and error image.
        if (item.getUserpic() != null && !item.getUserpic().equals("")) {
            Glide.with(mContext)
                    .load(item.getUserpic())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.main_myfragment_headphoto)
                    .error(R.drawable.main_myfragment_headphoto)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.main_myfragment_headphoto);
        }


    }
}
