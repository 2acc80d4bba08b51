/*
 * Shows a list of watched videos, recycling rows through a ViewHolder and loading each cover with
 * Picasso. Mode 2 shows a checkbox on each row, and mode 1 hides it. Checked video ids are kept in
 * the static intention map. The whole map is posted to EventBus on every toggle, so a subscriber
 * can always read the full current selection. dataChange swaps the list and the mode together and
 * then redraws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.Videos;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryListAdapter extends BaseAdapter{

	/** 设置 标志被选中 Item 的id  作用： 传回全标识符 用来上传id下标 删除 */
	public static HashMap<Integer, Integer> intention = new HashMap<Integer, Integer>();

	private final String Tag = "history";
	Context context;

	ArrayList<Videos> video_list;
	LayoutInflater inflater;
	int index;// 标记下标 1 隐藏单选框 2 显示单选框
	boolean ischeck = false;

	/**
	 * video_list must not be null, because getCount calls size on it straight away.
	 */
	public HistoryListAdapter(Context context, ArrayList<Videos> video_list, int index) {
		this.context = context;
		this.video_list = video_list;
		this.index = index;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 点击编辑切换list数据源 data
	 */
	public void dataChange(ArrayList<Videos> video_list, int index) {
		this.video_list = video_list;
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return video_list.size();
	}

	@Override
	public Object getItem(int position) {
		return video_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Videos videos = video_list.get(position);
		// The views are looked up and autoSize is applied only when a row is first inflated. The
		// holder is stored in the tag so that recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_listitem_layout, null);
			holder.videos_iv = (ImageView) convertView.findViewById(R.id.history_listitem_image);
			holder.videos_tv = (TextView) convertView.findViewById(R.id.history_listitem_textview);
			holder.videos_cb = (CheckBox) convertView.findViewById(R.id.history_listitem_checkbox);
			holder.mrl = (RelativeLayout) convertView.findViewById(R.id.rl_playhistoryitem);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 没有缩略图的 显示默认图
		 */
		String image_cover = videos.getImage_cover();
		// image_cover must not be null or equals throws. The pending request is cancelled so that
		// a recycled row cannot later receive the previous item's cover.
		if (image_cover.equals("")) {
			Picasso.with(context).cancelRequest(holder.videos_iv);
			holder.videos_iv.setImageResource(R.drawable.ripai_defult_list_img);
		} else if (!image_cover.equals("")) {
			// 缩略图
			Picasso.with(context).load(image_cover).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(holder.videos_iv);
		}

		// With an index other than 1 or 2, the checkbox keeps whatever visibility the recycled row
		// last had.
		if (index == 1) {
			holder.videos_cb.setVisibility(View.GONE);
		} else if (index == 2) {
			holder.videos_cb.setVisibility(View.VISIBLE);
			// 选中状态
			holder.videos_cb.setOnCheckedChangeListener(null);
			boolean checked = videos.isVideo_edit() || intention.containsKey(videos.getId());
			holder.videos_cb.setChecked(checked);
			if (checked) {
				holder.videos_cb.setBackgroundResource(R.drawable.video_check);
			} else {
				holder.videos_cb.setBackgroundResource(R.drawable.video_uncheck);
			}
		}
		final ViewHolder finalHolder = holder;
		// A new listener is attached on every bind, capturing this position. In mode 1 it sits on
		// a hidden box.
		holder.videos_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// 选中
					finalHolder.videos_cb.setChecked(true);
					finalHolder.videos_cb.setBackgroundResource(R.drawable.video_check);
					// CompoundButton dispatches only real state changes, so the setChecked(true)
					// above does not recurse. The id is looked up again by position when the box
					// is clicked.
					intention.put(video_list.get(position).getId(), video_list.get(position).getId());
				} else {
					finalHolder.videos_cb.setChecked(false);
					// 没被选中
					finalHolder.videos_cb.setBackgroundResource(R.drawable.video_uncheck);
					intention.remove(video_list.get(position).getId());
				}

				Log.i("TAG", "选中打印：" + isChecked);
				// The whole map is passed to EventBus.getDefault().post on every toggle, not just the id that
				// changed.
				EventBus.getDefault().post(intention);// 点击每个条目单选框 发送

			}
		});

		holder.videos_tv.setText(videos.getName());

		return convertView;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no lookups.
	 */
	class ViewHolder {
		ImageView videos_iv;
		TextView videos_tv;
		CheckBox videos_cb;
		RelativeLayout mrl;
	}
}
