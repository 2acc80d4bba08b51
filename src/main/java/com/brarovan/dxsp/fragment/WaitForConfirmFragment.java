/*
 * Shows a paged, pull-to-refresh list of a student's reservation records that have state "0", with
 * a loading panel that turns into a retry panel on failure. initData reads the user id from
 * preferences, starts the loading animation and asks for page 1. getReservationRecordData parses
 * each page into mData, appends it to mListAll (the list the adapter shows), then posts 1 or 0 to
 * mHandler, which switches the panel through loadSuccess or loadFail. onRefresh restarts at page 1
 * and replaces the list, onLoadMoreRequested asks for the next page, and the retry button repeats
 * the current request. The page number lives in the static AppConstant.DEFAULT_PAGE, so any other
 * code that writes it changes which page this fragment asks for next.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.WaitForConfirmAdapter;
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

public class WaitForConfirmFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.frame)
    RelativeLayout frame;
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
    /**
     * Created in initViews. onResponse calls it directly, so it must exist before any response
     * arrives.
     */
    private WaitForConfirmAdapter mAdapter;
    /**
     * Holds the rows of the most recent page only. It is cleared at the start of each response,
     * and onLoadMoreRequested reads its size to judge whether another page may exist.
     */
    private List<ReservationRecordBean> mData;
    /**
     * Holds all rows shown so far. The adapter holds this same list, so appending to it and
     * calling notifyDataSetChanged updates the screen.
     */
    private List<ReservationRecordBean> mListAll;
    /**
     * Page count taken from page.pagetotal of the last successful response; it is 0 until one
     * arrives.
     */
    private int pageTotal;
    private String userId;
    /**
     * Set by onRefresh. It tells the next response to clear mListAll first and hand it to the
     * adapter with setNewData, and it is reset to false once a response succeeds.
     */
    private boolean isRefresh = false;

    private SharedPreferences mSharedPreference;

    private AnimationDrawable animationDrawable;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. Both cases stop the refresh spinner before switching the panel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //加载数据成功
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
                //加载数据失败
                case 0:
                    mSwipeRefresh.setRefreshing(false);
                    loadFail();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_reservation_succress_list;
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        mSharedPreference = PrefsUtils.getPrefs(getContext());
        userId = mSharedPreference.getString("userId", "");
        //动画图
        loadAnimation();
        // Starts paging from 1. The field is static, so this also resets the page for any other
        // code that uses it.
        AppConstant.DEFAULT_PAGE = 1;
        getReservationRecordData(userId);
    }

    /**
     * Sends one GET for the page in AppConstant.DEFAULT_PAGE, 10 rows per page, filtered to state
     * "0", and maps the JSON reply into ReservationRecordBean rows.
     */
    private void getReservationRecordData(String id) {
        //请求数据参数
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_APPOINTMENT;
        Map<String, String> params = new HashMap<>(16);
        //把参数添加进请求map里面
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.STUDENT_ID_KEY, id);
        params.put(AppConstant.STATE_KEY, "0");
        // The page number is sent as a decimal string; for example, DEFAULT_PAGE 3 becomes "3".
        params.put("page", (AppConstant.DEFAULT_PAGE + "").toString().trim());
        params.put("pagesize", "10");
        // A parsed success sends 1 to mHandler; a non-zero errcode, a JSONException or onFail
        // sends 0.
        HttpHelper.getInstance().get2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Message message = mHandler.obtainMessage();
                Bundle mBundle = new Bundle();
                // mData is emptied on every response, even one that later fails, so after a
                // failure onLoadMoreRequested sees size 0.
                if (null != mData) {
                    mData.clear();
                }
                // mListAll is cleared only when isRefresh is true; otherwise the new
                // page is appended to what is already shown.
                if (null != mListAll && isRefresh) {
                    mListAll.clear();
                }
                try {
                    JSONObject mJsonObject = new JSONObject(response.trim());
                    // When errcode is not 0, the failure panel is shown.
                    if (mJsonObject.optInt("errcode") == 0) {
                        // Only pagetotal is stored, for onLoadMoreRequested.
                        JSONObject mObject = mJsonObject.optJSONObject("page");
                        int total = mObject.optInt("total");
                        int pagesize = mObject.optInt("pagesize");
                        pageTotal = mObject.optInt("pagetotal");
                        int page = mObject.optInt("page");
                        //解析data里面的数据集合
                        JSONArray mDataArray = mJsonObject.getJSONArray("data");
                        for (int i = 0; i < mDataArray.length(); i++) {
                            // Each element is cast to JSONObject. Every field is read with
                            // optString, so a missing key becomes an empty string.
                            JSONObject mJSONObject = (JSONObject) mDataArray.opt(i);
                            String bID = mJSONObject.optString("id");
                            String bTeacherID = mJSONObject.optString("teacherid");
                            String bStudentID = mJSONObject.optString("studentid");
                            String bNum = mJSONObject.optString("num");
                            String bPayState = mJSONObject.optString("paystate");
                            String bStrTime = mJSONObject.optString("strtime");
                            String bState = mJSONObject.optString("state");
                            String bType = mJSONObject.optString("type");
                            String bTeacherPic = mJSONObject.optString("teacherpic");
                            String bUserPic = mJSONObject.optString("userpic");
                            String bTeacherName = mJSONObject.optString("teachername");
                            String bUserName = mJSONObject.optString("username");
                            String bDate = mJSONObject.optString("date");
                            ReservationRecordBean mReservationRecordBean = new ReservationRecordBean();
                            mReservationRecordBean.setId(bID);
                            mReservationRecordBean.setTeacherid(bTeacherID);
                            mReservationRecordBean.setStudentid(bStudentID);
                            mReservationRecordBean.setStrtime(bStrTime);
                            mReservationRecordBean.setState(bState);
                            mReservationRecordBean.setTeacherpic(bTeacherPic);
                            mReservationRecordBean.setUserpic(bUserPic);
                            mReservationRecordBean.setTeachername(bTeacherName);
                            mReservationRecordBean.setUsername(bUserName);
                            mReservationRecordBean.setDate(bDate);
                            mReservationRecordBean.setType(bType);
                            mReservationRecordBean.setPaystate(bPayState);
                            mReservationRecordBean.setNum(bNum);
                            mData.add(mReservationRecordBean);
                        }
                        // Appends this page after everything shown so far. On refresh, mListAll
                        // was cleared above, so it now holds only page 1.
                        mListAll.addAll(mData);
                        // Load-more path: the adapter already holds mListAll, so a notify is
                        // enough. The pull-to-refresh gesture that onLoadMoreRequested disabled is
                        // turned back on, and the footer is told the load finished.
                        if (!isRefresh) {
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setEnabled(true);
                            mAdapter.loadMoreComplete();
                        } else {
                            // Refresh path: the flag is cleared so the next load-more appends,
                            // then the list is rebound and load-more is allowed again.
                            isRefresh = false;
                            mAdapter.setNewData(mListAll);
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefresh.setRefreshing(false);
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends what 0 through the obtained message, the same as the other failure
                    // paths; the empty bundle carries nothing.
                    message.setData(mBundle);
                    message.what = 0;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initViews() {
        //设置刷新时动画的颜色
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        //创建适配器
        mAdapter = new WaitForConfirmAdapter();
        //设置数据
        mAdapter.setNewData(mListAll);
        // The adapter is bound to mListAll itself, so later changes to that list show up after a
        // notify.
        mRecycleView.setAdapter(mAdapter);
        //设置下拉刷新监听器
        mSwipeRefresh.setOnRefreshListener(this);
        //设置加载更多监听
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        //设置点击事件
        mAdapter.setOnItemClickListener(this);
        //显示空View
        mAdapter.setEmptyView(R.layout.empty_view_reservation_record);
    }

    @Override
    public void onRefresh() {
        AppConstant.DEFAULT_PAGE = 1;
        isRefresh = true;
        //网络请求
        getReservationRecordData(userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


    @Override
    public void onLoadMoreRequested() {
        int end = mData.size() % 10;
        if (AppConstant.DEFAULT_PAGE < pageTotal && end == 0) {
            AppConstant.DEFAULT_PAGE = AppConstant.DEFAULT_PAGE + 1;
            getReservationRecordData(userId);
            // Pull-to-refresh stays off while the page loads so a refresh cannot start on top of
            // it; the load-more response turns it back on.
            mSwipeRefresh.setEnabled(false);
        } else {
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        }
    }


    @OnClick({R.id.loading})
    public void submitClick(View view) {
        loadAnimation();
        getReservationRecordData(userId);
    }

    //加载动画
    private void loadAnimation() {
        //动画图
        mSwipeRefresh.setVisibility(View.VISIBLE);
        // Puts the panel in its loading state: the list container, loading image and loading text
        // are shown, and the retry button, failure image and message are hidden.
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // R.drawable.frame must be an animation-list for this cast to succeed. The drawable is
        // kept in the field so loadSuccess and loadFail can stop it, which means this method must
        // have run before either of them.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        // start is posted to the view's queue, so it runs after the current setup pass instead of
        // immediately.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    //加载失败
    private void loadFail() {
        // Failure state: stops the animation, swaps the loading image and text for the no-network
        // image and message, shows the retry button and overlay, and hides the list container.
        animationDrawable.stop();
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

    //加载成功
    private void loadSuccess() {
        // Success hides the overlay and stops the animation; the list container was already made
        // visible by loadAnimation.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }

}
