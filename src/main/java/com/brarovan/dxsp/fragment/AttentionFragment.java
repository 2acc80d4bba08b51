/*
 * Shows the follow tab: each resume, pull-to-refresh or retry first posts for the list of users
 * the logged-in user follows. If that list has entries, an avatar strip header is built and those
 * users' video feed is fetched; if it is empty or the code is not "1", a recommendation header is
 * shown and a hot feed is fetched instead. Both feeds are parsed into BigVideo lists and given to
 * one shared AttentionHotCommentAdapter along with the followed-user list. Every request opens
 * with reshowAnimation and ends in loadingCompleteShow or loadingReshow, whose retry button
 * restarts the chain. MainActivity can trigger a delayed refresh through setAttentionDataChange,
 * and onDestroy cancels pending requests and handler posts.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.AttentionHotCommentAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.utils.InputMethodUtils;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.AddAttentionActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.MyAttentionActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 
 * 关注
 *
 */
public class AttentionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnClickListener, MainActivity.IClickAttentionTab {
	/**
	 * Set by reshowAnimation from the loading image; loadingReshow and loadingCompleteShow stop
	 * it, so they rely on every request method calling reshowAnimation before its callbacks can
	 * run.
	 */
	private AnimationDrawable animationDrawable;
	private View view;
	private ListView fragment_pager_attention_list;
	private SwipeRefreshView fragment_pager_attention_load_more;
	private ImageView add_attention_pager;
	/**
	 * Feed from getHotCommentData. Keep it apart from Myattention_List (the followed users'
	 * videos) and myAttention_list (the followed users themselves); those two names differ only in
	 * letter case.
	 */
	private ArrayList<BigVideo> attention_List;
	private ArrayList<BigVideo> Myattention_List;
	private org.xutils.common.Callback.Cancelable getHotCommentDataCancelable;

	/**
	 * Sent as pageSize and pageIndex by both per-user requests; the hot request sends neither.
	 * onRefresh resets PagerIndex to 1 and nothing in this class increments it.
	 */
	private String PagerSize = "100";
	private int PagerIndex = 1;

	/**
	 * headerView1 is the recommendation header from addHeadView and headerView2 is the avatar
	 * strip from addMyAttentionHeadView; each branch of myAttentionData removes and nulls the
	 * other before adding its own.
	 */
	private View headerView1;
	private View headerView2;
	private SharedPreferences preferences;
	/**
	 * Read once in onCreateView; the request methods take their own userid argument, and the
	 * refresh and retry paths read prefs again.
	 */
	private String userid;
	/**
	 * Created by whichever feed succeeds first; after that both feeds swap their lists in through
	 * setDataChanged.
	 */
	private AttentionHotCommentAdapter adapter;
	private AutoRelativeLayout add_attention_user;
	private List<BigVideo> myAttention_list;
	private RelativeLayout frame;
	private ImageView mImageView;

	private TextView notice;
	private TextView loading_notice;
	private ImageView iv_anmintion;
	private Button loading;
	/**
	 * Reused as scratch space for each parsed item's video address.
	 */
	private String mp4url;
	/**
	 * Overwritten with the response's strings by whichever request succeeded last.
	 */
	private String pageTotal;
	private String pageIndex;
	private org.xutils.common.Callback.Cancelable getMyAttentionDataDynamicCancelable;
	private org.xutils.common.Callback.Cancelable myAttentionDataCancelable;

 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attention, container,false);
		preferences = PrefsUtils.getPrefs(getActivity());
		boolean islogin = preferences.getBoolean("islogin", false);
		userid = preferences.getString("userId", "");
		// setUpView casts getActivity() to MainActivity, so this fragment must be hosted by
		// MainActivity or the cast throws.
		setUpView();
		return view;
	}

	/**
	 * 获取关注用户的信息
	 */
	private void getMyAttentionDataDynamic(String userid) {
		// Called first so animationDrawable exists before the error or success handlers stop it.
		reshowAnimation();
		RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_attention_Data_Dynamic);
		params.addParameter("userid", userid);                	  			//（用户ID）
		params.addParameter("appkey", AppConstant.CHECK_KEY_5);				//接口验证字符串
		params.addParameter("pageIndex", PagerIndex);    //当前页码
		params.addParameter("pageSize", PagerSize); //页面大小
		
		getMyAttentionDataDynamicCancelable = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				loadingReshow();
			}
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onSuccess(String arg0) {
					Log.i("TAG", "我关注用户的动态：" + arg0);
				try {
					// One list object is created lazily, then cleared and refilled on each
					// response, so the adapter keeps receiving the same instance.
					if (null == Myattention_List) {
						Myattention_List = new ArrayList<BigVideo>();
					}
					JSONObject ob = new JSONObject(arg0.trim());
                    // getString throws JSONException when a key is missing. The catch below then
                    // shows the retry panel instead of loadingCompleteShow.
                    String code = ob.getString("code");
                    String info = ob.getString("info");
                    pageTotal = ob.getString("pageTotal");
                    pageIndex = ob.getString("pageIndex");
		           if(code.equals("1")){
		        	   
		        	// getJSONArray throws when "result" is missing or not an array, which routes
		        	// to the retry panel below.
		        	JSONArray resultArr = (JSONArray) ob.getJSONArray("result");

					if (Myattention_List != null) {
							Myattention_List.clear();
					}
					
					// Every field except size is read with getString, so a single missing key
					// aborts the whole loop and shows the retry panel.
					for (int i = 0; i < resultArr.length(); i++) {// 解析result
						// 根据下标获取对应的内容，返回一个json对象
						JSONObject ob2 = (JSONObject) resultArr.get(i);
						
						String id = ob2.getString("id");
						String classid = ob2.getString("classid");
						String title = ob2.getString("title");
						String time = ob2.getString("time");
						String titleurl = ob2.getString("titleurl");
						String titlepic = ob2.getString("titlepic");
						String moviesay = ob2.getString("moviesay");
						String bclassid = ob2.getString("bclassid");
						String classname = ob2.getString("classname");
						
						String ftitle = ob2.getString("ftitle");
						String playnum = ob2.getString("playnum");
						String slidepic = ob2.getString("slidepic");
						String userid = ob2.getString("userid");
						String userpic = ob2.getString("userpic");
						String company = ob2.getString("company");
							
						String commentnum = ob2.getString("commentnum");
						String diggtop = ob2.getString("diggtop");
						String ismember = ob2.getString("ismember");
						String size = ob2.optString("size");
						JSONArray onlinepath = ob2.getJSONArray("onlinepath");
						// Reset per item. The loop then keeps the entry at index 1 whatever j is:
						// with two or more paths mp4url becomes the second one, and with zero or
						// one it stays "" because optString returns "" out of range.
						mp4url = "";
						for (int j=0;j<onlinepath.length();j++) {
							 mp4url = onlinepath.optString(1);
						}
						BigVideo integral1 = new BigVideo();

						if (title.equals("")) {// 标题为空时显示暂无标题
							integral1.setTitle("暂无标题");
						} else {
							integral1.setTitle(title);
						}
						integral1.setId(id);
						integral1.setClassid(classid);
						integral1.setMoviesay(moviesay);
						integral1.setTime(time);
						integral1.setTitleurl(titleurl);
						integral1.setTitlepic(titlepic);
						integral1.setCompany(company);
						integral1.setUserpic(userpic);
						integral1.setUserid(userid);
						integral1.setSlidepic(slidepic);
						integral1.setPlaynum(playnum);
						integral1.setFtitle(ftitle);
						integral1.setClassname(classname);
						integral1.setBclassid(bclassid);
						integral1.setVideourl(mp4url);
						integral1.setDiggtop(diggtop);
						integral1.setCommentnum(commentnum);
						integral1.setIsmember(ismember);     //会员
						integral1.setSize(size);

						// Replaces the titlepic set a few lines up: an empty value becomes the
						// literal text "null", so an empty "titlepic" from the server reaches the
						// adapter as "null".
						if (titlepic.equals(""))
						{
							integral1.setTitlepic("null");
						} else {
							integral1.setTitlepic(titlepic);
						}
						Myattention_List.add(integral1);
					}
					
		           
		           
					// The same adapter serves both feeds; the second argument is always the
					// followed-user list from myAttentionData.
					if (adapter == null) { // 设置数据适配器
						adapter = new AttentionHotCommentAdapter(getActivity(),Myattention_List,
								myAttention_list);
						fragment_pager_attention_list.setAdapter(adapter);
					} else {
						adapter.setDataChanged(Myattention_List,
								myAttention_list);
						Log.i("TAG", "getMyAttentionDataDynamic ad not  null");
					}
					// Hides the loading frame and stops its animation, then ends the
					// pull-to-refresh spinner.
					loadingCompleteShow();
					fragment_pager_attention_load_more.setRefreshing(false);
		           }
				} catch (JSONException e) {
					e.printStackTrace();
					loadingReshow();
					fragment_pager_attention_load_more.setRefreshing(false);
				}
			}
			
			
			
		});

	}

	/**
	 * 我的关注的数据
	 * 
	 */
	private void myAttentionData(String userid) {
		 // Same order as the other requests: start the loading animation before sending.
		 reshowAnimation();
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_my_attention_list);
        
		 params.addParameter("userid", userid);                	    //（用户ID）
		 params.addParameter("appkey", AppConstant.CHECK_KEY_2);	//接口验证字符串
		 params.addParameter("pageIndex", PagerIndex);              //当前页码
		 params.addParameter("pageSize", PagerSize);                //页面大小
		 Log.i("TAG", "我的关注----->>>>userid:"+userid);
		 
		 
		 // A POST, unlike the two feed requests, which use GET.
		 myAttentionDataCancelable = x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				loadingReshow();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String arg0) {
				Log.i("TAG", "我的guanzh"+arg0);
				try {
					
					// Cleared and refilled per success, keeping the instance that the adapter and
					// the click handlers from setItemclick read.
					if (null == myAttention_list) {
						myAttention_list = new ArrayList<BigVideo>();
					}
					JSONObject ob1 = new JSONObject(arg0.trim());
					// 状态码表示为成功的话，执行操作
					if (ob1.getString("code").equals("1")) {
						pageIndex = ob1.getString("pageIndex");
						String pageSize = ob1.getString("pageSize");
						pageTotal = ob1.getString("pageTotal");
						if (null != myAttention_list) {
							myAttention_list.clear();
						}
						JSONArray result = ob1.getJSONArray("result");
						// 否则数组内容为空不执行任何操作
						if (null != result && !result.equals("")) {

							// Only company, moviesay, userid and userpic are kept per followed
							// user; these feed the avatar strip and the adapter.
							for (int j = 0; j < result.length(); j++) {
								JSONObject data = (JSONObject) result.get(j);
								String company = data.getString("company");
								String moviesay = data.getString("moviesay");
								String userid = data.getString("userid");
								String userpic = data.getString("userpic");

								BigVideo integral1 = new BigVideo();
								integral1.setUserid(userid);
								integral1.setUserpic(userpic);
								integral1.setCompany(company);
								integral1.setMoviesay(moviesay);
								myAttention_list.add(integral1);
							}

						}
						// userid here is the method parameter, because the loop's userid is scoped
						// to the loop body. Example: one followed user gives size 1, so the avatar
						// header is built and that user's feed is requested.
						if(myAttention_list.size()>0){
							// Nulling headerView1 makes a later switch to the hot branch inflate a
							// fresh recommendation header in addHeadView.
							fragment_pager_attention_list.removeHeaderView(headerView1);
							headerView1 = null;
							addMyAttentionHeadView(); //你关注的用户                           
							getMyAttentionDataDynamic(userid);
							
						}else{
							
								
								// Drops the avatar strip before showing recommendations, so a user
								// who just unfollowed everyone no longer sees it.
								fragment_pager_attention_list.removeHeaderView(headerView2);
								headerView2 = null;	
								addHeadView();
								getHotCommentData();
							
							
						}
					 
					} else{
							
							// A non-"1" code takes the same path as an empty follow list and ends
							// in the hot feed rather than the retry panel.
							fragment_pager_attention_list.removeHeaderView(headerView2);
							headerView2 = null;	
							addHeadView();
							getHotCommentData();
						
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadingReshow();
					fragment_pager_attention_load_more.setRefreshing(false);
				}
			}
			
		 });
	}

	/**
	 * Removes the previous strip first so repeated refreshes never stack avatar headers, then
	 * builds one avatar per entry in myAttention_list.
	 */
	private void addMyAttentionHeadView() {
		fragment_pager_attention_list.removeHeaderView(headerView2);
		headerView2 = LayoutInflater.from(getActivity()).inflate(R.layout.attention_headview_myattention, null);
		AutoLinearLayout mGallery = (AutoLinearLayout) headerView2.findViewById(R.id.attention_mGallery);
		AutoRelativeLayout attention_mGallery1 = (AutoRelativeLayout) headerView2.findViewById(R.id.my_attention_data);
		for (int i = 0; i < myAttention_list.size(); i++) {

			// Inflated against mGallery for layout params but not attached, then added explicitly
			// after its click handler is set.
			View attentionview = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_attention_user, mGallery,
					false);
			CircleImageView item_my_attention_user_ico = (CircleImageView) attentionview
					.findViewById(R.id.video_gImg);
			String userpic = myAttention_list.get(i).getUserpic();

			// A null or empty userpic shows the bundled default; otherwise Glide loads the URL,
			// falling back to the head-photo drawable while loading and on error.
			if (userpic == null || userpic.equals("")) {
				item_my_attention_user_ico.setImageResource(R.drawable.ripai_defult_list_img);
			} else {
				if (!userpic.equals("")) {
					  Glide.with(
							getActivity()).load(userpic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.main_myfragment_headphoto)
							.error(R.drawable.main_myfragment_headphoto).into(
									item_my_attention_user_ico);
				}

			}
			setItemclick(attentionview, i);
			mGallery.addView(attentionview);
		}
		// The strip's header row opens the full follow list for the current prefs userId, not for
		// the userid passed to myAttentionData.
		attention_mGallery1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyAttentionActivity.class);
				intent.putExtra("userid", preferences.getString("userId", ""));
				AttentionFragment.this.startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		fragment_pager_attention_list.addHeaderView(headerView2);
	}

	/**
	 * Captures only the index; the user id is looked up in myAttention_list when the tap happens,
	 * so it reflects the list as it stands then.
	 */
	private void setItemclick(View attentionview, final int i) {
		attentionview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserDetailsMessageActivity.class);
				intent.putExtra("userid", myAttention_list.get(i).getUserid());
				startActivity(intent);
			}

		});
	}

	/**
	 * Must run after the layout is inflated, since every lookup reads from view.
	 */
	private void setUpView() {
		add_attention_pager = (ImageView) view.findViewById(R.id.add_attention_pager);
 		fragment_pager_attention_load_more = (SwipeRefreshView) view.findViewById(R.id.fragment_pager_attention_load_more);
		fragment_pager_attention_list = (ListView) view.findViewById(R.id.fragment_pager_attention_list);
		add_attention_user = (AutoRelativeLayout) view.findViewById(R.id.add_attention_user);// 关注用户

		fragment_pager_attention_load_more.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_orange_light, android.R.color.holo_orange_light,android.R.color.holo_orange_light);// 设置进度动画的颜色
		this.frame = (RelativeLayout) this.view.findViewById(R.id.frame);
		this.mImageView = (ImageView) this.view.findViewById(R.id.iv);
		this.notice = (TextView) this.view.findViewById(R.id.notice); //加载失败
		this.loading = (Button) this.view.findViewById(R.id.loading);
		this.iv_anmintion = (ImageView) this.view.findViewById(R.id.iv_anmintion);
		this.loading_notice = (TextView) this.view.findViewById(R.id.loading_notice);
		
		// Pull-to-refresh goes to onRefresh; the add-user row and the retry button both go to
		// onClick.
		fragment_pager_attention_load_more.setOnRefreshListener(this);
		add_attention_user.setOnClickListener(this);
		loading.setOnClickListener(this);
		((MainActivity)getActivity()).setAttentionData(this);
	}

	/**
	 * 非会员用户的界面
	 */
	// 推荐关注的数据
	private void getHotCommentData() {
		
		reshowAnimation();
		// Sends no user or paging parameters, so every user gets the same recommendation list.
		RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_attention_hot);
		
        getHotCommentDataCancelable = x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				loadingReshow();
			}

			@Override
			public void onFinished() {
			}
			@Override
			public void onSuccess(String arg0) {
				Log.i("TAG", "推荐关注的数据："+arg0);
				try {
					if (null == attention_List) {
						attention_List = new ArrayList<BigVideo>();
					}
				JSONObject ob = new JSONObject(arg0.trim());
				// optString yields "" for missing keys, so here only the "result" and "onlinepath"
				// array lookups can throw into the catch.
				String code = ob.optString("code");
				String info = ob.optString("info");
				pageTotal = ob.optString("pageTotal");
				pageIndex = ob.optString("pageIndex");
				Log.i("TAG", "推荐关注的数据pageTotal："+pageTotal+ "\n"+"pageIndex:"+pageIndex);
				if(code.equals("1")){
				JSONArray resultArr = ob.getJSONArray("result");

				if (attention_List != null) {
					attention_List.clear();
				}
			for (int i = 0; i < resultArr.length(); i++) {// 解析result
				// 根据下标获取对应的内容，返回一个json对象
				JSONObject ob2 = (JSONObject) resultArr.get(i);
				
				String id = ob2.optString("id");
				String classid = ob2.optString("classid");
				String title = ob2.optString("title");
				String time = ob2.optString("time");
				String titleurl = ob2.optString("titleurl");
				String titlepic = ob2.optString("titlepic");
				String moviesay = ob2.optString("moviesay");
				String bclassid = ob2.optString("bclassid");
				String classname = ob2.optString("classname");
				
				String ftitle = ob2.optString("ftitle");
				String playnum = ob2.optString("playnum");
				String slidepic = ob2.optString("slidepic");
				String userid = ob2.optString("userid");
				String userpic = ob2.optString("userpic");
				String company = ob2.optString("company");
					
				String commentnum = ob2.optString("commentnum");
				String diggtop = ob2.optString("diggtop");
				String ismember = ob2.optString("ismember");
				String size = ob2.optString("size");
				JSONArray onlinepath = ob2.getJSONArray("onlinepath");
				mp4url = "";
				// Same rule as the per-user feed: the second onlinepath entry, or "" when there
				// are fewer than two.
				for (int j=0;j<onlinepath.length();j++) {
				mp4url = onlinepath.optString(1);
				}
				BigVideo integral1 = new BigVideo();

				if (title.equals("")) {// 标题为空时显示暂无标题
					integral1.setTitle("暂无标题");
				} else {
					integral1.setTitle(title);
				}
				integral1.setId(id);
				integral1.setClassid(classid);
				integral1.setMoviesay(moviesay);
				integral1.setTime(time);
				integral1.setTitleurl(titleurl);
				integral1.setTitlepic(titlepic);
				integral1.setCompany(company);
				integral1.setUserpic(userpic);
				integral1.setUserid(userid);
				integral1.setSlidepic(slidepic);
				integral1.setPlaynum(playnum);
				integral1.setFtitle(ftitle);
				integral1.setClassname(classname);
				integral1.setBclassid(bclassid);
				integral1.setVideourl(mp4url);
				integral1.setDiggtop(diggtop);
				integral1.setCommentnum(commentnum);
				integral1.setIsmember(ismember);     //会员
				integral1.setSize(size);

				if (titlepic.equals(""))
				{
					integral1.setTitlepic("null");
				} else {
					integral1.setTitlepic(titlepic);
				}
				attention_List.add(integral1);
			}
				
				
				
				// After the hot branch of myAttentionData, myAttention_list is an empty list
				// rather than null, because that method creates it before parsing.
				if (adapter == null) { // 设置数据适配器
					adapter = new AttentionHotCommentAdapter(getActivity(), attention_List,myAttention_list);
					fragment_pager_attention_list.setAdapter(adapter);
				} else {
					adapter.setDataChanged(attention_List,myAttention_list);
					Log.i("TAG", "GetHotCommentData ad not  null");
				}
				loadingCompleteShow();
				fragment_pager_attention_load_more.setRefreshing(false);
					
				 }
				} catch (JSONException e) {
					e.printStackTrace();
					loadingReshow();
					fragment_pager_attention_load_more.setRefreshing(false);
				}
			}
			
			
		});
        
	}


	/** 非会员的用户关注界面！ **/
	private void addHeadView() {
		// Adds the header only when none is attached, so consecutive hot loads reuse the existing
		// one instead of duplicating it.
		if (headerView1 == null) {
			headerView1 = LayoutInflater.from(getActivity()).inflate(R.layout.attention_headview, null);
			fragment_pager_attention_list.addHeaderView(headerView1);
		}
	}

	@Override
	public void onRefresh() {
		// Waits 1000 ms before resetting the page and re-requesting the follow list, which drives
		// both feeds.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PagerIndex = 1;
				myAttentionData(preferences.getString("userId", ""));
			}
		}, 1000);
	}

	/**
	 * Handles only what == 9, which setAttentionDataChange sends; other messages are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9:
				
				// Adds a further 1000 ms before onRefresh, which waits its own 1000 ms before
				// sending the request.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onRefresh();
					}
				}, 1000);
				break;
			default:
				break;
			}
		}
	};
 
	
	/**
	 * Restores the list container, hides the failure icon, text and retry button, and swaps in the
	 * frame animation with the loading text.
	 */
	private void reshowAnimation() {
		fragment_pager_attention_load_more.setVisibility(View.VISIBLE);
		this.loading.setVisibility(View.GONE);
		this.mImageView.setVisibility(View.VISIBLE);
		this.loading_notice.setVisibility(View.VISIBLE);
		this.iv_anmintion.setVisibility(View.GONE);
		this.notice.setVisibility(View.GONE);
		this.mImageView.setImageResource(R.drawable.frame);
		this.loading_notice.setText("加载中...");
		// The cast requires R.drawable.frame to be an animation drawable; any other drawable type
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable) this.mImageView.getDrawable();
		// Starting through post defers the animation until the image view has been processed by
		// its message queue, rather than starting it inline.
		this.mImageView.post(new Runnable() {
			public void run() {
				animationDrawable.start();
			}
		});
 		
	}

	/**
	 * Failure view: stops the animation, shows the no-network icon, text and retry button, and
	 * hides the list container until the next reshowAnimation.
	 */
	private void loadingReshow() {
		animationDrawable.stop();
		this.mImageView.setVisibility(View.GONE);
		this.loading_notice.setVisibility(View.GONE);
		this.notice.setVisibility(View.VISIBLE);
		this.iv_anmintion.setVisibility(View.VISIBLE);
		this.iv_anmintion.setImageResource(R.drawable.nonetwork);
		this.notice.setText("加载失败,请检查您的网络状况");
		this.loading.setVisibility(View.VISIBLE);
		frame.setVisibility(View.VISIBLE);
		fragment_pager_attention_load_more.setVisibility(View.GONE);
	}	
	/**
	 * Hides only the loading frame; the list container was already made visible by
	 * reshowAnimation.
	 */
	private void loadingCompleteShow() {
		frame.setVisibility(View.GONE);
		animationDrawable.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the add-follow screen with a right-to-left slide; returning triggers onResume,
		// which reloads the data.
		case R.id.add_attention_user: // 添加关注用户，跳转添加关注界面
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddAttentionActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		// Retry restarts the whole chain from the follow list, not just the request that failed.
		case R.id.loading:
			myAttentionData(preferences.getString("userId", ""));
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume re-requests the data; notifyDataSetChanged meanwhile redraws rows from
		// whatever lists the adapter already holds.
		myAttentionData(preferences.getString("userId", ""));
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tracks whether the tab is shown, as reported to setUserVisibleHint.
	 */
	private boolean isVisible = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {// 相当于Fragment的onPause
			// Hiding the tab releases all video players and completes their playback so nothing
			// keeps playing off screen.
			JCVideoPlayer.releaseAllVideos();
			JCVideoPlayerManager.completeAll();
			isVisible = false;
		}else {
			isVisible = true;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		JCVideoPlayer.releaseAllVideos();
		JCVideoPlayerManager.completeAll();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending delayed refreshes from onRefresh and message 9 so they cannot touch views
		// after destruction.
		mHandler.removeCallbacksAndMessages(null);
		// Each cancelable is null until its request has been sent once, hence the null checks.
		if (null != getMyAttentionDataDynamicCancelable) {
			getMyAttentionDataDynamicCancelable.cancel();
		}
		if (null != myAttentionDataCancelable) {
			myAttentionDataCancelable.cancel();
		}
		if (null != getHotCommentDataCancelable) {
			getHotCommentDataCancelable.cancel();
		}
		JCVideoPlayer.releaseAllVideos();
		JCVideoPlayerManager.completeAll();
		// Hands the destroyed fragment to the application's reference watcher.
		MyApplication.getRefWatcher(getActivity()).watch(this);
		InputMethodUtils.clearInputMethodViews(getActivity());//清空输入法页面View
	}
	
	
	@Override
	public void setAttentionDataChange() {//暴露给外边使用方法
    	 // Timeline example: the refresh spinner shows at about 100 ms, message 9 adds 1000 ms and
    	 // onRefresh another 1000 ms, so the follow list request goes out roughly 2100 ms after
    	 // this call.
    	 mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fragment_pager_attention_load_more.setRefreshing(true);
				mHandler.sendEmptyMessage(9);
		        // Scrolls back to the first row so the refreshed header and feed start in view.
		        fragment_pager_attention_list.smoothScrollToPosition(0);
			}
		}, 100);
		
		
	}

}
