/*
 * Shows a list of live courses loaded from the server, with an animated loading overlay and a
 * failure screen that has a retry button. initData starts the animation and the first request, and
 * the response callback parses the JSON into mData, copies it into mListAll and posts a code to
 * mHandler. mHandler then hides the overlay or shows the failure screen. Pull-to-refresh, the
 * retry button and the activity's tab callback all lead back to getPayLiveData; the tab callback
 * goes through handler message 9 and onRefresh. Tapping a row opens VideoClassroomStudyActivity on
 * the chat tab or the details tab, depending on the course status and start time.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.LiveAdapter;
import com.brarovan.dxsp.bean.liveentity.LiveEntity;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DateUtils2;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 直播课
 */

public class LiveFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, MainActivity.IClickLiveArtTab {
    /**
     * View fields are filled by LiveFragment_ViewBinding from these ids and set back to null on
     * unbind, so they can only be used while the fragment is bound.
     */
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Loading and failure overlay: loadSuccess hides it and loadFail shows it.
     */
    @BindView(R.id.frame)
    RelativeLayout frame;

    /**
     * Hosts the frame animation started by loadAnimation.
     */
    @BindView(R.id.iv)
    ImageView mImageView;

    @BindView(R.id.notice)
    TextView notice;

    /**
     * Retry button, shown only by loadFail and hidden again by loadAnimation.
     */
    @BindView(R.id.loading)
    Button loading;

    /**
     * Shows the failure image on the failure screen.
     */
    @BindView(R.id.iv_anmintion)
    ImageView iv_anmintion;

    @BindView(R.id.loading_notice)
    TextView loading_notice;
    /**
     * Taken from mImageView's drawable in loadAnimation; loadFail and loadSuccess stop it, so
     * loadAnimation must have run before either of them.
     */
    private AnimationDrawable ad;

    /**
     * Set by onRefresh and cleared by the response; it picks the setNewData branch over the
     * notifyDataSetChanged branch.
     */
    private boolean isRefresh = false;

    private SharedPreferences mSharedPreference;
    //用于储存从服务器下载到的数据
    private List<LiveEntity> mData;
    //用于显示的数据
    private List<LiveEntity> mListAll;
    /**
     * Created in initViews and used directly inside the response callback.
     */
    private LiveAdapter mAdapter;

    @Override
    protected int attachLayoutRes() {
        // Must contain every id that the binding looks up, or binding throws.
        return R.layout.fragment_art_exam_live;
    }

    @Override
    protected void initData() {
        mSharedPreference = PrefsUtils.getPrefs(getContext());
        // Both lists are created here and are cleared and refilled by every successful response.
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        // The overlay is shown before the request, so something is on screen while waiting; this
        // touches bound views, so they must already be bound.
        loadAnimation();
        getPayLiveData();
    }

    @Override
    protected void initViews() {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.holo_orange_light));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows changing does not resize the RecyclerView itself.
        mRecycleView.setHasFixedSize(true);
        mAdapter = new LiveAdapter();
        // The adapter starts with the empty mListAll, which the response later fills.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Only the retry button uses onClick.
        loading.setOnClickListener(this);
        ((MainActivity) getActivity()).setLiveArtData(this);
    }

    /**
     * Sends a GET with an empty parameter map. Every outcome ends in a handler message: 1 on
     * success, 2 on a non-"1" server code, 0 on parse or network failure.
     */
    private void getPayLiveData() {
        Map<String, String> param = new HashMap<>();
        HttpHelper.getInstance().get2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_MODULE_FOR_PAY,
                param,
                new HttpHelper.ResponseListener() {
                    @Override
                    public void onResponse(String str) {
                        // Obtained before parsing so that both the non-"1" branch and the catch
                        // block can send it; its bundle stays empty.
                        Message message = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        if (mData != null) {
                            mData.clear();
                        }
                        // mData and mListAll are emptied on every response, so the parsed rows
                        // replace the rows already shown.
                        if (mListAll != null) {
                            mListAll.clear();
                        }
                        try {
                            // The whole body must be one JSON object, and any JSONException jumps
                            // to the catch, which sends message 0.
                            JSONObject object = new JSONObject(str.trim());
                            // optString gives "" for a missing code, so such a reply takes the
                            // message 2 path.
                            String code = object.optString("code");
                            if (code.equals("1")) {
                                // A missing or non-array "result" throws here, so the catch sends
                                // message 0 after both lists have already been cleared.
                                JSONArray array = object.getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = (JSONObject) array.opt(i);
                                    // Each key is read with optString, so a missing key becomes ""
                                    // instead of failing; for example, {"id":"7","title":"A"}
                                    // yields id "7", title "A" and "" in every other field.
                                    String courses_id = json.optString("id");
                                    String title = json.optString("title");
                                    String pc_url = json.optString("titleurl");
                                    String imgUrl = json.optString("titlepic");
                                    String live = json.optString("live");
                                    String isfree = json.optString("free");
                                    String isLive = json.optString("status");
                                    String ispay = json.optString("ispay");
                                    // "re_num" is stored through setNum, and "titleurl" and
                                    // "titlepic" are stored through the matching setters.
                                    String re_num = json.optString("re_num");
                                    String price = json.optString("price");
                                    String teachid = json.optString("teachid");
                                    String time = json.optString("time");
                                    String live_num = json.optString("live_num");
                                    String chatid = json.optString("chatid");
                                    LiveEntity live_courses = new LiveEntity();
                                    live_courses.setId(courses_id);
                                    live_courses.setTitle(title);
                                    live_courses.setTitleurl(pc_url);
                                    live_courses.setTitlepic(imgUrl);
                                    live_courses.setLive(live);
                                    live_courses.setFree(isfree);
                                    live_courses.setStatus(isLive);
                                    live_courses.setIspay(ispay);
                                    live_courses.setNum(re_num);
                                    live_courses.setPrice(price);
                                    live_courses.setTeachid(teachid);
                                    live_courses.setTime(time);
                                    live_courses.setLive_num(live_num);
                                    live_courses.setChatid(chatid);
                                    mData.add(live_courses);
                                }
                                // The shown list only gets the rows once the whole array has been
                                // parsed without error.
                                mListAll.addAll(mData);
                                // With code "1" and an empty result array the adapter is notified
                                // of the emptied list and message 1 still ends the loading.
                                if (mData != null && mData.size() > 0) {
                                    // After a refresh, the data is handed to the adapter again,
                                    // load-more is re-enabled and the spinner stops. After the
                                    // first load or a retry, the adapter is notified and the swipe
                                    // view, which onRefresh may have disabled, is enabled again.
                                    if (isRefresh) {
                                        isRefresh = false;
                                        mAdapter.setNewData(mListAll);
                                        mAdapter.setEnableLoadMore(true);
                                        mSwipeRefresh.setRefreshing(false);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                        mSwipeRefresh.setEnabled(true);
                                        mAdapter.loadMoreComplete();
                                    }
                                } else {
                                    isRefresh = false;
                                    mAdapter.notifyDataSetChanged();
                                }
                                // Message 1 stops the spinner and hides the overlay.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                // Message 2 also hides the overlay; the lists were already cleared
                                // above, and the adapter is not notified on this path.
                                message.setData(bundle);
                                message.what = 2;
                                message.sendToTarget();
                            }
                        } catch (JSONException e) {
                            // Message 0 replaces the list with the failure screen.
                            e.printStackTrace();
                            message.setData(bundle);
                            message.what = 0;
                            message.sendToTarget();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Network failure goes the same way as a parse error.
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Message codes: 0 means network or parse failure, 1 means the list was loaded, 2 means the
     * server code was not "1", and 9 means a refresh is scheduled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bundles sent by this class carry no "desc", so this reads null.
            String desc = msg.getData().getString("desc");
            switch (msg.what) {
                case 0:
                    // The spinner is stopped before switching to the failure screen, which also
                    // hides the swipe view.
                    mSwipeRefresh.setRefreshing(false);
                    loadFail();
                    break;
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
                case 2:
                    // Same effect as case 1, only with the calls in the other order.
                    loadSuccess();
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case 9:
                    // Waits 1000 ms and then calls onRefresh. setLiveArtDataChange has already set
                    // refreshing to true, so onRefresh's check passes; the request goes out about
                    // 100 + 1000 = 1100 ms after the tab callback.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    }, 1000);
                    break;
            }
        }

    };

    @Override
    public void onRefresh() {
        // Goes ahead only while the spinner is showing, which is true for a user pull and for
        // message 9. Called in any other state, it disables the swipe view until a later
        // non-refresh response with data enables it again.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setEnabled(true);
            // Makes the response take the setNewData branch and stop the spinner.
            isRefresh = true;
            getPayLiveData();
        } else {
            mSwipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loading:
                // Brings back the list container and the loading overlay that loadFail hid, then
                // asks again.
                loadAnimation();
                getPayLiveData();
                break;
        }
    }

    //加载动画
    private void loadAnimation() {
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        // The cast below needs this drawable to be an AnimationDrawable, or it throws
        // ClassCastException.
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        ad = (AnimationDrawable) mImageView.getDrawable();
        // Posted to the view's queue rather than started inline, so it runs after the current pass
        // on the UI thread.
        mImageView.post(new Runnable() {
            @Override
            public void run() {

                ad.start();  //开始逐帧动画
            }
        });
    }

    //加载失败
    private void loadFail() {
        // Stops the animation and turns the overlay into the failure screen.
        ad.stop();  //停止逐帧动画
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // The list stays hidden until the retry button runs loadAnimation.
        mSwipeRefresh.setVisibility(View.GONE);
    }

    //加载成功
    private void loadSuccess() {
        // Only hides the overlay and stops the animation; the list container was already made
        // visible by loadAnimation.
        frame.setVisibility(View.GONE);
        ad.stop();  //停止逐帧动画
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's own list, so position indexes the rows as shown.
        List<LiveEntity> liveEntities = adapter.getData();
        if (liveEntities != null) {
            // Parsed for every tap, so the row's time must be a numeric string, or parseLong
            // throws NumberFormatException.
            long ageTime=Long.parseLong(liveEntities.get(position).getTime());
            // Status "1" always opens the chat tab, whatever the time. All four intents carry the
            // same extras and differ only in skipTabs.
            if ((liveEntities.get(position).getStatus().equals("1"))) {
                //状态为1，进入聊天页
                startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                        putExtra(AppConstant.ID_PARAM_KEY, liveEntities.get(position).getId()).
                        putExtra("isfree", liveEntities.get(position).getFree()).
                        putExtra("isLive", liveEntities.get(position).getStatus()).
                        putExtra("teachid", liveEntities.get(position).getTeachid()).
                        putExtra("skipSource","liveList").
                        putExtra("roomChatId",liveEntities.get(position).getChatid()).
                        putExtra("courseId",liveEntities.get(position).getId()).
                        putExtra("skipTabs", "chatTab"));
            } else {
                // A row that is not live and not expired opens the chat tab when isWithin10Minutes
                // holds for its formatted time against the current time, and opens the details tab
                // otherwise.
                if (!DateUtils2.isExpired(ageTime)) {
                    //未过期
                    if (DateUtils2.isWithin10Minutes(DateUtils2.formatTimestamp(liveEntities.get(position).getTime()),DateUtils2.getCurrentDateTime())){
                        //临近开课，进入聊天页
                        startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                                putExtra(AppConstant.ID_PARAM_KEY, liveEntities.get(position).getId()).
                                putExtra("isfree", liveEntities.get(position).getFree()).
                                putExtra("isLive", liveEntities.get(position).getStatus()).
                                putExtra("teachid", liveEntities.get(position).getTeachid()).
                                putExtra("skipSource","liveList").
                                putExtra("roomChatId",liveEntities.get(position).getChatid()).
                                putExtra("courseId",liveEntities.get(position).getId()).
                                putExtra("skipTabs", "chatTab"));
                    }else {
                        //否则进入详情页
                        startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                                putExtra(AppConstant.ID_PARAM_KEY, liveEntities.get(position).getId()).
                                putExtra("isfree", liveEntities.get(position).getFree()).
                                putExtra("isLive", liveEntities.get(position).getStatus()).
                                putExtra("teachid", liveEntities.get(position).getTeachid()).
                                putExtra("skipSource","liveList").
                                putExtra("roomChatId",liveEntities.get(position).getChatid()).
                                putExtra("courseId",liveEntities.get(position).getId()).
                                putExtra("skipTabs", "detailsTab"));
                    }
                }else {
                    //已过期，进入详情页
                    startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                            putExtra(AppConstant.ID_PARAM_KEY, liveEntities.get(position).getId()).
                            putExtra("isfree", liveEntities.get(position).getFree()).
                            putExtra("isLive", liveEntities.get(position).getStatus()).
                            putExtra("teachid", liveEntities.get(position).getTeachid()).
                            putExtra("skipSource","liveList").
                            putExtra("roomChatId",liveEntities.get(position).getChatid()).
                            putExtra("courseId",liveEntities.get(position).getId()).
                            putExtra("skipTabs", "detailsTab"));
                }
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initViews created the adapter.
        if (mAdapter != null) {
            mAdapter.stopAnimation();
        }
    }

    /**
     * Follows setUserVisibleHint and gates setLiveArtDataChange, so tab callbacks are ignored
     * while hidden.
     */
    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * Reached through the IClickLiveArtTab registration done in initViews.
     */
    @Override
    public void setLiveArtDataChange() {
        if (isVisible) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The spinner must be showing before message 9 is sent, or the delayed
                    // onRefresh would disable the swipe view instead of reloading.
                    mSwipeRefresh.setRefreshing(true);
                    Log.i("TAG", "setDataChange是是是是");
                    mHandler.sendEmptyMessage(9);
                    // Jumps back to the first row so the reloaded list is seen from the top.
                    mRecycleView.scrollToPosition(0);
                }
            }, 100);
        }
    }


}
