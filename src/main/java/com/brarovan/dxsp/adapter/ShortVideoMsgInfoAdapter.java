/*
 * Binds a video detail page as one list whose first four rows are fixed header sections and whose
 * remaining rows are comments. Rows are title and counters, author card with a follow button and a
 * collapsible synopsis, a horizontal strip of hot videos, then a no-comments notice. Every row
 * count comes from the comment list, so its first four entries stand in for the header rows. The
 * follow button runs a chain of posts: a token check, then a follow-state check, then follow or
 * unfollow. A failed token check ends in a modal dialog that sends the user to login.
 */
package com.brarovan.dxsp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Adapter with five row layouts chosen purely by position; only the comment list can be replaced
 * after construction, while the header texts stay fixed.
 */
public class ShortVideoMsgInfoAdapter extends BaseAdapter {

	/**
	 * Must equal the number of distinct values getItemViewType returns (0 to 4), or ListView
	 * recycling would hand a row the wrong layout.
	 */
	private final int VIEW_TYPE = 5; //视图的类型是5种
	private final int TYPE_1 = 0; // 标题
	private final int TYPE_2 = 1; // 作者信息
	private final int TYPE_3 = 2;
	private final int TYPE_4 = 3;
	private final int TYPE_5 = 4;

	private Context context;

	/**
	 * Synopsis expansion state shared by rebinds of the author row: 1 means collapsed to one line,
	 * 2 means fully expanded. Keeping it here rather than in the holder lets it survive view
	 * recycling.
	 */
	private int mState = 1;
	private int mTouchItemPosition = -1;
	/**
	 * Set to true after a successful unfollow and to false after a successful follow.
	 */
	private boolean isdingyue = true;

	private LayoutInflater inflater;
	/**
	 * Comment count shown in the title row; null or empty is displayed as zero comments.
	 */
	private String commentnum;

	private ShortVideoPlayDetailsActivity activity;

	private ArrayList<VideoComment> videoComment_list;
	private ArrayList<BigVideo> hot_list;
	private ArrayList<BigVideo> videodetailslist;
	private SharedPreferences sp;
	private String company;
	private String director;
	private String title;
	private String playnum;
	private String moviesay;
	private String saytext;
	private String userpic;
	private String playtime;
	private String classname;
	private String player;
	private String userid;

	/**
	 * Header values are captured once here and reused on every bind; the preferences handle is
	 * opened from the activity for login state and the current user id.
	 */
	public ShortVideoMsgInfoAdapter(Context context,
			ShortVideoPlayDetailsActivity activity,
			ArrayList<VideoComment> videoComment_list,
			ArrayList<BigVideo> videodetailslist,
			ArrayList<BigVideo> hot_list, String title, String playnum,
			String director, String player, String playtime, String moviesay,
			String classname, String company, String saytext, String userpic,
			String userid,String commentnum) {
		this.activity=activity;
		this.commentnum=commentnum;
		this.videoComment_list = videoComment_list;
		this.hot_list = hot_list;
		this.videodetailslist = videodetailslist;
		this.context = context;
		this.title = title;
		this.playnum = playnum;
		this.userpic = userpic;
		this.director = director;
		this.company = company;
		this.saytext = saytext;
		this.player = player;
		this.playtime = playtime;
		this.moviesay = moviesay;
		this.classname = classname;
		this.userid = userid;
		this.inflater = LayoutInflater.from(context);
		sp = PrefsUtils.getPrefs(activity);
	}

	/**
	 * Replaces the whole comment list and triggers a rebind; the new list must keep the same four
	 * leading header entries for positions 0 to 3.
	 */
	public void onRecommendDataChange(ArrayList<VideoComment> videoComment_list) {
		
		this.videoComment_list = videoComment_list;
		notifyDataSetChanged();
	}

	/**
	 * Maps positions 0 to 3 to types 0 to 3 and every later position to type 4. For example,
	 * position 7 yields TYPE_5, a comment row.
	 */
	@Override
	public int getItemViewType(int position) {

		int type = 1;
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
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Header rows are counted inside the comment list, so an empty list shows no rows at all, not
	 * even the title, and a list of size 4 shows only headers.
	 */
	@Override
	public int getCount() {

		return videoComment_list.size();
	}

	/**
	 * Returns the list entry even for header positions 0 to 3.
	 */
	@Override
	public Object getItem(int position) {
		return videoComment_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Creates or reuses the row view per type, then fills it in a second switch, so recycled and
	 * fresh rows share one binding path.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		int type = getItemViewType(position);

		ViewHolder1 vh1 = null;
		ViewHolder2 vh2 = null;
		ViewHolder4 vh4 = null;
		ViewHolder5 vh5 = null;
		// Fetched for every position, header rows included, although only comment rows read it.
		final VideoComment videoComment = videoComment_list.get(position);

		// A fresh view gets a new holder stored as its tag; the else branch recovers that holder
		// so findViewById runs only once per view.
		if (view == null) {
			switch (type) {
			case TYPE_1: {

				// 第一个标题栏
				view = inflater.inflate(R.layout.video_item1, null);
				vh1 = new ViewHolder1();
				vh1.short_video_comment_num = (TextView) view
						.findViewById(R.id.short_video_comment_num);
				vh1.short_video_name = (TextView) view
						.findViewById(R.id.short_video_name);
				vh1.short_video_play_num = (TextView) view
						.findViewById(R.id.short_video_play_num);
				vh1.video_download_iv = (ImageView) view
						.findViewById(R.id.video_download_iv);
				vh1.video_collection_iv = (ImageView) view
						.findViewById(R.id.video_collection_iv);
				vh1.video_share_iv = (ImageView) view
						.findViewById(R.id.video_share_iv);
				view.setTag(vh1);
			}
				break;
			case TYPE_2: {
				// 第二个作者栏及简介
				view = inflater.inflate(R.layout.short_video_item2, null);
				vh2 = new ViewHolder2();
				vh2.video_autor_pic = (CircleImageView) view
						.findViewById(R.id.video_autor_pic);
				vh2.video_actor = (TextView) view
						.findViewById(R.id.video_actor);
				vh2.video_info = (TextView) view.findViewById(R.id.video_info);
				vh2.video_describe = (TextView) view
						.findViewById(R.id.video_describe);
				vh2.user_person_pager = (AutoRelativeLayout) view.findViewById(R.id.user_person_pager);
				vh2.video_guanzhu = (Button) view.findViewById(R.id.video_guanzhu);
				vh2.shrink_up = (ImageView)view.findViewById(R.id.shrink_up);
				vh2.spread = (ImageView)view.findViewById(R.id.spread);
				
				view.setTag(vh2);
				
			}
				break;
			case TYPE_3: {
				// 热门推荐
				view = inflater.inflate(R.layout.video_item3, null);
				ViewHolder3 holder3 = new ViewHolder3();
				// The hot-video strip is built here, at inflation only, with one tile per hot_list
				// entry; the activity receives each tile with its index so it can handle clicks.
				holder3.mGallery = (LinearLayout) view
						.findViewById(R.id.mGallery);
				holder3.mGallery.removeAllViews();
				for(int i = 0;i < hot_list.size(); i++){
					
					View retView = inflater.inflate(R.layout.video_item3_vpitem, holder3.mGallery, false);
					ImageView video_gImg = (ImageView)retView.findViewById(R.id.video_gImg);
				    TextView video_gTitle = (TextView)retView.findViewById(R.id.video_gTitle);
				    String imgurl = hot_list.get(i).getTitlepic();
				    
				    // The text "null" is handled like a missing URL so the default image is used
				    // instead of a failed load.
				    if(imgurl == null || imgurl.equals("null") || imgurl.equals("")){
				    	   video_gImg.setImageResource(R.drawable.ripai_defult_list_img);
				    }else{
				    	   Glide.with(context)
				           .load(imgurl)
				           .centerCrop()
				           .diskCacheStrategy(DiskCacheStrategy.ALL)
				           .placeholder(R.drawable.ripai_defult_list_img)
				           .error(R.drawable.ripai_defult_list_img)
				           .into(video_gImg);
				    }
				    video_gTitle.setText(hot_list.get(i).getTitle());
				   
				    //设置点击事件
				    activity.setItem3Onclick(retView,i);
				    
				    //添加到Gallery
					holder3.mGallery.addView(retView);
				}
				
				
			}
				break;

			case TYPE_4: {

				// 暂无评论提示
				view = inflater.inflate(R.layout.video_item4, null);
				vh4 = new ViewHolder4();
				vh4.no_comments = (AutoRelativeLayout) view.findViewById(R.id.no_comments);
				view.setTag(vh4);

			}
				break;

			case TYPE_5: {
				// 评论
				view = inflater.inflate(R.layout.short_video_item5, null);
				vh5 = new ViewHolder5();
				vh5.short_videoUserPhoto = (CircleImageView) view
						.findViewById(R.id.short_videoUserPhoto);
				vh5.short_videoUserName = (TextView) view
						.findViewById(R.id.short_videoUserName);
				vh5.short_videoUserComment = (TextView) view
						.findViewById(R.id.short_videoUserComment);
				vh5.short_videoUserCommentTime = (TextView) view
						.findViewById(R.id.short_videoUserCommentTime);
				view.setTag(vh5);
			}
				break;
			}
		} else {
			// Reuse path: a recycled view already carries the holder matching its type because
			// getViewTypeCount keeps each layout in its own pool.
			switch (type) {
			case TYPE_1: {
				vh1 = (ViewHolder1) view.getTag();
				break;
			}

			case TYPE_2: {
				vh2 = (ViewHolder2) view.getTag();
				break;
			}

			// The hot strip has no holder; a recycled strip keeps the tiles made when it was
			// inflated.
			case TYPE_3: {

			}
				break;

			case TYPE_4: {
				vh4 = (ViewHolder4) view.getTag();
				break;
			}

			case TYPE_5: {
				vh5 = (ViewHolder5) view.getTag();
				break;
			}
			}
		}
		
		

		// Binding pass that fills views for the current position from adapter fields or the
		// comment entry.
		switch (type) {
		case TYPE_1: {
			// 标题
			if(title == null || title.equals("")){
				vh1.short_video_name.setText("暂无标题");
			}else{
				vh1.short_video_name.setText(title);
			}

			// Falls back to a zero count so the label never shows "null".
			if(commentnum == null || commentnum.equals("")){
				vh1.short_video_comment_num.setText("0条评论");
			}else{
				vh1.short_video_comment_num.setText(commentnum+"条评论");
			}
			vh1.short_video_play_num.setText(playnum + "次");

			//下载，收藏，分享按钮的监听
			activity.setItem1Onclick(vh1.video_download_iv);
			// Download, collection and share icons all route to the same activity handler, which
			// is expected to tell them apart by view.
			activity.setItem1Onclick(vh1.video_collection_iv);
			activity.setItem1Onclick(vh1.video_share_iv);

			// Lets the activity set the collected and downloaded look of the icons for the current
			// video.
			activity.initACstate(vh1.video_collection_iv,vh1.video_download_iv);
		}
			break;

		case TYPE_2: {

			// 作者头像
			if(userpic != null && !userpic.equals("null")){
				// Here only a null URL or the text "null" uses the default head photo directly; an
				// empty string still goes to Glide, whose error drawable is the same image.
				Glide.with(context)
		           .load(userpic)
		           .centerCrop()
		           .diskCacheStrategy(DiskCacheStrategy.ALL)
		           .placeholder(R.drawable.main_myfragment_headphoto)
		           .error(R.drawable.main_myfragment_headphoto)
		           .into(vh2.video_autor_pic);
			}else{
				vh2.video_autor_pic.setImageResource(R.drawable.main_myfragment_headphoto);
			}
			vh2.video_actor.setText(company);
			vh2.video_info.setText(saytext);
			// Looked up on every bind because the holder built at inflation does not fill this
			// field.
			vh2.video_tvmore =  (RelativeLayout) view.findViewById(R.id.video_tvmore);
			
			//剧情简介
			vh2.video_describe.setText("简介：" + moviesay);
			
			// The follow badge is queried only when a user is logged in and the author id is
			// known.
			if(!sp.getString("userId", "").equals("") && !userid.equals("")){
				ShowDingYueLogo(userid,sp.getString("userId", ""),vh2);
			}
			
			// Synopses under 30 characters hide the expand control; longer ones show one line or
			// all lines according to mState. For example, a 45-character synopsis with mState 1
			// shows one line plus the spread icon.
			if (moviesay.length() < 30) {
				vh2.video_tvmore.setVisibility(View.GONE);
			}else{
				if(mState == 1){
					vh2.video_describe.setMaxLines(1);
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
				
		        // Final copy so the click listeners can reach this row's holder.
		        final ViewHolder2 finalViewHolder = vh2;
				vh2.video_tvmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Toggles between the two states, applies the matching line limit and
						// icon, then records the new state in mState so later rebinds keep it.
						if(mState == 2){
							finalViewHolder.video_describe.setMaxLines(1);
							finalViewHolder.video_describe.requestLayout();
							finalViewHolder.shrink_up.setVisibility(View.GONE);
							finalViewHolder.spread.setVisibility(View.VISIBLE);
							
							mState = 1;
						}else if(mState == 1){
							finalViewHolder.video_describe.setMaxLines(Integer.MAX_VALUE);
							finalViewHolder.video_describe.requestLayout();
							
							finalViewHolder.spread.setVisibility(View.GONE);
							finalViewHolder.shrink_up.setVisibility(View.VISIBLE);
							
							mState = 2;
						}
					}
				});
	
		     // Opens the author's profile, passing the author id and photo URL.
		     vh2.user_person_pager.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(context,UserDetailsMessageActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("userpic", userpic);
					context.startActivity(intent);	
				}
			});
		    
		   // Login state is read at bind time and captured, so a login after this row was bound
		   // takes effect only after it is rebound.
		   final boolean islogin = sp.getBoolean("islogin", false);
            
		     vh2.video_guanzhu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				
					// Logged-in users start the token check, then the follow toggle; others go
					// straight to the login screen.
					if(islogin){
						checklogin(sp.getString("userId", ""),sp.getString("token", ""),finalViewHolder);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
		
		}
			break;

		case TYPE_3: {
			// 热门推荐
	
		}
			

			break;

		case TYPE_4: {
			// 暂无评论提示

			if (videoComment_list.size() > 4) {
				// Size 4 means only the header placeholders exist, so the notice shows; size 5 or
				// more means at least one real comment and the notice hides.
				vh4.no_comments.setVisibility(View.GONE);
			} else {
				vh4.no_comments.setVisibility(View.VISIBLE);
			}

		}
			break;

		case TYPE_5: {
			// 评论
			Log.i("TAG","adapter里面"+videoComment.getPlusername()+videoComment.getSaytext());
			
			vh5.short_videoUserName.setText(videoComment.getPlusername());
			vh5.short_videoUserComment.setText(videoComment.getSaytext());
			vh5.short_videoUserCommentTime.setText(videoComment.getPltime());
			String imgurl = videoComment.getUserpic();
			// Missing, empty or "null" photo URLs use the default head image; otherwise Glide
			// loads the picture, with the list placeholder on wait or failure.
			if (imgurl == null || imgurl.equals("null") || imgurl.equals("")) {
				vh5.short_videoUserPhoto.setImageResource(R.drawable.user_defult_head_photo);
			} else {
				Glide.with(context).load(imgurl)
						.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img)
						.into(vh5.short_videoUserPhoto);
			}

		}
			break;
		}

		return view;
	}
	
    
	/**
	 * Asks the server whether the logged-in user (userid2) follows the author (userid) and styles
	 * the button: code "1" shows the followed look, any other code the follow prompt. Failures and
	 * cancels leave the button unchanged.
	 */
	private void ShowDingYueLogo(String userid,String userid2,final ViewHolder2 viewHolder) {

		RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_isdingyue);
		params.addParameter("appkey", AppConstant.CHECK_KEY_2);
		params.addParameter("careid", userid);
		params.addParameter("userid", userid2);
		
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.i("TAG","==========>>订阅返回："+result.toString());
				try {
					org.json.JSONObject json = new org.json.JSONObject(result.trim());
					String info = json.getString("info");
					String code = json.getString("code");
					
					// The result code is compared as a string, so a missing "code" key throws
					// JSONException and the button is left as is.
					if(code.equals("1")){
						// 已关注
						
						viewHolder.video_guanzhu.setBackgroundResource(R.drawable.undingyue_bg);
						viewHolder.video_guanzhu.setText("已关注");
							
					}else{
						// 未关注
						viewHolder.video_guanzhu.setBackgroundResource(R.drawable.dingyue_bg);
						viewHolder.video_guanzhu.setText("+关 注");
						
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	/**
	 * Validates the stored token with the server before any follow change; "success" continues to
	 * the follow-state check, any other code shows the relogin dialog.
	 */
	private void checklogin(String userid,String token,final ViewHolder2 viewHolder) {
		
		RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_checklogin);
		params.addParameter("appkey", "CHECK_LOGIN_APP_KEY");
		params.addParameter("token", token);
		params.addParameter("userid", userid);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				try {
					org.json.JSONObject json = new org.json.JSONObject(result.trim());
					String code = json.getString("code");
					String info = json.getString("info");
					// Passes the adapter's author id, not this method's userid parameter, as the
					// followed id.
					if(code.equals("success")){
						isDingYue(ShortVideoMsgInfoAdapter.this.userid,sp.getString("userId", ""),  viewHolder);
					}else{
						showExitDialogue(); 
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Re-reads the current follow state so the toggle acts on the server's view: code "1" means
	 * already followed and leads to unfollow; otherwise it follows, sending the stored nickname.
	 */
	private void isDingYue(String careid, String string,final ViewHolder2 viewHolder) {
		
		RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_isdingyue);
		params.addParameter("appkey", AppConstant.CHECK_KEY_2);
		params.addParameter("careid", careid);
		params.addParameter("userid", string);
		
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					org.json.JSONObject json = new org.json.JSONObject(result.trim());
					String info = json.getString("info");
					String code = json.getString("code");
					
					if(code.equals("1")){
						cancelDingYue(careid,string,viewHolder);
					}else{
						dingYue(careid,string,sp.getString("nickname", ""), viewHolder);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		
	}

	/**
	 * Public so it can be attached to other dialogs as well.
	 */
	public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {

			// Swallows a back key press that is not a repeat so back does not close the dialog;
			// other keys and repeats return false and get default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				return true;
			} else {
				return false; // 默认返回 false
			}
		}
	};
	
	/**
	 * Modal dialog for a session taken over elsewhere: it cannot be dismissed by touching outside
	 * or by back, so the confirm button is the way out.
	 */
	private void showExitDialogue() {

		final AlertDialog Build2 = new AlertDialog.Builder(context).create();

		Build2.setCanceledOnTouchOutside(false)	 ; 		
		Build2.setOnKeyListener(keylistener);
		Build2.show();

		// The custom layout is set after show() because AlertDialog installs its own content when
		// it is first shown and would replace an earlier setContentView.
		Window window = Build2.getWindow();
		window.setContentView(R.layout.dialog_jinzhu_button);

		TextView choice_one_describe = (TextView) window.findViewById(R.id.choice_one_describe);
		Button confirm = (Button) window.findViewById(R.id.confirm);
		choice_one_describe.setText("您的账号在别处登录,请重新登录！");

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Build2.dismiss();

				// Clears the login flag before opening the login screen so later follow taps also
				// route to login.
				PrefsUtils.putBoolean(context, "islogin", false);

				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Unfollows the author; on code "1" the button returns to the follow prompt. The server
	 * message is toasted whether or not it succeeded.
	 */
	private void cancelDingYue(final String careid,final String userid3,final ViewHolder2 viewHolder) {
		
		RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_canceldingyue);
		params.addParameter("appkey", "DINGYUE_APP_KEY");
		params.addParameter("careid", careid);
		params.addParameter("userid", userid3);
		Log.i("TAG","参数打印："+careid+"\n"+userid3+"\n");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				Log.i("TAG","取消订阅请求后："+result.toString());
				try {
					org.json.JSONObject json = new org.json.JSONObject(result.trim());
					String info = json.getString("info");
					String code = json.getString("code");
					
					if(code.equals("1")){
						// 取消关注成功
						isdingyue = true;
						viewHolder.video_guanzhu.setBackgroundResource(R.drawable.dingyue_bg);
						viewHolder.video_guanzhu.setText("+关 注");
					}
					
					// Toast runs for any parsed response, so failures also show the server's
					// reason.
					ToastUtils2.showToast(context, info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Follows the author (careid) for the logged-in user (world) with their nickname; on code "1"
	 * the button switches to the followed look, and the server message is always toasted.
	 */
	private void dingYue(final String userid, final String world,String username,final ViewHolder2 viewHolder) {
		
		RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_dingyue);
		params.addParameter("appkey", "DINGYUE_APP_KEY");
		params.addParameter("careid", userid);
		params.addParameter("userid", world);
		params.addParameter("username", username);
		Log.i("TAG","参数打印："+userid+"\n"+world+"\n"+username);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.i("TAG","请求后："+result.toString());
				try {
					org.json.JSONObject json = new org.json.JSONObject(result.trim());
					String info = json.getString("info");
					String code = json.getString("code");
					
					if(code.equals("1")){
						//订阅成功
						Log.i("TAG","真");
						isdingyue = false;
						viewHolder.video_guanzhu.setBackgroundResource(R.drawable.undingyue_bg);
						viewHolder.video_guanzhu.setText("已关注");
						
					}
					
					ToastUtils2.showToast(context, info); 
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Views of a comment row: avatar, name, text and time.
	 */
	private class ViewHolder5 {
		CircleImageView short_videoUserPhoto;
		TextView short_videoUserName;
		TextView short_videoUserComment;
		TextView short_videoUserCommentTime;
	}

	/**
	 * Holds the no-comments notice, toggled by list size.
	 */
	private class ViewHolder4 {
		AutoRelativeLayout no_comments;
		TextView item4_input;
	}

	/**
	 * Only used while building the hot strip at inflation; it is never stored as a tag.
	 */
	private class ViewHolder3 {
		LinearLayout mGallery;
	}

	/**
	 * Author row views; video_tvmore is found at bind time, the rest at inflation.
	 */
	private class ViewHolder2 {
		CircleImageView video_autor_pic;
		TextView video_actor;
		TextView video_info;
		AutoRelativeLayout user_person_pager;
		Button video_guanzhu;
		TextView video_describe;
		RelativeLayout video_tvmore;
		ImageView shrink_up;
		ImageView spread;
	}

	/**
	 * Title row views; the text and icon fields set at inflation are the ones read by binding.
	 */
	private class ViewHolder1 {
		TextView short_video_name;
		TextView short_video_comment_num;
		TextView short_video_play_num;

		ImageView video_download_iv;
		ImageView video_collection_iv;
		ImageView video_share_iv;

		TextView video_download_tv;
		TextView video_collection_tv;
		TextView video_share_tv;

		LinearLayout video_download;
		LinearLayout video_collection;
		LinearLayout video_share;
	}

	/**
	 * Tells whether an EditText can scroll vertically from its scroll offset and content height.
	 * Example: content 300 px, visible 200 px gives a difference of 100, so scrollY 0 returns true
	 * because 0 < 99. Content 150 px in 200 px gives -50, and scrollY 0 returns false.
	 */
	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight()
				- editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Content exactly filling the box cannot scroll; this early return also covers a
		// zero-height layout.
		if (scrollDifference == 0) {
			return false;
		}

		// True when already scrolled down or not yet at the bottom; the minus one treats the last
		// pixel as the end.
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}
	
	 /**
	  * Values line up with mState: SPREAD_STATE 1 is the collapsed look with the spread icon,
	  * SHRINK_UP_STATE 2 the expanded look, and the one-line limit matches the collapsed
	  * setMaxLines(1).
	  */
	 private static final int SHOW_CONTENT_NONE_STATE = 0;         
	    private static final int SPREAD_STATE = 1;     
	    private static final int SHRINK_UP_STATE = 2;     
	    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 1;
}
