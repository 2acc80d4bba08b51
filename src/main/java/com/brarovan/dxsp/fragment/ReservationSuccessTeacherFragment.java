/*
 * Shows the reservation records of state "2" for the logged-in user as teacher, fetched ten at a
 * time, with pull-to-refresh, load-more and a voice or video chat launched from each row. initData
 * reads the user id, starts the loading animation, resets the static page counter
 * AppConstant.DEFAULT_PAGE to 1 and requests the first page; onRefresh and onLoadMoreRequested
 * reset or advance that same counter before requesting again. Each response is parsed into mData,
 * which holds only the latest page, and appended to mListAll, the list the adapter shows. The
 * outcome is posted to mHandler, which swaps between the list and a failure panel with a retry
 * button. A row's child click checks login, verifies the session with the server, fetches and
 * caches the student's profile, then opens the chat screen chosen by the record's type.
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
import com.brarovan.dxsp.adapter.ReservationSuccessTeacherAdapter;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReservationSuccessTeacherFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;
    private ReservationSuccessTeacherAdapter mAdapter;
    /**
     * Holds only the records parsed from the most recent successful response; it is cleared at the
     * start of every response, and its size drives the load-more check.
     */
    private List<ReservationRecordBean> mData;
    /**
     * Page count reported by the server as "pagetotal". It stays 0 until the first successful
     * response, so load-more ends at once until then.
     */
    private int pageTotal;
    /**
     * Every record loaded so far, in page order; this is the list handed to the adapter.
     */
    private List<ReservationRecordBean> mListAll;
    private String userId;
    /**
     * True only from a pull-to-refresh until its successful response; it decides whether a
     * response replaces the shown list or is appended to it.
     */
    private boolean isRefresh = false;
    private SharedPreferences mSharedPreference;
    private boolean isLogin;
    /**
     * Frame animation started by loadAnimation; loadFail and loadSuccess stop it, so they rely on
     * loadAnimation having run first.
     */
    private AnimationDrawable ad;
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

    @BindView(R.id.loading_notice) TextView loading_notice;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_reservation_succress_list;
    }

    @Override
    protected void initData() {
        mSharedPreference = PrefsUtils.getPrefs(getContext());
        // Falls back to an empty string when no id is stored, and the request is still sent with
        // it.
        userId = mSharedPreference.getString("userId", "");
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        // 加载动画
        loadAnimation();
        // Because the page counter is a static field, it must be reset here, or the first request
        // would ask for whatever page was last used.
        AppConstant.DEFAULT_PAGE = 1;
        getReservationRecordData(userId);
    }

    /**
     * Builds the query from the access token, this user as teacher id, state "2", the current page
     * and a page size of 10. That size must match the modulo 10 test in onLoadMoreRequested.
     */
    private void getReservationRecordData(String userid) {
        Map<String, String> map = new HashMap<>(16);
        map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        map.put(AppConstant.TEACHER_ID_KEY, userid);
        map.put(AppConstant.STATE_KEY, "2");
        // The static counter is sent as decimal text; for example, page 3 goes out as "3".
        map.put("page", (AppConstant.DEFAULT_PAGE + "").toString().trim());
        map.put("pagesize", "10");
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_APPOINTMENT,
                map, new HttpHelper.ResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "成功预约信息：" + response.trim());
                        // Obtained up front so that both the error-code branch and the
                        // parse-failure branch can send it with what = 0.
                        Message message = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // Emptied so that mData ends up holding this page alone, which is what
                        // onLoadMoreRequested measures.
                        if (mData != null) {
                            mData.clear();
                        }
                        // The accumulated list is cleared only for a refresh, including a retry of
                        // a failed refresh. A load-more or other retry response appends to what is
                        // already there.
                        if (mListAll != null && isRefresh) {
                            mListAll.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            int errcode = jsonObject.optInt("errcode");
                            if (errcode == 0) {
                                // Only "pagetotal" is kept, in pageTotal, because it bounds the
                                // page counter in onLoadMoreRequested.
                                JSONObject jsonObject1 = jsonObject.optJSONObject("page");
                                int total = jsonObject1.optInt("total");
                                int pagesize = jsonObject1.optInt("pagesize");
                                pageTotal = jsonObject1.optInt("pagetotal");
                                int page = jsonObject1.optInt("page");
                                // getJSONArray throws JSONException when "data" is absent, which
                                // routes to the failure message below.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int jsonStorage = 0; jsonStorage < jsonArray.length(); ++jsonStorage) {
                                    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(jsonStorage);
                                    String id = jsonObject2.optString("id");
                                    String teacherid = jsonObject2.optString("teacherid");
                                    String studentid = jsonObject2.optString("studentid");
                                    String num = jsonObject2.optString("num");
                                    String paystate = jsonObject2.optString("paystate");
                                    String strtime = jsonObject2.optString("strtime");
                                    String state = jsonObject2.optString("state");
                                    String type = jsonObject2.optString("type");
                                    String teacherpic = jsonObject2.optString("teacherpic");
                                    String userpic = jsonObject2.optString("userpic");
                                    String teachername = jsonObject2.optString("teachername");
                                    String username = jsonObject2.optString("username");
                                    String date = jsonObject2.optString("date");
                                    String startime = jsonObject2.optString("startime");

                                    // Each entry is copied field by field; optString turns any
                                    // missing key into an empty string rather than failing.
                                    ReservationRecordBean reservationRecordBean = new ReservationRecordBean();
                                    reservationRecordBean.setId(id);
                                    reservationRecordBean.setTeacherid(teacherid);
                                    reservationRecordBean.setStudentid(studentid);
                                    reservationRecordBean.setStrtime(strtime);
                                    reservationRecordBean.setState(state);
                                    reservationRecordBean.setTeacherpic(teacherpic);
                                    reservationRecordBean.setUserpic(userpic);
                                    reservationRecordBean.setTeachername(teachername);
                                    reservationRecordBean.setUsername(username);
                                    reservationRecordBean.setDate(date);
                                    reservationRecordBean.setType(type);
                                    reservationRecordBean.setPaystate(paystate);
                                    reservationRecordBean.setNum(num);
                                    reservationRecordBean.setStartime(startime);

                                    mData.add(reservationRecordBean);
                                }
                                mListAll.addAll(mData);
                                // A refresh hands the rebuilt list to the adapter, turns load-more
                                // back on after a possible loadMoreEnd, and stops the spinner.
                                if (isRefresh) {
                                    isRefresh = false;
                                    mAdapter.setNewData(mListAll);
                                    mAdapter.setEnableLoadMore(true);
                                    mSwipeRefresh.setRefreshing(false);
                                } else {
                                    // The first load, a load-more or a retry appends in place,
                                    // turns pull-to-refresh back on after onLoadMoreRequested
                                    // disabled it, and ends the load-more footer.
                                    mAdapter.notifyDataSetChanged();
                                    mSwipeRefresh.setEnabled(true);
                                    mAdapter.loadMoreComplete();
                                }
                                // Message 1 makes the handler hide the failure panel and stop the
                                // animation.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                // A nonzero errcode is treated like a network failure and shows
                                // the retry panel.
                                message.setData(bundle);
                                message.what = 0;
                                message.sendToTarget();
                            }
                        } catch (JSONException exception) {
                            // Malformed JSON takes the same failure path.
                            exception.printStackTrace();
                            message.setData(bundle);
                            message.what = 0;
                            message.sendToTarget();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // A transport failure also shows the failure panel with its retry button.
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    @Override
    protected void initViews() {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        mAdapter = new ReservationSuccessTeacherAdapter();
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Shown by the adapter whenever the record list is empty.
        mAdapter.setEmptyView(R.layout.empty_view_reservation_record);
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 and sets the flag so that the response replaces the list instead of
        // appending to it.
        AppConstant.DEFAULT_PAGE = 1;
        isRefresh = true;
        getReservationRecordData(userId);
    }

    /**
     * Whole-row taps do nothing; chats start only from onItemChildClick.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        // A full last page of 10 means more may follow; anything shorter is the end. For example,
        // with pageTotal 3, page 1 and 10 records, page 2 is requested; if page 2 returns 7, mod
        // is 7 and loadMoreEnd is called.
        int mod = mData.size() % 10;
        if (AppConstant.DEFAULT_PAGE < pageTotal && mod == 0) {
            AppConstant.DEFAULT_PAGE = AppConstant.DEFAULT_PAGE + 1;
            getReservationRecordData(userId);
            // Pull-to-refresh stays off while the next page loads, so a refresh cannot clear the
            // list under it.
            mSwipeRefresh.setEnabled(false);
        } else {
            // No more pages: the footer shows its end state and pull-to-refresh is turned back on.
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * Posts the stored user id and token to confirm the session. A "success" code with a non-empty
     * returned userId moves on to getToChatUserMsg; any other code opens the forced re-login
     * dialog.
     */
    private void checkLogin(String userid, String token, final String tochatuserid, final String type) {
        RequestParams requestParams=
                new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_checklogin);
        requestParams.addParameter("appkey", "APP_KEY_PLACEHOLDER");
        requestParams.addParameter("token", token);
        requestParams.addParameter("userid", userid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                try {
                    /**
                     * 解析登录成功返回的数据
                     */
                    JSONObject json = new JSONObject(response.trim());
                    // getString throws when "code", "info" or the result fields are missing; the
                    // catch below only prints the trace, so nothing is shown to the user.
                    final String code=json.getString("code");
                    String info = json.getString("info");
                    if(code.equals("success")){
                        JSONObject result = json.getJSONObject("result");
                        // This is the id returned by the server; it shadows the field userId and
                        // is what getToChatUserMsg compares against the chat target.
                        final String userId = result.getString("userId");
                        if (!userId.equals("")) {
                            getToChatUserMsg(userId,tochatuserid,type);
                        }
                    }else {
                        showExitDialogue();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                // Network errors only show a toast; no chat is opened.
                Toast.makeText(getActivity(),
                        "网络错误",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the nickname and avatar of the chat target. When the target is someone other than
     * the logged-in user, it stores them locally and opens the screen chosen by type.
     */
    private void getToChatUserMsg(String userId, String tochatuserid, String type) {
        RequestParams requestParams=
                new RequestParams(ConstantUrl.baseuri+ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        requestParams.addParameter("appkey", "APP_KEY_PLACEHOLDER_2");
        requestParams.addParameter("userid", tochatuserid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {

                Log.i("TAG", "==========>>获取要聊天人信息返回：" + response.toString());
                try {
                    JSONObject jsonObject=new JSONObject(response.trim());
                    final String code = jsonObject.optString("code");
                    // The service's success is accepted as either "1" or "success".
                    if(code.equals("1")||code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");

                        Intent intent = new Intent();
                        // userId is the server-confirmed id from checkLogin; if it equals the
                        // target, only a toast refusing a self-chat is shown.
                        if (!userId.equals(tochatuserid)) {
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("userId", userid);
                            //保存对方的信息
                            final UserDao userDao = new UserDao(getActivity());
                            EaseUser easeUser = new EaseUser(userid);
                            easeUser.setAvatar(userpic);
                            easeUser.setNick(nickname);
                            userDao.saveContact(easeUser);
                            EaseCommonUtils.setUserInitialLetter(easeUser);
                            UserInfoCacheSvc.createOrUpdate(userid, nickname, userpic);


                            // Type "1" opens voice chat and "2" opens video chat; any other type
                            // saves the profile but opens no screen.
                            if(type.equals("1")) {
                                intent.setClass(getContext(), ChatWithSoundActivity.class);
                                getContext().startActivity(intent);
                            }else if(type.equals("2")){
                                intent.setClass(getContext(), ChatWithVideoActivity.class);
                                getContext().startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }}

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                Toast.makeText(getContext(),
                        "网络错误",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Builds a dialog that cannot be closed by an outside touch or by Back, leaving the confirm
     * button as the only exit. The content view is set after show() so that it replaces the layout
     * the AlertDialog installs when it is first shown.
     */
    private void showExitDialogue() {

        final AlertDialog exitdiolog = new AlertDialog.Builder(getContext()).create();
        exitdiolog.setCanceledOnTouchOutside(false);
        exitdiolog.setOnKeyListener(keylistener);
        exitdiolog.show();
        Window window = exitdiolog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView choice_one_describe = (TextView) window.findViewById(R.id.choice_one_describe);

        TextView confirm = (Button) window.findViewById(R.id.confirm);
        choice_one_describe.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the stored islogin flag before opening the login screen, so later row
                // clicks go straight to login until the user signs in again.
                exitdiolog.dismiss();
                PrefsUtils.putBoolean(getContext(), "islogin", false);
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Consumes Back key events whose repeat count is 0 so that Back cannot close the dialog; other
     * keys, and repeated Back events, pass through.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                return true;
            else
                return false;
        }
    };

    /**
     * Needs both the stored islogin flag and a logged-in chat session; otherwise it opens the
     * login screen. The row's studentid is the chat target, and its type picks voice or video.
     */
    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        isLogin = mSharedPreference.getBoolean("islogin", false);//判断是否登录
        List<ReservationRecordBean> data = adapter.getData();
        if (isLogin && HXHelper.getInstance().isLoggedIn()) {
            checkLogin(mSharedPreference.getString("userId", ""),
                    mSharedPreference.getString("token", ""),
                    data.get(position).getStudentid(),
                    data.get(position).getType());
        } else {
            Intent intent3 = new Intent();
            intent3.setClass(getContext(), LoginActivity.class);
            startActivity(intent3);
        }

        return false;
    }

    /**
     * Resends the request for the current page without calling loadAnimation, so the failure panel
     * stays up until a success message hides it.
     */
    @OnClick(R.id.loading)
    public void submitClick(View v) {
        getReservationRecordData(userId);
    }
    /**
     * 进行动画加载
     */
    private void loadAnimation() {//加载动画
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast requires R.drawable.frame to be an animation list; any other drawable throws
        // ClassCastException here.
        ad = (AnimationDrawable) mImageView.getDrawable();
        //播放动画
        mImageView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // 播放动画
                ad.start();
            }
        });
    }
    /**
     * 加载失败停止动画
     */
    private void loadFail() {    //停止动画
        // Swaps the list for the failure panel with its retry button and network message.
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
     * 停止动画
     */
    private void loadSuccess(){
        // Hides the failure panel and shows the list again.
        frame.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        ad.stop();
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Message 1 means a page loaded
     * and 0 means failure; both stop the refresh spinner.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1://加载成功
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess();
                    break;
                case 0://加载失败
                    mSwipeRefresh.setRefreshing(false);
                    loadFail();
                    break;
            }}
    };
}
