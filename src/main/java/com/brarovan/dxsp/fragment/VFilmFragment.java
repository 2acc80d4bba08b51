/*
 * Shows a paged grid of videos for one channel chosen by a label passed in the fragment arguments.
 * onCreateView binds the views, maps the label to a channel number through getChannelNum and then
 * calls getFilmData, which shows the loading animation, requests page PagerIndex of twenty items
 * and merges the parsed items into film_list for the grid adapter. The BGARefreshLayout delegate
 * methods restart from page 1 on pull-down and move to the next page on pull-up, both after a
 * one-second delay, using the pageTotal and pageIndex of the last response to decide whether more
 * pages exist. A failure swaps the grid for a retry layout, tapping an item opens one of two
 * detail screens chosen by its ismember flag, and video playback is released whenever the fragment
 * is hidden or destroyed.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.FragmentLatestNewsAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 按频道分类的视频列表界面
 */
public class VFilmFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private View mView;
    private GridView film_grid_view;
    private BGARefreshLayout vfilm_load_more;
    private ArrayList<BigVideo> film_list;
    private FragmentLatestNewsAdapter adapter;
    /**
     * Sent as pageSize and mirrored by the % 20 check in onBGARefreshLayoutBeginLoadingMore; the
     * two must change together.
     */
    private String PagerSize = "20";
    /**
     * 1-based page number for the next request; reset to 1 by pull-down and incremented by
     * load-more before getFilmData runs.
     */
    private int PagerIndex = 1;
    private Handler mHandler;
    /**
     * Strings from the last parsed response; pageTotal stays null until then, and optString turns
     * a missing pageTotal into "", and either one stops load-more.
     */
    private String pageTotal, pageIndex;
    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView notice;
    private Button loading;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    private AnimationDrawable animationDrawable;
    /**
     * Read from the "id" argument with 0 as the default; requests are keyed by channelnum instead.
     */
    private int channel_id;
    private String text;
    /**
     * Sent as classid with every request; null when the label has no entry in getChannelNum.
     */
    private String channelnum = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vfilm, container, false);
        // Created on the main thread in onCreateView; it delays pull-down and load-more work by
        // one second.
        mHandler = new Handler();

        // Views must be bound before getFilmData, and getArgumentData must run before it so
        // channelnum is set when the request is built.
        setUpView();
        getArgumentData();
        //获取电影数据
        getFilmData();
        return mView;
    }

    private void setUpView() {
        vfilm_load_more = (BGARefreshLayout) mView.findViewById(R.id.vfilm_load_more);
        film_grid_view = (GridView) mView.findViewById(R.id.film_grid_view);
        frame = (RelativeLayout) mView.findViewById(R.id.frame);
        mImageView = (ImageView) mView.findViewById(R.id.iv);
        notice = (TextView) mView.findViewById(R.id.notice);
        loading = (Button) mView.findViewById(R.id.loading);
        iv_anmintion = (ImageView) mView.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) mView.findViewById(R.id.loading_notice);

        //监听
        vfilm_load_more.setDelegate(this);
        //定义下拉刷新样式
        PullRefreshViewHolder refreshViewHolder = new PullRefreshViewHolder(getActivity(), true);
        vfilm_load_more.setRefreshViewHolder(refreshViewHolder);

        //监听
        loading.setOnClickListener(this);
        film_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", film_list.get(position).getId());
                intent.putExtra("classid", film_list.get(position).getClassid());
                intent.putExtra("title", film_list.get(position).getTitle());
                intent.putExtra("titlepic", film_list.get(position).getTitlepic());
                intent.putExtra("commentnum", film_list.get(position).getCommentnum());
                //ismember为1,全部为短视频模块
                if (film_list.get(position).getIsmember().equals("1")) {
                    intent.setClass(getActivity(), ShortVideoPlayDetailsActivity.class);
                } else {
                    intent.setClass(getActivity(), FilmPlayDetailsActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the retry button is registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.loading) {
            getFilmData();
        }
    }

    /**
     * 获取传递值的方法
     */
    private void getArgumentData() {
        Bundle data = getArguments();
        // Without arguments text is "" and channel_id is 0, so getChannelNum returns null; when
        // arguments exist they must hold "text", since Bundle.getString returns null for a missing
        // key and getChannelNum calls equals on it.
        text = data != null ? data.getString("text") : "";
        channel_id = data != null ? data.getInt("id", 0) : 0;
        channelnum = getChannelNum(text);
    }

    //设置页面参数
    public String getChannelNum(String text) {
        // Compares the label with fixed channel names and returns the matching number as a string,
        // for example "动漫" gives "8"; any other label, including "", yields null.
        String channelnum = null;
        if (text.equals("励志")) {
            channelnum = "20";
        } else if (text.equals("动漫")) {
            channelnum = "8";
        } else if (text.equals("校园")) {
            channelnum = "7";
        } else if (text.equals("乡村")) {
            channelnum = "9";
        } else if (text.equals("公益")) {
            channelnum = "29";
        } else if (text.equals("情感")) {
            channelnum = "30";
        } else if (text.equals("综合")) {
            channelnum = "15";
        }

        return channelnum;
    }

    /**
     * 用于获取电影数据的方法
     */
    private void getFilmData() {
        //加载加载动画
        ReshowAnimation();
        //初始化网络请求
        RequestParams entity = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video);
        // channelnum is set once by getArgumentData, so the retry button and the delayed refresh
        // and load-more calls all reuse the same channel.
        entity.addParameter("classid", channelnum);
        entity.addParameter("pageSize", PagerSize);
        entity.addParameter("pageIndex", PagerIndex);
        //请求网络
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "通用：" + result.toString());
                try {
                    //实例化集合
                    if (film_list == null) {
                        film_list = new ArrayList<>();
                    }
                    //解析原始JSON
                    JSONObject object = new JSONObject(result.trim());
                    // This endpoint signals success with code "1". Most fields use optString, so
                    // missing keys become "" instead of errors. pageIndex still uses getString and
                    // throws when absent. An empty pageTotal makes load-more do nothing.
                    String code = object.optString("code");//成功
                    pageIndex = object.getString("pageIndex");
                    String pageSize = object.optString("pageSize");
                    //总页数
                    pageTotal = object.optString("pageTotal");
                    //返回状态码
                    if (code.equals("1")) {
                        JSONArray result_array = object.getJSONArray("result");
                        //当下拉刷新的时候清空集合数据
                        if (film_list != null) {
                            // Only a reply that arrives while the layout is in the REFRESHING
                            // state, as after a pull-down, discards existing items; load-more
                            // replies append to them.
                            if (vfilm_load_more.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                                film_list.clear();
                            }
                        }
                        //解析数据
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject info_array_object = (JSONObject) result_array.get(i);
                            //父标题ID
                            String bclassid = info_array_object.optString("bclassid");
                            //分类ID
                            String classid = info_array_object.optString("classid");
                            //分类名称
                            String classname = info_array_object.optString("classname");
                            //公司
                            String company = info_array_object.optString("company");
                            //其他副标题
                            String ftitle = info_array_object.optString("ftitle");
                            //ID
                            String id = info_array_object.optString("id");
                            //diggtop
                            String diggtop = info_array_object.optString("diggtop");
                            //电影介绍
                            String moviesay = info_array_object.optString("moviesay");
                            //播放次数
                            String playnum = info_array_object.optString("playnum");
                            //标题
                            String title = info_array_object.optString("title");
                            //视频截图
                            String titlepic = info_array_object.optString("titlepic");
                            //用户ID
                            String userid = info_array_object.optString("userid");
                            //url
                            String titleurl = info_array_object.optString("titleurl");
                            //userpic
                            String userpic = info_array_object.optString("userpic");
                            //幻灯片
                            String slidepic = info_array_object.optString("slidepic");
                            //判断是否VIP点播(0为普通点播,1为VIP点播)
                            String ismember = info_array_object.optString("ismember");
                            //评论数量
                            String commentnum = info_array_object.optString("commentnum");
                            //视频播放地址
                            JSONArray onlinepath = info_array_object.getJSONArray("onlinepath");
                            //获取视频地址
                            String mp4url = onlinepath.optString(1);

                            //实例化bean类
                            BigVideo bigVideo = new BigVideo();
                            // Only the fields copied onto the bean here reach the adapter and the
                            // click listener; bclassid and userid are read but not stored.
                            bigVideo.setClassname(classname);
                            bigVideo.setClassid(classid);
                            bigVideo.setFtitle(ftitle);
                            bigVideo.setId(id);
                            bigVideo.setCompany(company);
                            bigVideo.setMoviesay(moviesay);
                            bigVideo.setPlaynum(playnum);
                            bigVideo.setSlidepic(slidepic);
                            bigVideo.setTitle(title);
                            bigVideo.setTitlepic(titlepic);
                            bigVideo.setTitleurl(titleurl);
                            // mp4url is onlinepath.optString(1), the second entry or "" when there
                            // are fewer than two, so ["a","b"] gives "b" and ["a"] gives "";
                            // onlinepath itself uses getJSONArray, so an item without it throws
                            // and ends in the catch.
                            bigVideo.setVideourl(mp4url);
                            bigVideo.setUserpic(userpic);
                            bigVideo.setDiggtop(diggtop);
                            // Stored so the grid's click listener can choose which detail screen
                            // to open.
                            bigVideo.setIsmember(ismember);
                            bigVideo.setCommentnum(commentnum);

                            film_list.add(bigVideo);
                        }
                        // The adapter is built once around film_list; later replies pass the same
                        // list to setDataChanged after appending or clearing.
                        if (adapter == null) {
                            adapter = new FragmentLatestNewsAdapter(getActivity(), film_list);
                            film_grid_view.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(film_list);
                        }
                        // Hides the loading frame, and the two end calls below reset the layout
                        // whichever gesture started this request.
                        loadingcommpleteShow();
                        // 结束
                        vfilm_load_more.endRefreshing();
                        vfilm_load_more.endLoadingMore();
                    } else {
                        // A code other than "1" is handled like a failure: the retry layout
                        // appears and both gestures are ended.
                        loadingReshow();
                        vfilm_load_more.endRefreshing();
                        vfilm_load_more.endLoadingMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing pageIndex, result or onlinepath lands here with the same handling
                    // as a failure code.
                    loadingReshow();
                    vfilm_load_more.endRefreshing();
                    vfilm_load_more.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the retry layout over the hidden grid.
                loadingReshow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 刷新界面为等待样式
     */
    private void ReshowAnimation() {
        //加载加载动画
        vfilm_load_more.setVisibility(View.VISIBLE);
        // Hides the retry button and the error image and text, and shows the spinner; frame's
        // visibility is not changed here, so after a success has hidden frame the animation runs
        // out of sight.
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        //实例化AniamtionDraawable
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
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
        // Relies on animationDrawable having been set by ReshowAnimation, which getFilmData always
        // calls before sending its request.
        animationDrawable.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // The grid container is hidden, so only the retry layout shows until getFilmData makes it
        // visible again.
        vfilm_load_more.setVisibility(View.GONE);
    }

    /**
     * 加载完成后处理的方法
     */
    private void loadingcommpleteShow() {
        // Hiding frame removes both the spinner and the retry views; the grid container was
        // already made visible by ReshowAnimation.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After one second page 1 is fetched again; the old items are cleared in onSuccess because
        // the layout is still REFRESHING when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex = 1;
                getFilmData();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Before any success pageTotal is null, and a missing value is "", so TextUtils.isEmpty
        // catches both; a total of one page or less also returns false without touching the
        // layout. Both strings must parse as ints or parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(pageTotal) || Integer.parseInt(pageTotal) <= 1) {
        } else {
            // Already at the last page, for example pageTotal "4" with pageIndex "4": the footer
            // is ended and false is returned.
            if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
                vfilm_load_more.endLoadingMore();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //分页返回的都是20的倍数时,才有根据pageIndex去获取数据源
                        if (film_list != null) {
                            // A multiple of twenty means every fetched page was full: 40 items
                            // give 0 and page PagerIndex + 1 is requested, while 35 give 15 and
                            // the footer is ended instead.
                            int size = film_list.size() % 20;
                            Log.i("TAG", "list.size:" + film_list.size());
                            if (size == 0) {
                                PagerIndex = PagerIndex + 1;
                                // endLoadingMore for this path is called from getFilmData's
                                // callback once the reply is parsed.
                                getFilmData();
                            } else {
                                vfilm_load_more.endLoadingMore();
                            }
                        }
                    }
                }, 1000);
                // true is returned as soon as the delayed task is scheduled, before its size check
                // runs; every other path returns false.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment不可见时,停止播放视频
        if (!isVisibleToUser) {
            // Playback is completed before the players are released, the same pair of calls used
            // in onDestroyView and onDestroy.
            JCVideoPlayerManager.completeAll();
            JCVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * 当前界面摧毁时，释放播放器
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when the fragment's view is torn down, which can happen without onDestroy, so
        // players are released here as well.
        JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //界面销毁时停止播放
        JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
        //将Fragment交给LeakCanary进行检测
        MyApplication.getRefWatcher(getActivity()).watch(this);
    }
}
