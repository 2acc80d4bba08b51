/*
 * Binds downloaded items to rows showing a thumbnail, a label and a selection checkbox. The ids of
 * chosen items are kept in the static map intention, and each change posts that map on the default
 * EventBus so subscribers see the current selection. Checkbox visibility and select-all follow the
 * static flags ischeck and all_ischeck of DaXiangDownloadedFragment, which are read on every bind,
 * so rows only reflect a flag change after the list is redrawn, for example through dataChange.
 * Because the map is static, its entries are shared by all instances and stay until removed.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.download.util.AbFileDownloader;
import com.brarovan.dxsp.fragment.DaXiangDownloadedFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class DaXiangDownloadedAdapter extends BaseAdapter {
    private Context mContext;
    private List<DownloadedInfo> downloaded;
    private LayoutInflater inflater;
    public DaXiangDownloadedAdapter(Context mContext, List<DownloadedInfo> downloaded) {
        this.mContext = mContext;
        this.downloaded = downloaded;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list and context, then asks the list to rebind every visible row; the selection
     * map is not touched, so ids chosen earlier stay selected if they appear in the new list.
     */
    public void dataChange(Context context, List<DownloadedInfo> downloaded){
        this.mContext = context;
        this.downloaded = downloaded;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return downloaded.size();
    }

    @Override
    public Object getItem(int position) {
        return downloaded.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    public HashMap<String, AbFileDownloader> mFileDownloaders = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        // A new row is inflated once and its child views are cached in a ViewHolder tag; recycled
        // rows reuse that holder, so the findViewById lookups run only on first creation.
        if (convertView==null){
            finalHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_downed_video,null);
            finalHolder.downed_video_pic= (ImageView) convertView.findViewById(R.id.downed_video_pic);
            finalHolder.downed_video_title= (TextView) convertView.findViewById(R.id.downed_video_title);
            finalHolder.downed_video_info= (TextView) convertView.findViewById(R.id.downed_video_info);
            finalHolder.downed_video_ischeck= (CheckBox) convertView.findViewById(R.id.downed_video_ischeck);
            convertView.setTag(finalHolder);
            AutoUtils.autoSize(convertView);
        }else{
            finalHolder= (ViewHolder) convertView.getTag();
        }

        // The fragment's static flag is read on each bind, so the checkbox appears or hides only
        // on the next redraw.
        if (DaXiangDownloadedFragment.ischeck){
            finalHolder.downed_video_ischeck.setVisibility(View.VISIBLE);
        }else{
            finalHolder.downed_video_ischeck.setVisibility(View.GONE);
        }

        // Runs on every row bind, so in select-all mode the whole list is added each time; repeated
        // puts of the same id leave the map unchanged.
        if (DaXiangDownloadedFragment.all_ischeck){//全部选中
            finalHolder.downed_video_ischeck.setButtonDrawable(R.drawable.video_check);
            for (int i = 0; i < downloaded.size(); i++) {
                intention.put(downloaded.get(i).getId(), downloaded.get(i).getId());
                EventBus.getDefault().post(intention);
            }
        }else{
            // Keeps the rows the user checked; the row shows whether its own id is selected.
            finalHolder.downed_video_ischeck.setButtonDrawable(intention.containsKey(downloaded.get(position).getId()) ? R.drawable.video_check : R.drawable.video_uncheck);
            EventBus.getDefault().post(intention);
        }

        // The listener is replaced on each bind and captures this bind's position and holder, so
        // it always acts on the row's current item. Checking stores the id as both key and value,
        // unchecking removes it, and both cases post the whole map.
        finalHolder.downed_video_ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    finalHolder.downed_video_ischeck.setChecked(true);
                    finalHolder.downed_video_ischeck.setButtonDrawable(R.drawable.video_check);
                    intention.put(downloaded.get(position).getId(),downloaded.get(position).getId());
                } else {
                    finalHolder.downed_video_ischeck.setChecked(false);
                    finalHolder.downed_video_ischeck.setButtonDrawable(R.drawable.video_uncheck);
                    intention.remove(Integer.valueOf(downloaded.get(position).getId()));
                }
                Log.i("TAG", "选中打印：" + isChecked);
                EventBus.getDefault().post(intention);
            }
        });
        // Set after the listener, so a recycled row shows and acts on its current item's selection.
        finalHolder.downed_video_ischeck.setChecked(intention.containsKey(downloaded.get(position).getId()));
        // The label comes from the item at this position.
        finalHolder.downed_video_title.setText(downloaded.get(position).getLabel());

        //加載圖片
        if (downloaded.get(position).getIcon()!=null && !downloaded.get(position).getIcon().equals("")){
            Picasso.with(mContext).load(downloaded.get(position).getIcon())
                    .placeholder(R.drawable.ripai_defult_list_img)
                    .error(R.drawable.ripai_defult_list_img).into(finalHolder.downed_video_pic);
        }else{
            finalHolder.downed_video_pic.setImageResource(R.drawable.ripai_defult_list_img);
        }

        return convertView;
    }
    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    public class ViewHolder{
        ImageView downed_video_pic;
        TextView downed_video_title;
        TextView downed_video_info;
        CheckBox downed_video_ischeck;
    }


//选中的视频id
    private boolean ischeck=false;
    /**
     * Each selected id is stored as both key and value, so only key membership matters. Being
     * static, the map survives dataChange and new adapter instances.
     */
    public static HashMap<Integer, Integer> intention = new HashMap<Integer, Integer>();

}
