/*
 * Shows one video's playback page: it reads id and classid from the launching intent, then sends
 * three independent HTTP requests, for the video's details, a recommended list and a page of
 * comments, whose callbacks fill a ListView header and the comment list. The details callback sets
 * the shared fields (video_title, videoplayurl, titlepic, titleurl, moviesay) and starts the
 * IjkPlayerView. Share, download, the cache check and the saved-record writers all read those
 * fields, so they depend on that response having arrived. Favourites and watch history are stored
 * as JSON arrays in preferences under "film_collection" and "film_history", and the offline-cache
 * state comes from a local xUtils database. Comments are paged: pull-to-refresh reloads page 1,
 * load-more asks for the next page, and posting a comment first checks the stored token with the
 * server, then submits the comment and reloads the list.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.dl7.player.media.IjkPlayerView;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.FilmPlayDetailsAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.VideoComment;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.download.DownloadManager;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.utils.NetworkUtil;
import com.brarovan.dxsp.utils.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own listener for pull-to-refresh, load-more, clicks, input focus and list
 * item taps, so onClick dispatches on the view id and onItemClick must allow for the header row at
 * position 0.
 */
public class VFilmPlayDetailsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, SwipeRefreshView.OnLoadListener{
    private IjkPlayerView jc_video;//播放器
    private AutoRelativeLayout no_comments;//暂时没有评论内容
    private ListView list_msg;//评论列表
    private EditText film_input;//评论输入框
    private Button send_pl_msg;//发送评论

    private AutoLinearLayout video_download;// 下载
    private AutoLinearLayout video_collection;// 收藏
    private AutoLinearLayout video_share;// 分享
    private TextView video_play_title;//标题
    private TextView video_playnum;//播放次数
    private TextView video_describe;//视频简介
    private TextView video_direct;//导演
    private TextView video_duration;//时长
    private TextView video_actor;//演员
    private TextView video_type;//类型
    private ImageView shrink_up;
    private ImageView spread;
    private RelativeLayout video_tvmore;// 展开伸缩文字介绍
    private ImageView video_download_iv;// 下载按钮
    private ImageView video_collection_iv;// 收藏按钮
    private ImageView video_share_iv;// 分享按钮

    private TextView video_download_tv;//离线缓存
    private TextView video_collection_tv;//追剧收藏
    private TextView video_share_tv;//分享

    private AutoLinearLayout mGallery;// 横向滑动播放相关视频

    private SwipeRefreshView play_details_swipeRefreshLayout;

    //评论列表
    private ArrayList<VideoComment> videoComment_list;
    /**
     * Created on the first successful comment response and bound to list_msg then; later responses
     * hand the same videoComment_list to it through setDataChanged instead of creating a new
     * adapter.
     */
    private FilmPlayDetailsAdapter adapter;

    //ID
    private String id;
    private String classid;
    /**
     * True when the current id appears in the "film_collection" array; set from storage by
     * initACstate and flipped on each tap of the collection button, which then writes or removes
     * the stored entry.
     */
    private boolean changeCollect;//收藏状态
    /**
     * Set only by initACstate, from the database check in isCache(); when true, the download
     * button refuses a second download.
     */
    private boolean isCache;//离线缓存
    private boolean isShare=false;//分享
    private String playtime;
    /**
     * Stays null until the details response has been parsed; playback, download and the copy-link
     * action are all guarded or affected by that.
     */
    private String videoplayurl;
    private String titleurl;
    private String moviesay;
    private String titlepic;
    private String playnum;
    private String classname;
    private String director;//导演
    private String player;//演员
    private String video_title;//视频标题
    /**
     * Preferences from PrefsUtils, read for "islogin", "userId" and "token" before playing danmaku
     * or posting comments.
     */
    private SharedPreferences sp;

    /**
     * The server's page number and page count as strings, written by every comment response;
     * onLoad parses both, so load-more relies on at least one comment response having set them.
     */
    private String pageIndex;//当前页
    private String pageTotal;//总页数

    //离线缓存数据库
    private TextView tvCacheView;
    private DbManager db;
    private DbManager.DaoConfig daoConfig;

    //视频描述展开标志
    private static final int SHOW_CONTENT_NONE_STATE = 0;//默认不展开
    private static final int SPREAD_STATE = 1;//展开状态，但是没有完全展开
    private static final int SHRINK_UP_STATE = 2;//收起
    /**
     * Starts in SPREAD_STATE, meaning the description is collapsed to one line with the expand
     * icon visible; each tap on video_tvmore swaps between this and SHRINK_UP_STATE.
     */
    private int mState = SPREAD_STATE;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 1;//默认行数


    /**
     * Sent as pageSize for comments; onLoad uses a hard-coded modulo 3 to decide whether the last
     * page came back full, so the two values must be changed together.
     */
    private String PagerSize="3";//要显示的内容数
    /**
     * One-based page sent to the comment request; onRefresh resets it to 1 and each accepted
     * load-more adds 1.
     */
    private int PagerIndex=1;//起始页
    private ArrayList<BigVideo> video_playdetails;//视频详情信息

    /**
     * Created on the first recommended-video response and only appended to, so every callback adds
     * its items after any earlier ones.
     */
    private ArrayList<BigVideo> hot_list;
    /**
     * Created in onCreate and used to delay refresh and load-more requests by 1000 ms.
     */
    private Handler mHandler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the database must exist before the details callback calls
        // isCache(), setUpView must find list_msg before setHeadView attaches the header to it,
        // and getPlayData comes last because its callbacks write into the header views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vfilm_play_details);
        mHandler =new Handler();
        initSQLiteDataBase();//初始化缓存数据库
        setUpView();
        setHeadView();
        getPlayData();
    }


    /**
     * Inflates the details header, binds its views and wires the three action buttons; the header
     * scrolls with the comments and takes list position 0, which onItemClick skips.
     */
    private void setHeadView() {
        View header_view = getLayoutInflater().inflate(R.layout.vfilm_play_details_head_view,null);
        video_play_title = (TextView) header_view.findViewById(R.id.video_play_title);//视频标题
        video_playnum = (TextView) header_view.findViewById(R.id.video_playnum);//视频播放数量
        video_download = (AutoLinearLayout) header_view.findViewById(R.id.video_download);//下载按钮
        video_collection = (AutoLinearLayout) header_view.findViewById(R.id.video_collection);//收藏按钮
        video_share = (AutoLinearLayout) header_view.findViewById(R.id.video_share);//分享
        video_download.setOnClickListener(this);
        video_collection.setOnClickListener(this);
        video_share.setOnClickListener(this);

        video_direct = (TextView) header_view.findViewById(R.id.video_direct);//导演
        video_duration = (TextView) header_view.findViewById(R.id.video_duration);//时长
        video_actor = (TextView) header_view.findViewById(R.id.video_actor);//演员
        video_type = (TextView) header_view.findViewById(R.id.video_type);//类型
        video_describe= (TextView) header_view.findViewById(R.id.video_describe);//剧情简介
        video_download_iv= (ImageView) header_view.findViewById(R.id.video_download_iv);//离线缓存
        video_collection_iv = (ImageView) header_view.findViewById(R.id.video_collection_iv);//追剧收藏
        video_share_iv= (ImageView) header_view.findViewById(R.id.video_share_iv);//分享
        video_download_tv= (TextView) header_view.findViewById(R.id.video_download_tv);//离线缓存
        video_collection_tv= (TextView) header_view.findViewById(R.id.video_collection_tv);//追剧收藏
        video_share_tv = (TextView) header_view.findViewById(R.id.video_share_tv);//分享
        shrink_up = (ImageView) header_view.findViewById(R.id.shrink_up);
        spread = (ImageView) header_view.findViewById(R.id.spread);
        video_tvmore= (RelativeLayout) header_view.findViewById(R.id.video_tvmore);

        mGallery= (AutoLinearLayout) header_view.findViewById(R.id.mGallery);//横向滑动显示推荐视频
        no_comments = (AutoRelativeLayout) header_view.findViewById(R.id.no_comments);//暂无评论

        // Added here, before any adapter exists; the adapter is only set later, when the first
        // comment response arrives.
        list_msg.addHeaderView(header_view);//给ListView添加header_view
    }

    /**
     * Binds the player, comment list, input box and send button, and registers this activity as
     * their listener.
     */
    private void setUpView() {
        jc_video = (IjkPlayerView) findViewById(R.id.jc_video);
        list_msg = (ListView) findViewById(R.id.list_msg);
        film_input = (EditText) findViewById(R.id.film_input);
        send_pl_msg = (Button) findViewById(R.id.send_pl_msg);
        //下拉刷新
        play_details_swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.play_details_swipeRefreshLayout);
        //设置刷新进度条颜色(最多四种)
        play_details_swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,android.R.color.holo_green_light,
                android.R.color.holo_blue_light,android.R.color.holo_red_light);
        // SwipeRefreshView calls onRefresh on pull-down and onLoad when the list reaches its end.
        play_details_swipeRefreshLayout.setOnRefreshListener(this);
        play_details_swipeRefreshLayout.setOnLoadListener(this);

        //初始化参数
        film_input.setOnFocusChangeListener(this);
        send_pl_msg.setOnClickListener(this);
        list_msg.setOnItemClickListener(this);
    }

    /**
     *  初始化缓存数据库
     */
    private void initSQLiteDataBase() {
        // Loads the preferences here too, so sp is ready before any login check.
        sp = PrefsUtils.getPrefs(this);
        // Configures the download database ("complete_download.db", version 1) that isCache reads
        // DownloadedInfo rows from.
        daoConfig = new DbManager.DaoConfig()//配置数据库
                .setDbName("complete_download.db")
                .setDbVersion(1)//数据库版本号
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        //获取数据库对象
        db = x.getDb(daoConfig);
    }

    /**
     * 获取视频播放数据
     */
    private void getPlayData() {
        // Both extras are kept in fields because later clicks, saves and reloads reuse them; the
        // three requests below run independently, and their callbacks may arrive in any order.
        id = getIntent().getStringExtra("id");
        classid = getIntent().getStringExtra("classid");
        getVideoDetails(id,classid);
        gethotRecommendData();
        getSubCommentData(id,classid);
    }

    /**
     * Fetches the video's details, fills the header, sets the saved-state icons, starts playback
     * and reports one play; the watch-history entry is written after parsing.
     */
    private void getVideoDetails(final String id, final String classid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_newsContent);
        params.addParameter("id", id);
        params.addParameter("classid", classid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json.trim());
                    // A missing "code" key throws JSONException, which is caught below, so neither
                    // the header nor the history is updated.
                    String code = jsonObject.getString("code");
                    //请求成功
                    if(code.equals("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONObject content = result.getJSONObject("content");

                        classname = content.getString("classname");//类型
                        // These values are discarded, but getString still throws when a key is
                        // absent, which aborts the whole parse before any view is filled.
                        content.getString("classid");
                        content.getString("ftitle");
                        String id2 = content.getString("id");
                        content.getString("keyboard");//关键词
                        moviesay = content.getString("moviesay");//剧情简介
                        playnum = content.getString("playnum");//播放数量
                        content.getString("slidepic");
                        content.getString("time");

                        video_title = content.getString("title");//视频标题
                        titlepic = content.getString("titlepic");//视频标题图片地址
                        titleurl = content.getString("titleurl");//视频分享的地址
                        director = content.getString("director");//导演
                        player = content.getString("player");//演员
                        playtime = content.getString("playtime");//播放时长

                        // Each pass reads index 1 rather than index i, so videoplayurl ends up as
                        // the array's second entry; with exactly one entry optString returns ""
                        // and playback is skipped, and an empty array leaves the field null.
                        JSONArray onlinepath= content.getJSONArray("onlinepath");
                        for(int i =0 ;i<onlinepath.length();i++){
                            Object o =  onlinepath.optString(1);
                            videoplayurl= o.toString();
                            Log.i("TAGlal",videoplayurl+"播放地址");

                        }
                        /**
                         * 视频简介信息
                         */
                        video_direct.setText("导演："+director);//导演
                        video_duration.setText("时长："+playtime);//时长
                        video_actor.setText("演员："+player);//演员
                        video_type.setText("类型："+classname);//类型
                        video_describe.setText("简介："+moviesay);

                        video_play_title.setText(video_title);//标题
                        video_playnum.setText(playnum);
                        // Called only after moviesay is set, because getShowMore chooses the
                        // toggle's visibility from its length.
                        getShowMore();
                        // Runs after video_title is set, because isCache() compares the downloaded
                        // labels against the title.
                        initACstate(video_collection_iv, video_collection_tv, video_download_iv, video_download_tv);

                        //播放器
                        if(videoplayurl!=null&&!videoplayurl.equals("")){
                            jc_video.init()
                                    .setTitle(video_title)
                                    .enableDanmaku()
                                    .setDanmakuSource("")
                                    .setVideoSource(null, videoplayurl, videoplayurl, null, null)
                                    .setMediaQuality(2)
                                    .start();

                            //视频播放需要判断是否登陆
                            jc_video.setOnisLoginlistener(new IjkPlayerView.OnisLoginListener() {
                                @Override
                                public void isLogin() {
                                    if(!sp.getBoolean("islogin", false)){
                                        Intent intent = new Intent();
                                        intent.setClass(VFilmPlayDetailsActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "请登陆!");
                                    }else {
                                        jc_video.hideDanmakuEdit();
                                        jc_video.sendDanmaku(jc_video.mEtDanmakuContent.getText().toString(), false);
                                        jc_video.mEtDanmakuContent.setText("");//清空editText的值

                                    }
                                }
                            });
                            //统计播放次数
                            StatisticsPlayNum(id2);//第一次进来调用接口统计

                        }

                    }
                    // Runs after any response whose JSON parsed, success or not, so the history
                    // entry records whatever field values are current at that moment.
                    saveInfo("film_history");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }


    /**
     * 剧情简介格式化（包含文字伸缩显示技术）
     */
    private void getShowMore() {
        //文字不少于30个字才显示伸缩按钮
        if (moviesay.length()<30){
            video_tvmore.setVisibility(View.GONE);
        }else {

            if (mState == SPREAD_STATE) {
                video_describe.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                video_describe.requestLayout();
                shrink_up.setVisibility(View.GONE);//收起 隐藏
                spread.setVisibility(View.VISIBLE);//展开显示
            } else {
                video_describe.setMaxLines(Integer.MAX_VALUE);
                video_describe.requestLayout();
                spread.setVisibility(View.GONE);
                shrink_up.setVisibility(View.VISIBLE);
            }
        }

        // The tap handler is attached even when the toggle is hidden; it keeps the line limit,
        // both icons and mState in step.
        video_tvmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == SHRINK_UP_STATE) {
                    video_describe.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    video_describe.requestLayout();
                    shrink_up.setVisibility(View.GONE);//收起 隐藏
                    spread.setVisibility(View.VISIBLE);//展开显示
                    mState = SPREAD_STATE;
                }else if (mState == SPREAD_STATE){
                    video_describe.setMaxLines(Integer.MAX_VALUE);
                    video_describe.requestLayout();
                    spread.setVisibility(View.GONE);//展开隐藏
                    shrink_up.setVisibility(View.VISIBLE);//显示
                    mState = SHRINK_UP_STATE;
                }
            }
        });

    }

    /**
     * 统计视频播放次数
     * @param id2
     */
    private void StatisticsPlayNum(String id2) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_PlayNum);
        params.addParameter("id", id2);
        params.addParameter("playnum", "addnum");//播放数量
        params.addParameter("appkey", "YOUR_PLAYNUM_APPKEY");//接口唯一验证
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String info = json.getString("info");
                    json.getString("code");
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

    /**
     * 获取推荐视频
     */
    private void gethotRecommendData() {
        // Requests six recommended items with fixed filter parameters, turns each into a BigVideo,
        // then inflates one thumbnail view per item into the horizontal mGallery.
        RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_movieList);
        params.addParameter("classid", "1");
        params.addParameter("query", "isgood");
        params.addParameter("isgood", "2");
        params.addParameter("pageSize", "6");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (hot_list == null) {
                    hot_list = new ArrayList<BigVideo>();
                }
                try {
                    JSONObject jsonObject = new JSONObject(json.trim());
                    String code = jsonObject.getString("code");
                    if(code.equals("success")){
                        JSONArray jSONArray = jsonObject.getJSONArray("result");
                        //循环遍历
                        for(int i=0;i<jSONArray.length();i++) {
                            JSONObject map = (JSONObject) jSONArray.get(i);
                            //解析响应内容数据
                            String id = map.getString("id");
                            String classid = map.getString("classid");
                            String classname = map.getString("classname");
                            String ftitle = map.getString("ftitle");
                            String titleurl = map.getString("titleurl");
                            String title = map.getString("title");
                            String moviesay = map.getString("moviesay");
                            String titlepic = map.getString("titlepic");
                            String time = map.getString("time");
                            String slidepic = map.getString("slidepic");
                            String playnum = map.getString("playnum");

                            // Each item copies every parsed field; a missing key in any item
                            // throws and stops the loop, leaving the items already added in
                            // hot_list.
                            BigVideo bigcontentItme = new BigVideo();
                            bigcontentItme.setId(id);//id
                            bigcontentItme.setClassid(classid);//ClassId
                            bigcontentItme.setTitle(title);//标题
                            bigcontentItme.setMoviesay(moviesay);//剧情简介
                            bigcontentItme.setTime(time);
                            bigcontentItme.setClassname(classname);//类型
                            bigcontentItme.setFtitle(ftitle);
                            bigcontentItme.setTitleurl(titleurl);//分享地址
                            bigcontentItme.setSlidepic(slidepic);
                            bigcontentItme.setPlaynum(playnum);
                            bigcontentItme.setTitlepic(titlepic);
                            //空的标题图片记为"null"
                            if(titlepic.equals("")){
                                bigcontentItme.setTitlepic("null");
                            }else {
                                bigcontentItme.setTitlepic(titlepic);
                            }
                            //添加数据
                            hot_list.add(bigcontentItme);
                        }
                        // Iterates the whole of hot_list, not only the items just parsed.
                        for(int i=0; i<hot_list.size();i++){
                            // Inflated with attachToRoot false, so the view gets mGallery's layout
                            // parameters but is only attached by the addView call below.
                            View view = getLayoutInflater().inflate(R.layout.video_item3_vpitem, mGallery, false);
                            ImageView video_gImg= (ImageView) view.findViewById(R.id.video_gImg);//标题图片
                            TextView video_gTitle= (TextView) view.findViewById(R.id.video_gTitle);//标题


                            String uri= hot_list.get(i).getTitlepic();//标题图片地址
                            if (uri==null||uri.equals("")){
                                video_gImg.setImageResource(R.drawable.ripai_defult_list_img);
                            }else  if(!uri.equals("")){
                                Picasso.with(VFilmPlayDetailsActivity.this).load(uri).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(video_gImg);
                            }
                            video_gTitle.setText(hot_list.get(i).getTitle());
                            mGallery.addView(view);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }

    /**
     * 保存当前视频信息到指定的记录（观看历史或收藏）
     */
    private void saveInfo(String str) {
        PrefsHelper helper=null;
        try {
            helper=new PrefsHelper(VFilmPlayDetailsActivity.this);
            String history_info  = helper.getString3(str);
            JSONArray jsonArray = null;
            // Nothing stored yet, or an empty value, starts a new array; a malformed stored value
            // throws into the catch and leaves storage unchanged.
            if(history_info==null||history_info.equals("")){
                jsonArray=new JSONArray();
            }else{
                jsonArray = new JSONArray(history_info);
            }
            boolean isRepeat = false;
            for(int j=0; j<jsonArray.length(); j++)
            {
                JSONObject jSONObject2 = jsonArray.getJSONObject(j);
                String id2 = jSONObject2.optString("id");
                if(id2.equals(id)){
                    isRepeat=true;
                    break;
                }
            }

            // When the id is not present, the new entry is appended to the parsed array as is.
            JSONArray jSONArray2=jsonArray;
            if(isRepeat){
                // 此处实现删除操作
                jSONArray2 = new JSONArray();
                for(int j=0; j<jsonArray.length(); j++)
                {
                    JSONObject jSONObject2 = jsonArray.getJSONObject(j);
                    String id2 = jSONObject2.optString("id");
                    if(!id2.equals(id)){
                        jSONArray2.put(jSONObject2);
                    }
                }
            }

            // Only these five fields are kept; they are whatever the details response last set,
            // and null if it has not arrived.
            JSONObject bigcontentItem = new JSONObject();
            bigcontentItem.put("title",video_title);
            bigcontentItem.put("film_url",videoplayurl);//视频地址URL
            bigcontentItem.put("titlepic",titlepic);//视频标题图片
            bigcontentItem.put("id", id);//视频主键ID
            bigcontentItem.put("classid", classid);//视频分类classid
            jSONArray2.put(bigcontentItem);
            helper.putString(str, jSONArray2.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**提交评论用户信息
     * @param name
     * @param pass
     * @param text
     * @param id
     * @param classid
     */
    private void PutCommentSubmit(final String name, final String pass, final String text, final String id, final String classid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_PingLun);
        params.addParameter("classid", classid);
        params.addParameter("id", id);
        params.addParameter("appkey", "YOUR_COMMENT_APPKEY");
        params.addParameter("saytext", text);//留言内容
        params.addParameter("userid", name);
        params.addParameter("token", pass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG",result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // The value is unused, but a missing "info" key still throws and skips the
                    // toast and the reload.
                    jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    String result2 = jsonObject.getString("result");
                    if (code.equals("1")) {
                        ToastUtils2.showToast(VFilmPlayDetailsActivity.this, result2);

                    } else {
                        ToastUtils2.showToast(VFilmPlayDetailsActivity.this, result2);
                    }
                    // The reload uses the current PagerIndex, so after earlier load-mores only
                    // that page is fetched into the cleared list.
                    if(videoComment_list!= null){
                        videoComment_list.clear();
                        getSubCommentData(id, classid);//刷新评论列表
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }

    /**评论数据
     * @param id
     * @param classid
     */
    private void getSubCommentData(String id, String classid) {
        // Requests one page of comments; a refresh replaces the list and any other call appends to
        // it, because the list is cleared only while the swipe layout is refreshing.
        RequestParams params = new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_getcommend);
        params.addParameter("classid", classid);
        params.addParameter("id", id);
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize", PagerSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    if (videoComment_list == null) {
                        videoComment_list= new ArrayList<VideoComment>();
                    }
                    JSONObject jsonObject = new JSONObject(json.trim());
                    String code = jsonObject.getString("code");
                    // Read before "code" is checked, so a response without these keys throws and
                    // leaves the list and the refresh spinner unchanged.
                    pageIndex = jsonObject.getString("pageIndex");
                    pageTotal = jsonObject.getString("pageTotal");
                    if(code.equals("success")) {
                        JSONArray jSONArray= jsonObject.optJSONArray("result");
                        if(videoComment_list!= null&&play_details_swipeRefreshLayout.isRefreshing()){
                            videoComment_list.clear();
                        }
                        if (jSONArray != null && !jSONArray.equals("")) {
                            //遍历解析评论内容
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject map2 = (JSONObject) jSONArray.get(i);
                                //解析响应内容数据
                                String plid = map2.getString("plid");//id
                                String userpic = map2.getString("userpic");//头像
                                String plusername = map2.getString("plusername");//用户名
                                String saytext = map2.getString("saytext");//评论内容
                                String pltime = map2.getString("pltime");//评论时间
                                String ding = map2.getString("ding");//点赞数量
                                String plstep = map2.getString("plstep");//差评数量
                                // These locals shadow the method's parameters; each comment keeps
                                // the ids the server returns for it.
                                String id = map2.getString("id");
                                String classid = map2.getString("classid");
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
                                Log.i("TAG", "评论借口"+videoComment_list.toString()+saytext);
                            }
                        }
                        if (adapter == null) {
                            adapter = new FilmPlayDetailsAdapter(VFilmPlayDetailsActivity.this,videoComment_list);
                            list_msg.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(videoComment_list);
                        }
                        // The spinner is stopped only on a "success" code; any other outcome
                        // leaves it running.
                        play_details_swipeRefreshLayout.setRefreshing(false);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }

    /**
     * 重写系统视频横竖屏切换
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes rotation changes to the player so it can resize itself.
        jc_video.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; it returns true when it has handled the key.
        if (jc_video.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; the activity only closes when it
        // returns false.
        if (jc_video.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        //延时请求数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求最新数据
                PagerIndex=1;
                getSubCommentData(id, classid);

            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        //分页加载
        if(Integer.parseInt(pageTotal)<=1){
            play_details_swipeRefreshLayout.setLoading(false);
        }else {
            //当前分页大于总共分页
            if(Integer.parseInt(pageTotal)<=Integer.parseInt(pageIndex)){
                play_details_swipeRefreshLayout.setLoading(false);
            }else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoComment_list != null) {
                            int residue = videoComment_list.size() % 3;
                            Log.i("TAG","list.size:"+videoComment_list.size());
                            if(residue==0){
                                // 加载更多
                                PagerIndex += 1;
                                getSubCommentData(id, classid);
                                // Runs right after the request is sent, before its response has
                                // been added to the list.
                                adapter.notifyDataSetChanged();
                            }else{
                                play_details_swipeRefreshLayout.setLoading(false);
                            }
                        }
                        // Reached on every path of the delayed task, so the loading indicator ends
                        // when the request is sent, not when its response arrives.
                        play_details_swipeRefreshLayout.setLoading(false);
                    }
                }, 1000);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the send button and the three header action buttons.
        switch (v.getId()) {
            case R.id.send_pl_msg:
                String strInput = film_input.getText().toString();
                Log.i("TAG","提交点评:"+strInput);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(film_input.getWindowToken(), 0);
                if(strInput==null||strInput.equals("")){
                    ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "请输入评论内容");
                }else {
                    // An empty id or classid from the intent silently drops the comment.
                    if(id.equals("")){return;}
                    if(classid.equals("")){return;}
                    if(sp.getBoolean("islogin", false)){
                        //如果存在登录信息：请求验证表单数据
                        checkIsLogin(sp.getString("userId", ""), sp.getString("token",""), strInput,film_input);//这里是用户中心信息
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(VFilmPlayDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "请登陆后评论!");
                    }
                }
                break;
            case R.id.video_download: //缓存下载
                // Already cached: the button is also made unclickable, so later taps do nothing
                // for the rest of this screen.
                if(isCache){
                    video_download.setClickable(false);
                    ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "该视频已经下载！");
                }else {
                    downLoadVideo();
                }
                break;
            case R.id.video_collection:// 追剧收藏
                //更改图标和改变收藏状态
                if (changeCollect) {
                    video_collection_iv.setImageResource(R.drawable.video_attention);
                    video_collection_tv.setTextColor(Color.parseColor("#787878"));
                    changeCollect = false;
                } else {
                    video_collection_iv.setImageResource(R.drawable.video_attention_checked);
                    video_collection_tv.setTextColor(Color.parseColor("#ff6b1a"));
                    changeCollect = true;
                }
                //保存收藏的数据
                if(changeCollect){
                    // saveInfo also moves an existing entry with this id to the end.
                    saveInfo("film_collection");
                }else {
                    //删除存储的数据
                    PrefsHelper prefsHelper =null;
                    try {
                        prefsHelper = new PrefsHelper(this);
                        String complete_info  = prefsHelper.getString3("film_collection");
                        JSONArray jsonArray = null;
                        // With nothing stored, jsonArray stays null and the write at the end
                        // throws into the catch, so nothing is written; there is nothing to remove
                        // in that case.
                        if(complete_info==null||complete_info.equals("")){
                        }else{
                            jsonArray = new JSONArray(complete_info);
                            boolean isRepeat = false;
                            for(int j=0; j<jsonArray.length(); j++)
                            {
                                JSONObject jSONObject2 = jsonArray.getJSONObject(j);
                                String id2 = jSONObject2.optString("id");
                                if(id2.equals(id)){
                                    isRepeat=true;
                                    break;
                                }
                            }
                            JSONArray jSONArray2=jsonArray;
                            // Builds a new array without any entry matching the current id; if
                            // none matched, the array is written back unchanged.
                            if(isRepeat){
                                // 此处实现删除操作
                                jSONArray2 = new JSONArray();
                                for(int j=0; j<jsonArray.length(); j++)
                                {
                                    JSONObject jSONObject2 = jsonArray.getJSONObject(j);
                                    String id2 = jSONObject2.optString("id");
                                    if(!id2.equals(id)){
                                        jSONArray2.put(jSONObject2);
                                    }
                                }
                            }
                            jsonArray =jSONArray2;
                            Log.i("BBQ","array.length:"+jsonArray.length());
                        }
                        prefsHelper.putString("film_collection", jsonArray.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.video_share:
                // Opens the share panel with the details fields as they currently are.
                isShare=true;
                showShare();
                break;
        }
    }
    //切换软键盘显示状态
    private void getKeyboardInputStatus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if(isOpen){
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**验证表单数据
     * @param name
     * @param pass
     * @param text
     * @param v
     */
    private void checkIsLogin(final String name, final String pass, final String text, final EditText v) {
        // Checks the user id and token with the server; on "success" it validates and posts the
        // comment, on "error" it shows the re-login dialog, and any other code does nothing.
        RequestParams params= new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey","YOUR_CHECKLOGIN_APPKEY");
        params.addParameter("token",pass);
        params.addParameter("userid",name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","是否登录=====>>>"+result.toString());
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.getString("code");
                    json.getString("info");
                    if(code.equals("success")){
                        // The text is unescaped before both the character check and the
                        // submission, so the check applies to the text that is actually sent.
                        boolean isEmojiCharacter = StringUtils.hasInvalidChars(StringUtils.unescapeHtml(text));
                        if(isEmojiCharacter){
                            ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "不支持输入Emoji表情符");
                        }else {
                            PutCommentSubmit(name,pass,StringUtils.unescapeHtml(text),id,classid);
                        }
                        // The input is cleared whenever the token check succeeds, even when the
                        // text was rejected for its characters.
                        v.setText("");
                    }else if(code.equals("error")){
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }

    /**
     * 没有登录或登录失效即登出或者登入失败
     */
    private void showExitDialogue() {
        // Closes only through its button: taps outside are ignored and keylistener swallows back.
        final AlertDialog dialog = new AlertDialog.Builder(VFilmPlayDetailsActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // first shown and would replace a layout set earlier.
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView tvDescribe = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        //具体操作
        tvDescribe.setText("您的账号在别处登录,请重新登录后评论！");
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //清除登录状态
                PrefsUtils.putBoolean(VFilmPlayDetailsActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(VFilmPlayDetailsActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Static so any dialog can share it; it consumes back-key events with a repeat count of 0 and
     * lets every other key through.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
            if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 分享功能实现
     */
    private void showShare() {
        // Builds a share panel from the details fields; before the details response arrives, the
        // title, link, text and image are null.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        Log.i("TAG","title:"+video_title);
        Log.i("TAG","titleurl:"+titleurl);
        Log.i("TAG","titlepic:"+titlepic);
        // The share title is the video title joined to the app name with " - ".
        oks.setTitle(video_title+" - "+getString(R.string.app_name));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleurl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(moviesay);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(titlepic);
        // url仅在微信（包括好友和朋友圈）中使用
        if(titleurl!=null){
            oks.setUrl(titleurl);
        }
        oks.setSite(getString(R.string.app_name));//添加应用名称
        oks.setSiteUrl(titleurl);
        //添加复制链接按钮
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.share_copy_url),"复制链接", new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(titleurl);
                Toast.makeText(VFilmPlayDetailsActivity.this,"复制链接成功",1).show();
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 下载视频
     */
    private void downLoadVideo() {
        // On Wi-Fi the download starts at once; otherwise a dialog offers network settings or
        // downloading anyway. A null or empty URL only adds nothing, with no message.
        if (NetworkUtil.isWifiConnected(VFilmPlayDetailsActivity.this)) {
            if(videoplayurl!=null&&!videoplayurl.equals("")){
                ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "视频已添加至缓存");
                try {
                    // The file path comes from the title; isCache later matches downloads by the
                    // same title, so two videos with one title share cache state.
                    DownloadManager.getInstance().startDownload(videoplayurl,video_title,
                            getDownloadPath(video_title),titlepic,true,false,null);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(VFilmPlayDetailsActivity.this);
            builder.setMessage("您当前正在使用流量,建议在WiFi网络环境下缓存！");
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent wirelessSettingsIntent = null;
                    // From API 11 onward the settings action string is used; older systems open
                    // the wireless settings component directly.
                    if (android.os.Build.VERSION.SDK_INT > 10) {//判断当前系统版本
                        wirelessSettingsIntent= new Intent("android.settings.WIRELESS_SETTINGS");
                    } else {
                        wirelessSettingsIntent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
                        wirelessSettingsIntent.setComponent(comp);
                        wirelessSettingsIntent.setAction("android.intent.action.VIEW");
                    }
                    startActivity(wirelessSettingsIntent);
                }
            });
            builder.setNegativeButton("任性", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(videoplayurl!=null&&!videoplayurl.equals("")){
                        ToastUtils2.showToast(VFilmPlayDetailsActivity.this, "视频已添加至缓存");
                        try {
                            DownloadManager.getInstance().startDownload(videoplayurl,video_title,
                                    getDownloadPath(video_title),titlepic,true,false,null);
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
     * 根据视频标题生成缓存文件路径（仅取文件名部分）
     */
    private String getDownloadPath(String title) {
        // getName keeps only the part after the last path separator, so the file cannot land in a
        // subfolder. Example: title "a/b" gives "b.mp4" and the path
        // "/sdcard/daxiang_video/b.mp4".
        String fileName = new File(title + ".mp4").getName();
        return "/sdcard/daxiang_video/" + fileName;
    }

    //设置收藏和缓存的状态
    public void initACstate(ImageView mCollectview, TextView collect_tv,ImageView mDownload, TextView mDownload_tv) {
        //初始化缓存状态
        if(isCache()) {
            mDownload.setImageResource(R.drawable.videodetails_downloaded);
            mDownload_tv.setTextColor(Color.parseColor("#ff6b1a"));
            isCache=true;
        } else {
            mDownload.setImageResource(R.drawable.videodetails_download);
            isCache=false;
        }
        //初始化收藏状态
        if(isCollect("film_collection")) {
            mCollectview.setImageResource(R.drawable.video_attention_checked);
            collect_tv.setTextColor(Color.parseColor("#ff6b1a"));
            changeCollect = true;
        } else{ //根据配置文件改变状态

            mCollectview.setImageResource(R.drawable.video_attention);
            changeCollect = false;
        }

    }


    /**是否已收藏
     * @return
     */
    private boolean isCollect(String str) {
        // Returns true when any entry in the stored JSON array under str has the current id;
        // missing, empty or malformed data gives false.
        PrefsHelper helper;
        try {
            helper = new PrefsHelper(this);
            String video_collect_history = helper.getString3(str);
            if(video_collect_history==null||video_collect_history.equals("")){
                return false;
            }
            JSONArray jsonArray=new JSONArray(video_collect_history);
            for(int j=0; j<jsonArray.length(); j++)
            {
                JSONObject jSONObject2 = jsonArray.getJSONObject(j);
                String id2 = jSONObject2.optString("id");
                if(id2.equals(id)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 是否存在缓存
     * @return
     */
    private boolean isCache() {
        try {
            // Loads every downloaded row and compares its label with the current title, so the
            // result depends on video_title having been set first; a database error gives false.
            List<DownloadedInfo> all = db.selector(DownloadedInfo.class).findAll();
            if(!(all==null||all.equals(""))){
                String video_title2;
                for(int i=0;i<all.size();i++){
                    video_title2 = all.get(i).getLabel();
                    if(video_title2.equals(video_title)){
                        return true;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The send button is visible only while the comment input has focus.
        if (hasFocus) {
            send_pl_msg.setVisibility(View.VISIBLE);
        } else {
            send_pl_msg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positionm, long id) {
        // Toggles the keyboard on every tap, including taps on the header row.
        getKeyboardInputStatus();
        // Position 0 is the header view added in setHeadView, so list position n maps to comment
        // n-1. A tap on the header, or on the loading footer after the last comment, sets no hint.
        if (positionm == 0 || positionm > videoComment_list.size()) return;
        // Sets only the hint to the commenter's name; the submitted text is whatever the user
        // types.
        film_input.setHint("回复："+videoComment_list.get(positionm-1).getPlusername());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the player resumes together with the activity; the statistics service is
        // told the page is active.
        jc_video.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player and ends the statistics page visit.
        jc_video.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        jc_video.onDestroy();

    }
}
