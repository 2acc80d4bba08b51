/*
 * Shows all user comments for the item whose id arrives in the intent extra "id", with
 * pull-to-refresh. initViews wires the list to an adapter over mListAll, starts the frame loading
 * animation and sends the first request. The response callback parses the JSON with Gson, appends
 * or replaces rows and reports the outcome to mHandler. mHandler stops the spinner and switches
 * between the loading, failure and list views.
 */
package com.brarovan.dxsp.view;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.LiveCommentAdapter;
import com.brarovan.dxsp.bean.liveentity.LiveUserComment;
import com.brarovan.dxsp.bean.liveentity.LiveUserCommentEntity;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AllUserCommentActivity extends BaseMvcActivity implements SwipeRefreshLayout.OnRefreshListener {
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
    @BindView(R.id.comment_btn_back)
    ImageView comment_btn_back;
    @BindView(R.id.loading_notice)
    TextView loading_notice;
    /**
     * onRefresh sets this flag and the next successful response resets it. It decides whether that
     * response re-sets the adapter data and stops the spinner, or only notifies the adapter.
     */
    private LiveCommentAdapter mAdapter;
    private boolean isRefresh = false;
    /**
     * mData holds the rows of the latest response only, while mListAll is the list the adapter
     * shows and grows across responses.
     */
    private List<LiveUserComment> mData;
    private List<LiveUserComment> mListAll;
    private String kid;

    @Override
    protected void initViews() {
        kid = getIntent().getStringExtra("id");
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        mAdapter = new LiveCommentAdapter();
        // The adapter is given mListAll itself, so later addAll and clear calls on that list
        // change what it shows once it is notified.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        loadAnimation();
        getCommentData(kid);
    }

    @OnClick({R.id.comment_btn_back})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.comment_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the comment id and the app key to the all-comment URL. mHandler receives 1 on success,
     * 2 when the code is not "1" and 0 when the request fails.
     */
    private void getCommentData(String kid) {
        Map<String, String > map = new HashMap<>(16);
        map.put("id", kid);
        map.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_USER_ALL_COMMENT,
                map, new HttpHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (mData != null) {
                            mData.clear();
                        }
                        // Earlier results are dropped only when mSwipeRefresh.isRefreshing() is true.
                        // Otherwise the new results are appended to what is already shown.
                        if (mListAll != null && mSwipeRefresh.isRefreshing()) {
                            mListAll.clear();
                        }
                        Gson gson = new Gson();
                        // The trimmed response must be JSON that fits LiveUserCommentEntity; only
                        // the code "1" counts as success.
                        LiveUserCommentEntity bean = gson.fromJson(response.trim(), LiveUserCommentEntity.class);
                        String infor = bean.getInfor();
                        String code = bean.getCode();
                        if (code.equals("1")) {
                            // Rows are appended to what is shown. For example, 10 shown rows plus
                            // a 5-row result give 15, unless a refresh in progress cleared the
                            // list above.
                            mData = bean.getResult();
                            mListAll.addAll(mData);
                            mHandler.sendEmptyMessage(1);
                            // A pull-to-refresh response re-sets the adapter data, re-enables
                            // load-more and stops the spinner. Any other load only notifies the
                            // adapter, enables the swipe layout and marks load-more complete.
                            if (isRefresh) {
                                isRefresh = false;
                                mAdapter.setNewData(mListAll);
                                mAdapter.setEnableLoadMore(true);// 设置是否开启加载更多
                                mSwipeRefresh.setRefreshing(false);
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mSwipeRefresh.setEnabled(true);
                                mAdapter.loadMoreComplete();
                            }
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // x.app() supplies the application context for the toast, which shows
                            // the server's infor text.
                            Toast.makeText(x.app(), infor, Toast.LENGTH_SHORT).show();
                            mHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * 处理评论请求的结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String desc = bundle.getString("desc");
            // Runs on the looper of the thread that created the handler. Every handled case stops
            // the spinner: case 0 shows the failure screen, and cases 1 and 2 both hide the
            // loading frame.
            switch (msg.what) {
                // 网络错误
                case 0:
                    mSwipeRefresh.setRefreshing(false);
                    loadFail();
                    break;
                // 刷新数据成功
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
                // 获取数据失败
                case 2:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_user_all_comment;
    }

    private AnimationDrawable ad;

    @Override
    public void onRefresh() {
        isRefresh = true;
        getCommentData(kid);
    }

    /**
     * Shows the frame animation and the loading text and hides the retry button, the error image
     * and the notice. start is posted so it runs on a later pass of the message queue rather than
     * during setup.
     */
    private void loadAnimation() {
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // This cast holds only while R.drawable.frame is an animation-list drawable.
        ad = (AnimationDrawable) (mImageView.getDrawable());
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * Stops the animation and replaces the list with the no-network image, the notice and the
     * retry button.
     */
    private void loadFail() {
        ad.stop();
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
     * Hides the loading frame so the list beneath it shows, and stops the animation.
     */
    private void loadSuccess() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }
}
