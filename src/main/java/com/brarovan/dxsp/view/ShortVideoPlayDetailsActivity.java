/*
 * Shows one short video with its player, bullet comments, details, hot recommendations and comment
 * list, loading each piece through a chain of xUtils HTTP callbacks. getData reads the intent
 * extras and calls getvideoDetails. Its success fills the detail fields and starts getRuZhuMsg,
 * which leads to gethotRecommendData and then getSubCommentData; only that last step builds the
 * list adapter, and only once every field it needs is non-null. The player itself is configured
 * and started from getBarrageData. Download, favourite and history state come from a local xUtils
 * database and from JSON arrays stored through PrefsHelper, and public methods attach click
 * handlers to views passed in from outside.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dl7.player.media.IjkPlayerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.ShortVideoMsgInfoAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.VideoComment;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.download.DownloadManager;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.utils.AppUtils;
import com.brarovan.dxsp.utils.NetworkUtil;
import com.brarovan.dxsp.utils.PrefsHelper;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 短视频播放详情界面
 */
public class ShortVideoPlayDetailsActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Player view; it is configured and started only in getBarrageData, and onPause, onResume,
     * onDestroy, onConfigurationChanged, onKeyDown and onBackPressed all forward to it.
     */
    private IjkPlayerView jc_video;//视频播放器
    /**
     * Rebuilt as a new list on every details response and given at most one entry, the parsed
     * current video, which is then handed to the adapter.
     */
    private ArrayList<BigVideo> video_playdetails;//视频详细信息
    /**
     * Replaced by gethotRecommendData with the recommended videos requested at pageSize 6; it
     * stays null until that request succeeds, which keeps the adapter from being built and makes
     * setItem3Onclick do nothing.
     */
    private ArrayList<BigVideo> hot_list;//热门推荐数据
    /**
     * Comment rows for the adapter; every successful comment load starts it over with four null
     * entries before the parsed comments.
     */
    private ArrayList<VideoComment> videoComment_list;
    /**
     * Created fresh in getSubCommentData each time all of its inputs are present, and null before
     * that.
     */
    private ShortVideoMsgInfoAdapter adapter;
    private ListView list_msg;
    private ImageView film_play_user_autor;
    private EditText film_input;
    /**
     * Preferences from PrefsUtils; this code reads the islogin, userPic, userId and token keys
     * from it.
     */
    private SharedPreferences sp;
    private Button send_pl_msg;
    /**
     * xUtils database opened from daoConfig in onCreate, queried by isCache and closed in
     * onDestroy.
     */
    private DbManager db;
    private DbManager.DaoConfig daoConfig;
    private  SwipeRefreshLayout play_details_swipeRefreshLayout;
    /**
     * Bullet comment array from the last successful getBarrageData response, passed to the player
     * as a JSON string.
     */
    private JSONArray array = null;
    //视频播放url
    private String videoplayurl;
    /**
     * changeCollect mirrors whether this video is in the favourites array and drives the favourite
     * icon toggle; isCache records whether a download with this title exists and is set by
     * initACstate.
     */
    private boolean changeCollect,isCache;
    /**
     * Shared text state: id and classid come from the intent or a hot item click and key every
     * save and comment call, the detail fields are overwritten by each details response, and
     * company, saytext and userpic are filled by getRuZhuMsg; many of them feed the adapter's null
     * check.
     */
    private String id,classid,title,titleurl,titlepic,classname,moviesay,time,userid,video_title,playnum,director,player,playtime,company,saytext,userpic,commentnum,getuserid,getPageIndex,ismember;
    private AutoRelativeLayout film_play_unlogin_real;
    /**
     * Intent extra compared as a string; the value "100" pins the comment list to its bottom in
     * getData.
     */
    private String position;
    private AutoLinearLayout edit_bottom;
    /**
     * Set just before opening the share sheet so that the next onPause keeps the player's videos;
     * onPause resets it.
     */
    private boolean isShare = false;
    /**
     * Used by showExitDialogue: it consumes the first back key press so the dialog cannot be
     * dismissed with back; repeated back events and any other key fall through unhandled.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
            return  i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp must be loaded here because onResume calls isLoginShowheadPortrait right after
        // creation and reads login keys from it.
        sp = PrefsUtils.getPrefs(this);
        setContentView(R.layout.activity_short_video_play_details);
        //数据库缓存
        daoConfig = new DbManager.DaoConfig()
                .setDbName("complete_download.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    // Write-ahead logging is switched on every time xUtils opens this database.
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // No migration runs on a version change; the database is declared at version
                    // 1.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        //创建数据库
        db = x.getDb(daoConfig);
        // initView must run before getData, because getData configures list_msg and the request
        // callbacks it starts touch the views found here.
        initView();
        getData();

    }

    //初始化页面控件
    private void initView(){
        jc_video = (IjkPlayerView) this.findViewById(R.id.jc_video);
        list_msg = (ListView) this.findViewById(R.id.list_msg);
        film_play_user_autor = (ImageView) findViewById(R.id.film_play_user_autor);
        film_input = (EditText) this.findViewById(R.id.film_input);
        send_pl_msg = (Button) this.findViewById(R.id.send_pl_msg);
        film_play_user_autor = (ImageView) this.findViewById(R.id.film_play_user_autor);
        film_play_unlogin_real = (AutoRelativeLayout) findViewById(R.id.film_play_unlogin_real);
        edit_bottom = (AutoLinearLayout) findViewById(R.id.edit_bottom);
        // Focus on the input box swaps the send button and the avatar through onFocusChange.
        film_input.setOnFocusChangeListener(this);
        send_pl_msg.setOnClickListener(this);

        // The logged-out bar opens LoginActivity through onClick.
        film_play_unlogin_real.setOnClickListener(this);
        play_details_swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.play_details_swipeRefreshLayout);
        // All four progress colours are the same orange, so the spinner keeps one colour while it
        // turns.
        play_details_swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_light);
        //设置下拉刷新监听
        play_details_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only the comments, using the current id and classid fields, not
                // the details or recommendations; the spinner is stopped right away here and again
                // after a successful reload.
                getSubCommentData(id,classid);
                play_details_swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
    //获取视频id号
    private void getData(){
        //获取传递过来的视频classid和id号
        id = getIntent().getStringExtra("id");
        classid = getIntent().getStringExtra("classid");
        position = getIntent().getStringExtra("position");
        title = getIntent().getStringExtra("title");
        titlepic = getIntent().getStringExtra("titlepic");
        getuserid = getIntent().getStringExtra("userid");
        // Starts the load chain; the list setup below runs at once, before any response arrives.
        getvideoDetails(id,classid);
        // With "100" the list stacks from the bottom and scrolls to the last row whenever its data
        // changes, so the newest rows stay in view; a missing extra leaves the default top-down
        // list.
        if(position != null && position.equals("100")){
            list_msg.setStackFromBottom(true);
            list_msg.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }

    }
    //登录后显示头像
    private void isLoginShowheadPortrait(){
        // Runs on every onResume, so returning from LoginActivity switches the bottom bar without
        // reloading anything; a missing islogin key counts as logged out.
        boolean getLoginMsg = sp.getBoolean("islogin",false);
        String getUserPic = sp.getString("userPic", "");
        if(getLoginMsg == false){
            edit_bottom.setVisibility(View.GONE);
            film_play_unlogin_real.setVisibility(View.VISIBLE);
        }else{
            edit_bottom.setVisibility(View.VISIBLE);
            film_play_unlogin_real.setVisibility(View.GONE);

            // An empty userPic shows the default avatar; otherwise Glide loads it centre-cropped,
            // with the same default image as placeholder and error fallback, caching on disk.
            if (getUserPic.equals("")) {
                film_play_user_autor.setImageResource(R.drawable.film_play_comment_defult_phote);
            }else{
                Glide.with(this).load(getUserPic)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.film_play_comment_defult_phote)
                        .error(R.drawable.film_play_comment_defult_phote)
                        .into(film_play_user_autor);
            }
        }
    }
    //获取入住人信息
    private void getRuZhuMsg(String userId){
        // Second link of the load chain: fetches the profile of the user whose id came from the
        // details response, then continues to gethotRecommendData after a parsed reply or after a
        // request error.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_GetPersonMsg);//拼接网址参数
        params.addParameter("userid", userId);
        params.addParameter("appkey","YOUR_PERSON_MSG_APPKEY");
        Log.i("TAG", "短视频入住人的信息id-->" + userId);
        // 发送请求
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "短视频入住人的信息-->" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    String info = jsonObject.optString("info");
                    // company, saytext and userpic are kept in fields because the adapter check in
                    // getSubCommentData needs them non-null; optString gives "" for missing keys.
                    company = jsonObject.optString("company");
                    saytext = jsonObject.optString("saytext");
                    userpic = jsonObject.optString("userpic");
                    String userId = jsonObject.optString("result");
                    // An empty picture becomes the literal text "null", the same marker used for
                    // empty hot list pictures.
                    if (userpic == null || userpic.equals("")) {
                        userpic = "null";
                    }
                    // Only a reply that parses as JSON reaches this call; a JSONException stops
                    // the chain, so no recommendations or comments load on that path.
                    gethotRecommendData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("TAG", "短视频入住人的信息错误--->" + ex.getMessage());
                // isOnCallback is true when the error came out of onSuccess; then nothing is set
                // and the chain stops. Otherwise empty defaults keep the adapter check passable
                // and the chain continues.
                if (!isOnCallback) {
                    company = "";
                    saytext = "";
                    userpic = "null";
                    gethotRecommendData();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }
    //获取视频评论
    private void getSubCommentData(String videoId,String classID) {
        // Last link of the chain and also the target of pull-to-refresh, hot item clicks and
        // comment submission; it always asks for page 1 with pageSize 1000, so one request carries
        // the whole list up to that size.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_getcommend);
        params.addParameter("classid", classID);
        params.addParameter("id", videoId);
        params.addParameter("pageIndex", 1);
        params.addParameter("pageSize", 1000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The four leading nulls fill the first positions, so parsed comments start at
                    // index 4; a reply with two comments gives a list of size 6.
                    videoComment_list = new ArrayList<>();
                    videoComment_list.add(null);
                    videoComment_list.add(null);
                    videoComment_list.add(null);
                    videoComment_list.add(null);


                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    getPageIndex = jsonObject.optString("pageIndex");
                    // Only code "success" rebuilds the adapter or stops the spinner; any other
                    // parsed code leaves the previous adapter in place although videoComment_list
                    // has already been replaced.
                    if (code.equals("success")) {
                        JSONArray array = jsonObject.optJSONArray("result");
                        //判null
                        if (array != null && !array.equals("")) {
                            //获取result里的所有参数
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                String plid = object.optString("plid");//评论人的id
                                String userpic = object.optString("userpic");//评论人的头像
                                String plusername = object.optString("plusername");//评论人的名称
                                String saytext = object.optString("saytext");//评论内容
                                String pltime = object.optString("pltime");//评论时间
                                String ding = object.optString("ding");//顶
                                String plstep = object.optString("plstep");//评论层级
                                String articleId = object.optString("id");
                                String articleClassId = object.optString("classid");
                                VideoComment recommendMsgInfo = new VideoComment();

                                recommendMsgInfo.setPlid(plid);
                                recommendMsgInfo.setPlusername(plusername);
                                recommendMsgInfo.setUserpic(userpic);
                                recommendMsgInfo.setSaytext(saytext);
                                recommendMsgInfo.setPltime(pltime);
                                recommendMsgInfo.setDing(ding);
                                recommendMsgInfo.setPlstep(plstep);
                                recommendMsgInfo.setId(articleId);
                                recommendMsgInfo.setClassid(articleClassId);
                                videoComment_list.add(recommendMsgInfo);
                                Log.i("TAG", "短视频评论借口" + videoComment_list.toString()+saytext);
                            }
                        }
                        // saytext and userpic here are the fields from getRuZhuMsg, not the loop
                        // locals; the adapter is built only after details, profile and hot list
                        // have all filled their fields, so on first open the call from
                        // gethotRecommendData is the one that shows the list.
                        if(videoComment_list != null && hot_list != null && video_title != null && playnum != null && director != null && player != null &&playtime != null && moviesay != null && classname != null && company != null && saytext != null && userpic != null && userid != null && commentnum != null){

                            // Each successful load replaces the adapter with a new one, passing
                            // this activity twice together with every detail value held at this
                            // moment.
                            adapter = new ShortVideoMsgInfoAdapter(ShortVideoPlayDetailsActivity.this,ShortVideoPlayDetailsActivity.this,videoComment_list,video_playdetails,hot_list,video_title,playnum,director,player,playtime,moviesay,classname,company,saytext,userpic,userid,commentnum);
                            list_msg.setAdapter(adapter);
                        }
                        // Posted to the view's message queue rather than called directly; it stops
                        // the spinner after each successful load, including loads that a pull did
                        // not start.
                        play_details_swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                play_details_swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // Request errors are only logged, so the list and the spinner stay as they are.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //判断该异常是否是Http请求异常
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    int resultCode = httpException.getCode();
                    String errorMessage = httpException.getMessage();
                    String result = httpException.getResult();
                    Log.i("TAG", errorMessage + result);
                } else {
                    Log.i("TAG", "获取评论其他错误--->" + ex.getMessage());
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    //获取视频详细信息
    private void getvideoDetails(String videoId,String videoClassId){
        // First link of the chain, also rerun by hot item clicks; it uses the second base url,
        // unlike the profile, hot list and comment requests.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_film_play_details);
        params.addParameter("id",videoId);
        params.addParameter("classid",videoClassId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "视频详细信息："+result.toString());
                // Created before parsing, so even a reply that fails to parse leaves an empty list
                // here.
                video_playdetails = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    // Both "1" and "success" count as success for this endpoint.
                    if (code.equals("1")||code.equals("success")){
                        JSONObject object = jsonObject.optJSONObject("result");
                        JSONObject object1 = object.getJSONObject("content");
                        classname = object1.optString("classname");//类型
                        ismember = object1.optString("ismember");
                        // The local id and classid shadow the fields: the BigVideo, bullet comment
                        // loading, bullet submission and the play counter use the server's values,
                        // while saveInfo and the comment calls keep using the field values.
                        String classid  = object1.optString("classid");
                        String ftitle = object1.optString("ftitle");
                        String id = object1.optString("id");
                        String keyboard = object1.optString("keyboard");
                        moviesay = object1.optString("moviesay");//描述
                        playnum  = object1.optString("playnum");//点播量
                        String slidepic = object1.optString("slidepic");
                        String time = object1.optString("time");//时间
                        video_title = object1.optString("title");//标题
                        // The titlepic and titleurl fields are overwritten here, replacing any
                        // intent value, and later feed history, downloads and sharing.
                        titlepic = object1.optString("titlepic");//小图
                        titleurl = object1.optString("titleurl");
                        director = object1.optString("director");//导演
                        player = object1.optString("player");//主演
                        playtime = object1.optString("playtime");//上映时间
                        userid = object1.optString("userid");//入住人的id号
                        commentnum = object1.optString("commentnum");//评论数量
                        String size = object1.optString("size");//视频大小
                        JSONArray onlinepathArray = object1.getJSONArray("onlinepath");//视频播放链接
                        // Only the second entry of onlinepath is played. A missing array throws
                        // JSONException, which also skips saveInfo. With fewer than two entries
                        // the url is empty and playback setup is skipped.
                        videoplayurl = onlinepathArray.optString(1);
                        // Starts the profile, hot list and comment chain before the player is set
                        // up; from here the two paths run independently of each other.
                        getRuZhuMsg(userid);

                        BigVideo filmPlayDetailsInfo = null;

                        filmPlayDetailsInfo = new BigVideo();
                        filmPlayDetailsInfo.setClassname(classname);
                        filmPlayDetailsInfo.setClassid(classid);
                        filmPlayDetailsInfo.setFtitle(ftitle);
                        filmPlayDetailsInfo.setId(id);
                        filmPlayDetailsInfo.setMoviesay(moviesay);
                        filmPlayDetailsInfo.setPlaynum(playnum);
                        filmPlayDetailsInfo.setSlidepic(slidepic);
                        filmPlayDetailsInfo.setTime(time);
                        filmPlayDetailsInfo.setTitle(video_title);
                        filmPlayDetailsInfo.setTitlepic(titlepic);
                        filmPlayDetailsInfo.setTitleurl(titleurl);
                        filmPlayDetailsInfo.setDirector(director);
                        filmPlayDetailsInfo.setPlayer(player);
                        filmPlayDetailsInfo.setPlaytime(playtime);
                        filmPlayDetailsInfo.setVideourl(videoplayurl);
                        filmPlayDetailsInfo.setCommentnum(commentnum);
                        filmPlayDetailsInfo.setIsmember(ismember);
                        filmPlayDetailsInfo.setSize(size);
                        video_playdetails.add(filmPlayDetailsInfo);


                        // With an empty url none of the player setup, listeners or play counting
                        // happen, but history is still saved below.
                        if(videoplayurl != null && !videoplayurl.equals("")) {
                            //加载视频弹幕
                            getBarrageData(id,size);

                            // Returning true tells the player the error was handled here; the
                            // listener only logs the what and extra codes.
                            jc_video.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(IMediaPlayer mp, int what, int extra) {

                                    Log.i("TAG","视频播放失败详细信息："+what+"\n"+extra);
                                    return true;
                                }
                            });

                            //是否退出播放的监听事件
                            jc_video.setOnisBacklistener(new IjkPlayerView.OnisBackListener() {
                                // Back from the player controls: when AppUtils.isSingleActivity
                                // reports true, MainActivity is opened before finishing; both
                                // branches close this screen.
                                @Override
                                public void isBack() {
                                    //判断该视频界面是否是单独的界面
                                    if(AppUtils.isSingleActivity(ShortVideoPlayDetailsActivity.this)){
                                        Intent intent = new Intent(ShortVideoPlayDetailsActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        finish();
                                    }

                                }
                            });

                            //登录监听事件
                            jc_video.setOnisLoginlistener(new IjkPlayerView.OnisLoginListener() {
                                // The player's send action: logged-out users are sent to
                                // LoginActivity with a toast; otherwise the text in
                                // mEtDanmakuContent is submitted with the stored userId and the
                                // server's video id.
                                @Override
                                public void isLogin() {
                                    boolean getLoginMsg = sp.getBoolean("islogin", false);
                                    if (getLoginMsg == false) {
                                        final Intent intent = new Intent();
                                        intent.setClass(ShortVideoPlayDetailsActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        ToastUtils2.showToast(getApplication(), "请登陆!");
                                    } else {
                                        String userid = sp.getString("userId", "");
                                        SubmitBarrage(userid, jc_video.mEtDanmakuContent.getText().toString(), id);
                                    }
                                }
                            });

                            //统计播放次数
                            StatisticsPlayNum(id);
                    }
                    }
                    // Runs whenever the reply parses, even when the code check failed; it uses the
                    // field id and the fields just filled, so history keeps one entry per id with
                    // the latest values last.
                    saveInfo("film_history");//保存历史记录
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // Errors are only logged, so neither the load chain nor playback starts on this path.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //判断该异常是否是Http请求异常
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    int resultCode = httpException.getCode();
                    String errorMessage = httpException.getMessage();
                    String result = httpException.getResult();
                    Log.i("TAG", errorMessage + result);
                } else {
                    Log.i("TAG", "其他错误--->" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //提交弹幕
    private void SubmitBarrage(String userid,String text,String videoId){
        // Posts a bullet comment with the DANMU_KEY constant; the player shows the text locally
        // only after the server answers with code "1".
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_submitbarrage);
        params.addParameter("id", videoId);
        params.addParameter("userid", userid);
        params.addParameter("text", text);
        params.addParameter("appkey", AppConstant.DANMU_KEY);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    String info = jsonObject.optString("info");
                    Log.i("TAG",result.trim());
                    if(code.equals("1")){
                        jc_video.hideDanmakuEdit();
                        // The shown text is the local value rather than anything from the reply;
                        // the input is then cleared, and the server's info message is toasted for
                        // every parsed reply.
                        jc_video.sendDanmaku(text,false);
                        jc_video.mEtDanmakuContent.setText("");
                    }
                    ToastUtils2.showToast(getApplication(),info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is silent: the edit box keeps its text and no message appears.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //获取视频弹幕
    private void getBarrageData(String id,final String size){
        // Player setup lives here: the video is initialized and started only after this bullet
        // comment request succeeds with code "1"; any other code or a failed request leaves the
        // player idle.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_getbarrage);
        params.addParameter("id",id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "弹幕解析：" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    if (code.equals("1")) {
                        array = jsonObject.optJSONArray("result");
                        // size is the raw size string from the details response, shown inside the
                        // mobile data tip; the same url is passed in both non-null source
                        // positions.
                        jc_video.init().setTitle(video_title)
                                .setFlowTip("播放将消耗"+size+"流量").enableDanmaku()
                                .setDanmakuSource(array.toString())
                                .setVideoSource(null, videoplayurl,videoplayurl,null,null).setMediaQuality(2).start();

                        Log.i("TAG", "弹幕解析：" + array.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("TAG", "弹幕加载失败" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //统计播放次数
    private void StatisticsPlayNum(String videoId){
        // Posts playnum=addnum for the server's video id once per details load that has a url; the
        // reply is only logged.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_PlayNum);
        params.addParameter("id",videoId);
        params.addParameter("playnum","addnum");
        params.addParameter("appkey","YOUR_PLAYNUM_APPKEY");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String info = jsonObject.optString("info");
                    String code = jsonObject.optString("code");
                    Log.i("TAG","统计播放次数"+info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取热门推荐的列表数据
    private void gethotRecommendData() {
        // Third link of the chain: requests classid 2 items with query isgood and isgood 2, six
        // per page, with no page index.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_movieList);
        params.addParameter("classid", "2");
        params.addParameter("query", "isgood");
        params.addParameter("isgood", "2");
        params.addParameter("pageSize", "6");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Created before parsing, so a reply with another code still leaves an empty
                // non-null list that lets the adapter check pass.
                hot_list = new ArrayList<>();
                try {

                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    if (code.equals("success")) {
                        JSONArray array = jsonObject.optJSONArray("result");
                        //获取result里的所有参数
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            String id = object.optString("id");

                            String classid = object.optString("classid");
                            String classname = object.optString("classname");
                            String ftitle = object.optString("ftitle");
                            String titleurl = object.optString("titleurl");
                            String title = object.optString("title");
                            String moviesay = object.optString("moviesay");
                            String titlepic = object.optString("titlepic");
                            String time = object.optString("time");
                            String slidepic = object.optString("slidepic");
                            String playnum = object.optString("playnum");
                            BigVideo hotRecommendInfo = new BigVideo();
                            hotRecommendInfo.setId(id);
                            hotRecommendInfo.setClassid(classid);
                            hotRecommendInfo.setTitle(title);
                            hotRecommendInfo.setMoviesay(moviesay);
                            hotRecommendInfo.setTime(time);
                            hotRecommendInfo.setClassname(classname);
                            hotRecommendInfo.setFtitle(ftitle);
                            hotRecommendInfo.setTitleurl(titleurl);
                            hotRecommendInfo.setSlidepic(slidepic);
                            hotRecommendInfo.setPlaynum(playnum);
                            hotRecommendInfo.setTitlepic(titlepic);
                            // Empty pictures become the text "null"; this second setter call
                            // overrides the one just above.
                            if (titlepic.equals("")) {
                                hotRecommendInfo.setTitlepic("null");
                            } else {
                                hotRecommendInfo.setTitlepic(titlepic);
                            }
                            hot_list.add(hotRecommendInfo);
                        }
                    }
                    // Runs after any parsed reply, whatever its code; this.id skips past the
                    // loop's local id, and classid here is already the field again because the
                    // loop locals are out of scope.
                    getSubCommentData(ShortVideoPlayDetailsActivity.this.id,classid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request errors only log, so the comment list is not loaded on this path.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    int resultCode = httpException.getCode();
                    String errorMessage = httpException.getMessage();
                    String result = httpException.getResult();
                    Log.i("TAG", errorMessage + result);
                } else {
                    Log.i("TAG", "热门推荐其他错误--->" + ex.getMessage());
                }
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
     * 下载 收藏分享点选
     *
     * @param iv
     */
    public void setItem1Onclick(final ImageView iv) {
        // Dispatches on the clicked view's id, so one method serves the download, favourite and
        // share icons; an icon with any other id does nothing.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.video_download_iv://下载

                        // isCache is the flag set in initACstate; a video already downloaded makes
                        // the icon unclickable on the first tap.
                        if (isCache) {
                            iv.setClickable(false);
                            ToastUtils2.showToast(getApplication(), "该视频已经下载！");
                        } else {
                            downvideo();
                        }

                        break;
                    case R.id.video_collection_iv://收藏
                        // The flag and icon flip first, then the new state decides between saving
                        // and removing, so two taps save and then remove the entry.
                        if (changeCollect) {
                            iv.setImageResource(R.drawable.videodetails_collection);
                            changeCollect = false;
                        } else {
                            iv.setImageResource(R.drawable.video_attention_checked);
                            changeCollect = true;
                        }

                        if (changeCollect) {
                            saveInfo("film_collection");//保存收藏记录
                        } else {
                            // Removal rewrites film_collection without every entry whose id
                            // matches the current field id; with nothing stored, array stays null,
                            // the toString call throws, the catch absorbs it and nothing is
                            // written.
                            PrefsHelper helper;
                            try {
                                helper = new PrefsHelper(ShortVideoPlayDetailsActivity.this);
                                String s = helper.getString3("film_collection");
                                JSONArray array = null;
                                if (s != null && !s.equals("")) {
                                    array = new JSONArray(s);
                                    boolean flag = false;
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject object1 = array.getJSONObject(i);
                                        if (object1.optString("id").equals(id)) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (flag) {
                                        JSONArray oldArray = array;
                                        array = new JSONArray();
                                        for (int i = 0; i < oldArray.length(); i++) {
                                            JSONObject object1 = oldArray.getJSONObject(i);
                                            if (!object1.optString("id").equals(id)) {
                                                array.put(object1);
                                            }
                                        }
                                    }
                                    Log.i("BBQ", "array.length:" + array.length());
                                }
                                helper.putString("film_collection", array.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.video_share_iv://分享
                        // Set before showShare so that the onPause caused by the share sheet does
                        // not release videos.
                        isShare = true;
                        showShare();
                        break;
                }

            }
        });
    }

    //文件名中去掉路径分隔符
    private String safeFileName(String name) {
        // String.valueOf turns a null title into "null"; slashes and backslashes become
        // underscores, then each ".." becomes one underscore, so "a/b..c" yields "a_b_c".
        return String.valueOf(name).replaceAll("[\\\\/]", "_").replace("..", "_");
    }

    //下载视频
    private void downvideo(){
        // On wifi a download is queued straight away; otherwise a dialog lets the user open
        // network settings or download anyway. With an empty url nothing is queued and no toast
        // appears.
        if (NetworkUtil.isWifiConnected(ShortVideoPlayDetailsActivity.this)){//判断是否连接WiFi网络环境
            if(videoplayurl != null && !videoplayurl.equals("")){
                ToastUtils2.showToast(getApplication(),"视频已添加至缓存");
                try {
                    // The target file is named after the cleaned title inside a fixed external
                    // storage folder; a DbException from DownloadManager is only printed, after
                    // the toast has already been shown.
                    DownloadManager.getInstance().startDownload(videoplayurl, video_title, "/sdcard/daxiang_video/"+safeFileName(video_title)+".mp4", titlepic, true, false, null);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }else{
            AlertDialog.Builder builder=new AlertDialog.Builder(ShortVideoPlayDetailsActivity.this);
            builder.setMessage("您当前正在使用流量,建议在WiFi网络环境下缓存！");
            //跳转到网络设置
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = null;
                    // API levels above 10 use the public wireless settings action; older ones name
                    // the settings component directly.
                    if(android.os.Build.VERSION.SDK_INT>10){
                        intent = new Intent( Settings.ACTION_WIRELESS_SETTINGS);
                    }else{
                        intent = new Intent();
                        intent.setComponent(new ComponentName(
                                "com.android.settings","com.android.settings.WirelessSettings"));
                        intent.setAction("android.intent.action.VIEW");
                    }
                    startActivity(intent);
                }
            });
            //仍使用流量缓存
            builder.setNegativeButton("任性", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(videoplayurl != null && !videoplayurl.equals("")){
                        ToastUtils2.showToast(getApplication(),"视频已添加至缓存");
                        try {
                            DownloadManager.getInstance().startDownload(videoplayurl, video_title, "/sdcard/daxiang_video/"+safeFileName(video_title)+".mp4", titlepic, true, false, null);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }
    }



    /**
     * 热门推荐的点击事件
     *
     * @param item3View
     * @param position
     */
    public void setItem3Onclick(View item3View, final int position) {
        // Switching to a recommended video overwrites video_title, id and classid first, then
        // reloads details and comments; comments are requested here and again at the end of the
        // chain started by getvideoDetails. position must lie within hot_list, or get throws.
        item3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hot_list != null){

                    video_title = hot_list.get(position).getTitle();
                    id = hot_list.get(position).getId();
                    classid = hot_list.get(position).getClassid();
                    getvideoDetails(id,classid);
                    getSubCommentData(id,classid);
                }


            }
        });
    }

    //评论提交
    private void checkislogin(String userId, String token, final String saytext, final EditText filmInput) {
        // Checks the stored token with the server before posting a comment; only code "success"
        // continues to PutCommentSubmit, any other parsed code opens the relogin dialog, and
        // request errors are silent.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_CHECKLOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    String info = jsonObject.optString("info");
                    if (code.equals("success")) {
                        // id and classid are read when the reply arrives, so a hot item click in
                        // between sends the comment to the new video; the input is cleared before
                        // the submit result is known.
                        PutCommentSubmit(userId, token, id, classid, StringUtils.unescapeHtml(saytext));
                        filmInput.setText("");

                    } else {
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     *  重新登录弹出框
     */
    private void showExitDialogue(){
        // Outside touches are ignored and keylistener consumes back, so the confirm button is the
        // only way to close this dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(ShortVideoPlayDetailsActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(keylistener);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is set on the window after show(), replacing the default dialog
        // content.
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView textView = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        textView.setText("您的账号在别处登录,请重新登录后评论！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clearing islogin makes the next onResume show the logged-out bar.
                PrefsUtils.putBoolean(ShortVideoPlayDetailsActivity.this, "islogin", false);
                final Intent intent = new Intent();
                intent.setClass(ShortVideoPlayDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    //提交评论
    private void PutCommentSubmit(String userId, String token, String articleId,String classId,String saytext) {
        // saytext arrives already unescaped by checkislogin; userId and token are the stored
        // values it verified.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_PingLun);
        params.addParameter("classid", classId);
        params.addParameter("id", articleId);
        params.addParameter("appkey", "YOUR_COMMENT_APPKEY");
        params.addParameter("saytext", saytext);
        params.addParameter("userid", userId);
        params.addParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String info = jsonObject.optString("info");
                    String code = jsonObject.optString("code");
                    String result1 = jsonObject.optString("result");
                    // Both branches toast the server's result text, so the user sees the server's
                    // own success or failure message.
                    if (code.equals("1")) {
                        ToastUtils2.showToast(getApplication(), result1);
                    } else {
                        ToastUtils2.showToast(getApplication(), result1);
                    }
                    // The reload is asynchronous: onRecommendDataChange runs at once with the list
                    // held now, and the new adapter from the reload replaces this one later.
                    getSubCommentData(articleId,classId);
                    adapter.onRecommendDataChange(videoComment_list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For errors not coming out of onSuccess, the text is put back only if the box is
                // still empty, since checkislogin already cleared it; anything typed since then is
                // kept.
                if (!isOnCallback) {
                    ToastUtils2.showToast(getApplication(), "评论提交失败，请重试");
                    if (film_input.getText().length() == 0) {
                        film_input.setText(saytext);
                    }
                }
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
     * 初始化ACstate
     */
    public void initACstate(ImageView iv_favourite,ImageView iv_download) {
        // Reads both states from storage and sets both icons; it must run after video_title and id
        // are set, since isCache matches by title and isCollect by id.
        isCache = isCache();
        if (isCache) {
            iv_download.setImageResource(R.drawable.videodetails_downloaded);
            isCache = true;
        } else {
            iv_download.setImageResource(R.drawable.videodetails_download);
            isCache = false;
        }
        changeCollect = isCollect("film_collection");
        if (changeCollect) {
            iv_favourite.setImageResource(R.drawable.video_attention_checked);
            changeCollect = true;
        } else {
            iv_favourite.setImageResource(R.drawable.videodetails_collection);
            changeCollect = false;
        }
    }

    /**
     * 判断是否已收藏
     *
     * @param key
     * @return
     */
    private boolean isCollect(String key) {
        // Scans the stored JSON array for an entry with the current id; a missing key, empty text
        // or any parse error yields false.
        boolean flag = false;
        try {
            PrefsHelper helper = new PrefsHelper(this);
            String s = helper.getString3(key);
            if (s != null && !s.equals("")) {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.optString("id").equals(id)) {
                        flag = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //判断视频是否缓存过
    private boolean isCache() {
        // Loads every DownloadedInfo row and compares each label to video_title exactly; a null
        // title never matches, and only DbException is caught here.
        boolean b = false;
        String title = video_title;
        try {
            List<DownloadedInfo> infos = db.selector(DownloadedInfo.class).findAll();
            if (infos != null && !infos.equals("")) {
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getLabel().equals(title)) {
                        b = true;
                        break;
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return b;
    }


    //收藏、历史记录保存JSON数据
    private void saveInfo(String key) {
        // Keeps one entry per id with the newest at the end: any entry with the same id is
        // removed, then a fresh object is appended, so stored ids [5, 7] with current id 5 become
        // [7, 5]. Any failure is printed and leaves storage unchanged.
        try {
            PrefsHelper helper = new PrefsHelper(this);
            String s = helper.getString3(key);
            JSONArray array = null;
            if (s != null && !s.equals("")) {
                array = new JSONArray(s);
                boolean flag = false;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    if (object1.optString("id").equals(id)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    JSONArray oldArray = array;
                    array = new JSONArray();
                    for (int i = 0; i < oldArray.length(); i++) {
                        JSONObject object1 = oldArray.getJSONObject(i);
                        if (!object1.optString("id").equals(id)) {
                            array.put(object1);
                        }
                    }
                }

            } else {
                array = new JSONArray();
            }
            // Values come from the fields at call time; org.json drops a key whose value is null,
            // so missing fields are simply left out of the entry.
            JSONObject object = new JSONObject();
            object.put("title", video_title);
            object.put("film_url", videoplayurl);
            object.put("titlepic", titlepic);
            object.put("id", id);
            object.put("classid", classid);
            object.put("ismember",ismember);
            array.put(object);
            helper.putString(key, array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One intent object serves both branches that open LoginActivity.
        final Intent intent = new Intent();
        switch (v.getId()){

            case R.id.send_pl_msg:
                String getFilmInput = film_input.getText().toString();
                Log.i("TAG","提交点评:"+getFilmInput);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // The keyboard is hidden before validation, so it closes even when the input is
                // empty.
                if (imm.isActive()) {

                    imm.hideSoftInputFromWindow(film_input.getWindowToken(), 0);

                }
                if(getFilmInput != null && !getFilmInput.equals("")){
                    // With an empty id or classid the tap does nothing further and shows no
                    // message.
                    if(!id.equals("") && !classid.equals("")){

                        boolean getLoginMsg = sp.getBoolean("islogin", false);
                        if (getLoginMsg == true) {

                            String getUserId = sp.getString("userId", "");
                            String getToken = sp.getString("token", "");

                            // Login is checked only locally here; checkislogin then verifies the
                            // token with the server before posting.
                            checkislogin(getUserId, getToken, getFilmInput, film_input);

                        } else {
                            intent.setClass(ShortVideoPlayDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ToastUtils2.showToast(getApplication(), "请登陆后评论!");
                        }
                    }

                }else{
                    ToastUtils2.showToast(getApplication(), "请输入评论内容");
                }
                break;

            case R.id.film_play_unlogin_real://跳转登录
                intent.setClass(ShortVideoPlayDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * 输入框焦点变化时切换发送按钮与头像的显示
     * @param view
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if(b){
            send_pl_msg.setVisibility(View.VISIBLE);
            film_play_user_autor.setVisibility(View.GONE);
        }else{
            send_pl_msg.setVisibility(View.GONE);
            film_play_user_autor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示分享框
     */
    private void showShare() {
        // ShareSDK is initialized on every call before the share sheet is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        Log.i("TAG", "title:" + video_title);
        Log.i("TAG", "titleurl:" + titleurl);
        Log.i("TAG", "titlepic:" + titlepic);
        // Title, text, image and links come from the latest details response fields; setUrl is
        // skipped when titleurl is null, but the other setters receive it as is.
        oks.setTitle(video_title + " - " + this.getString(R.string.app_name));//分享标题
        oks.setTitleUrl(titleurl);//分享标题超链接

        //分享文本
        oks.setText(moviesay);
        //图片的网络路径
        oks.setImageUrl(titlepic);
        //分享链接
        if (titleurl != null) {
            oks.setUrl(titleurl);
        }
        //分享此内容的网站名称
        oks.setSite(this.getString(R.string.app_name));
        //分享此内容的网站地址
        oks.setSiteUrl(titleurl);

        // 自定义的“复制链接”按钮
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.share_copy_url), "复制链接", new View.OnClickListener() {
            // Copies titleurl to the clipboard through the older ClipboardManager setText and
            // confirms with a long toast.
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(titleurl);
                Toast.makeText(ShortVideoPlayDetailsActivity.this, "复制链接成功", Toast.LENGTH_LONG).show();
            }
        });

        //新浪微博单独设置分享文本
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Only the SinaWeibo platform gets the title plus the description; other platforms
                // keep the moviesay text set above.
                if ("SinaWeibo".equals(platform.getName())) {
                    shareParams.setText(video_title + "\n\n" + moviesay);
                }
            }
        });
        oks.show(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService and the player are paused on every pause, before the isShare check decides
        // on releasing videos.
        StatService.onPause(this);
        jc_video.onPause();
        Log.i("TAG", "onPause");
        // When this pause comes from opening the share sheet, JCVideoPlayer.releaseAllVideos() is skipped once.
        // The flag is reset here, so the next pause runs it again.
        if(isShare){
            isShare = false;
        }else {
            JCVideoPlayer.releaseAllVideos();
        }


    }

    @Override
    protected void onDestroy() {
        // The player is destroyed and all videos released before the database closes; db is not
        // reopened afterwards, so nothing may use it after this point.
        super.onDestroy();
        if(jc_video != null) {
            jc_video.onDestroy();
        }
        JCVideoPlayer.releaseAllVideos();
        try {
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();

        StatService.onResume(this);

        // Resuming the player and refreshing the login bar happen on every return, including from
        // LoginActivity and the share sheet.
        jc_video.onResume();
        isLoginShowheadPortrait();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded to the player on every configuration change this activity receives.
        jc_video.configurationChanged(newConfig);
        Log.i("TAG", "onConfigurationChanged" + newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When jc_video.handleVolumeKey(keyCode) returns true, the key is consumed here and the activity does
        // not handle it.
        return jc_video.handleVolumeKey(keyCode) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When jc_video.onBackPressed() returns true, nothing else happens on this press.
        if(!jc_video.onBackPressed()){
            // Same exit path as the player's back listener; super.onBackPressed still runs after
            // finish().
            if(AppUtils.isSingleActivity(this)){
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else{
                finish();
            }
            super.onBackPressed();
        }
    }
}
