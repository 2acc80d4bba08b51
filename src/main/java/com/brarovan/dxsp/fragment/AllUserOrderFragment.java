/*
 * Shows the signed-in user's orders in a pull-to-refresh list. It posts the user id to the
 * live-order list endpoint and parses the JSON reply with Gson into UserOrderMsg. The adapter is
 * handed mListAll, so each fetch fills that shared list and then redraws it. Row buttons open the
 * classroom, open payment confirmation or ask for a refund; a confirmed refund posts to the refund
 * endpoint and, on code "1", reloads the list. A "refresh" message from EventBus is kept in
 * msgEvent, and onResume then fetches again.
 */
package com.brarovan.dxsp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.AllUserOrderAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Description: 用户的所有订单信息
 */
public class AllUserOrderFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by AllUserOrderFragment_ViewBinding from rv_android and srl_android; both fields
     * are package-visible so that class can set them.
     */
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Set by onRefresh and cleared by the response or by a failure; it decides whether a
     * successful reply re-sets the adapter data or only notifies it.
     */
    private boolean isRefresh = false;
    private AllUserOrderAdapter mAdapter;
    /**
     * Holds the result list of the latest reply only; mListAll is what accumulates and what the
     * adapter shows.
     */
    private List<UserOrderMsgInfo> mData;
    /**
     * Backing list of the adapter, shared by reference, so filling it and notifying is enough to
     * show new rows.
     */
    private List<UserOrderMsgInfo> mListAll;
    /**
     * Once set to "refresh", nothing here resets it, so every later onResume triggers another
     * fetch.
     */
    private String msgEvent;
    /**
     * Consumes BACK key events whose repeat count is 0, so a dialog using this listener is not
     * closed by the back key; other keys get default handling.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Bound to the looper of the thread that creates the fragment; msg.what 0 toasts a network
     * error, 1 stops the refresh spinner, -1 toasts a load failure.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case -1:
                    Toast.makeText(x.app(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };

    public AllUserOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration pairs with unregister in onDestroy; EventBus delivers LiveOrderMessageEvent
        // to onEventMainThread on the main thread.
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_alluser_order_exam;
    }

    @Override
    protected void initData() {
        // New lists drop anything from an earlier load, and mListAll must exist before a reply
        // adds to it.
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        getAllOrderMsg();
    }

    /**
     * Every outcome posts message 1 (success, bad code or network failure), so the spinner is
     * always stopped once the request finishes.
     */
    private void getAllOrderMsg() {
        Map<String, String> requestParams = new HashMap<>(16);
        requestParams.put("userid", UserSessionUtils.getUserId(getContext()));
        requestParams.put("appkey", "YOUR_APP_KEY");

        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_USER_LIST, requestParams, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.i("TAG","getAllOrderMsg" + result.trim());
                //清除原来的数据
                if (mData != null) {
                    // Clears the previous result list; mData is then replaced by the new result
                    // object further down.
                    mData.clear();
                }

                // Old rows are dropped only while the spinner shows (pull to refresh, onResume or
                // the reload after a refund); otherwise results are appended, e.g. 3 existing rows
                // plus 2 returned gives 5.
                if (mListAll != null && mSwipeRefresh.isRefreshing()) {
                    mListAll.clear();
                }

                UserOrderMsg liveWaitInformation = null;
                // On a parse failure the error toast is queued and liveWaitInformation stays null,
                // so the else branch below runs.
                try {
                    liveWaitInformation = new Gson().fromJson(result.trim(), UserOrderMsg.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
                String infor = liveWaitInformation != null ? liveWaitInformation.getInfor() : null;
                // Success needs a non-null reply with code "1"; any other case only notifies the
                // adapter and stops the spinner.
                if (liveWaitInformation != null && "1".equals(liveWaitInformation.getCode())) {
                    if (liveWaitInformation != null) {
                        mData = liveWaitInformation.getResult();
                        mListAll.addAll(mData);
                        // After a pull to refresh, the list is given to the adapter again and
                        // load-more is re-enabled; other loads just notify and mark load-more as
                        // complete.
                        if (isRefresh) {
                            isRefresh = false;
                            mAdapter.setNewData(mListAll);
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefresh.setRefreshing(false);
                        } else {
                            mAdapter.notifyDataSetChanged();//添加到尾部
                            mSwipeRefresh.setEnabled(true);
                            mAdapter.loadMoreComplete();
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    // mAdapter is created in initViews, so a reply arriving before that must not
                    // touch it.
                    if (mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }
                    mHandler.sendEmptyMessage(1);

                }
            }

            @Override
            public void onFail(Throwable ex) {
                // Clearing isRefresh makes the next successful reply take the notify path; message
                // 0 shows the toast and 1 stops the spinner.
                isRefresh = false;
                mHandler.sendEmptyMessage(0);
                mHandler.sendEmptyMessage(1);
            }

        });

    }

    @Override
    protected void initViews() {
        //设置SwipeRefreshLayout的颜色
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        // A vertical list whose size does not depend on its content, with this fragment as the
        // swipe listener.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        //刷新
        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter = new AllUserOrderAdapter();

        // The adapter keeps mListAll itself, so later addAll plus notifyDataSetChanged show new
        // rows without another setNewData.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        //设置每一条的监听件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read from the adapter's own list, which is mListAll unless setNewData
                // has replaced it.
                List<UserOrderMsgInfo> data = adapter.getData();

                switch (view.getId()) {
                    //点击进入学习
                    case R.id.enter_live_room:

                        if (data != null) {
                            // Passes the row's course fields to the classroom screen; isfree is
                            // newfree when it is non-empty, else free, and the course id goes
                            // under both ID_PARAM_KEY and "courseId".
                            startActivity(new Intent(getContext(), VideoClassroomStudyActivity.class).putExtra(AppConstant.ID_PARAM_KEY, data.get(position).getId()).putExtra("isfree",
                                    !data.get(position).getNewfree().equals("") ? data.get(position).getNewfree() : data.get(position).getFree()).putExtra("isLive", data.get(position).getStatus()).putExtra("sign",
                                    data.get(position).getOrder()).putExtra("teachid", data.get(position).getTeachid()).putExtra("skipSource", "orderList").putExtra("roomChatId", data.get(position).getChatid()).putExtra("courseId",data.get(position).getId()));
                        }
                        break;
                    //去支付
                    case R.id.pay_btn:
                        if (data != null) {
                            // Only rows whose ispay is "1" open payment; any other value shows a
                            // course-ended toast.
                            if (data.get(position).getIspay().equals("1")) {
                                startActivity(new Intent(getActivity(),
                                        LivePayConfirmActivity.class)
                                        .putExtra("orderNum",data.get(position).getOrdernum())
                                        .putExtra("orderMoney",data.get(position).getOrdemoney())
                                        .putExtra("orderTitle",data.get(position).getOrdername())
                                        .putExtra("orderTitlePic",data.get(position).getTitlepic()));
                            } else {
                                Toast.makeText(getActivity(), "该课程已经结束！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    //退款
                    case R.id.pay_status_btn:
                        // A refund is never sent straight away; the order number and amount first
                        // go through the confirmation dialog.
                        if (data != null){
                            String orderNum = data.get(position).getOrdernum();
                            String orderMoney = data.get(position).getOrdemoney();
                            showReturnConfirmDialogue(orderNum,orderMoney);
                        }
                        break;
                    default:
                        break;
                }

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }

        });



    }

    /**
     * The swipe gesture calls this with the spinner already showing, so the reply clears mListAll
     * and takes the replace path.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        getAllOrderMsg();
    }

    /**
     * 退款
     *
     * @param orderNum
     * @param orderMoney
     */
    private void refundUserMoney(String orderNum,String orderMoney) {

        // Sends user id, amount and order number for the chosen order.
        Map<String, String> requestParams = new HashMap<>(16);
        requestParams.put("userid", UserSessionUtils.getUserId(getContext()));
        requestParams.put("ordermoney",orderMoney);
        requestParams.put("ordernum",orderNum);
        requestParams.put("appkey", "YOUR_APP_KEY");

        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_USER_RETURN_MONEY, requestParams, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.i("TAG","refundUserMoney" + result.trim());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String status = jsonObject.optString("code");
                    String money = jsonObject.optString("money");
                    String usstatus = jsonObject.optString("status");
                    String infor = jsonObject.optString("infor");
                    // Either way the server's infor text is shown; only code "1" also reloads the
                    // list.
                    if(status.equals("1")){
                        Toast.makeText(x.app(), infor, Toast.LENGTH_SHORT).show();
                        //请求成功刷新
                        mSwipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefresh.setRefreshing(true);
                                getAllOrderMsg();
                            }
                        });
                    }else{
                        Toast.makeText(x.app(), infor, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Unparseable JSON shows the load-failure toast; no spinner was started, so
                    // none needs stopping.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // Only the network toast; the list is left as it was.
                mHandler.sendEmptyMessage(0);
            }

        });

    }

    /**
     * 是否退款
     *
     * @param orderNum
     * @param orderMoney
     */
    private void showReturnConfirmDialogue(final String orderNum, final String orderMoney){
        // The custom layout is set on the window after show(), replacing the dialog's own content.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        // With outside touches and the back key both ignored, only the two buttons can close the
        // dialog.
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_live_return_money_confirm);
        TextView tv_title = (TextView) window.findViewById(R.id.title_choices);
        Button dialog_cancle_btn = (Button) window.findViewById(R.id.dialog_cancle_btn);
        Button dialog_confirm_btn = (Button) window.findViewById(R.id.dialog_confirm_btn);

        //设置标题
        tv_title.setText("确定要退款吗？");

        //取消
        dialog_cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once; the request's result appears later as a toast.
                refundUserMoney(orderNum,orderMoney);
                dialog.dismiss();
            }
        });
    }


    /**
     * Only the exact text "refresh" is stored; any other message leaves msgEvent unchanged.
     */
    public void onEventMainThread(LiveOrderMessageEvent event){
        Log.i("TAG","==========>>AllUserOrderFragment：" + event.getMsg());
        if(!event.getMsg().equals("")){
            if (event.getMsg().equals("refresh")){
                msgEvent = event.getMsg();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /** 释放资源 */
        if (mAdapter != null){
            // The adapter exists only after initViews, hence the check before stopping its
            // animation.
            mAdapter.stopAnimation();
        }
        // Unregistering here stops EventBus from holding and calling a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //点击支付后回来刷新界面
        if (msgEvent != null && !msgEvent.equals("") && msgEvent.equals("refresh")) {
            mSwipeRefresh.setRefreshing(true);
            getAllOrderMsg();
        }
    }
}
