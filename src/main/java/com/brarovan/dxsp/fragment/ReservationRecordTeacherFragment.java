/*
 * Loads a teacher's reservation records page by page from the server and shows them in a
 * pull-to-refresh list that loads more on scroll. Each request goes through
 * getReservationRecordData, whose response callback parses the JSON into beans, merges them into
 * the list shown by the adapter, and posts 1 (success) or 0 (failure) to mHandler. The handler
 * then switches between the list and the loading/failure panel. The page number lives in the
 * static AppConstant.DEFAULT_PAGE: initData and onRefresh reset it to 1, and onLoadMoreRequested
 * advances it. loadAnimation must run before any response arrives, because both outcome paths stop
 * loadingAnimation.
 */
package com.brarovan.dxsp.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.ReservationRecordTeacherAdapter;
import com.brarovan.dxsp.bean.ReservationRecordBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationRecordTeacherFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
	@BindView(R.id.rv_android)
	RecyclerView mRecycleView;
	@BindView(R.id.srl_android)
	SwipeRefreshLayout mSwipeRefresh;
	private ReservationRecordTeacherAdapter mAdapter;
	/**
	 * Set by onRefresh so the next response replaces the accumulated list instead of appending to
	 * it; cleared again once a successful response has been applied.
	 */
	private boolean isRefresh = false;
	/**
	 * Holds only the beans parsed from the latest response; it is cleared at the start of each
	 * response, and its size tells onLoadMoreRequested whether that page was full.
	 */
	private List<ReservationRecordBean> mData;
	/**
	 * All pages received so far, and the same list that initViews hands to the adapter.
	 */
	private List<ReservationRecordBean> mListAll;
	/**
	 * Page count reported by the server in the latest successful response; it stays 0 until then,
	 * which blocks load-more.
	 */
	private int pageTotal;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Failure from either a non-zero errcode, unparseable JSON or a network error:
				// stops the refresh spinner and swaps the list for the retry panel.
				case 0 :
					mSwipeRefresh.setRefreshing(false);
					loadFail();

					break;
				case 1 :
					mSwipeRefresh.setRefreshing(false);
					loadSuccess();
					break;
			}
		}
	};

	private SharedPreferences mSharedPreference;
	private String userId;
	@BindView(R.id.frame)
	RelativeLayout frame;
	private AnimationDrawable loadingAnimation;
	@BindView(R.id.iv)
	ImageView mImageView;
	@BindView(R.id.notice)
	TextView notice;
	@BindView(R.id.loading)
	Button loading;
	@BindView(R.id.iv_anmintion)
	ImageView iv_anmintion;
	@BindView(R.id.loading_notice)
	TextView loading_notice;

	@Override
	protected int attachLayoutRes() {
		return R.layout.fragment_reservation_record_list;
	}

	@Override
	protected void initData() {
		mSharedPreference = PrefsUtils.getPrefs(getContext());
		userId = mSharedPreference.getString("userId", "");


		mData = new ArrayList<>();
		mListAll = new ArrayList<>();
		// The counter is static on AppConstant, so it is reset here; a fresh fragment would
		// otherwise start from a page left by an earlier instance.
		AppConstant.DEFAULT_PAGE = 1;
		// Must precede the request, since loadFail and loadSuccess both call stop on the animation
		// this creates.
		loadAnimation();
		getReservationRecordData(userId);
	}

	private void getReservationRecordData(String userid) {
		Map<String, String> map = new HashMap<>(16);
		map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
		map.put(AppConstant.TEACHER_ID_KEY, userid);
		map.put(AppConstant.STATE_KEY, "1,3");

		// The page sent is whatever the shared counter holds at call time, so the retry button
		// re-requests the page that failed.
		map.put("page", ("" + AppConstant.DEFAULT_PAGE).toString().trim());
		// Fixed at 10, matching the modulo test in onLoadMoreRequested.
		map.put("pagesize", "10");
		//请求数据
		HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_APPOINTMENT, map, new HttpHelper.ResponseListener() {
			@Override
			public void onResponse(String result) {
				String id;
				String teacherid;
				String studentid;
				String num;
				String strTime;
				String state;
				String type;
				String teacherpic;
				String paystate;
				String userpic;
				String teachername;
				String username;
				String date;
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				if (mData != null) {
					mData.clear();
				}

				// The accumulated list is emptied only for a pull-to-refresh response;
				// otherwise the new page is appended.
				if (mListAll != null && isRefresh) {
					mListAll.clear();
				}

				try {
					JSONObject jsonObject = new JSONObject(result.trim());
					Log.i("TAG", "预约记录:" + result.trim());
					int erroCodes = jsonObject.optInt("errcode");
					if (erroCodes == 0) {
						JSONObject jsonObject1 = jsonObject.optJSONObject("page");
						int optTotal = jsonObject1.optInt("total");
						int optPageSize = jsonObject1.optInt("pagesize");
						// Only pagetotal is kept; the other page fields are read into locals.
						pageTotal = jsonObject1.optInt("pagetotal");
						int optPage = jsonObject1.optInt("page");

						JSONArray data2 = jsonObject.getJSONArray("data");
						// Each element becomes one bean with every field copied as a string;
						// optString means a missing key does not abort the loop.
						for (int i = 0; i < data2.length(); i++) {
							JSONObject jj = (JSONObject) data2.opt(i);
							id = jj.optString("id");
							teacherid = jj.optString("teacherid");
							studentid = jj.optString("studentid");
							num = jj.optString("num");
							paystate = jj.optString("paystate");
							strTime = jj.optString("strtime");
							state = jj.optString("state");
							type = jj.optString("type");
							teacherpic = jj.optString("teacherpic");
							userpic = jj.optString("userpic");
							teachername = jj.optString("teachername");
							username = jj.optString("username");
							date = jj.optString("date");
							ReservationRecordBean reservationRecordBean = new ReservationRecordBean();
							reservationRecordBean.setId(id);
							reservationRecordBean.setTeacherid(teacherid);
							reservationRecordBean.setStudentid(studentid);
							reservationRecordBean.setStrtime(strTime);
							reservationRecordBean.setState(state);
							reservationRecordBean.setTeacherpic(teacherpic);
							reservationRecordBean.setUserpic(userpic);
							reservationRecordBean.setTeachername(teachername);
							reservationRecordBean.setUsername(username);
							reservationRecordBean.setDate(date);
							reservationRecordBean.setType(type);
							reservationRecordBean.setPaystate(paystate);
							reservationRecordBean.setNum(num);
							mData.add(reservationRecordBean);

						}
						mListAll.addAll(mData);
						// A refresh hands the rebuilt list to the adapter and re-enables
						// load-more, which loadMoreEnd may have switched off.
						if (isRefresh) {
							isRefresh = false;
							mAdapter.setNewData(mListAll);
							mAdapter.setEnableLoadMore(true);
							mSwipeRefresh.setRefreshing(false);
						} else {
							// Load-more path: rows were appended to mListAll, so notifying the
							// adapter is enough, and the swipe gesture disabled in
							// onLoadMoreRequested is restored.
							mAdapter.notifyDataSetChanged();
							mSwipeRefresh.setEnabled(true);
							mAdapter.loadMoreComplete();
						}

						mHandler.sendEmptyMessage(1);


					} else {

						msg.setData(data);
						msg.what = 0;
						msg.sendToTarget();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.setData(data);
					msg.what = 0;
					msg.sendToTarget();
				}
			}

			@Override
			public void onFail(Throwable throwable) {

				// A network error leaves the list data untouched and only shows the failure panel.
				mHandler.sendEmptyMessage(0);
			}
		});

	}

	@Override
	protected void initViews() {
		mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
		mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecycleView.setHasFixedSize(true);
		mAdapter = new ReservationRecordTeacherAdapter();
		mAdapter.setNewData(mListAll);
		mRecycleView.setAdapter(mAdapter);
		mSwipeRefresh.setOnRefreshListener(this);
		// Load-more is triggered by the adapter when mRecycleView scrolls near its end.
		mAdapter.setOnLoadMoreListener(this, mRecycleView);
		mAdapter.setOnItemClickListener(this);
		mAdapter.setEmptyView(R.layout.empty_view_reservation_record);

	}

	@Override
	public void onRefresh() {
		AppConstant.DEFAULT_PAGE = 1;
		// Sends page 1 and marks the response as a replacement for the accumulated list.
		isRefresh = true;
		getReservationRecordData(userId);


	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

	}

	@Override
	public void onLoadMoreRequested() {
		int size = mData.size();
		// A full page leaves no remainder. For example, if page 2 returned 10 rows and pageTotal
		// is 3, page 3 is requested; if it returned 7 rows, 7 % 10 = 7, so loading ends.
		int i = size % 10;
		if (AppConstant.DEFAULT_PAGE < pageTotal && i == 0) {
			AppConstant.DEFAULT_PAGE++;
			getReservationRecordData(userId);
			// Swipe refresh is disabled while the next page loads; the success path re-enables it.
			mSwipeRefresh.setEnabled(false);
		} else {
			mAdapter.loadMoreEnd();
			mSwipeRefresh.setEnabled(true);
		}
	}


	/**
	 * Retry button on the failure panel; it reuses the current page and the current isRefresh flag
	 * without restarting the animation.
	 */
	@OnClick(R.id.loading)
	public void submitClick(View view) {

		getReservationRecordData(userId);
	}

	//加载等待动画
	private void loadAnimation() {
		mSwipeRefresh.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		mImageView.setVisibility(View.VISIBLE);
		loading_notice.setVisibility(View.VISIBLE);
		iv_anmintion.setVisibility(View.GONE);
		notice.setVisibility(View.GONE);
		mImageView.setImageResource(R.drawable.frame);
		loading_notice.setText("加载中...");

		loadingAnimation = (AnimationDrawable) mImageView.getDrawable();
		// Starting from a posted runnable defers the frame animation until the view's message
		// queue runs, after it has been laid out.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				loadingAnimation.start();
			}

		});

	}

	//加载失败
	private void loadFail() {
		// Shows the no-network image, message and retry button, and hides the whole swipe list.
		loadingAnimation.stop();
		mImageView.setVisibility(View.GONE);
		loading_notice.setVisibility(View.GONE);
		notice.setVisibility(View.VISIBLE);
		iv_anmintion.setVisibility(View.VISIBLE);
		iv_anmintion.setImageResource(R.drawable.nonetwork);
		notice.setText("加载失败,请检查您的网络状况");
		loading.setVisibility(View.VISIBLE);
		frame.setVisibility(View.VISIBLE);
		mSwipeRefresh.setVisibility(View.GONE);
	}

	private void loadSuccess() {
		frame.setVisibility(View.GONE);
		// the list may have been hidden by an earlier failed load
		mSwipeRefresh.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
	}


}
