/*
 * Loads a paged list of videos for one fixed class id over xUtils HTTP, parses the JSON reply into
 * BigVideo objects and shows them in a ListView inside a SwipeRefreshView that supports
 * pull-to-refresh and load-more. Every request goes through getGeneralData, which first shows a
 * frame animation; its callback either fills the shared list and hides the overlay, or shows a
 * failure view whose button calls getGeneralData again. Refresh and load-more share PagerIndex,
 * pageIndex and pageTotal: refresh resets PagerIndex to 1, and load-more raises it only while the
 * server reports more pages. MainActivity calls setArtDataChange, which triggers a delayed refresh
 * only while the fragment is visible; hiding the fragment or destroying its view stops all video
 * players.
 */
package com.brarovan.dxsp.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DeneralFragmentAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.InputMethodUtils;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.view.MainActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯 - 综艺
 */
public class GeneralArtFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        SwipeRefreshView.OnLoadListener, MainActivity.IClickArtTab {


    private final static String TAG = "GeneralFragment";
    /**
     * Class id sent as "classid" on every request; it is set once in onCreate and passed to
     * getGeneralData by every caller.
     */
    private String channelnum = null;
    private int channel_id;
    /**
     * Created on the first successful response and kept for the fragment's life; the adapter is
     * given this same instance, so items appended on load-more extend what the ListView shows.
     */
    private ArrayList<BigVideo> list_general_list;
    private SwipeRefreshView fragment_general_load_more;
    private ListView fragment_general_list;
    private DeneralFragmentAdapter adapter;
    /**
     * Sent as "pageSize"; onLoad tests fullness with a literal 20, so the two values must change
     * together.
     */
    private String PagerSize = "20";
    /**
     * Raw strings copied from the last response; onLoad parses them with Integer.parseInt and
     * treats an empty value as no further pages.
     */
    private String pageTotal;
    private String pageIndex;
    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView loading_notice;
    private AnimationDrawable animationDrawable;
    private TextView notice;
    private Button loading;
    private ImageView iv_anmintion;
    /**
     * 1-based page number for the next request: reset to 1 by onRefresh, incremented by onLoad.
     */
    private int PagerIndex = 1;
    /**
     * Blocks a second load-more while one is in flight; set in onLoad and cleared in onFinished,
     * which runs after success, error or cancel.
     */
    private boolean isLoadingMore = false;
    /**
     * Message 9 comes from setArtDataChange and calls onRefresh after 1000 ms; onRefresh waits
     * another 1000 ms, so a tab-triggered request starts about 2 s after the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    }, 1000);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Mirrors setUserVisibleHint; setArtDataChange refreshes only while this is true.
     */
    private boolean isVisible = false;
    /**
     * Handle of the most recent request, kept so onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable getDeneralCancelable;
    private String text;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity, otherwise ClassCastException; registering
        // lets the activity call setArtDataChange on this fragment.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setArtData(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Fixed id, the same string getChannelNum returns for AppConstant.CATEGORY_YIXUN.
        channelnum = "33";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_general, container, false);
        // Views must be bound before the request because ReshowAnimation and the callback use
        // them; each time the view is recreated a fresh request starts with the current
        // PagerIndex.
        setUpView(view);
        getGeneralData(channelnum);
        return view;
    }

    private void setUpView(View view) {
        fragment_general_load_more = (SwipeRefreshView) view.findViewById(R.id.fragment_general_load_more);
        fragment_general_list = (ListView) view.findViewById(R.id.fragment_general_list);
        fragment_general_load_more.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light,
                android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        // The fragment itself answers both the load-more and the pull-to-refresh gestures.
        fragment_general_load_more.setOnLoadListener(this);
        fragment_general_load_more.setOnRefreshListener(this);
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        // The retry button shown by loadingReshow routes to onClick.
        loading.setOnClickListener(this);
    }

    /**
     * Maps a category constant to its class id string, e.g. AppConstant.CATEGORY_YULE gives "11";
     * an unmatched type gives null, and a null type throws NullPointerException because equals is
     * called on it.
     */
    public String getChannelNum(String type) {
        String channelnum = null;
        if (type.equals(AppConstant.CATEGORY_SHIYONG)) {
            channelnum = "10";
        } else if (type.equals(AppConstant.CATEGORY_YULE)) {
            channelnum = "11";
        } else if (type.equals(AppConstant.CATEGORY_XINZHI)) {
            channelnum = "14";
        } else if (type.equals(AppConstant.CATEGORY_WEIYINXIANG)) {
            channelnum = "28";
        } else if (type.equals(AppConstant.CATEGORY_YIXUN)) {
            channelnum = "33";
        } else {
            channelnum = null;
        }
        return channelnum;
    }

    /**
     * 使用xUtils加载视频数据
     */
    private void getGeneralData(String type) {
        // Runs before every request, including refresh, load-more and retry, so each one shows the
        // loading overlay and sets animationDrawable for the later stop calls.
        ReshowAnimation();
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video);
        params.addParameter("classid", type);
        params.addParameter("pageSize", PagerSize);
        params.addParameter("pageIndex", PagerIndex);
        // Asynchronous GET; the Cancelable it returns is stored so onDestroy can cancel it.
        getDeneralCancelable = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String str) {
                Log.i("TAG", "通用：" + str.toString());
                try {
                    if (list_general_list == null) {
                        list_general_list = new ArrayList<BigVideo>();
                    }
                    JSONObject jsonObject = new JSONObject(str.trim());
                    String code = jsonObject.optString("code");
                    // Paging fields are stored before the code check, so a failed reply still
                    // overwrites them; a missing key gives "", which onLoad treats as no more
                    // pages.
                    pageIndex = jsonObject.optString("pageIndex");
                    String optSize = jsonObject.optString("pageSize");
                    pageTotal = jsonObject.optString("pageTotal");// 总页数
                    // Only code "1" carries data. Any other code shows the failure state and stops
                    // the refresh spinner.
                    if (code.equals("1")) {
                        // Throws JSONException when "result" is missing, which the catch below
                        // turns into the failure view.
                        JSONArray dataJsons = jsonObject.getJSONArray("result");
                        // 下拉刷新时先清空旧数据
                        if (list_general_list != null && fragment_general_load_more.isRefreshing()) {
                            list_general_list.clear();
                        }
                        for (int i = 0; i < dataJsons.length(); i++) {
                            JSONObject jsonOBJdata = (JSONObject) dataJsons.get(i);
                            String bclassid = jsonOBJdata.optString("bclassid");
                            String t_classid = jsonOBJdata.optString("classid");
                            String t_classname = jsonOBJdata.optString("classname");
                            String company = jsonOBJdata.optString("company");
                            String ftitle = jsonOBJdata.optString("ftitle");
                            String t_id = jsonOBJdata.optString("id");
                            String diggtop = jsonOBJdata.optString("diggtop");
                            String moviesay = jsonOBJdata.optString("moviesay");
                            String playnum = jsonOBJdata.optString("playnum");
                            String t_Title = jsonOBJdata.optString("title");
                            String titlepic = jsonOBJdata.optString("titlepic");
                            String userid = jsonOBJdata.optString("userid");
                            String titleUrl = jsonOBJdata.optString("titleurl");
                            String t_userPic = jsonOBJdata.optString("userpic");
                            String slidepic = jsonOBJdata.optString("slidepic");
                            String commentnum = jsonOBJdata.optString("commentnum");
                            String ismember = jsonOBJdata.optString("ismember");
                            String movie_size = jsonOBJdata.optString("size");
                            // Index 1 of "onlinepath" is taken as the video URL. A shorter array
                            // gives an empty string.
                            String movie_url = jsonOBJdata.getJSONArray("onlinepath").optString(1);
                            BigVideo sv = new BigVideo();
                            sv.setClassname(t_classname);
                            sv.setClassid(t_classid);
                            sv.setFtitle(ftitle);
                            sv.setId(t_id);
                            sv.setCompany(company);
                            sv.setMoviesay(moviesay);
                            sv.setPlaynum(playnum);
                            sv.setSlidepic(slidepic);
                            sv.setTitle(t_Title);
                            sv.setTitlepic(titlepic);
                            sv.setTitleurl(titleUrl);
                            sv.setVideourl(movie_url);
                            sv.setUserpic(t_userPic);
                            sv.setDiggtop(diggtop);
                            sv.setUserid(userid);
                            sv.setCommentnum(commentnum);
                            sv.setIsmember(ismember);
                            sv.setSize(movie_size);
                            list_general_list.add(sv);
                        }
                        // The adapter is built once with the shared list; later replies pass that
                        // same list to setDataChanged.
                        if (adapter == null) {
                            adapter = new DeneralFragmentAdapter(getActivity(),
                                    list_general_list);
                            fragment_general_list.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(list_general_list);
                        }
                        loadingCompleteShow();
                        fragment_general_load_more.setRefreshing(false);
                    } else {
                        loadingReshow();
                        fragment_general_load_more.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    // Items appended before the bad entry stay in the list, so the adapter is told
                    // to redraw them before the failure view appears.
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadingReshow();
                    fragment_general_load_more.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or HTTP failure shows the retry view; the load-more guard is reset in
                // onFinished.
                loadingReshow();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after every outcome, releasing the load-more guard so the next onLoad can
                // fetch.
                isLoadingMore = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // 下拉刷新，获取最新的数据,获取分页数据的初始化
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex = 1;
                getGeneralData(channelnum);
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // 上拉加载更多
        if (TextUtils.isEmpty(pageTotal) || TextUtils.isEmpty(pageIndex) || Integer.parseInt(pageTotal) <= 1) {
            fragment_general_load_more.setLoading(false);
        } else if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
            fragment_general_load_more.setLoading(false);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list_general_list != null) {
                        // A multiple of 20 means the last page came back full: 40 items give 0 and
                        // page 3 is requested, 37 give 17 and loading stops.
                        int listItemSize = list_general_list.size() % 20;
                        Log.i("TAG", "list.size:" + list_general_list.size());
                        if (listItemSize == 0 && !isLoadingMore) {// 说明当前页已加载满
                            isLoadingMore = true;
                            PagerIndex = PagerIndex + 1;
                            getGeneralData(channelnum);
                            adapter.notifyDataSetChanged();
                        } else {
                            fragment_general_load_more.setLoading(false);
                        }
                    }
                    // 隐藏加载页面
                    fragment_general_load_more.setLoading(false);
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry reloads with the current PagerIndex, which is not reset here.
        switch (v.getId()) {
            case R.id.loading:
                getGeneralData(channelnum);
                break;
            default:
                break;
        }
    }

    /**
     * 获取网络数据前显示动画
     */
    private void ReshowAnimation() {
        // Shows the list container and the loading text, hides the retry button and failure image
        // before the frame animation runs.
        fragment_general_load_more.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast needs R.drawable.frame to be an animation drawable; start is posted to the
        // ImageView's queue instead of being called inline.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * Relies on animationDrawable set by ReshowAnimation, which getGeneralData always calls first;
     * the list container is hidden until the next ReshowAnimation shows it again.
     */
    private void loadingReshow() {//加载失败
        animationDrawable.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        fragment_general_load_more.setVisibility(View.GONE);
    }

    private void loadingCompleteShow() {//加载完成
        // Hides the overlay on success; the list container was already made visible by
        // ReshowAnimation.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes hidden every player is completed and released, so playback does not
        // continue off screen.
        if (!isVisibleToUser) {
            //Fragment不可见时的处理
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
            JCVideoPlayer.releaseAllVideos();
            isVisible = false;
        } else {
            //Fragment可见的处理
            isVisible = true;
        }
        Log.i(TAG, "setUserVisibleHint" + isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Players are released with the view because their widgets belong to the destroyed list
        // rows.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending refresh, load-more and message-9 runnables are dropped first, so none can run
        // getGeneralData after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (getDeneralCancelable != null) {
            getDeneralCancelable.cancel();
        }
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
        // Registers the destroyed fragment with the watcher returned by
        // MyApplication.getRefWatcher, then clears input method views for the activity.
        MyApplication.getRefWatcher(getActivity()).watch(this);
        InputMethodUtils.clearInputMethodViews(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on resume so changes made while paused show up.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setArtDataChange() {
        // Setting the spinner first matters: onSuccess clears the list only while refreshing, so
        // this refresh replaces the rows instead of appending, and the list scrolls back to the
        // first row.
        if (isVisible) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment_general_load_more.setRefreshing(true);
                    mHandler.sendEmptyMessage(9);//刷新视频数据
                    fragment_general_list.smoothScrollToPosition(0);//平滑移动至顶部
                }
            }, 100);
        }
    }
}
