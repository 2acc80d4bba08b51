/*
 * Shows a grid of videos fetched from the server below a search-bar header, with a frame that
 * switches between an animated loading state, an error state with a retry button, and hidden once
 * data arrives. onCreate binds the views, adds the header, then starts the first request. That
 * request's reshowAnimation assigns the AnimationDrawable that loadReshow and loadComplete later
 * stop. The chat button runs a chain of three requests: fetch a user id as plain text, verify the
 * stored login token, then fetch that user's profile, cache it locally and open the chat screen.
 * Tapping a grid cell passes the matching video's fields to the details screen.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.UniversityUnionAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.utils.HeaderGridView;
import com.brarovan.dxsp.utils.AppUtils;
import com.brarovan.dxsp.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 高校联盟活动
 */

public class UniversityUnionActivity extends Activity implements View.OnClickListener {
    private ImageView university_union__back;
    private ImageView university_union_chat;
    private HeaderGridView university_union_grid_view;
    private UniversityUnionAdapter mAdapter;
    /**
     * Videos shown in the grid, replaced by a new list on each successful load; the item click
     * handler indexes into it with an offset for the header.
     */
    private List<BigVideo> item;
    /**
     * Preferences from PrefsUtils, read for the islogin flag and the stored userId and token when
     * starting a chat.
     */
    private SharedPreferences sp;
    /**
     * Set from the islogin preference only when the chat-id request succeeds; it is separate from
     * the isLogin method of the same name.
     */
    private boolean isLogin;
    private AutoRelativeLayout rl_search_union_bar;
    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView notice;
    private Button loading;
    private ImageView iv_anmintion;
    private TextView loading_notice;  //逗比绑定
    /**
     * Loading animation taken from mImageView by reshowAnimation. loadReshow and loadComplete call
     * stop on it, so reshowAnimation must have run first, which onCreate ensures through
     * getUniversityUnionData.
     */
    private AnimationDrawable ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_union);
        // setUpView must run before addHeadView, which uses the loading button and grid fields it
        // assigns.
        setUpView();
        addHeadView();
        getUniversityUnionData();
    }


    /**
     * 获取高校联盟数据
     */
    private void getUniversityUnionData() {
        // Switches the frame to its loading look before the request goes out, so a retry from the
        // error state shows the animation again.
        reshowAnimation();
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_getUniversityUnionData);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A fresh list is created on each successful load, so reloads do not append
                    // to earlier results.
                    item = new ArrayList<BigVideo>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    Log.i("TAG", "高校联盟=======" + result.trim());
                    String code = jsonObject.getString("code");
                    // Only code "1" fills the grid and hides the loading frame. Any other code
                    // shows the error state with the retry button.
                    if (code.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            // getString throws if any field is missing, which ends the loop.
                            // Videos parsed before that stay in item, but no adapter is set and
                            // the error state is shown.
                            String id = object.getString("id");
                            String classid = object.getString("classid");
                            String classname = object.getString("classname");
                            String title = object.getString("title");
                            String titleurl = object.getString("titleurl");
                            String titlepic = object.getString("titlepic");
                            String moviesay = object.getString("moviesay");
                            String ftitle = object.getString("ftitle");
                            BigVideo video = new BigVideo();
                            video.setId(id);
                            video.setClassid(classid);
                            video.setTitle(title);
                            video.setTitleurl(titleurl);
                            video.setClassname(classname);
                            video.setTitlepic(titlepic);
                            video.setMoviesay(moviesay);
                            video.setFtitle(ftitle);
                            item.add(video);
                        }
                        // A new adapter is built on every success, over the list just filled.
                        mAdapter = new UniversityUnionAdapter(UniversityUnionActivity.this, item);
                        university_union_grid_view.setAdapter(mAdapter);
                        loadComplete();
                    } else {
                        loadReshow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the body is not valid JSON or lacks code or result.
                    loadReshow();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures show the same retry screen as a bad response code.
                loadReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }


    private void addHeadView() {
        //添加头部信息
        View head_view = View.inflate(this, R.layout.union_grid_head_view, null);
        rl_search_union_bar = (AutoRelativeLayout) head_view.findViewById(R.id.rl_search_union_bar);
        rl_search_union_bar.setOnClickListener(this);
        // The retry button belongs to the activity layout, not the header; its listener is
        // attached here because setUpView has already found it.
        loading.setOnClickListener(this);  //点击重新加载
        university_union_grid_view.addHeaderView(head_view);
    }


    /**
     * 寻找View
     */
    private void setUpView() {
        sp = PrefsUtils.getPrefs(this);
        university_union__back = (ImageView) findViewById(R.id.university_union__back);
        university_union_chat = (ImageView) findViewById(R.id.university_union_chat);//聊天
        university_union_grid_view = (HeaderGridView) findViewById(R.id.university_union_grid_view);
        //逗比绑定
        frame = (RelativeLayout) findViewById(R.id.frame);
        mImageView = (ImageView) findViewById(R.id.iv);
        notice = (TextView) findViewById(R.id.notice);               //失败提示语
        loading = (Button) findViewById(R.id.loading);              //重新加载按钮
        iv_anmintion = (ImageView) findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) findViewById(R.id.loading_notice);

        university_union__back.setOnClickListener(this);          //返回键
        university_union_chat.setOnClickListener(this);           // 聊天按钮


        university_union_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header; tapping it only marks the grid not clickable and opens
                // nothing.
                if (position == 0) {
                    university_union_grid_view.setClickable(false);
                } else {
                    Intent intent = new Intent(UniversityUnionActivity.this, UniversityUnionDetailsActivity.class);
                    // Item data is read at position - 2, so position 2 opens item 0 and position 3
                    // opens item 1.
                    intent.putExtra("titleurl", item.get(position - 2).getTitleurl());
                    intent.putExtra("titlepic", item.get(position - 2).getTitlepic());
                    intent.putExtra("title", item.get(position - 2).getTitle());
                    intent.putExtra("ftitle", item.get(position - 2).getFtitle());
                    intent.putExtra("moviesay", item.get(position - 2).getMoviesay());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.university_union__back:
                // If AppUtils.isSingleActivity reports true, MainActivity is started before
                // finishing so leaving this screen returns there; otherwise the activity just
                // finishes.
                if (AppUtils.isSingleActivity(UniversityUnionActivity.this)) {
                    Intent intent = new Intent(UniversityUnionActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.university_union_chat:
                getToChatUserID();
                break;
            case R.id.loading:
                // Retry reloads the whole list through the same path as the first load.
                getUniversityUnionData();
                break;
            case R.id.rl_search_union_bar:
                startActivity(new Intent(UniversityUnionActivity.this, UniversityUnionSortActivity.class));
                break;
        }
    }


    /**
     * 获取要聊天人的id
     */
    private void getToChatUserID() {
        RequestParams params = new RequestParams(ConstantUrl.BASE_URL_TWO + ConstantUrl.GET_CHAT_UNVERSITY_ID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String result1 = result.trim();
                // Login is checked after the id arrives: a user who is not logged in is sent to
                // LoginActivity whatever the body holds, while a logged-in user with an empty body
                // gets no response at all.
                isLogin = sp.getBoolean("islogin", false);
                if (isLogin) {
                    if (!result1.equals("")) {
                        String userId = sp.getString("userId", "");
                        String token = sp.getString("token", "");
                        // The stored userId and token go to the server login check, with the
                        // fetched id carried along for the profile request.
                        isLogin(userId, token, result1);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure here uses loadReshow, which hides the grid and shows the loading error
                // screen even if the videos had loaded.
                loadReshow();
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
     * 判断用户当前是否登录状态
     */
    private void isLogin(final String myUserId, String token, final String tochatuserid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_CHECKLOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", myUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result.trim());
                    String code = job.getString("code");
                    // The info value is discarded, but getString throws when info is absent, so
                    // such a response ends in the catch and nothing happens.
                    job.getString("info");
                    if (code.equals("success")) {
                        JSONObject jsonObject = job.getJSONObject("result");
                        String userId = jsonObject.getString("userId");
                        if (!userId.equals("")) {
                            // The userId returned by the server, not the one stored locally, is
                            // what getToChatUserMsg compares against to block chatting with
                            // oneself.
                            getToChatUserMsg(userId, tochatuserid);
                        }
                    } else {
                        // Any code other than success is treated as an invalid session and shows
                        // the re-login dialog.
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadReshow();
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
     * 获取要聊天人的信息
     */
    private void getToChatUserMsg(final String userId, String tochatuserid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_CHAT_APPKEY");
        // The id fetched by getToChatUserID is sent as userid; the logged-in user's id is used
        // only for the comparison below.
        params.addParameter("userid", tochatuserid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // optString returns an empty string for missing keys, so missing fields never
                    // throw here; a missing code matches neither accepted value and nothing
                    // happens.
                    String code = jsonObject.optString("code");
                    if (code.equals("1") || code.equals("success")) {
                        String nickName = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                        Intent intent = new Intent();
                        // When the returned userid equals the logged-in user's id, a toast is
                        // shown instead of opening a chat.
                        if (!userId.equals(userid)) {
                            intent.putExtra("nickname", nickName);
                            intent.putExtra("userId", userid);
                            //--------保存到本地数据库--------------------
                            UserDao dao = new UserDao(getApplicationContext());
                            EaseUser users = new EaseUser(userid);
                            users.setAvatar(userpic);
                            users.setNick(nickName);
                            dao.saveContact(users);
                            EaseCommonUtils.setUserInitialLetter(users);

                            UserInfoCacheSvc.createOrUpdate(userid, nickName, userpic);
                            //----------保存到本地数据库---------------------
                            intent.setClass(UniversityUnionActivity.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }


    private void showExitDialogue() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false); // true表示点击阴影区域关闭 false表示点击阴影区域不关闭
        // With outside touches ignored and the back key consumed by keylistener, the confirm
        // button is the way to close the dialog.
        dialog.setOnKeyListener(keylistener);
        // show() runs before the window layout is set, because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        dialog.show();
        final Window window = dialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView content = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        content.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing islogin makes the next chat tap go straight to LoginActivity instead of
                // repeating the server login check; this activity itself is not finished.
                PrefsUtils.putBoolean(UniversityUnionActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(UniversityUnionActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Static and holding no activity reference, so one instance serves each dialog. It returns
     * true, consuming the event, only for the back key with repeat count 0; other keys and
     * repeated back events get default handling.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };


    /**
     * 重新显示动画
     */
    private void reshowAnimation() {
        // The grid is made visible again because loadReshow hides it; frame visibility is left
        // unchanged, so on a retry the frame stays shown from the error state.
        university_union_grid_view.setVisibility(View.VISIBLE);

        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);

        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        ad = (AnimationDrawable) mImageView.getDrawable();
        // Starting through post defers ad.start until the queued Runnable runs, so the animation
        // also starts when this is called from onCreate before the view is attached.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }


    /**
     * 重新加载
     */
    private void loadReshow() {
        // Stops the animation and swaps the loading image and text for the no-network image, the
        // failure message and the retry button.
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // Hiding the grid leaves the frame as the only content until a retry succeeds.
        university_union_grid_view.setVisibility(View.GONE);
    }

    /**
     * 加载完成后
     */
    private void loadComplete() {
        // Hiding the frame reveals the grid, which reshowAnimation already made visible.
        frame.setVisibility(View.GONE);
        ad.stop();
    }


    //返回键的点击事件
    @Override
    public void onBackPressed() {
        // Both branches finish the activity before super.onBackPressed runs.
        if (AppUtils.isSingleActivity(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // StatService page tracking is paired across onResume and onPause, so both overrides must
        // keep their calls.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
