/*
 * Binds pending-review videos to rows with a title, a description, a fixed checking icon and a
 * delete button that is shown while DaXiangUploadedFragment.ischeck is set. Delete posts the
 * item's id and classid with an app key to the server's delete endpoint through the xUtils HTTP
 * client. The row is removed only when the JSON reply's code is "1", and the reply's info text is
 * shown as a toast whenever the reply parses. Network errors, cancellations and unparseable
 * replies leave the list unchanged and show no toast.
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

import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.fragment.DaXiangUploadedFragment;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 待审核
 */

public class DaXiangUploadedAdapter extends BaseAdapter {
    private Context mContext;
    private List<BigVideo> uploaded;
    private LayoutInflater inflater;
    public DaXiangUploadedAdapter(Context mContext, List<BigVideo> uploaded) {
        this.mContext = mContext;
        this.uploaded = uploaded;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list and context, then asks the list to rebind every visible row.
     */
    public void dataChange(Context context, List<BigVideo> uploaded){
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
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder need not be final because the click listener does not touch it.
        ViewHolder finalHolder;
        if (convertView==null){
            finalHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_uploaded_video,null);
            finalHolder.uploaded_video_pic= (ImageView) convertView.findViewById(R.id.uploaded_video_pic);
            finalHolder.uploaded_video_title= (TextView) convertView.findViewById(R.id.uploaded_video_title);
            finalHolder.uploaded_video_info= (TextView) convertView.findViewById(R.id.uploaded_video_info);
            finalHolder.edit_video= (ImageView) convertView.findViewById(R.id.edit_video);
            convertView.setTag(finalHolder);
            AutoUtils.autoSize(convertView);
        }else{
            finalHolder= (ViewHolder) convertView.getTag();
        }
        // The fragment's static flag is read on each bind, so the delete button shows or hides
        // only on the next redraw.
        if (DaXiangUploadedFragment.ischeck){
            finalHolder.edit_video.setVisibility(View.VISIBLE);
        }else{
            finalHolder.edit_video.setVisibility(View.GONE);
        }
        finalHolder.uploaded_video_title.setText(uploaded.get(position).getTitle());
        finalHolder.uploaded_video_info.setText(uploaded.get(position).getMoviesay());
        // Every row shows the same checking icon.
        finalHolder.uploaded_video_pic.setImageResource(R.drawable.ischecking);
        // The id and classid are read from the item at this row's position when the click happens,
        // not when the row was bound.
        finalHolder.edit_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteUploadVideo(uploaded.get(position).getId(),uploaded.get(position).getClassid(),position);
            }
        });
        return convertView;
    }
    public class ViewHolder{
        ImageView uploaded_video_pic;
        TextView uploaded_video_title;
        TextView uploaded_video_info;
        ImageView edit_video;
    }

    /**
     * 删除上传的视频，必须传具体参数id。classid
     */
    private void deleteUploadVideo(final String id, String classid, final int position) {
        // The endpoint is the base URL joined with the delete method path, and the values go as
        // form body parameters.
        RequestParams params=new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_deleteuploadsuccess);
        // The object is captured now so the success handler removes this very item, even if an
        // earlier reply has already shifted the list by the time this one arrives.
        final BigVideo item=uploaded.get(position);
        params.addBodyParameter("id",id);
        params.addBodyParameter("classid",classid);
        params.addBodyParameter("appkey", AppConstant.CHECK_KEY_4);
        Log.i("TAG", "id:"+id+"\nclassid:"+classid );
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "待审核信息删除：" + result.toString());
                try {
                    // The reply is trimmed before parsing. A missing "info" or "code" key throws
                    // JSONException, which skips both the removal and the toast.
                    JSONObject obj=new JSONObject(result.trim());
                    String info=obj.getString("info");
                    // The code is compared as a string, so only the exact text "1" counts as
                    // success.
                    if (obj.getString("code").equals("1")){
                        // The row was captured when the delete was clicked.
                        uploaded.remove(item);
                        notifyDataSetChanged();
                    }
                    // The server's info text is shown whether or not the delete succeeded.
                    ToastUtils2.showToast(mContext,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network and server errors are not reported, and the row stays in the list.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
