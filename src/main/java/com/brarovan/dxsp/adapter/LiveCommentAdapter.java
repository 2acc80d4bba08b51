/*
 * Binds LiveUserComment items to comment rows through BaseQuickAdapter's convert. Each row shows
 * the content, the time formatted by DateUtils2.formatTimestamp, the user name and an avatar
 * loaded with Picasso, falling back to the default head photo.
 */
package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.liveentity.LiveUserComment;
import com.brarovan.dxsp.utils.DateUtils2;

public class LiveCommentAdapter extends BaseQuickAdapter<LiveUserComment, BaseViewHolder> {

    public LiveCommentAdapter() {
        super(R.layout.item_teacher_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveUserComment userComment) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.comment_content, userComment.getContent());
        helper.setText(R.id.teacher_comment_time,
                DateUtils2.formatTimestamp(userComment.getTime()));
        helper.setText(R.id.teacher_name, userComment.getUsername());
        ImageView userHead=helper.getView(R.id.teacher_head_pic);

        // A null or empty picture URL sets the default directly without calling Picasso; a failed
        // load also ends on that same default.
        if(userComment.getUserpic()!=null && !userComment.getUserpic().equals("")){
            Picasso.with(mContext).load(userComment.getUserpic()).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(userHead);
        }else{
            userHead.setImageResource(R.drawable.main_myfragment_headphoto);
        }

    }
}
