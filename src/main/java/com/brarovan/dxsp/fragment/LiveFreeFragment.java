/*
 * Shows a pull-to-refresh list of courses loaded from the live-module endpoint, with a frame
 * animation while loading and a no-network panel with a retry button on failure. initData prepares
 * the lists, starts the animation and sends the first request, and initViews hands mListAll to the
 * adapter and registers the listeners. Each response is parsed into LiveEntity rows in mData,
 * copied into mListAll, and ends by sending a code to mHandler: 0 for failure, 1 for success, 2
 * for a server code other than "1". The handler stops the refresh spinner and switches the loading
 * panels. Tapping an item opens VideoClassroomStudyActivity on a tab chosen from the row's status
 * and start time.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户在线课程的Fragment
 */
public class LiveFreeFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, MainActivity.IClickLiveOtherTab {


    private static final String TAG = "LiveFreeFragment";

    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;

    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Overlay holding the loading and failure views; loadFail shows it over the hidden list and
     * loadSuccess hides it.
     */
    @BindView(R.id.frame)
    RelativeLayout frame;
    /**
     * Plays the loading frame animation; its drawable is cast to AnimationDrawable in
     * loadAnimation.
     */
    @BindView(R.id.iv)
    ImageView mImageView;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.loading)
    Button loading;
    /**
     * Shown only in the failure state, with the no-network image.
     */
    @BindView(R.id.iv_anmintion)
    ImageView iv_anmintion;
    @BindView(R.id.loading_notice)
    TextView loading_notice;


    private SharedPreferences mSharedPreference;
    /**
     * mData collects the rows of one response; mListAll is the list given to the adapter, refilled
     * from mData and then followed by an adapter notify.
     */
    private List<LiveEntity> mData;
    private List<LiveEntity> mListAll;
    private LiveAdapter mAdapter;
    private TextView msg_count;
    /**
     * Set by onRefresh before a request; the response reads it to pick setNewData or
     * notifyDataSetChanged, then resets it to false.
     */
    private boolean isRefresh = false;

    /**
     * Assigned in loadAnimation and stopped by loadFail and loadSuccess, so loadAnimation must run
     * before either of those.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_art_exam_live;
    }

    @Override
    protected void initData() {

        mSharedPreference = PrefsUtils.getPrefs(getContext());
        mData = new ArrayList<LiveEntity>();
        mListAll = new ArrayList<LiveEntity>();
        loadAnimation();
        // The result returns through the callback and ends as a message to mHandler.
        getFreeLiveData();

    }


    @Override
    protected void initViews() {

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.holo_orange_light));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);


        mAdapter = new LiveAdapter();
        // The response code refills this same list object before it notifies the adapter.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);


        mSwipeRefresh.setOnRefreshListener(this);

        mAdapter.setOnItemChildClickListener(this);
        // The loading button is the retry button that loadFail shows; onClick restarts the
        // animation and the request.
        loading.setOnClickListener(this);

        ((MainActivity)getActivity()).setLiveOtherData(this);
    }

    /**
     * 在线课程的网络请求
     */
    private void getFreeLiveData() {

        // No query parameters are sent; 16 is only the initial capacity.
        HashMap map = new HashMap<>(16);
        HttpHelper.getInstance().get2((ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_MODULE_FOR_FREE), map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {

                // This message is sent only by the non-"1" branch and the JSONException branch;
                // its Bundle stays empty.
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();

                // Cleared so that rows from an earlier response are not counted again.
                if (mData != null) {
                    mData.clear();
                }

                // mListAll is also emptied on every response, so the parsed rows replace the rows
                // already shown.
                if (mListAll != null) {
                    mListAll.clear();
                }

                try {
                    // The body is trimmed before parsing; text that is not a JSON object throws
                    // JSONException and leads to message 0.
                    JSONObject jo = new JSONObject(s.trim());
                    String code = jo.optString("code");
                    // optString gives "" when code is absent, so a reply without it takes the
                    // message 2 branch.
                    if (code.equals("1")) {
                        // getJSONArray throws when result is absent or is not an array, which
                        // leads to message 0.
                        JSONArray jsonArray = jo.getJSONArray("result");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

                            // optString turns every missing field into an empty string instead of
                            // failing.
                            String id = jsonObject.optString("id");
                            String title = jsonObject.optString("title");
                            String titleUrl = jsonObject.optString("titleurl");
                            String titlePic = jsonObject.optString("titlepic");
                            String live = jsonObject.optString("live");
                            String free = jsonObject.optString("free");
                            String status = jsonObject.optString("status");
                            String isPay = jsonObject.optString("ispay");
                            String re_num = jsonObject.optString("re_num");
                            String price = jsonObject.optString("price");
                            String teachid = jsonObject.optString("teachid");
                            String time = jsonObject.optString("time");
                            String live_num = jsonObject.optString("live_num");
                            String chatid = jsonObject.optString("chatid");

                            //Adapter在配置的时候需要对应的集合类
                            LiveEntity liveEntity = new LiveEntity();
                            liveEntity.setId(id);
                            liveEntity.setTitle(title);
                            liveEntity.setTitleurl(titleUrl);
                            liveEntity.setTitlepic(titlePic);
                            liveEntity.setLive(live);
                            liveEntity.setFree(free);
                            liveEntity.setStatus(status);
                            liveEntity.setIspay(isPay);
                            // The re_num field is stored through setNum.
                            liveEntity.setNum(re_num);
                            liveEntity.setPrice(price);
                            liveEntity.setTeachid(teachid);
                            liveEntity.setTime(time);
                            liveEntity.setLive_num(live_num);
                            liveEntity.setChatid(chatid);

                            mData.add(liveEntity);

                        }

                        // Rows are appended only after the whole loop, so a JSON error partway
                        // through the array adds none of them.
                        mListAll.addAll(mData);


                        // An empty result notifies the adapter and sends message 1, so the
                        // loading frame, animation and refresh spinner stop.
                        if (mData == null || mData.size() <= 0) {
                            isRefresh = false;
                            mAdapter.notifyDataSetChanged();
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // With isRefresh true (pull-to-refresh), the list is set anew,
                            // load-more is re-enabled and the spinner is stopped here. Otherwise
                            // the adapter is notified, swipe is re-enabled and load-more is marked
                            // complete. For example, two rows after the first load take the else
                            // path and then message 1 hides the frame.
                            if (isRefresh) {
                                isRefresh = false;

                                mAdapter.setNewData(mListAll);//刷新的数据设置
                                mAdapter.setEnableLoadMore(true);
                                mSwipeRefresh.setRefreshing(false);
                            } else {
                                mAdapter.notifyDataSetChanged();//加载更多的数据设置

                                mSwipeRefresh.setEnabled(true);
                                mAdapter.loadMoreComplete();
                            }
                            mHandler.sendEmptyMessage(1);
                        }


                    } else {

                        msg.setData(bundle);
                        // Message 2 hides the frame like a success; mData and mListAll have
                        // already been cleared on this path.
                        msg.what = 2;
                        msg.sendToTarget();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.setData(bundle);
                    // Message 0 stops the spinner and shows the failure panel with the retry
                    // button.
                    msg.what = 0;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFail(Throwable error) {
                // A transport failure ends in the same failure panel as a parse error.
                mHandler.sendEmptyMessage(0);

            }
        });
    }

    @Override
    public void onRefresh() {

        // The request runs only while the layout reports refreshing. This holds after a user pull
        // and after message 9, because setLiveOtherDataChange sets refreshing before sending it.
        // Otherwise swiping is disabled.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setEnabled(true);

            isRefresh = true;
            getFreeLiveData();

        } else {
            mSwipeRefresh.setEnabled(false);
        }


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.loading:

                // Retry resets the panels to the loading state before sending the request again.
                loadAnimation();
                getFreeLiveData();
                break;
        }
    }

    /**
     * 动画的加载
     */
    private void loadAnimation() {

        // The frame's visibility is left as it is, so after a failure the overlay stays up and now
        // shows the loading state.
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);

        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);

        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast requires R.drawable.frame to be an animation drawable.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();

        // Posting defers start() until the view's message queue runs, after the current setup has
        // finished.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * 加载失败，停止动画并提示用户错误
     */
    private void loadFail() {

        // Swaps the loading image and text for the no-network image, message and retry button, and
        // hides the list behind the visible frame.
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


    /**
     * 紧接着这里动画显示停止，显示成功
     */
    private void loadSuccess() {
        // List visibility is left unchanged here, because loadAnimation has already made it
        // visible.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();

    }


    /**
     * A Handler built with no Looper uses the looper of the thread that constructs the fragment;
     * the view changes in handleMessage rely on that being the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            String desc = b.getString("desc");

            // Codes: 0 failure, 1 success, 2 server code not "1", 9 delayed refresh.
            switch (msg.what) {
                case 0:
                    mSwipeRefresh.setRefreshing(false);//停止刷新
                    loadFail();
                    break;

                case 1:
                    mSwipeRefresh.setRefreshing(false);//停止刷新
                    loadSuccess();
                    break;

                case 2://返回码不为1

                    loadSuccess();
                    mSwipeRefresh.setRefreshing(false);//停止刷新
                    break;

                // Sent by setLiveOtherDataChange; after 1000 ms onRefresh finds the spinner still
                // running and reloads.
                case 9:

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
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // These are the adapter's rows, the same ones filled into mListAll.
        List<LiveEntity> data = adapter.getData();
        long timeStamp;

        if (data != null) {

            // The time field is parsed as a long for isExpired; an empty or non-numeric value
            // throws NumberFormatException.
            timeStamp = Long.parseLong(data.get(position).getTime());


            // Status "1" goes straight to the chat tab, whatever the time.
            if (data.get(position).getStatus().equals("1")) {
                /*直播状态*/

                startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                        putExtra(AppConstant.ID_PARAM_KEY, data.get(position).getId())
                        .putExtra("isfree", data.get(position).getFree())
                        .putExtra("isLive", data.get(position).getStatus())
                        .putExtra("teachid", data.get(position).getTeachid())
                        .putExtra("skipSource", "liveList")
                        .putExtra("roomChatId", data.get(position).getChatid())
                        .putExtra("courseId", data.get(position).getId())
                        .putExtra("skipTabs", "chatTab"));

            } else {

                // For other statuses: a session that is not expired and is within 10 minutes by
                // isWithin10Minutes opens chatTab; a session that is not expired but outside that
                // window opens detailsTab; an expired session also opens detailsTab.
                if (!DateUtils2.isExpired(timeStamp)) {

                    boolean within10Minutes = DateUtils2.isWithin10Minutes(DateUtils2.formatTimestamp(data.get(position).getTime()), DateUtils2.getCurrentDateTime());
                    if (within10Minutes) {
                        // The intents in all three branches carry the same extras and differ only
                        // in skipTabs.
                        startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                                putExtra(AppConstant.ID_PARAM_KEY, data.get(position).getId())
                                .putExtra("isfree", data.get(position).getFree())
                                .putExtra("isLive", data.get(position).getStatus())
                                .putExtra("teachid", data.get(position).getTeachid())
                                .putExtra("skipSource", "liveList")
                                .putExtra("roomChatId", data.get(position).getChatid())
                                .putExtra("courseId", data.get(position).getId())
                                .putExtra("skipTabs", "chatTab"));
                    } else {
                        startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                                putExtra(AppConstant.ID_PARAM_KEY, data.get(position).getId())
                                .putExtra("isfree", data.get(position).getFree())
                                .putExtra("isLive", data.get(position).getStatus())
                                .putExtra("teachid", data.get(position).getTeachid())
                                .putExtra("skipSource", "liveList")
                                .putExtra("roomChatId", data.get(position).getChatid())
                                .putExtra("courseId", data.get(position).getId())
                                .putExtra("skipTabs", "detailsTab"));

                    }

                } else {

                    startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).
                            putExtra(AppConstant.ID_PARAM_KEY, data.get(position).getId())
                            .putExtra("isfree", data.get(position).getFree())
                            .putExtra("isLive", data.get(position).getStatus())
                            .putExtra("teachid", data.get(position).getTeachid())
                            .putExtra("skipSource", "liveList")
                            .putExtra("roomChatId", data.get(position).getChatid())
                            .putExtra("courseId", data.get(position).getId())
                            .putExtra("skipTabs", "detailsTab"));
                }

            }
        }
        // Always returns false after handling the click.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter stays null if initViews never ran.
        if (mAdapter != null) {
            mAdapter.stopAnimation();
        }

    }

    /**
     * Tracks the flag that setUserVisibleHint receives, so only the page currently marked visible
     * reacts to setLiveOtherDataChange.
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

    @Override
    public void setLiveOtherDataChange() {
        // After 100 ms this shows the spinner, sends message 9 and scrolls to the top, so the
        // request starts about 1100 ms after the call.
        if (isVisible) {
            /*刷新*/

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                    mHandler.sendEmptyMessage(9);
                    mRecycleView.scrollToPosition(0);
                }
            }, 100);
        }
    }
}
