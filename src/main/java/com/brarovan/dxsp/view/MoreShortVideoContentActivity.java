/*
 * Lists a named short-video channel in a ListView with swipe-down refresh and load-more paging,
 * twenty items per request. The title from the intent is shown in the header and mapped by
 * getChannelNum to a class id. getDeneralData sends that id with the page number, and its callback
 * parses the reply into short_video_more_content_list, which showList binds to the adapter.
 * onRefresh restarts at page 1 and the reply replaces the list, while onLoad raises the page and
 * the reply is appended. The requesting flag, set at request start and cleared in onFinished,
 * keeps load-more from starting a second request while one is pending.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DeneralFragmentAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.SwipeRefreshView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoreShortVideoContentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, SwipeRefreshView.OnLoadListener {

    private ListView short_video_list;//视频列表
    private SwipeRefreshView short_video_load_more;//下拉刷新，上拉加载
    private ArrayList<BigVideo> short_video_more_content_list;
    /**
     * Sent as pageSize. onLoad divides the list size by a literal 20, so the two values must
     * agree.
     */
    private String PagerSize="20";
    private int PagerIndex=1;
    /**
     * true from the start of getDeneralData until the callback's onFinished runs.
     */
    private boolean requesting = false;//请求进行中
    private Handler mHandler;
    private DeneralFragmentAdapter adapter;//短视频数据适配器
    private String pageTotal;
    private String pageIndex;
    private ImageView back;
    private String text;
    /**
     * null when the title matches none of the known channel names. It is then passed as the
     * classid parameter.
     */
    private String channelnum = null;
    private TextView title;
    private RelativeLayout frame;//加载动画布局
    private ImageView mImageView;//动画
    private TextView notice;//网络异常
    private Button loading;//重新加载
    private AnimationDrawable ad;
    private ImageView iv_anmintion;
    private TextView loading_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_short_video_content);
        mHandler=new Handler();
        text = getIntent().getStringExtra("title");
        // The title must be read before getChannelNum maps it and before setUpView shows it in the
        // header.
        channelnum = getChannelNum(text);
        setUpView();
        getDeneralData(channelnum);

    }
    private void setUpView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        short_video_load_more = (SwipeRefreshView) findViewById(R.id.short_video_load_more);
        short_video_list = (ListView) findViewById(R.id.short_video_list);
        short_video_load_more.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_light);
        short_video_load_more.setOnLoadListener(this);
        short_video_load_more.setOnRefreshListener(this);
        frame = (RelativeLayout) findViewById(R.id.frame);
        mImageView = (ImageView) findViewById(R.id.iv);
        notice = (TextView) findViewById(R.id.notice);
        loading = (Button) findViewById(R.id.loading);
        iv_anmintion = (ImageView) findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) findViewById(R.id.loading_notice);
        loading.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText(text);
    }
    /**
     * 根据频道名称获取频道编号
     */
    public String getChannelNum(String getIntentData) {
        String a = null;

        // Matching uses exact string equality on the intent title; for example, "娱乐" gives "11". A
        // title outside the four names returns null.
        if (getIntentData.equals("实用")){
            a = "10";
        }else if (getIntentData.equals("娱乐")){
            a = "11";
        }else if (getIntentData.equals("新知")){
            a = "14";
        }else if (getIntentData.equals("微印象")){
            a = "28";
        }
        return a;
    }
    /**
     * 获取通用接口数据
     */
    private void getDeneralData(String classid) {
        // Restarts the loading animation and assigns ad, which the stop calls in loadingReshow and
        // loadingcommpleteShow depend on.
        ReshowAnimation();
        requesting = true;
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video ;
        RequestParams params = new RequestParams(url);
        params.addParameter("classid", classid);
        params.addParameter("pageSize", PagerSize);
        params.addParameter("pageIndex", PagerIndex);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "通用："+result.toString());
                try {
                    if (short_video_more_content_list==null) {
                        short_video_more_content_list = new ArrayList<>();
                    }
                    JSONObject mJsonObject=new JSONObject(result.trim());
                    String code=mJsonObject.getString("code");
                    pageIndex=mJsonObject.getString("pageIndex");
                    // pageSize is read only to require the key. getString throws JSONException on
                    // a missing key, which sends the whole reply to the catch block.
                    mJsonObject.getString("pageSize");
                    pageTotal=mJsonObject.getString("pageTotal");
                    // This endpoint signals success with code "1".
                    if (code.equals("1")){
                        JSONArray result_array=mJsonObject.getJSONArray("result");
                        // Rows are cleared only while the swipe layout is refreshing, so a
                        // load-more reply is appended. For example, 20 rows plus a 20-item page 2
                        // give 40.
                        if (short_video_more_content_list!=null && short_video_load_more.isRefreshing()){//下拉刷新，清除老的数据
                            short_video_more_content_list.clear();
                        }
                        for (int i_one=0;i_one<result_array.length();i_one++){
                            JSONObject temp_object= ( JSONObject ) result_array.get(i_one);
                            // bclassid is likewise read only so that an item lacking it throws. An
                            // item missing any field read here ends the loop, and earlier items
                            // from the page remain in the list.
                            temp_object.getString("bclassid");
                            String classid = temp_object.getString("classid");
                            String classname = temp_object.getString("classname");
                            String company = temp_object.getString("company");
                            String ftitle = temp_object.getString("ftitle");
                            String id = temp_object.getString("id");
                            String diggtop = temp_object.getString("diggtop");
                            String moviesay = temp_object.getString("moviesay");
                            String playnum = temp_object.getString("playnum");
                            String title = temp_object.getString("title");
                            String titlepic = temp_object.getString("titlepic");
                            String userid = temp_object.getString("userid");
                            String titleurl = temp_object.getString("titleurl");
                            String userpic = temp_object.getString("userpic");
                            String slidepic = temp_object.getString("slidepic");
                            String commentnum = temp_object.getString("commentnum");
                            String ismember = temp_object.getString("ismember");
                            String size = temp_object.getString("size");
                            // Reads the second entry of onlinepath. A reply with fewer than two
                            // entries gives an empty string.
                            String mp4url = temp_object.getJSONArray("onlinepath").optString(1);
                            BigVideo video = new BigVideo();
                            video.setClassname(classname);
                            video.setClassid(classid);
                            video.setFtitle(ftitle);
                            video.setId(id);
                            video.setCompany(company);
                            video.setMoviesay(moviesay);
                            video.setPlaynum(playnum);
                            video.setSlidepic(slidepic);
                            video.setTitle(title);
                            video.setTitlepic(titlepic);
                            video.setTitleurl(titleurl);
                            video.setVideourl(mp4url);
                            video.setUserpic(userpic);
                            video.setDiggtop(diggtop);
                            video.setCommentnum(commentnum);
                            video.setIsmember(ismember);
                            video.setUserid(userid);
                            video.setSize(size);
                            short_video_more_content_list.add(video);
                        }
                        showList();
                        short_video_load_more.setRefreshing(false);
                    } else {
                        short_video_load_more.setRefreshing(false);
                        // For a non-success code, the reload view appears only when nothing has
                        // been loaded yet. If rows are already on screen, they stay and only the
                        // loading layout is hidden.
                        if (short_video_more_content_list.isEmpty()) {
                            loadingReshow();
                        } else {
                            loadingcommpleteShow();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    short_video_load_more.setRefreshing(false);
                    // A parse failure is handled the same way, except that existing rows go back
                    // to the adapter through showList, including any items added from this page
                    // before the failure.
                    if (short_video_more_content_list.isEmpty()) {
                        loadingReshow();
                    } else {
                        showList();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error shows the reload view whether or not rows are already loaded.
                loadingReshow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the flag is cleared on
                // every outcome and onLoad can request again.
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.loading:
                // Reload requests the current PagerIndex again, which is the page of the failed
                // request.
                getDeneralData(channelnum);
                break;
        }
    }
    /**
     * 首次加载重新显示动画
     */
    private void ReshowAnimation() {
        short_video_load_more.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        ad = (AnimationDrawable) mImageView.getDrawable();
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * 首次加载有网络失败重新加载
     */
    private void loadingReshow() {
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        short_video_load_more.setVisibility(View.GONE);
    }

    /**
     * Shows the rows parsed so far: the adapter is created on the first call and handed the list
     * again after that. Then the loading layout is hidden.
     */
    private void showList() {
        if (adapter == null) {
            adapter = new DeneralFragmentAdapter(MoreShortVideoContentActivity.this, short_video_more_content_list);
            short_video_list.setAdapter(adapter);
        } else {
            adapter.setDataChanged(short_video_more_content_list);

        }
        loadingcommpleteShow();
    }

    /**
     * 首次加载完成后，隐藏加载动画布局并停止动画
     */
    private void loadingcommpleteShow() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    @Override
    public void onLoad() {
        // For example, pageTotal "1" stops at once, and pageTotal "3" with pageIndex "3" also
        // stops. pageTotal "3" with pageIndex "2" schedules the next page after one second.
        if (Integer.parseInt(pageTotal)<=1){//只有一页时不加载更多
            short_video_load_more.setLoading(false);
        }else {
            if (Integer.parseInt(pageTotal)<=Integer.parseInt(pageIndex)){//如果总页数小于等于当前页数
                short_video_load_more.setLoading(false);
            }else {//加载更多
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (short_video_more_content_list!=null){
                            int i=short_video_more_content_list.size()%20;
                            Log.i("TAG", "list.size:"+short_video_more_content_list.size());
                            // The next page is fetched only when the list holds whole pages of 20
                            // and no request is pending. 40 rows with requesting false moves to
                            // page 3; 35 rows means the last page was short, so loading stops.
                            if (i==0 && !requesting){
                                PagerIndex+=1;
                                getDeneralData(channelnum);
                                // The request is asynchronous, so this refreshes the adapter with
                                // the rows it already has. The new page is bound later through
                                // showList.
                                adapter.notifyDataSetChanged();
                            }else {
                                short_video_load_more.setLoading(false);
                            }
                        }
                        // This call runs on every pass of the delayed task, whichever branch was
                        // taken.
                        short_video_load_more.setLoading(false);
                    }
                },1000);

            }
        }

    }

    @Override
    public void onRefresh() {
        // The request is delayed by one second. PagerIndex is reset inside the task, so page 1 is
        // requested, and the reply replaces the old rows because the layout is still refreshing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex=1;
                getDeneralData(channelnum);
            }
        },1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all JCVideoPlayer instances through the library's static call when the activity
        // is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is handled here; its up event and every other key go to
        // the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // In landscape the key goes to the player's backPress instead of closing the activity.
            // Both paths return true, so the default back handling does not also run.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                JCVideoPlayerStandard.backPress();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * 音频服务从应用上下文获取
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // The audio service is looked up on the application context, so the AudioManager
                // returned is the application's one rather than one bound to this activity. Every
                // other service comes from the wrapped base context.
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
