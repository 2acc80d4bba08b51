/*
 * Builds a video home screen from four HTTP GET requests made with xUtils: slides,
 * recommendations, channel lists and one advertisement. The recommendation callback starts the
 * channel request, while the slide and ad requests run in parallel with it. Each callback stores
 * its result in a field and checks whether all four lists are non-null; only then is a
 * VMoviceAdapter built for the ListView and the loading overlay hidden. A network error on any
 * request shows the failure overlay, and both the retry button and pull-to-refresh start the whole
 * sequence again. initFirstpage is public and takes the pager, title and dot views from its caller
 * to build the slide carousel, which a Handler advances every 5000 ms.
 */
package com.brarovan.dxsp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.MyPageAdapter;
import com.brarovan.dxsp.adapter.VMoviceAdapter;
import com.brarovan.dxsp.bean.AdvertisementData;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the parsed lists in fields that the asynchronous callbacks fill in. The fields are not
 * cleared before a refresh, so after the first load the readiness check sees the earlier lists
 * until each callback replaces its own.
 */
public class VmoveMianFragment extends Fragment implements OnClickListener {
    private View view;
    /**
     * Channel lists for the adapter: two null placeholders at indexes 0 and 1, followed by six
     * channel lists, eight entries in all once filled.
     */
    private ArrayList<ArrayList<BigVideo>> video_list;
    private ArrayList<BigVideo> list_Recommend;
    private ArrayList<BigVideo> list_Animation, list_ElectricitySport,list_Music,list_Lizhi,list_qinggan,list_ZongHe;
    private ListView mListView = null;
    private ArrayList<BigVideo> list_Slide;
    private VMoviceAdapter adapter;
    private TextView notice, loading_notice;
    private Button loading;
    private ImageView iv_anmintion, mImageView;
    private AnimationDrawable ad;
    private RelativeLayout frame;
    /**
     * Created on the first ad response and reused afterwards, even when parsing fails, so it
     * counts as ready as soon as any ad response arrives.
     */
    private ArrayList<AdvertisementData> ad_pic_list;
    /**
     * Receives each string from the ad's onlinepath array.
     */
    private ArrayList<String> onlineputh_list;
    private VmoviceActivity activity;
    private TextView mMainTitle;
    private ViewPager viewPager;
    private List<View> dots;
    private ArrayList<View> view_list;
    private int currentItem_index = 0;
    private ArrayList<View> dto_views;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Each classid constant is sent in the channel request and written into the BigVideo items of
     * its channel, paired with the label constant of the same number.
     */
    private final String classid7 = "7";
    private final String classid8 = "8";
    private final String classid29 = "29";//公益
    private final String classid15 = "15";
    private final String classid20 = "20";
    private final String classid30 = "30";
    private final String num7 = "校园";
    private final String num8 = "动漫";
    private final String num9 = "乡村";
    private final String num15 = "综合";
    private final String num20 = "励志";
    private final String num29 = "公益";
    private final String num30 = "情感";
    /**
     * Sent as the channel request's pageIndex; this class only ever assigns it 1.
     */
    private int PageIndex = 1;

    /**
     * The cast requires the host to be a VmoviceActivity, or it throws ClassCastException.
     * swipeRefreshLayout is already set here, because onCreateView runs before this method.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (VmoviceActivity) getActivity();
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshTask only starts requests, so the adapter notified on the next line still
                // holds the old lists, and the swipe spinner is hidden at once rather than when
                // the data arrives.
                PageIndex = 1;
                refreshTask();
                if (adapter != null) adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Inflates the layout, binds the overlay views and starts the first load. The callbacks later
     * pass activity to the adapter and to toasts, so they depend on onActivityCreated having
     * assigned it by the time they run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vmovice_fragment_mian, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light, android.R.color.holo_red_light);
        mListView = (ListView) view.findViewById(R.id.mListView);

        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        // The retry button is routed through onClick, which calls refreshTask again.
        loading.setOnClickListener(this);


        // Starts the requests before the view is returned. Their callbacks arrive asynchronously
        // and update views bound just above.
        refreshTask();
        return view;
    }

    /**
     * ReshowAnimation must run first because it assigns ad, which every completion and failure
     * handler stops. The three requests then run concurrently; the channel request is not started
     * here but from the recommendation callback.
     */
    private void refreshTask() {
        ReshowAnimation();
        getSlideData();
        getRecommendData();
        getAdvertisementData();
    }

    /*
            * 信息加载中的动画
            */
    private void ReshowAnimation() {
        // Resets the overlay to its loading state, undoing what loadingReshow or
        // loadingReshowFailure hid or showed.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast only works if the drawable just set is an AnimationDrawable; any other drawable
        // type throws ClassCastException.
        ad = (AnimationDrawable) mImageView.getDrawable();
        // start() is posted to the view's message queue, so it runs after the current setup pass
        // rather than during it.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    //    网络请求失败时，显示加载失败的界面。
    private void loadingReshow() {
        // Used by every request's onError. It differs from loadingReshowFailure only in the notice
        // text, and it hides the list so only the retry button and message remain.
        ad.stop();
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
     * Hides the whole loading frame. ad is always set by then, because refreshTask runs
     * ReshowAnimation before any request.
     */
    private void loadingcommpleteShow() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    /**
     * Called by the slide and ad callbacks; the channel callback repeats the same check inline.
     * Whichever of the four lists arrives last triggers the build. Example: if the ad response
     * comes after slides, recommendations and channels, this call from the ad callback builds the
     * adapter. Each successful check creates a new adapter instead of updating the old one.
     */
    private void setAdapterIfReady() {
        if (video_list != null && list_Recommend != null && list_Slide != null && ad_pic_list != null) {
            loadingcommpleteShow();
            adapter = new VMoviceAdapter(activity, VmoveMianFragment.this, video_list, list_Recommend, list_Slide);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Used when the channel response cannot be parsed, showing a generic failure message instead
     * of the network hint.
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
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /*
        * 广告位
        */
    private void getAdvertisementData() {
        // The ad response uses "success" as its code, unlike the "1" expected by the other three
        // endpoints. It carries a single content object rather than an array, so it adds at most
        // one entry per response.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_ad;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Both lists are created before parsing, so ad_pic_list becomes non-null even
                    // when the code check fails or the JSON is invalid.
                    if (ad_pic_list == null) ad_pic_list = new ArrayList<AdvertisementData>();
                    if (onlineputh_list == null) onlineputh_list = new ArrayList<String>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    if (code.equals("success")) {
                        JSONObject result_obj = jsonObject.getJSONObject("result");
                        JSONObject jsonObject1 = result_obj.getJSONObject("content");
                        // getJSONArray throws if onlinepath is missing, and the catch below then
                        // skips the ad entry for this response.
                        JSONArray onlinepath = jsonObject1.getJSONArray("onlinepath");

                        String id = jsonObject1.optString("id");
                        String classid = jsonObject1.optString("classid");
                        String title = jsonObject1.optString("title");
                        String titleurl = jsonObject1.optString("titleurl");
                        String titlepic = jsonObject1.optString("titlepic");
                        String type = jsonObject1.optString("type");
                        AdvertisementData data = new AdvertisementData();
                        data.setId(id);
                        data.setClassid(classid);
                        data.setTitle(title);
                        data.setTitleurl(titleurl);
                        data.setType(type);
                        for(int i=0;i<onlinepath.length();i++){
                            onlineputh_list.add(onlinepath.get(i).toString());
                        }
                        // An empty titlepic is stored as the text "null", the same marker the
                        // other parsers use for a missing picture.
                        if (titlepic.equals("")) {
                            data.setTitlepic("null");
                        } else {
                            data.setTitlepic(titlepic);

                        }
                        ad_pic_list.add(data);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the readiness check happens whether or not parsing
                // succeeded.
                setAdapterIfReady();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("Tuijian", "广告网络情况：" + ex + "\n错误信息：" + ex.toString());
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
     * 首页推荐
     */
    private void getRecommendData() {
        // On code "1" it fills list_Recommend and then chains to the channel request. With any
        // other code, or a parse error, the channel request is never made, so video_list keeps its
        // previous value (null on the first load) and the adapter is not built from this pass.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_word_comment_v;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A fresh list replaces the previous one before parsing, so a failed parse
                    // leaves an empty but non-null list.
                    list_Recommend = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    if (code.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("result");

                        for (int i = 0; i < array.length(); i++) {
                            // The cast assumes every array element is an object; any other element
                            // type throws ClassCastException, which the JSONException catch does
                            // not handle.
                            JSONObject object_result = (JSONObject) array.get(i);
                            String id = object_result.optString("id");//得到id
                            String classid = object_result.optString("classid");  //取到分类
                            String title = object_result.optString("title");  //视频名称
                            String moviesay = object_result.optString("moviesay");  //剧情描述
                            String titleurl = object_result.optString("titleurl");  //视频跳转链接
                            String classname = object_result.optString("classname");  //分类名称
                            String ftitle = object_result.optString("ftitle");  //副标题
                            String playnum = object_result.optString("playnum");  //播放量
                            String slidepic = object_result.optString("slidepic");  //滚动图
                            String time = object_result.optString("time");  //视频时长
                            String titlepic = object_result.optString("titlepic");  //缩略图
                            String ismember = object_result.optString("ismember");

                            BigVideo video = new BigVideo();
                            video.setId(id);
                            video.setClassid(classid);
                            video.setTitle(title);
                            video.setMoviesay(moviesay);
                            video.setTitleurl(titleurl);
                            video.setClassname(classname);
                            video.setFtitle(ftitle);
                            video.setPlaynum(playnum);
                            video.setSlidepic(slidepic);
                            video.setTime(time);
                            video.setTitlepic(titlepic);
                            video.setIsmember(ismember);



                            // Overwrites the titlepic set above, turning an empty string into
                            // "null".
                            if (titlepic.equals("")) {
                                video.setTitlepic("null");
                            } else {
                                video.setTitlepic(titlepic);
                            }
                            list_Recommend.add(video);
                        }
                        // The channel request starts only after all recommendation items are
                        // parsed, so list_Recommend is complete before the channel callback can
                        // build the adapter.
                        getListChannelTData();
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


    /*
    * 频道数据
    * */

    private void getListChannelTData() {
        // Requests the six channels in one call. The classid parameter is the comma-joined
        // "7,8,29,20,30,15", and each channel is limited to 4 items per page.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_first_pager_channel;
        RequestParams params = new RequestParams(url);
        params.addParameter("classid", classid7 + "," + classid8 + "," + classid29 + "," + classid20 + "," + classid30 + "," + classid15);
        params.addParameter("pageSize", "4");
        params.addParameter("pageIndex", PageIndex);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A new list and six new channel lists are made on each response, so earlier
                    // channel data is never mixed in.
                    video_list = new ArrayList<ArrayList<BigVideo>>();
                    video_list.add(null);
                    video_list.add(null);
                    list_Animation = new ArrayList<BigVideo>();
                    list_ElectricitySport = new ArrayList<BigVideo>();
                    list_Music = new ArrayList<BigVideo>();
                    list_Lizhi= new ArrayList<BigVideo>();
                    list_qinggan= new ArrayList<BigVideo>();
                    list_ZongHe= new ArrayList<BigVideo>();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // Unlike the other parsers this uses getString, so a missing code throws and
                    // leads to loadingReshowFailure.
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        // Each getJSONArray throws if its label key is absent, and one missing
                        // channel fails the whole response through the catch below.
                        JSONArray array_animation = jsonObject1.getJSONArray("校园");
                        JSONArray array_non = jsonObject1.getJSONArray("动漫");
                        JSONArray array_gongyi= jsonObject1.getJSONArray("公益");
                        JSONArray array_ou = jsonObject1.getJSONArray("综合");
                        JSONArray array_dog= jsonObject1.getJSONArray("情感");
                        JSONArray array_music = jsonObject1.getJSONArray("励志");
                        // Items take the classid and label passed in here, not values from the
                        // JSON items themselves. The variable names do not match their labels:
                        // list_ElectricitySport gets the num7 channel and list_Animation gets the
                        // num8 channel.
                        getJsonData(array_non, list_Animation, num8, classid8);
                        getJsonData(array_animation, list_ElectricitySport, num7, classid7);
                        getJsonData(array_gongyi,list_Music, num29, classid29);
                        getJsonData(array_music,list_Lizhi, num20, classid20);
                        getJsonData(array_dog,list_qinggan, num30, classid30);
                        getJsonData(array_ou, list_ZongHe, num15, classid15);


                        // The order of these adds sets the index of each channel in the adapter,
                        // starting at 2 after the two null placeholders: num7 at 2, num8 at 3,
                        // num29 at 4, num20 at 5, num30 at 6 and num15 at 7.
                        video_list.add(list_ElectricitySport);
                        video_list.add(list_Animation);
                        video_list.add(list_Music);
                        video_list.add(list_Lizhi);
                        video_list.add(list_qinggan);
                        video_list.add(list_ZongHe);
                        // The list adapter is built only once the slide and ad lists exist as
                        // well. Those lists are created in separate callbacks that can finish
                        // later. Otherwise the slide or ad callback runs this check again when it
                        // finishes.
                        if (video_list != null && list_Recommend != null && list_Slide != null && ad_pic_list != null) {
                            loadingcommpleteShow();
                            adapter = new VMoviceAdapter(activity, VmoveMianFragment.this, video_list, list_Recommend, list_Slide);
                            mListView.setAdapter(adapter);
                            Log.i("TAG", "设置适配器走了if");
                        } else {
                            Log.i("TAG", "设置适配器走了else");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only parse errors in this callback switch to the failure overlay; the slide
                    // and ad callbacks just log theirs.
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

    /*
    * 幻灯片
    * */
    private void getSlideData() {

        // Each item keeps its own jump value, which initFirstpage later uses to choose which
        // screen a tapped slide opens. Unlike the recommendation and channel items, ismember is
        // not read from the JSON here.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_slide_v;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Created before the code check, so any response that reaches this point makes
                    // list_Slide non-null, even an empty one.
                    list_Slide = new ArrayList<BigVideo>();
                    JSONObject jsonObject_result = new JSONObject(result.trim());
                    String code = jsonObject_result.optString("code");
                    if (code.equals("1")) {
                        JSONArray data = jsonObject_result.getJSONArray("result");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object_result = (JSONObject) data.get(i);

                            //得到id
                            String id = object_result.optString("id");
                            //取到分类
                            String classid = object_result.optString("classid");
                            //视频名称
                            String title = object_result.optString("title");
                            //剧情描述
                            String moviesay = object_result.optString("moviesay");
                            //视频跳转链接
                            String titleurl = object_result.optString("titleurl");
                            //分类名称
                            String classname = object_result.optString("classname");
                            //副标题
                            String ftitle = object_result.optString("ftitle");
                            //播放量
                            String playnum = object_result.optString("playnum");
                            //滚动图
                            String slidepic = object_result.optString("slidepic");
                            //视频时长
                            String time = object_result.optString("time");
                            //缩略图
                            String titlepic = object_result.optString("titlepic");
                            String jump = object_result.optString("jump");

                            BigVideo video = new BigVideo();
                            video.setId(id);
                            video.setClassid(classid);
                            video.setTitle(title);
                            video.setMoviesay(moviesay);
                            video.setTitleurl(titleurl);
                            video.setClassname(classname);
                            video.setFtitle(ftitle);
                            video.setPlaynum(playnum);
                            video.setSlidepic(slidepic);
                            video.setTime(time);
                            video.setJump(jump);
                            //对titlepic字段做处理,如果服务器对应的字段没有图片，设为"null"
                            video.setTitlepic(titlepic);
                            if (titlepic.equals("")) {
                                video.setTitlepic("null");
                            } else {
                                video.setTitlepic(titlepic);
                            }

                            list_Slide.add(video);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the readiness check happens even when the slide
                // JSON fails to parse.
                setAdapterIfReady();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the slide request shows a toast on error; all three error handlers switch
                // to the same failure overlay.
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
     * Appends one BigVideo per element of array to arrayList, stamping each with the given label
     * as classname and num_id as classid. Missing string fields become empty strings through
     * optString. An empty array adds nothing, and a non-object element throws ClassCastException,
     * not JSONException.
     */
    private void getJsonData(JSONArray array, ArrayList<BigVideo> arrayList, String number, String num_id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object_result = (JSONObject) array.get(i);

            //得到id
            String id = object_result.optString("id");

            //视频名称

            String title = object_result.optString("title");

            //电影描述
            String moviesay = object_result.optString("moviesay");

            String titleurl = object_result.optString("titleurl");

            String ftitle = object_result.optString("ftitle");

            String playnum = object_result.optString("playnum");
            //滚动图
            String slidepic = object_result.optString("slidepic");
            //视频时长
            String time = object_result.optString("time");
            //缩略图
            String titlepic = object_result.optString("titlepic");

            String  ismember= object_result.optString("ismember");

            BigVideo video = new BigVideo();
            video.setId(id);
            video.setClassid(num_id);
            video.setTitle(title);
            video.setMoviesay(moviesay);
            video.setTitleurl(titleurl);
            video.setClassname(number);
            video.setFtitle(ftitle);
            video.setPlaynum(playnum);
            video.setSlidepic(slidepic);
            video.setTime(time);
            video.setTitlepic(titlepic);
            video.setIsmember(ismember);


            //对titlepic字段做处理,如果服务器对应的字段没有图片，设为"null"
            if (titlepic.equals("")) {
                // Marks the missing picture with the text "null" so that later image checks can
                // test for that marker.
                video.setTitlepic("null");
            } else {
                video.setTitlepic(titlepic);
            }
            arrayList.add(video);
        }

    }

    /*
    * 轮播图
    * */
    public void initFirstpage(TextView Title, ViewPager mViewpager, ArrayList<View> dots, ArrayList<BigVideo> list_Slide) {

        // Stores the caller's views in fields so that onPageSelected and the Handler can reach
        // them later. It builds one ImageView per slide, each fading in over 1000 ms and showing a
        // placeholder until setHuandt loads the slide image, and each with its own click routing.
        // All routing reads from the list_Slide parameter, which shadows the field of the same
        // name.
        this.mMainTitle = Title;
        this.dots = dots;
        this.viewPager = mViewpager;
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        view_list = new ArrayList<View>();
        if (list_Slide != null || !list_Slide.equals("")) {
            for (int i = 0; i < list_Slide.size(); i++) {
                ImageView imageView = new ImageView(activity);
                final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // getInAlphaAnimation(1000) fades each page from fully transparent to opaque over
                // one second.
                imageView.startAnimation(getInAlphaAnimation(1000));
                imageView.setLayoutParams(mParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.silde_defult_list_img);
                //得到滑动的轮播图片
                setHuandt(imageView, i, list_Slide);

                view_list.add(imageView);
                // Copied to a final local so the anonymous listener captures this iteration's
                // index.
                final int positon = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // An empty jump opens the film detail screen, but only when both id and
                        // classid are non-empty; otherwise the tap does nothing.
                        if (list_Slide.get(positon).getJump().equals("") || list_Slide.get(positon).getJump()==null){
                            if (!list_Slide.get(positon).getId().equals("") && !list_Slide.get(positon).getClassid().equals(""))
                            {
                                intent.putExtra("classid", list_Slide.get(positon).getClassid());
                                intent.putExtra("id", list_Slide.get(positon).getId());
                                intent.putExtra("title", list_Slide.get(positon).getTitle());
                                intent.putExtra("titlepic", list_Slide.get(positon).getTitlepic());
                                intent.setClass(activity, FilmPlayDetailsActivity.class);
                                startActivity(intent);
                            }
                        }else{
                            // Jump "1" opens a special page, passing titleurl and title as extras.
                            if (list_Slide.get(positon).getJump().equals("1")) {
                                intent.putExtra("special_url", list_Slide.get(positon).getTitleurl());
                                intent.putExtra("special_title", list_Slide.get(positon).getTitle());
                                intent.setClass(activity, SpecialDetailsActivity.class);
                                startActivity(intent);
                            } else if (!list_Slide.get(positon).getJump().equals("1")) {
                                // Jumps "a1" to "a5" each open a fixed screen with no extras.
                                if (list_Slide.get(positon).getJump().equals("a1")) {
                                    intent.setClass(activity, VImpressActivity.class);
                                    startActivity(intent);
                                } else if (list_Slide.get(positon).getJump().equals("a2")) {
                                    intent.setClass(activity, VmoviceActivity.class);
                                    startActivity(intent);
                                }else if (list_Slide.get(positon).getJump().equals("a3")) {
                                    intent.setClass(activity, DisSpecialActivity.class);
                                    startActivity(intent);
                                }else if (list_Slide.get(positon).getJump().equals("a4")) {
                                    intent.setClass(activity, DisTopListActivity.class);
                                    startActivity(intent);
                                } else if (list_Slide.get(positon).getJump().equals("a5")) {
                                    intent.setClass(activity, UniversityUnionActivity.class);
                                    startActivity(intent);
                                }else {

                                    // Any other jump value opens a player only when id and classid
                                    // are non-empty and getIsmember() is non-null. Ismember "1"
                                    // selects the short-video screen; any other value selects the
                                    // film screen.
                                    if (!list_Slide.get(positon).getId().equals("") && !list_Slide.get(positon).getClassid().equals("")) {
                                        intent.putExtra("classid", list_Slide.get(positon).getClassid());
                                        intent.putExtra("id", list_Slide.get(positon).getId());
                                        intent.putExtra("title", list_Slide.get(positon).getTitle());
                                        intent.putExtra("titlepic", list_Slide.get(positon).getTitlepic());
                                        if ( list_Slide.get(positon).getIsmember()!=null){
                                            if ( list_Slide.get(positon).getIsmember().equals("1")) {
                                                intent.setClass(activity, ShortVideoPlayDetailsActivity.class);

                                            } else {
                                                intent.setClass(activity, FilmPlayDetailsActivity.class);
                                            }
                                            startActivity(intent);
                                        }
                                    }


                                }


                            }
                        }

                    }
                });
            }
        }
        // The adapter is set only while the pager has no child views, so later calls keep the
        // existing adapter but still rebuild view_list and the listeners.
        if (viewPager.getChildCount() == 0) {
            MyPageAdapter adapter = new MyPageAdapter(view_list);
            viewPager.setAdapter(adapter);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is reduced modulo the number of slides before choosing the dot and
                // title. Example: with 4 slides, position 5 highlights dot 1 and shows the title
                // of slide 1.
                currentItem_index = position;
                for (int i = 0; i < dots.size(); i++) {
                    if (i == position % view_list.size()) {
                        dots.get(i).setBackgroundResource(R.drawable.slide_check);
                    } else {
                        dots.get(i).setBackgroundResource(R.drawable.slide_uncheck);
                    }
                }
                Title.setText(list_Slide.get(position % view_list.size()).getTitle());
                // Clearing and rescheduling message 0 restarts the 5000 ms countdown after every
                // page change, whether swiped or automatic. The Handler's setCurrentItem triggers
                // this method again, which keeps the rotation going.
                changepic_handler.removeMessages(0);
                changepic_handler.sendEmptyMessageDelayed(0, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // While a finger is down or moving, the list view is told not to intercept touches, so
        // horizontal swipes reach the pager. ACTION_UP hands interception back to the list view.
        // Returning false leaves the pager's own touch handling unchanged.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mListView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Schedules the first automatic advance; each later one is scheduled from onPageSelected.
        changepic_handler.sendEmptyMessageDelayed(0, 5000);
    }

    //switch各组件的点击事件
    @Override
    public void onClick(View v) {
        // Only the retry button is handled; it restarts the full load.
        switch (v.getId()) {
            case R.id.loading:
                refreshTask();
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it delivers messages on the thread that
     * constructed the fragment. Message 0 advances the pager by one page, and only when
     * initFirstpage has already stored the pager and the slide views.
     */
    private Handler changepic_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (view_list != null && viewPager != null) {
                        int index = viewPager.getCurrentItem();
                        Log.i("wtf", "index + 1:" + (index + 1));
                        viewPager.setCurrentItem(index + 1);
                    }
                    break;
            }
        }
    };

    /**
     * Returns a new animation for each call, because one animation instance can only run on one
     * view at a time.
     */
    public static AlphaAnimation getInAlphaAnimation(long dyrationMillis) {
        AlphaAnimation mInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mInAlphaAnimation.setDuration(dyrationMillis);
        return mInAlphaAnimation;
    }

    /**
     * 设置轮播显示针对不同的图片
     */
    public void setHuandt(ImageView mIv, int i, ArrayList<BigVideo> list) {
        // Both an empty slidepic and the text "null" show the local placeholder. Otherwise Glide
        // loads the URL with full disk caching and uses the same placeholder while loading and on
        // error.
        String pic = list.get(i).getSlidepic();
        if (pic.equals("null") || pic.equals("")) {
            mIv.setImageResource(R.drawable.silde_defult_list_img);
        } else {
            Glide.with(activity).load(pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.silde_defult_list_img).error(R.drawable.silde_defult_list_img).into(mIv);
        }
    }

    /**
     * Pages entering from the left slide in normally, while the page leaving to the right stays in
     * place, fades and shrinks, giving a depth effect.
     */
    @SuppressLint("NewApi")
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * The scale a page reaches at position 1, when it is fully faded.
         */
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            // position is the page's offset from the centre in page widths: 0 is the centred page,
            // -1 is one page to the left and 1 is one page to the right.
            int pageWidth = view.getWidth();
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                //表示完全看不到
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                //表示当前画面居于中间
                view.setAlpha(1);
                // Resets any translation and scale left over from a time this view spent in the
                // (0,1] range.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                //退出画面开始
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                //当前Item的位移为手滑动的距离
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // Example at position 0.5: scaleFactor = 0.75 + 0.25 × 0.5 = 0.875, the alpha is
                // 0.5 and translationX is -0.5 × pageWidth, which cancels half of the slide so the
                // page stays in place.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Removes pending auto-advance messages so the Handler no longer moves the pager after the
     * fragment is destroyed. Message 0 is the only kind this class sends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        changepic_handler.removeMessages(0);
    }

}
