/*
 * Fills a list of video comments from an ArrayList of VideoComment, one video_item5 row per
 * comment, with the commenter's avatar, name, comment text and time. Rows are reused through a
 * ViewHolder stored in the row's tag, so child lookup and auto-sizing happen only when a row is
 * first inflated. setDataChanged swaps in a new list and triggers a redraw.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.VideoComment;
import com.brarovan.dxsp.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FilmPlayDetailsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<VideoComment> videoComment_list;//存储数据的集合
    private Context context;

    public FilmPlayDetailsAdapter(Context context,ArrayList<VideoComment> videoComment_list) {
        this.context = context;
        this.videoComment_list = videoComment_list;
        // Created once here and used by every getView call.
        inflater = LayoutInflater.from(context);
    }

    public void setDataChanged(ArrayList<VideoComment> videoComment_list) {

        // Only the reference is replaced; the caller's list is then shared with this adapter.
        this.videoComment_list = videoComment_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return videoComment_list.size();
    }

    @Override
    public Object getItem(int position) {
        return videoComment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse. One is inflated, its child views are
        // found once and kept in a ViewHolder on its tag, and AutoUtils scales it. Reused rows
        // skip this because they were already scaled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item5, null);
            holder = new ViewHolder();
            holder.videoUserPhoto = (CircleImageView) convertView.findViewById(R.id.videoUserPhoto);
            holder.videoUserName = (TextView) convertView.findViewById(R.id.videoUserName);
            holder.videoUserComment = (TextView) convertView.findViewById(R.id.videoUserComment);
            holder.videoUserCommentTime = (TextView) convertView.findViewById(R.id.videoUserCommentTime);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取到每个item所实例
        VideoComment videoComment_item = videoComment_list.get(position);

        holder.videoUserName.setText(videoComment_item.getPlusername());
        // The comment passes through StringUtils.unescapeHtml before display, so HTML entities in
        // the text appear as characters.
        holder.videoUserComment.setText(StringUtils.unescapeHtml(videoComment_item.getSaytext()));
        holder.videoUserCommentTime.setText(videoComment_item.getPltime());

        String userPhoto = videoComment_item.getUserpic();

        // On a reused row, an earlier avatar request may still be pending; cancelling it stops
        // that image from replacing the default set here.
        if (userPhoto == null ||userPhoto.equals("")) {

            Picasso.with(context).cancelRequest(holder.videoUserPhoto);
            holder.videoUserPhoto.setImageResource(R.drawable.main_myfragment_headphoto);

        } else if (!userPhoto.equals("")) {

            Picasso.with(context).load(userPhoto).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(holder.videoUserPhoto);
        }

        return convertView;
    }

    /**
     * Holds the four child views so getView needs no findViewById on reused rows.
     */
    private class ViewHolder {

        CircleImageView videoUserPhoto;
        TextView videoUserName;
        TextView videoUserComment;
        TextView videoUserCommentTime;
    }
}
