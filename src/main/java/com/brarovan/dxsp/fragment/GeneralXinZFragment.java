/*
 * Shows one fixed channel's videos as a paged list with pull-to-refresh and pull-up loading,
 * fetched over HTTP with xUtils, parsed from JSON into BigVideo objects and handed to
 * DeneralFragmentAdapter. Every fetch goes through getGeneralData, which first shows the loading
 * animation; its callback fills the shared list_general_list and updates the pageIndex and
 * pageTotal fields that onLoad later reads. A pull-to-refresh resets to page 1 and clears the list
 * when the response arrives, while load-more and the retry button append. MainActivity can ask for
 * a refresh through setXinZDataChange, which acts only while the fragment is visible to the user.
 * Video players are released when the fragment is hidden or its view is destroyed.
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

/**
 * Acts as its own refresh, load-more and click listener, and is registered with MainActivity as
 * the IClickXinZTab target so the activity can trigger a refresh.
 */
public class GeneralXinZFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SwipeRefreshView.OnLoadListener ,MainActivity.IClickXinZTab{
    private static final String TAG ="GeneralFragment";
    private RelativeLayout frame;
    private ImageView mImageView,iv_anmintion;
    private Button loading;
    private TextView notice,loading_notice;
    private AnimationDrawable animationDrawable;
    private SwipeRefreshView fragment_general_load_more;
    private ListView fragment_general_list;
    private DeneralFragmentAdapter adapter;
    private ArrayList<BigVideo> list_general_list;
    /**
     * Sent as classid on every request; onCreate sets it to "14".
     */
    private String channelnum = null;
    //频道ID
    private int channel_id;
    /**
     * Sent as pageSize; onLoad's check on the list length uses the literal 20, which matches this
     * value.
     */
    private String PagerSize = "20";
    /**
     * One-based page number sent as pageIndex; onRefresh resets it to 1 and onLoad increments it
     * before fetching.
     */
    private int PagerIndex = 1;
    /**
     * Blocks a second load-more while one is in flight; onLoad sets it and the request's
     * onFinished clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * pageIndex and pageTotal hold the server's strings from the last parsed response; onLoad
     * compares them to decide whether more pages exist.
     */
    private String pageIndex;
    private String text;
    private String pageTotal;
    /**
     * Tracks setUserVisibleHint so setXinZDataChange only refreshes the page the user can see.
     */
    private boolean isVisible=false;
    /**
     * Holds only the most recent request, which onDestroy cancels.
     */
    private Callback.Cancelable getDeneralCancelable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setXinZData(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        channelnum = "14";
    }
    /**
     * Message 9, sent by setXinZDataChange, calls onRefresh after 1 second; onRefresh waits
     * another second, so the request goes out about 2 seconds after the message.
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
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_general,container,false);
        setUpView(view);
        // Requests the page currently in PagerIndex each time the view is created; setUpView must
        // run first because getGeneralData starts the loading animation on its views.
        getGeneralData(channelnum);
        return view;
    }
    private void setUpView(View view){
        fragment_general_load_more = (SwipeRefreshView) view.findViewById(R.id.fragment_general_load_more);
        fragment_general_list = (ListView) view.findViewById(R.id.fragment_general_list);
        fragment_general_load_more.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        fragment_general_load_more.setOnLoadListener(this);
        fragment_general_load_more.setOnRefreshListener(this);
        //加载状态
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion=(ImageView)view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        loading.setOnClickListener(this);
    }
    /**
     * Maps a category title to a classid string and returns null for any other title; a null title
     * throws NullPointerException from equals.
     */
    public String getChannelNum(String getTitle){
        if(getTitle.equals(AppConstant.CATEGORY_SHIYONG)){
            return "10";
        }else if(getTitle.equals(AppConstant.CATEGORY_YULE)){
            return "11";
        }else if(getTitle.equals(AppConstant.CATEGORY_XINZHI)){
            return "14";
        }else if(getTitle.equals(AppConstant.CATEGORY_WEIYINXIANG)){
            return "28";
        }else if(getTitle.equals(AppConstant.CATEGORY_YIXUN)){
            return "33";
        }
        return null;
    }
    /**
     * Starts the loading animation, then issues an asynchronous GET with classid, pageSize and
     * pageIndex; for example, PagerIndex 2 requests pageIndex=2 with pageSize=20, and the callback
     * parses the result on the main thread.
     */
    private void getGeneralData(String clasid) {
        ReshowAnimation();
        final RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_video);
        params.addParameter("classid",clasid);
        params.addParameter("pageSize",PagerSize);
        params.addParameter("pageIndex",PagerIndex);
        getDeneralCancelable=x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","通用："+result.toString());
                try {
                    // Created on the first response and reused afterwards, so the adapter and
                    // onLoad see the same list instance.
                    if(list_general_list==null){
                        list_general_list=new ArrayList<BigVideo>();
                    }
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    // These are stored before the code check, so a response with a non-"1" code
                    // still updates the paging fields.
                    pageIndex = jsonObject.optString("pageIndex");
                    String pageSize = jsonObject.optString("pageSize");
                    pageTotal = jsonObject.optString("pageTotal");
                    // Only code "1" touches the list. Any other code shows the retry screen and
                    // stops the refresh indicator.
                    if (code.equals("1")) {
                        JSONArray result_general = jsonObject.getJSONArray("result");
                        if(list_general_list!=null){
                            // The refresh indicator is what separates a refresh from an append:
                            // onRefresh and setXinZDataChange leave it on, so their results
                            // replace the list, while load-more and the retry button append to it.
                            if(fragment_general_load_more.isRefreshing()){
                                list_general_list.clear();
                            }
                        }
                        for (int i = 0; i < result_general.length(); i++) {
                            JSONObject result_object_general = (JSONObject) result_general.get(i);
                            String bclassid = result_object_general.optString("bclassid");
                            String classid_general = result_object_general.optString("classid");

                            String classname_general = result_object_general.optString("classname");
                            String company_general = result_object_general.optString("company");
                            String ftitle_general = result_object_general.optString("ftitle");
                            String id_general = result_object_general.optString("id");
                            String diggtop_general = result_object_general.optString("diggtop");
                            String moviesay_general = result_object_general.optString("moviesay");
                            String playnum_general = result_object_general.optString("playnum");
                            String title_general = result_object_general.optString("title");
                            String titlepic_general = result_object_general.optString("titlepic");
                            String userid_general = result_object_general.optString("userid");
                            String titleurl_general = result_object_general.optString("titleurl");
                            String userpic_general = result_object_general.optString("userpic");
                            String slidepic_general = result_object_general.optString("slidepic");
                            String commentnum = result_object_general.optString("commentnum");
                            String ismember = result_object_general.optString("ismember");
                            String size = result_object_general.optString("size");
                            JSONArray onlinepath = result_object_general.getJSONArray("onlinepath");
                            // The play URL is element 1 of onlinepath. If the array is absent,
                            // JSONException ends the loop and shows the retry screen; with fewer
                            // than two entries the URL is an empty string.
                            String videourl = onlinepath.optString(1);
                            BigVideo bigVideo_general = new BigVideo();
                            bigVideo_general.setClassname(classname_general);
                            bigVideo_general.setClassid(classid_general);
                            bigVideo_general.setFtitle(ftitle_general);
                            bigVideo_general.setId(id_general);
                            bigVideo_general.setCompany(company_general);
                            bigVideo_general.setMoviesay(moviesay_general);
                            bigVideo_general.setPlaynum(playnum_general);
                            bigVideo_general.setSlidepic(slidepic_general);
                            bigVideo_general.setTitle(title_general);
                            bigVideo_general.setTitlepic(titlepic_general);
                            bigVideo_general.setTitleurl(titleurl_general);
                            bigVideo_general.setVideourl(videourl);
                            bigVideo_general.setUserpic(userpic_general);
                            bigVideo_general.setDiggtop(diggtop_general);
                            bigVideo_general.setUserid(userid_general);
                            bigVideo_general.setCommentnum(commentnum);
                            bigVideo_general.setIsmember(ismember);
                            bigVideo_general.setSize(size);
                            list_general_list.add(bigVideo_general);
                        }
                        // The first successful response creates and attaches the adapter; later
                        // ones pass the same list back through setDataChanged.
                        if(adapter==null){
                            adapter=new DeneralFragmentAdapter(getActivity(),list_general_list);
                            fragment_general_list.setAdapter(adapter);
                        }else {
                            adapter.setDataChanged(list_general_list);
                        }

                        // Hides the loading overlay and stops the animation, then stops the
                        // pull-to-refresh indicator.
                        loadingCompleteShow();
                        fragment_general_load_more.setRefreshing(false);
                    } else {
                        loadingReshow();
                        fragment_general_load_more.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Items parsed before the failing element stay in the list, so the adapter is
                    // told to redraw them before the retry screen appears.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    loadingReshow();
                    fragment_general_load_more.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure swaps in the retry screen, whose button calls getGeneralData
                // again for the same page.
                loadingReshow();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so load-more is
                // unlocked however the request ends.
                isLoadingMore = false;
            }
        });
    }
    @Override
    public void onRefresh() {
        // The refresh indicator stays on during the one-second delay, so when the page 1 response
        // arrives onSuccess clears the list before adding to it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex=1;
                getGeneralData(channelnum);
            }
        }, 1000);
    }
    //上拉加载更多
    @Override
    public void onLoad() {
        // Stops if no response has set pageTotal and pageIndex yet (null or empty).
        if(TextUtils.isEmpty(pageTotal) || TextUtils.isEmpty(pageIndex) || Integer.parseInt(pageTotal) <= 1){
            fragment_general_load_more.setLoading(false);
            return;
        }
        // For example, pageTotal "5" with pageIndex "5" stops here, while pageIndex "3" goes on to
        // fetch page 4.
        if(Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)){
            fragment_general_load_more.setLoading(false);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(list_general_list!=null){
                    // A full last page means more may follow: 40 items give 0 and request page 3,
                    // while 35 items give 15, so the list is treated as complete and nothing is
                    // fetched.
                    int listSize=(list_general_list.size()%20);
                    Log.i("TAG","list.size:"+list_general_list.size());
                    if(listSize == 0 && !isLoadingMore){
                        isLoadingMore = true;
                        PagerIndex++;
                        getGeneralData(channelnum);
                        // Runs before the response arrives, so it redraws only the rows already in
                        // the list; new rows come from the callback.
                        adapter.notifyDataSetChanged();
                    }else{
                        fragment_general_load_more.setLoading(false);
                    }
                }
                // Hides the load-more footer whether or not a request was issued, without waiting
                // for the response.
                fragment_general_load_more.setLoading(false);
            }
        }, 1000);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                // Retries the current PagerIndex; the refresh indicator is off here, so the
                // results are appended rather than replacing the list.
                getGeneralData(channelnum);
                break;
            default:
                break;
        }
    }
    /**
     * Shows the list container and the frame animation in place of the retry views; the drawable
     * is cast from the image just set, and start is posted so it runs after the current message
     * rather than during layout.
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
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }
    /**
     * 加载失败的动画
     */
    private void loadingReshow() {
        // Depends on animationDrawable having been set by ReshowAnimation, which getGeneralData
        // calls before any request can fail.
        animationDrawable.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // The list container is hidden and the overlay shown, so only the retry button is
        // reachable until a new request calls ReshowAnimation.
        fragment_general_load_more.setVisibility(View.GONE);
    }
    private void loadingCompleteShow() {
        frame.setVisibility(View.GONE);
        animationDrawable.stop();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            //不可见
            fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
            JCVideoPlayer.releaseAllVideos();
            isVisible=false;
        }else {
            isVisible=true;
        }
        Log.i(TAG,"setUserVisibleHint"+isVisibleToUser);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Players are released here because their views go away with the fragment's view.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables and message 9 so none can touch views or start a request
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if(getDeneralCancelable!=null){
            getDeneralCancelable.cancel();
        }
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
        // Gives this fragment to the application's RefWatcher, then clears input method references
        // and the activity's static reference to this fragment.
        MyApplication.getRefWatcher(getActivity()).watch(this);
        InputMethodUtils.clearInputMethodViews(getActivity());
        if(MainActivity.clickXinZTab!=null){
            MainActivity.clickXinZTab=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null){
            // Redraws the rows from the current list when the fragment comes back to the
            // foreground.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setXinZDataChange() {
        if(isVisible){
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
