/*
 * Feeds a ListView home screen with four row layouts picked by position: row 0 is a slide pager
 * with channel shortcuts, row 1 is a four-tile recommendation block with two text links, row 2 is
 * a single ad image, and every later row is a four-tile channel block. For a new row, getView
 * inflates the layout and fills a view holder; for a recycled row it reads the holder back from
 * the tag. It then binds the matching data source and sets click listeners that start detail
 * activities with the video's classid and id. The row count comes from video_list, while the
 * slide, recommendation, link and ad lists are separate constructor inputs. The tile slot arrays
 * are adapter fields rebuilt inside getView and read by the binding steps and getImage.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.AdvertisementData;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.fragment.RecommendFragment;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MoreShortVideoContentActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import java.util.ArrayList;

public class FragmentMainListAdapter extends BaseAdapter{
	private final String TAG = "fragmentmain";
	/**
	 * Must equal the number of distinct values getItemViewType returns (0 to 3), because ListView
	 * keeps one recycle pool per type and needs every type below this count.
	 */
	private final int VIEW_TYPE = 4;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private final int TYPE_3 = 2;
	private final int TYPE_4 = 3;
	private LayoutInflater inflater;
	/**
	 * The outer list sets the row count, and each inner list is the video set for its row, though
	 * only rows from position 3 on read their inner list.
	 */
	private ArrayList<ArrayList<BigVideo>> video_list;
	private ArrayList<BigVideo> list_Slide;
	private ArrayList<BigVideo> list_Recommend;
	private ArrayList<BigVideo> list_Recommend_word;
	
	private ArrayList<AdvertisementData> ad_pic_list;
	private Context context;
	/**
	 * Clickable containers of the four recommendation tiles, index-aligned with imageviews2,
	 * titleviews2 and detailviews2 so tile i uses index i in all four arrays.
	 */
	private LinearLayout[] item;
	/**
	 * The fragment does the header row's setup through initFirstpage and initChannel, which get
	 * the pager, dots and channel shortcut views.
	 */
	private RecommendFragment fragmentMainActivity;
	/**
	 * The six indicator dots handed to the fragment with the pager. The list is built once, from
	 * the first header row inflated, and later header inflations pass these same dot views.
	 */
	private ArrayList<View> dto_views;
	/**
	 * Only index 1 is read, as the ad banner's link. With fewer than two entries a tap does nothing.
	 */
	private ArrayList<String> onlineputh_list;
	/**
	 * Keeps references to the caller's lists without copying them, and getView reads them on every
	 * bind, so caller changes show the next time a row is drawn.
	 */
	public FragmentMainListAdapter(Context context,RecommendFragment fragmentMainActivity,ArrayList<ArrayList<BigVideo>> video_list,
			ArrayList<BigVideo> list_Recommend , ArrayList<BigVideo> list_Recommend_word,ArrayList<BigVideo> list_Slide,
			ArrayList<AdvertisementData> ad_pic_list,ArrayList<String> onlineputh_list) {
		this.video_list = video_list;
		this.onlineputh_list = onlineputh_list;
		this.list_Slide = list_Slide;
		this.list_Recommend = list_Recommend;
		this.list_Recommend_word = list_Recommend_word;
		this.ad_pic_list = ad_pic_list;
		this.fragmentMainActivity = fragmentMainActivity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Layout depends only on position, never on data: 0 gives TYPE_1, 1 gives TYPE_2, 2 gives
		// TYPE_3, and any later position, such as 3 or 9, gives TYPE_4.
		int type = TYPE_1;
		if (position == 0) {
			type = TYPE_1;
		} else if (position == 1) {
			type = TYPE_2;
		} else if (position == 2) {
			type = TYPE_3;
		} else {
			type = TYPE_4;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	
	@Override
	public int getCount() {
		// The header, recommendation and ad rows take their content from other lists but still
		// count against video_list. A size of 2 shows the header and the recommendation block but
		// no ad row.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Fetched for every type but read only in the TYPE_4 branch, where it is passed to
		// getImage.
		final ArrayList<BigVideo> list = video_list.get(position);//每个实体所对应的list
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		// A recycled convertView always comes from the same type's pool, so the casts of getTag()
		// in the else branch match the holder class stored here.
		if (null == convertView) {
			switch (type) {
			case TYPE_1:
				ViewHolder1 holder1;
				holder1 = new ViewHolder1();
				convertView = inflater.inflate(R.layout.fragment_main_1, null);
				holder1.viewpager = (ViewPager) convertView.findViewById(R.id.main_item_viewpager);
				holder1.d_view1 = convertView.findViewById(R.id.v_dot0);
				holder1.d_view2 = convertView.findViewById(R.id.v_dot1);
				holder1.d_view3 = convertView.findViewById(R.id.v_dot2);
				holder1.d_view4 = convertView.findViewById(R.id.v_dot3);
				holder1.d_view5 = convertView.findViewById(R.id.v_dot4);
				holder1.d_view6 = convertView.findViewById(R.id.v_dot5);
				holder1.mMainTitle = (TextView) convertView.findViewById(R.id.mainhot_title);
				holder1.mll = (LinearLayout) convertView.findViewById(R.id.maintitlebg);
				holder1.vp_vyinxiang = (LinearLayout) convertView.findViewById(R.id.vp_vyinxiang);
				holder1.vp_vfilm = (LinearLayout) convertView.findViewById(R.id.vp_vfilm);
				holder1.vp_zhuanti = (LinearLayout) convertView.findViewById(R.id.vp_zhuanti);
				holder1.vp_paihang = (LinearLayout) convertView.findViewById(R.id.vp_paihang);
				holder1.vp_gaoxiao = (LinearLayout) convertView.findViewById(R.id.vp_gaoxiao);
				
				// Set only on the first header inflation, so the dot list always refers to that
				// first row's views.
				if(dto_views==null){
					dto_views = new ArrayList<View>();
					dto_views.add(holder1.d_view1);
					dto_views.add(holder1.d_view2);
					dto_views.add(holder1.d_view3);
					dto_views.add(holder1.d_view4);
					dto_views.add(holder1.d_view5);
					dto_views.add(holder1.d_view6);
				}
				
				// The header is set up only at inflation time, and a recycled header row is not
				// rebound. When non-null, list_Slide needs at least one entry, since index 0
				// supplies the initial title.
				if (list_Slide!=null) {
						holder1.mMainTitle.setText(list_Slide.get(0).getTitle());
						fragmentMainActivity.initFirstpage(holder1.mMainTitle,holder1.viewpager,dto_views,list_Slide);
						fragmentMainActivity.initChannel(holder1.vp_vyinxiang, holder1.vp_vfilm, holder1.vp_zhuanti, holder1.vp_paihang, holder1.vp_gaoxiao);
				}
				break;

			case TYPE_2:
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.fragment_main_2, null);
				holder2.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
				holder2.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
				holder2.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
				holder2.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
		        holder2.tvTitle1 = (TextView)convertView.findViewById(R.id.tvTitle1);
		        holder2.tvTitle2 = (TextView)convertView.findViewById(R.id.tvTitle2);
		        holder2.tvTitle3 = (TextView)convertView.findViewById(R.id.tvTitle3);
		        holder2.tvTitle4 = (TextView)convertView.findViewById(R.id.tvTitle4);
		        holder2.tvDetail1 = (TextView)convertView.findViewById(R.id.tvDetail1);
		        holder2.tvDetail2 = (TextView)convertView.findViewById(R.id.tvDetail2);
		        holder2.tvDetail3 = (TextView)convertView.findViewById(R.id.tvDetail3);
		        holder2.tvDetail4 = (TextView)convertView.findViewById(R.id.tvDetail4);
		        holder2.item1 = (AutoLinearLayout) convertView.findViewById(R.id.item1);
		        holder2.item2 = (AutoLinearLayout) convertView.findViewById(R.id.item2);;
		        holder2.item3 = (AutoLinearLayout) convertView.findViewById(R.id.item3);;
		        holder2.item4 = (AutoLinearLayout) convertView.findViewById(R.id.item4);;
		        holder2.main_pager_commone = (LinearLayout)convertView.findViewById(R.id.main_pager_commone);
		        holder2.main_pager_commtwo = (LinearLayout)convertView.findViewById(R.id.main_pager_commtwo);
		        
		        holder2.main_pager_commone_text=  (TextView)convertView.findViewById(R.id.main_pager_commone_text);
		        holder2.main_pager_commtwo_text=  (TextView)convertView.findViewById(R.id.main_pager_commtwo_text);
		        // Groups the four tiles by index for the bind loop below. These fields are
		        // assigned only when a recommendation row is inflated, and binding reads the
		        // fields, not the holder.
		        imageviews2 = new ImageView[]{holder2.iv1,holder2.iv2,holder2.iv3,holder2.iv4};
		        titleviews2 = new TextView[]{holder2.tvTitle1,holder2.tvTitle2,holder2.tvTitle3,holder2.tvTitle4};
		        detailviews2 = new TextView[]{holder2.tvDetail1,holder2.tvDetail2,holder2.tvDetail3,holder2.tvDetail4};
		        item = new LinearLayout[]{holder2.item1,holder2.item2,holder2.item3,holder2.item4};
		        convertView.setTag(holder2);
				break;

			case TYPE_3:
				holder3 = new ViewHolder3();
				convertView = inflater.inflate(R.layout.fragment_main_3, null);
				holder3.ivGG = (ImageView) convertView.findViewById(R.id.ivGG);
				convertView.setTag(holder3);
				break;

			default:  //TYPE_4
				holder4 = new ViewHolder4();
				convertView = inflater.inflate(R.layout.fragment_main_5, null);
				holder4.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		        holder4.iv1 = (XCRoundRectImageView) convertView.findViewById(R.id.iv1);
		        holder4.iv2 = (XCRoundRectImageView) convertView.findViewById(R.id.iv2);
		        holder4.iv3 = (XCRoundRectImageView) convertView.findViewById(R.id.iv3);
		        holder4.iv4 = (XCRoundRectImageView) convertView.findViewById(R.id.iv4);
		        holder4.channel_underline = (ImageView) convertView.findViewById(R.id.channel_underline);
		        holder4.tvTitle1 = (TextView)convertView.findViewById(R.id.tvTitle1);
		        holder4.tvTitle2 = (TextView)convertView.findViewById(R.id.tvTitle2);
		        holder4.tvTitle3 = (TextView)convertView.findViewById(R.id.tvTitle3);
		        holder4.tvTitle4 = (TextView)convertView.findViewById(R.id.tvTitle4);
		        holder4.tvDetail1 = (TextView)convertView.findViewById(R.id.tvDetail1);
		        holder4.tvDetail2 = (TextView)convertView.findViewById(R.id.tvDetail2);
		        holder4.tvDetail3 = (TextView)convertView.findViewById(R.id.tvDetail3);
		        holder4.tvDetail4 = (TextView)convertView.findViewById(R.id.tvDetail4);
		        
		        
		        holder4.comment_item1 = (AutoLinearLayout) convertView.findViewById(R.id.comment_item1);
		        holder4.comment_item2 = (AutoLinearLayout) convertView.findViewById(R.id.comment_item2);
		        holder4.comment_item3 = (AutoLinearLayout) convertView.findViewById(R.id.comment_item3);
		        holder4.comment_item4 = (AutoLinearLayout) convertView.findViewById(R.id.comment_item4);
		        holder4.item_loanmore = (LinearLayout)convertView.findViewById(R.id.item_loanmore);
		        convertView.setTag(holder4);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			default:  //TYPE_4
				holder4 = (ViewHolder4) convertView.getTag();
				break;
			}
		}
		
		//设置数据
		switch (type) {
		case TYPE_1:

			break;

		case TYPE_2:
			if(list_Recommend.equals("") &&list_Recommend==null){
				
			}else{
				
				// Reads indexes 0 and 1 of list_Recommend_word and indexes 0 to 3 of
				// list_Recommend directly, so those lists need at least two and four entries.
				holder2.main_pager_commone_text.setText(list_Recommend_word.get(0).getTitle());
				holder2.main_pager_commtwo_text.setText(list_Recommend_word.get(1).getTitle());
				// Null or empty titles and subtitles are set to "" rather than skipped, so a
				// reused tile never keeps text from earlier data.
				for (int i = 0; i < titleviews2.length; i++) {
					if(list_Recommend.get(i).getTitle()!=null && !list_Recommend.get(i).getTitle().equals("")){
						titleviews2[i].setText(list_Recommend.get(i).getTitle());
					}else{
						titleviews2[i].setText("");
					}
					if(list_Recommend.get(i).getFtitle()!=null && !list_Recommend.get(i).getFtitle().equals("")){
						detailviews2[i].setText(list_Recommend.get(i).getFtitle());
					}else{
						detailviews2[i].setText("");
					}
					String path = list_Recommend.get(i).getTitlepic();
		        	if(path!=null && !path.equals("")){
		        		if(!path.equals("")){
			        		// Loads with centre crop and full disk caching, and the same default
			        		// drawable serves as placeholder and error image; a missing path sets
			        		// that drawable directly.
			        		Glide.with(context).load(path).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
			        		.placeholder(R.drawable.tuijian_defult_list_img).error(R.drawable.tuijian_defult_list_img).into(imageviews2[i]);
			        	}
		        	}else{
		        		imageviews2[i].setImageResource(R.drawable.tuijian_defult_list_img);
		        	}
		        	// Copies the loop index into a final local for the listener, which reads
		        	// list_Recommend when the tile is tapped, not when it is bound.
		        	final int j = i;
		        	item[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent();
							intent2.putExtra("classid",list_Recommend.get(j).getClassid());
							intent2.putExtra("id", list_Recommend.get(j).getId());
							intent2.putExtra("title", list_Recommend.get(j).getTitle());
							intent2.putExtra("titlepic", list_Recommend.get(j).getTitlepic());
							// An ismember value of "1" opens the short video details screen and
							// any other value opens the film details screen. The value must be
							// non-null because equals is called on it.
							if (list_Recommend.get(j).getIsmember().equals("1")) {
								intent2.setClass(context,ShortVideoPlayDetailsActivity.class);
							}else{
								intent2.setClass(context,FilmPlayDetailsActivity.class);
							}
							context.startActivity(intent2);
						}
					});
				}
				holder2.main_pager_commone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// setClass below replaces the class given here, so the ismember check
						// alone picks the target screen.
						Intent intent2 = new Intent(context,FilmPlayDetailsActivity.class);
						intent2.putExtra("classid", list_Recommend_word.get(0).getClassid());
						intent2.putExtra("id", list_Recommend_word.get(0).getId());
						intent2.putExtra("title",list_Recommend_word.get(0).getTitle());
						intent2.putExtra("titlepic",list_Recommend_word.get(0).getTitlepic());
						if (list_Recommend_word.get(0).getIsmember().equals("1")) {
							intent2.setClass(context,ShortVideoPlayDetailsActivity.class);
						}else{
							intent2.setClass(context,FilmPlayDetailsActivity.class);
						}
						context.startActivity(intent2);
					}
				});
				// Same as the first text link, but it uses entry 1 of list_Recommend_word.
				holder2.main_pager_commtwo.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(context,FilmPlayDetailsActivity.class);
						intent2.putExtra("classid", list_Recommend_word.get(1).getClassid());
						intent2.putExtra("id", list_Recommend_word.get(1).getId());
						intent2.putExtra("title",
								list_Recommend_word.get(1).getTitle());
						intent2.putExtra("titlepic",
								list_Recommend_word.get(1).getTitlepic());
						if (list_Recommend_word.get(1).getIsmember().equals("1")) {
							intent2.setClass(context,ShortVideoPlayDetailsActivity.class);
						}else{
							intent2.setClass(context,FilmPlayDetailsActivity.class);
						}
						context.startActivity(intent2);
					}
				});
				
			}
			break;

		case TYPE_3:
			// Only the first ad entry is shown. The path is null when there are no ads, and then
			// the ad_defeat drawable is used.
			String path = (ad_pic_list==null || ad_pic_list.isEmpty()) ? null : ad_pic_list.get(0).getTitlepic();
			if(ad_pic_list==null || ad_pic_list.isEmpty()){
				holder3.ivGG.setImageResource(R.drawable.ad_defeat);
			}else{
				if(path!=null && !path.equals("")){
					if(path!=null){
						
						Glide.with(context).load(path).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(holder3.ivGG);
					}
				}else{
					holder3.ivGG.setImageResource(R.drawable.ad_defeat);
				}
			}
			// Set on every bind, which replaces any listener left from earlier data on a recycled
			// row.
			holder3.ivGG.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onlineputh_list.size()>1 && onlineputh_list.get(1)!=null && !onlineputh_list.get(1).equals("")){
						if (onlineputh_list.get(1).contains("http://") || onlineputh_list.get(1).contains("https://")) {
							// The type, picture, title and text sent with the special page all
							// come from the first ad entry, the same one whose image is shown.
							if(ad_pic_list.get(0).getType().equals("1")){
								Intent intent = new Intent(context,SpecialDetailsActivity.class);
								intent.putExtra("special_url", onlineputh_list.get(1));//专题地址
								intent.putExtra("special_share_url", onlineputh_list.get(1));//分享地址
								intent.putExtra("special_pic", ad_pic_list.get(0).getTitlepic());//专题图片
								intent.putExtra("special_title", ad_pic_list.get(0).getTitle());//专题标题
								intent.putExtra("special_moviesay", ad_pic_list.get(0).getMoviesay());//专题内容
								context.startActivity(intent);
							}else{
								Uri uri = Uri.parse(onlineputh_list.get(1));
								Intent intent = new Intent(Intent.ACTION_VIEW,uri);
								context.startActivity(intent);
							}
						}
					}
				}
			});
			break;

		default:  //TYPE_4
			
			// Rebuilt on each bind from this row's holder, so getImage writes into the views of
			// the row being bound even when the row was recycled.
			imageviews6 = new ImageView[]{holder4.iv1,holder4.iv2,holder4.iv3,holder4.iv4};
			titleviews6 = new TextView[]{holder4.tvTitle1,holder4.tvTitle2,holder4.tvTitle3,holder4.tvTitle4};
	        detailviews6 = new TextView[]{holder4.tvDetail1,holder4.tvDetail2,holder4.tvDetail3,holder4.tvDetail4};
	        comment_item6 = new LinearLayout[]{holder4.comment_item1,holder4.comment_item2,holder4.comment_item3,holder4.comment_item4};
			if(list.equals("") &&list==null){
				
			}else{
				getImage(list,holder4);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Filled at inflation only and never stored as a tag, because header rows are not rebound.
	 */
	class ViewHolder1 {
		ViewPager viewpager;
		View d_view1,d_view2,d_view3,d_view4,d_view5,d_view6;
		TextView mMainTitle;
		LinearLayout mll;
		LinearLayout vp_vyinxiang,vp_vfilm,vp_zhuanti,vp_paihang,vp_gaoxiao;
	}
	
	/**
	 * Views of the recommendation row, looked up once at inflation and stored in the row's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder2 {
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
		ImageView iv5;
		ImageView iv6;
		TextView tvTitle1;
		TextView tvTitle2;
		TextView tvTitle3;
		TextView tvTitle4;
		TextView tvTitle5;
		TextView tvTitle6;
		TextView tvDetail1;
		TextView tvDetail2;
		TextView tvDetail3;
		TextView tvDetail4;
		TextView tvDetail5;
		TextView tvDetail6;
		LinearLayout item1,item2,item3,item4;
		LinearLayout main_pager_commone,main_pager_commtwo;
		TextView main_pager_commone_text,main_pager_commtwo_text;
	}

	/**
	 * Holds the single ad image of the ad row.
	 */
	class ViewHolder3 {
		ImageView ivGG;
	}

	/**
	 * Views of one channel block: a header title, an underline, four rounded tiles with titles and
	 * subtitles, and a load-more button.
	 */
	private class ViewHolder4 {
		TextView tvTitle;
	    XCRoundRectImageView iv1,iv2,iv3,iv4;
	    ImageView channel_underline;
		TextView tvTitle1,tvTitle2,tvTitle3,tvTitle4;
		TextView tvDetail1,tvDetail2,tvDetail3,tvDetail4;
		LinearLayout comment_item1,comment_item2,comment_item3,comment_item4;
		LinearLayout item_loanmore;
	}
	
	private ImageView[] imageviews2;
	private TextView[] titleviews2;
	private TextView[] detailviews2;
	/**
	 * Binds up to four videos into one channel block. A list longer than four runs past the four
	 * slot arrays. Slots without a video are cleared, but an empty list leaves the block title and
	 * underline as they were.
	 */
	private void getImage(final ArrayList<BigVideo> videos,ViewHolder4 holder4) {
		
		// Every video rewrites the shared block title and underline, so the last video decides
		// them. For class names A, A, B the title shows B.
		for (int i = 0; i < videos.size(); i++) {
			// The underline is hidden only when the class name equals this literal exactly and is
			// shown otherwise. The comparison is written literal-first, so a null class name gives
			// false.
			if("微印象".equals(videos.get(i).getClassname())){
				holder4.channel_underline.setVisibility(View.GONE);
			}else{
				holder4.channel_underline.setVisibility(View.VISIBLE);
			}
			if(videos.get(i).getTitle()!=null && !videos.get(i).getTitle().equals("")){
				titleviews6[i].setText(videos.get(i).getTitle());
			}else{
				titleviews6[i].setText("");
			}
			
			// A null or empty class name clears the block title rather than keeping the previous
			// row's title.
			if(videos.get(i).getClassname()!=null && !videos.get(i).getClassname().equals("")){
				holder4.tvTitle.setText(videos.get(i).getClassname());
			}else{
				holder4.tvTitle.setText("");
			}
			
			if(videos.get(i).getFtitle()!=null && !videos.get(i).getFtitle().equals("")){
				detailviews6[i].setText(videos.get(i).getFtitle());
			}else{
				detailviews6[i].setText("");
			}
			
			
			String path = videos.get(i).getTitlepic();
			
			// Tiles with a picture load it through Glide with the recommendation default drawable
			// as placeholder. Tiles without one show the channel default drawable.
			if(path!=null && !path.equals("")){
				if(path!=null || !path.equals("")){
					Glide.with(context).load(path).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.tuijian_defult_list_img).error(R.drawable.tuijian_defult_list_img).into(imageviews6[i]);
				}
			}else{
				imageviews6[i].setImageResource(R.drawable.channel_defult_list_img);
			}
			// A final copy of the index for the listener, which reads the video from the list when
			// tapped.
			final int position = i;
			comment_item6[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("classid",videos.get(position).getClassid());
					intent.putExtra("id",videos.get(position).getId());
					// Same routing as the recommendation tiles: "1" opens short video details, and
					// any other non-null value opens film details.
					if (videos.get(position).getIsmember().equals("1")) {
						intent.setClass(context,ShortVideoPlayDetailsActivity.class);
					}else{
						intent.setClass(context,FilmPlayDetailsActivity.class);
					}
					context.startActivity(intent);
				}
			});
			// Reassigned on each pass, but it always uses the class name of the first video, so
			// the last assignment behaves like the first. The next screen gets that name as its
			// title.
			holder4.item_loanmore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MoreShortVideoContentActivity.class);
					intent.putExtra("title", videos.get(0).getClassname());
					context.startActivity(intent);
				}
			});
		}
		// Clears the slots past the list's end. With two videos, slots 2 and 3 lose their text,
		// get the default image and lose their click listener. Glide.clear cancels a pending load
		// so a late image cannot land in an emptied slot.
		for (int i = videos.size(); i < titleviews6.length; i++) {
			titleviews6[i].setText("");
			detailviews6[i].setText("");
			Glide.clear(imageviews6[i]);
			imageviews6[i].setImageResource(R.drawable.channel_defult_list_img);
			comment_item6[i].setOnClickListener(null);
		}
	}
	/**
	 * Channel tile arrays, rebuilt from the row's holder before each getImage call and
	 * index-aligned so slot i means the same tile in each array.
	 */
	private ImageView[] imageviews6;
	private TextView[] titleviews6;
	private TextView[] detailviews6;
	private LinearLayout[] comment_item6;
}
