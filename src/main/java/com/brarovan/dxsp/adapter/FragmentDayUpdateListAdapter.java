/*
 * Shows daily-updated videos from an ArrayList of BigVideo, one item_fragment_update row per
 * entry, with a rounded cover image, a title and a description. getView reuses rows through a
 * ViewHolder kept in the row tag, and setDataChanged replaces the list and triggers a redraw.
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
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import java.util.ArrayList;

/**
 * 天天更新适配器
 *
 */
public class FragmentDayUpdateListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BigVideo> newVideolist;//存储数据的集合
	private Context context;

	public FragmentDayUpdateListAdapter(Context context,ArrayList<BigVideo> newVideolist) {

		this.context = context;
		this.newVideolist = newVideolist;
		inflater = LayoutInflater.from(context);
	}

	public void setDataChanged(ArrayList<BigVideo> newVideolist) {

		// The adapter keeps the passed list itself, so later edits by the caller appear after the
		// next notify.
		this.newVideolist = newVideolist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return newVideolist.size();
	}

	@Override
	public Object getItem(int position) {
		return newVideolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflation, view lookup and AutoUtils sizing happen only for new rows; reused rows get
		// their ViewHolder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fragment_update, null);
			holder = new ViewHolder();
			holder.dayupdate_item_img = (XCRoundRectImageView) convertView.findViewById(R.id.dayupdate_item_img);
			holder.dayupdate_item_title = (TextView) convertView.findViewById(R.id.dayupdate_item_title);
			holder.dayupdate_item_type = (TextView) convertView.findViewById(R.id.dayupdate_item_type);
			convertView.setTag(holder);
			
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取到每个item所实例
		BigVideo video_item = newVideolist.get(position);

		String imgurl1 = video_item.getTitlepic(); //图片地址
		// An empty cover URL cancels any Picasso load still aimed at this reused image view, so an
		// older cover cannot land after the default image is set. Otherwise Picasso loads the URL,
		// using the same default image as placeholder and on error. Both branches set the same
		// title and description text.
		if(imgurl1.equals("")){
            holder.dayupdate_item_title.setText(video_item.getTitle());
            holder.dayupdate_item_type.setText(video_item.getMoviesay());
            Picasso.with(context).cancelRequest(holder.dayupdate_item_img);
            holder.dayupdate_item_img.setImageResource(R.drawable.ripai_defult_list_img);
        }else{
            if(!imgurl1.equals("")){

                holder.dayupdate_item_title.setText(video_item.getTitle());
                holder.dayupdate_item_type.setText(video_item.getMoviesay());

                Picasso.with(context).load(imgurl1).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(holder.dayupdate_item_img);
            }
        }

		return convertView;
	}

	/** ViewHolder持有引用 */
	private static class ViewHolder {

		/**
		 * Receives either the default drawable or the Picasso result for this row.
		 */
		XCRoundRectImageView dayupdate_item_img;
		TextView dayupdate_item_title;
		TextView dayupdate_item_type;
	}
}
