/*
 * Shows the newest videos from an ArrayList of BigVideo as item_fragment_zuixin rows, each with a
 * cover, a title and a description. Cover images load through Glide with center cropping and full
 * disk caching, and rows are reused through a ViewHolder kept in the row tag. setDataChanged swaps
 * in a new list and triggers a redraw.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import java.util.ArrayList;

public class FragmentLatestNewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BigVideo> latestnewvideolist;//存储数据的集合
	private Context context;

	private String result_intro;
	private String mp4Url;
	
	private ArrayList<String> latestnewclassidlist;
	private ArrayList<String> latestnewidlist;

	public FragmentLatestNewsAdapter(Context context,ArrayList<BigVideo> latestnewvideolist) {
		this.context = context;
		this.latestnewvideolist = latestnewvideolist;
		inflater = LayoutInflater.from(context);
	}

	public void setDataChanged(ArrayList<BigVideo> latestnewvideolist) {
		// Keeps the caller's list object itself; nothing is copied.
		this.latestnewvideolist = latestnewvideolist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return latestnewvideolist.size();
	}

	@Override
	public Object getItem(int position) {
		return latestnewvideolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// New rows are inflated, looked up once and auto-sized; reused rows take their ViewHolder
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fragment_zuixin, null);
			holder = new ViewHolder();
			holder.fragment_zuixin_img = (XCRoundRectImageView) convertView.findViewById(R.id.fragment_zuixin_img);
			holder.fragment_zuixin_title = (TextView) convertView.findViewById(R.id.fragment_zuixin_title);
			holder.fragment_zuixin_tvdetail1 = (TextView) convertView.findViewById(R.id.fragment_zuixin_tvdetail1);
			convertView.setTag(holder);
			
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//获取到每个item所实例
        BigVideo video_item = latestnewvideolist.get(position);

        String imgurl1 = video_item.getTitlepic(); //图片地址
        // With an empty cover URL, Glide.clear drops any load still targeting this reused view, so
        // it cannot overwrite the default image set next.
        if(imgurl1.equals("")){
            Glide.clear(holder.fragment_zuixin_img);
            holder.fragment_zuixin_img.setImageResource(R.drawable.ripai_defult_list_img);
            holder.fragment_zuixin_title.setText(video_item.getTitle());
            holder.fragment_zuixin_tvdetail1.setText(video_item.getMoviesay());
        }else{
            if(!imgurl1.equals("")){

                holder.fragment_zuixin_title.setText(video_item.getTitle());
                holder.fragment_zuixin_tvdetail1.setText(video_item.getMoviesay());

                // DiskCacheStrategy.ALL keeps both the downloaded file and the center-cropped
                // result on disk; the default list image covers both loading and failure.
                Glide.with(context).load(imgurl1).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(holder.fragment_zuixin_img);

            }
        }

		return convertView;
	}

	private class ViewHolder {
		
		/**
		 * Typed as ImageView though the layout supplies an XCRoundRectImageView; Glide and
		 * setImageResource need only the ImageView type.
		 */
		ImageView fragment_zuixin_img;
		TextView fragment_zuixin_title;
		TextView fragment_zuixin_tvdetail1;
	}
}
