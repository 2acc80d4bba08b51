/*
 * Shows the signed-in user's orders that the server lists under status "1", and lets the user open
 * a course's live room or ask for a refund. initData creates the lists and makes the first
 * request, and initViews hands mListAll to the adapter. Later responses fill or clear that same
 * list and then only notify the adapter. A pull-to-refresh, an onResume after a "refresh" event,
 * and a successful refund each reload through getAllOrderAlreadyPayMsg, whose response decides
 * from the spinner state whether to replace or append. mHandler turns results and errors into
 * toasts and stops the spinner.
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
import com.brarovan.dxsp.adapter.AllUserAlreadyPayOrderAdapter;
import com.brarovan.dxsp.bean.LiveOrderMessageEvent;
import com.brarovan.dxsp.bean.liveentity.UserOrderMsg;
import com.brarovan.dxsp.bean.liveentity.UserOrderMsgInfo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.UserSessionUtils;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class AllUserAlreadyPayOrderFragment extends BaseMvcFragment
        implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Set only by onRefresh and reset by each response or failure; it picks which of the two
     * success branches updates the adapter.
     */
    private boolean isRefresh = false;
    /**
     * Reassigned on each success to the result list of the response.
     */
    private List<UserOrderMsgInfo> mData;
    /**
     * The list the adapter displays; responses append to it and clear it only while the spinner is
     * showing.
     */
    private List<UserOrderMsgInfo> mListAll;
    /**
     * Holds "refresh" once such an event arrives; nothing here resets it, so from then on every
     * onResume reloads the list.
     */
    private String msgEvent;

    private AllUserAlreadyPayOrderAdapter mAdapter;

    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so events sent while another
        // screen is in front are still recorded.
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

        // Both lists must exist before the request goes out, since the response handler clears and
        // appends to them.
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();

        getAllOrderAlreadyPayMsg();

    }

    /**
     * 联网获取数据
     */
    private void getAllOrderAlreadyPayMsg() {

        Map<String,String> params = new HashMap<>(16);
        params.put("userid", UserSessionUtils.getUserId(getContext()));
        // Status "1" selects the orders shown here; the unpaid list sends "0" to the same
        // endpoint.
        params.put("status", "1");
        params.put("appkey", "YOUR_APP_KEY");

        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_USER_LIST, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "getAllOrderNotPayMsg" + response.trim() + "sss" + mListAll.toString());

                if (mData != null) {
                    mData.clear();
                }
                // The list is cleared only while the spinner shows: on a pull refresh, an onResume
                // reload or a reload after a refund. The first load from initData runs with the
                // spinner off, so it appends to the empty list. Example: a first load of 3 orders
                // gives 3 rows, and a pull refresh that returns 4 clears first and then shows 4.
                if (mListAll != null && mSwipeRefresh.isRefreshing()) {
                    mListAll.clear();
                }
                //解析返回数据
                Gson gson = new Gson();
                UserOrderMsg userOrderMsg = null;
                try {
                    // Gson's syntax errors are subclasses of JsonParseException and are caught
                    // here. userOrderMsg then stays null, state is null, and the else branch only
                    // redraws and hides the spinner.
                    userOrderMsg = gson.fromJson(response.trim(), UserOrderMsg.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                String infor= userOrderMsg != null ? userOrderMsg.getInfor() : null;
                String state = userOrderMsg != null ? userOrderMsg.getCode() : null; //接口返回结果状态
                // Only a code of "1" counts as success; any other code, or no parsed reply, leaves
                // mListAll as it is after the possible clear above.
                if ("1".equals(state)) {
                    if(userOrderMsg !=null ){

                        mData= userOrderMsg.getResult();
                        mListAll.addAll(mData);
                        // A pull refresh re-sets the adapter's data and re-enables load more.
                        // Other loads keep the same list object, notify the adapter and end any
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
                        // Sent on both branches, so the spinner also stops for reloads from
                        // onResume or a refund, which do not set isRefresh.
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
                // what=0 shows the network toast; what=1 then hides the spinner.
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
        mAdapter = new AllUserAlreadyPayOrderAdapter();
        // The adapter gets the same mListAll object that the response handler fills, which relies
        // on initData having created it. After that, updates only need notifyDataSetChanged.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        //添加item点击事件子View
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean  onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getData returns the list last passed to setNewData, so position indexes
                // mListAll.
                List<UserOrderMsgInfo> chatList = adapter.getData();

                switch (view.getId()) {
                    case R.id.enter_live_room:  //进入直播间按钮
                        if(chatList != null ){
                            // The course id is sent twice, under AppConstant.ID_PARAM_KEY and as
                            // "courseId". "sign" is "1" here and "0" from the unpaid list.
                            startActivity(
                                    new Intent(getContext(),
                                            VideoClassroomStudyActivity.class)
                                            .putExtra(AppConstant.ID_PARAM_KEY,chatList.get(position).getId())
                                            .putExtra("isfree",chatList.get(position).getFree())
                                            .putExtra("isLive",chatList.get(position).getStatus())
                                            .putExtra("sign","1")
                                            .putExtra("teachid",chatList.get(position).getTeachid())
                                            .putExtra("skipSource","orderList")
                                            .putExtra("roomChatId", chatList.get(position).getChatid())
                                            .putExtra("courseId", chatList.get(position).getId()));

                        }
                        break;
                    case R.id.pay_status_btn: //退款按钮
                        if(chatList !=null){
                            // The refund needs the order number and amount of the tapped row;
                            // nothing is sent until the dialog's confirm button is pressed.
                            String order_num=chatList.get(position).getOrdernum();
                            String order_money=chatList.get(position).getOrdemoney();
                            showReturnConfirmDialogue(order_num,order_money);
                        }
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // Marking the load as a pull refresh makes the success branch re-set the adapter data and
        // re-enable load more.
        isRefresh = true;
        getAllOrderAlreadyPayMsg();
    }

    /**
     * 屏蔽返回键
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Consumes only a back event with repeat count 0, so the back key does not close the
        // dialog. Every other key, and repeated back events, return false and are handled as
        // usual. The listener keeps no state, so one shared instance can serve any dialog.
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按返回键

                return true;// 拦截该事件
            }
            return false;
        }
    };
    private void showReturnConfirmDialogue(String order_num,String order_money) {
        //显示退款确认弹框
        final android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Together with the key listener, this leaves the two buttons as the way to close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        // 按返回键无效
        dialog.setOnKeyListener(keylistener);
        // show() must come before setContentView on the window, because AlertDialog installs its
        // own layout when first shown and would replace custom content set earlier.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_live_return_money_confirm);
        // The views are looked up on the dialog's window, where the custom layout was set, not in
        // the fragment's view.
        TextView title = (TextView) window.findViewById(R.id.title_choices);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_cancle_btn);
        Button confirmBtn = (Button) window.findViewById(R.id.dialog_confirm_btn);
        title.setText("确定要退款吗？");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //关闭
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request is sent before the dismiss; its result arrives later through the
                // callback, independently of the dialog.
                refundUserMoney(order_num,order_money);
                dialog.dismiss();
            }
        });

    }

    /**
     * 请求退款
     */
    private void refundUserMoney(String order_num, String order_money) {
        Map<String,String> params = new HashMap<>(16);
        // The server gets the amount and order number exactly as the list reported them, plus the
        // user id from the stored session.
        params.put("userid", UserSessionUtils.getUserId(getContext()));
        params.put("ordermoney", order_money);
        params.put("ordernum", order_num);
        params.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_USER_RETURN_MONEY, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "refundUserMoney" + response.trim() );
                //解析返回数据
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.trim());
                    String code = jsonObject.optString("code");
                    String return_money = jsonObject.optString("money");
                    String return_status = jsonObject.optString("status");
                    String infor = jsonObject.optString("infor");
                    // Code "1" shows the server's message and reloads the list, "0" only shows the
                    // message, and any other code shows nothing.
                    if(code.equals("1")){
                        Toast.makeText(x.app(),infor,Toast.LENGTH_SHORT).show();
                        // Posting to the swipe layout runs the reload after this callback on the
                        // view's thread. Turning the spinner on first makes the list response
                        // clear mListAll, so the new list replaces the old one instead of being
                        // appended.
                        mSwipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                // 进入刷新状态
                                mSwipeRefresh.setRefreshing(true);
                                // 重新获取列表
                                getAllOrderAlreadyPayMsg();
                            }
                        });
                    }else if(code.equals("0")){
                        Toast.makeText(x.app(),infor,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a reply that is not valid JSON reaches here; it shows the generic
                    // failure toast.
                    mHandler.sendEmptyMessage(-1); //获取信息失败
                }

            }

            @Override
            public void onFail(Throwable e) {

                // No spinner runs for a refund, so only the network toast is shown.
                mHandler.sendEmptyMessage(0);// 请检查网络连接
            }
        });


    }

    /**
     * 收到刷新事件，记录下来在onResume时刷新列表
     */
    public void onEventMainThread(LiveOrderMessageEvent event) {
        // EventBus calls this on the main thread because of the method's name. Only the message
        // "refresh" is stored, and the reload waits for the next onResume.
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
            // Turning the spinner on before the request makes the response clear mListAll, so the
            // reload replaces the list rather than appending.
            mSwipeRefresh.setRefreshing(true);
            getAllOrderAlreadyPayMsg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the adapter's animation is stopped, the unregister below balances the register in
        // onCreate, so EventBus stops delivering to this fragment.
        if (mAdapter != null) {
            mAdapter.stopAnimation();
        }
        //反注册事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment and handles its messages there. -1 shows a short failure toast, 0 a
     * longer network toast, and 1 stops the spinner. Other values do nothing.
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
