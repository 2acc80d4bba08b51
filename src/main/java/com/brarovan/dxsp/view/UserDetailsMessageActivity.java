/*
 * Shows one publisher's profile screen. The user id from the launching intent drives a paged GET
 * of that user's header data and published videos, which fill the header views and a ListView
 * through UserDetailsMessageAdapter; BGARefreshLayout pull-to-refresh and load-more change the
 * shared page counter and re-run the same request. The follow button runs a chain of POSTs (token
 * check, then status lookup, then subscribe or unsubscribe), and each step starts the next only
 * from its success callback. The chat button likewise checks the token, fetches the target's
 * profile, stores it as a local contact and opens ChatActivity. A server answer that the token is
 * invalid shows a dialog that clears the login flag and opens LoginActivity.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.mobstat.StatService;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.UserDetailsMessageAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.utils.DurianLoading;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener for back, follow and chat, and as the refresh layout's delegate;
 * every network reply arrives in an anonymous xUtils callback that writes these fields and views
 * directly.
 */
public class UserDetailsMessageActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView user_message_listview;
    private CircleImageView user_message_userpic;
    private TextView user_message_name;
    private Button person_guanzhu, person_chat;
    /**
     * Created in onCreate on the main thread and used to post the delayed refresh and load-more
     * requests, so they run one second later on the UI thread.
     */
    private Handler mHandler;
    private String userid;

    private RelativeLayout user_message_back;
    private UserDetailsMessageAdapter adapter;
    /**
     * Created on the first successful response and then kept; the adapter is handed this same
     * list, so items appended here appear after setDataChanged.
     */
    private ArrayList<BigVideo> personMsg_list; //视频列表
    private BGARefreshLayout user_message_loadmore;

    /**
     * pageTotal and pageIndex are copied as strings from each successful response and stay null
     * until the first one; load-more parses them to decide whether another page exists.
     */
    private String pageTotal; //总页数
    private String pageIndex; //当前页码
    /**
     * Page number sent with the next list request; refresh resets it to 1 and load-more increments
     * it before calling getUserIssueVideo.
     */
    private int PagerIndex = 1; //请求页码
    /**
     * Sent as pageSize; the load-more check divides the list size by the literal 5, so the two
     * must change together.
     */
    private String PagerSize = "5"; //请求的每页条数目
    private String total; //所有条数
    private SharedPreferences sp;
    private PullRefreshViewHolder refreshViewHolder; //刷新加载headerview
    private String video_url;
    private TextView user_saytext;
    private DurianLoading user_msg_loading_img;
    private AutoRelativeLayout needOffsetView;
    private TextView notice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details_message);
        needOffsetView = (AutoRelativeLayout) this.findViewById(R.id.needOffsetView);
        // StatusBarUtil colours the status bar and then makes it translucent with alpha 0, passing
        // needOffsetView as the view to offset below it.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorDaxiang));
        //沉浸状态栏
        StatusBarUtil.setTranslucentForImageView(UserDetailsMessageActivity.this, 0, needOffsetView);
        sp = PrefsUtils.getPrefs(this);
        mHandler = new Handler();

        user_msg_loading_img = (DurianLoading) findViewById(R.id.user_msg_loading_img);
        // The loading view is set with false here and switched with true in both the success and
        // error callbacks of the list request, so it changes state once the first answer or
        // failure arrives.
        user_msg_loading_img.setLoading(false,0);
        // setUpView must run before the request because it reads userid from the intent and binds
        // the views the callback writes to.
        setUpView();

        getUserIssueVideo();

    }

    private void setUpView() {
        // userid is the profile owner whose videos are listed; it is sent with the list request,
        // the follow calls and the chat lookup, and stays null if the extra is missing.
        userid = getIntent().getStringExtra("userid");
        video_url = getIntent().getStringExtra("video_url");

        user_message_back = (RelativeLayout) findViewById(R.id.user_message_back);
        user_message_name = (TextView) findViewById(R.id.user_message_name);
        notice = (TextView) findViewById(R.id.notice);
        user_message_userpic = (CircleImageView) findViewById(R.id.user_message_userpic);
        user_message_listview = (ListView) findViewById(R.id.user_message_listview);
        user_saytext = (TextView) findViewById(R.id.user_saytext);
        person_guanzhu = (Button) findViewById(R.id.person_guanzhu);
        person_chat = (Button) findViewById(R.id.person_chat);

        user_message_back.setOnClickListener(this);
        person_guanzhu.setOnClickListener(this);
        person_chat.setOnClickListener(this);

        user_message_loadmore = (BGARefreshLayout) findViewById(R.id.user_message_loadmore);
        user_message_loadmore.setDelegate(this);

        refreshViewHolder = new PullRefreshViewHolder(this, true);
        user_message_loadmore.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Requests page PagerIndex of this user's videos plus header data; the same method serves the
     * first load, pull-to-refresh (PagerIndex reset to 1) and load-more (PagerIndex incremented),
     * and the only difference in handling is whether the list is cleared first.
     */
    private void getUserIssueVideo() {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_GetPersonMsg);// 在构造的时候传入主机地址
        params.addParameter("userid", userid);
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize", PagerSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", result.toString());
                user_msg_loading_img.setLoading(true,0);
                try {

                    if (personMsg_list == null) {
                        personMsg_list = new ArrayList<BigVideo>();
                    }
                    // getString throws JSONException when a key is absent, so a response missing
                    // any header field skips all the UI updates below and lands in the catch
                    // block.
                    JSONObject obj = new JSONObject(result.trim());
                    String code = obj.getString("code");
                    String info = obj.getString("info");

                    String company = obj.getString("company");
                    String saytext = obj.getString("saytext");
                    String userpic = obj.getString("userpic");
                    String result0 = obj.getString("result");
                    total = obj.getString("total");
                    pageTotal = obj.getString("pageTotal");
                    pageIndex = obj.getString("pageIndex");
                    // A non-empty picture URL is loaded with Picasso, showing the default head
                    // photo while loading and on error; an empty one sets that photo directly.
                    if (!userpic.equals("") && userpic != null) {
                        Picasso.with(UserDetailsMessageActivity.this).load(userpic).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(user_message_userpic);
                    } else {
                        user_message_userpic.setImageResource(R.drawable.main_myfragment_headphoto);
                    }
                    // Empty company or intro text falls back to fixed label text rather than
                    // leaving the view blank.
                    if (company.equals("")) {
                        user_message_name.setText("机构名称");
                    } else {
                        user_message_name.setText(company);
                    }
                    if (saytext.equals("")) {
                        user_saytext.setText("简介");
                    } else {
                        user_saytext.setText(saytext);
                    }


                    // The follow state is only queried when a user id is stored in preferences and
                    // the profile id is non-empty; otherwise the button keeps its layout default.
                    if (!sp.getString("userId","").equals("") && !userid.equals("")){
                        //判断订阅状态的显示
                        showDingYueLogo(userid,sp.getString("userId",""));
                    }


                    // Only a "success" code updates the list; other codes leave the current items
                    // as they are, while the header views above are still filled.
                    if (code.equals("success")) {
                        // The list is cleared only while a pull-to-refresh is running, so page 1
                        // replaces the current items; on load-more the new page is appended.
                        if (personMsg_list != null && user_message_loadmore.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                            personMsg_list.clear();
                        }
                        // Android's org.json returns the text "null" for a JSON null, so that case
                        // is handled like an empty result: the list is hidden and the notice
                        // shown.
                        if (result0.equals("") || result0 == null || result0.equals("null")) {
                            user_message_listview.setVisibility(View.GONE);
                            notice.setVisibility(View.VISIBLE);
                        } else {
                            notice.setVisibility(View.GONE);
                            user_message_listview.setVisibility(View.VISIBLE);
                            JSONArray array = obj.getJSONArray("result");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj0 = (JSONObject) array.get(i);
                                String id = obj0.getString("id");
                                String classId = obj0.getString("classid");
                                String title = obj0.getString("title");
                                String time = obj0.getString("time");
                                String titleUrl = obj0.getString("titleurl");
                                String titlePic = obj0.getString("titlepic");
                                String moviesay = obj0.getString("moviesay");
                                String className = obj0.getString("classname");
                                String ftitle = obj0.getString("ftitle");

                                String playNum = obj0.getString("playnum");
                                String slidePic = obj0.getString("slidepic");
                                String userId = obj0.getString("userid");

                                BigVideo bv = new BigVideo();
                                bv.setTitle(title);
                                bv.setId(id);
                                bv.setClassid(classId);
                                bv.setMoviesay(moviesay);
                                bv.setTime(time);
                                bv.setTitleurl(titleUrl);
                                bv.setTitlepic(titlePic);
                                // The company name from the response header is copied into every
                                // item, because it is read once per response rather than per
                                // video.
                                bv.setCompany(company);

                                bv.setUserid(userId);
                                bv.setSlidepic(slidePic);
                                bv.setPlaynum(playNum);
                                bv.setFtitle(ftitle);
                                bv.setClassname(className);
                                // An empty cover picture is stored as the text "null", replacing
                                // the value set a few lines above; a non-empty one is set again
                                // unchanged.
                                if (titlePic.equals("")){
                                    bv.setTitlepic("null");
                                }else{
                                    bv.setTitlepic(titlePic);
                                }

                                personMsg_list.add(bv);
                            }

                            // The adapter is built once with the shared list; later pages only
                            // notify it through setDataChanged.
                            if (adapter == null) {
                                adapter = new UserDetailsMessageAdapter(UserDetailsMessageActivity.this, personMsg_list);
                                user_message_listview.setAdapter(adapter);
                            } else {
                                adapter.setDataChanged(personMsg_list);
                            }
                            // These calls stop the refresh and load-more indicators once items are
                            // shown; onFinished repeats them for every other outcome, including
                            // errors and non-success codes.
                            user_message_loadmore.endRefreshing();
                            user_message_loadmore.endLoadingMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the loading view is switched as on success, and any list
                // already shown is left unchanged.
                user_msg_loading_img.setLoading(true,0);
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onFinished() {
                // Runs after success or error, so the indicators are stopped even when the success
                // branch skipped its own end calls.
                user_message_loadmore.endRefreshing();
                user_message_loadmore.endLoadingMore();
            }
        });
    }

    //请求该用戶是否被登录用戶訂閲了
    private void showDingYueLogo(String careid,String userid){

        // Asks whether the stored user (userid here) follows careid; code "1" shows the followed
        // style and text, any other code the follow style. It only sets the button and starts no
        // change.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_isdingyue);// 在构造的时候传入主机地址
        params.addParameter("appkey", AppConstant.APP_KEY);
        params.addParameter("careid", careid);
        params.addParameter("userid", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "==========>>订阅返回：" + result.toString());
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String info = obj.getString("info");
                    String code = obj.getString("code");

                    if (code.equals("1")){
                        person_guanzhu.setBackgroundResource(R.drawable.undingyue_bg);
                        person_guanzhu.setText("已关注");
                    }else{
                        person_guanzhu.setBackgroundResource(R.drawable.dingyue_bg);
                        person_guanzhu.setText("+关注");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    public void onClick(View view) {
        // The stored islogin flag gates both follow and chat, and chat also needs the HXHelper
        // session to report logged in; without them the user is sent to LoginActivity.
        boolean islogin = sp.getBoolean("islogin", false);
        switch (view.getId()) {
            case R.id.user_message_back:
                finish();
                break;
            case R.id.person_guanzhu: //已经登录（账号在别处登录则显示弹窗）
                if (islogin){
                    // Follow first revalidates the stored token, and checkLogin goes on to toggle
                    // the subscription only if the server accepts it.
                    checkLogin(sp.getString("userId",""), sp.getString("token",""));
                }else{
                    Intent loginintent = new Intent();
                    loginintent.setClass(UserDetailsMessageActivity.this, LoginActivity.class);
                    startActivity(loginintent);
                }

                break;
            case R.id.person_chat:
                if (islogin && HXHelper.getInstance().isLoggedIn()) {
                    // Chat passes the profile id so the chain can refuse to open a chat with
                    // oneself.
                    isLogin(sp.getString("userId",""), sp.getString("token",""), userid); //判断登陆状态(账号是否在别处登录)
                } else {
                    Intent loginintent = new Intent();
                    loginintent.setClass(UserDetailsMessageActivity.this, LoginActivity.class);
                    startActivity(loginintent);
                }
                break;
        }
    }

    //判断登陆状态(账号是否在别处登录)
    private void isLogin(String userId, String token, String toChatUserId){

        // Validates the stored token; on "success" it takes the current user id from result.userId
        // and continues to getToChatUserMsg, skipping it when that id is empty. Any other code
        // shows the relogin dialog, and a body missing code, info or result only ends in the
        // catch.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);// 在构造的时候传入主机地址
        params.addParameter("appkey", "YOUR_LOGIN_APP_KEY");
        params.addParameter("token", token);
        params.addParameter("userid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String code = obj.getString("code");
                    String info = obj.getString("info");
                    if (code.equals("success")) {
                        String userId = obj.getJSONObject("result").getString("userId");
                        if (!userId.equals("")){
                            getToChatUserMsg(userId,toChatUserId);
                        }
                    } else {
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }

        });
    }

    //获取要聊天人信息
    private void getToChatUserMsg(final String userId , String toChatUserId) {  //userId当前登录用户的id
        // Fetches the chat partner's nickname, id and picture, sending the profile id from the
        // intent. Both "1" and "success" count as success, and optString yields empty text for
        // absent keys, so missing fields do not abort here.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG); // 在构造的时候传入主机地址
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("userid", userid); //获取要跟谁聊天人的id

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + result.toString());
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String code = obj.optString("code");
                    if (code.equals("1") || code.equals("success")) {
                        String nickname = obj.optString("nickname");
                        String hxuserid = obj.optString("userid");
                        String userpic = obj.optString("userpic");
                        //此处是保存聊天的人信息
                        Intent intent = new Intent();
                        // When the logged-in id equals the profile id only a toast is shown;
                        // otherwise the partner is saved to the contact table and the info cache
                        // before ChatActivity is started with nickname and userId extras.
                        if (!userId.equals(toChatUserId)){
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("userId", hxuserid);

                            //将用户保存至数据库
                            UserDao mUserDao = new UserDao(getApplicationContext());
                            EaseUser easeUser = new EaseUser(hxuserid);
                            easeUser.setAvatar(userpic);
                            easeUser.setNick(nickname);
                            mUserDao.saveContact(easeUser);   //将用户保存到本地数据库里面
                            EaseCommonUtils.setUserInitialLetter(easeUser);
                            //本地保存用户名称和头像（缓存）
                            UserInfoCacheSvc.createOrUpdate(hxuserid, nickname, userpic);

                            intent.setClass(UserDetailsMessageActivity.this, ChatActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplicationContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

        });
    }

    //判断登陆状态(账号是否在别处登录)
    private void checkLogin(String userId, String token){

        // Same token check as isLogin, but success leads into the subscription toggle through
        // isDingYue with the profile id and the stored user id.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);// 在构造的时候传入主机地址
        params.addParameter("appkey", "YOUR_LOGIN_APP_KEY");
        params.addParameter("token", token);
        params.addParameter("userid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String code = obj.getString("code");
                    String info = obj.getString("info");
                    if (code.equals("success")) {
                        isDingYue(userid,sp.getString("userId",""));
                    } else {
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }

        });
    }


    //判断此用戶是否被订閲了
    private void isDingYue(final String careid, final String userId){

        // Reads the current follow status from the server and inverts it: code "1" (already
        // following) calls cancelDingYue, anything else calls dingYue with the stored nickname.
        // The status is fetched fresh, not taken from the button text.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_isdingyue);// 在构造的时候传入主机地址
        params.addParameter("appkey", AppConstant.APP_KEY);
        params.addParameter("careid", careid);
        params.addParameter("userid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String info = obj.getString("info");
                    String code = obj.getString("code");
                   if (code.equals("1")){
                       cancelDingYue(careid,sp.getString("userId",""));
                   }else{
                       dingYue(careid,sp.getString("userId",""),sp.getString("nickname",""));
                   }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }

        });
    }

    //取消订阅
    private void cancelDingYue(String careid,String userid){


        // Unfollows careid for the stored user; the button returns to the follow style only on
        // code "1", while the server's info text is shown whatever the code.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_canceldingyue);// 在构造的时候传入主机地址
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("careid", careid);
        params.addParameter("userid", userid);
        Log.i("TAG","参数打印："+careid +"\n"+userid+"\n");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","取消订阅请求后："+result.toString());
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String info = obj.getString("info");
                    String code = obj.getString("code");

                    if (code.equals("1")){
                        person_guanzhu.setBackgroundResource(R.drawable.dingyue_bg);
                        person_guanzhu.setText("+关注");
                    }

                    ToastUtils2.showToast(UserDetailsMessageActivity.this,info);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onFinished() {

            }

        });
    }

    //订阅
    private void dingYue(String careid,String userid,String username){


        // Follows careid, also sending the stored nickname as username; code "1" switches the
        // button to the followed style, and info is shown for any code.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_dingyue);// 在构造的时候传入主机地址
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("careid", careid);
        params.addParameter("userid", userid);
        params.addParameter("username", username);
        Log.i("TAG","参数打印："+careid +"\n"+userid+"\n"+username);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","请求后："+result.toString());
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String info = obj.getString("info");
                    String code = obj.getString("code");

                    if (code.equals("1")){
                        person_guanzhu.setBackgroundResource(R.drawable.undingyue_bg);
                        person_guanzhu.setText("已关注");
                    }

                    ToastUtils2.showToast(UserDetailsMessageActivity.this,info);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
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
     * Consumes back key events that are not repeats, so back cannot close the relogin dialog; with
     * setCanceledOnTouchOutside(false) the confirm button is left as its exit in normal use. Other
     * keys return false and get default handling.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else { // 默认返回 false
                return false;
            }
        }
    };

    //显示dialogue
    private void showExitDialogue() {
        // The custom layout is set on the window after show(), so it replaces the content the
        // AlertDialog installs when shown; the text and button are then looked up from that
        // window.
        final AlertDialog released_confirm_dialogue = new AlertDialog.Builder(this).create();
        released_confirm_dialogue.setCanceledOnTouchOutside(false);
        released_confirm_dialogue.setOnKeyListener(keylistener);
        released_confirm_dialogue.show();
        Window window = released_confirm_dialogue.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView text = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        text.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm dismisses the dialog, clears islogin so both buttons route to login next
                // time, and opens LoginActivity while this activity stays in the back stack.
                released_confirm_dialogue.dismiss();
                //清除登录状态
                PrefsUtils.putBoolean(UserDetailsMessageActivity.this,"islogin",false);
                Intent intent = new Intent();
                intent.setClass(UserDetailsMessageActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    //统计页面
    @Override
    public void onResume() {
        super.onResume();
        // Baidu StatService page tracking pairs this onResume call with the onPause call below for
        // the same activity.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loading view and clears the shared static context in ToastUtils2 when this
        // screen is destroyed.
        user_msg_loading_img.release();
        if (ToastUtils2.appContext != null) {
            ToastUtils2.appContext = null;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With nothing listed, the indicators are stopped at once and a toast shown, yet the
        // reload below still runs.
        if (personMsg_list == null || personMsg_list.size() == 0) {
            user_message_loadmore.endRefreshing();
            user_message_loadmore.endLoadingMore();
            ToastUtils2.showToast(this, "无已发布的视频！");
        }
        // After one second the page counter goes back to 1 and the first page is requested again;
        // the success callback clears the list only if the layout is still refreshing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex = 1;
                getUserIssueVideo();
            }
        }, 1000);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading more is tried only after a response has set both page fields and more than one
        // page exists. Example: pageTotal "3" with pageIndex "3" ends loading at once; pageTotal
        // "3" with pageIndex "1" schedules the next page.
        if (pageTotal != null && pageIndex != null && Integer.parseInt(pageTotal) > 1) {
            if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
                user_message_loadmore.endLoadingMore();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (personMsg_list!=null){
                            // A size divisible by 5 is taken to mean the last page came back full:
                            // with 10 items the remainder is 0 and PagerIndex goes from 2 to 3;
                            // with 7 items it is 2 and loading stops. The 5 matches PagerSize.
                            int remainder = personMsg_list.size() % 5;
                            Log.i("TAG","list.size:"+personMsg_list.size());
                            if (remainder == 0) {
                                PagerIndex++;
                                getUserIssueVideo();
                            } else {
                                user_message_loadmore.endLoadingMore();
                            }
                        }

                    }
                }, 1000);

                // True reports that a load was started; false tells the layout none was, including
                // when fewer than two pages exist or the last page was reached.
                return true;
            }
        }
        return false;
    }
}
