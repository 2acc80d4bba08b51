/*
 * Binds a video detail screen's ListView rows from one comment list whose positions pick the
 * layout: position 0 shows the title and download, collection and share icons, 1 shows metadata
 * with a collapsible description, 2 shows a gallery built from preferentialactivity_list, 3 shows
 * a no-comments placeholder, and 4 onward show comment entries. getCount is the comment list size,
 * so the first four entries are consumed by header rows and only entries from index 4 are rendered
 * as comments. Click handling and the collection/download icon state are handed to the
 * FilmPlayDetailsActivity. The description's collapsed or expanded state lives in the adapter-wide
 * mState, read by getView and flipped by the row's click listener.
 */
package com.brarovan.dxsp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.VideoComment;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class VideoMsgInfoAdapter extends BaseAdapter {
	/**
	 * Must equal the number of distinct values getItemViewType returns, and ListView requires each
	 * type to lie in 0..VIEW_TYPE-1, which TYPE_1..TYPE_5 (0..4) satisfy.
	 */
	private final int VIEW_TYPE = 5;//配置的view的变化类型
	private final int TYPE_1 = 0;//一
	private final int TYPE_2 = 1;//二
	private final int TYPE_3 = 2;//三
	private final int TYPE_4 = 3;//四
	private final int TYPE_5 = 4;//五

    private FilmPlayDetailsActivity activity;
    private ArrayList<VideoComment> videoComment_list;
    private ArrayList<BigVideo> preferentialactivity_list;
    private ArrayList<BigVideo> videodetailslist;

    private LayoutInflater inflater;

    private Context context;
    private static final int SHOW_CONTENT_NONE_STATE = 0;//无状态
    /**
     * In getView SPREAD_STATE clamps the description to VIDEO_CONTENT_DESC_MAX_LINE lines and
     * shows the spread icon, while SHRINK_UP_STATE shows all lines and the shrink_up icon.
     */
    private static final int SPREAD_STATE = 1;//展开的状态
    private static final int SHRINK_UP_STATE = 2;//收起的状态
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 1;//收起时

    /**
     * Header texts are fixed at construction; onRecommendDataChange only swaps the comment list,
     * so these never refresh without a new adapter.
     */
    private String title, playnum,director,player,playtime,moviesay,classname;
    private String commentnum;

    public VideoMsgInfoAdapter(Context context, FilmPlayDetailsActivity activity,
                               ArrayList<VideoComment> list, ArrayList<BigVideo> videodetailslist,
                               ArrayList<BigVideo> preferentialactivity_list,
                               String title, String playnum,String director,String player,String playtime,
                               String moviesay,String classname,String commentnum) {
        this.activity = activity;
        this.videoComment_list = list;
        this.commentnum = commentnum;
        this.preferentialactivity_list = preferentialactivity_list;
        this.videodetailslist = videodetailslist;
        this.context = context;
        this.title = title;
        this.playnum = playnum;
        this.director = director;
        this.player = player;
        this.playtime = playtime;
        this.moviesay = moviesay;
        this.classname = classname;
        // The inflater is built once from the given context and reused for every row and gallery
        // item.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
     * ListView call getCount and getView again.
     */
    public void onRecommendDataChange(ArrayList<VideoComment> videoComment_list) {//刷新数据
        this.videoComment_list = videoComment_list;
        notifyDataSetChanged();
    }
    
    @Override
	public int getItemViewType(int position) {//重写父类的方法
		int type = TYPE_2;
		
		// Pure position mapping, independent of list content: for example position 3 gives TYPE_4
		// (3) and position 7 gives TYPE_5 (4).
		if (position == 0) {
			type = TYPE_1;
		} else if (position == 1) {
			type = TYPE_2;
		} else if (position == 2) {
			type = TYPE_3;
		} else if (position == 3) {
			type = TYPE_4;
		} else {
			type = TYPE_5; 
		}
		
		return type;
	}
    
    @Override
    public int getViewTypeCount() {//返回你所使用的所有view的种类
	     
    	return VIEW_TYPE;
    }
    
    @Override
    public int getCount() {
        // Includes the four header positions, so a list of 6 entries yields 4 header rows plus 2
        // comment rows.
        return videoComment_list.size();
    }

    @Override
    public Object getItem(int position) {
        return videoComment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "Recycle", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	int viewType = getItemViewType(position);//根据不同的类型会显示不同的view布局
        
        ViewHolder1 vh1 = null;
        ViewHolder2 vh2 = null;
        ViewHolder3 vh3 = null;
        ViewHolder4 vh4 = null;
        ViewHolder5 vh5 = null;

        // Fetched for every row although only TYPE_5 reads it; ArrayList.get throws if position is
        // not below the list size.
        VideoComment listBean = videoComment_list.get(position);
        // ListView only hands back a convertView created for the same view type, so each branch
        // can cast the tag to its own holder.
        if (convertView == null) {
        	
        	switch (viewType) {
            case TYPE_1:
            	convertView = inflater.inflate(R.layout.vfilm_video_item1, null);
            	vh1 = new ViewHolder1();
            	vh1.video_title = (TextView) convertView.findViewById(R.id.video_title);
            	vh1.video_download_iv = (ImageView) convertView.findViewById(R.id.video_download_iv);
                vh1.video_collection_iv = (ImageView) convertView.findViewById(R.id.video_collection_iv);
                vh1.video_share_iv = (ImageView) convertView.findViewById(R.id.video_share_iv);


                convertView.setTag(vh1);
                break;
            case TYPE_2:
                convertView = inflater.inflate(R.layout.video_item2, null);
                vh2 = new ViewHolder2();
                vh2.video_playnum = (TextView) convertView.findViewById(R.id.video_playnum);
                vh2.video_direct = (TextView) convertView.findViewById(R.id.video_direct);
                vh2.video_duration = (TextView) convertView.findViewById(R.id.video_duration);
                vh2.video_actor = (TextView) convertView.findViewById(R.id.video_actor);
                vh2.video_type = (TextView) convertView.findViewById(R.id.video_type);
                vh2.video_describe = (TextView) convertView.findViewById(R.id.video_describe);
                vh2.shrink_up = (ImageView) convertView.findViewById(R.id.shrink_up);

                vh2.spread = (ImageView) convertView.findViewById(R.id.spread);

                vh2.video_tvmore = (RelativeLayout) convertView.findViewById(R.id.video_tvmore);

                convertView.setTag(vh2);

                break;
            case TYPE_3:// 三
            	
                convertView = inflater.inflate(R.layout.video_item3, null);
                vh3 = new ViewHolder3();
                vh3.mGallery = (LinearLayout) convertView.findViewById(R.id.mGallery);
                // Clears any children declared in the layout file before the gallery entries are
                // appended.
                vh3.mGallery.removeAllViews();//清空内容，先进性删除所有view的重用操作
                
                // The gallery is filled only when the row is first inflated; a recycled TYPE_3 row
                // keeps the children built then, so later changes to preferentialactivity_list are
                // not shown in it.
                for (int i = 0; i < preferentialactivity_list.size(); i++){
                    // Inflating against mGallery with attachToRoot false applies mGallery's layout
                    // params, and addView below attaches the item.
                    View item3_ll = inflater.inflate(R.layout.video_item3_vpitem, vh3.mGallery,false);
                    XCRoundRectImageView video_gImg = (XCRoundRectImageView) item3_ll.findViewById(R.id.video_gImg);
                    TextView video_gTitle = (TextView) item3_ll.findViewById(R.id.video_gTitle);
                    //图片
                    String hotshopimg = preferentialactivity_list.get(i).getTitlepic();
                    // A non-empty URL loads through Glide with the default image as placeholder
                    // and error image; a null or empty URL sets the default image directly.
                    if (hotshopimg != null && !hotshopimg.equals("")){
                        if (!hotshopimg.equals("")){
                            Glide.with(context).load(hotshopimg).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(video_gImg);
                        }
                    }else {
                        video_gImg.setImageResource(R.drawable.ripai_defult_list_img);
                    }

                    video_gTitle.setText(preferentialactivity_list.get(i).getTitle());//标题

                    // Passes the item view and its list index so the activity can attach click
                    // handling for that gallery entry.
                    activity.setItem3Onclick(item3_ll, i);

                    vh3.mGallery.addView(item3_ll);
                }

                break;
                
            case TYPE_4://四
                convertView = inflater.inflate(R.layout.video_item4, null);
                vh4 = new ViewHolder4();
                vh4.no_comments = (AutoRelativeLayout) convertView.findViewById(R.id.no_comments);

                convertView.setTag(vh4);

                break;
            case TYPE_5:
                convertView = inflater.inflate(R.layout.video_item5, null);
                vh5 = new ViewHolder5();
            	vh5.videoUserPhoto = (CircleImageView) convertView.findViewById(R.id.videoUserPhoto);
                vh5.videoUserName = (TextView) convertView.findViewById(R.id.videoUserName);
                vh5.videoUserComment = (TextView) convertView.findViewById(R.id.videoUserComment);
                vh5.videoUserCommentTime = (TextView) convertView.findViewById(R.id.videoUserCommentTime);

                convertView.setTag(vh5);

                break;
        	}

		} else {
			
			switch (viewType) {
            case TYPE_1:
                vh1 = (ViewHolder1) convertView.getTag();
                break;
            case TYPE_2:
            	vh2 = (ViewHolder2) convertView.getTag();
            	break;
            case TYPE_3:
                // No holder is kept for this type because the recycled row already holds its
                // gallery children and nothing is rebound.
                break;
            case TYPE_4:
                vh4 = (ViewHolder4) convertView.getTag();
                break;
            case TYPE_5:
            	vh5 = (ViewHolder5) convertView.getTag();
                break; 
            default:
            	break;
			}
        	
		}//end if else convertView = = null
        
        switch (viewType) {
        case TYPE_1:
            // Both null and empty titles show the placeholder text; any other title is shown as
            // is.
            if (title == null){
                vh1.video_title.setText("暂无标题");
            }else if (!title.equals("")){
                vh1.video_title.setText(title);
            }else {
                vh1.video_title.setText("暂无标题");
            }

            activity.setItem1Onclick(vh1.video_download_iv);//下载
            activity.setItem1Onclick(vh1.video_collection_iv);//收藏
            activity.setItem1Onclick(vh1.video_share_iv);//分享
            // Runs on every bind, so the collection and download icons reflect the activity's
            // current state whenever row 0 is redrawn.
            activity.initACstate(vh1.video_collection_iv,
                                vh1.video_download_iv);//初始化收藏与下载的状态
            
            break;
        case TYPE_2:
        	
            // String concatenation turns a null field into the literal text "null" after the
            // label.
            vh2.video_direct.setText("导演：" + director);
            vh2.video_duration.setText("时长：" + playtime);
            vh2.video_actor.setText("演员：" + player);
            vh2.video_type.setText("类型：" + classname);
            vh2.video_describe.setText(moviesay);
            vh2.video_playnum.setText("播放：" + playnum + "次");

            // Requires moviesay to be non-null. A 20-character description hides the toggle area;
            // one of 30 or more characters shows it and applies mState.
            if (moviesay.length() < 30){
                vh2.video_tvmore.setVisibility(View.GONE);
            }else {
                // Because mState is read on each bind, a row rebound after scrolling keeps
                // whatever state the last tap left.
                if (mState == SPREAD_STATE) {
                    vh2.video_describe.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    vh2.video_describe.requestLayout();
                    vh2.shrink_up.setVisibility(View.GONE);
                    vh2.spread.setVisibility(View.VISIBLE);
                }else{
                    vh2.video_describe.setMaxLines(Integer.MAX_VALUE);
                    vh2.video_describe.requestLayout();
                    vh2.spread.setVisibility(View.GONE);
                    vh2.shrink_up.setVisibility(View.VISIBLE);
                }

            }
            // vh2 is reassigned earlier in this method, so it is not effectively final and cannot
            // be captured by the listener; this final copy can.
            ViewHolder2 finalViewHolder = vh2;
            // A new listener replaces the previous one on every bind, so it always targets the
            // holder of the view currently shown.
            vh2.video_tvmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips between the two states: from SHRINK_UP_STATE it clamps to one
                    // line and stores SPREAD_STATE, from SPREAD_STATE it removes the limit and
                    // stores SHRINK_UP_STATE.
                    if (mState == SHRINK_UP_STATE) {
                        finalViewHolder.video_describe.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                        finalViewHolder.video_describe.requestLayout();
                        finalViewHolder.shrink_up.setVisibility(View.GONE);
                        finalViewHolder.spread.setVisibility(View.VISIBLE);
                        mState = SPREAD_STATE;
                    } else if (mState == SPREAD_STATE) {
                        finalViewHolder.video_describe.setMaxLines(Integer.MAX_VALUE);
                        finalViewHolder.video_describe.requestLayout();
                        finalViewHolder.spread.setVisibility(View.GONE);
                        finalViewHolder.shrink_up.setVisibility(View.VISIBLE);
                        mState = SHRINK_UP_STATE;
                    }
                }
            });
            
        	break;
        case TYPE_3:
        	
        	break;
        case TYPE_4:

            // A size above 4 means at least one comment row exists after the four header rows:
            // size 4 shows the placeholder, size 6 (two comments) hides it.
            if (videoComment_list.size() > 4){
                // 空白隐藏
                vh4.no_comments.setVisibility(View.GONE);
            }else {
                // 空白显示
                vh4.no_comments.setVisibility(View.VISIBLE);
            }

        	break;
        case TYPE_5:


            Log.i("TAG","adapter里面"+listBean.getPlusername()+listBean.getSaytext());
            vh5.videoUserName.setText(listBean.getPlusername());//用户昵称
            CharSequence comment = StringUtils.toDisplayText(listBean.getSaytext());
            vh5.videoUserComment.setText(comment);//评论

            vh5.videoUserCommentTime.setText(listBean.getPltime());
            //图片
            String ucimg = listBean.getUserpic();
            // Same image rule as the gallery: non-empty URL through Glide with the default avatar
            // as placeholder and error image, otherwise the default avatar is set directly.
            if (ucimg != null && !ucimg.equals("")){
                if (!ucimg.equals("")){
                    Glide.with(context).load(ucimg).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.film_play_comment_defult_phote).error(R.drawable.film_play_comment_defult_phote).into(vh5.videoUserPhoto);
                }
            }else {
                vh5.videoUserPhoto.setImageResource(R.drawable.film_play_comment_defult_phote);
            }

            break;
        default:
        	break;
        }//end switch
        
        return convertView;
    }//end getView

    /**
     * The starting state is SPREAD_STATE, so a long description first appears clamped to one line
     * with the spread icon.
     */
    private int mState = SPREAD_STATE;//默认为展开状态
    /**
     * Caches the title and the three icon views looked up at inflation, stored as the row's tag.
     */
    private class ViewHolder1 {
        TextView video_title;

        ImageView video_download_iv;
        ImageView video_collection_iv;
        ImageView video_share_iv;
        LinearLayout video_download;
        TextView video_download_tv;

        LinearLayout video_collection;
        TextView video_collection_tv;

        LinearLayout video_share;
        TextView video_share_tv;

    }

    private class ViewHolder2 {
        TextView video_playnum,video_direct,video_duration,video_actor,video_type,
                video_describe;
        RelativeLayout video_tvmore;

        ImageView shrink_up;
        ImageView spread;
    }

    /**
     * Created only while filling the gallery and never stored as a tag.
     */
    private class ViewHolder3 {
        LinearLayout mGallery;
    }

    //发表评论ViewHolder
    private class ViewHolder4 {
        TextView item4_input;
        /**
         * Shown or hidden on each TYPE_4 bind depending on whether comment rows exist.
         */
        AutoRelativeLayout no_comments;
    }

    private class ViewHolder5 {
    	CircleImageView videoUserPhoto;
        TextView videoUserName;
        TextView videoUserComment;
        TextView videoUserCommentTime;
    }


    /**
     * The EditText must already be laid out, because getLayout() returns null before layout and
     * the height lookup below would then throw.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //焦点处于开始位置并尝试向前滚动
        //焦点处于末端位置并尝试向后滚动
        //控件内部的总高度（包含了可显示与不可显示）
        int scrollRange = editText.getLayout().getHeight();
        //除去padding剩下的内部可显示高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // Total text height minus the visible inner height: layout height 300 in a 220-high view
        // with padding 10 and 10 gives an extent of 200 and a difference of 100.
        int scrollDifference = scrollRange - scrollExtent;

        // Difference 0 returns false. With difference 100 and scrollY 0 the inner test fails (0 >=
        // 99 is false), so it returns true. With difference -20 and scrollY 0 both inner tests
        // hold, so it returns false.
        return !(scrollDifference == 0 || (scrollY <= 0 && scrollY >= scrollDifference - 1));
    }

}
