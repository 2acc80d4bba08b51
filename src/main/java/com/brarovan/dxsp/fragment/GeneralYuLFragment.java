/*
 * Shows a paged list of videos for one channel, fetched with xUtils HTTP GET and parsed from JSON
 * into BigVideo items held in a single list that is shared with the adapter. onCreateView builds
 * the views and loads the first page. A pull-to-refresh resets the page to 1 and replaces the
 * list, and load-more appends the next page while the response's pageTotal exceeds its pageIndex.
 * The fragment registers itself with MainActivity, which can call setYuLDataChange to scroll to
 * the top and refresh while the tab is visible. setUpView must run before any request, because
 * each request first switches the loading views on.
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GeneralYuLFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SwipeRefreshView.OnLoadListener, MainActivity.IClickYuLTab {
    private SwipeRefreshView fragment_general_load_more;
    private ListView fragment_general_list;
    /**
     * Set to "11" in onCreate and sent as classid on every request.
     */
    private String channelnum = null;
    private String PagerSize = "20";
    /**
     * Page number sent with each request; onRefresh resets it to 1 and load-more increments it.
     */
    private int PagerIndex = 1;
    /**
     * Set before a load-more request and cleared in onFinished, so a second page is not requested
     * while one is still pending.
     */
    private boolean isLoadingMore = false;
    /**
     * Created on the first successful response and handed to the adapter, so later pages are
     * appended to the same list.
     */
    private ArrayList<BigVideo> list_general_list;
    private String pageTotal;
    private String pageIndex;
    private DeneralFragmentAdapter adapter;
    /**
     * Holds only the most recent request, which onDestroy cancels.
     */
    private Callback.Cancelable getDeneralCancelable;

    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView notice, loading_notice;
    private Button loading;
    /**
     * Assigned in ReshowAnimation; loadingReshow and loadingCompleteShow stop it, and
     * getGeneralData always calls ReshowAnimation first.
     */
    private AnimationDrawable animationDrawable;
    private ImageView iv_anmintion;
    private static final String TAG = "GeneralFragment";
    /**
     * Tracks the visibility hint; setYuLDataChange does nothing while it is false.
     */
    private boolean isVisible=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Hands this fragment to the host so it can call setYuLDataChange; the cast requires the
        // host to be MainActivity.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setYuLData(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Whatever the arguments hold, the channel is "11", the value getChannelNum gives for
        // CATEGORY_YULE.
        channelnum="11";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_general, container, false);
        setUpView(view);
        // Each newly created view loads the page that PagerIndex currently holds.
        getGeneralData(channelnum);
        return view;
    }

    private void setUpView(View view) {
        fragment_general_load_more = (SwipeRefreshView) view.findViewById(R.id.fragment_general_load_more);
        fragment_general_list = (ListView) view.findViewById(R.id.fragment_general_list);

        fragment_general_load_more.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        fragment_general_load_more.setOnLoadListener(this);
        fragment_general_load_more.setOnRefreshListener(this);

        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        loading.setOnClickListener(this);
    }

    /**
     * Maps a category constant to its class id, for example CATEGORY_WEIYINXIANG to "28"; an
     * unmatched name gives null, and a null name throws NullPointerException.
     */
    public String getChannelNum(String channelName) {
        String num = null;
        if (channelName.equals(AppConstant.CATEGORY_SHIYONG)) {
            num = "10";
        } else if (channelName.equals(AppConstant.CATEGORY_YULE)) {
            num = "11";
        } else if (channelName.equals(AppConstant.CATEGORY_XINZHI)) {
            num = "14";
        } else if (channelName.equals(AppConstant.CATEGORY_WEIYINXIANG)) {
            num = "28";
        } else if (channelName.equals(AppConstant.CATEGORY_YIXUN))
            num = "33";
        return num;
    }

    private void getGeneralData(String channelNnum) {
        ReshowAnimation();
        // Sends classid, pageSize and pageIndex, and keeps the handle so the request can be
        // cancelled.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video);
        params.addParameter("classid", channelNnum);
        params.addParameter("pageSize", PagerSize);
        params.addParameter("pageIndex", PagerIndex);
        getDeneralCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "通用：" + result.toString());
                try {
                    if (list_general_list == null) {
                        list_general_list = new ArrayList<>();
                    }
                    // The body is trimmed before parsing; text that is not a JSON object throws
                    // JSONException and reaches the catch below.
                    JSONObject obj = new JSONObject(result.trim());
                    String code = obj.optString("code");
                    pageIndex = obj.optString("pageIndex");
                    obj.optString("pageSize");
                    pageTotal = obj.optString("pageTotal");

                    // Only code "1" updates the list; with any other code, the views are left as
                    // they were.
                    if (code.equals("1")) {
                        JSONArray array = obj.getJSONArray("result");
                        // The list is cleared only while the refresh spinner is showing, so a pull
                        // or setYuLDataChange refresh replaces the rows, whereas load-more and the
                        // retry button append.
                        if (list_general_list != null && fragment_general_load_more.isRefreshing()) {
                            list_general_list.clear();
                        }
                        // Missing string fields become empty strings through optString.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jb = (JSONObject) array.get(i);
                            jb.optString("bclassid");
                            String classid = jb.optString("classid");
                            String classname = jb.optString("classname");
                            String company = jb.optString("company");
                            String ftitle = jb.optString("ftitle");
                            String id = jb.optString("id");
                            String diggtop = jb.optString("diggtop");
                            String moviesay = jb.optString("moviesay");
                            String num = jb.optString("playnum");
                            String title = jb.optString("title");
                            String titlepic = jb.optString("titlepic");
                            String userid = jb.optString("userid");
                            String titleurl = jb.optString("titleurl");
                            String userpic = jb.optString("userpic");
                            String slidepic = jb.optString("slidepic");
                            String commentnum = jb.optString("commentnum");
                            String ismember = jb.optString("ismember");
                            String size = jb.optString("size");
                            JSONArray onlinearray = jb.getJSONArray("onlinepath");
                            // The item's "onlinepath" must be an array, and the URL is taken from
                            // index 1. A missing key throws JSONException and the catch below shows
                            // the retry view; a shorter array gives an empty string.
                            String videourl = onlinearray.optString(1);

                            BigVideo video = new BigVideo();
                            video.setClassname(classname);
                            video.setClassid(classid);
                            video.setFtitle(ftitle);
                            video.setId(id);
                            video.setCompany(company);
                            video.setMoviesay(moviesay);
                            video.setPlaynum(num);
                            video.setSlidepic(slidepic);
                            video.setTitle(title);
                            video.setTitlepic(titlepic);
                            video.setTitleurl(titleurl);
                            video.setVideourl(videourl);
                            video.setUserpic(userpic);
                            video.setDiggtop(diggtop);
                            video.setUserid(userid);
                            video.setCommentnum(commentnum);
                            video.setIsmember(ismember);
                            video.setSize(size);
                            list_general_list.add(video);
                        }
                        // The first success creates the adapter over the shared list; later
                        // responses pass that same list back to setDataChanged.
                        if (adapter == null) {
                            adapter = new DeneralFragmentAdapter(getActivity(), list_general_list);
                            fragment_general_list.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(list_general_list);
                        }
                        loadingCompleteShow();
                        fragment_general_load_more.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    fragment_general_load_more.setRefreshing(false);
                    loadingReshow();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingReshow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                isLoadingMore = false;
            }
        });
    }

    @Override
    public void onRefresh() {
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
        // pageTotal and pageIndex are strings from the last response. If either is null or
        // empty, loading simply stops.
        if (TextUtils.isEmpty(pageTotal) || TextUtils.isEmpty(pageIndex) || Integer.parseInt(pageTotal)<=1){
            fragment_general_load_more.setLoading(false);
        }else if (Integer.parseInt(pageTotal)<=Integer.parseInt(pageIndex)){
            fragment_general_load_more.setLoading(false);
        }else{
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (list_general_list != null) {
                        // A size that is a multiple of 20, matching PagerSize, means the last page
                        // was full. For example, 40 rows give 0 and page 3 is requested, while 37
                        // rows give 17 and loading stops.
                        int num = list_general_list.size() % 20;
                        Log.i("TAG", "list.size:" + list_general_list.size());
                        if (num == 0 && !isLoadingMore) {
                            isLoadingMore = true;
                            PagerIndex++;
                            getGeneralData(channelnum);
                            // Runs right after the request starts; the new rows arrive later
                            // through setDataChanged.
                            adapter.notifyDataSetChanged();
                        } else {
                            fragment_general_load_more.setLoading(false);
                        }
                    }
                    // The load indicator is turned off after every delayed run, whether or not a
                    // page was requested.
                    fragment_general_load_more.setLoading(false);
                }
            }, 1000);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy removes all of its
     * pending work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // sent by setYuLDataChange to trigger a delayed refresh
                case 9:
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onRefresh();
                        }
                    }, 1000);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The retry button reloads the current PagerIndex page.
            case R.id.loading:
                getGeneralData(channelnum);
                break;
        }

    }

    /**
     * Shows the list container and the loading animation, and hides the retry button and the
     * failure notice.
     */
    private void ReshowAnimation() {
        fragment_general_load_more.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast requires R.drawable.frame to be an animation drawable; otherwise it throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        // start is posted to the image's message queue, so it runs later on the UI thread, after
        // the new drawable is in place.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * Switches from the list to the failure state: the no-network image, the message and the retry
     * button are shown.
     */
    private void loadingReshow() {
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

    /**
     * Hides the loading frame after a successful page and stops its animation.
     */
    private void loadingCompleteShow() {
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab ends and releases all players, so playback stops when the user switches
        // tabs.
        if (!isVisibleToUser) {

            fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
            JCVideoPlayer.releaseAllVideos();
            isVisible = false;
        } else {
            isVisible = true;
        }
        Log.i(TAG, "setUserVisibleHint" + isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request and drops every delayed runnable and message, so none of
        // them touch this fragment's views after it is destroyed.
        if (getDeneralCancelable != null) {
            getDeneralCancelable.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
        MyApplication.getRefWatcher(getActivity()).watch(this);
        InputMethodUtils.clearInputMethodViews(getActivity());
        // Clears MainActivity's static reference to this tab.
        if (MainActivity.clickYuLTab != null) {
            MainActivity.clickYuLTab = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows with the current list when the fragment returns to the foreground.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setYuLDataChange() {
        if (isVisible) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    fragment_general_load_more.setRefreshing(true);
                    mHandler.sendEmptyMessage(9);
                    fragment_general_list.smoothScrollToPosition(0);
                }
            }, 100);
        }

    }

}
