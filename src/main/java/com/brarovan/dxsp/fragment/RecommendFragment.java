/*
 * Loads the home recommendation page and switches it between its loading, failure and content
 * states. refreshTask starts the slide, ad and word-comment requests together. The word-comment
 * success starts the recommend request, and the recommend success starts the four-channel request.
 * Each callback parses JSON into BigVideo or AdvertisementData lists held in fields, and the list
 * adapter is built only when the channel, recommend, slide and ad lists are all non-null,
 * whichever response comes last. initFirstpage and initChannel wire carousel and channel views
 * passed in by a caller, and two Handlers drive the carousel's five-second auto-advance and the
 * delayed refresh started by a main-tab click.
 */
package com.brarovan.dxsp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.FragmentMainListAdapter;
import com.brarovan.dxsp.adapter.MyPageAdapter;
import com.brarovan.dxsp.bean.AdvertisementData;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.InputMethodUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.DisSpecialActivity;
import com.brarovan.dxsp.view.DisTopListActivity;
import com.brarovan.dxsp.view.DownLoadingActivity;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.HistoryActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.MainActivity.IClickMainTab;
import com.brarovan.dxsp.view.SearchActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;
import com.brarovan.dxsp.view.UniversityUnionActivity;
import com.brarovan.dxsp.view.VImpressActivity;
import com.brarovan.dxsp.view.VmoviceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener for the header buttons and the retry button. It implements
 * IClickMainTab so MainActivity can trigger a refresh through setMainDataChange, once onCreateView
 * has registered this fragment with setMainData.
 */
public class RecommendFragment extends Fragment implements OnClickListener, IClickMainTab {
    /**
     * Set in onActivityCreated, which runs after onCreateView has already started the requests. It
     * is null until then, so the request callbacks and carousel code that read it depend on
     * running after that method.
     */
    private MainActivity activity;
    private ImageView mImageView;

    /**
     * Carousel indicator views supplied by initFirstpage. The dot for the selected slide gets
     * slide_check and every other dot gets slide_uncheck.
     */
    private List<View> dots;
    private TextView mMainTitle;
    private ViewPager viewPager;
    private int currentItem_index = 0;
    /**
     * Holds one ImageView per slide and is rebuilt on each initFirstpage call. Its size is the
     * modulus that maps a pager position to a slide index.
     */
    private ArrayList<View> view_list;
    private ImageButton film_watch_record, film_down_load;
    /**
     * Filled only by the ad callback. It holds at most one ad entry, while onlineputh_list gets
     * every string from that ad's onlinepath array, and both lists are passed to the adapter.
     */
    private ArrayList<AdvertisementData> ad_pic_list;
    private ArrayList<String> onlineputh_list;
    /**
     * A null list means its response has not been handled yet. setAdapterIfReady waits on the
     * slide and recommend lists, and the channel request starts only after the recommend list is
     * set.
     */
    private ArrayList<BigVideo> list_Slide;
    private ArrayList<BigVideo> list_Recommend;
    private ArrayList<BigVideo> list_Recommend_word;
    private TextView notice, loading_notice;
    /**
     * Retry button, shown only in the two failure states. Its click reruns refreshTask.
     */
    private Button loading;
    /**
     * Overlay made visible by both failure states and hidden by loadCompleteShow. reShowAnimation
     * leaves its visibility as it was.
     */
    private RelativeLayout frame;
    private View view;
    private ArrayList<View> dto_views;
    private ListView mListView = null;


    private FragmentMainListAdapter adapter;
    /**
     * Per-channel items, recreated on each channel response and appended to video_list in this
     * order.
     */
    private ArrayList<BigVideo> list_shiyong;
    private ArrayList<BigVideo> list_yule;
    private ArrayList<BigVideo> list_xinzhi;
    private ArrayList<BigVideo> list_vyinxinag;
    /**
     * Channel ids, sent comma-joined as the classid parameter, which gives "10,11,14,28". Each id
     * pairs with the label below that has the same number.
     */
    private final String classid10 = "10";
    private final String classid11 = "11";
    private final String classid14 = "14";
    private final String classid28 = "28";

    /**
     * These labels serve as the keys of the channel response's result object and also as the
     * classname stored on each item parsed from that channel.
     */
    private final String num10 = "实用";
    private final String num11 = "娱乐";
    private final String num14 = "新知";
    private final String num28 = "微印象";

    /**
     * Null until the channel response is parsed, and reset by refreshTask so an adapter cannot be
     * built from the previous load's channel data. Once filled, indices 0 to 2 hold null and
     * indices 3 to 6 hold the four channel lists.
     */
    private ArrayList<ArrayList<BigVideo>> video_list;
    private ImageView iv_anmintion;
    private ImageView et_search;
    private AutoRelativeLayout rl_search_bar;
    /**
     * Taken from mImageView's drawable and reassigned on every refreshTask. The success state and
     * both failure states stop it.
     */
    private AnimationDrawable frameAnimation;
    /**
     * Hidden by both failure states and shown again by reShowAnimation, so pull-to-refresh is not
     * available while the retry view is showing.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as pageIndex in the channel request, together with pageSize "4". Every assignment in
     * this class sets it to 1.
     */
    private int PageIndex = 1;
    /**
     * Mirrors setUserVisibleHint. setMainDataChange refreshes only while this is true.
     */
    private boolean isVisible = false;


    /**
     * Creates the fragment with an empty argument Bundle. Nothing in this class reads the
     * arguments.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment _this = new RecommendFragment();
        Bundle bundle = new Bundle();
        _this.setArguments(bundle);
        return _this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();

        // swipeRefreshLayout is already bound here, because onCreateView runs before this method.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                PageIndex = 1;
                refreshTask();

                // The requests are asynchronous, so this notifies the current adapter while it
                // still holds the old data, and the spinner stops at once. The new adapter is set
                // when the last response arrives.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment must do, because the
        // framework adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_channel, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_light);
        mListView = (ListView) view.findViewById(R.id.mListView);
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);

        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        ((MainActivity) getActivity()).setMainData(this);
        // The header must be added before any adapter is set. Adapters are set only in the
        // response callbacks, which run later, so adding it here keeps that order.
        setHeadView();
        loading.setOnClickListener(this);

        // Starts loading as soon as the views are bound, so the loading animation is already
        // running when the fragment first appears.
        refreshTask();

        return view;
    }

    /**
     * 设置带有标题栏的头视图
     */
    private void setHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.main_search_headview, null);
        et_search = (ImageView) headView.findViewById(R.id.et_search);
        rl_search_bar = (AutoRelativeLayout) headView.findViewById(R.id.rl_search_bar);
        film_watch_record = (ImageButton) headView.findViewById(R.id.film_watch_record);
        film_down_load = (ImageButton) headView.findViewById(R.id.film_down_load);

        rl_search_bar.setOnClickListener(this);
        film_watch_record.setOnClickListener(this);
        film_down_load.setOnClickListener(this);

        // Added as a list header so the search bar and buttons scroll with the list content. Their
        // clicks go to onClick.
        mListView.addHeaderView(headView);
    }

    /**
     * Three requests start together. The word-comment request chains into the recommend request,
     * which chains into the channel request. The adapter is built once the channel, slide and ad
     * data have all arrived.
     * reShowAnimation must run first, because every error callback calls loadingReshow, which
     * stops frameAnimation.
     */
    private void refreshTask() {
        // Only video_list is cleared. The slide, recommend and ad lists from a previous load stay
        // non-null, so during a refresh the adapter can be built as soon as the new channel data
        // arrives. It is then built again when the slide or ad response lands.
        video_list = null;
        reShowAnimation();
        getSlideData();
        getWordCommentData();
        getAdvertisementData();

    }

    /**
     * 微评网络获取数据 成功以后 又开启获取推荐网络
     */
    private void getWordCommentData() {
        // The response is JSON with a code string and a result array. Each element becomes a
        // BigVideo that holds only id, classid, title, titleurl, classname and ismember.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_first_word_comment);

        x.http().get(params, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The new list is assigned before parsing. A non-1 code leaves it empty, and a
                    // parse error leaves the items added before the throw.
                    list_Recommend_word = new ArrayList<BigVideo>();
                    JSONObject object = new JSONObject(result.trim());
                    // Any code other than "1" ends the chain here and shows the failure view.
                    if (object.getString("code").equals("1")) {
                        JSONArray resultarry = object.getJSONArray("result");
                        for (int i = 0; i < resultarry.length(); i++) {
                            JSONObject result_obj = (JSONObject) resultarry.get(i);
                            String id = result_obj.optString("id");
                            String m_classid = result_obj.optString("classid");
                            String title = result_obj.optString("title");
                            String titleurl = result_obj.optString("titleurl");
                            String classname = result_obj.optString("classname");
                            String ismember = result_obj.optString("ismember");

                            BigVideo dataObj = new BigVideo();
                            dataObj.setId(id);
                            dataObj.setClassid(m_classid);
                            dataObj.setTitle(title);
                            dataObj.setTitleurl(titleurl);
                            dataObj.setClassname(classname);
                            dataObj.setIsmember(ismember);
                            list_Recommend_word.add(dataObj);
                        }
                        // The word-comment list is complete before this call, and the adapter can
                        // only be built after the recommend and channel requests it leads to, so
                        // the adapter always sees this list filled.
                        getRecommendData();
                    } else {
                        loadingReshowFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingReshowFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error shows the network message through loadingReshow. A bad code or
                // a parse error shows the generic failure text through loadingReshowFailure.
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
     * Puts the page into its loading state. The list area is visible, the retry button, error
     * image and notice are hidden, and the frame animation restarts from the frame drawable.
     */
    private void reShowAnimation() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast needs R.drawable.frame to be an animation-list drawable, whose getDrawable
        // result is the AnimationDrawable started below.
        frameAnimation = (AnimationDrawable) mImageView.getDrawable();
        // Started through post so it runs after the current layout pass. Starting an
        // AnimationDrawable before its view is attached to a window can leave it on the first
        // frame.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });
    }

    /**
     * Network-failure state. It stops the animation, shows the no-network image, message and retry
     * button, and hides the list so only the retry view remains.
     */
    private void loadingReshow() {
        frameAnimation.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Success state: hides the overlay frame and stops the animation. Both places that build the
     * adapter call it just before setting the adapter.
     */
    private void loadCompleteShow() {
        frame.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    /**
     * Builds the adapter only when all four lists are non-null. The slide and ad callbacks call
     * it, and the channel callback does the same check inline, so whichever of the three lands
     * last builds the adapter. For example, if channel data arrives first, then ads, then slides,
     * only the slide call passes.
     */
    private void setAdapterIfReady() {
        if (video_list == null || list_Recommend == null || list_Slide == null || ad_pic_list == null) {
            return;
        }
        loadCompleteShow();
        adapter = new FragmentMainListAdapter(activity, RecommendFragment.this, video_list, list_Recommend, list_Recommend_word, list_Slide, ad_pic_list, onlineputh_list);
        mListView.setAdapter(adapter);
    }

    /**
     * Differs from loadingReshow only in its notice text. It is the state shown for non-1 codes
     * and JSON errors.
     */
    private void loadingReshowFailure() {
        frameAnimation.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("额... ,加载失败了");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * 广告轮播获取数据
     */
    private void getAdvertisementData() {
        // Unlike the other requests, this result holds one content object instead of an array, so
        // at most one ad is parsed.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_ad;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // These two lists are replaced on every successful ad response, which then
                    // adds one AdvertisementData and its onlinepath strings.
                    ad_pic_list = new ArrayList<AdvertisementData>();
                    onlineputh_list = new ArrayList<String>();

                    JSONObject object = new JSONObject(result.trim());
                    if (object.getString("code").equals("1")) {
                        JSONObject resultObj = object.getJSONObject("result");
                        JSONObject content = resultObj.getJSONObject("content");
                        // The result, content and onlinepath lookups come first, so if any of them
                        // is missing the code throws before any item is built and both lists stay
                        // empty.
                        JSONArray onlinepath_obj = content.getJSONArray("onlinepath");

                        String id = content.optString("id");
                        String classid = content.optString("classid");
                        String title = content.optString("title");
                        String titleurl = content.optString("titleurl");
                        // titlepic and moviesay use getString, so if either key is missing the
                        // code throws before the ad or any onlinepath string is added.
                        String titlepic = content.getString("titlepic");
                        String moviesay = content.getString("moviesay");
                        String type = content.optString("type");

                        AdvertisementData dataObj = new AdvertisementData();
                        dataObj.setId(id);
                        dataObj.setClassid(classid);
                        dataObj.setTitle(title);
                        dataObj.setTitleurl(titleurl);
                        dataObj.setTitlepic(titlepic);
                        dataObj.setMoviesay(moviesay);
                        dataObj.setType(type);

                        for (int i = 0; i < onlinepath_obj.length(); i++) {
                            // toString keeps each array element as text, whatever its JSON type.
                            String onlinepath_result = onlinepath_obj.get(i).toString();
                            onlineputh_list.add(onlinepath_result);
                        }
                        // An empty picture is stored as the text "null". Every parser in this
                        // class that reads titlepic applies the same normalization.
                        if (titlepic.equals("")) {
                            dataObj.setTitlepic("null");
                        } else {
                            dataObj.setTitlepic(titlepic);
                        }
                        ad_pic_list.add(dataObj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so a bad code or a malformed body still counts as
                // a finished ad load with an empty list, and the page can show without ads.
                setAdapterIfReady();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On the first load ad_pic_list then stays null, so setAdapterIfReady cannot pass
                // until a retry.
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
     * 推荐网络获取数据 推荐之后 必须请求 获取标题栏下面 四个频道的 数据
     */
    private void getRecommendData() {
        // Each result element becomes a full BigVideo with its pictures, play count, time and
        // member flag.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_comment;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    list_Recommend = new ArrayList<BigVideo>();
                    JSONObject object = new JSONObject(result.trim());
                    if (object.getString("code").equals("1")) {
                        JSONArray resultarry = object.getJSONArray("result");
                        for (int i = 0; i < resultarry.length(); i++) {
                            JSONObject result_obj = (JSONObject) resultarry.get(i);
                            String id = result_obj.optString("id");
                            String m_classid = result_obj.optString("classid");
                            String title = result_obj.optString("title");
                            String moviesay = result_obj.optString("moviesay");
                            String titleurl = result_obj.optString("titleurl");

                            String classname = result_obj.optString("classname");
                            String ftitle = result_obj.optString("ftitle");
                            String playnum = result_obj.optString("playnum");
                            String slidepic = result_obj.optString("slidepic");
                            String time = result_obj.optString("time");
                            String titlepic = result_obj.optString("titlepic");
                            String ismember = result_obj.optString("ismember");

                            BigVideo dataObj = new BigVideo();
                            dataObj.setId(id);
                            dataObj.setClassid(m_classid);
                            dataObj.setTitle(title);
                            dataObj.setMoviesay(moviesay);
                            dataObj.setTitleurl(titleurl);

                            dataObj.setClassname(classname);
                            dataObj.setFtitle(ftitle);
                            dataObj.setPlaynum(playnum);
                            dataObj.setSlidepic(slidepic);
                            dataObj.setTime(time);
                            dataObj.setTitlepic(titlepic);
                            dataObj.setIsmember(ismember);

                            if (titlepic.equals("")) {
                                dataObj.setTitlepic("null");
                            } else {
                                dataObj.setTitlepic(titlepic);
                            }
                            list_Recommend.add(dataObj);
                        }

                        getListChannelTData();

                    } else {
                        loadingReshowFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingReshowFailure();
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
     * 四个频道网络解析
     */
    private void getListChannelTData() {
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_channel;
        RequestParams params = new RequestParams(url);
        // All four channel ids go in one request as "10,11,14,28", together with pageSize "4" and
        // the current PageIndex.
        params.addParameter("classid", classid10 + "," + classid11 + "," + classid14 + "," + classid28);
        params.addParameter("pageSize", "4");
        params.addParameter("pageIndex", PageIndex);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // video_list becomes non-null before parsing. After a failure below, it holds
                    // just the three null entries, because the channel lists are appended only at
                    // the end.
                    video_list = new ArrayList<ArrayList<BigVideo>>();

                    // The three null placeholders come first, so the channel lists land at indices
                    // 3, 4, 5 and 6 of the list handed to the adapter.
                    video_list.add(null);
                    video_list.add(null);
                    video_list.add(null);

                    // Fresh lists on each response, so a refresh replaces the previous items
                    // instead of appending to them.
                    list_shiyong = new ArrayList<BigVideo>();
                    list_yule = new ArrayList<BigVideo>();
                    list_xinzhi = new ArrayList<BigVideo>();
                    list_vyinxinag = new ArrayList<BigVideo>();

                    JSONObject object = new JSONObject(result.trim());
                    if (object.getString("code").equals("1")) {
                        JSONObject object1 = object.getJSONObject("result");
                        // The four Chinese labels are the keys of the result object. getJSONArray
                        // throws if any one is missing, and then no adapter is built and the
                        // failure view is shown.
                        JSONArray shiyongarr = object1.getJSONArray(num10);
                        JSONArray yulearr = object1.getJSONArray(num11);
                        JSONArray xinzhiarr = object1.getJSONArray(num14);
                        JSONArray vyinxiangarr = object1.getJSONArray(num28);

                        // Each call tags every item with the channel label and id passed in as
                        // arguments, not with values read from the item JSON.
                        getJsonData(shiyongarr, list_shiyong, num10, classid10);
                        getJsonData(yulearr, list_yule, num11, classid11);
                        getJsonData(xinzhiarr, list_xinzhi, num14, classid14);
                        getJsonData(vyinxiangarr, list_vyinxinag, num28, classid28);

                        video_list.add(list_shiyong);
                        video_list.add(list_yule);
                        video_list.add(list_xinzhi);
                        video_list.add(list_vyinxinag);
                        // list_Recommend is always set by this point, because this request is only
                        // started from the recommend callback. The check therefore waits on the
                        // slide and ad requests, which run in parallel. If either has not yet
                        // succeeded, the adapter is built when its response arrives.
                        if (video_list == null || list_Recommend == null || list_Slide == null || ad_pic_list == null) {
                            Log.i("TAG", "设置适配器走了else");
                        } else {
                            // Builds the adapter with the same steps as setAdapterIfReady, written
                            // inline here.
                            loadCompleteShow();
                            adapter = new FragmentMainListAdapter(activity, RecommendFragment.this, video_list, list_Recommend, list_Recommend_word, list_Slide, ad_pic_list, onlineputh_list);
                            mListView.setAdapter(adapter);
                            Log.i("TAG", "设置适配器走了if");
                        }
                    } else {
                        loadingReshowFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingReshowFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("Tuijian", "四大频道网络情况：" + ex + "\n错误信息：" + ex.toString());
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
     * 幻灯片网络解析数据
     */
    private void getSlideData() {
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_slide;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    list_Slide = new ArrayList<BigVideo>();
                    JSONObject object = new JSONObject(result.trim());
                    if (object.getString("code").equals("1")) {
                        JSONArray resultarry = object.getJSONArray("result");
                        for (int i = 0; i < resultarry.length(); i++) {
                            JSONObject result_obj = (JSONObject) resultarry.get(i);
                            // id uses getString, so an element without id throws, and list_Slide
                            // keeps only the elements parsed before it.
                            String id = result_obj.getString("id");
                            String m_classid = result_obj.optString("classid");
                            String title = result_obj.optString("title");
                            String moviesay = result_obj.optString("moviesay");
                            String titleurl = result_obj.optString("titleurl");
                            String classname = result_obj.optString("classname");
                            String ftitle = result_obj.optString("ftitle");
                            String playnum = result_obj.optString("playnum");
                            String slidepic = result_obj.optString("slidepic");
                            String time = result_obj.optString("time");
                            String titlepic = result_obj.optString("titlepic");
                            String ismember = result_obj.optString("ismember");
                            // jump is read only for slides; the click handler in initFirstpage
                            // routes on it.
                            String jump = result_obj.optString("jump");


                            BigVideo dataObj = new BigVideo();
                            dataObj.setId(id);
                            dataObj.setClassid(m_classid);
                            dataObj.setTitle(title);
                            dataObj.setMoviesay(moviesay);
                            dataObj.setTitleurl(titleurl);

                            dataObj.setClassname(classname);
                            dataObj.setFtitle(ftitle);
                            dataObj.setPlaynum(playnum);
                            dataObj.setSlidepic(slidepic);
                            dataObj.setTime(time);
                            dataObj.setTitlepic(titlepic);
                            dataObj.setIsmember(ismember);
                            dataObj.setJump(jump);

                            if (titlepic.equals("")) {
                                dataObj.setTitlepic("null");
                            } else {
                                dataObj.setTitlepic(titlepic);
                            }
                            list_Slide.add(dataObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a success, a non-1 code or a parse error alike, so the carousel
                // can be empty while the rest of the page shows.
                setAdapterIfReady();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A slide transport error is the only error that also shows a toast before the
                // failure view.
                ToastUtils2.showToast(activity, "请检查您的网络链接");
                Log.i("Tuijian", "幻灯网络情况：" + ex + "\n错误信息：" + ex.toString());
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
     * 解析网络数据 进行分层
     */
    private void getJsonData(JSONArray arry, ArrayList<BigVideo> list, String classname, String classid) throws JSONException {

        for (int i = 0; i < arry.length(); i++) {
            JSONObject result_obj = (JSONObject) arry.get(i);

            String id = result_obj.getString("id");
            String title = result_obj.optString("title");
            String moviesay = result_obj.optString("moviesay");
            String titleurl = result_obj.optString("titleurl");

            String ftitle = result_obj.optString("ftitle");
            String playnum = result_obj.optString("playnum");
            String slidepic = result_obj.optString("slidepic");
            String time = result_obj.optString("time");
            String titlepic = result_obj.optString("titlepic");
            String ismember = result_obj.optString("ismember");

            BigVideo dataObj = new BigVideo();
            dataObj.setId(id);
            dataObj.setClassid(classid);
            dataObj.setTitle(title);
            dataObj.setMoviesay(moviesay);
            dataObj.setTitleurl(titleurl);
            dataObj.setClassname(classname);
            dataObj.setFtitle(ftitle);
            dataObj.setPlaynum(playnum);
            dataObj.setSlidepic(slidepic);
            dataObj.setTime(time);
            dataObj.setTitlepic(titlepic);
            dataObj.setIsmember(ismember);

            if (titlepic.equals("")) {
                dataObj.setTitlepic("null");
            } else {
                dataObj.setTitlepic(titlepic);
            }
            list.add(dataObj);
        }
    }

    /**
     * Binds the carousel. Each slide gets an ImageView with a one-second fade-in, its picture and
     * a click route. Selecting a page updates the dots and the title, and the first auto-advance
     * tick is scheduled. The title view, pager, dots and slide list all come from the caller.
     */
    public void initFirstpage(final TextView mainTile, ViewPager viewPager, ArrayList<View> dots, final ArrayList<BigVideo> list_Slide) {
        mMainTitle = mainTile;
        this.dots = dots;
        this.viewPager = viewPager;
        // 设置左切右切效果
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        view_list = new ArrayList<View>();

        if ((list_Slide != null || !list_Slide.equals(""))) {
            for (int i = 0; i < list_Slide.size(); i++) {
                final ImageView iv = new ImageView(activity);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                iv.startAnimation(getInAlphaAnimation(1000));
                iv.setLayoutParams(params);
                iv.setScaleType(ScaleType.CENTER_CROP);
                // This default image shows until setHuandt loads the slide picture, and stays if
                // the slide has no picture.
                iv.setImageResource(R.drawable.silde_defult_list_img);
                setHuandt(iv, i, list_Slide);
                view_list.add(iv);
                // Copied into a final local so that each listener reads its own slide.
                final int index = i;
                iv.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Routes by jump. "1" opens the special page with its url, title, picture,
                        // text and share url (taken from ftitle). "a1" to "a5" open the five
                        // channel pages. Any other value, or an empty jump, falls back to the
                        // video page when id and classid are both non-empty. For example, jump
                        // "a3" opens DisSpecialActivity, and jump "" with ismember "1" opens
                        // ShortVideoPlayDetailsActivity.
                        if ((!list_Slide.get(index).getJump().equals("") && list_Slide.get(index).getJump() != null)) {
                            if (list_Slide.get(index).getJump().equals("1")) {
                                intent.putExtra("special_url", list_Slide.get(index).getTitleurl());
                                intent.putExtra("special_title", list_Slide.get(index).getTitle());
                                intent.putExtra("special_pic", list_Slide.get(index).getTitlepic());
                                intent.putExtra("special_moviesay", list_Slide.get(index).getMoviesay());
                                intent.putExtra("special_share_url", list_Slide.get(index).getFtitle());
                                Log.i("TAG", "special_url" + list_Slide.get(index).getTitleurl() + "special_title" + list_Slide.get(index).getTitle());
                                intent.setClass(activity, SpecialDetailsActivity.class);
                                startActivity(intent);
                            } else if (!list_Slide.get(index).getJump().equals("1")) {
                                if (list_Slide.get(index).getJump().equals("a1")) {
                                    intent.setClass(activity, VImpressActivity.class);
                                    startActivity(intent);
                                } else if (list_Slide.get(index).getJump().equals("a2")) {
                                    intent.setClass(activity, VmoviceActivity.class);
                                    startActivity(intent);
                                } else if (list_Slide.get(index).getJump().equals("a3")) {
                                    intent.setClass(activity, DisSpecialActivity.class);
                                    startActivity(intent);
                                } else if (list_Slide.get(index).getJump().equals("a4")) {
                                    intent.setClass(activity, DisTopListActivity.class);
                                    startActivity(intent);
                                } else if (list_Slide.get(index).getJump().equals("a5")) {
                                    intent.setClass(activity, UniversityUnionActivity.class);
                                    startActivity(intent);
                                } else if (!list_Slide.get(index).getId().equals("") && !list_Slide.get(index).getClassid().equals("")) {
                                    intent.putExtra("classid", list_Slide.get(index).getClassid());
                                    intent.putExtra("id", list_Slide.get(index).getId());
                                    intent.putExtra("title", list_Slide.get(index).getTitle());
                                    intent.putExtra("titlepic", list_Slide.get(index).getTitlepic());
                                    // With a null ismember no activity starts. "1" picks the
                                    // short-video player, and any other value picks the film page.
                                    if ((list_Slide.get(index).getIsmember()) != null) {
                                        if ((list_Slide.get(index).getIsmember()).equals("1")) {
                                            intent.setClass(activity, ShortVideoPlayDetailsActivity.class);
                                        } else {
                                            intent.setClass(activity, FilmPlayDetailsActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else if (!list_Slide.get(index).getId().equals("") && !list_Slide.get(index).getClassid().equals("")) {
                            intent.putExtra("classid", list_Slide.get(index).getClassid());
                            intent.putExtra("id", list_Slide.get(index).getId());
                            intent.putExtra("title", list_Slide.get(index).getTitle());
                            intent.putExtra("titlepic", list_Slide.get(index).getTitlepic());
                            if ((list_Slide.get(index).getIsmember()) != null) {
                                if ((list_Slide.get(index).getIsmember()).equals("1")) {
                                    intent.setClass(activity, ShortVideoPlayDetailsActivity.class);
                                } else {
                                    intent.setClass(activity, FilmPlayDetailsActivity.class);
                                }
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
        // The pager adapter is created only when the pager has no child views yet, so later calls
        // leave the existing adapter and its views in place.
        if (viewPager.getChildCount() == 0) {
            MyPageAdapter mAdapter = new MyPageAdapter(view_list);
            viewPager.setAdapter(mAdapter);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int index) {
                currentItem_index = index;
                for (int i = 0; i < RecommendFragment.this.dots.size(); i++) {
                    // Positions map to slides modulo the slide count. With 4 slides, position 6
                    // lights dot 2.
                    if (i == (index % view_list.size())) {
                        ((View) RecommendFragment.this.dots.get(i)).setBackgroundResource(R.drawable.slide_check);
                    } else {
                        ((View) RecommendFragment.this.dots.get(i)).setBackgroundResource(R.drawable.slide_uncheck);
                    }

                }
                // The title follows the same modulo mapping as the dots, so with 4 slides position
                // 6 shows the title of slide 2.
                mainTile.setText(list_Slide.get(index % view_list.size()).getTitle());
                // Removing the pending tick first keeps a single five-second timer, so a manual
                // swipe restarts the countdown instead of adding a second advance.
                changepic_handler.removeMessages(0);
                changepic_handler.sendEmptyMessageDelayed(0, 5000);
            }

            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving, the list is told not to intercept, so
                // horizontal swipes stay with the pager. On ACTION_UP interception is allowed
                // again, and every other action, including ACTION_CANCEL, takes the default
                // branch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mListView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        mListView.requestDisallowInterceptTouchEvent(true);

                }
                // Returning false lets the pager still handle the event itself.
                return false;
            }
        });


        // First tick. Later ticks are scheduled from onPageSelected, which each tick triggers by
        // changing the page.
        changepic_handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Pages at or left of centre slide normally, while a page entering from the right stays in
     * place behind, fading and shrinking. For position 0.5 this gives alpha 0.5, translation of
     * minus half the width, and scale 0.75 + 0.25 * 0.5 = 0.875.
     */
    @SuppressLint("NewApi")
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();

            // position is the page's offset from centre in page widths: -1 is one page to the
            // left, 0 is centred and 1 is one page to the right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resets the translation and scale that the (0,1] branch may have left on this
                // page.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Wires five channel buttons to their pages. The single Intent is shared, so the title and
     * classid extras put by the first button stay on it and are sent with later clicks on the
     * other four buttons.
     */
    public void initChannel(LinearLayout linearLayout1,
                            LinearLayout linearLayout2, LinearLayout linearLayout3,
                            LinearLayout linearLayout4, LinearLayout linearLayout5) {
        final Intent intent = new Intent();
        linearLayout1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                intent.setClass(getActivity(), VImpressActivity.class);
                intent.putExtra("title", "微印象");
                intent.putExtra("classid", "28");
                startActivity(intent);
            }
        });
        linearLayout2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                intent.setClass(getActivity(), VmoviceActivity.class);
                startActivity(intent);
            }
        });
        linearLayout3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                intent.setClass(getActivity(), DisSpecialActivity.class);
                startActivity(intent);
            }
        });
        linearLayout4.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                intent.setClass(getActivity(), DisTopListActivity.class);
                startActivity(intent);
            }
        });
        linearLayout5.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                intent.setClass(getActivity(), UniversityUnionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each message 0 advances the pager by one page, and the resulting onPageSelected schedules
     * the next message, so the carousel moves every 5000 ms. The message does nothing until
     * initFirstpage has set viewPager and view_list.
     */
    private Handler changepic_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (view_list != null && viewPager != null) {
                        int index = viewPager.getCurrentItem();
                        Log.i("wtf", "index + 1:" + (index + 1));
                        // ViewPager clamps the index to its page count. If that leaves the page
                        // unchanged, onPageSelected does not fire and no further tick is
                        // scheduled.
                        viewPager.setCurrentItem(index + 1);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Handles message 9 from setMainDataChange. After a further second it runs the same steps as
     * pull-to-refresh.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            PageIndex = 1;
                            refreshTask();

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared handler for the header's search bar, history and download buttons and for the retry
     * button. Retry reruns refreshTask, which puts the page back into its loading state.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_search_bar:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.loading:
                refreshTask();
                break;
            case R.id.film_watch_record:
                intent.setClass(getActivity(), HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.film_down_load:
                intent.setClass(getActivity(), DownLoadingActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Called through IClickMainTab. Only while the fragment is visible does it wait 100 ms, show
     * the refresh spinner, send message 9 and scroll the list to the top, so the reload starts
     * about 1100 ms after the call.
     */
    @Override
    public void setMainDataChange() {
        if (isVisible) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);//加上这个就有小圆圈自动点击啦。
                    mHandler.sendEmptyMessage(9);
                    mListView.smoothScrollToPosition(0);
                }
            }, 100);
        }
    }

    /**
     * Only the visibility flag changes; no loading starts here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * Fades from fully transparent to opaque over duration milliseconds; initFirstpage passes
     * 1000.
     */
    public static AlphaAnimation getInAlphaAnimation(long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * Loads the slidepic of the item at position, not its titlepic, into i. The text "null" or an
     * empty string keeps the default image. Otherwise Glide centre-crops the picture, caches it on
     * disk, and shows the default image while loading and on error.
     */
    public void setHuandt(final ImageView i, int position, ArrayList<BigVideo> list_homedatas) {
        String titlepic = list_homedatas.get(position).getSlidepic();
        if (titlepic.equals("null")||titlepic.equals("")) {
            i.setImageResource(R.drawable.silde_defult_list_img);
        } else {
            Glide.with(activity)
                    .load(titlepic)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.silde_defult_list_img)
                    .error(R.drawable.silde_defult_list_img)
                    .into(i);
        }
    }

    /**
     * Drops the pending carousel tick and any pending refresh so they cannot fire after destroy.
     * It then hands the fragment
     * to the app's ref watcher, which reports it if it stays reachable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        changepic_handler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        MyApplication.getRefWatcher(getActivity()).watch(this);
        InputMethodUtils.clearInputMethodViews(getActivity());
    }

}
