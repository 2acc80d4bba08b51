/*
 * Shows each Channelbean as a title with a checkbox in a ListView-style BaseAdapter. Checking or
 * unchecking writes straight into the Channelbean held in the list, so the caller reads the
 * choices back from the list it passed in. setDataChanged swaps the list and redraws every row
 * from the beans' ischeck values.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.Channelbean;

import java.util.ArrayList;

public class ChooseTypeVideoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller by reference and must be non-null, since getCount calls size on it.
     */
    private ArrayList<Channelbean> channelbeen;
    private String[] img_text;

    public ChooseTypeVideoAdapter(Context context, ArrayList<Channelbean> channelbeen) {
        this.mContext = context;
        this.channelbeen = channelbeen;
    }

    /**
     * Replaces the reference rather than copying contents; later checkbox changes go into the new
     * list's beans.
     */
    public void setDataChanged(ArrayList<Channelbean> channelbeen) {
        this.channelbeen = channelbeen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelbeen.size();
    }

    @Override
    public Object getItem(int position) {
        return channelbeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only new rows are inflated and scaled by AutoUtils. Reused rows get their holder back
        // from the tag and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_type, parent, false);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.cb = (CheckBox) convertView.findViewById(R.id.tv_item_ck);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Channelbean channelbean = channelbeen.get(position);
        // The earlier bind's listener is removed first, so showing this item's state can't write
        // it into the item a reused view showed before.
        holder.cb.setOnCheckedChangeListener(null);
        holder.cb.setChecked(channelbean.ischeck());
        // The button drawable follows ischeck, video_check when true and video_uncheck when false,
        // matching what the listener sets on a click.
        holder.cb.setButtonDrawable(channelbean.ischeck() ? R.drawable.video_check : R.drawable.video_uncheck);
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking keeps the checkbox shown. The choice is stored in channelbean.
                channelbean.setIscheck(isChecked);
                if (isChecked){
                    holder.cb.setVisibility(View.VISIBLE);
                    holder.cb.setButtonDrawable(R.drawable.video_check);
                }else {
                    holder.cb.setVisibility(View.VISIBLE);
                    holder.cb.setButtonDrawable(R.drawable.video_uncheck);
                }
            }
        });

        // The title is set on every bind, so a reused row never shows the earlier item's name.
        holder.tv.setText(channelbean.getClassname());
        return convertView;
    }
    /**
     * Caches the title and checkbox of one row view. The listener captures it to restyle the
     * checkbox on click.
     */
    public class ViewHolder {
        TextView tv;
        CheckBox cb;
    }
}
