/*
 * Shows one video's detail page: an IjkPlayerView player with barrage, a single list fed with
 * detail, hot-pick and comment data, and a bottom bar for posting comments. onCreate opens the
 * local download database, looks up the views and reads id and classid from the launching Intent.
 * getVideoDetails then fills the shared detail fields and, when a play URL exists, loads barrage
 * (which is what starts playback) and counts a play; it then records history and chains to
 * getHotRecommendData, whose reply triggers getSubCommentData, which builds the list adapter.
 * Collection, download and share actions are attached to views passed into the public
 * setItem1Onclick, setItem3Onclick and initACstate, and keep their state in fields and preferences
 * shared with saveInfo, isCollect and isCache. On first load the list stays empty until the
 * detail, hot and comment replies have all arrived, because each request is started from the
 * previous callback.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.brarovan.dxsp.adapter.VideoMsgInfoAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.VideoComment;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.download.DownloadManager;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.download.util.DownFile;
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
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 影片播放详细信息类
 */

public class FilmPlayDetailsActivity extends AppCompatActivity implements View
        .OnClickListener, View.OnFocusChangeListener {
    /**
     * The one list on the page; its adapter is set only in getSubCommentData, after the comment
     * reply arrives.
     */
    private ListView list_msg;
    /**
     * Rebuilt from scratch on every comment reply, beginning with four null placeholders before
     * the parsed comments.
     */
    private ArrayList<VideoComment> videoComment_list;
    /**
     * Recommended videos from getHotRecommendData, at most six per request; null until that reply
     * arrives, which setItem3Onclick checks before indexing into it.
     */
    private ArrayList<BigVideo> hot_list;
    /**
     * Holds the one BigVideo built from the latest detail reply; a new list replaces it on each
     * reply rather than being appended to.
     */
    private ArrayList<BigVideo> video_playdetails;
    private IjkPlayerView jc_video;
    /**
     * Identity and detail values of the video now shown. id and classid come from the Intent and
     * are overwritten when a hot item is tapped; the rest are filled by getVideoDetails and read
     * later by saveInfo, downvideo, isCache and showShare, so those see null until the detail
     * reply has arrived.
     */
    private String id, classid, ismember, video_title, titlepic, titleurl, videoplayurl;
    private boolean isShare = false;
    /**
     * Mirrors the downloaded state computed in initACstate; while it is true the download icon
     * refuses to start another download.
     */
    private boolean isCache;
    //分享传值内容定义
    private String playnum, director, player, playtime, moviesay, classname,
            commentnum;
    /**
     * Both are built in onCreate before any list row can call isCache, and db is closed in
     * onDestroy.
     */
    private DbManager.DaoConfig daoConfig;
    private DbManager db;
    public ArrayList<DownFile> mDownFileList;
    /**
     * Whether the current video is shown as collected; initialised from stored preferences in
     * initACstate and flipped on every tap of the collection icon.
     */
    private boolean changeCollect;
    private Button send_pl_msg;
    private ImageView film_play_user_autor;
    private EditText film_input;
    private AutoRelativeLayout film_play_unlogin_real;
    private AutoLinearLayout edit_bottom;
    /**
     * Swallows the back key whenever the event is not a repeat, so a dialog using this listener
     * cannot be closed with back. A single back tap produces a press and a release that both have
     * repeat count zero, so both are consumed; repeated back events and all other keys return
     * false and get default handling.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface
            .OnKeyListener() {
        // 屏蔽对话框的返回键
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Source of islogin, userPic, userId and token; obtained in onCreate before any method reads
     * it.
     */
    private SharedPreferences sp;
    private VideoMsgInfoAdapter adapter;
    private SwipeRefreshLayout play_details_swipeRefreshLayout;
    private String time;
    /**
     * Barrage entries from the last successful barrage reply; handed to the player as JSON text.
     */
    private JSONArray array = null;
    /**
     * Overwritten with the pageIndex field of each comment reply; optString gives an empty string
     * when the reply has no such key.
     */
    private String getPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_play_details);

        sp = PrefsUtils.getPrefs(this);
        // Downloaded-video records live in their own database, opened at version 1.
        String DB_NAME = "complete_download.db";
        // Write-ahead logging is switched on each time the database opens, so SQLite lets reads
        // proceed alongside a writer; the upgrade listener has an empty body.
        daoConfig = new DbManager.DaoConfig().setDbName(DB_NAME)
                .setDbVersion(1).setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int
                            newVersion) {
                    }
                });
        // The manager for this config; it has to exist before initACstate calls isCache.
        db = x.getDb(daoConfig);
        // initView must come first because isBackClick uses jc_video, and getData comes last
        // because its network chain writes into the views found by initView.
        initView();
        isBackClick();
        getData();
    }

    /**
     * Hooks the player's own back button. When AppUtils.isSingleActivity reports true,
     * MainActivity is started before this page finishes; otherwise the page only finishes.
     * onBackPressed applies the same rule.
     */
    private void isBackClick() {
        //播放器回退按钮接口
        jc_video.setOnisBacklistener(new IjkPlayerView.OnisBackListener() {
            @Override
            public void isBack() {
                if (AppUtils.isSingleActivity(FilmPlayDetailsActivity.this)) {
                    startActivity(new Intent(FilmPlayDetailsActivity.this,
                            MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 判断是否登录,显示用户头像
     */
    private void isLoginShowheadPortrait() {
        // Runs on every onResume, so the bar reflects login changes made in LoginActivity. Logged
        // out shows only the login prompt; logged in shows the input bar with the avatar.
        boolean isLogin = sp.getBoolean("islogin", false);
        String userPic = sp.getString("userPic", "");
        if (!isLogin) {
            edit_bottom.setVisibility(View.GONE);
            film_play_unlogin_real.setVisibility(View.VISIBLE);
        } else {
            edit_bottom.setVisibility(View.VISIBLE);
            film_play_unlogin_real.setVisibility(View.GONE);
            // An empty userPic, which is also the default when the key is missing, uses the
            // built-in avatar; otherwise Glide loads the URL and shows the same drawable while
            // loading and on error.
            if ((userPic.equals(""))) {
                film_play_user_autor.setImageResource(R.drawable
                        .film_play_comment_defult_phote);
            } else {
                Glide.with(this)
                        .load(userPic)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.film_play_comment_defult_phote)
                        .error(R.drawable.film_play_comment_defult_phote)
                        .into(film_play_user_autor);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views are looked up once here; later methods use these fields without null checks.
        jc_video = (IjkPlayerView) findViewById(R.id.jc_video);
        list_msg = (ListView) findViewById(R.id.list_msg);
        film_input = (EditText) findViewById(R.id.film_input);
        send_pl_msg = (Button) findViewById(R.id.send_pl_msg);
        film_play_user_autor = (ImageView) findViewById(R.id
                .film_play_user_autor);
        film_play_unlogin_real = (AutoRelativeLayout) findViewById(R.id
                .film_play_unlogin_real);
        edit_bottom = (AutoLinearLayout) findViewById(R.id.edit_bottom);
        //EditText获取焦点切换按钮
        film_input.setOnFocusChangeListener(this);
        // The activity itself handles taps on the send button and on the logged-out prompt; see
        // onClick.
        send_pl_msg.setOnClickListener(this);
        film_play_unlogin_real.setOnClickListener(this);

        play_details_swipeRefreshLayout = (SwipeRefreshLayout) findViewById
                (R.id.play_details_swipeRefreshLayout);
        // The same colour is passed in all four slots, so the refresh spinner never changes
        // colour.
        play_details_swipeRefreshLayout.setColorSchemeResources(android.R
                        .color.holo_orange_light, android.R.color
                        .holo_orange_light,
                android.R.color.holo_orange_light, android.R.color
                        .holo_orange_light);

        play_details_swipeRefreshLayout.setOnRefreshListener(new
                                                                     SwipeRefreshLayout
                                                                             .OnRefreshListener() {
                                                                 @Override
                                                                 public void
                                                                 onRefresh() {
                                                                     // Pull to refresh reloads only the comments for the
                                                                     // current id and classid. The spinner is stopped
                                                                     // immediately after the request is sent, not when
                                                                     // its reply arrives, because the request is
                                                                     // asynchronous.
                                                                     getSubCommentData
                                                                             (id,
                                                                                     classid);
                                                                     play_details_swipeRefreshLayout
                                                                             .setRefreshing
                                                                                     (false);
                                                                 }
                                                             }

        );
    }

    /**
     * 获取传递过来的数据
     */
    private void getData() {
        // getStringExtra yields null for a missing extra; these values start the whole load chain,
        // and everything else on the page is filled from the resulting callbacks.
        id = getIntent().getStringExtra("id");
        classid = getIntent().getStringExtra("classid");
        getVideoDetails(id, classid);
        Log.i("TAG", "视频详细信息：" + id + "\n" + classid);
    }

    /**
     * 获取视频弹幕数据
     */
    private void getBarrageData(final String id, final String size) {
        // The player is configured and started only inside this callback, after a barrage reply
        // with code "1"; size appears only in the data-usage tip. On any other code, a parse
        // failure or a network error, nothing starts playing.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two +
                ConstantUrl.method_getbarrage);
        params.addParameter("id", id);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback
                <String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "弹幕解析：" + result.toString());
                try {
                    JSONObject json = new JSONObject(result.trim());
                    if (json.optString("code").equals("1")) {
                        array = json.optJSONArray("result");
                        // The same videoplayurl fills both URL slots of setVideoSource and the
                        // barrage array is passed as its JSON text; start() at the end of the
                        // chain begins playback.
                        jc_video.init().setTitle(video_title).setFlowTip("播放将消耗" + size
                                + "流量").enableDanmaku().setDanmakuSource(array.toString()).setVideoSource(null,
                                videoplayurl, videoplayurl, null,
                                null).setMediaQuality(2).start();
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取影视评论数据
     */
    private void getSubCommentData(final String id, final String classid) {
        // Fetches the comments as one page of up to 1000 entries, so no further pages are ever
        // requested, and rebuilds the list from the reply.
        RequestParams params = new RequestParams(ConstantUrl.baseuri +
                ConstantUrl.method_getcommend);
        params.addParameter("classid", classid);
        params.addParameter("id", id);
        params.addParameter("pageIndex", 1);
        params.addParameter("pageSize", 1000);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback
                <String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Four null placeholders come first, so the first comment from the server sits
                    // at index 4 and comment n at index n + 4; with no comments the list still
                    // holds these four entries.
                    videoComment_list = new ArrayList<>();
                    videoComment_list.add(null);
                    videoComment_list.add(null);
                    videoComment_list.add(null);
                    videoComment_list.add(null);
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.optString("code");
                    getPageIndex = json.optString("pageIndex");
                    // Only a "success" code can produce a new adapter; any other code leaves an
                    // earlier adapter in place, though videoComment_list has already been replaced
                    // above.
                    if (code.equals("success")) {
                        JSONArray jarray = json.optJSONArray("result");
                        if (jarray != null && !jarray.equals("")) {
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json2 = (JSONObject) jarray.get(i);
                                String plid = json2.optString("plid");
                                String userpic = json2.optString("userpic");
                                String plusername = json2.optString
                                        ("plusername");
                                String saytext = json2.optString("saytext");
                                String pltime = json2.optString("pltime");
                                String ding = json2.optString("ding");
                                String plstep = json2.optString("plstep");
                                // These per-comment id and classid locals shadow the method
                                // parameters inside the loop only.
                                String id = json2.optString("id");
                                String classid = json2.optString("classid");

                                VideoComment videoComment = new VideoComment();
                                videoComment.setPlid(plid);
                                videoComment.setPlusername(plusername);
                                videoComment.setUserpic(userpic);
                                videoComment.setSaytext(saytext);
                                videoComment.setPltime(pltime);
                                videoComment.setDing(ding);
                                videoComment.setPlstep(plstep);
                                videoComment.setId(id);
                                videoComment.setClassid(classid);
                                videoComment_list.add(videoComment);
                                Log.i("TAG", "评论借口" +
                                        videoComment_list.toString() + saytext);
                            }
                        }

                        //视频详细数据字段不为空时再初始化adapter
                        if (video_title == null) {
                            video_title = "";
                        } else if (playnum == null) {
                            playnum = "";
                        } else if (director == null) {
                            director = "";
                        } else if (player == null) {
                            player = "";
                        } else if (playtime == null) {
                            playtime = "";
                        } else if (moviesay == null) {
                            moviesay = "";
                        } else if (classname == null) {
                            classname = "";
                        } else if (commentnum == null) {
                            commentnum = "";
                        } else {
                            // A new adapter is created on each qualifying reply; it receives this
                            // activity twice along with the comment, detail and hot lists and the
                            // eight detail strings.
                            adapter = new VideoMsgInfoAdapter
                                    (FilmPlayDetailsActivity.this,
                                            FilmPlayDetailsActivity.this,
                                            videoComment_list,
                                            video_playdetails,
                                            hot_list,
                                            video_title,
                                            playnum,
                                            director,
                                            player,
                                            playtime,
                                            moviesay,
                                            classname,
                                            commentnum);
                            list_msg.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取视频详细信息
     */
    private void getVideoDetails(final String id, final String classid) {
        // Accepts "1" or "success" as the success code. The detail values are written to the
        // shared fields before the calls further down in this handler, so saveInfo and every later
        // read see the new video.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl
                .method_film_play_details);
        params.addParameter("id", id);
        params.addParameter("classid", classid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "视频详细信息：" + result.toString());

                video_playdetails = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.optString("code");
                    String info = json.optString("info");
                    if (code.equals("1") || code.equals("success")) {
                        // optJSONObject followed by getJSONObject: a missing content object throws
                        // JSONException, which skips the rest of the handler.
                        JSONObject json2 = json.optJSONObject("result").getJSONObject("content");
                        classname = json2.optString("classname");
                        ismember = json2.optString("ismember");
                        // Locals id and classid shadow the parameters and fields; the barrage,
                        // login-hook and play-count calls below use these JSON values, while
                        // saveInfo uses the fields.
                        String classid = json2.optString("classid");
                        String ftitle = json2.optString("ftitle");
                        String id = json2.optString("id");
                        String keyboard = json2.optString("keyboard");
                        moviesay = json2.optString("moviesay");
                        playnum = json2.optString("playnum");
                        String slidepic = json2.optString("slidepic");
                        String time = json2.optString("time");
                        video_title = json2.optString("title");
                        titlepic = json2.optString("titlepic");
                        titleurl = json2.optString("titleurl");
                        director = json2.optString("director");
                        player = json2.optString("player");
                        playtime = json2.optString("playtime");

                        commentnum = json2.optString("commentnum");
                        String size = json2.optString("size");
                        // getJSONArray throws when onlinepath is absent, which ends the handler
                        // before history, the hot list and comments are requested.
                        JSONArray onlinepath = json2.getJSONArray("onlinepath");
                        // The second onlinepath entry is the one played and downloaded. With fewer
                        // than two entries it is empty, so barrage, play count and download are
                        // skipped while history, hot list and comments still load.
                        videoplayurl = onlinepath.optString(1);
                        Log.i("TAG", videoplayurl + "播放地址");
                        BigVideo bigvideo = new BigVideo();
                        bigvideo.setClassname(classname);
                        bigvideo.setClassid(classid);
                        bigvideo.setFtitle(ftitle);
                        bigvideo.setId(id);
                        bigvideo.setMoviesay(moviesay);
                        bigvideo.setPlaynum(playnum);
                        bigvideo.setSlidepic(slidepic);
                        bigvideo.setTime(time);
                        bigvideo.setTitle(video_title);
                        bigvideo.setTitlepic(titlepic);
                        bigvideo.setTitleurl(titleurl);
                        bigvideo.setDirector(director);
                        bigvideo.setPlayer(player);
                        bigvideo.setPlaytime(playtime);
                        bigvideo.setVideourl(videoplayurl);
                        bigvideo.setCommentnum(commentnum);
                        bigvideo.setIsmember(ismember);
                        bigvideo.setSize(size);
                        video_playdetails.add(bigvideo);

                        if (videoplayurl != null && !videoplayurl.equals("")) {
                            //获取弹幕信息
                            getBarrageData(id, size);

                            //判断是否登录,未登陆播放中点击发送弹幕跳转登陆
                            jc_video.setOnisLoginlistener(new IjkPlayerView.OnisLoginListener() {
                                @Override
                                public void isLogin() {
                                    boolean isLogin = sp.getBoolean("islogin", false);
                                    if (!isLogin) {
                                        Intent intent = new Intent();
                                        intent.setClass(FilmPlayDetailsActivity.this,
                                                LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        String userId = sp.getString("userId", "");
                                        SubmitBarrage(userId, jc_video.mEtDanmakuContent.getText().toString(),
                                                id);
                                    }
                                }
                            });
                            //统计播放次数
                            StatisticsPlayNum(id);
                        }
                        // 浏览历史记录
                        saveInfo("film_history");
                        //获取热门推荐数据
                        getHotRecommendData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged; the chain stops here, so neither the hot list nor
                // comments are requested.
                Log.i("TAG", "加载失败" + ex.getMessage() + "\n" + isOnCallback);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 弹幕提交
     */
    private void SubmitBarrage(final String userId, final String barrageText, String id) {
        // Sends the barrage text with the user id and the video id. On code "1" the edit box
        // closes, the text is shown at once without a reload, and the input is cleared; the
        // server's info text is toasted for every reply that parses, success or not.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two +
                ConstantUrl.method_submitbarrage);
        params.addParameter("id", id);
        params.addParameter("userid", userId);
        params.addParameter("text", barrageText);
        params.addParameter("appkey", AppConstant.DANMU_KEY);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.optString("code");
                    String info = json.optString("info");
                    Log.i("TAG", result.trim());
                    if (code.equals("1")) {
                        jc_video.hideDanmakuEdit();
                        //弹幕发送成功后,将文字添加上显示
                        jc_video.sendDanmaku(barrageText, false);
                        jc_video.mEtDanmakuContent.setText("");
                    }
                    ToastUtils2.showToast(getApplication(), info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 统计播放次数
     */
    private void StatisticsPlayNum(String id) {
        // Posts a play-count increment for the id from the detail reply; the reply is only logged
        // and failures are ignored.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl
                .method_PlayNum);
        params.addParameter("id", id);
        params.addParameter("playnum", "addnum");
        params.addParameter("appkey", "YOUR_PLAYNUM_APPKEY");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String info = json.optString("info");
                    String code = json.optString("code");
                    Log.i("TAG", "统计播放次数" + info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取影视热门推荐数据
     */
    private void getHotRecommendData() {
        // Requests up to six recommended items with fixed query parameters and fills a fresh
        // hot_list.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl
                .method_movieList);
        params.addParameter("classid", "1");
        params.addParameter("query", "isgood");
        params.addParameter("isgood", "2");
        params.addParameter("pageSize", "6");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // hot_list is replaced before parsing, so a non-success code leaves it empty
                // rather than null.
                hot_list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.optString("code");
                    if (code.equals("success")) {
                        JSONArray array = json.optJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json2 = (JSONObject) array.get(i);

                            String id = json2.optString("id");
                            String classid = json2.optString("classid");
                            String classname = json2.optString("classname");
                            String ftitle = json2.optString("ftitle");
                            String titleurl = json2.optString("titleurl");
                            String title = json2.optString("title");
                            String moviesay = json2.optString("moviesay");
                            String titlepic = json2.optString("titlepic");
                            String time = json2.optString("time");
                            String slidepic = json2.optString("slidepic");
                            String playnum = json2.optString("playnum");
                            BigVideo bigvideo = new BigVideo();
                            bigvideo.setId(id);
                            bigvideo.setClassid(classid);
                            bigvideo.setTitle(title);
                            bigvideo.setMoviesay(moviesay);
                            bigvideo.setTime(time);
                            bigvideo.setClassname(classname);
                            bigvideo.setFtitle(ftitle);
                            bigvideo.setTitleurl(titleurl);
                            bigvideo.setSlidepic(slidepic);
                            bigvideo.setPlaynum(playnum);
                            bigvideo.setTitlepic(titlepic);
                            // An empty titlepic is stored as the literal text "null", replacing
                            // the value set just above; a non-empty one is set again unchanged.
                            if (titlepic.equals("")) {
                                bigvideo.setTitlepic("null");
                            } else {
                                bigvideo.setTitlepic(titlepic);
                            }
                            hot_list.add(bigvideo);
                        }
                    }
                    //请求完视频信息和热门推荐之后再请求评论数据
                    getSubCommentData(id, classid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置集合item1的点击事件
     */
    public void setItem1Onclick(final ImageView iv) {
        // One listener branches on the tapped view's id, so the same method serves the collection,
        // download and share icons; iv is the view that was tapped.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.video_collection_iv:
                        // The icon and changeCollect flip together first, starting from the value
                        // initACstate read; the new state then decides whether the stored entry is
                        // added or removed.
                        if (changeCollect) {
                            iv.setImageResource(R.drawable.videodetails_collection);
                            changeCollect = false;
                        } else {
                            iv.setImageResource(R.drawable.video_attention_checked);
                            changeCollect = true;
                        }
                        //判断是否存储进SP中
                        if (changeCollect) {
                            // Adding goes through saveInfo, which also moves an existing entry
                            // with the same id to the end of the stored array.
                            saveInfo("film_collection");
                        } else { // 取消收藏
                            try {
                                boolean cancel = false;
                                PrefsHelper ph = new PrefsHelper(FilmPlayDetailsActivity.this);
                                String film_collection = ph.getString3("film_collection");
                                JSONArray array = null;
                                // When nothing is stored yet, array stays null and the toString
                                // call below throws; the catch then leaves the preference
                                // unchanged.
                                if (film_collection != null && !film_collection.equals("")) {
                                    array = new JSONArray(film_collection);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        String id = json.optString("id");
                                        if (id.equals(FilmPlayDetailsActivity.this.id)) {
                                            cancel = true;
                                            //cancel说明要取消这个记录
                                            break;
                                        }
                                    }
                                    if (cancel) {
                                        // Every entry with this id is dropped, not just the first;
                                        // for example stored ids [3, 8, 3] with current id 3
                                        // become [8].
                                        JSONArray array2 = new JSONArray();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject json = array.getJSONObject(i);
                                            if (!json.optString("id")
                                                    .equals(FilmPlayDetailsActivity.this
                                                            .id)) {
                                                array2.put(json);
                                            }
                                        }
                                        array = array2;
                                    }
                                    Log.i("BBQ", "array.length:" +
                                            array.length());
                                }
                                ph.putString("film_collection", array.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.video_download_iv:
                        // Once isCache is true the icon stops taking clicks after showing the
                        // already-downloaded toast.
                        if (isCache) {
                            iv.setClickable(false);
                            ToastUtils2.showToast(getApplication(), "该视频已经下载！");
                        } else {
                            downvideo();
                        }
                        break;
                    case R.id.video_share_iv:
                        // Read and cleared by the next onPause, which then skips JCVideoPlayer.releaseAllVideos()
                        // once.
                        isShare = true; // 点击分享后标志改为true
                        showShare();
                        break;
                }
            }
        });
    }

    /**
     * Starts a download straight away on Wi-Fi and otherwise asks first. In both branches nothing
     * starts while videoplayurl is null or empty.
     */
    private void downvideo() {
        if ((NetworkUtil.isWifi(FilmPlayDetailsActivity.this))) {
            if (!((videoplayurl == null) || (videoplayurl.equals("")))) {
                ToastUtils2.showToast(getApplication(), "视频已添加至缓存");
                try {
                    // The target path is /sdcard/example_video/ plus videoFileName(video_title)
                    // plus .mp4; for the title "A/B" the file is A_B.mp4. A DbException from the
                    // download manager is only logged, after the toast has already been shown.
                    DownloadManager.getInstance().startDownload(videoplayurl,
                            video_title, "/sdcard/example_video/" +
                                    videoFileName(video_title) +
                                    ".mp4",
                            titlepic, true, false, null);

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder
                    (FilmPlayDetailsActivity.this);
            dialog.setMessage("您当前正在使用流量,建议在WiFi网络环境下缓存！");
            dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent;
                    // On API levels above 10 the public wireless-settings action is used; older
                    // levels open the settings component by its explicit class name.
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(android.provider.Settings
                                .ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName
                                ("com.android.settings",
                                        "com.android.settings" +
                                                ".WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton("任性", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // The negative button downloads anyway, with the same URL check and path as
                    // the Wi-Fi branch, then dismisses the dialog.
                    if (!(videoplayurl == null) && !(videoplayurl.equals(""))) {
                        ToastUtils2.showToast(getApplication(), "视频已添加至缓存");
                        try {
                            DownloadManager.getInstance().startDownload(videoplayurl,
                                    video_title,
                                    "/sdcard/example_video/" + videoFileName(video_title) + ".mp4",
                                    titlepic, true, false, null);
                        } catch (
                                DbException e
                                ) {
                            e.printStackTrace();
                        }
                    }
                    arg0.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    /**
     * 由视频标题生成下载文件名,标题中的路径分隔符替换为下划线
     */
    private static String videoFileName(String title) {
        // String.valueOf turns a null title into "null", so a missing title gives null.mp4 instead
        // of an exception; both slash directions become underscores, e.g. "a\b/c" gives "a_b_c".
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }

    /**
     * 点击item3跳转页面
     */
    public void setItem3Onclick(final View view, final int position) {
        // Switches the page to the tapped hot item. The fields are overwritten first so every
        // later read uses the new video; comments are requested here directly and again at the end
        // of the detail and hot chain, so two comment replies arrive. notifyDataSetChanged runs
        // before any of these replies, on the lists as they are now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hot_list != null) {
                    video_title = hot_list.get(position).getTitle();
                    id = hot_list.get(position).getId();
                    classid = hot_list.get(position).getClassid();
                    //重新请求数据
                    getVideoDetails(id, classid);
                    getSubCommentData(id, classid);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 提交评论
     */
    private void PutCommentSubmit(final String useridParam, final String token, final String idParam, final String classidParam, String saytext) {
        // Posts the comment with the user id and token, toasts the server's result text whatever
        // the code, and then requests the comment list again so the new comment can appear.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl
                .method_PingLun);
        params.addParameter("classid", classidParam);
        params.addParameter("id", idParam);
        params.addParameter("appkey", "YOUR_COMMENT_APPKEY");
        params.addParameter("saytext", saytext);
        params.addParameter("userid", useridParam);
        params.addParameter("token", token);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", result.toString());
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String info = json.optString("info");
                    String code = json.optString("code");
                    String msg = json.optString("result");
                    if (code.equals("1")) {
                        ToastUtils2.showToast(getApplication(), msg);
                    } else {
                        ToastUtils2.showToast(getApplication(), msg);
                    }
                    //再次请求评论数据，更新列表数据
                    getSubCommentData(idParam, classidParam);
                    if (adapter != null) {
                        adapter.onRecommendDataChange(videoComment_list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 检查是否登录
     */
    private void checkislogin(final String useridParam, final String token, final String saytext, final EditText editText) {
        // Confirms the stored token with the server before posting. "success" posts the comment
        // for the current id and classid fields and clears the input right away, before the post's
        // own reply; "error" shows the re-login dialog; any other code does nothing.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_CHECKLOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", useridParam);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "是否登录=====>>>" + result.toString());
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.optString("code");
                    String info = json.optString("info");
                    if (code.equals("success")) {
                        PutCommentSubmit(useridParam, token, id, classid, StringUtils
                                .unescapeHtml(saytext));
                        // 更新了数据之后清空发表评论框的内容
                        editText.setText("");
                    } else if (code.equals("error")) {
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示dialog提示
     */
    private void showExitDialogue() {
        // The dialog cannot be closed by an outside tap or by back (keylistener), so its confirm
        // button is the only way out. The custom layout is set on the window after show(), once
        // the dialog has created its window content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView describe = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        describe.setText("您的账号在别处登录,请重新登录后评论！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing islogin before opening LoginActivity means onResume shows the
                // logged-out prompt if the user comes back without signing in.
                PrefsUtils.putBoolean(FilmPlayDetailsActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(FilmPlayDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化收藏按钮
     */
    public void initACstate(ImageView videoCollectionIv, ImageView videoDownloadIv) {
        // Reads both stored states and sets the icons together with the isCache and changeCollect
        // fields, which the click handlers in setItem1Onclick then use. The local isCache shadows
        // the field of the same name.
        boolean isCache = isCache();
        if (isCache) {
            videoDownloadIv.setImageResource(R.drawable.videodetails_downloaded);
            this.isCache = true;
        } else {
            videoDownloadIv.setImageResource(R.drawable.videodetails_download);
            this.isCache = false;
        }
        boolean isCollect = isCollect("film_collection");
        if (isCollect) {
            videoCollectionIv.setImageResource(R.drawable.video_attention_checked);
            changeCollect = true;
        } else {
            videoCollectionIv.setImageResource(R.drawable.videodetails_collection);
            changeCollect = false;
        }
    }

    /**
     * 判断是否收藏
     */
    private boolean isCollect(String type) {
        // Scans the JSON array saved under type for an entry whose id equals the current id. An
        // absent or empty value, or any exception while parsing, counts as not collected.
        try {
            PrefsHelper ph = new PrefsHelper(this);
            String collect = ph.getString3(type);
            if (collect == null || collect.equals("")) {
                return false;
            }
            JSONArray array = new JSONArray(collect);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String id = json.optString("id");
                if (id.equals(this.id)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断该视频是否已经下载
     */
    private boolean isCache() {
        try {
            // Loads every DownloadedInfo row and matches on its label against video_title, not on
            // id; a database error counts as not downloaded. With video_title null, equals returns
            // false for every row.
            List<DownloadedInfo> all = db
                    .selector(DownloadedInfo
                            .class).
                            findAll();
            if (all != null && !all.equals("")) {
                for (int i = 0; i < all.size(); i++) {
                    DownloadedInfo info = all.get(i);
                    if (info.getLabel().equals(video_title)) {
                        return true;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 播放记录保存
     */
    private void saveInfo(String type) {

        // Keeps at most one entry per id under type: stored entries with the current id are
        // removed and a fresh one is appended, so the newest sits last. For example, stored ids
        // [5, 7] saved again with id 5 become [7, 5]. The values come from the shared fields, so
        // this has to run after getVideoDetails has filled them.
        try {
            PrefsHelper ph = new PrefsHelper(this);
            String collect = ph.getString3(type);
            JSONArray array = null;
            if (collect != null && !collect.equals("")) {
                array = new JSONArray(collect);
                //判断要存储的这个小视频是否已经存过了（相同的id）
                boolean have = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String id = json.optString("id");
                    if (id.equals(this.id)) {
                        have = true;
                        //这在说明有相同记录
                        break;
                    }
                }
                // 如果有相同记录,剔除全部相同记录然后add记录
                if (have) {
                    JSONArray array2 = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        if (!json.optString("id").equals(this.id)) {
                            array2.put(json);
                        }
                    }
                    array = array2;
                }
            } else {
                // Nothing stored yet, so a new array starts with just this entry.
                array = new JSONArray();
            }
            //将要存储的信息添加到array中，并保存到sp中
            JSONObject json = new JSONObject();
            json.put("title", video_title);
            json.put("film_url", videoplayurl);
            json.put("titlepic", titlepic);
            json.put("id", id);
            json.put("classid", classid);
            json.put("ismember", ismember);
            array.put(json);
            ph.putString(type, array.toString());

        } catch (Exception e) {
            // Any failure, whether parsing the stored text or building the entry, leaves the
            // preference as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and used only by the two branches that open
        // LoginActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.send_pl_msg:
                String saytext = film_input.getText().toString();
                Log.i("TAG", "提交点评:" + saytext);

                InputMethodManager imm = (InputMethodManager) getSystemService
                        (INPUT_METHOD_SERVICE);
                /* 软键盘处于开启状态 */
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(film_input.getWindowToken(), 0);
                }
                // The keyboard is hidden before validation, so it closes even when the text is
                // rejected; whitespace-only text passes this check.
                if (saytext == null || saytext.equals("")) {
                    ToastUtils2.showToast(getApplication(), "请输入评论内容");
                    break;
                } else {
                    // Without an id or classid the tap is dropped silently, with no toast.
                    if (id.equals("") || classid.equals("")) {
                        return;
                    }
                    boolean login = sp.getBoolean("islogin", false);
                    if (!login) {
                        intent.setClass(FilmPlayDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils2.showToast(getApplication(), "请登陆后评论!");
                    } else {
                        String userId = sp.getString("userId", "");
                        String token = sp.getString("token", "");
                        // The server check in checkislogin decides whether the comment is actually
                        // posted; the local islogin flag only chooses between that check and the
                        // login screen.
                        checkislogin(userId, token, saytext, film_input);
                    }
                }
                break;
            case R.id.film_play_unlogin_real:
                intent.setClass(FilmPlayDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With focus the send button replaces the avatar; losing focus brings the avatar back and
        // hides the button.
        if (hasFocus) {
            send_pl_msg.setVisibility(View.VISIBLE);
            film_play_user_autor.setVisibility(View.GONE);
        } else {
            send_pl_msg.setVisibility(View.GONE);
            film_play_user_autor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 自定义分享面板
     */
    private void showShare() {

        // All share values come from the current detail fields, so they are null before the detail
        // reply. The copy-link entry puts titleurl on the clipboard, and Sina Weibo alone gets
        // custom text made of the title, a blank line and moviesay.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        Log.i("TAG", "title:" + video_title);
        Log.i("TAG", "titleurl:" + titleurl);
        Log.i("TAG", "titlepic:" + titlepic);
        // title标题
        oks.setTitle(video_title + " - " + getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleurl);
        // text是分享文本
        oks.setText(moviesay);

        //分享网络图片
        oks.setImageUrl(titlepic);
        // setUrl is skipped for a null titleurl, while setTitleUrl, setSiteUrl and the copy-link
        // action receive it as it is.
        if (titleurl != null) {
            oks.setUrl(titleurl);
        }
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(titleurl);
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable
                        .share_copy_url),
                "复制链接",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboardManager.setText(titleurl);
                        Toast.makeText(FilmPlayDetailsActivity.this, "复制链接成功", Toast.LENGTH_LONG).show();
                    }
                });
        // 启动编辑页面后，改变回调函数分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 编辑分享内容操作
                if ("SinaWeibo".equals(platform.getName())) {//判断是否是sina平台
                    paramsToShare.setText(video_title + "\n\n" + moviesay);
                }
            }
        });
        // 打开平台的分享列表
        oks.show(FilmPlayDetailsActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Statistics and the player are paused on every pause, whether or not a share was just
        // tapped.
        StatService.onPause(this);
        jc_video.onPause();
        Log.i("TAG", "onPause");
        // A pause right after a share tap skips JCVideoPlayer.releaseAllVideos() and clears the flag. Every other
        // pause calls it.
        if (isShare) {
            isShare = false;
        } else {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed and the download database closed; a close failure is only
        // logged, and all JCVideoPlayer instances are released in either case.
        if (jc_video != null) {
            jc_video.onDestroy();
        }
        try {
            if (db != null) {
                db.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login is rechecked on every resume so the bottom bar matches the current state after
        // returning from LoginActivity or the re-login dialog.
        StatService.onResume(this);
        jc_video.onResume();

        isLoginShowheadPortrait();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置变化时通知播放器
        jc_video.configurationChanged(newConfig);
        Log.i("TAG", "onConfigurationChanged" + newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; a true return consumes the key before the activity
        // sees it.
        if (jc_video.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When jc_video.onBackPressed() returns true, nothing else runs and the activity stays open.
        if (!jc_video.onBackPressed()) {
            // Same rule as the player's back button in isBackClick: MainActivity is started first
            // when AppUtils.isSingleActivity reports true.
            if (AppUtils
                    .isSingleActivity(FilmPlayDetailsActivity.this)) {
                startActivity(new Intent(
                        FilmPlayDetailsActivity.this,
                        MainActivity.class));
                finish();
            } else {
                finish();
            }
            super.onBackPressed();
        }
    }
}
