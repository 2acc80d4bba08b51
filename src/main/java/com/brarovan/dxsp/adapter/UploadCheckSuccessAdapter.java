/*
 * Shows a user's uploaded videos, each with a title, a description, a picture and an icon that
 * deletes the video. getView reuses rows through a ViewHolder in the row's tag, shows the icon
 * only while the static ischeck flag of DaXiangUploadCheckSuccessFragment is true, and wires the
 * icon to deleteUploadVideo for that position. deleteUploadVideo posts the video's id and classid,
 * and when the reply's code is "1" it removes the video from the shared list and redraws.
 * dataChange replaces both the context and the list.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragment.DaXiangUploadCheckSuccessFragment;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadCheckSuccessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<BigVideo> uploaded;

    public UploadCheckSuccessAdapter(Context mContext, ArrayList<BigVideo> uploaded) {
        this.mContext = mContext;
        this.uploaded = uploaded;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The context is replaced along with the list, so later picture loads and toasts use the new
     * context.
     */
    public void dataChange(Context mContext, ArrayList<BigVideo> uploaded) {
        this.mContext = mContext;
        this.uploaded = uploaded;

        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_upload_check_success_video, null);
            mViewHolder.uploaded_video_pic = (ImageView) convertView.findViewById(R.id.uploaded_video_pic);
            mViewHolder.uploaded_video_title = (TextView) convertView.findViewById(R.id.uploaded_video_title);
            mViewHolder.uploaded_video_info = (TextView) convertView.findViewById(R.id.uploaded_video_info);
            mViewHolder.edit_video = (ImageView) convertView.findViewById(R.id.edit_video);

            convertView.setTag(mViewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The flag is read on every bind, so after it is changed, a redraw shows or hides the icon
        // on every visible row.
        if (DaXiangUploadCheckSuccessFragment.ischeck) {
            mViewHolder.edit_video.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.edit_video.setVisibility(View.GONE);
        }

        mViewHolder.uploaded_video_title.setText(uploaded.get(position).getTitle());
        mViewHolder.uploaded_video_info.setText(uploaded.get(position).getMoviesay());
        // A null or empty address shows the default picture directly; otherwise Picasso loads it,
        // with the default as placeholder and error image.
        if (uploaded.get(position).getTitlepic() != null && !uploaded.get(position).getTitlepic().equals("")) {
            Picasso.with(mContext).load(uploaded.get(position).getTitlepic()).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(mViewHolder.uploaded_video_pic);
        } else {
            mViewHolder.uploaded_video_pic.setImageResource(R.drawable.ripai_defult_list_img);
        }

        // The listener is set again on every bind so a recycled row deletes the item now at its
        // position, not the one it showed first.
        mViewHolder.edit_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteUploadVideo(uploaded.get(position).getId(), uploaded.get(position).getClassid(), position);
            }
        });

        return convertView;
    }

    private void deleteUploadVideo(String id, String classid, final int position) {
        // The item is captured before the request, so on success the removal is by object, not
        // index, and still targets the clicked video if the list shifted in the meantime.
        final BigVideo video = uploaded.get(position);
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_deleteuploadsuccess);
        params.addBodyParameter("id", id);
        params.addBodyParameter("classid", classid);
        params.addBodyParameter("appkey", AppConstant.CHECK_KEY_4);
        Log.i("TAG", "id:" + id + "\nclassid:" + classid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response.trim());
                    String info = object.getString("info");
                    String code = object.getString("code");
                    // Only code "1" removes the item; any other code leaves the list as it is but
                    // still shows the server's info text.
                    if (code.equals("1")) {
                        // remove takes out the first element equal to the captured video, and the
                        // redraw then shortens the list by one row.
                        uploaded.remove(video);
                        notifyDataSetChanged();
                    }
                    ToastUtils2.showToast(mContext, info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Holds the four child views found once per inflated row.
     */
    public class ViewHolder {
        ImageView uploaded_video_pic;
        TextView uploaded_video_title;
        TextView uploaded_video_info;
        ImageView edit_video;
    }

}
