/*
 * Shows a pull-to-refresh, load-more list of videos for one fixed channel, fetched page by page
 * from a JSON endpoint. onCreateView builds the views and starts the first request. getGeneralData
 * sends the current PagerIndex, turns each result item into a BigVideo and either creates the
 * adapter or hands it the grown list. Pull-down resets PagerIndex to 1 and clears the list while
 * the spinner shows; pull-up asks for the next page only when the list holds whole pages and no
 * load is pending. The hosting MainActivity holds this fragment as its tab callback, which
 * refreshes and scrolls to the top while the page is visible.
 */
package com.brarovan.dxsp.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.leakcanary.RefWatcher;
import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DeneralFragmentAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.utils.InputMethodUtils;
import com.brarovan.dxsp.view.MainActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GeneralVImpressFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		SwipeRefreshView.OnLoadListener, MainActivity.IClickVImpressTab {
	private ListView fragment_general_list;
	private SwipeRefreshView fragment_general_load_more;
	private ArrayList<BigVideo> list_general_list;
	private DeneralFragmentAdapter adapter;

	private AnimationDrawable ad;
	private ImageView mImageView, iv_anmintion;
	private RelativeLayout frame;
	private Button loading;
	private TextView notice, loading_notice;

	/**
	 * Filled from the last response that parsed, and read by onLoad to decide whether another page
	 * exists.
	 */
	private String pageIndex, pageTotal;

	private static final String TAG = "GeneralFragment";

	private String text;
	private String channelnum = null;
	/**
	 * Sent as the page size and also used in onLoad as the divisor that detects a full last page.
	 */
	private String PagerSize = "20";
	/**
	 * Page number for the next request, starting at 1; refresh resets it and load-more raises it
	 * before calling getGeneralData.
	 */
	private int PagerIndex = 1;
	/**
	 * Set before a load-more request and cleared in onFinished, so a second pull-up during a
	 * pending load sends nothing.
	 */
	private boolean isLoadingMore = false;
	private int channel_id; // 频道ID

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		// Registers this fragment with the host; the cast requires the host to be MainActivity.
		super.onActivityCreated(savedInstanceState);
		((MainActivity)getActivity()).setVImpressData(this);
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel is fixed here to the same id that getChannelNum gives for
		// CATEGORY_WEIYINXIANG.
		channelnum = "28";
	}

	/**
	 * 创建Fragment界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment布局文件
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_general, container,false);

		// 初始化界面控件
		setUpView(v);

		// 获取网络数据
		getGeneralData(channelnum);

		return v;
	}

	private void setUpView(View v) {
		fragment_general_load_more = (SwipeRefreshView) v.findViewById(R.id.fragment_general_load_more);
		fragment_general_list = (ListView) v.findViewById(R.id.fragment_general_list);
		
		// Passing the same color four times gives a single-color spinner.
		fragment_general_load_more.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
		
		fragment_general_load_more.setOnLoadListener(this);
		fragment_general_load_more.setOnRefreshListener(this);

		frame = (RelativeLayout) v.findViewById(R.id.frame);
		mImageView = (ImageView) v.findViewById(R.id.iv);
		notice = (TextView) v.findViewById(R.id.notice);
		loading = (Button) v.findViewById(R.id.loading);
		iv_anmintion = (ImageView) v.findViewById(R.id.iv_anmintion);
		loading_notice = (TextView) v.findViewById(R.id.loading_notice);
		loading.setOnClickListener(this);
	}
	/**
	 * Maps a category name to its channel id string; unknown names give null, and a null name
	 * throws NullPointerException.
	 */
	public String getChannelNum(String name) {
		if (name.equals(AppConstant.CATEGORY_SHIYONG)) {
			return "10";
		} else if(name.equals(AppConstant.CATEGORY_YULE)){
			return "11";
		} else if(name.equals(AppConstant.CATEGORY_XINZHI)){
			return "14";
		} else if(name.equals(AppConstant.CATEGORY_WEIYINXIANG)){
			return "28";
		} else if(name.equals(AppConstant.CATEGORY_YIXUN)){
			return "33";
		}else{
		    return null;
		}
	}

	/**
	 * Only the most recent request is kept, so onDestroy can cancel just that one.
	 */
	private Cancelable getDeneralCancelable;

	private void getGeneralData(final String channelnum) {
		// Resets the overlay and starts the animation before every request, including refresh,
		// load-more and retry.
		ReshowAnimation();
		RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video);
		params.addParameter("classid", channelnum);
		params.addParameter("pageSize", PagerSize);
		// PagerIndex is read when the call is made, so callers must set it first.
		params.addParameter("pageIndex", PagerIndex);

		getDeneralCancelable = x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// On a network error the retry view replaces the list.
				loadingReshow();
			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancel, so the load-more guard is
				// cleared in each case.
				isLoadingMore = false;
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onSuccess(String result) {
				Log.i("TAG", "通用：" + result.toString());
				try {
					if (list_general_list == null) {
						list_general_list = new ArrayList<BigVideo>();
					}
					JSONObject json = new JSONObject(result.trim());
					String code = json.optString("code");
					pageIndex = json.optString("pageIndex");
					String pageSize = json.optString("pageSize");
					pageTotal = json.optString("pageTotal");
					// optString gives an empty string for a missing key, so any code other than
					// "1" skips parsing and leaves the overlay and spinner as they were.
					if (code.equals("1")) {

						JSONArray jsonArray = json.getJSONArray("result");
						if (list_general_list != null) {
							// The spinner shows only for a pull-down refresh or
							// setWImpressDataChange, so the fresh page 1 replaces the old items,
							// while a load-more page is appended.
							if (fragment_general_load_more.isRefreshing()) { // 此处解决刷新叠加现象
								list_general_list.clear();
							}
						}

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json1 = (JSONObject) jsonArray.get(i);
							String bclassid = json1.optString("bclassid");
							String classid = json1.optString("classid");
							String classname = json1.optString("classname");
							String company = json1.optString("company");
							String ftitle = json1.optString("ftitle");
							String id = json1.optString("id");
							String diggtop = json1.optString("diggtop");
							String moviesay = json1.optString("moviesay");
							String playnum = json1.optString("playnum");

							String title = json1.optString("title");
							String titlepic = json1.optString("titlepic");

							String userid = json1.optString("userid");

							String titleurl = json1.optString("titleurl");
							String userpic = json1.optString("userpic");
							String slidepic = json1.optString("slidepic");

							String commentnum = json1.optString("commentnum");

							String ismember = json1.optString("ismember");

							String size = json1.optString("size");

							// getJSONArray throws if "onlinepath" is missing, which stops parsing
							// and shows the retry view. Without index 1 the URL is an empty string.
							JSONArray onLinePath = json1.getJSONArray("onlinepath");

							String video720 = onLinePath.optString(1);

							BigVideo bigvideo = new BigVideo();
							bigvideo.setClassname(classname);
							bigvideo.setClassid(classid);
							bigvideo.setFtitle(ftitle);
							bigvideo.setId(id);
							bigvideo.setCompany(company);
							bigvideo.setMoviesay(moviesay);
							bigvideo.setPlaynum(playnum);
							bigvideo.setSlidepic(slidepic);
							bigvideo.setTitle(title);
							bigvideo.setTitlepic(titlepic);
							bigvideo.setTitleurl(titleurl);
							bigvideo.setVideourl(video720);
							bigvideo.setUserpic(userpic);
							bigvideo.setDiggtop(diggtop);
							bigvideo.setUserid(userid);
							bigvideo.setCommentnum(commentnum);
							bigvideo.setIsmember(ismember);
							bigvideo.setSize(size);
							list_general_list.add(bigvideo);
						}

						// The first success creates the adapter; later ones pass the same list
						// object back to it.
						if (adapter == null) {
							adapter = new DeneralFragmentAdapter(getActivity(), list_general_list);
							fragment_general_list.setAdapter(adapter);
						} else {
							adapter.setDataChanged(list_general_list);
						}
						// Hides the overlay and stops the animation.
						loadingCompleteShow();
						fragment_general_load_more.setRefreshing(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Items parsed before the bad entry stay in the list; the retry view is shown
					// and the spinner stopped.
					if (adapter != null) adapter.notifyDataSetChanged();
					loadingReshow();
					fragment_general_load_more.setRefreshing(false);
				}
			}

		});
	}

	/**
	 * Message 9 waits 1000 ms before calling onRefresh, which waits another 1000 ms, so a
	 * tab-triggered refresh sends its request about two seconds later.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent only by setWImpressDataChange.
			case 9:
				mHandler.postDelayed(new Runnable() {
					public void run() {
						onRefresh(); // 监听刷新动作
					}
				}, 1000);
				break;
			}
		}
	};

	@Override
	public void onRefresh() { // 下拉刷新执行
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PagerIndex = 1; // 刷新才让页数置一；
				getGeneralData(channelnum);
			}
		}, 1000);

	}

	@Override
	public void onLoad() { // 上拉加载更多执行

		// pageTotal and pageIndex come from the last successful response. Before one arrives they
		// are null, and loading simply stops.
		if(TextUtils.isEmpty(pageTotal) || TextUtils.isEmpty(pageIndex) || Integer.parseInt(pageTotal)<=1){
			fragment_general_load_more.setLoading(false);
		}else{
			// Example: pageTotal "3" and pageIndex "3" means the last page has arrived, so loading
			// stops; a value that is not a number makes parseInt throw NumberFormatException.
			if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
				fragment_general_load_more.setLoading(false);
			} else {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (list_general_list != null) {
							// Example: with PagerSize 20, a list of 40 gives 0 and page 3 is
							// requested; 35 gives 15, meaning the last page was short, so nothing
							// is sent.
							int tag = (list_general_list.size()) % Integer.valueOf(PagerSize);
							Log.i("TAG", "list.size:" + list_general_list.size());
							if (tag == 0 && !isLoadingMore) {
								isLoadingMore = true;
								PagerIndex = PagerIndex + 1;
								getGeneralData(channelnum);
								// Runs right after the request is sent, before any new items
								// arrive.
								adapter.notifyDataSetChanged();
							} else {
								fragment_general_load_more.setLoading(false);
							}
						}
						// The load indicator is cleared whether or not a request was sent.
						fragment_general_load_more.setLoading(false);
					}
				}, 1000);
			}
		}
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading:
			// The retry button repeats the request with the current PagerIndex.
			getGeneralData(channelnum);
			break;
		}
	}

	private void ReshowAnimation() {
		// 此处加载更多的界面和动画重置
		fragment_general_load_more.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		mImageView.setVisibility(View.VISIBLE);
		loading_notice.setVisibility(View.VISIBLE);
		iv_anmintion.setVisibility(View.GONE);
		notice.setVisibility(View.GONE);
		mImageView.setImageResource(R.drawable.frame);
		loading_notice.setText("加载中...");

		// The cast requires R.drawable.frame to be an animation list; start is posted so it runs
		// once the view is laid out.
		ad = (AnimationDrawable) mImageView.getDrawable();
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				ad.start();
			}
		});
	}

	private void loadingReshow() {
		// getGeneralData calls ReshowAnimation before any request, so ad is set by the time this
		// runs.
		ad.stop();
		mImageView.setVisibility(View.GONE);
		loading_notice.setVisibility(View.GONE);

		notice.setVisibility(View.VISIBLE);
		iv_anmintion.setVisibility(View.VISIBLE);
		iv_anmintion.setImageResource(R.drawable.nonetwork);
		
		notice.setText("加载失败,请检查您的网络状态");
		loading.setVisibility(View.VISIBLE);

		frame.setVisibility(View.VISIBLE);
		fragment_general_load_more.setVisibility(View.GONE);
		
	}

	private void loadingCompleteShow() {

		frame.setVisibility(View.GONE);
		ad.stop();

	}

	/**
	 * Set by setUserVisibleHint and read by setWImpressDataChange, so tab clicks refresh only the
	 * visible page.
	 */
	private boolean isVisible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			// Leaving the page stops and releases every video player.
			fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
			JCVideoPlayer.releaseAllVideos();
			isVisible = false;
		} else {
			isVisible = true;
		}
		Log.i(TAG, "setUserVisibleHint" + isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending delayed refresh and load runnables so none touches the views after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (getDeneralCancelable != null) {
			getDeneralCancelable.cancel();
		}
		fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
		JCVideoPlayer.releaseAllVideos();

		// Hands this fragment to the leak watcher kept by MyApplication.
		RefWatcher refWatcher = MyApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
	
		InputMethodUtils.clearInputMethodViews(getActivity());
		
		// Clears the static callback in MainActivity.
		if(MainActivity.clickVImpressTab!=null){
			MainActivity.clickVImpressTab = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows when the fragment comes back.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setWImpressDataChange() {
		// After 100 ms it shows the spinner, so the next success clears the list, then sends
		// message 9 and scrolls to the top.
		if (isVisible) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					fragment_general_load_more.setRefreshing(true);
					mHandler.sendEmptyMessage(9);
					fragment_general_list.smoothScrollToPosition(0);
				}
			}, 100);
		}
	}

}
