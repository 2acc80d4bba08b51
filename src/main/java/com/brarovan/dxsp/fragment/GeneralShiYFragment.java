/*
 * Shows a paged list of videos for channel "10", fetched with an xUtils GET request, with
 * pull-to-refresh and load-more handled by SwipeRefreshView. Each request goes through
 * getGeneralData. It starts a loading animation, sends classid, pageSize and pageIndex, parses the
 * JSON reply into BigVideo rows in list_general_list and hands those rows to
 * DeneralFragmentAdapter. A network error swaps in a failure panel that has a retry button.
 * Refresh resets the page counter to 1 and replaces the rows; load-more raises the counter and
 * appends. MainActivity can start a refresh through IClickShiYTab, but only while the fragment is
 * visible, and hiding or destroying the fragment releases the JCVideoPlayer players.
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
 * Acts as its own refresh, load-more, click and tab-reclick listener, so every trigger ends in
 * getGeneralData on the UI thread.
 */
public class GeneralShiYFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SwipeRefreshView.OnLoadListener, MainActivity.IClickShiYTab {
    private static final String TAG = "GeneralFragment";
    private SwipeRefreshView fragment_general_load_more;
    private ListView fragment_general_list;
    /**
     * Holds the rows for all pages loaded so far. It is created on the first successful reply and
     * shared with the adapter.
     */
    private ArrayList<BigVideo> list_general_list;
    private String channelnum = null;
    /**
     * Sent as pageSize on every request. onLoad's remainder check uses the same 20.
     */
    private String PagerSize = "20";
    /**
     * One-based number of the next page to request. A refresh sets it back to 1 and each load-more
     * adds 1.
     */
    private int PagerIndex = 1;
    /**
     * Keeps load-more from starting a second request while one is in flight. onFinished clears it.
     */
    private boolean isLoadingMore = false;
    private DeneralFragmentAdapter adapter;
    /**
     * Only message 9 is handled: it schedules onRefresh one second later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    // onRefresh adds its own one-second delay, so a message 9 leads to a request
                    // about two seconds after it is sent.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GeneralShiYFragment.this.onRefresh();
                        }
                    }, 1000);
                    break;
            }
        }
    };
    private int channel_id;
    private String text;
    private AnimationDrawable animationDrawable;
    private ImageView mImageView;
    private TextView notice;
    private Button loading;
    private RelativeLayout frame;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    /**
     * Page number and page count as text from the last reply with an "Only code" branch. These are
     * separate from the local PagerIndex counter.
     */
    private String pageIndex;
    private String pageTotal;
    /**
     * Only the most recent request is kept, and onDestroy cancels that one.
     */
    private org.xutils.common.Callback.Cancelable getDeneralCancelable;
    /**
     * Updated by setUserVisibleHint and read by setShiYDataChange. It starts false.
     */
    private boolean isVisible = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setShiYData(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // channelnum is fixed to "10", the same value getChannelNum gives for CATEGORY_SHIYONG.
        channelnum = "10";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View inflate = inflater1.inflate(R.layout.fragment_general, container, false);
        setUpView(inflate);
        // The first page is requested as soon as the view exists, so every view field must be set
        // before this call.
        getGeneralData(channelnum);
        return inflate;
    }

    /**
     * Binds the views and wires this fragment as the refresh, load-more and retry-button listener.
     */
    private void setUpView(View inflate) {
        fragment_general_load_more = (SwipeRefreshView) inflate.findViewById(R.id.fragment_general_load_more);
        fragment_general_list = (ListView) inflate.findViewById(R.id.fragment_general_list);
        fragment_general_load_more.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_orange_light, android.R.color.holo_orange_light,
                android.R.color.holo_orange_light);
        fragment_general_load_more.setOnLoadListener(this);
        fragment_general_load_more.setOnRefreshListener(this);
        frame = (RelativeLayout) inflate.findViewById(R.id.frame);
        mImageView = (ImageView) inflate.findViewById(R.id.iv);
        notice = (TextView) inflate.findViewById(R.id.notice);

        loading = (Button) inflate.findViewById(R.id.loading);
        iv_anmintion = (ImageView) inflate.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) inflate.findViewById(R.id.loading_notice);

        loading.setOnClickListener(this);
    }

    /**
     * Maps a category constant to its channel number, for example CATEGORY_YIXUN to "33". Any
     * other value gives null, and a null argument throws because equals is called on it.
     */
    public String getChannelNum(String mTality) {
        String talityNum = null;
        if (mTality.equals(AppConstant.CATEGORY_SHIYONG)) {
            talityNum = "10";
        } else if (mTality.equals(AppConstant.CATEGORY_YULE)) {
            talityNum = "11";
        } else if (mTality.equals(AppConstant.CATEGORY_XINZHI)) {
            talityNum = "14";
        } else if (mTality.equals(AppConstant.CATEGORY_WEIYINXIANG)) {
            talityNum = "28";
        } else if (mTality.equals(AppConstant.CATEGORY_YIXUN)) {
            talityNum = "33";
        }
        return talityNum;
    }

    /**
     * Shared by the first load, refresh, load-more and retry. Which of these ran is told apart
     * only by PagerIndex and by whether the refresh spinner is showing when the reply arrives.
     */
    private void getGeneralData(String classid) {
        // This also assigns animationDrawable, which loadingReshow and loadingCompleteShow stop
        // later, so it has to run before the request is sent.
        ReshowAnimation();
        String uriGeneralTality = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video;
        RequestParams params = new RequestParams(uriGeneralTality);
        params.addParameter("classid", classid);
        params.addParameter("pageSize", PagerSize);
        params.addParameter("pageIndex", PagerIndex);
        // The callbacks run on the UI thread and touch the views directly, which is why onDestroy
        // cancels this request.
        getDeneralCancelable = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "通用：" + result.toString());
                try {
                    // The list is created lazily here, so list_general_list stays null until the
                    // first reply parses.
                    if (null == list_general_list) {
                        list_general_list = new ArrayList<>();
                    }
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // optString gives "" for a missing code, which falls into the default branch.
                    String code = jsonObject.optString("code");
                    pageIndex = jsonObject.optString("pageIndex");
                    String pageSize = jsonObject.optString("pageSize");
                    pageTotal = jsonObject.optString("pageTotal");
                    // Only code "1" fills the list. Any other code stops the loading animation and
                    // the refresh spinner and keeps the current rows.
                    switch (code) {
                        case "1":
                            JSONArray result1 = jsonObject.getJSONArray("result");
                            // Rows are replaced only while the refresh spinner is showing. For a
                            // load-more reply the spinner is off, so page 2's 20 rows are appended
                            // after page 1's 20, giving 40.
                            if (list_general_list != null && fragment_general_load_more.isRefreshing()) {
                                list_general_list.clear();
                            }
                            for (int i = 0; i < result1.length(); i++) {
                                JSONObject o = (JSONObject) result1.get(i);
                                String bclassid = o.optString("bclassid");
                                String classid = o.optString("classid");
                                String classname = o.optString("classname");
                                String company = o.optString("company");
                                String ftitle = o.optString("ftitle");
                                String id = o.optString("id");
                                String diggtop = o.optString("diggtop");
                                String moviesay = o.optString("moviesay");
                                String playnum = o.optString("playnum");
                                String title = o.optString("title");
                                String titlepic = o.optString("titlepic");
                                String userid = o.optString("userid");
                                String titleurl = o.optString("titleurl");
                                String userpic = o.optString("userpic");
                                String slidepic = o.optString("slidepic");
                                String commentnum = o.optString("commentnum");
                                String ismember = o.optString("ismember");
                                String size = o.optString("size");
                                JSONArray jsonArray = o.getJSONArray("onlinepath");
                                // The video URL is the second entry of onlinepath. A missing array
                                // throws; one with fewer than two entries gives an empty string.
                                String video = jsonArray.optString(1);

                                BigVideo bigVideo = new BigVideo();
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
                                bigVideo.setVideourl(video);
                                bigVideo.setUserpic(userpic);
                                bigVideo.setDiggtop(diggtop);
                                bigVideo.setUserid(userid);
                                bigVideo.setCommentnum(commentnum);
                                bigVideo.setIsmember(ismember);
                                bigVideo.setSize(size);
                                list_general_list.add(bigVideo);
                            }
                            // The first successful reply creates the adapter around the shared
                            // list; later replies pass the same list to setDataChanged.
                            if (adapter == null) {
                                adapter = new DeneralFragmentAdapter(getActivity(), list_general_list);
                                fragment_general_list.setAdapter(adapter);
                            } else {
                                adapter.setDataChanged(list_general_list);
                            }
                            loadingCompleteShow();
                            fragment_general_load_more.setRefreshing(false);
                            break;
                        default:
                            loadingCompleteShow();
                            fragment_general_load_more.setRefreshing(false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.setDataChanged(list_general_list);
                    }
                    loadingCompleteShow();
                    fragment_general_load_more.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {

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
        // pageTotal and pageIndex come from the server and are read here as text. If either is
        // still null or empty, loading simply stops.
        if (TextUtils.isEmpty(pageTotal) || TextUtils.isEmpty(pageIndex) || Integer.parseInt(pageTotal) <= 1) {
            fragment_general_load_more.setLoading(false);
        } else if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
            fragment_general_load_more.setLoading(false);
        } else {
            // Waits one second before checking, the same delay onRefresh uses.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list_general_list != null) {
                        // only a full last page (20 items) means another page may follow
                        int remainder = list_general_list.size() % 20;
                        Log.i("TAG", "list.size:" + list_general_list.size());
                        // With 40 rows the remainder is 0 and a third page is requested; with 35
                        // rows the last page was short and loading stops.
                        if (remainder == 0 && !isLoadingMore) {
                            isLoadingMore = true;
                            PagerIndex = PagerIndex + 1;
                            getGeneralData(channelnum);
                            // adapter is only non-null after a successful reply, which must have
                            // come earlier for pageTotal to be set.
                            adapter.notifyDataSetChanged();
                        } else {
                            fragment_general_load_more.setLoading(false);
                        }
                    }
                    // Runs on every path, so the load-more footer hides right after the request is
                    // sent rather than when it completes.
                    fragment_general_load_more.setLoading(false);
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                getGeneralData(channelnum);
                break;
        }
    }

    /**
     * Shows the refresh view and the spinning image, and hides the retry button and failure text.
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
        // The cast requires R.drawable.frame to be an animation drawable.
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        // The start is posted to run after the view is attached, because an AnimationDrawable
        // started earlier may not play.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * Hides the list container and shows the failure image, message and retry button inside frame.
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
     * Hides frame and stops the animation; the list container stays visible.
     */
    private void loadingCompleteShow() {
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        // Dropping the pending runnables and cancelling the request keeps the delayed refreshes
        // and the reply callbacks from touching views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (getDeneralCancelable != null) {
            getDeneralCancelable.cancel();
        }
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
        MyApplication.getRefWatcher(getActivity()).watch(this);
        InputMethodUtils.clearInputMethodViews(getActivity());
        // Clears the static tab-reclick listener in MainActivity, so the host no longer calls this
        // fragment.
        if (MainActivity.clickShiYTab != null) {
            MainActivity.clickShiYTab = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, since adapter is null until the first reply has parsed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setShiYDataChange() {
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
