/*
 * Shows one video category as a paged list. The fragment's arguments give a category text,
 * getChannelNum turns it into a class id, and getGeneralData fetches a page over HTTP, parses the
 * JSON into BigVideo items and adds them to one list behind the adapter. Pull-to-refresh goes back
 * to page 1 and replaces the list, while the load-more callback moves PagerIndex forward and
 * appends. Paging state (PagerIndex, plus the pageIndex and pageTotal strings from the last
 * response) is shared between the request callback and onLoad. A frame with an animated loading
 * image is shown before each request, hidden on success and swapped for a retry button on error.
 */
package com.brarovan.dxsp.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment之通用页面
 */
public class GeneralFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SwipeRefreshView.OnLoadListener {
    private static final String TAG = "GeneralFragment";
    private ListView fragment_general_list;
    private SwipeRefreshView fragment_general_load_more;
    /**
     * Created on the first successful response and reused after that; later pages only hand it the
     * same list again.
     */
    private DeneralFragmentAdapter adapter;
    private String text;
    private int channel_id;
    /**
     * Class id sent with every request; stays null when the category text matches none of the
     * known categories.
     */
    private String channelnum = null;
    /**
     * Page size sent to the server; the check in onLoad of list size modulo 20 assumes this same
     * value.
     */
    private String PagerSize = "20";
    /**
     * 1-based page number of the next request: reset to 1 on refresh, raised by load-more, left
     * unchanged by the retry button.
     */
    private int PagerIndex = 1;
    /**
     * Keeps load-more from starting a second request while one is in flight; set in onLoad and
     * cleared when the request finishes, whatever the outcome.
     */
    private boolean isLoadingMore = false;
    /**
     * Backing list shared with the adapter; created by the first response and cleared only during
     * a pull-to-refresh.
     */
    private ArrayList<BigVideo> list_general_list;
    private Callback.Cancelable getDeneralCancelable;
    private ImageView iv_anmintion;
    private RelativeLayout frame;
    private Button loading;
    private TextView notice;
    /**
     * Paging values copied as strings from the last response; both stay null until one arrives,
     * which onLoad treats as nothing more to load.
     */
    private String pageIndex;
    private String pageTotal;
    /**
     * Frame animation of mImageView, set by ReshowAnimation and stopped by the success and failure
     * styles.
     */
    private AnimationDrawable animationDrawable;
    private TextView loading_notice;
    private ImageView mImageView;
    private boolean isVisible = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the category text is empty, so getChannelNum matches nothing and the
        // class id is null.
        text = args != null ? args.getString("text") : "";
        channel_id = args != null ? args.getInt("id", 0) : 0;
        channelnum = getChannelNum(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_general, container, false);
        // Views must be bound first because getGeneralData starts by changing their visibility and
        // animation.
        setUpView(view);
        // Requests the first page as soon as the view exists.
        getGeneralData(channelnum);
        return view;
    }

    /**
     * 加载View
     *
     * @param view
     */
    private void setUpView(View view) {
        fragment_general_load_more = (SwipeRefreshView) view.findViewById(R.id.fragment_general_load_more);
        fragment_general_list = (ListView) view.findViewById(R.id.fragment_general_list);
        // The same orange is passed for all four colours, so the refresh spinner uses a single
        // colour.
        fragment_general_load_more.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        // This fragment handles both gestures: onRefresh for pulling down and onLoad for reaching
        // the end of the list.
        fragment_general_load_more.setOnLoadListener(this);
        fragment_general_load_more.setOnRefreshListener(this);
        //加载，动画相关
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        // The retry button, shown only in the failure style, sends clicks to onClick, which
        // repeats the request.
        loading.setOnClickListener(this);
    }

    /**
     * 获取换算classid
     *
     * @param text
     * @return
     */
    public String getChannelNum(String text) {
        // Compares the text against the category constants in order and returns the matching class
        // id string; any other text returns null.
        if (text.equals(AppConstant.CATEGORY_SHIYONG)) {
            return "10";
        } else if (text.equals(AppConstant.CATEGORY_YULE)) {
            return "11";
        } else if (text.equals(AppConstant.CATEGORY_XINZHI)) {
            return "14";
        } else if (text.equals(AppConstant.CATEGORY_WEIYINXIANG)) {
            return "28";
        } else if (text.equals(AppConstant.CATEGORY_YIXUN)) {
            return "33";
        }
        return null;
    }

    /**
     * 加载数据
     *
     * @param classid
     */
    private void getGeneralData(String classid) {
        // Resets the view to the loading style before every request, which also sets
        // animationDrawable for the callbacks below.
        ReshowAnimation();
        String baseuri = ConstantUrl.baseuri_two;
        String method = ConstantUrl.method_first_pager_video;
        String uri = baseuri + method;
        RequestParams params = new RequestParams(uri);
        // PagerIndex is read when the request is built, so changing it later does not affect a
        // request already sent.
        params.addParameter("classid", classid);
        params.addParameter("pageSize", PagerSize);
        params.addParameter("pageIndex", PagerIndex);
        // The handle is kept so onDestroy can cancel a pending request.
        getDeneralCancelable = x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "通用：" + result.toString());
                // The list is created once and kept across requests, so the adapter always holds
                // the same instance.
                if (list_general_list == null) {
                    list_general_list = new ArrayList<BigVideo>();
                }
                JSONObject jo = null;
                String id = null;
                String ftitle = null;
                String title = null;
                String moviesay = null;
                String classid = null;
                String classname = null;
                String bclassid = null;
                String titlepic = null;
                String diggtop = null;
                String userpic = null;
                String slidepic = null;
                String company = null;
                String playnum = null;
                String titleurl = null;
                String commentnum = null;
                String userid = null;
                String code = null;
                String ismember = null;
                String size = null;
                String onlinepath = null;
                try {
                    jo = new JSONObject(result.trim());
                    // optString gives an empty string for a missing key, so pageIndex and
                    // pageTotal can be empty and then fail to parse in onLoad.
                    code = jo.optString("code");
                    pageIndex = jo.optString("pageIndex");
                    String pageSize = jo.optString("pageSize");
                    pageTotal = jo.optString("pageTotal");
                    // Only a code of "1" is parsed; any other code leaves the list and the loading
                    // frame as they are.
                    if (code.equals("1")) {
                        JSONArray ja = jo.getJSONArray("result");
                        if (list_general_list != null) {
                            // A pull-to-refresh is still marked as refreshing at this point, so
                            // the old items are dropped and replaced; a load-more response keeps
                            // them and appends.
                            if (fragment_general_load_more.isRefreshing() == true) {
                                list_general_list.clear();
                            }
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject object = (JSONObject) ja.get(i);
                            bclassid = object.optString("bclassid");
                            classid = object.optString("classid");
                            classname = object.optString("classname");
                            company = object.optString("company");
                            ftitle = object.optString("ftitle");
                            id = object.optString("id");
                            diggtop = object.optString("diggtop");
                            moviesay = object.optString("moviesay");
                            playnum = object.optString("playnum");
                            title = object.optString("title");
                            titlepic = object.optString("titlepic");
                            userid = object.optString("userid");
                            titleurl = object.optString("titleurl");
                            userpic = object.optString("userpic");
                            slidepic = object.optString("slidepic");
                            commentnum = object.optString("commentnum");
                            ismember = object.optString("ismember");
                            size = object.optString("size");
                            // Takes the second entry of "onlinepath"; an item without it has no
                            // playable video and is skipped.
                            JSONArray paths = object.optJSONArray("onlinepath");
                            if (paths == null || paths.length() < 2) {
                                continue;
                            }
                            // The second entry, whatever its JSON type, is stored as the item's
                            // video URL through toString.
                            onlinepath = paths.get(1).toString();
                            BigVideo itme = new BigVideo();
                            itme.setClassname(classname);
                            itme.setClassid(classid);
                            itme.setFtitle(ftitle);
                            itme.setId(id);
                            itme.setCompany(company);
                            itme.setMoviesay(moviesay);
                            itme.setPlaynum(playnum);
                            itme.setSlidepic(slidepic);
                            itme.setTitle(title);
                            itme.setTitlepic(titlepic);
                            itme.setTitleurl(titleurl);
                            itme.setVideourl(onlinepath);
                            itme.setUserpic(userpic);
                            itme.setDiggtop(diggtop);
                            itme.setUserid(userid);
                            itme.setCommentnum(commentnum);
                            itme.setIsmember(ismember);
                            itme.setSize(size);
                            list_general_list.add(itme);
                        }
                        // The adapter is built on the first page; after that the same list is
                        // handed back so it redraws with the appended or replaced items.
                        if (adapter == null) {
                            adapter = new DeneralFragmentAdapter(getActivity(), list_general_list);
                            fragment_general_list.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(list_general_list);
                        }
                        // Hides the loading frame and stops the animation, then ends the refresh
                        // spinner; setRefreshing(false) must come after the clear check above, or
                        // a refresh would append instead of replacing.
                        loadingCompleteShow();
                        fragment_general_load_more.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Switches to the failure style, hiding the list and showing the retry button.
                loadingReshow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so load-more is unblocked whatever the
                // result.
                isLoadingMore = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay, starts again from page 1; the refreshing flag is still set when the
        // response arrives, which makes onSuccess clear the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex = 1;
                getGeneralData(channelnum);
            }
        }, 1000);
    }

    /**
     * 加载
     */
    @Override
    public void onLoad() {
        try {
            // Both values are parsed first only to catch bad input: before any response they are
            // null, and an empty string also throws, so loading stops without a request.
            Integer.parseInt(pageTotal);
            Integer.parseInt(pageIndex);
        } catch (NumberFormatException e) {
            fragment_general_load_more.setLoading(false);
            return;
        }
        // Stops when there is at most one page, or when the last page received is already the
        // final one, for example pageTotal 3 and pageIndex 3; with pageTotal 3 and pageIndex 2 the
        // next page is fetched.
        if (Integer.parseInt(pageTotal) <= 1) {
            fragment_general_load_more.setLoading(false);
        } else if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
            fragment_general_load_more.setLoading(false);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list_general_list != null) {
                        // Only a full last page can have a next one: with 40 items the remainder
                        // is 0 and page 3 is requested, with 35 items it is 15 and nothing more is
                        // loaded.
                        int i = (list_general_list.size()) % 20;
                        Log.i("TAG", "list.size:" + list_general_list.size());
                        if (i == 0 && !isLoadingMore) {
                            isLoadingMore = true;
                            // PagerIndex is raised before the request so getGeneralData sends the
                            // next page number.
                            PagerIndex++;
                            getGeneralData(channelnum);
                            adapter.notifyDataSetChanged();
                        } else {
                            fragment_general_load_more.setLoading(false);
                        }
                    }
                    // The loading indicator is reset on every path, including right after a
                    // request starts; the response then updates the list by itself.
                    fragment_general_load_more.setLoading(false);
                }
            }, 1000);
        }
    }

    //加载
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                // Retries with the current PagerIndex, so a failed load-more repeats the same
                // page.
                getGeneralData(channelnum);
                break;
        }
    }

    /**
     * 重置加载动画
     */
    private void ReshowAnimation() {
        // Shows the list container and the animated loading image and text, and hides the failure
        // icon, message and retry button.
        fragment_general_load_more.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        // The frame resource is set and then read back as an AnimationDrawable, so that resource
        // must define a frame animation.
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        // Starting is posted to the view's message queue, so the animation begins after the
        // current setup steps have run.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    /**
     * 重新显示加载动画失败样式
     */
    private void loadingReshow() {
        // Relies on ReshowAnimation having set animationDrawable, which getGeneralData does before
        // each request.
        animationDrawable.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // The whole list container is hidden, so the failure view replaces it until the next
        // request shows it again.
        fragment_general_load_more.setVisibility(View.GONE);
    }

    /**
     * 加载完成样式
     */
    private void loadingCompleteShow() {
        // Hiding the loading frame reveals the list underneath.
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page leaves view, every video player is completed and released so playback does
        // not go on off screen.
        if(isVisibleToUser==false){
            //false 不显示
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
            JCVideoPlayer.releaseAllVideos();
            isVisible = false;
        }else {
            isVisible = true;
        }
        Log.i(TAG, "setUserVisibleHint" + isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's views are going away, so players attached to them are released.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight before the fragment goes away.
        if (getDeneralCancelable != null) {
            getDeneralCancelable.cancel();
        }
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();

        // Registers the fragment with the application's reference watcher, which checks whether it
        // is released after destruction.
        MyApplication.getRefWatcher(getActivity()).watch(this);

        InputMethodUtils.clearInputMethodViews(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows when the fragment comes back to the foreground.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the delayed runnables of onRefresh and onLoad and also handles message-driven
     * refreshes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 9 waits 1.5 s, stops the spinner and calls onRefresh, which after
                // another 1 s reloads page 1, so the reload starts about 2.5 s after the message.
                case 9:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment_general_load_more.setRefreshing(false);
                            onRefresh();// 为了再次展示动画，手动调用下刷新操作
                        }
                    }, 1500);
                    break;
                default:
                    break;
            }
        }
    };
}
