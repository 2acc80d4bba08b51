/*
 * Builds a home feed with a header and a list of section rows below it; the header holds an image
 * banner and five shortcut tiles, and there are six rows: a word and recommendation row, an
 * advertisement row and four channel rows. initData creates the shared lists, starts the loading
 * animation and calls mainPagerData. That method fetches one index response, refills the lists and
 * posts message 1 to mHandler; the handler then fills the banner and tiles, appends six rows to
 * mListAll and notifies the adapter. Failures post message 0 or call loadingReshow, which replace
 * the list with an overlay whose retry button runs the same load again. list_Slide, mSlid_img and
 * mSlid_text are filled in step, so a banner position points at the slide that was clicked.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SelectionAdapter;
import com.brarovan.dxsp.bean.AdvertisementData;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.ListEntity;
import com.brarovan.dxsp.bean.ServiceTypeBean;
import com.brarovan.dxsp.bean.SlideBean;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.DisSpecialActivity;
import com.brarovan.dxsp.view.DisTopListActivity;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;
import com.brarovan.dxsp.view.UniversityUnionActivity;
import com.brarovan.dxsp.view.VImpressActivity;
import com.brarovan.dxsp.view.VmoviceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own refresh listener, click listener for the header tiles and retry button, banner
 * adapter and banner delegate, so every one of those callbacks reads and writes the same fields of
 * this fragment.
 */
public class SelectionFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>, BaseQuickAdapter.OnItemClickListener {

    /**
     * Hosts the header view from getHeaderView and the section rows the handler appends to
     * mListAll.
     */
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    /**
     * mainPagerData checks its isRefreshing state before clearing old data, so a reload must start
     * with the spinner on: a swipe turns it on by itself, and the retry branch in onClick turns it
     * on by hand.
     */
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Overlay that holds the loading and failure views; loadCompleteShow hides it and the two
     * failure methods show it again.
     */
    @BindView(R.id.frame)
    RelativeLayout frame;

    /**
     * Shows the no-network picture in either failure state and is hidden again by showLoading.
     */
    @BindView(R.id.iv_anmintion)
    ImageView iv_anmintion;

    /**
     * Retry button, made visible only by the failure methods; its click goes through onClick and
     * restarts the index load.
     */
    @BindView(R.id.loading)
    Button loading;

    /**
     * Failure message; its text is what tells the network failure apart from the generic failure.
     */
    @BindView(R.id.notice)
    TextView notice;

    /**
     * Displays the frame animation while loading; showLoading reads its drawable into ad after
     * setting the image.
     */
    @BindView(R.id.iv)
    ImageView mImageView;

    /**
     * Shows the loading text next to the animation and is hidden by both failure methods.
     */
    @BindView(R.id.loading_notice)
    TextView loading_notice;
    //广告
    private ArrayList<AdvertisementData> ad_pic_list;
    /**
     * Media paths from the advertisement endpoint; getAdvertisementData appends to it, and
     * getListChannelData passes it to its type 2 row.
     */
    private ArrayList<String> onlineputh_list;
    //微印象
    private ArrayList<BigVideo> list_vyinxinag;
    //实用
    private ArrayList<BigVideo> list_shiyong;
    //娱乐
    private ArrayList<BigVideo> list_yule;
    //新知
    private ArrayList<BigVideo> list_xinzhi;
    /***滚动图**/
    private BGABanner mBanner;
    /**
     * Word entries from getWordCommentData, which replaces it with a new list on each response
     * that reaches its parser.
     */
    private ArrayList<BigVideo> list_Recommend_word;
    /**
     * Recommended entries from the index response's isgood array; the handler pairs them with
     * list_word in the type 1 row.
     */
    private List<BigVideo> list_isgood;
    //流行词汇
    private List<BigVideo> list_word;
    //实用工具
    private List<BigVideo> list_xy;
    //娱乐
    private List<BigVideo> list_dm;
    //新知
    private List<BigVideo> list_xc;
    //微印象
    private List<BigVideo> list_zh;
    //艺训
    private List<BigVideo> list_art_train;
    /**
     * Channel lists from getListChannelData. Three null slots go in first, so the four channel
     * lists land at indexes 3 to 6.
     */
    private ArrayList<ArrayList<BigVideo>> video_list;
    /**
     * Recommendations from getRecommendData, rebuilt on each response; getListChannelData waits
     * for it before building rows.
     */
    private ArrayList<BigVideo> list_Recommend;

    /**
     * Picture views of the five header tiles, looked up in getHeaderView; the handler fills them
     * from secondList entries 0 to 4 in the order declared here.
     */
    private ImageView vp_vyinxiang_img;
    private ImageView vp_vfilm_img;
    private ImageView vp_zhuanti_img;
    private ImageView vp_paihang_img;
    private ImageView vp_gaoxiao_img;

    /**
     * Title views of the same five tiles, filled from the same secondList entries in the same
     * order.
     */
    private TextView vp_vyinxiang_tv;
    private TextView vp_vfilm_tv;
    private TextView vp_zhuanti_tv;
    private TextView vp_paihang_tv;
    private TextView vp_gaoxiao_tv;
    private TextView msg_count;

    private List<ListEntity> mData;
    private List<ServiceTypeBean> mSerPrice;
    /**
     * Renders the rows in mListAll. New rows reach the screen only when they are appended to that
     * list and notifyDataSetChanged follows.
     */
    private SelectionAdapter adapter;
    // 正在刷新
    private boolean isRefresh = false;
    private ViewPager viewPager;
    /**
     * Loading frame animation, assigned in showLoading. loadingReshow, loadCompleteShow and
     * loadingReshowFailure each call stop on it, so showLoading must run before any of them.
     */
    private AnimationDrawable ad;
    private SharedPreferences mSharedPreference;
    private boolean isLogin;
    private String fromuserid;
    private String sevprice;

    private List<SlideBean> mSlidListData;
    /**
     * Banner captions, index-aligned with mSlid_img; the two are handed to mBanner.setData
     * together.
     */
    private List<String> mSlid_text;
    /**
     * Banner image addresses, one per slide. A slide with no picture contributes the text "null",
     * so this list stays as long as list_Slide.
     */
    private List<String> mSlid_img;
    private List<BigVideo> mSlid;
    /**
     * Slide entries from the index or slide endpoint, aligned by index with mSlid_img and
     * mSlid_text; onBannerItemClick looks up the clicked slide here by banner position.
     */
    private List<BigVideo> list_Slide;

    /**
     * Header tile entries from the index response's second array; the handler fills the tiles only
     * when the list holds at least five entries.
     */
    private List<BigVideo> secondList;
    /**
     * Advertisement of the latest index response, carried by the type 2 row that the handler
     * builds.
     */
    private AdvertisementData advertisementData;
    /**
     * Rows shown by the adapter. The handler appends six rows after each successful index load,
     * and mainPagerData empties the list first only while the spinner is on.
     */
    private List<ListEntity> mListAll;

    /**
     * Sent as pageIndex by getListChannelData; nothing in this class changes it from 1.
     */
    private int PageIndex = 1;

    /**
     * Channel ids paired with the names below: 10 with 实用, 11 with 娱乐, 14 with 新知 and 28 with 微印象.
     * getJsonData stamps each pair onto the channel items, and the names are also the JSON keys
     * that getListChannelData reads.
     */
    private final String classid10 = "10";
    private final String classid11 = "11";
    private final String classid14 = "14";
    private final String classid28 = "28";
    private final String num10 = "实用";
    private final String num11 = "娱乐";
    private final String num14 = "新知";
    private final String num28 = "微印象";
    /**
     * Uses the no-argument constructor, so it is tied to the looper of the thread that creates the
     * fragment; since it touches views, that must be the UI thread. Network callbacks post here:
     * what 0 shows the failure overlay and what 1 publishes the parsed lists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted when the index request fails or its body is missing a required key or
                // array.
                case 0:
                    // Stops the spinner first, so a later retry has to switch it on again before
                    // mainPagerData will clear anything.
                    mSwipeRefresh.setRefreshing(false);
                    loadingReshowFailure();
                    break;
                // Posted by mainPagerData once every index array has been parsed into the shared
                // lists.
                case 1:
                    // Runs only while mData has entries. On a swipe refresh it just resets the
                    // flag and the spinner; otherwise it notifies the adapter and re-enables
                    // swiping. The spinner is stopped again further down in both cases.
                    if ((mData != null) && (mData.size() > 0)) {
                        if (isRefresh) {
                            isRefresh = false;
                            mSwipeRefresh.setRefreshing(false);
                        } else {
                            adapter.notifyDataSetChanged();
                            mSwipeRefresh.setEnabled(true);
                        }
                    }

                    // Re-sends the captions and images parsed from the slide array, so the banner
                    // shows the latest response.
                    if (mSlid_img != null && mSlid_text != null) {
                        mBanner.setData(mSlid_img, mSlid_text);
                    }

                    // Requires at least five entries because indexes 0 to 4 are read; with four or
                    // fewer, the tiles keep what they showed before. Each tile uses the same
                    // drawable as placeholder and error image, so a failed load looks like no
                    // load.
                    if (secondList != null && secondList.size() > 4) {
                        Picasso.with(mContext).load(secondList.get(0).getTitlepic()).placeholder(R.drawable.main_vp_vyinxiang).error(R.drawable.main_vp_vyinxiang).into(vp_vyinxiang_img);
                        Picasso.with(mContext).load(secondList.get(1).getTitlepic()).placeholder(R.drawable.main_vp_vfilm).error(R.drawable.main_vp_vfilm).into(vp_vfilm_img);
                        Picasso.with(mContext).load(secondList.get(2).getTitlepic()).placeholder(R.drawable.main_vp_vzhuanti).error(R.drawable.main_vp_vzhuanti).into(vp_zhuanti_img);
                        Picasso.with(mContext).load(secondList.get(3).getTitlepic()).placeholder(R.drawable.main_vpaihang).error(R.drawable.main_vpaihang).into(vp_paihang_img);
                        Picasso.with(mContext).load(secondList.get(4).getTitlepic()).placeholder(R.drawable.main_pager_lanmu).error(R.drawable.main_pager_lanmu).into(vp_gaoxiao_img);
                        vp_vyinxiang_tv.setText(secondList.get(0).getTitle());
                        vp_vfilm_tv.setText(secondList.get(1).getTitle());
                        vp_zhuanti_tv.setText(secondList.get(2).getTitle());
                        vp_paihang_tv.setText(secondList.get(3).getTitle());
                        vp_gaoxiao_tv.setText(secondList.get(4).getTitle());
                    }

                    // Builds the rows in display order. Type 1 holds the word list plus the
                    // recommendations, type 2 the advertisement, and types 3 to 6 the 实用, 娱乐, 新知
                    // and 微印象 channel lists.
                    ListEntity entity = new ListEntity();
                    entity.setList(list_word);
                    entity.setmRecommendData(list_isgood);
                    entity.setItemType(1);

                    ListEntity entity1 = new ListEntity();
                    entity1.setItemType(2);
                    entity1.setAdvertisementData(advertisementData);

                    ListEntity entity2 = new ListEntity();
                    entity2.setList(list_xy);
                    entity2.setItemType(3);

                    ListEntity entity3 = new ListEntity();
                    entity3.setList(list_dm);
                    entity3.setItemType(4);

                    ListEntity entity4 = new ListEntity();
                    entity4.setList(list_xc);
                    entity4.setItemType(5);

                    ListEntity entity5 = new ListEntity();
                    entity5.setList(list_zh);
                    entity5.setItemType(6);

                    // Appended, not replaced. mainPagerData cleared mListAll beforehand only when
                    // refreshing, so both the first load and each refresh end with six rows.
                    mListAll.add(entity);
                    mListAll.add(entity1);
                    mListAll.add(entity2);
                    mListAll.add(entity3);
                    mListAll.add(entity4);
                    mListAll.add(entity5);
                    // The adapter is notified only after all six rows are in place, so it rebinds
                    // once; then the spinner stops and the loading overlay is hidden.
                    adapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                    loadCompleteShow();
                    break;
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_select;
    }

    @Override
    protected void initViews() {

        // Colours the pull-to-refresh spinner with the app's orange.
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        // The adapter takes whatever list mListAll refers to at this call, and later rows are
        // appended to that same list.
        adapter = new SelectionAdapter(mListAll, getActivity());
        // The header sits above every row, so the banner and tiles stay at the top of the list.
        adapter.addHeaderView(getHeaderView());
        mRecycleView.setAdapter(adapter);
        // A swipe calls onRefresh, which reloads through mainPagerData with the spinner already
        // showing.
        mSwipeRefresh.setOnRefreshListener(this);
        loading.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        list_Slide = new ArrayList<>();
        mData = new ArrayList<>();
        mSerPrice = new ArrayList<>();
        mListAll = new ArrayList<>();
        mSlidListData = new ArrayList<>();
        mSlid_text = new ArrayList<>();
        mSlid_img = new ArrayList<>();
        mSlid = new ArrayList<>();
        secondList = new ArrayList<>();
        list_isgood = new ArrayList<>();
        list_word = new ArrayList<>();
        list_xy = new ArrayList<>();
        list_dm = new ArrayList<>();
        list_xc = new ArrayList<>();
        list_zh = new ArrayList<>();
        list_art_train = new ArrayList<>();

        // The animation starts before the request goes out, because every completion and failure
        // path calls ad.stop().
        showLoading();
        mainPagerData();

    }

    //首页
    private void mainPagerData() {
        // Capacity 16 only; no query parameters are sent, because the map stays empty.
        HashMap<String, String> map = new HashMap<String, String>(16);
        // Requests the combined index document, which carries the advertisement, slides, tiles,
        // recommendations, words and all channel lists.
        HttpHelper.getInstance().get2(ConstantUrl.baseuri_two + "index/", map, new HttpHelper.ResponseListener() {

            @Override
            public void onResponse(String response) {
                // Lists are cleared only while the swipe spinner is showing, which is the
                // pull-to-refresh and retry path. On the first load they are still empty from
                // initData, and nothing is cleared.
                if (list_Slide != null && mSwipeRefresh.isRefreshing()) {
                    list_Slide.clear();
                }
                if (secondList != null && mSwipeRefresh.isRefreshing()) {
                    secondList.clear();
                }

                if (list_isgood != null && mSwipeRefresh.isRefreshing()) {
                    list_isgood.clear();
                }
                if (list_word != null && mSwipeRefresh.isRefreshing()) {
                    list_word.clear();
                }
                if (list_xc != null && mSwipeRefresh.isRefreshing()) {
                    list_xc.clear();
                }
                if (list_zh != null && mSwipeRefresh.isRefreshing()) {
                    list_zh.clear();
                }
                if (list_dm != null && mSwipeRefresh.isRefreshing()) {
                    list_dm.clear();
                }
                if (list_xy != null && mSwipeRefresh.isRefreshing()) {
                    list_xy.clear();
                }
                if (list_art_train != null && mSwipeRefresh.isRefreshing()) {
                    list_art_train.clear();
                }
                if (mSlid_img != null && mSwipeRefresh.isRefreshing()) {
                    mSlid_img.clear();
                }
                if (mSlid_text != null && mSwipeRefresh.isRefreshing()) {
                    mSlid_text.clear();
                }
                // mListAll is cleared along with the source lists, so the six rows the handler
                // appends replace the old ones instead of coming after them.
                if (mListAll != null && mSwipeRefresh.isRefreshing()) {
                    mListAll.clear();
                }
                try {

                    // Trimmed before parsing. code is read with optString, so a missing code
                    // becomes an empty string and fails the check below.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    String code = jsonObject.optString("code");
                    jsonObject.optString("infor");
                    // Only code "1" goes on. Any other code posts no message, so the handler does
                    // not run for that response and the overlay stays as it was.
                    if (code.equals("1")) {
                        // Hides the loading overlay as soon as the success code appears, before
                        // any parsing. If parsing fails later, message 0 shows the failure overlay
                        // again.
                        loadCompleteShow();
                        JSONObject result = jsonObject.getJSONObject("result");

                        //广告
                        JSONObject advertisement = result.getJSONObject("advertisement");
                        // The advertisement object is required, because getJSONObject throws when
                        // it is absent and that ends in message 0. Each of its fields is optional
                        // and defaults to an empty string.
                        String title = advertisement.optString("title");
                        String titleurl = advertisement.optString("titleurl");
                        String titlepic = advertisement.optString("titlepic");
                        String moviesay = advertisement.optString("moviesay");
                        String id1 = advertisement.optString("id");
                        String classid1 = advertisement.optString("classid");
                        String type = advertisement.optString("type");

                        // Replaces the previous advertisement, so the type 2 row always shows the
                        // one from the latest successful parse.
                        advertisementData = new AdvertisementData();
                        advertisementData.setTitle(title);
                        advertisementData.setTitleurl(titleurl);
                        advertisementData.setTitlepic(titlepic);
                        advertisementData.setMoviesay(moviesay);
                        advertisementData.setId(id1);
                        advertisementData.setClassid(classid1);
                        advertisementData.setType(type);

                        BigVideo bigVideo= null;
                        //轮播
                        JSONArray slide = result.getJSONArray("slide");
                        // The slide array is required. Each slide must have an id, because
                        // getString throws without one and fails the whole load; every other field
                        // falls back to an empty string.
                        for(int i=0;i<slide.length();i++) {
                            JSONObject json_obj = (JSONObject) slide.opt(i);
                            String id = json_obj.getString("id");
                            String classid = json_obj.optString("classid");
                            String title1 = json_obj.optString("title");
                            String moviesay1 = json_obj.optString("moviesay");
                            String titleurl1 = json_obj.optString("titleurl");
                            String classname = json_obj.optString("classname");
                            String ftitle = json_obj.optString("ftitle");
                            String playnum = json_obj.optString("playnum");
                            String slidepic = json_obj.optString("slidepic");
                            String time = json_obj.optString("time");
                            String titlepic1 = json_obj.optString("titlepic");
                            String ismember = json_obj.optString("ismember");
                            // jump decides where a banner click goes; onBannerItemClick compares
                            // it with "", "1" and "a1" to "a5".
                            String jump = json_obj.optString("jump");


                            bigVideo = new BigVideo();
                            bigVideo.setId(id);
                            bigVideo.setClassid(classid);
                            bigVideo.setTitle(title1);
                            bigVideo.setMoviesay(moviesay1);
                            bigVideo.setTitleurl(titleurl1);
                            bigVideo.setClassname(classname);
                            bigVideo.setFtitle(ftitle);
                            bigVideo.setPlaynum(playnum);
                            bigVideo.setSlidepic(slidepic);
                            bigVideo.setTime(time);
                            bigVideo.setTitlepic(titlepic1);
                            bigVideo.setIsmember(ismember);
                            bigVideo.setJump(jump);
                            // An empty picture becomes the text "null", both in the entry and in
                            // the banner image list, which keeps the image count equal to the
                            // slide count. Example: a slide with titlepic "" adds "null" to
                            // mSlid_img at the same index as its list_Slide entry.
                            if (titlepic1.equals("")) {
                                titlepic1="null";
                                bigVideo.setTitlepic("null");
                            } else {
                                bigVideo.setTitlepic(titlepic1);
                            }
                            // These three adds keep list_Slide, mSlid_img and mSlid_text aligned
                            // by index, which onBannerItemClick relies on.
                            list_Slide.add(bigVideo);
                            mSlid_img.add(titlepic1);
                            mSlid_text.add(title1);

                        }


                        //第二轮播列表
                        JSONArray second = result.getJSONArray("second");
                        // Keeps only id, title and picture. The handler uses entries 0 to 4 for
                        // the five header tiles and ignores any further entries.
                        for (int i = 0; i < second.length(); i++) {
                            JSONObject js = (JSONObject) second.opt(i);
                            String id = js.getString("id");
                            String titlae1 = js.optString("title");
                            String titlepic1 = js.optString("titlepic");

                            BigVideo bigVideo1 = new BigVideo();
                            bigVideo1.setId(id);
                            bigVideo1.setTitle(titlae1);
                            bigVideo1.setTitlepic(titlepic1);
                            secondList.add(bigVideo1);

                        }
                        //推荐
                        JSONArray isgood = result.getJSONArray("isgood");
                        // Recommended items need an id. Unlike slides, an empty picture is kept
                        // here as an empty string.
                        for (int i = 0; i < isgood.length(); i++) {
                            JSONObject jo = (JSONObject) isgood.opt(i);
                            String id = jo.getString("id");
                            String classid = jo.optString("classid");
                            String title1 = jo.optString("title");
                            String moviesay1 = jo.optString("moviesay");
                            String url1 = jo.optString("titleurl");

                            String classname = jo.optString("classname");
                            String ftitle = jo.optString("ftitle");
                            String playnum = jo.optString("playnum");
                            String slidepic = jo.optString("slidepic");
                            String time = jo.optString("time");
                            String pi = jo.optString("titlepic");
                            String ismember = jo.optString("ismember");


                            BigVideo bigVideo1 = new BigVideo();
                            bigVideo1.setId(id);
                            bigVideo1.setClassid(classid);
                            bigVideo1.setTitle(title1);
                            bigVideo1.setMoviesay(moviesay1);
                            bigVideo1.setTitleurl(url1);
                            bigVideo1.setClassname(classname);
                            bigVideo1.setFtitle(ftitle);
                            bigVideo1.setPlaynum(playnum);
                            bigVideo1.setSlidepic(slidepic);
                            bigVideo1.setTime(time);
                            bigVideo1.setTitlepic(pi);
                            bigVideo1.setIsmember(ismember);

                            list_isgood.add(bigVideo1);
                        }
                        //流行词汇

                        JSONArray word = result.getJSONArray("word");
                        // Word entries for the type 1 row; the array is required, and each item
                        // needs an id.
                        for (int i = 0; i < word.length(); i++) {
                            JSONObject jo = (JSONObject) word.opt(i);

                            String id = jo.getString("id");
                            String classid = jo.optString("classid");
                            String title1 = jo.optString("title");
                            String moviesay1 = jo.optString("moviesay");
                            String url1 = jo.optString("titleurl");

                            String classname = jo.optString("classname");
                            String ftitle = jo.optString("ftitle");
                            String playnum = jo.optString("playnum");
                            String slidepic = jo.optString("slidepic");
                            String time = jo.optString("time");
                            String pi = jo.optString("titlepic");
                            String ismember = jo.optString("ismember");

                            BigVideo bigVideo1 = new BigVideo();
                            bigVideo1.setId(id);
                            bigVideo1.setClassid(classid);
                            bigVideo1.setTitle(title1);
                            bigVideo1.setMoviesay(moviesay1);
                            bigVideo1.setTitleurl(url1);
                            bigVideo1.setClassname(classname);
                            bigVideo1.setFtitle(ftitle);
                            bigVideo1.setPlaynum(playnum);
                            bigVideo1.setSlidepic(slidepic);
                            bigVideo1.setTime(time);
                            bigVideo1.setTitlepic(pi);
                            bigVideo1.setIsmember(ismember);
                            list_word.add(bigVideo1);
                        }

                        //channel全部
                        JSONObject channel = result.getJSONObject("channel");

                        //实用工具
                        JSONArray array1 = channel.optJSONArray("实用");
                        // optJSONArray returns null for a missing key, so an absent channel leaves
                        // its list empty instead of failing the load. The channel object itself is
                        // required, because getJSONObject throws without it.
                        if (array1 != null) {
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject js = (JSONObject) array1.opt(j);

                                String id = js.getString("id");
                                String classid = js.optString("classid");
                                String title1 = js.optString("title");
                                String moviesay1 = js.optString("moviesay");
                                String url1 = js.optString("titleurl");

                                String classname = js.optString("classname");
                                String ftitle = js.optString("ftitle");
                                String playnum = js.optString("playnum");
                                String slidepic = js.optString("slidepic");
                                String time = js.optString("time");
                                String pi = js.optString("titlepic");
                                String ismember = js.optString("ismember");

                                BigVideo bigVideo1 = new BigVideo();
                                bigVideo1.setId(id);
                                bigVideo1.setClassid(classid);
                                bigVideo1.setTitle(title1);
                                bigVideo1.setMoviesay(moviesay1);
                                bigVideo1.setTitleurl(url1);
                                bigVideo1.setClassname(classname);
                                bigVideo1.setFtitle(ftitle);
                                bigVideo1.setPlaynum(playnum);
                                bigVideo1.setSlidepic(slidepic);
                                bigVideo1.setTime(time);
                                bigVideo1.setTitlepic(pi);
                                bigVideo1.setIsmember(ismember);

                                // 实用 items go to list_xy, which backs the type 3 row.
                                list_xy.add(bigVideo1);
                            }
                        }


                        //娱乐

                        JSONArray array2 = channel.optJSONArray("娱乐");
                        if (array2 != null) {
                            for (int k = 0; k < array2.length(); k++) {
                                JSONObject js = (JSONObject) array2.opt(k);

                                String id = js.getString("id");
                                String classid = js.optString("classid");
                                String title1 = js.optString("title");
                                String moviesay1 = js.optString("moviesay");
                                String url1 = js.optString("titleurl");

                                String classname = js.optString("classname");
                                String ftitle = js.optString("ftitle");
                                String playnum = js.optString("playnum");
                                String slidepic = js.optString("slidepic");
                                String time = js.optString("time");
                                String pi = js.optString("titlepic");
                                String ismember = js.optString("ismember");


                                BigVideo bigVideo1 = new BigVideo();
                                bigVideo1.setId(id);
                                bigVideo1.setClassid(classid);
                                bigVideo1.setTitle(title1);
                                bigVideo1.setMoviesay(moviesay1);
                                bigVideo1.setTitleurl(url1);
                                bigVideo1.setClassname(classname);
                                bigVideo1.setFtitle(ftitle);
                                bigVideo1.setPlaynum(playnum);
                                bigVideo1.setSlidepic(slidepic);


                                bigVideo1.setTime(time);
                                bigVideo1.setTitlepic(pi);
                                bigVideo1.setIsmember(ismember);


                                // 娱乐 items go to list_dm, which backs the type 4 row.
                                list_dm.add(bigVideo1);
                            }
                        }

                        //新知
                        JSONArray array3 = channel.optJSONArray("新知");


                        if (array3 != null) {
                            for (int l = 0; l < array3.length(); l++) {
                                JSONObject js = (JSONObject) array3.opt(l);

                                String id = js.getString("id");
                                String classid = js.optString("classid");
                                String title1 = js.optString("title");
                                String moviesay1 = js.optString("moviesay");
                                String url1 = js.optString("titleurl");

                                String classname = js.optString("classname");
                                String ftitle = js.optString("ftitle");
                                String playnum = js.optString("playnum");
                                String slidepic = js.optString("slidepic");
                                String time = js.optString("time");
                                String pi = js.optString("titlepic");
                                String ismember = js.optString("ismember");

                                BigVideo bigVideo1 = new BigVideo();
                                bigVideo1.setId(id);
                                bigVideo1.setClassid(classid);
                                bigVideo1.setTitle(title1);
                                bigVideo1.setMoviesay(moviesay1);
                                bigVideo1.setTitleurl(url1);
                                bigVideo1.setClassname(classname);
                                bigVideo1.setFtitle(ftitle);
                                bigVideo1.setPlaynum(playnum);
                                bigVideo1.setSlidepic(slidepic);
                                bigVideo1.setTime(time);
                                bigVideo1.setTitlepic(pi);
                                bigVideo1.setIsmember(ismember);


                                // 新知 items go to list_xc, which backs the type 5 row.
                                list_xc.add(bigVideo1);
                            }
                        }


                        //微印象
                        JSONArray array4 = channel.optJSONArray("微印象");
                        if (array4 != null) {
                            for (int m = 0; m < array4.length(); m++) {
                                JSONObject js = (JSONObject) array4.opt(m);

                                String id = js.getString("id");
                                String classid = js.optString("classid");
                                String title1 = js.optString("title");
                                String moviesay1 = js.optString("moviesay");
                                String url1 = js.optString("titleurl");

                                String classname = js.optString("classname");
                                String ftitle = js.optString("ftitle");
                                String playnum = js.optString("playnum");
                                String slidepic = js.optString("slidepic");
                                String time = js.optString("time");
                                String pi = js.optString("titlepic");
                                String ismember = js.optString("ismember");

                                BigVideo bigVideo1 = new BigVideo();
                                bigVideo1.setId(id);
                                bigVideo1.setClassid(classid);
                                bigVideo1.setTitle(title1);
                                bigVideo1.setMoviesay(moviesay1);
                                bigVideo1.setTitleurl(url1);
                                bigVideo1.setClassname(classname);
                                bigVideo1.setFtitle(ftitle);
                                bigVideo1.setPlaynum(playnum);
                                bigVideo1.setSlidepic(slidepic);
                                bigVideo1.setTime(time);
                                bigVideo1.setTitlepic(pi);
                                bigVideo1.setIsmember(ismember);

                                // 微印象 items go to list_zh, which backs the type 6 row.
                                list_zh.add(bigVideo1);
                            }
                        }

                        //艺训
                        JSONArray array5 = channel.optJSONArray("艺训");
                        if (array5 != null) {
                            for (int n = 0; n < array5.length(); n++) {
                                JSONObject js = (JSONObject) array5.opt(n);

                                String id = js.getString("id");
                                String classid = js.optString("classid");
                                String title1 = js.optString("title");
                                String moviesay1 = js.optString("moviesay");
                                String url1 = js.optString("titleurl");

                                String classname = js.optString("classname");
                                String ftitle = js.optString("ftitle");
                                String playnum = js.optString("playnum");
                                String slidepic = js.optString("slidepic");
                                String time = js.optString("time");
                                String pi = js.optString("titlepic");
                                String ismember = js.optString("ismember");

                                BigVideo bigVideo1 = new BigVideo();
                                bigVideo1.setId(id);
                                bigVideo1.setClassid(classid);
                                bigVideo1.setTitle(title1);
                                bigVideo1.setMoviesay(moviesay1);
                                bigVideo1.setTitleurl(url1);
                                bigVideo1.setClassname(classname);
                                bigVideo1.setFtitle(ftitle);
                                bigVideo1.setPlaynum(playnum);
                                bigVideo1.setSlidepic(slidepic);
                                bigVideo1.setTime(time);
                                bigVideo1.setTitlepic(pi);
                                bigVideo1.setIsmember(ismember);

                                // 艺训 items go to list_art_train, which mainPagerData clears along
                                // with the others on refresh.
                                list_art_train.add(bigVideo1);
                            }
                        }

                        // initData creates all of these lists, so once it has run this check
                        // passes and message 1 is posted.
                        if (list_xc != null && list_art_train != null && list_zh != null && list_dm != null && list_xy != null && list_word != null && list_isgood != null && list_Slide != null) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    // A missing required key or array lands here. Entries parsed before the
                    // failure stay in their lists, and message 0 shows the failure overlay.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // A network failure takes the same failure path as a body that fails to parse.
                mHandler.sendEmptyMessage(0);
            }
        });
    }
    //获取轮播图数据
    private void slideData() {

        // Fetches the slides from their own endpoint and gives the banner its data straight from
        // this callback. Entries are appended without clearing, so running it after another slide
        // load makes the lists longer, but the three lists stay aligned either way.
        HashMap<String, String> map = new HashMap<>(16);
        HttpHelper.getInstance().get2(ConstantUrl.baseuri_two + ConstantUrl.method_slide, map, new HttpHelper.ResponseListener() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.trim());
                    // getString here, unlike the optString in mainPagerData, throws when code is
                    // missing, and that exception is only logged.
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_obj = (JSONObject) jsonArray.get(i);

                            String id = json_obj.getString("id");
                            String classid = json_obj.optString("classid");
                            String title = json_obj.optString("title");
                            String moviesay = json_obj.optString("moviesay");
                            String titleurl = json_obj.optString("titleurl");
                            String classname = json_obj.optString("classname");
                            String ftitle = json_obj.optString("ftitle");
                            String playnum = json_obj.optString("playnum");
                            String slidepic = json_obj.optString("slidepic");
                            String time = json_obj.optString("time");
                            String titlepic = json_obj.optString("titlepic");
                            String ismember = json_obj.optString("ismember");
                            String jump = json_obj.optString("jump");

                            BigVideo bigVideo = new BigVideo();
                            bigVideo.setId(id);
                            bigVideo.setClassid(classid);
                            bigVideo.setTitle(title);
                            bigVideo.setMoviesay(moviesay);
                            bigVideo.setTitleurl(titleurl);
                            bigVideo.setClassname(classname);
                            bigVideo.setFtitle(ftitle);
                            bigVideo.setPlaynum(playnum);
                            bigVideo.setSlidepic(slidepic);
                            bigVideo.setTime(time);
                            bigVideo.setTitlepic(titlepic);
                            bigVideo.setIsmember(ismember);
                            bigVideo.setJump(jump);
                            // Turns an empty picture into "null" in both places, so the banner
                            // image list keeps one entry per slide.
                            if (titlepic.equals("")) {
                                titlepic="null";
                                bigVideo.setTitlepic("null");
                            } else {
                                bigVideo.setTitlepic(titlepic);
                            }
                            list_Slide.add(bigVideo);
                            mSlid_img.add(titlepic);
                            mSlid_text.add(title);
                        }
                        if (mSlid_img != null && mSlid_text != null) {
                            // Resets the banner with the whole accumulated lists, including any
                            // slides appended by earlier loads.
                            mBanner.setData(mSlid_img, mSlid_text);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A network failure shows a toast plus the network-failure overlay, while a parse
                // failure only prints the stack trace.
                ToastUtils2.showToast(getActivity(), "请检查您的网络链接");
                loadingReshow();
            }
        });
    }

    //获取流行词汇
    private void getWordCommentData() {

        String uri_u = ConstantUrl.baseuri_two + ConstantUrl.method_first_word_comment;
        RequestParams params = new RequestParams(uri_u);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Replaced before parsing, so after any response that reaches this point the
                    // old words are gone. When code is not "1" or parsing fails, the new list
                    // stays empty.
                    list_Recommend_word = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);


                            // Keeps six fields. id is read with optString here, so an item without
                            // one is kept with an empty id instead of failing.
                            String id = object.optString("id");
                            String classid = object.optString("classid");
                            String title = object.optString("title");
                            String titleurl = object.optString("titleurl");
                            String classname = object.optString("classname");

                            String ismember = object.optString("ismember");

                            BigVideo recommend_word_items = new BigVideo();
                            recommend_word_items.setId(id);
                            recommend_word_items.setClassid(classid);
                            recommend_word_items.setTitle(title);
                            recommend_word_items.setTitleurl(titleurl);
                            recommend_word_items.setClassname(classname);
                            recommend_word_items.setIsmember(ismember);
                            list_Recommend_word.add(recommend_word_items);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the network-failure overlay; ad must already exist because showLoading ran
                // first.
                loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //获取首页广告数据
    private void getAdvertisementData() {

        String uri_u = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_ad;
        RequestParams params = new RequestParams(uri_u);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Both lists are created on first use and never reset here. So each successful
                    // call adds one more advertisement and appends its paths after any earlier
                    // ones.
                    if (ad_pic_list == null) {
                        ad_pic_list = new ArrayList<>();
                    }
                    if (onlineputh_list == null) {
                        onlineputh_list = new ArrayList<>();
                    }
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {

                        JSONObject per_object = jsonObject.getJSONObject("result");
                        // result.content and its onlinepath array are required; if either is
                        // missing, the method throws and the response is only logged.
                        JSONObject ad_object = per_object.getJSONObject("content");
                        JSONArray jsonArray = ad_object.getJSONArray("onlinepath");

                        String id = ad_object.optString("id");
                        String classid = ad_object.optString("classid");
                        String title = ad_object.optString("title");
                        String titleurl = ad_object.optString("titleurl");
                        // titlepic is required here, unlike the other fields, because getString
                        // throws when it is absent.
                        String titlepic = ad_object.getString("titlepic");
                        String type = ad_object.optString("type");

                        AdvertisementData advertisementData = new AdvertisementData();
                        advertisementData.setId(id);
                        advertisementData.setClassid(classid);
                        advertisementData.setTitle(title);
                        advertisementData.setTitleurl(titleurl);
                        advertisementData.setTitlepic(titlepic);
                        advertisementData.setType(type);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is stored through toString, so a non-string element is
                            // kept as its JSON text.
                            onlineputh_list.add(jsonArray.get(i).toString());
                        }
                        // The net effect of the two setTitlepic calls is that an empty picture is
                        // stored as "null" and any other value as given.
                        if (titlepic.equals("")) {
                            advertisementData.setTitlepic("null");
                        } else {
                            advertisementData.setTitlepic(titlepic);
                        }
                        ad_pic_list.add(advertisementData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("Tuijian", "广告网络情况：" + ex + "\n错误信息：" + ex.toString());
                // Shows the network-failure overlay after the error is logged.
                loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //获取推荐内容
    private void getRecommendData() {

        // Builds a new list_Recommend on each success. Only after that does it request the
        // channels, so getListChannelData runs with recommendations ready.
        String uri_u = ConstantUrl.baseuri_two + ConstantUrl.method_first_comment;
        RequestParams params = new RequestParams(uri_u);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Replaced before parsing, so a failed parse leaves an empty list instead of
                    // the previous recommendations.
                    list_Recommend = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);


                            String id = object.optString("id");
                            String classid = object.optString("classid");
                            String title = object.optString("title");
                            String moviesay = object.optString("moviesay");
                            String titleurl = object.optString("titleurl");
                            String classname = object.optString("classname");
                            String ftitle = object.optString("ftitle");
                            String playnum = object.optString("playnum");
                            String slidepic = object.optString("slidepic");
                            String time = object.optString("time");
                            String titlepic = object.optString("titlepic");
                            String ismember = object.optString("ismember");

                            BigVideo recommend_items = new BigVideo();
                            recommend_items.setId(id);
                            recommend_items.setClassid(classid);
                            recommend_items.setTitle(title);
                            recommend_items.setMoviesay(moviesay);
                            recommend_items.setTitleurl(titleurl);
                            recommend_items.setClassname(classname);
                            recommend_items.setFtitle(ftitle);
                            recommend_items.setPlaynum(playnum);
                            recommend_items.setSlidepic(slidepic);
                            recommend_items.setTime(time);
                            recommend_items.setTitlepic(titlepic);
                            recommend_items.setIsmember(ismember);
                            if (titlepic.equals("")) {
                                recommend_items.setTitlepic("null");
                            } else {
                                recommend_items.setTitlepic(titlepic);
                            }
                            list_Recommend.add(recommend_items);
                        }
                        // The channel request is chained here, so a code other than "1" or a parse
                        // failure means it is never sent.
                        getListChannelData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("Tuijian", "推荐网络情况：" + ex + "\n错误信息：" + ex.toString());
                loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void getListChannelData() {

        // Requests four items per channel for ids 10, 11, 14 and 28 on page PageIndex.
        String uri_u = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_channel;
        RequestParams params = new RequestParams(uri_u);
        params.addParameter("classid", "10,11,14,28");
        params.addParameter("pageSize", "4");
        params.addParameter("pageIndex", PageIndex);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Each response starts a fresh video_list with three null slots. After the
                    // four channel lists are added, it has seven entries, with 实用 at index 3 and
                    // 微印象 at index 6.
                    video_list = new ArrayList<>();
                    video_list.add(null);
                    video_list.add(null);
                    video_list.add(null);
                    // Fresh channel lists per response, so the rows built below never mix items
                    // from two responses.
                    list_shiyong = new ArrayList<>();
                    list_yule = new ArrayList<>();
                    list_xinzhi = new ArrayList<>();
                    list_vyinxinag = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {

                        JSONObject object_result = jsonObject.getJSONObject("result");
                        // All four channel arrays are required here; one missing array throws
                        // before any row is added.
                        JSONArray array_shiyong = object_result.getJSONArray("实用");
                        JSONArray array_yule = object_result.getJSONArray("娱乐");
                        JSONArray array_xinzhi = object_result.getJSONArray("新知");
                        JSONArray array_wei = object_result.getJSONArray("微印象");

                        // Channel name and id come from the constants, not from the items.
                        // Example: every 娱乐 item gets classid "11" and classname "娱乐", whatever
                        // the server sent.
                        getJsonData(array_shiyong, list_shiyong, num10, classid10);
                        getJsonData(array_yule, list_yule, num11, classid11);
                        getJsonData(array_xinzhi, list_xinzhi, num14, classid14);
                        getJsonData(array_wei, list_vyinxinag, num28, classid28);

                        video_list.add(list_shiyong);
                        video_list.add(list_yule);
                        video_list.add(list_xinzhi);
                        video_list.add(list_vyinxinag);

                        // video_list was just created and list_Slide comes from initData, so in
                        // practice the two that decide are list_Recommend, set once
                        // getRecommendData has parsed a response, and ad_pic_list, created the
                        // first time getAdvertisementData parses one.
                        if (video_list != null && list_Recommend != null && list_Slide != null && ad_pic_list != null) {
                            // Uses the same six row types as the handler, but here the type 1 row
                            // carries the words from getWordCommentData and the type 2 row carries
                            // the advertisement paths instead of an AdvertisementData.
                            ListEntity entity = new ListEntity();
                            entity.setList(list_Recommend_word);
                            entity.setmRecommendData(list_Recommend);
                            entity.setItemType(1);

                            ListEntity entity1 = new ListEntity();
                            entity1.setItemType(2);
                            entity1.setOnlineputh_list(onlineputh_list);

                            ListEntity entity2 = new ListEntity();
                            entity2.setList(list_shiyong);
                            entity2.setItemType(3);

                            ListEntity entity3 = new ListEntity();
                            entity3.setList(list_yule);
                            entity3.setItemType(4);

                            ListEntity entity4 = new ListEntity();
                            entity4.setList(list_xinzhi);
                            entity4.setItemType(5);

                            ListEntity entity5 = new ListEntity();
                            entity5.setList(list_vyinxinag);
                            entity5.setItemType(6);
                            // Appended to whatever mListAll already holds, since nothing on this
                            // path clears it.
                            mListAll.add(entity);
                            mListAll.add(entity1);
                            mListAll.add(entity2);
                            mListAll.add(entity3);
                            mListAll.add(entity4);
                            mListAll.add(entity5);
                            loadCompleteShow();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            }
        });


    }


    /**
     * Inflates the header against the list's parent without attaching it, so its layout parameters
     * resolve while the adapter is still the one that adds it. It stores the banner and tile views
     * in fields the handler fills later, and routes tile clicks to onClick and banner callbacks to
     * this fragment.
     */
    private View getHeaderView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.headview_select_fragment, (ViewGroup) mRecycleView.getParent(), false);
        //初始化轮播
        mBanner = (BGABanner) rootView.findViewById(R.id.banner);
        AutoLinearLayout vp_vyinxiang = (AutoLinearLayout) rootView.findViewById(R.id.vp_vyinxiang);
        AutoLinearLayout vp_vfilm = (AutoLinearLayout) rootView.findViewById(R.id.vp_vfilm);
        AutoLinearLayout vp_zhuanti = (AutoLinearLayout) rootView.findViewById(R.id.vp_zhuanti);
        AutoLinearLayout vp_paihang = (AutoLinearLayout) rootView.findViewById(R.id.vp_paihang);
        AutoLinearLayout vp_gaoxiao = (AutoLinearLayout) rootView.findViewById(R.id.vp_gaoxiao);
        vp_vyinxiang_img = (ImageView) rootView.findViewById(R.id.vp_vyinxiang_img);
        vp_vfilm_img = (ImageView) rootView.findViewById(R.id.vp_vfilm_img);
        vp_zhuanti_img = (ImageView) rootView.findViewById(R.id.vp_zhuanti_img);
        vp_paihang_img = (ImageView) rootView.findViewById(R.id.vp_paihang_img);
        vp_gaoxiao_img = (ImageView) rootView.findViewById(R.id.vp_gaoxiao_img);
        vp_vyinxiang_tv = (TextView) rootView.findViewById(R.id.vp_vyinxiang_tv);
        vp_vfilm_tv = (TextView) rootView.findViewById(R.id.vp_vfilm_tv);
        vp_zhuanti_tv = (TextView) rootView.findViewById(R.id.vp_zhuanti_tv);
        vp_paihang_tv = (TextView) rootView.findViewById(R.id.vp_paihang_tv);
        vp_gaoxiao_tv = (TextView) rootView.findViewById(R.id.vp_gaoxiao_tv);
        // The fragment supplies and handles banner items itself, through fillBannerItem and
        // onBannerItemClick.
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
        // All five tiles share onClick, which tells them apart by view id.
        vp_vyinxiang.setOnClickListener(this);
        vp_vfilm.setOnClickListener(this);
        vp_zhuanti.setOnClickListener(this);
        vp_paihang.setOnClickListener(this);
        vp_gaoxiao.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // The gesture has already turned the spinner on, so mainPagerData clears the old lists
        // before parsing the new response.
        isRefresh = true;
        mainPagerData();
    }

    /**
     * Header tile clicks and the retry button. The 微印象 tile passes classid "28", the same id as classid28.
     */
    @Override
    public void onClick(View v) {
        // One Intent is reused by whichever branch matches; the retry branch never starts it.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.vp_vyinxiang:
                intent.setClass(getActivity(), VImpressActivity.class);
                intent.putExtra("title", "微印象");
                intent.putExtra("classid", "28");
                startActivity(intent);
                break;
            case R.id.vp_vfilm:
                // Except for the 微印象 tile, the tiles open their screens with no extras.
                intent.setClass(getActivity(), VmoviceActivity.class);
                startActivity(intent);
                break;
            case R.id.vp_zhuanti:
                intent.setClass(getActivity(), DisSpecialActivity.class);
                startActivity(intent);
                break;
            case R.id.vp_paihang:
                intent.setClass(getActivity(), DisTopListActivity.class);
                startActivity(intent);
                break;
            case R.id.vp_gaoxiao:
                intent.setClass(getActivity(), UniversityUnionActivity.class);
                startActivity(intent);
                break;
            case R.id.loading:
                // Makes the list and the loading animation visible again and hides the retry
                // button before the request goes out.
                showLoading();
                // Marks the reload as a refresh so mainPagerData clears the rows of the failed try.
                mSwipeRefresh.setRefreshing(true);
                mainPagerData();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * model is the mSlid_img entry for this position. A slide with no picture arrives as the text
     * "null", not as an empty string, so it takes the Picasso branch and ends on the error image,
     * which is the same default picture.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        if (!model.equals("") && model != null) {
            Picasso.with(getContext()).load(model).placeholder(R.drawable.silde_defult_list_img).error(R.drawable.silde_defult_list_img).into(itemView);
        } else {
            itemView.setImageResource(R.drawable.silde_defult_list_img);
        }
    }

    /**
     * position indexes list_Slide, which is aligned with the banner's image list. An empty jump
     * opens a player screen if id and classid are present, jump "1" opens the special details
     * screen, "a1" to "a5" open the five tile screens, and any other jump falls back to the player
     * rule. Example: jump "a3" opens DisSpecialActivity with no extras; jump "7" with id "5",
     * classid "28" and ismember "0" opens FilmPlayDetailsActivity.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        if (list_Slide != null && list_Slide.size() > 0) {
            Intent intent = new Intent();
            if (list_Slide.get(position).getJump().equals("") || list_Slide.get(position).getJump() == null) {

                // An entry without id or classid cannot open a player, so the click does nothing.
                if (list_Slide.get(position).getId().equals("") || list_Slide.get(position).getClassid().equals("")) {
                    return;
                } else {
                    intent.putExtra("classid", list_Slide.get(position).getClassid());
                    intent.putExtra("id", list_Slide.get(position).getId());
                    intent.putExtra("title", list_Slide.get(position).getTitle());
                    intent.putExtra("titlepic", list_Slide.get(position).getTitlepic());

                    // ismember "1" picks the short-video screen and any other value picks the film
                    // screen; when ismember is null, no screen starts.
                    if (list_Slide.get(position).getIsmember() != null) {
                        if (list_Slide.get(position).getIsmember().equals("1")) {
                            intent.setClass(mContext, ShortVideoPlayDetailsActivity.class); //短视频
                        } else {
                            intent.setClass(mContext, FilmPlayDetailsActivity.class); //大视频
                        }
                        startActivity(intent);
                    }

                }
            } else {
                if (list_Slide.get(position).getJump().equals("1")) {
                    // ftitle is sent as the share address. The special screen receives no id or
                    // classid, only address, title, picture and description.
                    intent.putExtra("special_url", list_Slide.get(position).getTitleurl());
                    intent.putExtra("special_title", list_Slide.get(position).getTitle());
                    intent.putExtra("special_pic", list_Slide.get(position).getTitlepic());
                    intent.putExtra("special_moviesay", list_Slide.get(position).getMoviesay());
                    intent.putExtra("special_share_url", list_Slide.get(position).getFtitle());
                    Log.i("TAG", "special_url" + list_Slide.get(position).getTitleurl() + "special_title" + list_Slide.get(position).getTitle());
                    intent.setClass(mContext, SpecialDetailsActivity.class);
                    startActivity(intent);
                } else if(list_Slide.get(position).getJump().equals("1")){
                    return;
                }else {
                    // a1 to a5 open the same screens as the header tiles, in tile order, but a1
                    // sends no title or classid extras, unlike the 微印象 tile.
                    if(list_Slide.get(position).getJump().equals("a1")){
                        intent.setClass(mContext, VImpressActivity.class);
                        startActivity(intent);
                    }else if(list_Slide.get(position).getJump().equals("a2")){
                        intent.setClass(mContext, VmoviceActivity.class);
                        startActivity(intent);
                    }else if(list_Slide.get(position).getJump().equals("a3")){
                        intent.setClass(mContext,DisSpecialActivity.class);
                        startActivity(intent);
                    }else if(list_Slide.get(position).getJump().equals("a4")){
                        intent.setClass(mContext, DisTopListActivity.class);
                        startActivity(intent);
                    }else if(list_Slide.get(position).getJump().equals("a5")){
                        intent.setClass(mContext, UniversityUnionActivity.class);
                        startActivity(intent);
                    }else if(list_Slide.get(position).getId().equals("") || list_Slide.get(position).getClassid().equals("")){
                        return;
                    }else {
                        intent.putExtra("classid", list_Slide.get(position).getClassid());
                        intent.putExtra("id", list_Slide.get(position).getId());
                        intent.putExtra("title", list_Slide.get(position).getTitle());
                        intent.putExtra("titlepic", list_Slide.get(position).getTitlepic());
                        if (list_Slide.get(position).getIsmember() != null) {
                            if (list_Slide.get(position).getIsmember().equals("1")) {
                                intent.setClass(mContext, ShortVideoPlayDetailsActivity.class); //短视频
                            } else {
                                intent.setClass(mContext, FilmPlayDetailsActivity.class); //大视频
                            }
                            startActivity(intent);
                        }
                    }

                }
            }

        }

    }

    /**
     * Switches to the loading state. The list and the animation become visible, while the retry
     * button, failure picture and failure message are hidden.
     */
    private void showLoading() {
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast works only if R.drawable.frame is an animation drawable. ad is read after
        // setImageResource so that it is the drawable now shown.
        ad = (AnimationDrawable) mImageView.getDrawable();

        // Started from a posted Runnable so it runs after the view is attached, because starting a
        // frame animation too early can leave it on its first frame.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * Network-failure state used by the separate loaders. It stops the animation, shows the
     * no-network picture, message and retry button inside frame, and hides the list; it calls stop
     * on ad, so showLoading must have run first.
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
        mSwipeRefresh.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay and stops the animation. mainPagerData calls it when the success code
     * arrives, and the handler calls it again once the rows are published.
     */
    private void loadCompleteShow() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    /**
     * Same layout as loadingReshow, but with a generic failure message; it is reached through
     * message 0 from mainPagerData.
     */
    private void loadingReshowFailure() {
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("额... ,加载失败了");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        mSwipeRefresh.setVisibility(View.GONE);
    }

    /**
     * Appends one item per array element to list_name and stamps classid and num on every item as
     * its class id and class name. id is required, so an item without one throws and stops the
     * loop, and items added before it stay in the list. Empty pictures become "null".
     */
    private void getJsonData(JSONArray array_name, ArrayList<BigVideo> list_name, String num, String classid) throws JSONException {
        for (int i = 0; i < array_name.length(); i++) {
            JSONObject object = (JSONObject) array_name.get(i);

            String id = object.getString("id");
            String title = object.optString("title");
            String moviesay = object.optString("moviesay");
            String titleurl = object.optString("titleurl");
            String ftitle = object.optString("ftitle");
            String playnum = object.optString("playnum");
            String slidepic = object.optString("slidepic");
            String time = object.optString("time");
            String titlepic = object.optString("titlepic");
            String ismember = object.optString("ismember");

            BigVideo vyinxiang_items = new BigVideo();
            vyinxiang_items.setId(id);
            vyinxiang_items.setClassid(classid);
            vyinxiang_items.setTitle(title);
            vyinxiang_items.setMoviesay(moviesay);
            vyinxiang_items.setTitleurl(titleurl);
            vyinxiang_items.setClassname(num);
            vyinxiang_items.setFtitle(ftitle);
            vyinxiang_items.setPlaynum(playnum);
            vyinxiang_items.setSlidepic(slidepic);
            vyinxiang_items.setTime(time);
            vyinxiang_items.setTitlepic(titlepic);
            vyinxiang_items.setIsmember(ismember);
            if (titlepic.equals("")) {
                vyinxiang_items.setTitlepic("null");
            } else {
                vyinxiang_items.setTitlepic(titlepic);
            }
            // Appends to the caller's list without clearing it, so getListChannelData passes in
            // lists it has just created.
            list_name.add(vyinxiang_items);
        }
    }


}
