/*
 * Shows the user's successful reservations (records requested with state "2"), one page of ten at
 * a time, with pull-to-refresh, load-more and a loading/failure overlay with a retry button.
 * getReservationRecordData is the single fetch path: its callback fills mData with the page just
 * received, adds it to mListAll, updates the adapter, and sends message 1 or 0 so mHandler
 * switches the overlay to loaded or failed. The page number lives in the static
 * AppConstant.DEFAULT_PAGE, and the isRefresh flag tells the callback whether to replace or extend
 * the list. Tapping a child view in a row checks the local and chat login state, then the server
 * login, then fetches the teacher's profile and opens a voice or video chat.
 */
package com.brarovan.dxsp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.ReservationSuccessAdapter;
import com.brarovan.dxsp.bean.ReservationRecordBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.ChatWithSoundActivity;
import com.brarovan.dxsp.view.ChatWithVideoActivity;
import com.brarovan.dxsp.view.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 预约成功页面
 */
public class ReservationSuccessFragment extends BaseMvcFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener{
    /**
     * Read on creation for the user id, and again on every item tap for the login flag and token.
     */
    private SharedPreferences mSharedPreference;
    private String userId;
    private boolean isLogin;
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
     * Set only by onRefresh and cleared by the next successful response, which then replaces the
     * list instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Rows of the most recent response only; onLoadMoreRequested uses its size to tell whether
     * that page was full.
     */
    private List<ReservationRecordBean> mData;
    private ReservationSuccessAdapter mAdapter;
    /**
     * Every row loaded since the last refresh; this is the list the adapter displays.
     */
    private List<ReservationRecordBean> mListAll;
    /**
     * Page count reported by the server in page.pagetotal; stays 0 until the first successful
     * response.
     */
    private int pageTotal;
    /**
     * Frame animation of the loading overlay, created in loadAnimation and stopped by loadSuccess
     * or loadFail.
     */
    private AnimationDrawable ad;
    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_reservation_succress_list;
    }

    @Override
    protected void initData() {
        // userId defaults to an empty string when nothing is stored, and that empty value is still
        // sent as the student id.
        mSharedPreference = PrefsUtils.getPrefs(getContext());
        userId = mSharedPreference.getString("userId", "");
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        loadAnimation();
        // The page counter is a static field on AppConstant, so it is reset here rather than kept
        // from an earlier screen that used it.
        AppConstant.DEFAULT_PAGE = 1;
        // The callback calls mAdapter and mSwipeRefresh, so initViews must have run before this
        // response arrives.
        getReservationRecordData(userId);
    }

    /**
     * 获取预约成功列表信息
     */

    private void getReservationRecordData(String userId) {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.STUDENT_ID_KEY, userId);
        // Only records with state "2" are requested for this list.
        params.put(AppConstant.STATE_KEY, "2");
        // The request always asks for the current value of the shared page counter, which
        // onRefresh and onLoadMoreRequested change before calling here.
        String page = AppConstant.DEFAULT_PAGE + "";
        params.put("page", page.toString().trim());
        params.put("pagesize", "10");

        // Both outcomes end in a message to mHandler: 1 when errcode is 0 and parsing succeeds, 0
        // for a non-zero errcode, a parse error or a transport failure.
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_APPOINTMENT, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "学生成功预约信息L" + response.trim());
                // 1  得到数据  2 发送数据  3 在handler 的handleMessage(Message msg)中接收数据
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // mData only ever holds the rows of this one response. mListAll is emptied only
                // when a refresh is pending; otherwise the new page is appended to it.
                if (null != mData){
                    mData.clear();
                }
                if (null != mListAll && true == isRefresh) {
                    mListAll.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.trim());
                    int errcode = jsonObject.optInt("errcode");
                    // A non-zero errcode is reported to the handler as a failed load.
                    if (errcode == 0) {
                        JSONObject pageObj =  jsonObject.optJSONObject("page");
                        int total = pageObj.optInt("total");
                        int pagesize = pageObj.optInt("pagesize");
                        // pageTotal is the only page field kept; onLoadMoreRequested compares the
                        // page counter against it.
                        pageTotal = pageObj.optInt("pagetotal");
                        int page = pageObj.optInt("page");
                        // getJSONArray throws when "data" is absent, which lands in the
                        // JSONException branch and shows the failure overlay.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject obj = (JSONObject)jsonArray.opt(i);
                            String id = obj.optString("id");
                            String teacherId = obj.optString("teacherid");
                            String studentId = obj.optString("studentid");
                            String num = obj.optString("num");
                            String payState = obj.optString("paystate");
                            String strTime = obj.optString("strtime");
                            String state = obj.optString("state");
                            String type = obj.optString("type");
                            String teacherPic = obj.optString("teacherpic");
                            String userPic = obj.optString("userpic");
                            String teacherName = obj.optString("teachername");
                            String userName = obj.optString("username");
                            String date = obj.optString("date");
                            String startime = obj.optString("startime");
                            ReservationRecordBean reservationRecordBean = new ReservationRecordBean();
                            reservationRecordBean.setId(id);
                            reservationRecordBean.setTeacherid(teacherId);
                            reservationRecordBean.setStudentid(studentId);
                            reservationRecordBean.setStrtime(strTime);
                            reservationRecordBean.setState(state);
                            reservationRecordBean.setTeacherpic(teacherPic);
                            reservationRecordBean.setUserpic(userPic);
                            reservationRecordBean.setTeachername(teacherName);
                            reservationRecordBean.setUsername(userName);
                            reservationRecordBean.setDate(date);
                            reservationRecordBean.setType(type);
                            reservationRecordBean.setPaystate(payState);
                            reservationRecordBean.setNum(num);
                            reservationRecordBean.setStartime(startime);
                            mData.add(reservationRecordBean);
                        }
                        // On a refresh mListAll was cleared above, so it ends up holding just this
                        // page; otherwise the page is appended, e.g. 10 rows plus 10 rows gives
                        // 20.
                        mListAll.addAll(mData);
                        // A refresh hands the rebuilt list to the adapter and stops the pull
                        // spinner; a normal or load-more response only notifies the adapter and
                        // ends the load-more footer.
                        if (true == isRefresh){
                            isRefresh = false;
                            mAdapter.setNewData(mListAll);
                            mAdapter.setEnableLoadMore(true);
                            mSwipeRefresh.setRefreshing(false);
                        }else {
                            mAdapter.notifyDataSetChanged();
                            mSwipeRefresh.setEnabled(true);
                            mAdapter.loadMoreComplete();
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The bundle is empty; only what = 0 matters to mHandler.
                    msg.setData(bundle);
                    msg.what = 0;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }


    @Override
    protected void initViews() {
        // The adapter is given mListAll itself, so appending to that list followed by
        // notifyDataSetChanged is enough to show new rows.
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        mAdapter = new ReservationSuccessAdapter();
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        // Load-more is driven by scrolling to the end of mRecycleView, which calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        //添加空数据视图
        mAdapter.setEmptyView(R.layout.empty_view_reservation_record);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Starting over at page 1 with isRefresh set makes the callback clear mListAll before
        // adding the new rows.
        AppConstant.DEFAULT_PAGE = 1;
        isRefresh = true;
        getReservationRecordData(userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // A page with fewer than ten rows is taken as the last one. Example: DEFAULT_PAGE 1,
        // pageTotal 3, last response 10 rows gives x 0, so page 2 is requested; a 7-row page gives
        // x 7 and ends loading. An empty page also gives x 0.
        int x = mData.size() % 10;
        if (AppConstant.DEFAULT_PAGE < pageTotal && x == 0) {
            AppConstant.DEFAULT_PAGE ++;
            getReservationRecordData(userId);
            // Pull-to-refresh is disabled while a page is loading; the response or the end-of-list
            // branch enables it again.
            mSwipeRefresh.setEnabled(false);
        }else {
            //显示加载到底的提示
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * item 内控件点击事件
     * @param adapter 列表适配器
     * @param view 被点击的控件
     * @param i 条目位置
     * @return boolean
     */
    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // Re-read on each tap because showExitDialogue can clear the flag after a remote login.
        isLogin = mSharedPreference.getBoolean("islogin",false);
        List list = adapter.getData(); //list里是所有集合
        // Both the stored flag and the chat client's own login must be true; otherwise the user is
        // sent to the login screen.
        if (isLogin && HXHelper.getInstance().isLoggedIn()) {
            // The row's teacher id becomes the chat partner and its type selects voice or video
            // later in getToChatUserMsg.
            checkLogin(mSharedPreference.getString("userId",""),mSharedPreference.getString("token",""),((ReservationRecordBean) (list.get(i))).getTeacherid(),((ReservationRecordBean) (list.get(i))).getType());
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
        }
        // Returns false in every branch.
        return false;
    }
    /**
     * 处理加载结果：0 为失败，1 为成功
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases stop the pull spinner before switching the overlay, so it stops even when
            // the response path skipped that step.
            switch (msg.what) {
                case 0:
                    mSwipeRefresh.setRefreshing(false);
                    loadFail();
                    break;
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Hides the overlay so the list underneath is visible.
     */
    private void loadSuccess() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    // 设置监听
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        // Consumes a back press with repeat count 0 so the dialog it is attached to is not
        // dismissed by back; other keys pass through.
        public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {

                return true;
            }
            return false;
        }
    };

    /**
     * 检查是否登录服务器
     * @param userId
     * @param token
     */
    private void checkLogin(String userId, String token,String tochatuserid,String type) {
        // Server-side session check: the user's id and stored token are posted, and only a
        // "success" code lets the chat flow continue.
        RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_CHECK_LOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", userId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s.trim());
                    // getString throws if code or info is missing, in which case the exception is
                    // only printed and nothing further happens.
                    String code=jsonObject.getString("code");
                    String info=jsonObject.getString("info");
                    if(code.equals("success")){
                        String id=jsonObject.getJSONObject("result").getString("userId");
                        // An empty userId in the result stops the flow silently.
                        if(!id.equals("")){
                            getToChatUserMsg(id, tochatuserid, type);
                        }

                    }else{
                        // Any code other than "success" is treated as a login on another device
                        // and forces re-login.
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failure only shows a toast; no chat is opened.
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 获取要聊天人的信息
     * @param userId 登录用户ID
     * @param tochatuserid 要聊天人id
     * @param type 聊天方式
     */
    private void getToChatUserMsg(final String userId, final String tochatuserid, final String type){
        RequestParams params=new RequestParams(ConstantUrl.baseuri+ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_TOCHAT_USER_APPKEY");
        // The partner's id is sent, not the logged-in user's id.
        params.addParameter("userid", tochatuserid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String code = jsonObject.optString("code");
                    // Both "1" and "success" are accepted as success codes; any other code does
                    // nothing.
                    if (code.equals("1") || code.equals("success")){
                        String nickName = jsonObject.optString("nickname");
                        String toChatUserId = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                        Intent intent = new Intent();
                        // Compares the logged-in id from checkLogin with the requested partner id;
                        // equal ids show a toast instead of opening a chat.
                        if (!userId.equals(tochatuserid)) {
                            intent.putExtra("nickname", nickName);
                            intent.putExtra("userId", toChatUserId);
                            // The partner is saved as a contact and in the user info cache before
                            // the chat screen opens, so that screen can find their nickname and
                            // avatar.
                            UserDao userDao = new UserDao(getActivity());
                            EaseUser easeUser = new EaseUser(toChatUserId);
                            easeUser.setAvatar(userpic);
                            easeUser.setNick(nickName);
                            //添加user到数据库
                            userDao.saveContact(easeUser);
                            EaseCommonUtils.setUserInitialLetter(easeUser);
                            UserInfoCacheSvc.createOrUpdate(toChatUserId, nickName, userpic);
                            // Type "1" opens voice chat and "2" opens video chat; any other type
                            // saves the contact but starts no screen.
                            if (type.equals("1")) {
                                intent.setClass(getContext(), ChatWithSoundActivity.class);
                                getContext().startActivity(intent);
                            } else if (type.equals("2")) {
                                intent.setClass(getContext(), ChatWithVideoActivity.class);
                                getContext().startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    // 显示提示对话框
    private void showExitDialogue() {
        // The dialog cannot be closed by an outside touch or by back, so the confirm button is the
        // only way out.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        // 注意此处要放在show之后 否则会报异常
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView content = (TextView) window.findViewById(R.id.choice_one_describe);
        // The found view is a Button but is held as a TextView, which only needs
        // setOnClickListener here.
        TextView confirm = (Button) window.findViewById(R.id.confirm);
        content.setText("您的账号在别处登录,请重新登录！");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Clears the stored login flag before opening LoginActivity, so later item taps
                // also go to login until the user signs in again.
                PrefsUtils.putBoolean(getContext(), "islogin", false);
                // 跳转到登录界面
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @OnClick({R.id.loading})
    public void submitClick(View view) {
        // Retries with the current page counter; it is not reset, so a failed load-more retries
        // the same page.
        loadAnimation();
        getReservationRecordData(userId);
    }
    /**
     * Returns the overlay to its loading state: list container visible, spinner image and
     * "loading" text shown, retry button and error views hidden.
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
        //加载动画
        ad = (AnimationDrawable) mImageView.getDrawable();
        // Posting defers start() to the view's message queue, after the current setup pass has
        // finished.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * Shows the no-network image, the error text and the retry button over a hidden list.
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

}
