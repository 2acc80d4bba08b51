/*
 * Shows a teacher the reservation records with state "0" for their teacher id as a paged,
 * pull-to-refresh list, and lets a child view in a row confirm that reservation. Loading works as
 * in WaitForConfirmFragment: initData reads the user id and asks for page 1,
 * getReservationRecordData appends each parsed page to mListAll (the adapter's list), and it posts
 * 1 or 0 to mHandler to switch the loading panel. onItemChildClick passes the row's id to
 * upDateState, which posts state "2"; on the success code it shows a toast and reloads from page 1
 * as a refresh. The page number sits in the static AppConstant.DEFAULT_PAGE, which is shared with
 * any other code that writes it.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.WaitForConfirmTeacherAdapter;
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
import org.xutils.x;

public class WaitForConfirmTeacherFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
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
     * Created in initViews; both response handlers and onItemChildClick use it.
     */
    private WaitForConfirmTeacherAdapter mAdapter;
    /**
     * Holds only the latest page's rows. onLoadMoreRequested uses its size to guess whether more
     * pages exist.
     */
    private List<ReservationRecordBean> mData;
    /**
     * Holds every row shown. The adapter holds this list, so appending to it and calling
     * notifyDataSetChanged refreshes the screen.
     */
    private List<ReservationRecordBean> mListAll;
    /**
     * Taken from page.pagetotal of the last successful load; it is 0 before one.
     */
    private int pageTotal;
    private String userId;
    /**
     * True from onRefresh or a confirmed update until the next successful response. It makes that
     * response clear and rebind mListAll instead of appending.
     */
    private boolean isRefresh = false;

    private SharedPreferences mSharedPreference;

    private AnimationDrawable animationDrawable;
    /**
     * Delivers on the looper of the thread that constructs the fragment. Both cases stop the
     * refresh spinner; then 1 shows the list and 0 shows the retry panel.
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
        // The page counter is static, so this reset affects every user of it.
        AppConstant.DEFAULT_PAGE = 1;
        //动画图
        loadAnimation();
        getReservationRecordData(userId);
    }

    /**
     * GETs one page of 10 rows for DEFAULT_PAGE, keyed by teacher id and state "0", and turns each
     * JSON row into a ReservationRecordBean.
     */
    private void getReservationRecordData(String id) {
        //请求数据参数
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_APPOINTMENT;
        Map<String, String> params = new HashMap<>(16);
        //把参数添加进请求map里面
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.TEACHER_ID_KEY, id);
        params.put(AppConstant.STATE_KEY, "0");
        params.put("page", (AppConstant.DEFAULT_PAGE + "").toString().trim());
        params.put("pagesize", "10");
        HttpHelper.getInstance().get2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Message message = mHandler.obtainMessage();
                Bundle mBundle = new Bundle();
                Log.i("TAG", "教师确认预约:" + response.trim());
                // mData is emptied even if the reply later fails to parse, so a failed page leaves
                // it at size 0.
                if (null != mData) {
                    mData.clear();
                }
                // The shown list is cleared only when isRefresh is true; otherwise rows
                // are appended.
                if (null != mListAll && isRefresh) {
                    mListAll.clear();
                }
                try {
                    JSONObject mJsonObject = new JSONObject(response.trim());
                    // When errcode is not 0, the failure panel is shown.
                    if (mJsonObject.optInt("errcode") == 0) {
                        // Only pagetotal is kept, for onLoadMoreRequested.
                        JSONObject mObject = mJsonObject.optJSONObject("page");
                        int total = mObject.optInt("total");
                        int pagesize = mObject.optInt("pagesize");
                        pageTotal = mObject.optInt("pagetotal");
                        int page = mObject.optInt("page");
                        //解析data里面的数据集合
                        JSONArray mDataArray = mJsonObject.getJSONArray("data");
                        for (int i = 0; i < mDataArray.length(); i++) {
                            // Missing fields come back from optString as empty strings.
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
                        // On refresh, mListAll was just cleared, so afterwards it holds only page
                        // 1; otherwise this page is added after the earlier ones.
                        mListAll.addAll(mData);
                        // Load-more response: notifies the adapter, re-enables pull-to-refresh,
                        // and tells the footer the load is done.
                        if (!isRefresh) {
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setEnabled(true);
                            mAdapter.loadMoreComplete();
                        } else {
                            // Refresh response: the flag is cleared first so later pages append,
                            // then the list is rebound and load-more is re-enabled.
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
                    // A parse error is logged and the failure panel is shown.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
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
        mAdapter = new WaitForConfirmTeacherAdapter();
        //设置数据
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        //设置下拉刷新监听器
        mSwipeRefresh.setOnRefreshListener(this);
        //设置加载更多监听
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        //设置点击事件
        mAdapter.setOnItemClickListener(this);
        // Clicks on child views inside a row are routed to onItemChildClick, which confirms the
        // reservation.
        mAdapter.setOnItemChildClickListener(this);
        //显示空View
        mAdapter.setEmptyView(R.layout.empty_view_reservation_record);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the reload after a confirmation both use this pattern: page 1 with
        // isRefresh set, so the reply replaces the list.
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
            // Pull-to-refresh is off during the page load; the load-more success path turns it
            // back on.
            mSwipeRefresh.setEnabled(false);
        } else {
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        }
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the row by position in the adapter's data rather than in mData, which holds
        // only the latest page. The method returns false after starting the update.
        ReservationRecordBean temp = (ReservationRecordBean) adapter.getData().get(position);
        upDateState(temp.getId());
        return false;
    }

    //确认预约，更新预约状态
    private void upDateState(String id) {
        // Sets the reservation with this id to state "2" with a POST. The access token is added to
        // the URL, not to the body.
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_UPDATE_MSG + AppConstant.ENCRYPTED_BLOB;
        Map<String, String> map = new HashMap<>(16);
        map.put(AppConstant.ID_KEY, id);
        map.put(AppConstant.STATE_KEY, "2");
        HttpHelper.getInstance().post2(url, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "更新预约状态" + response.trim());
                try {
                    JSONObject object = new JSONObject(response.trim());
                    // Only the STATUS_OFF code counts as success; any other code shows nothing and
                    // the list stays as it is.
                    if (object.optInt("errcode") == AppConstant.STATUS_OFF) {
                        Toast.makeText(x.app(), "确认成功！", Toast.LENGTH_LONG).show();
                        //如果操作成功，重新请求一次后台数据
                        mSwipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs from mSwipeRefresh's queue: it shows the spinner, restarts
                                // at page 1 and fetches as a refresh, which clears and reloads the
                                // list.
                                mSwipeRefresh.setRefreshing(true);
                                AppConstant.DEFAULT_PAGE = 1;
                                isRefresh = true;
                                getReservationRecordData(userId);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only printed; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // On a transport failure, only a toast is shown and the list is left unchanged.
                Toast.makeText(x.app(), "网络错误！", Toast.LENGTH_LONG).show();
            }
        });
    }


    @OnClick({R.id.loading})
    public void submitClick(View view) {
        // Retry button: restarts the loading panel and repeats the request with the current page
        // and isRefresh as they are.
        loadAnimation();
        getReservationRecordData(userId);

    }

    //加载动画
    private void loadAnimation() {
        //动画图
        mSwipeRefresh.setVisibility(View.VISIBLE);
        // Loading state: the list container, loading image and loading text are shown; the retry
        // button, failure image and message are hidden.
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // This cast needs R.drawable.frame to be an animation-list. loadFail and loadSuccess stop
        // the drawable stored in this field, so loadAnimation must run before either.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        // Starting the animation is deferred to the view's queue instead of running here.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    //加载失败
    private void loadFail() {
        // Failure state: stops the animation, shows the no-network image, message and retry button
        // in the overlay, and hides the list container.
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
        // Success hides the overlay and stops the animation; list visibility was already restored
        // by loadAnimation.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }
}
