/*
 * Lists SortModel items by name with a round thumbnail, and shows a letter header above the first
 * row of each letter group. Rows are recycled through convertView with a ViewHolder. The header
 * decision pairs getSectionForPosition, which takes the first character of a row's sort letters,
 * with getPositionForSection, which scans for the first row whose uppercased first character
 * matches. This only groups correctly when rows with the same letter are adjacent.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.sidebarView.SortModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the data and redraws; the list must be non-null because its size is logged right
	 * after.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
		Log.i("TAG","集合的长度--->list size"+list.size());
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_city_name);
			viewHolder.iv_item_union=(CircleImageView)view.findViewById(R.id.iv_item_union);
			view.setTag(viewHolder);
			// The holder is tagged before this lookup, but the tag holds the same object, so
			// tvLetter is still set for later reuse.
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catagory);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// Example with sort letters "A","A","B": position 0 has section 65, whose first row is
			// 0, so the header shows. Position 1 also maps to 0, so it is hidden. Position 2 maps
			// to 2, so it shows "B".
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.list.get(position).getName());
		// An empty picture shows the default thumbnail; otherwise Picasso loads the URL with that
		// same default as placeholder and error image.
		if (list.get(position).getTitlePic().equals("")){
			viewHolder.iv_item_union.setImageResource(R.drawable.university_union_defult_pic);
		} else {
			Picasso.with(mContext)
					.load(list.get(position).getTitlePic())
					.placeholder(R.drawable.university_union_defult_pic)
					.error(R.drawable.university_union_defult_pic)
					.into(viewHolder.iv_item_union);
		}
		return view;

	}



	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CircleImageView iv_item_union;
	}


	/**
	 * Returns the character code of the first sort letter as the section number, e.g. 'B' gives
	 * 66.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan from the top, so each call costs up to getCount() steps. It returns -1 when no
	 * row's uppercased first letter equals the section.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied; only the position and section mapping is implemented.
		return null;
	}
}
