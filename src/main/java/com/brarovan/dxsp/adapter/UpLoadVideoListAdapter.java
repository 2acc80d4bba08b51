/*
 * Lists videos queued for upload and can post one video file as a multipart request while showing
 * its progress in that row. The inflater and context are taken from the parent the first time a
 * row is built, and the list comes only from setDataChanged, which must run before the list view
 * asks for a count. getView binds just the title. uploadVideo starts one request per position and
 * records its callback in a map keyed by position. The callback writes byte counts and a
 * percentage into the row's views while the progress text's tag still names the file being sent.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.UpLoadVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpLoadVideoListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<UpLoadVideo> mUpLoadVideo;
    /**
     * Maps a row position to the callback of the upload started for it; its presence stops a
     * second upload for the same position, and nothing in this class removes entries.
     */
    private Map<Integer, Callback.ProgressCallback> integerProgressCallbacMap = new HashMap<>();

    public void setDataChanged(List<UpLoadVideo> mUpLoadVideo){
        this.mUpLoadVideo = mUpLoadVideo;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mUpLoadVideo.size();
    }

    @Override
    public Object getItem(int position) {
        return mUpLoadVideo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (convertView == null) {
            if (inflater == null) {
                // The context is captured here, so it stays null until the first row is built, and
                // the toast in the upload callback depends on it.
                mContext = parent.getContext();
                inflater = LayoutInflater.from(mContext);
            }
            convertView = inflater.inflate(R.layout.item_upload_video, null);

            mViewHolder = new ViewHolder();
            mViewHolder.upload_video_pic = (ImageView) convertView.findViewById(R.id.upload_video_pic);
            mViewHolder.upload_video_title = (TextView) convertView.findViewById(R.id.upload_video_title);
            mViewHolder.received_progress = (ProgressBar) convertView.findViewById(R.id.received_progress);
            mViewHolder.current_progress_percent = (TextView) convertView.findViewById(R.id.current_progress_percent);
            mViewHolder.total_progress_percent = (TextView) convertView.findViewById(R.id.total_progress_percent);
            mViewHolder.upload_video_start = (Button) convertView.findViewById(R.id.upload_video_start);

            convertView.setTag(mViewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the title is bound here; the picture, progress bar and button keep whatever the
        // inflated or recycled row already holds.
        mViewHolder.upload_video_title.setText(mUpLoadVideo.get(position).getTitle());
        return convertView;
    }

    private void uploadVideo(final String title, String classid, final String video_file, String extra, String userid, final ViewHolder holder, final int position) {
        if (integerProgressCallbacMap.get(position) == null) {
            // Tagging the progress text with the file path lets later progress callbacks check
            // that this view still belongs to the same file.
            holder.current_progress_percent.setTag(video_file);

            RequestParams params = new RequestParams(ConstantUrl.method_UpLoadVideo);
            params.addBodyParameter("appkey", "YOUR_UPLOAD_APP_KEY"); //上传签名
            params.addBodyParameter("title", title); //标题
            params.addBodyParameter("userid", userid); //用户id
            params.addBodyParameter("classid", classid); //上传作品的菜单id

            // Multipart encoding is needed so the video file can be sent as a file part along with
            // the text fields.
            params.setMultipart(true);
            params.addBodyParameter("titlepic", ""); //上传视频的图片
            params.addBodyParameter("file", new File(video_file)); //上传的视频文件

            org.xutils.common.Callback.ProgressCallback<String> stringProgressCallback = new Callback.ProgressCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    Log.i("TAG", "成功：：？？"+response.toString());
                    try {
                        // getString throws JSONException when a key is missing, so a reply without
                        // info, code or status shows no toast and only prints the stack trace.
                        JSONObject object = new JSONObject(response.trim());

                        String info = object.getString("info");
                        String code = object.getString("code");
                        String status = object.getString("status");

                        ToastUtils2.showToast(mContext, info);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("TAG", "失败：：？？"+ex.toString()+isOnCallback);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {}

                @Override
                public void onFinished() {}

                @Override
                public void onWaiting() {}

                @Override
                public void onStarted() {}

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Progress is written only while the tag still equals this file path, so a
                    // view retagged for another file does not show this upload's numbers.
                    if (holder.current_progress_percent.getTag().equals(video_file)) {
                        // The product is formed in long before the cast, so large files do not
                        // overflow; for example current 50 and total 200 give 5000 / 200 = 25, and
                        // a total of 0 gives 0 instead of a division by zero.
                        int percent = total > 0 ? (int) (100 * current / total) : 0;
                        // Both branches write the same text and progress, so the direction flag
                        // does not change what is shown.
                        if (isUploading) {
                            holder.current_progress_percent.setText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                            holder.total_progress_percent.setText(percent + "%");
                            holder.received_progress.setProgress(percent);
                        } else {
                            holder.current_progress_percent.setText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                            holder.total_progress_percent.setText(percent + "%");
                            holder.received_progress.setProgress(percent);
                        }
                    }

                }
            };
            // The callback is recorded before the post starts, so a second call for the same
            // position finds it and does nothing.
            integerProgressCallbacMap.put(position, stringProgressCallback);
            x.http().post(params, stringProgressCallback);
        }
    }

    private class ViewHolder {
        ImageView upload_video_pic;
        TextView upload_video_title;
        ProgressBar received_progress;
        TextView current_progress_percent;
        TextView total_progress_percent;
        Button upload_video_start;
    }
}
