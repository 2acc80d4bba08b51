/*
 * Shows a paged list of videos for class 1 fetched from a remote JSON endpoint, with pull-down
 * refresh and pull-up loading of further pages. onCreateView binds the views and starts the first
 * fetch through getData, which switches the screen to the loading animation, requests page
 * PagerIndex of size PagerSize and, on success, appends to or replaces videoList before handing it
 * to the adapter. onRefresh resets PagerIndex to 1 and onLoad advances it, both after a one-second
 * delay on mHandler; the pageTotal and pageIndex strings from the last response decide whether
 * more pages exist. A failed request or malformed response swaps the list for a retry layout whose
 * button calls getData again, and tapping a row opens the film details screen.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.FragmentDayUpdateListAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.VmoviceActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *更新表
 */
public class UpdateFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {
    private View view;
    private FragmentDayUpdateListAdapter adapter;
    private ArrayList<BigVideo> videoList;
    private Handler mHandler;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshViewHolder refreshViewHolder;
    private SwipeRefreshView mAbPullToRefreshView = null;
    private ListView mlistview;
    /**
     * Sent as pageSize; onLoad assumes full pages by checking videoList.size() % 10, so this value
     * and that divisor must change together.
     */
    private String PagerSize = "10";
    /**
     * 1-based page number sent with the next request; reset to 1 by onRefresh and incremented by
     * onLoad just before getData runs.
     */
    private int PagerIndex = 1;
    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView notice;
    private Button loading;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    private AnimationDrawable animationDrawable;
    /**
     * Raw strings from the last parsed response; they stay null until then, which onLoad treats as
     * having no further pages.
     */
    private String pageTotal, pageIndex;
    private boolean flag = true;
    /**
     * Reused for every parsed item to hold the chosen play address before it is passed to
     * setVideourl.
     */
    private String mp4url;
    private ArrayList<String> onlinepathlist;

    /**
     * Assigned in onActivityCreated, then used as the context for the adapter and for the
     * details-screen intent.
     */
    private VmoviceActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dayupdate, container, false);
        // Created on the main thread in onCreateView; it delays the refresh and load-more work by
        // one second.
        mHandler = new Handler();
        //初始化
        initRefreshView();
        //获取视频数据
        getData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (VmoviceActivity) getActivity();
    }

    /**
     * Binds the list, the refresh wrapper and the loading and error views, and registers this
     * fragment for both pull gestures; it must run before getData because the animation and result
     * handling use these fields.
     */
    private void initRefreshView() {
        mlistview = (ListView) view.findViewById(R.id.dayupdateListView);

        mAbPullToRefreshView = (SwipeRefreshView) view.findViewById(R.id.loadmore);
        //设置圆圈的颜色
        mAbPullToRefreshView.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        mAbPullToRefreshView.setOnLoadListener(this);
        mAbPullToRefreshView.setOnRefreshListener(this);
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        // The retry button re-runs the fetch with the current PagerIndex, and ReshowAnimation
        // makes the list container visible again after loadingReshow hid it.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes videoList directly because the same list was handed to the
                // adapter, so the tapped row and the extras refer to one item.
                Intent intent = new Intent();
                intent.putExtra("id", videoList.get(position).getId());
                intent.putExtra("classid", videoList.get(position).getClassid());
                intent.putExtra("title", videoList.get(position).getTitle());
                intent.putExtra("titlepic", videoList.get(position).getTitlepic());
                intent.setClass(activity, FilmPlayDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新界面为等待样式
     */
    private void ReshowAnimation() {
        //加载加载动画
        mAbPullToRefreshView.setVisibility(View.VISIBLE);
        // Hides the retry button and the error image and text, and shows the spinner image;
        // frame's own visibility is left as it is, so after a success has hidden frame the
        // animation runs out of sight.
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        //实例化AniamtionDraawable
        animationDrawable = (AnimationDrawable) mImageView
                .getDrawable();
        // Start is posted to the view's message queue so it runs after the current setup returns;
        // animationDrawable is assigned just above, before any callback can call stop on it.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * 重新刷新界面
     */
    private void loadingReshow() {
        // Relies on animationDrawable having been set by ReshowAnimation, which getData always
        // calls before sending the request that leads here.
        animationDrawable.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // The list container is hidden entirely, so only the retry layout stays on screen until
        // getData shows the container again.
        mAbPullToRefreshView.setVisibility(View.GONE);
    }

    /**
     * 加载完成后处理的方法
     */
    private void loadingcommpleteShow() {
        // Hiding frame removes both the spinner and the retry views; the list container was
        // already made visible by ReshowAnimation.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    /**
     * 联网获取数据的方法
     */
    private void getData() {
        //加载加载动画
        ReshowAnimation();
        //加载网络数据
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_changeUserdayupdate);
        //原始数据接口type
        params.addParameter("classid", "1");
        // The server's own pageIndex in the reply, not this field, is what onLoad compares with
        // pageTotal.
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize", PagerSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            //加载成功
            @Override
            public void onSuccess(String result) {
                try {
                    //实例化集合
                    if (videoList == null) {
                        videoList = new ArrayList<>();
                    }
                    //解析原始JSON
                    JSONObject object = new JSONObject(result.trim());
                    // getString throws JSONException when a key is missing. A response lacking
                    // code, info, pageTotal or pageIndex ends in the catch, which shows the retry
                    // layout.
                    String code = object.getString("code");//成功
                    String info = object.getString("info");
                    //总页数
                    pageTotal = object.getString("pageTotal");
                    pageIndex = object.getString("pageIndex");
                    if (code.equals("success")) {
                        //获取总行数组
                        JSONArray result_array = object.getJSONArray("result");
                        //当下拉刷新的时候清空集合数据
                        if (videoList != null) {
                            // isRefreshing is still true while a pull-down request is in flight,
                            // so only that path discards old rows; load-more responses keep them
                            // and append.
                            if (mAbPullToRefreshView.isRefreshing()) {
                                videoList.clear();
                            }
                        }
                        //解析数据
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject info_array_object = (JSONObject) result_array.get(i);
                            //分类ID
                            String classid = info_array_object.getString("classid");
                            //分类名称
                            String classname = info_array_object.getString("classname");
                            //资源名称
                            String ftitle = info_array_object.getString("ftitle");
                            //ID
                            String id = info_array_object.getString("id");
                            //标题
                            String title = info_array_object.getString("title");
                            //时间
                            String time = info_array_object.getString("time");
                            //播放次数
                            String playnum = info_array_object.getString("playnum");
                            //幻灯片
                            String slidepic = info_array_object.getString("slidepic");
                            //连接地址
                            String titleurl = info_array_object.getString("titleurl");
                            //标题路径
                            String titlepic = info_array_object.getString("titlepic");
                            //信息
                            String moviesay = info_array_object.getString("moviesay");
                            //视频播放地址
                            JSONArray onlinepath = info_array_object.getJSONArray("onlinepath");

                            //取视频播放地址
                            mp4url = "";
                            // Each pass overwrites mp4url with element min(j, 1), so the result is
                            // element 1 when there are two or more entries, element 0 for one
                            // entry and "" for none; three paths give the second one.
                            for (int j = 0; j < onlinepath.length(); j++) {
                                mp4url = onlinepath.get(Math.min(j, 1)).toString();
                            }
                            //实例化bean类
                            BigVideo bigVideo = new BigVideo();
                            // An empty title is replaced with the placeholder text.
                            bigVideo.setTitle(title.equals("") ? "暂无标题" : title);
                            bigVideo.setId(id);
                            bigVideo.setClassid(classid);
                            bigVideo.setMoviesay(moviesay);
                            bigVideo.setTime(time);
                            bigVideo.setTitleurl(titleurl);
                            bigVideo.setVideourl(mp4url);
                            // An empty picture path becomes the literal string "null", not a Java
                            // null, so code reading titlepic gets a non-empty value.
                            if (titlepic.equals("")) {
                                bigVideo.setTitlepic("null");
                            } else {
                                bigVideo.setTitlepic(titlepic);
                            }
                            //存储数据
                            videoList.add(bigVideo);
                        }
                        // The adapter is built once from videoList; later responses pass the same
                        // list to setDataChanged to redraw after appending or clearing.
                        if (adapter == null) {
                            adapter = new FragmentDayUpdateListAdapter(activity, videoList);
                            mlistview.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(videoList);
                        }
                        loadingcommpleteShow();
                        // Ends the pull-down spinner; the clearing step above depended on it still
                        // being active during parsing.
                        mAbPullToRefreshView.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key inside any item also lands here, after the items parsed before
                    // it in this loop were already added to videoList.
                    loadingReshow();
                }
            }

            //加载失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingReshow();
                Log.i("TAG", "ss" + ex.toString());
            }

            //加载取消
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            //加载完成
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment不可见时,停止播放视频
        if (!isVisibleToUser) {
            // Releases every inline player as soon as the fragment reports it is no longer visible
            // to the user.
            JCVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After one second page 1 is requested again; the old rows are cleared in onSuccess
        // because the layout is still refreshing when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex = 1;
                getData();
            }
        }, 1000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoad() {
        // With no response yet or only one page there is nothing to load, so the footer spinner
        // stops at once; pageTotal and pageIndex must be numeric or parseInt throws
        // NumberFormatException.
        if (pageTotal == null || pageIndex == null || Integer.parseInt(pageTotal) <= 1) {
            mAbPullToRefreshView.setLoading(false);//关闭动画
        } else {
            // The server says the last page is already shown, for example pageTotal "3" with
            // pageIndex "3".
            if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
                mAbPullToRefreshView.setLoading(false);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //分页返回的都是10的倍数时,才有根据pageIndex去获取数据源
                        if (videoList != null) {
                            // A multiple of ten means the last page was full: 20 items give 20 %
                            // 10 = 0 and page PagerIndex + 1 is requested, while 15 items give 5
                            // and loading stops.
                            int size = videoList.size() % 10;
                            Log.i("TAG", "list.size:" + videoList.size());
                            if (size == 0) {
                                PagerIndex = PagerIndex + 1;
                                getData();
                                adapter.notifyDataSetChanged();
                            } else {
                                mAbPullToRefreshView.setLoading(false);
                            }
                        }
                        // Runs on every path, so the footer spinner is dismissed right after the
                        // request is sent rather than when its reply arrives.
                        mAbPullToRefreshView.setLoading(false);
                    }
                }, 1000);
            }
        }
    }
}
