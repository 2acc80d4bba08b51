/*
 * Lists the signed-in student's reservation records ten per page, with swipe-to-refresh,
 * scroll-to-load-more and buttons to evaluate a teacher or book again. getReservationRecordData is
 * the single fetch: it sends the stored student id and the page held in the shared static
 * AppConstant.DEFAULT_PAGE. It parses one page into mData, appends it to mListAll, which the
 * adapter shows, and posts message 1 or 0 to mHandler. That message hides the loading overlay or
 * shows the retry panel. onResume and onRefresh reset the page to 1 before fetching, and
 * onLoadMoreRequested increments it.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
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
import com.brarovan.dxsp.adapter.ReservationRecordAdapter;
import com.brarovan.dxsp.bean.EvalTeacherEntity;
import com.brarovan.dxsp.bean.ReservationRecordBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.EvaluateTeacherActivity;
import com.brarovan.dxsp.view.TeacherHomePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationRecordFragment extends BaseMvcFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Filled by ReservationRecordFragment_ViewBinding together with the other annotated fields;
     * all are null after unbind.
     */
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;
    //记录请求的总页数
    private int pageTotal;
    /**
     * Created in initViews with mListAll as its data.
     */
    private ReservationRecordAdapter mAdapter;
    //本次请求返回的数据
    private List<ReservationRecordBean> mData;
    private SharedPreferences mSharedPreference;
    /**
     * Empty string when no userId is stored; sent as the student id on every request.
     */
    private String userId;
    //是否是刷新
    private boolean isRefresh = false;
    /**
     * Accumulates every page loaded since the last clear; this is the list handed to the adapter.
     */
    private List<ReservationRecordBean> mListAll;
    /**
     * Bound to the looper of the thread that creates the fragment. Message 1 means the page parsed
     * with errcode 0 and message 0 means any failure; both stop the swipe spinner before switching
     * the overlay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mSwipeRefresh.setRefreshing(false);
                    loadFail();
                    break;
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
            }
        }
    };
    @BindView(R.id.iv)
    ImageView mImageView;
    @BindView(R.id.frame)
    RelativeLayout frame;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.loading)
    Button loading;
    /**
     * Set by loadAnimation. loadFail and loadSuccess stop it, so loadAnimation must have run
     * before a response arrives; initData calls it for the first load.
     */
    private AnimationDrawable loadingAnimation;
    @BindView(R.id.iv_anmintion)
    ImageView iv_anmintion;
    @BindView(R.id.loading_notice)
    TextView loading_notice;
    public ArrayList<EvalTeacherEntity> evalTeacherList;

    @Override
    protected int attachLayoutRes() {
        // The layout must contain every view id the binding looks up.
        return R.layout.fragment_reservation_record_list;
    }

    @Override
    protected void initData() {
        mSharedPreference = PrefsUtils.getPrefs(getActivity());
        // Falls back to an empty string when no userId has been saved.
        userId = mSharedPreference.getString("userId", "");
        mData = new ArrayList<>();
        // Both lists must exist before initViews hands mListAll to the adapter and before any
        // response arrives.
        mListAll = new ArrayList<>();
        // Shows the loading overlay; the first request itself is started from onResume.
        loadAnimation();
    }

    /**
     * 预约记录
     *
     * @param id 用户id
     */
    private void getReservationRecordData(String id) {

        // Capacity 16 only sizes the map.
        Map<String, String> map = new HashMap<>(16);
        map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        map.put(AppConstant.STUDENT_ID_KEY, id);
        // The state filter is sent as one comma-separated string.
        map.put(AppConstant.STATE_KEY, "1,3");
        // The page comes from a shared static counter, so any other change to
        // AppConstant.DEFAULT_PAGE changes which page is requested here.
        map.put("page", (AppConstant.DEFAULT_PAGE + "").toString().trim());
        // Page size 10 is what onLoadMoreRequested assumes with its % 10 check.
        map.put("pagesize", "10");
        Log.i("TAG", "预约记录userId:" + id + "\npage:" + (AppConstant.DEFAULT_PAGE + "").toString().trim());
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL
                + ConstantUrl.ART_EXAM_QUERY_APPOINTMENT, map, new HttpHelper.ResponseListener() {

            @Override
            public void onResponse(String result) {
                // This message is only sent from the JSON-error path below.
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // mData is emptied on every response, so after parsing it holds just this page,
                // which onLoadMoreRequested counts.
                if (mData != null) {
                    mData.clear();
                }

                if (mListAll != null) {
                    // mListAll is cleared only while the swipe spinner shows, which is the case
                    // after onResume and a user pull; load-more and retry responses append.
                    // Example: resume loads 10 rows, one load-more brings page 2, and mListAll
                    // then holds 20.
                    if (mSwipeRefresh.isRefreshing()) {
                        mListAll.clear();
                    }
                }
                try {
                    JSONObject json = new JSONObject(result.trim());
                    Log.i("TAG", "预约记录:" + result.trim());
                    // optInt returns 0 when errcode is missing, so a response without it takes the
                    // success branch.
                    int errCode = json.optInt("errcode");
                    //errcode:0
                    if (errCode == 0) {
                        JSONObject pageJson = json.optJSONObject("page");
                        int total = pageJson.optInt("total");
                        int pagesize = pageJson.optInt("pagesize");
                        // Kept for onLoadMoreRequested to decide whether more pages exist.
                        pageTotal = pageJson.optInt("pagetotal");
                        int page = pageJson.optInt("page");
                        // getJSONArray throws JSONException if data is missing, which ends in the
                        // failure message.
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // optString yields an empty string for absent fields, so an item never
                            // fails on a missing key and ispl is never null.
                            JSONObject object = (JSONObject) array.opt(i);
                            String orderId = object.optString("id");
                            String teacherid = object.optString("teacherid");
                            String studentid = object.optString("studentid");
                            String num = object.optString("num");
                            String paystate = object.optString("paystate");
                            String strtime = object.optString("strtime");
                            String state = object.optString("state");
                            String type = object.optString("type");
                            String teacherPic = object.optString("teacherpic");
                            String userpic = object.optString("userpic");
                            String teachername = object.optString("teachername");
                            String username = object.optString("username");
                            String date = object.optString("date");
                            String ispl = object.optString("ispl");

                            ReservationRecordBean model = new ReservationRecordBean();

                            model.setId(orderId);
                            model.setTeacherid(teacherid);
                            model.setStudentid(studentid);
                            model.setStrtime(strtime);
                            model.setState(state);
                            model.setTeacherpic(teacherPic);
                            model.setUserpic(userpic);
                            model.setTeachername(teachername);
                            model.setUsername(username);
                            model.setDate(date);
                            model.setType(type);
                            model.setPaystate(paystate);
                            model.setNum(num);
                            model.setIspl(ispl);

                            mData.add(model);
                        }
                        // The page is added to mListAll only after all of its items have been
                        // parsed.
                        mListAll.addAll(mData);

                        // isRefresh is true only after onRefresh. In that case the adapter gets
                        // mListAll as new data and load-more is switched back on.
                        if (isRefresh) {
                            isRefresh = false;
                            mAdapter.setNewData(mListAll);
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefresh.setRefreshing(false);
                        } else {
                            // First loads, retries and load-more responses notify the adapter,
                            // re-enable the swipe that onLoadMoreRequested disabled and close the
                            // load-more footer.
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setEnabled(true);
                            mAdapter.loadMoreComplete();
                        }
                        mHandler.sendEmptyMessage(1);

                    } else {
                        // A non-zero errcode keeps whatever mListAll holds, closes the load-more
                        // footer and shows the retry panel.
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefresh.setEnabled(true);
                        mAdapter.loadMoreComplete();
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sending what 0 with an empty bundle has the same effect as
                    // sendEmptyMessage(0) in the other failure paths.
                    msg.setData(bundle);
                    msg.what = 0;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // Transport failures show the retry panel as well.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initViews() {
        //设置颜色
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));

        //recyclerview
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list's size does not depend on its contents, so adapter changes need no full
        // relayout.
        mRecycleView.setHasFixedSize(true);

        //初始化adapter
        mAdapter = new ReservationRecordAdapter();
        // mListAll is still empty here; responses fill it.
        mAdapter.setNewData(mListAll);
        //添加recyclerview的adapter
        mRecycleView.setAdapter(mAdapter);

        //设置监听
        mSwipeRefresh.setOnRefreshListener(this);
        // Scrolling the RecyclerView to its end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Shown by the adapter when it has no items.
        mAdapter.setEmptyView(R.layout.empty_view_reservation_record);
    }

    @Override
    public void onRefresh() {
        // The shared page counter goes back to 1, and isRefresh makes the response replace the
        // adapter's data instead of notifying in place.
        AppConstant.DEFAULT_PAGE = 1;
        isRefresh = true;
        getReservationRecordData(userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        //根据返回的数据多少来判断 服务器是否还有数据
        int mListSize = mData.size();
        // Example: a full page of 10 gives mod 0, so with DEFAULT_PAGE 1 and pageTotal 3, page 2
        // is requested. A page of 7 gives mod 7 and ends loading. An empty page also gives mod 0,
        // so then only pageTotal stops it.
        int mod = mListSize % 10;
        //每页10条数据，不足10条说明没有更多数据
        if (AppConstant.DEFAULT_PAGE < pageTotal && mod == 0) {
            //page加1
            AppConstant.DEFAULT_PAGE++;
            getReservationRecordData(userId);
            // Swipe stays disabled while more rows load; the response handler re-enables it.
            mSwipeRefresh.setEnabled(false);
        } else {
            mAdapter.loadMoreEnd();
            // loadMoreEnd marks the list as finished so the footer stops requesting.
            mSwipeRefresh.setEnabled(true);
        }
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's own data list.
        ReservationRecordBean listModel = (ReservationRecordBean) adapter.getData().get(position);
        Intent intent = new Intent();
        // 评价老师或再预约
        switch (view.getId()) {
            case R.id.user_evaluate_state:
                // The evaluate screen opens only when ispl is "0"; otherwise the tap does nothing.
                if (listModel.getIspl().equals("0")) {
                    intent.putExtra("model", listModel);
                    intent.setClass(getContext(), EvaluateTeacherActivity.class);
                    startActivity(intent);
                }
                break;
            // Same action as the evaluate-state view above.
            case R.id.user_evaluate_liar:
                if (listModel.getIspl().equals("0")) {
                    intent.putExtra("model", listModel);
                    intent.setClass(getContext(), EvaluateTeacherActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.reservation_again:
                intent.putExtra(AppConstant.TEACHER_ID_KEY, listModel.getTeacherid());
                intent.setClass(getContext(), TeacherHomePagerActivity.class);
                startActivity(intent);
                // The host activity is finished after the teacher page starts, so going back does
                // not return here.
                getActivity().finish();
                break;
            default:
                break;
        }
        return false;
    }


    @OnClick({R.id.loading})
    public void submitClick(View view) {
        // Retry shows the loading overlay and refetches the current page. The spinner is off after
        // a failure, so the result is appended to mListAll.
        loadAnimation();
        getReservationRecordData(userId);
    }

    /**
     * 加载动画
     */
    private void loadAnimation() {
        // frame is not shown here, so after loadSuccess has hidden it, later loads run without the
        // overlay.
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");

        // The cast requires R.drawable.frame to be an animation-list drawable.
        loadingAnimation = (AnimationDrawable) mImageView.getDrawable();
        // Start is posted so it runs after the image view is attached.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
    }

    private void loadFail() {
        // Stopping relies on loadAnimation having set loadingAnimation.
        loadingAnimation.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // Hiding the refresh layout leaves only the failure image, text and retry button.
        mSwipeRefresh.setVisibility(View.GONE);
    }

    private void loadSuccess() {
        frame.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the spinner shows once the layout is measured. Each resume, including a return
        // from another screen, reloads from page 1, and because the spinner is refreshing, the
        // response clears mListAll first.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
                AppConstant.DEFAULT_PAGE = 1;
                getReservationRecordData(userId);
            }
        });
        // Redraws the rows already held while the reload runs.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
