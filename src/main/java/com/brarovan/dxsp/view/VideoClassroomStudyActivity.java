/*
 * Drives a live-course screen: it fetches stream details by id, picks one of four player or cover
 * layouts from the live flag, free flag and sign-up state, hosts a tab pager of chat, introduction
 * and directory fragments, and shows chat-room text as on-screen danmaku. initViews reads the
 * intent extras, registers the chat listener, starts the loading animation and requests details.
 * liveStreamCallBack stores mDetails, pushes it to the static DataChange and IDirectoryChange
 * listeners, then either asks the server for sign-up status or calls showStatus directly, and
 * posts handler message 10 to hide the loader. Every layout method reads mDetails, so none may run
 * before a detail response has been parsed. The two static listener fields are shared by all
 * instances and are cleared in onDestroy, where the chat listener is also removed.
 */
package com.brarovan.dxsp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dl7.player.media.LiveIjkPlayerView;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.MessageEvent;
import com.brarovan.dxsp.bean.liveentity.LiveDetails;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragment.CourseChatRoomFragment;
import com.brarovan.dxsp.fragment.CourseDirectoryFragment;
import com.brarovan.dxsp.fragment.CourseIntroductionFragment;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.ConfirmChoosePopup;
import com.brarovan.dxsp.utils.DateUtils2;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.DisplayUtils2;
import com.brarovan.dxsp.utils.LayoutUtils;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils;
import com.brarovan.dxsp.utils.UserSessionUtils;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播详情界面
 */
public class VideoClassroomStudyActivity extends BaseMvcActivity implements LiveIjkPlayerView.OnisBackListener, LiveIjkPlayerView.OnisLoginListener,EMMessageListener, CourseChatRoomFragment.ISendMsgListener{

    /**
     * Receives the parsed details and a numeric UI status code. showStatus sends codes 13 to 22
     * and userSignCallback sends codes 1 to 12; this class never interprets them itself.
     */
    public interface DataChange{
        public void setDataChange(LiveDetails liveDetails);
        public void setCourseDetailsUiStatus(int status);
    }

    /**
     * Static, so one registration is shared by every instance of this activity. It is set through
     * setData and cleared by releaseMemory in onDestroy; while set, it keeps the registered object
     * reachable.
     */
    public static DataChange dataChange=null;

    /**
     * Counterpart of DataChange for the directory side. It gets the same detail object and the
     * same status code at the same points in the flow.
     */
    public interface IDirectoryChange{
        public void setDirectoryData(LiveDetails liveDetails);
        public void setCourseDirectoryUiStatus(int status);
    }

    /**
     * Static like dataChange, and set through setDirectoryData. Status codes go out only when both
     * this field and dataChange are non-null.
     */
    public static IDirectoryChange directoryChange=null;

    /**
     * The player view. Each of the four layout methods makes it visible; only onLiveStream and the
     * advert button's click start playback in it.
     */
    @BindView(R.id.jc_video)
    LiveIjkPlayerView jc_video;

    /**
     * Retry button. loadFail is the only method that shows it, and loadAnimation hides it again.
     */
    @BindView(R.id.loading)
    Button loading;
    @BindView(R.id.loading_notice)
    TextView loading_notice;
    @BindView(R.id.notice)
    TextView notice;

    /**
     * Tab strip bound to classroom_magic_viewPager in initTabView, so swipes and title taps stay
     * in sync.
     */
    @BindView(R.id.classroom_magic_indicator)
    MagicIndicator classroom_magic_indicator;
    @BindView(R.id.classroom_magic_viewPager)
    ViewPager classroom_magic_viewPager;

    /**
     * Created on the first initFragment call; later calls only swap the title array.
     */
    private BasePagerAdapter adapter;
    /**
     * Tab titles. The array length sets both the indicator's title count and the pager's page
     * count.
     */
    private String[] mTitleDataList = DisplayUtils2.getStringArray(R.array.tabs_title);

    /**
     * Null until the first detail response is parsed, and replaced by every later fetch. The
     * layout methods, submitOrder, submitOrderFree, checkPhoneNum and cancerFreeOrder all
     * dereference it.
     */
    private LiveDetails mDetails;//直播详情

    /**
     * Sent as the id parameter of the detail request and of the sign-status request.
     */
    private String liveId;//直播流id
    /**
     * Only the value "1" is tested; any other value takes the paid branch in showStatus and
     * userSignCallback.
     */
    private String isfree;//是否免费  0：收费  1：免费
    /**
     * Only "1" is tested, and it selects the playing branches. This is the intent value, not the
     * islive field inside mDetails, which the cover methods check separately.
     */
    private String isLive;//是否正在直播  0：未直播   1：直播中

    @BindView(R.id.classroom_pic)
    ImageView classroom_pic;
    @BindView(R.id.live_title)
    TextView live_title;//提示文字
    @BindView(R.id.live_begin_time)
    TextView live_begin_time;//直播开始时间
    @BindView(R.id.play_adv_video)
    Button play_adv_video;//播放视频广告

    /**
     * Cover layer drawn over the player, holding the picture, the title text, the next start time
     * and the advert button. onLiveStream and the advert click hide it.
     */
    @BindView(R.id.frame_layout)
    AutoFrameLayout frame_layout;
    /**
     * Loading and failure overlay. loadSuccess hides it and loadFail shows it.
     */
    @BindView(R.id.frame)
    RelativeLayout frame;
    @BindView(R.id.iv_anmintion)
    ImageView iv_anmintion;
    @BindView(R.id.iv)
    ImageView mImageView;

    /**
     * Chooses how sign-up state is found once details arrive. "orderList" skips the server query;
     * null, empty or any other value triggers queryUserSignStatus.
     */
    private String skipSource;
    private String roomChatId;
    private String mCourseId;
    /**
     * Chooses the starting tab in initViews.
     */
    private String skipTabs;
    /**
     * Used only when skipSource is "orderList" and the course is not paid ("0"). In that case it
     * is passed to showStatus unchanged.
     */
    private String sign;

    /**
     * Assigned in loadAnimation. loadSuccess and loadFail call stop on it, so loadAnimation must
     * have run before any message 10 or 11 is handled.
     */
    private AnimationDrawable loadingAnimation;

    @BindView(R.id.root_view)
    AutoRelativeLayout root_view;

    @BindView(R.id.live_not_begin_back)
    AutoLinearLayout live_not_begin_back;

    /**
     * 加载过程
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: -1 after a JSON parse failure, 0 after a network error, 1 when a request
            // finished and only the progress dialog must close, 10 after details loaded, and 11
            // after the detail request failed. The handler is built on the activity's thread, so
            // the view changes in loadSuccess and loadFail run there.
            switch (msg.what) {
                case -1:
                    DialogUtils.dismissDialog(VideoClassroomStudyActivity.this);
                    Toast.makeText(VideoClassroomStudyActivity.this.getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    DialogUtils.dismissDialog(VideoClassroomStudyActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    DialogUtils.dismissDialog(VideoClassroomStudyActivity.this);
                    break;
                case 10:
                    //加载完成
                    loadSuccess();
                    break;
                case 11:
                    loadFail();
                    break;
            }
        }
    };

    /**
     * Picks the layout without asking the server. It runs on the orderList path and as the
     * fallback with sign "0" when the sign-status reply fails or cannot be parsed. Example: islive
     * "1", free "0", sign "3" plays the stream through onLiveStream and sends status 16 to both
     * listeners.
     */
    private void showStatus(String islive, String free, String sign) {
        if (islive.equals("1")) {//直播中
            if (free.equals("1")) {//免费
                if (sign.equals("1")) {//已报名
                    onLiveStream();
                    // Both listeners must be registered; if either is null, neither receives the
                    // status. The same rule holds in every branch below.
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(13);
                        directoryChange.setCourseDirectoryUiStatus(13);
                    }
                } else {//未报名
                    onLiveStreamNoSignCharge();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(14);
                        directoryChange.setCourseDirectoryUiStatus(14);
                    }
                }
            } else {//收费
                if (sign.equals("1")) {//已报名
                    onLiveStream();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(15);
                        directoryChange.setCourseDirectoryUiStatus(15);
                    }
                } else if (sign.equals("3")) {
                    onLiveStream();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(16);
                        directoryChange.setCourseDirectoryUiStatus(16);
                    }
                } else {//未报名
                    onLiveStreamNoSignCharge();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(17);
                        directoryChange.setCourseDirectoryUiStatus(17);
                    }
                }
            }
        } else {//非直播中
            if (free.equals("1")) {//免费
                // Both free, not-live branches use the same cover layout and differ only in the
                // status code sent (18 or 19).
                if (sign.equals("1")){
                    offerLiveChargeSign();//免费已报名未开始
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(18);
                        directoryChange.setCourseDirectoryUiStatus(18);
                    }
                }else{
                    offerLiveChargeSign();//未报名
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(19);
                        directoryChange.setCourseDirectoryUiStatus(19);
                    }
                }
            }else{//收费
                // All three paid, not-live branches show the same cover through
                // freeSignNotLiveStream; only the codes 20, 21 and 22 tell them apart.
                if (sign.equals("1")){//已报名
                    freeSignNotLiveStream();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(20);
                        directoryChange.setCourseDirectoryUiStatus(20);
                    }
                }else if (sign.equals("3")){

                    freeSignNotLiveStream();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(21);
                        directoryChange.setCourseDirectoryUiStatus(21);
                    }
                }else {//未报名
                    freeSignNotLiveStream();
                    if (dataChange!=null&&directoryChange!=null){
                        dataChange.setCourseDetailsUiStatus(22);
                        directoryChange.setCourseDirectoryUiStatus(22);
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Loads the native ijkplayer libraries before the player is first started; the "Once" call
        // makes repeat calls harmless.
        IjkMediaPlayer.loadLibrariesOnce(null);
        liveId = getIntent().getStringExtra(AppConstant.ID_PARAM_KEY);
        teachid = getIntent().getStringExtra("teachid");
        isfree = getIntent().getStringExtra("isfree");
        isLive = getIntent().getStringExtra("isLive");
        skipSource = getIntent().getStringExtra("skipSource");
        roomChatId = getIntent().getStringExtra("roomChatId");
        mCourseId = getIntent().getStringExtra("courseId");
        skipTabs = getIntent().getStringExtra("skipTabs");
        sign = getIntent().getStringExtra("sign");
        //        开启后台弹幕推送功能
        EMClient.getInstance().chatManager().addMessageListener(this);

        loadAnimation();
        // The request is asynchronous. Fragments that register through setData or setDirectoryData
        // after the response has arrived get the details only on a later fetch, such as the one in
        // onResume.
        getLiveStreamDetails(liveId);

        initTabView();
        // "detailsTab" opens page 1, any other non-null value opens page 0, and a missing extra
        // also opens page 1. Page 1 is CourseIntroductionFragment in getItem.
        if (classroom_magic_viewPager != null) {
            if (skipTabs != null) {
                if (skipTabs.equals("detailsTab")) {
                    classroom_magic_viewPager.setCurrentItem(1);
                } else {
                    classroom_magic_viewPager.setCurrentItem(0);
                }
            } else {
                classroom_magic_viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Turns the server's sign-up reply into a layout and a status code from 1 to 12, keyed by
     * isLive, isfree and the reply's code field. Example: isLive "0", isfree "1", code "3" gives
     * offerLiveChargeSign and status 8.
     */
    HttpHelper.ResponseListener userSignCallback = new HttpHelper.ResponseListener() {
        @Override
        public void onResponse(String s) {
            Log.i("TAG", "queryUserSignStatus" + s.toString());
            try {
                JSONObject jsonObject = new JSONObject(s.trim());
                String result_code = jsonObject.optString("code");
                String result_status = jsonObject.optString("status");
                String result_infor = jsonObject.optString("info");
                // Reads the activity fields isLive and isfree, not the arguments given to
                // queryUserSignStatus.
                if (isLive.equals("1")) {//直播中
                    if (isfree.equals("1")) {//免费
                        if (result_code.equals("1")) {//已报名
                            onLiveStream();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(1);
                                directoryChange.setCourseDirectoryUiStatus(1);
                            }
                        } else if (result_code.equals("3")) {
                            onLiveStreamNoSignCharge();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(2);
                                directoryChange.setCourseDirectoryUiStatus(2);
                            }
                        } else {//未报名
                            onLiveStreamNoSignCharge();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(3);
                                directoryChange.setCourseDirectoryUiStatus(3);
                            }
                        }
                    } else {//收费
                        if (result_code.equals("1")) {//已报名
                            onLiveStream();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(4);
                                directoryChange.setCourseDirectoryUiStatus(4);
                            }
                        } else if (result_code.equals("3")) {
                            onLiveStream();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(5);
                                directoryChange.setCourseDirectoryUiStatus(5);
                            }
                        } else {//未报名
                            onLiveStreamNoSignCharge();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(6);
                                directoryChange.setCourseDirectoryUiStatus(6);
                            }
                        }
                    }
                } else {//非直播中
                    if (isfree.equals("1")) {//免费
                        if (result_code.equals("1")) {//已报名未开始直播
                            offerLiveChargeSign();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(7);
                                directoryChange.setCourseDirectoryUiStatus(7);
                            }
                        } else if (result_code.equals("3")) {
                            offerLiveChargeSign();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(8);
                                directoryChange.setCourseDirectoryUiStatus(8);
                            }
                        } else {//免费未报名
                            offerLiveChargeSign();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(9);
                                directoryChange.setCourseDirectoryUiStatus(9);
                            }
                        }
                    } else {//收费
                        if (result_code.equals("1")) {
                            freeSignNotLiveStream();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(10);
                                directoryChange.setCourseDirectoryUiStatus(10);
                            }
                        } else if (result_code.equals("3")) {
                            freeSignNotLiveStream();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(11);
                                directoryChange.setCourseDirectoryUiStatus(11);
                            }
                        } else {
                            freeSignNotLiveStream();
                            if (dataChange!=null&&directoryChange!=null){
                                dataChange.setCourseDetailsUiStatus(12);
                                directoryChange.setCourseDirectoryUiStatus(12);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showStatus(isLive, isfree, "0");
            }
        }

        // A network failure takes the same unsigned fallback.
        @Override
        public void onFail(Throwable throwable) {
            showStatus(isLive, isfree, "0");
        }
    };

    /**
     * Parses the detail reply with Gson into mDetails, overwriting any earlier result. Success is
     * marked by code "1".
     */
    HttpHelper.ResponseListener liveStreamCallBack = new HttpHelper.ResponseListener() {
        @Override
        public void onResponse(String s) {
            Gson gson = new Gson();
            mDetails = gson.fromJson(s, LiveDetails.class);
            String result_code = mDetails.getCode();
            String result_infor = mDetails.getInfor();
            // Any other code returns without notifying listeners or posting a handler message.
            if (result_code.equals("1")) {
                if (mDetails != null) {
                    if (dataChange!=null){
                        dataChange.setDataChange(mDetails);
                    }
                    if (directoryChange!=null){
                        directoryChange.setDirectoryData(mDetails);
                    }

                    // Routing: "liveList", empty, null or unknown sources all ask the server.
                    // "orderList" decides locally, treating a paid course ("0") as signed and
                    // otherwise trusting the sign extra.
                    if (skipSource != null) {
                        if (!skipSource.equals("")) {
                            if (skipSource.equals("liveList")) {//直播列表中跳转过来的
                                queryUserSignStatus(isLive, isfree);
                            } else if (skipSource.equals("orderList")) {//订单列表中跳转过来的

                                if (isfree.equals("0")) {
                                    showStatus(isLive, isfree, "1");
                                } else {
                                    showStatus(isLive, isfree, sign);
                                }
                            } else {
                                queryUserSignStatus(isLive, isfree);
                            }
                        } else {
                            queryUserSignStatus(isLive, isfree);
                        }
                    } else {
                        queryUserSignStatus(isLive, isfree);
                    }

                    // Posted after the layout call. On the orderList path the layout is already
                    // applied; when queryUserSignStatus was used, the layout arrives later with
                    // its own reply.
                    mHandler.sendEmptyMessage(10);

                }
            }
        }

        // A failed detail request shows the retry overlay through message 11.
        @Override
        public void onFail(Throwable throwable) {
            mHandler.sendEmptyMessage(11);
        }
    };

    /**
     * Both parameters are unused; the request is built from the userid, teachid and liveId fields,
     * and its reply goes to userSignCallback.
     */
    private void queryUserSignStatus(String isLive, String isfree) {
        Map<String, String> parmas = new HashMap<>(16);
        parmas.put("userid", UserSessionUtils.getUserId(getApplicationContext()));
        parmas.put("teachid", teachid);
        parmas.put(AppConstant.ID_PARAM_KEY, liveId);
        parmas.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_USER_ISSIGN, parmas, userSignCallback);
    }

    /**
     * Shows the cover over the player: the picture, an "ended" title when the detail's islive is
     * "1" (otherwise the title is hidden), the next start time, and the advert button when a video
     * URL exists.
     */
    private void freeSignNotLiveStream() {
        jc_video.setVisibility(View.VISIBLE);
        frame_layout.setVisibility(View.VISIBLE);
        //报名直播已结束
        if (mDetails.getResult().getIslive().equals("1")) {
            live_title.setText("本期直播已结束");
            String time = mDetails.getResult().getTime();
            // A time of "" or "0" shows the "to be decided" text. Any other value must parse as a
            // long; DateUtils2.isExpired then hides the label when the time has passed, or shows
            // it with the formatted date.
            if (!time.equals("") && !time.equals("0")) {
                boolean expired = DateUtils2.isExpired(Long.parseLong(time));
                if (expired) {
                    live_begin_time.setVisibility(View.GONE);
                } else {
                    live_begin_time.setVisibility(View.VISIBLE);
                    String formatDate = DateUtils2.formatChineseDateTime(mDetails.getResult().getTime());
                    live_begin_time.setText("下期直播开始时间： " + formatDate);
                }
            } else {
                live_begin_time.setText("下期直播开始时间待定");
            }

            // The advert button appears only when the details carry a video URL, because its click
            // plays that URL.
            if (mDetails.getResult().getVideo().equals("")) {
                play_adv_video.setVisibility(View.GONE);
            } else {
                play_adv_video.setVisibility(View.VISIBLE);
            }
        } else {
            live_title.setVisibility(View.GONE);
            String time = mDetails.getResult().getTime();
            if (!time.equals("") && !time.equals("0")) {
                boolean expired = DateUtils2.isExpired(Long.parseLong(time));
                if (expired) {
                    live_begin_time.setVisibility(View.GONE);
                } else {
                    live_begin_time.setVisibility(View.VISIBLE);
                    String formatDate = DateUtils2.formatChineseDateTime(mDetails.getResult().getTime());
                    live_begin_time.setText("下期直播开始时间： " + formatDate);
                }
            } else {
                live_begin_time.setText("下期直播开始时间待定");
            }
            if (mDetails.getResult().getVideo().equals("")) {
                play_adv_video.setVisibility(View.GONE);
            } else {
                play_adv_video.setVisibility(View.VISIBLE);
            }
        }
        // Tapping the advert button hides the cover and starts the video URL in the player at
        // quality 2. It also registers the login listener, so danmaku sending during the advert
        // goes to isLogin.
        play_adv_video.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                frame_layout.setVisibility(View.GONE);
                jc_video.setLive(true).init().setTitle(mDetails.getResult().getTitle())
                        .setVideoSource(null, mDetails.getResult().getVideo(), mDetails.getResult().getVideo(), null, null)
                        .setMediaQuality(2).start();
                jc_video.setOnisLoginlistener(VideoClassroomStudyActivity.this);
            }
        });
        // An empty picture URL sets the placeholder directly. Otherwise Glide loads the image with
        // the same drawable as placeholder and error image, and caches both source and result on
        // disk.
        if (!mDetails.getResult().getTitlepic().equals("")) {
            Glide.with(getApplicationContext())
                    .load(mDetails.getResult().getTitlepic()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_video_nopic)
                    .error(R.drawable.icon_video_nopic).into(classroom_pic);
        } else {
            classroom_pic.setImageResource(R.drawable.icon_video_nopic);
        }

        jc_video.setOnisBacklistener(this);
    }

    /**
     * Same cover layout as freeSignNotLiveStream, built from the same detail fields and with the
     * same advert-button behaviour.
     */
    private void offerLiveChargeSign() {
        jc_video.setVisibility(View.VISIBLE);
        frame_layout.setVisibility(View.VISIBLE);
        //报名直播已结束
        if (mDetails.getResult().getIslive().equals("1")) {
            live_title.setText("本期直播已结束");
            String time = mDetails.getResult().getTime();
            if (!time.equals("") && !time.equals("0")) {
                boolean expired = DateUtils2.isExpired(Long.parseLong(time));
                if (expired) {
                    live_begin_time.setVisibility(View.GONE);
                } else {
                    live_begin_time.setVisibility(View.VISIBLE);
                    String formatDate = DateUtils2.formatChineseDateTime(mDetails.getResult().getTime());
                    live_begin_time.setText("下期直播开始时间： " + formatDate);
                }
            } else {
                live_begin_time.setText("下期直播开始时间待定");
            }

            if (mDetails.getResult().getVideo().equals("")) {
                play_adv_video.setVisibility(View.GONE);
            } else {
                play_adv_video.setVisibility(View.VISIBLE);
            }
        } else {
            live_title.setVisibility(View.GONE);
            String time = mDetails.getResult().getTime();
            if (!time.equals("") && !time.equals("0")) {
                boolean expired = DateUtils2.isExpired(Long.parseLong(time));
                if (expired) {
                    live_begin_time.setVisibility(View.GONE);
                } else {
                    // In this branch the not-expired case sets the text without changing the
                    // label's visibility.
                    live_begin_time.setText("下期直播开始时间： " + DateUtils2.formatChineseDateTime(mDetails.getResult().getTime()));
                }
            } else {
                live_begin_time.setText("下期直播开始时间待定");
            }
            if (mDetails.getResult().getVideo().equals("")) {
                play_adv_video.setVisibility(View.GONE);
            } else {
                play_adv_video.setVisibility(View.VISIBLE);
            }
        }
        play_adv_video.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                frame_layout.setVisibility(View.GONE);
                jc_video.setLive(true).init().setTitle(mDetails.getResult().getTitle()).setVideoSource(null, mDetails.getResult().getVideo(), mDetails.getResult().getVideo(), null, null).setMediaQuality(2).start();
                jc_video.setOnisLoginlistener(VideoClassroomStudyActivity.this);
            }
        });
        if (!mDetails.getResult().getTitlepic().equals("")) {
            Glide.with(getApplicationContext()).load(mDetails.getResult().getTitlepic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(classroom_pic);
        } else {
            classroom_pic.setImageResource(R.drawable.icon_video_nopic);
        }

        jc_video.setOnisBacklistener(this);
    }

    /**
     * For a live stream the user has not signed up for: the cover stays up with a sign-up prompt,
     * the start-time label is hidden and the picture is loaded. No playback starts.
     */
    private void onLiveStreamNoSignCharge() {
        jc_video.setVisibility(View.VISIBLE);
        frame_layout.setVisibility(View.VISIBLE);
        live_title.setVisibility(View.VISIBLE);
        live_begin_time.setVisibility(View.GONE);

        // The button only becomes visible here; its click listener is whichever one an earlier
        // layout call set.
        if (mDetails.getResult().getVideo().equals("")) {
            play_adv_video.setVisibility(View.GONE);
        } else {
            play_adv_video.setVisibility(View.VISIBLE);
        }

        live_title.setText("报名后才可观看直播");
        if (!mDetails.getResult().getTitlepic().equals("")) {
            Glide.with(getApplicationContext()).load(mDetails.getResult().getTitlepic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(classroom_pic);
        } else {
            classroom_pic.setImageResource(R.drawable.icon_video_nopic);
        }
    }

    /**
     * Used when the user may watch the live stream: it hides the cover and plays the details' live
     * URL, not the advert video URL.
     */
    @SuppressLint("WrongConstant")
    private void onLiveStream() {
        jc_video.setVisibility(View.VISIBLE);
        frame_layout.setVisibility(View.GONE);
        // The same URL is passed in two source positions of setVideoSource; quality 2 is
        // requested.
        jc_video.setLive(true).init().setTitle(mDetails.getResult().getTitle())
                .setVideoSource(null, mDetails.getResult().getLive(), mDetails.getResult().getLive(), null, null)
                .setMediaQuality(2).start();
        jc_video.setOnisLoginlistener(this);//发表弹幕
        jc_video.setOnisBacklistener(this);//返回键监听
    }

    /**
     * Asks the server for the sending user's mark in the course chat room before the danmaku goes
     * out. Only the status field of the reply is used; it becomes the message's userMark
     * attribute.
     */
    private void getUserMemberMsg(String courseId, String inputBarrage) {
        Map<String, String> params = new HashMap<>(16);
        params.put("userid", UserSessionUtils.getUserId(getApplicationContext()));
        params.put("id", courseId);
        params.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().get2(ConstantUrl.LIVE_CHATROOM_USER_MARK, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.optString("code");
                    // Either "1" or "success" counts as success.
                    if (result_code.equals("1") || result_code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                        String status = jsonObject.optString("status");
                        // The success toast follows right after sendBarrage queues the message,
                        // before the SDK reports delivery; a later send failure adds a second
                        // toast.
                        sendBarrage(inputBarrage, status);
                        ToastUtils.show(VideoClassroomStudyActivity.this, "弹幕发送成功！");
                    } else {
                        ToastUtils.show(VideoClassroomStudyActivity.this, "获取信息失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(VideoClassroomStudyActivity.this, "获取数据失败！");
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastUtils.show(VideoClassroomStudyActivity.this, "请检查网络连接！");
            }
        });
    }

    /**
     * Sends the text as a chat-room message to roomChatId with the userMark attribute. The SDK
     * callbacks are moved onto the UI thread with runOnUiThread before they touch views.
     */
    private void sendBarrage(String inputBarrage, String barragerTag) {
        EMMessage message = EMMessage.createTxtSendMessage(inputBarrage, roomChatId);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        //发送标签字段
        message.setAttribute("userMark", barragerTag);
        // On success the local danmaku is built from the player's edit field rather than from
        // inputBarrage, so the field must still hold the text at that point. The field is cleared
        // afterwards, and EventBus posts "refreshList".
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jc_video.hideDanmakuEdit();
                        // "Entry_Chat_Room" and "Leave_Chat_Room" are join and leave markers; they
                        // show as an empty danmaku instead of their text. onMessageReceived and
                        // OnSendMsg apply the same rule.
                        if (!jc_video.mEtDanmakuContent.getText().toString().equals("Entry_Chat_Room") && !jc_video.mEtDanmakuContent.getText().toString().equals("Leave_Chat_Room")) {
                            jc_video.sendDanmaku(jc_video.mEtDanmakuContent.getText().toString(), true);
                        } else {
                            jc_video.sendDanmaku("", true);
                        }
                        jc_video.mEtDanmakuContent.setText("");
                        EventBus.getDefault().post(new MessageEvent("refreshList"));
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(VideoClassroomStudyActivity.this, "消息发送失败！");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // The callback is attached before sending, so no status change can be missed.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Only live_not_begin_back is handled; any other id does nothing.
     */
    @OnClick
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.live_not_begin_back:
                finish();
                break;
        }
    }

    /**
     * 获取直播详情
     */
    private void getLiveStreamDetails(String id) {

        // The request sends only the id. The reply always goes to liveStreamCallBack, which is
        // called from initViews, onResume, submitClick and after a free order succeeds.
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.ID_PARAM_KEY, id);
        HttpHelper.getInstance().get2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_MODULE_STREAM_DETAILS, params, liveStreamCallBack);
    }

    /**
     * Builds the pager first, then a title navigator in adjust mode with the indicator on top, and
     * binds it to the pager.
     */
    private void initTabView() {
        initFragment();
        final CommonNavigator commonNavigator = new CommonNavigator(this.getApplication());
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array gives zero tabs instead of an exception.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#f57c00"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final and captured, so each title jumps to its own page.
                        classroom_magic_viewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Fixed indicator width of 25 dp, converted to pixels for the current screen
                // density.
                indicator.setLineWidth(UIUtil.dip2px(context, 25));
                indicator.setColors(Color.parseColor("#f57c00"));
                return indicator;
            }
        });
        classroom_magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(classroom_magic_indicator, classroom_magic_viewPager);
    }

    /**
     * Creates the adapter once. Later calls only replace the titles and notify the pager, keeping
     * the fragments already made.
     */
    private void initFragment() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getSupportFragmentManager(), mTitleDataList);
            classroom_magic_viewPager.setAdapter(adapter);
            // Keeps pages up to three positions away alive, so with up to four tabs no fragment is
            // torn down when switching.
            classroom_magic_viewPager.setOffscreenPageLimit(3);
        } else {
            // The FragmentManager argument is ignored by dataChange.
            adapter.dataChange(getSupportFragmentManager(), mTitleDataList);
        }
    }

    /**
     * 判断用户是否已登录
     */
    @Override
    public void isLogin() {
        //判断用户是否已经登录
        if (!UserSessionUtils.checkLogin(MyApplication.getAppContext())) {
            // Called by the player when the user submits a danmaku. Users who are not logged in
            // are sent to LoginActivity and nothing is sent.
            Intent intent = new Intent();
            intent.setClass(MyApplication.getAppContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            //发弹幕
            String inputBarrage = jc_video.mEtDanmakuContent.getText().toString();
            // Empty input only shows a toast. Non-empty input first fetches the sender's mark
            // through getUserMemberMsg, which then calls sendBarrage.
            if (inputBarrage != null) {
                if (inputBarrage.equals("")) {
                    ToastUtils.show(VideoClassroomStudyActivity.this, "请输入弹幕内容！");
                } else {
                    //先获取发弹幕人的类型，再发送弹幕
                    getUserMemberMsg(mCourseId, inputBarrage);
                }
            }
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Only chat-room messages are shown, and only when danmaku display is on. Join and leave
        // markers become empty danmaku; every other message body is cast to EMTextMessageBody, so
        // each chat-room message reaching here is expected to carry text.
        for (EMMessage message : list) {
            //判断是否是聊天室消息及内容不为空
            if (message.getChatType() == EMMessage.ChatType.ChatRoom && !message.equals("")) {
                //注意过滤进入和离开的信息
                if (message.equals("Entry_Chat_Room") || message.equals("Leave_Chat_Room")) {
                    if (jc_video.isDanmakuShow()) {
                        jc_video.addDanmaku("", true);
                    }
                } else {
                    if (((EMTextMessageBody) message.getBody()).getMessage().equals("Entry_Chat_Room")) {
                        if (jc_video.isDanmakuShow()) {
                            jc_video.addDanmaku("", true);
                        }
                    } else if (((EMTextMessageBody) message.getBody()).getMessage().equals("Leave_Chat_Room")) {
                        if (jc_video.isDanmakuShow()) {
                            jc_video.addDanmaku("", true);
                        }
                    } else {
                        if (jc_video.isDanmakuShow()) {
                            jc_video.addDanmaku(((EMTextMessageBody) message.getBody()).getMessage(), true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Required by EMMessageListener; command, read, delivery, recall and change events are ignored
     * here.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    /**
     * Called by the chat-room fragment when it sends text, so the local message also appears as
     * danmaku. Normal text is shown only while danmaku display is on, but a join or leave marker
     * sends an empty danmaku in either case.
     */
    @Override
    public void OnSendMsg(String s) {
        if (!s.equals("Entry_Chat_Room")&&!s.equals("Leave_Chat_Room")) {
            if (jc_video.isDanmakuShow()){
                jc_video.sendDanmaku(s,true);
            }
        }else{
            jc_video.sendDanmaku("",true);
        }
    }

    /**
     * State adapter: pages that leave the offscreen range are destroyed and rebuilt through
     * getItem.
     */
    class BasePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public BasePagerAdapter(FragmentManager fm, String[] ChannelList) {
            super(fm);
            this.ChannelList = ChannelList;
        }

        String[] ChannelList;

        /**
         * 更新数据源
         *
         * @param fm
         */
        public void dataChange(FragmentManager fm, String[] ChannelList) {
            this.ChannelList = ChannelList;
            notifyDataSetChanged();
        }

        /**
         * A new fragment is built on every call. Position 0 is the chat room fed with roomChatId
         * and mCourseId, 1 is the introduction, and every other index is the directory.
         */
        @Override
        public Fragment getItem(int position) {
            return position == 0 ?
                    CourseChatRoomFragment.newInstance(roomChatId, mCourseId) :
                    position == 1? CourseIntroductionFragment.newInstance() :CourseDirectoryFragment.newInstance();
        }

        /**
         * Page count follows the title array, so getItem must have a fragment for each index below
         * its length.
         */
        @Override
        public int getCount() {
            return ChannelList.length;
        }

        /**
         * ViewPage 标题
         *
         * @param position
         * @return
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return ChannelList[position];
        }
    }

    /**
     * Read from the intent in initViews and sent as teachid in queryUserSignStatus.
     */
    private String teachid;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_classroom_play_details;
    }

    /**
     * Pauses this player and releases every JCVideoPlayer instance, so no audio keeps playing in
     * the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (jc_video != null) {
            jc_video.onPause();
        }
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Refetches details on every resume, unless the screen is in full-screen mode, so the layout
     * reflects sign-up or payment changes made in other activities.
     */
    @Override
    public void onResume() {
        super.onResume();
        jc_video.onResume();
        if (liveId != null && !LayoutUtils.isFullScreen(this)) {
            getLiveStreamDetails(liveId);
        }
    }

    /**
     * 播放器生命周期回收资源
     */
    @Override
    protected void onDestroy() {
        // After the player is destroyed, its back and login listener references are cleared so it
        // no longer points at this activity.
        super.onDestroy();
        if (jc_video != null) {
            jc_video.onDestroy();
        }

        if (jc_video.mOnisBackListener != null) {
            jc_video.mOnisBackListener = null;
        }
        if (jc_video.mOnisLoginListener != null) {
            jc_video.mOnisLoginListener = null;
        }

        // Setting the two callback fields to null does not touch requests already handed to
        // HttpHelper, which keep their own reference.
        if (userSignCallback != null) {
            userSignCallback = null;
        }

        if (liveStreamCallBack != null) {
            liveStreamCallBack = null;
        }

        // Clears the static listeners so the fragments registered in them are not held after this
        // screen is gone.
        releaseMemory();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * Forwarded so the player can switch between normal and full-screen layout on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        jc_video.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; only keys it does not consume reach the default
        // handling.
        return jc_video.handleVolumeKey(keyCode) ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the player's back control and simply closes the screen.
     */
    @Override
    public void isBack() {
        finish();
    }


    /**
     * Created in checkPhoneNum, shown above the navigation bar, and dismissed by itemsOnClick.
     */
    private ConfirmChoosePopup menuWindow;
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes on any tap; only the confirm button also submits the paid order for
            // the current user.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.live_pop_confirm:
                    //为视频订单付款
                    submitOrder(UserSessionUtils.getUserId(getApplicationContext()));
                    break;
            }
        }
    };

    /**
     * 获取虚拟按键的高度
     *
     * @param context
     * @return
     */
    public int getNavBarHeight(Context context) {
        // Returns 0 when the device has a hardware menu or back key, since then no on-screen bar
        // is assumed.
        int result = 0;
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Reads the system dimension by name. Tablets use navigation_bar_height in portrait and
        // navigation_bar_height_landscape otherwise; phones use navigation_bar_width in landscape.
        if (!hasMenuKey && !hasBackKey) {
            //判断是否显示虚拟键
            Resources resources = MyApplication.getInstance().getResources();
            int orientation = getResources().getConfiguration().orientation;
            int resourceId;
            // Orientation comes from this activity's resources, while the dimension is read from
            // the application's resources.
            if (isTablet(context)) {
                resourceId =
                        resources.getIdentifier(
                                orientation == Configuration.ORIENTATION_PORTRAIT
                                        ? "navigation_bar_height"
                                        : "navigation_bar_height_landscape",
                                "dimen",
                                "android"
                        );
            } else {
                resourceId =
                        resources.getIdentifier(
                                orientation == Configuration.ORIENTATION_PORTRAIT
                                        ? "navigation_bar_height"
                                        : "navigation_bar_width",
                                "dimen",
                                "android"
                        );
            }
            // getIdentifier returns 0 when the name does not exist, so such devices fall through
            // to 0.
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * @param context
     * @return 是否是平板
     */
    private boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; LARGE or XLARGE counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Set from each submitOrder reply and passed to LivePayConfirmActivity as orderNum.
     */
    private String ordernum;

    /**
     * Places a paid order using the teacher id, title and price from mDetails, then opens the
     * payment confirmation screen. Reached only from the confirm button of the popup.
     */
    private void submitOrder(String userId) {

        Map<String, String> parmas = new HashMap<>(16);
        parmas.put("userid", userId);
        parmas.put("teachid", mDetails.getResult().getTeachid());
        parmas.put("ordername", mDetails.getResult().getTitle());
        parmas.put("ordermoney", mDetails.getResult().getPrice());
        parmas.put("appkey", "YOUR_APP_KEY");
        Log.i("VideoClassroomStudyActi", "result ordername" + mDetails.getResult().getTeachid() + "\n" + mDetails.getResult().getTitle() + "\n" + mDetails.getResult().getPrice());
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_MODULE_PUT_ORDER, parmas, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.i("VideoClassroomStudyActi", "result log" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.optString("code");
                    String result_status = jsonObject.optString("status");
                    String result_infor = jsonObject.optString("infor");
                    ordernum = jsonObject.optString("ordernum");

                    // Codes "1" and "2" both open LivePayConfirmActivity with the returned order
                    // number; any other code shows the server's infor text.
                    if (result_code.equals("1")) {
                        mHandler.sendEmptyMessage(1);
                        Intent intent = new Intent();
                        intent.setClass(VideoClassroomStudyActivity.this, LivePayConfirmActivity.class);
                        intent.putExtra("orderNum", ordernum);
                        intent.putExtra("orderMoney", mDetails.getResult().getPrice());
                        intent.putExtra("orderTitle", mDetails.getResult().getTitle());
                        intent.putExtra("orderTitlePic", mDetails.getResult().getTitlepic());
                        startActivity(intent);
                    } else if (result_code.equals("2")) {
                        // Message 1 only dismisses any progress dialog; this flow itself shows
                        // none.
                        mHandler.sendEmptyMessage(1);
                        if (mDetails != null) {
                            Intent intent = new Intent();
                            intent.setClass(VideoClassroomStudyActivity.this, LivePayConfirmActivity.class);
                            intent.putExtra("orderNum", ordernum);
                            intent.putExtra("orderMoney", mDetails.getResult().getPrice());
                            intent.putExtra("orderTitle", mDetails.getResult().getTitle());
                            intent.putExtra("orderTitlePic", mDetails.getResult().getTitlepic());
                            startActivity(intent);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), result_infor, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            // Network failures are not reported to the user here.
            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * Places a free sign-up with the detail's free flag. On success it refetches details, so the
     * layout switches to the signed state.
     */
    private void submitOrderFree(String userId) {
        Map<String, String> parmas = new HashMap<>(16);
        parmas.put("userid", userId);
        parmas.put("teachid", mDetails.getResult().getTeachid());
        parmas.put("ordername", mDetails.getResult().getTitle());
        parmas.put("free", mDetails.getResult().getFree());
        parmas.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_MODULE_PUT_ORDER_FREE, parmas, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.i("TAG", "提交用户订单(免费)" + mDetails.getResult().getFree() + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.optString("code");
                    String result_status = jsonObject.optString("status");
                    String result_infor = jsonObject.optString("infor");
                    // The order number in the reply is read but not kept.
                    if (result_code.equals("1")) {
                        jsonObject.optString("ordernum");
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), "订阅成功！", Toast.LENGTH_SHORT).show();
                        // Goes through liveStreamCallBack again, which queries or derives the
                        // sign-up state anew.
                        getLiveStreamDetails(liveId);
                    } else {
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), result_infor, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }


    /**
     * Checks that the user has a phone number before any order. Code "1" continues to ordering;
     * any other code opens ImproveUserPhoneNumActivity.
     */
    private void checkPhoneNum(String userId) {
        Map<String, String> params = new HashMap<>(16);
        params.put("userid", userId);
        params.put("appkey", "YOUR_PHONE_APP_KEY");

        HttpHelper.getInstance().post2(ConstantUrl.LIVE_QUARRY_USER_PHONE, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.optString("code");
                    String result_info = jsonObject.optString("info");
                    Log.i("TAG", "checkPhoneNum" + userId + "\n" + s.toString().trim());
                    if (result_code.equals("1")) {
                        // A free value of "1" in the details opens the confirm popup that leads to
                        // submitOrder; any other value calls submitOrderFree directly.
                        if (mDetails.getResult().getFree().equals("1")) {
                            menuWindow = new ConfirmChoosePopup(getApplicationContext(), itemsOnClick, mDetails);
                            //显示窗口
                            menuWindow.showAtLocation(root_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getNavBarHeight(MyApplication.getInstance()));//设置layout在PopupWindow中显示的位置
                        } else {
                            submitOrderFree(userId);
                        }
                    } else {
                        // Parse errors are only logged, and network failures are ignored.
                        startActivity(new Intent(getApplicationContext(), ImproveUserPhoneNumActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * Shared by dialogs to swallow the first back key event, so back cannot dismiss them; repeated
     * events return false and reach the default handling.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Repeat count 0 is the initial press; held-key repeats are not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Verifies the login token with the server. On "success" with a non-empty userId from the
     * result object, it goes on to open a private chat with tochatuserid; any other code shows the
     * logged-elsewhere dialog.
     */
    private void isLogin(String login_userId, String token, String tochatuserid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_LOGIN_APP_KEY");
        params.addParameter("token", token);//token
        params.addParameter("userid", login_userId);//userId

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG", "是否登录：" + s.toString().trim());
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.getString("code");
                    String result_inf = jsonObject.getString("info");
                    // getString and getJSONObject throw when a key is missing, and that case ends
                    // in the catch block with only a log.
                    if (result_code.equals("success")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        String userId = jsonObject1.getString("userId");
                        if (!userId.equals("")) {
                            getToChatUserMsg(userId, tochatuserid);
                        }
                    } else {
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取要聊天人的信息跳转
     */
    private void getToChatUserMsg(String login_userid, String tochatUserId) {
        // The progress dialog shown here is closed by handler message 1, -1 or 0 from the
        // callbacks below.
        DialogUtils.showProgressDialog(this, 0, "正在加载...");
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("userid", tochatUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.optString("code");
                    if (result_code.equals("1") || result_code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                        Intent intent = new Intent();
                        // Chatting with oneself is refused. Otherwise the partner's nickname and
                        // avatar are stored in UserDao and UserInfoCacheSvc before ChatActivity
                        // opens, so the chat screen can show them.
                        if (!login_userid.equals(tochatUserId)) {
                            intent.putExtra("nickname", nickname);//此次会话的会话名称
                            intent.putExtra("userId", userid);//此次会话对方的用户名
                            //将此用户的昵称，用户名，头像存到指定的实体类
                            UserDao userDao = new UserDao(VideoClassroomStudyActivity.this.getApplicationContext());
                            EaseUser easemobUser = new EaseUser(userid);//用户对象，用户名为userId
                            easemobUser.setAvatar(userpic);//设置用户头像
                            easemobUser.setNick(nickname);//设置用户昵称
                            userDao.saveContact(easemobUser);//保存用户信息
                            EaseCommonUtils.setUserInitialLetter(easemobUser);//设置用户首字母
                            UserInfoCacheSvc.createOrUpdate(userid, nickname, userpic);
                            //跳转到聊天页面
                            intent.setClass(VideoClassroomStudyActivity.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                        //发送空消息，提醒隐藏loading
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            // Network errors go to handler code 0, which dismisses the dialog and asks the user to
            // check the connection.
            @Override
            public void onError(Throwable throwable, boolean b) {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showExitDialogue() {
        // Back is swallowed by keylistener and outside taps are ignored, so the confirm button is
        // the only way out.
        final android.app.AlertDialog exit = new android.app.AlertDialog.Builder(this).create();
        exit.setCanceledOnTouchOutside(false);
        exit.setOnKeyListener(keylistener);
        exit.show();
        // The custom layout is set on the window after show(), replacing the default dialog
        // content; findViewById must use the same window.
        Window window = exit.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView content = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        content.setText("您的账号在别处登录,请重新登录！");
        // Confirm closes the dialog, stores islogin as false in preferences and opens
        // LoginActivity; this screen stays on the back stack.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit.dismiss();
                PrefsUtils.putBoolean(VideoClassroomStudyActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(VideoClassroomStudyActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载失败页面
     */
    private void loadFail() {
        // Stops the frame animation and swaps the overlay to the no-network image, message and
        // retry button. frame and root_view are forced visible in case an earlier load hid them.
        loadingAnimation.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        root_view.setVisibility(View.VISIBLE);
    }

    /**
     * 加载成功
     */
    private void loadSuccess() {
        // Hides the loading overlay so the player and tabs show, then stops the animation.
        frame.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    /**
     * Cancels the free subscription for this teacher by posting free "0"; both outcomes show a
     * toast and close the progress dialog.
     */
    private void cancerFreeOrder() {
        DialogUtils.showProgressDialog(this, 0, "正在加载...");
        Map<String, String> params = new HashMap<>(16);
        params.put("userid", UserSessionUtils.getUserId(getApplicationContext()));
        params.put("teachid", mDetails.getResult().getTeachid());
        // The free flag is sent as a fixed "0" rather than being read from mDetails.
        params.put("free", "0");
        params.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_CANCER_FREE_ORDER, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result_code = jsonObject.optString("code");
                    String result_ordernum = jsonObject.optString("ordernum");
                    String result_status = jsonObject.optString("status");
                    String result_infor = jsonObject.optString("infor");
                    if (result_code.equals("1")) {
                        Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), "取消订阅成功！", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(VideoClassroomStudyActivity.this.getApplicationContext(), result_infor, Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * this.dataChange writes the static field, so the registration applies to every instance of
     * the activity.
     */
    public void setData(DataChange dataChange){
        this.dataChange = dataChange;
    }

    /**
     * Writes the static field as well; the last caller wins.
     */
    public void setDirectoryData(IDirectoryChange directoryChange){
        this.directoryChange = directoryChange;
    }


    @OnClick
    public void submitClick(View view) {
        // Retry: resets the overlay to its loading state and requests the details again, with the
        // same flow as initViews.
        loadAnimation();
        getLiveStreamDetails(liveId);
    }

    /**
     * 加载动画
     */
    private void loadAnimation() {
        // Puts the overlay back in its loading state: the animation image and "loading" text are
        // visible, and the retry button and failure views are hidden.
        root_view.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // Works only while the frame drawable is an AnimationDrawable; any other drawable makes
        // this cast throw.
        loadingAnimation = (AnimationDrawable) mImageView.getDrawable();
        // Start is posted to the view's queue so the animation begins after the view is attached;
        // starting earlier can leave it showing its first frame only.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The JCVideoPlayer static back handler gets the first chance, then the live player (for
        // example to leave full screen); either can consume the press.
        if (JCVideoPlayer.backPress()) {
            return;
        } else if (jc_video.onBackPressed()) {
            return;
        }
        // After the default handling, the screen finishes when the fragment back stack is empty
        // and pops one entry otherwise.
        super.onBackPressed();
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void releaseMemory(){
        // Nulls both static listener fields, which drops the activity's hold on the fragments
        // registered through setData and setDirectoryData.
        if (directoryChange!=null){
            directoryChange = null;
        }
        if (dataChange!=null){
            dataChange = null;
        }
    }
}
