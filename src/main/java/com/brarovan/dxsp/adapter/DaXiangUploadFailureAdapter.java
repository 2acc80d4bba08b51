/*
 * Binds upload-failure records to rows with a title, a description, a fixed failure icon and a
 * delete button that is shown only while DaXiangUploadFailureFragment.ischeck is set. Pressing
 * delete removes the record by id from the local database opened with DbManagerHolder's config,
 * then drops it from the list and redraws through dataChange. The database row is deleted first,
 * so if that throws DbException the list is left unchanged and only the stack trace is printed.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.database.DbManagerHolder;
import com.brarovan.dxsp.fragment.DaXiangUploadFailureFragment;
import com.brarovan.dxsp.upload.UploadInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 上传失败
 */

public class DaXiangUploadFailureAdapter extends BaseAdapter {
    private Context mContext;
    private List<UploadInfo> uploaded;
    private LayoutInflater inflater;

    /**
     * The database handle is built once in the constructor from the shared DaoConfig and reused by
     * every delete click.
     */
    private DbManager.DaoConfig daoConfig;
    private DbManager db;
    public DaXiangUploadFailureAdapter(Context mContext, List<UploadInfo> uploaded) {
        this.mContext = mContext;
        this.uploaded = uploaded;
        inflater = LayoutInflater.from(mContext);
        daoConfig= DbManagerHolder.getDaoConfig();
        db= x.getDb(daoConfig);
    }

    /**
     * Replaces the list and context, then redraws; the delete handler also calls it, passing the
     * same list after removing an item.
     */
    public void dataChange(Context context, List<UploadInfo> uploaded){
        this.mContext = context;
        this.uploaded = uploaded;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return uploaded.size();
    }

    @Override
    public Object getItem(int position) {
        return uploaded.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after each delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        // A new row is inflated once and its child views are cached in the ViewHolder tag, so
        // recycled rows skip the lookups.
        if (convertView==null){
            finalHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_upload_failure_video,null);
            finalHolder.upload_video_failure_pic= (ImageView) convertView.findViewById(R.id.upload_video_failure_pic);
            finalHolder.upload_video_failure_title= (TextView) convertView.findViewById(R.id.upload_video_failure_title);
            finalHolder.upload_video_failure_info= (TextView) convertView.findViewById(R.id.upload_video_failure_info);
            finalHolder.upload_video_failure_edit_video= (ImageView) convertView.findViewById(R.id.upload_video_failure_edit_video);
            convertView.setTag(finalHolder);
            AutoUtils.autoSize(convertView);
        }else{
            finalHolder= (ViewHolder) convertView.getTag();
        }

        // The fragment's static flag is read on each bind, so the delete button shows or hides
        // only on the next redraw.
        if (DaXiangUploadFailureFragment.ischeck){
            finalHolder.upload_video_failure_edit_video.setVisibility(View.VISIBLE);
        }else{
            finalHolder.upload_video_failure_edit_video.setVisibility(View.GONE);
        }
        finalHolder.upload_video_failure_title.setText(uploaded.get(position).getVideo_title());
        finalHolder.upload_video_failure_info.setText(uploaded.get(position).getDescribe());
        // Every row shows the same failure icon, whatever the record holds.
        finalHolder.upload_video_failure_pic.setImageResource(R.drawable.isuploadfailure);
        // The listener is replaced on each bind and captures this bind's position. After a removal
        // the later items shift down and the list redraws, so rows rebind with fresh positions;
        // deleting position 2 of 5 leaves 4 items, and the former item 3 rebinds at 2.
        finalHolder.upload_video_failure_edit_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    db.deleteById(UploadInfo.class, uploaded.get(position).getId());
                    uploaded.remove(position);

                    dataChange(mContext,uploaded);

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
    public class ViewHolder{
        ImageView upload_video_failure_pic;
        TextView upload_video_failure_title;
        TextView upload_video_failure_info;
        ImageView upload_video_failure_edit_video;
    }

}
