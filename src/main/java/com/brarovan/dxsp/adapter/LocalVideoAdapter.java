/*
 * Lists local VideoInfo entries in a list view, showing a frame taken from each file as its
 * thumbnail, the display name and the size in megabytes. getView recycles rows through a
 * ViewHolder tag. On every bind it calls getVideoThumbnail, which opens the file with
 * MediaMetadataRetriever on the same thread that binds the row.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.VideoInfo;

import java.util.List;

public class LocalVideoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VideoInfo> video;

    public LocalVideoAdapter(Context context, List<VideoInfo> video) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.video = video;
    }

    @Override
    public int getCount() {
        return video.size();
    }

    @Override
    public Object getItem(int position) {
        return video.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_local_video,null);
            holder=new ViewHolder();
            holder.local_video_ischeck= (ImageView) convertView.findViewById(R.id.local_video_ischeck);
            holder.local_video_pic= (ImageView) convertView.findViewById(R.id.local_video_pic);
            holder.local_video_title= (TextView) convertView.findViewById(R.id.local_video_title);
            holder.local_video_info= (TextView) convertView.findViewById(R.id.local_video_info);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        VideoInfo vi=video.get(position);
        // The frame is decoded fresh on every bind, with no cache. A null result from
        // getVideoThumbnail clears the image.
        holder.local_video_pic.setImageBitmap(getVideoThumbnail(vi.getPath()));
        holder.local_video_title.setText(vi.getDisplayName());
        // The size is divided by 1024 twice to turn bytes into megabytes before the "M" suffix is
        // added.
        holder.local_video_info.setText(vi.getSize()/1024/1024+"M");

        return convertView;
    }
    private static class ViewHolder{
        ImageView local_video_ischeck;
        ImageView local_video_pic;
        TextView local_video_title;
        TextView local_video_info;
    }

    /**
     * Returns the frame that getFrameAtTime picks when no time is given. It returns null when the
     * path is rejected or the frame cannot be read. The retriever is released in finally on both
     * paths.
     */
    public  Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
        }catch (RuntimeException ex) {
            ex.printStackTrace();
        }finally {
            try {
                retriever.release();
            }catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }
}
