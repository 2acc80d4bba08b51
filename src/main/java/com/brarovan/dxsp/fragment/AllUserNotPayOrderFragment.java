/*
 * Lists the signed-in user's orders that the server returns under status "0", and lets the user go
 * to payment or open a course's live room. initData creates the lists and makes the first request,
 * and initViews gives mListAll to the adapter. Later responses fill or clear that list and just
 * notify the adapter. Pull-to-refresh and an onResume after a "refresh" event both reload through
 * getAllOrderNotPayMsg, and the spinner state decides whether the response replaces or appends.
 * mHandler turns results into toasts and stops the spinner.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.AllUserNotPayOrderAdapter;
import com.brarovan.dxsp.bean.LiveOrderMessageEvent;
import com.brarovan.dxsp.bean.liveentity.UserOrderMsg;
import com.brarovan.dxsp.bean.liveentity.UserOrderMsgInfo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.UserSessionUtils;
import com.brarovan.dxsp.view.LivePayConfirmActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AllUserNotPayOrderFragment extends BaseMvcFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only by onRefresh and reset by any failure; it decides whether a success re-sets the
     * adapter data or only notifies.
     */
    private boolean isRefresh = false;

    private List<UserOrderMsgInfo> mData;

    private List<UserOrderMsgInfo> mListAll;

    /**
     * Once "refresh" is stored it is never cleared here, so every later onResume reloads.
     */
    private String msgEvent;

    private AllUserNotPayOrderAdapter mAdapter;

    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and released in onDestroy, so events sent while another screen is in
        // front are still recorded.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_alluser_order_exam;
    }

    @Override
    protected void initData(){

        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        getAllOrderNotPayMsg();

    }

    /**
     * 联网获取数据
     */
    private void getAllOrderNotPayMsg() {

        Map<String,String> params = new HashMap<>(16);
        params.put("userid", UserSessionUtils.getUserId(getContext()));
        // "0" asks the shared list endpoint for the orders shown here; the paid list sends "1".
        params.put("status", "0");
        params.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_USER_LIST, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "getAllOrderNotPayMsg" + response.trim() );

                if (mData != null) {
                    mData.clear();
                }
                // The list is cleared only while the spinner shows, that is, on a pull refresh or
                // an onResume reload. The first load from initData appends to the empty list.
                // Example: 2 orders load at start, and a pull refresh that returns the same 2
                // clears first, leaving 2 rows rather than 4.
                if (mListAll != null && mSwipeRefresh.isRefreshing()) {
                    mListAll.clear();
                }
                //解析返回数据
                Gson gson = new Gson();
                UserOrderMsg userOrderMsg = null;
                try {
                    userOrderMsg = gson.fromJson(response.trim(), UserOrderMsg.class);
                } catch (JsonSyntaxException e) {
                    // An unreadable reply goes on to the non-"1" branch below, which notifies the
                    // adapter and hides the spinner.
                    isRefresh = false;
                    mHandler.sendEmptyMessage(-1);
                }
                String infor= userOrderMsg != null ? userOrderMsg.getInfor() : null;
                String state = userOrderMsg != null ? userOrderMsg.getCode() : null; //接口返回结果状态
                // Any code other than "1" keeps whatever mListAll holds after the possible clear
                // above and only redraws.
                if ("1".equals(state)) {
                    if(userOrderMsg !=null ){

                        mData= userOrderMsg.getResult();
                        mListAll.addAll(mData);
                        // A pull refresh re-sets the adapter data and re-enables load more. Other
                        // loads keep the same list object, notify the adapter and end any
                        // load-more in progress.
                        if (isRefresh) {
                            isRefresh = false;
                            mAdapter.setNewData(mListAll);
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefresh.setRefreshing(false);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setEnabled(true);
                            //结束本次加载更多
                            mAdapter.loadMoreComplete();
                        }
                        // Sent in both success branches, so the spinner also stops for onResume
                        // reloads, which do not set isRefresh.
                        mHandler.sendEmptyMessage(1);

                    }
                }else {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // what=0 shows the network toast; what=1 stops the spinner.
                isRefresh = false;
                mHandler.sendEmptyMessage(0);// 请检查网络连接
                mHandler.sendEmptyMessage(1);
            }
        });


    }

    @Override
    protected void initViews(){

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter = new AllUserNotPayOrderAdapter();
        // Shares mListAll with the adapter, which relies on initData having created it.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        //添加item点击事件子View
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean  onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<UserOrderMsgInfo> chatList = adapter.getData();

                switch (view.getId()) {
                    case R.id.pay_btn:
                        if(chatList != null ){
                            // Payment opens only when the row's ispay is "1"; any other value
                            // shows a toast saying the course has ended.
                            if(chatList.get(position).getIspay().equals("1")){
                                //转跳支付页面
                                startActivity((new Intent(getActivity(),
                                        LivePayConfirmActivity.class)
                                        .putExtra("orderNum",chatList.get(position).getOrdernum())
                                        .putExtra("orderMoney",chatList.get(position).getOrdemoney())
                                        .putExtra("orderTitle",chatList.get(position).getOrdername())
                                        .putExtra("orderTitlePic",chatList.get(position).getTitlepic())));


                            }else {
                                Toast.makeText(getActivity(),"该课程已经结束！",Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.enter_live_room:  //进入直播间按钮
                        if(chatList != null ){
                            // "isfree" takes newfree when it is non-empty and falls back to free
                            // otherwise. "sign" is "0" here and "1" from the paid list.
                            startActivity(
                                    new Intent(getContext(),
                                            VideoClassroomStudyActivity.class)
                                            .putExtra(AppConstant.ID_PARAM_KEY,chatList.get(position).getId())
                                            .putExtra("isfree",(!chatList.get(position).getNewfree().equals(""))?chatList.get(position).getNewfree():chatList.get(position).getFree())
                                            .putExtra("isLive",chatList.get(position).getStatus())
                                            .putExtra("sign","0")
                                            .putExtra("teachid",chatList.get(position).getTeachid())
                                            .putExtra("skipSource","orderList")
                                            .putExtra("roomChatId", chatList.get(position).getChatid())
                                            .putExtra("courseId", chatList.get(position).getId()));

                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Flags a pull refresh, so a successful response re-sets the adapter data and re-enables
        // load more.
        isRefresh = true;
        getAllOrderNotPayMsg();
    }

    /**
     * 收到刷新事件，记录下来在onResume时刷新列表
     */
    public void onEventMainThread(LiveOrderMessageEvent event) {
        // EventBus calls this on the main thread because of the method's name. Only "refresh" is
        // stored, and the reload waits for the next onResume.
        if(!event.getMsg().equals("")){
            if(event.getMsg().equals("refresh")){
                msgEvent=event.getMsg();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(msgEvent!= null && !msgEvent.equals("") && msgEvent.equals("refresh")){
            // Turning the spinner on first makes the response clear mListAll, so the reload
            // replaces the list.
            mSwipeRefresh.setRefreshing(true);
            getAllOrderNotPayMsg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the adapter's animation is stopped, the unregister below balances the register in
        // onCreate.
        if (mAdapter != null) {
            mAdapter.stopAnimation();
        }
        //反注册事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. -1 shows a failure toast, 0
     * a longer network toast, and 1 stops the spinner.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    Toast.makeText(x.app(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    break;
            }
        }

    };
}
