/*
 * Shows a live course's introduction inside VideoClassroomStudyActivity and handles its sign-up,
 * payment, free subscription and teacher-chat actions. initData registers the fragment with the
 * host activity. The host then pushes a LiveDetails through setDataChange to fill the texts and
 * images, and calls setCourseDetailsUiStatus to choose which of the apply, pay and subscribed
 * buttons show. Button clicks start HTTP requests whose callbacks open the login, phone, payment
 * or chat screens or change the buttons, and report outcomes through mHandler, which closes the
 * progress dialog and shows a toast. mDetails and mLiveDetailsList, set by setDataChange, supply
 * the ids, title and price for every order and chat request, so course data has to arrive before
 * those buttons are used.
 */
package com.brarovan.dxsp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.LiveOrderMessageEvent;
import com.brarovan.dxsp.bean.liveentity.LiveDetails;
import com.brarovan.dxsp.bean.liveentity.LiveDetailsEntity;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.ConfirmChoosePopup;
import com.brarovan.dxsp.utils.DateUtils2;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PayProtectPopupWindow;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ScreenUtils;
import com.brarovan.dxsp.utils.UserSessionUtils;
import com.brarovan.dxsp.view.ChatActivity;
import com.brarovan.dxsp.view.ImproveUserPhoneNumActivity;
import com.brarovan.dxsp.view.LivePayConfirmActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements DataChange so the host activity can push course data and button states into this
 * fragment; the host receives this instance in initData and calls back through it.
 */
public class CourseIntroductionFragment extends BaseMvcFragment implements VideoClassroomStudyActivity.DataChange {
    /**
     * The attached Bundle is empty, so the fragment carries no arguments; all of its content
     * arrives later through setDataChange.
     */
    public static CourseIntroductionFragment newInstance(){
        CourseIntroductionFragment fragment  = new CourseIntroductionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_course_introduction;
    }

    /**
     * ButterKnife-bound views; setDataChange, setCourseDetailsUiStatus and the request callbacks
     * write to them directly.
     */
    @BindView(R.id.live_pay_protect_real) AutoRelativeLayout mLivePayProtect;
    @BindView(R.id.top_layout) AutoRelativeLayout mTopLayout;
    @BindView(R.id.apply_refer) AutoLinearLayout apply_refer;
    @BindView(R.id.live_teacher_info) TextView live_teacher_info;
    @BindView(R.id.live_begin_time_tv) TextView live_begin_time_tv;
    @BindView(R.id.live_apply_tv) TextView live_apply_tv;
    @BindView(R.id.live_line_num_tv) TextView live_line_num_tv;
    @BindView(R.id.live_course_num) TextView live_course_num;
    @BindView(R.id.live_title) TextView live_title;
    @BindView(R.id.live_course_section) TextView live_course_section;
    @BindView(R.id.live_course_price) TextView live_course_price;
    /**
     * The three action buttons: setCourseDetailsUiStatus, submitOrderFree and cancerFreeOrder
     * change their visibility, label and clickability, and btnClick sends each one to a different
     * request.
     */
    @BindView(R.id.user_apply) Button user_apply;
    @BindView(R.id.user_pay_btn) Button user_pay_btn;
    @BindView(R.id.user_cancer_btn) Button user_cancer_btn;
    @BindView(R.id.live_induce_iv) ImageView live_induce_iv;
    @BindView(R.id.teacher_avatar)ImageView teacher_avatar;
    @BindView(R.id.teacher_name)TextView teacher_name;
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        ((VideoClassroomStudyActivity)getActivity()).setData(this);
    }

    /**
     * A new popup is built on each tap of the guarantee area and kept here so that itemsOnClick
     * can dismiss the one currently showing.
     */
    private PayProtectPopupWindow menuWindow;
    /**
     * Purchase-confirmation popup shown by checkPhoneNum for paid courses; itemsConfirmOnClick
     * dismisses it before acting on the tapped button.
     */
    private ConfirmChoosePopup confirmPayPopWindow;
    /**
     * Last LiveDetails received; submitOrder, submitOrderFree, cancerFreeOrder and the chat click
     * read the teacher id, title, price and picture from its result.
     */
    private LiveDetails mDetails;
    /**
     * Holds the same object as mDetails.getResult(); setDataChange reads its fields, and
     * checkPhoneNum reads its free flag to choose between the paid and free paths.
     */
    private LiveDetailsEntity mLiveDetailsList;
    /**
     * Order number from the latest submitOrder reply, forwarded to LivePayConfirmActivity;
     * optString makes it an empty string when the reply has no ordernum key.
     */
    private String ordernum;
    @Override
    public void setDataChange(LiveDetails details) {
        // Both references are stored before the null check, so a reply with a null result replaces
        // them while the views keep whatever they showed before.
        mLiveDetailsList = details.getResult();
        mDetails = details;

        if (mLiveDetailsList != null) {

            // Any value other than "1", including "0", shows the free label; for example free "1"
            // with price "30" shows "30 橡币".
            if (mLiveDetailsList.getFree().equals("1")){ //1表示收费课程
                live_course_price.setText(mLiveDetailsList.getPrice() + " 橡币");
            }else {
                live_course_price.setText("免费");
            }

            // An empty section is shown as 0; for example status "1" with section "3" reads "正在直播第
            // 3 节", while any other status with "3" reads "已直播 3 节".
            if ( mLiveDetailsList.getStatus().equals("1")){ //1表示直播中
                if (mLiveDetailsList.getSection().equals("")){
                    live_course_section.setText("正在直播第 0 节");
                }else {
                    live_course_section.setText("正在直播第 " +  mLiveDetailsList.getSection() + " 节");
                }

            }else {
                if (mLiveDetailsList.getSection().equals("")){
                    live_course_section.setText("已直播 0 节");
                }else {
                    live_course_section.setText("已直播 " +  mLiveDetailsList.getSection() + " 节");
                }

            }

            live_title.setText(mLiveDetailsList.getTitle());
                // Con_num and Re_num go into the text as received, without the empty-string
                // substitution used for the section and the online count.
                live_course_num.setText("共 " + mLiveDetailsList.getCon_num() + " 节");

            // The online count shows only while status is "1"; an empty live_num shows "0 人在线".
            if (mLiveDetailsList.getStatus().equals("1")) {
                live_line_num_tv.setVisibility(View.VISIBLE);
                if (mLiveDetailsList.getLive_num().equals("")) {
                    live_line_num_tv.setText("0 人在线");
                } else {
                    live_line_num_tv.setText( mLiveDetailsList.getLive_num() + " 人在线" );
                }

            }else {
                // A later update with status "1" sets live_line_num_tv back to VISIBLE and
                // changes its text.
                live_line_num_tv.setVisibility(View.GONE);
            }
                live_apply_tv.setText(mLiveDetailsList.getRe_num() + " 人已报名");

            // Both an empty time and "0" mean no start time is set; any other value is formatted
            // by DateUtils2.formatChineseDateTime and gets a start suffix.
            if (mLiveDetailsList.getTime().equals("") || mLiveDetailsList.getTime().equals("0")){
                live_begin_time_tv.setText("开课时间待定");
            }else {
                live_begin_time_tv.setText(DateUtils2.formatChineseDateTime(mLiveDetailsList.getTime()) + " 开播");

            }
                live_teacher_info.setText(mLiveDetailsList.getSmalltext());
                teacher_name.setText(mLiveDetailsList.getTeachname());
                // Picasso loads the intro image when a URL is present, using the default list
                // image while loading and on error; an empty URL sets that image directly, so a
                // later update without an image replaces the earlier picture.
                if (!mLiveDetailsList.getText().equals("")){
                    Picasso.with(mContext).load(mLiveDetailsList.getText())
                            .placeholder(R.drawable.channel_defult_list_img)
                            .error(R.drawable.channel_defult_list_img)
                            .into(live_induce_iv);
                }else {
                    live_induce_iv.setImageResource(R.drawable.channel_defult_list_img);
                }

                // Glide centre-crops the teacher avatar and caches it on disk; loading and error
                // use ease_default_avatar, while an empty URL uses main_defult_head_photo, so the
                // two fallback cases show different images.
                if (!mLiveDetailsList.getTeachpic().equals("")){
                    Glide.with(mContext)
                            .load(mLiveDetailsList.getTeachpic())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar)
                            .into(teacher_avatar);

                }else {
                    teacher_avatar.setImageResource(R.drawable.main_defult_head_photo);
                }
        }
    }

    /**
     * One ButterKnife handler for five views, dispatched on the clicked view id.
     */
    @OnClick({R.id.live_pay_protect_real,R.id.apply_refer,R.id.user_apply,R.id.user_pay_btn,R.id.user_cancer_btn})
    public void btnClick(View v){
        switch (v.getId()) {
            case R.id.live_pay_protect_real:// 点击了"担保"
                // The popup appears at the bottom centre, raised by ScreenUtils.getBottomOffset;
                // keeping it in menuWindow lets itemsOnClick close it later.
                menuWindow = new PayProtectPopupWindow(getActivity(), itemsOnClick);
                menuWindow.showAtLocation(mLivePayProtect,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getBottomOffset(getContext()));
                break;

            case R.id.apply_refer:// 点击了"聊天"
                // Chat runs in two steps: isLogin first asks the server whether the stored token
                // is still valid, then getToChatUserMsg fetches the teacher's profile; without a
                // local login the login screen opens instead.
                if (UserSessionUtils.checkLogin(getActivity())) {
                    isLogin(UserSessionUtils.getUserId(getActivity()),
                            UserSessionUtils.getToken(getActivity()),mDetails.getResult().getTeachid());
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.user_apply:// 点击了"报名"
                // Sign-up goes through checkPhoneNum, which picks between the paid confirmation
                // popup, the free subscription and the phone-number screen.
                if (UserSessionUtils.checkLogin(getActivity())) {
                    checkPhoneNum(UserSessionUtils.getUserId(getActivity()));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.user_cancer_btn:// 点击了"已订阅"
                // The refresh event is posted on the default EventBus before the cancel request is
                // sent, so subscribers receive it whether or not the cancellation later succeeds.
                EventBus.getDefault().post(new LiveOrderMessageEvent("refresh"));
                cancerFreeOrder();
                break;
            case R.id.user_pay_btn:// 点击了"等待付款"
                // Creates the order directly, without the confirmation popup that the sign-up path
                // shows for paid courses.
                submitOrder(UserSessionUtils.getUserId(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * 设置报名、付款、已订阅、订阅按钮的状态
     * @param type
     */
    @Override
    public void setCourseDetailsUiStatus(int type) {

        // Several codes share one of four patterns. 1, 7, 13 and 18 grey out and disable
        // user_apply and hide pay. 2, 5, 8, 11, 14, 16, 19 and 21 show only pay. 3 and 9 make
        // user_apply an orange clickable sign-up button, and 6, 12, 17 and 22 an orange clickable
        // subscribe button. 4, 15 and 20 show only the grey subscribed button. Codes that only
        // relabel user_apply leave visibility alone, so a button hidden by an earlier call stays
        // hidden. Unlisted codes change nothing.
        switch (type) {
            case 1:
                user_apply.setText("已报名");
                user_apply.setBackgroundColor(Color.parseColor("#999999"));
                // setClickable(false) stops taps on user_apply from reaching btnClick while the
                // grey label is shown.
                user_apply.setClickable(false);
                user_pay_btn.setVisibility(View.GONE);
                break;
            case 2:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 3:
                user_apply.setText("报名");
                user_apply.setBackgroundResource(R.color.orange);
                user_apply.setClickable(true);
                break;
            case 4:
                user_apply.setVisibility(View.GONE);
                user_pay_btn.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.VISIBLE);
                user_cancer_btn.setText("已订阅");
                user_cancer_btn.setBackgroundColor(Color.parseColor("#999999"));
                break;
            case 5:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 6:
                user_apply.setText("订阅");
                user_apply.setBackgroundResource(R.color.orange);
                user_apply.setClickable(true);
                break;
            case 7:
                user_apply.setText("已报名");
                user_apply.setBackgroundColor(Color.parseColor("#999999"));
                user_apply.setClickable(false);
                user_pay_btn.setVisibility(View.GONE);
                break;
            case 8:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 9:
                user_apply.setText("报名");
                user_apply.setBackgroundResource(R.color.orange);
                user_apply.setClickable(true);
                break;
            case 10:
                user_apply.setVisibility(View.GONE);
                user_pay_btn.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.VISIBLE);
                user_cancer_btn.setText("已订阅");
                user_cancer_btn.setBackgroundColor(Color.parseColor("#999999"));
                // Also relabels and disables user_apply even though it was hidden two lines above,
                // so it stays unusable if it is made visible again without resetting these
                // properties.
                user_apply.setText("已订阅");
                user_apply.setBackgroundColor(Color.parseColor("#999999"));
                user_apply.setClickable(false);
                break;
            case 11:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 12:
                user_apply.setText("订阅");
                user_apply.setBackgroundResource(R.color.orange);
                user_apply.setClickable(true);
                break;
            case 13:
                user_apply.setText("已报名");
                user_apply.setBackgroundColor(Color.parseColor("#999999"));
                user_apply.setClickable(false);
                user_pay_btn.setVisibility(View.GONE);
                break;
            case 14:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 15:
                user_apply.setVisibility(View.GONE);
                user_pay_btn.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.VISIBLE);
                user_cancer_btn.setText("已订阅");
                user_cancer_btn.setBackgroundColor(Color.parseColor("#999999"));
                break;
            case 16:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 17:
                user_apply.setText("订阅");
                user_apply.setBackgroundResource(R.color.orange);
                user_apply.setClickable(true);
                break;
            case 18:
                user_apply.setText("已报名");
                user_apply.setBackgroundColor(Color.parseColor("#999999"));
                user_apply.setClickable(false);
                user_pay_btn.setVisibility(View.GONE);
                break;
            case 19:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 20:
                user_apply.setVisibility(View.GONE);
                user_pay_btn.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.VISIBLE);
                user_cancer_btn.setText("已订阅");
                user_cancer_btn.setBackgroundColor(Color.parseColor("#999999"));

                break;
            case 21:
                user_pay_btn.setVisibility(View.VISIBLE);
                user_apply.setVisibility(View.GONE);
                user_cancer_btn.setVisibility(View.GONE);
                break;
            case 22:
                user_apply.setText("订阅");
                user_apply.setBackgroundResource(R.color.orange);
                user_apply.setClickable(true);
                break;
            default:
                break;
        }
    }

    /**
     * Passed into PayProtectPopupWindow; only the close button id is handled, and it dismisses the
     * popup held in menuWindow.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_pay_protect_btn:// 关闭担保弹窗
                    menuWindow.dismiss();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Passed into ConfirmChoosePopup; the popup is dismissed for every click before the id is
     * checked, so any of its buttons closes it and only live_pop_confirm goes on to submitOrder.
     */
    private View.OnClickListener itemsConfirmOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmPayPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.live_pop_confirm:
                    submitOrder(UserSessionUtils.getUserId(getActivity()));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Built with the Looper of the thread that creates the fragment, so request callbacks can post
     * outcomes here for UI work: -1 means the reply could not be parsed as JSON, 0 means the
     * request itself failed, and 1 means a reply was handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every known code first closes the progress dialog opened by getToChatUserMsg or
                // cancerFreeOrder; the toasts use the application context from x.app() rather than
                // the activity.
                case -1:
                    DialogUtils.dismissDialog(getActivity());
                    Toast.makeText(org.xutils.x.app(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    DialogUtils.dismissDialog(getActivity());
                    Toast.makeText(org.xutils.x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    DialogUtils.dismissDialog(getActivity());
                    break;

                default:
                    break;
            }
        }
    };

    //查询用户是否有手机号
    private void checkPhoneNum(final  String userid) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("userid", userid);
        map.put("appkey", "YOUR_PHONE_CHECK_APPKEY");

        // Sends only the user id; no progress dialog is opened here, yet failures still go through
        // mHandler, which calls dismissDialog anyway.
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_QUARRY_USER_PHONE, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json.trim());
                    // Only "code" decides the path: "1" continues with sign-up, and any other
                    // value, including a missing code read as an empty string, opens
                    // ImproveUserPhoneNumActivity.
                    String status = dataJson.optString("code");
                    dataJson.optString("info");
                    Log.i("TAG","checkPhoneNum"+ userid +"\n"+json.trim().toString());

                    if (status.equals("1")) {
                        // Reads mLiveDetailsList, so setDataChange must have delivered a non-null
                        // result before sign-up; free courses skip the popup and subscribe at once
                        // through submitOrderFree.
                        if (mLiveDetailsList.getFree().equals("1")) {//付费课程，弹出框让用户确认是否购买
                            confirmPayPopWindow = new ConfirmChoosePopup(getActivity(), itemsConfirmOnClick,mDetails);
                            confirmPayPopWindow.showAtLocation(mTopLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getBottomOffset(getContext()));
                        }else {
                            submitOrderFree(userid);
                        }
                    } else {

                        startActivity(new Intent(getActivity(), ImproveUserPhoneNumActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON ends in the -1 toast for failing to get
                    // information.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable arg0) {
                mHandler.sendEmptyMessage(0);
            }

        });
    }

    /**
     * 判断用户是否登录
     */
    private void isLogin(final String userId2,String token,final String toChatUserId) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri
                + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_LOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", userId2);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "是否登录：" + result.trim());
                String code;
                try {
                    JSONObject object = new JSONObject(result.trim());
                    // getString is used here instead of optString, so a reply without code, info,
                    // result or userId throws JSONException and ends in the -1 toast.
                    code = object.getString("code");
                    object.getString("info");
                    if (code.equals("success")) {
                        JSONObject resultobj = object.getJSONObject("result");
                        String userId = resultobj.getString("userId");
                        // The returned id is passed on as userId2, which getToChatUserMsg compares
                        // with the teacher id to block chatting with oneself.
                        if (!userId.equals("")) {
                            getToChatUserMsg(userId, toChatUserId);

                        }

                    } else {

                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Transport errors post code 0; onCancelled and onFinished are empty, so a
                // cancelled request posts no message at all.
                mHandler.sendEmptyMessage(0);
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
     * 提示账号在别处登录
     */
    private void showExitDialogue() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Touches outside the dialog do not close it, and keylistener swallows the Back press, so
        // only the confirm button closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView describe = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        describe.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears the stored login flag before LoginActivity opens, so the app treats the
                // user as logged out.
                PrefsUtils.putBoolean(getActivity(), "islogin", false);

                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);

            }
        });

    }
    // 通过监听来禁止Dialog消失
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        // Returning true consumes the key; only the first Back event, with repeat count 0, is
        // consumed, and every other key returns false and keeps its default handling.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }

    };

    /**
     * Fetches the teacher's nickname and avatar, stores them locally and opens ChatActivity; the
     * progress dialog shown first is closed through mHandler on success, server error, parse error
     * or transport failure, but not on cancellation.
     */
    private void getToChatUserMsg(final String userId2,final String toChatUserId2) {
        DialogUtils.showProgressDialog(getActivity(), 0, "正在加载...");
        RequestParams params = new RequestParams(ConstantUrl.baseuri
                + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_LIVE_APPKEY");
        // Only the teacher id is sent; userId2 stays local and is used only for the self-chat
        // check.
        params.addParameter("userid", toChatUserId2);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + result.toString());
                String code, nickname, userpic, toChatUserId;
                try {
                    JSONObject object = new JSONObject(result.trim());
                    code = object.optString("code");
                    // Both "1" and "success" count as success; nickname, userid and userpic are
                    // read with optString, so missing fields become empty strings.
                    if (code.equals("1") || code.equals("success")) {
                        nickname = object.optString("nickname");
                        toChatUserId = object.optString("userid");
                        userpic = object.optString("userpic");
                        Intent intent2 = new Intent();
                        // Compares the caller id with the requested teacher id, not with the id
                        // the server returned; equal ids show a toast instead of opening the chat.
                        if (!userId2.equals(toChatUserId2)) {
                            intent2.putExtra("nickname", nickname);
                            intent2.putExtra("userId", toChatUserId);
                            intent2.putExtra("chatType", 1);//单聊
                            // 写入本地数据库
                            UserDao gzU = new UserDao(getActivity());
                            // The same id, nickname and avatar are written to UserDao and to
                            // UserInfoCacheSvc before ChatActivity starts, with the id passed as
                            // the userId extra.
                            EaseUser user = new EaseUser(toChatUserId);
                            user.setAvatar(userpic);
                            user.setNick(nickname);
                            gzU.saveContact(user);

                            EaseCommonUtils.setUserInitialLetter(user);
                            UserInfoCacheSvc.createOrUpdate(toChatUserId, nickname, userpic);
                            intent2.setClass(getActivity(), ChatActivity.class);
                            getActivity().startActivity(intent2);
                        } else {
                            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_LONG)
                                    .show();

                        }
                        // Message 1 only closes the progress dialog; it is sent after both success
                        // branches and for an unrecognised code.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                mHandler.sendEmptyMessage(0);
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
     * 提交用户订单
     */
    private void submitOrder(String userid){
            Map<String, String> map = new HashMap<String, String>(16);
            map.put("userid", userid);
            // teachid, ordername and ordermoney all come from the course result; for example a
            // course priced "30" sends ordermoney "30", and the same value goes to the payment
            // screen as orderMoney.
            map.put("teachid", mDetails.getResult().getTeachid());
            map.put("ordername",mDetails.getResult().getTitle());
            map.put("ordermoney", mDetails.getResult().getPrice());
            map.put("appkey", "YOUR_LIVE_APPKEY");
            HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL
                    + ConstantUrl.LIVE_MODULE_PUT_ORDER, map, new HttpHelper.ResponseListener() {
                @Override
                public void onResponse(String json) {
                    try {
                        JSONObject dataJson = new JSONObject(json.trim());
                        String status = dataJson.optString("code");
                        dataJson.optString("status");
                        // The message key is "infor", not "info"; ordernum is overwritten on every
                        // reply, failing ones included, and becomes empty when the key is absent.
                        String info = dataJson.optString("infor");
                        ordernum = dataJson.optString("ordernum");
                        if (status.equals("1") ) {
                            mHandler.sendEmptyMessage(1);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),LivePayConfirmActivity.class);
                            intent.putExtra("orderNum", ordernum);
                            intent.putExtra("orderMoney", mDetails.getResult().getPrice());
                            intent.putExtra("orderTitle", mDetails.getResult().getTitle());
                            intent.putExtra("orderTitlePic", mDetails.getResult().getTitlepic());
                            startActivity(intent);

                        } else if(status.equals("2")){
                            mHandler.sendEmptyMessage(1);
                            if (mDetails != null) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LivePayConfirmActivity.class);
                                intent.putExtra("orderNum",ordernum);
                                intent.putExtra("orderMoney", mDetails.getResult().getPrice());
                                intent.putExtra("orderTitle", mDetails.getResult().getTitle());
                                intent.putExtra("orderTitlePic", mDetails.getResult().getTitlepic());
                                startActivity(intent);
                            }
                        }else{
                            mHandler.sendEmptyMessage(1);
                            Toast.makeText(getActivity(),info,Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(-1);
                    }
                }

                @Override
                public void onFail(Throwable arg0) {
                    mHandler.sendEmptyMessage(0);
                }

            });
    }

    //免费订阅
    private void submitOrderFree(String userid){
        Map<String, String> map = new HashMap<>(16);
        map.put("userid", userid);
        map.put("teachid", mDetails.getResult().getTeachid());
        map.put("ordername",mDetails.getResult().getTitle());
        // Sends the course's free flag as received, the same value that checkPhoneNum tested
        // before choosing this path.
        map.put("free",mDetails.getResult().getFree());
        map.put("appkey", "YOUR_LIVE_APPKEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL
                + ConstantUrl.LIVE_MODULE_PUT_ORDER_FREE, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String json) {
                Log.i("TAG","提交用户订单(免费)"+mDetails.getResult().getFree()+json.toString());
                try {
                    JSONObject dataJson = new JSONObject(json.trim());
                    String status = dataJson.optString("code");
                    dataJson.optString("status");
                    String info = dataJson.optString("infor");
                    if (status.equals("1")) {
                        dataJson.optString("ordernum");
                        mHandler.sendEmptyMessage(1);
                        user_apply.setVisibility(View.GONE);
                        user_pay_btn.setVisibility(View.GONE);
                        user_cancer_btn.setVisibility(View.VISIBLE);
                        user_cancer_btn.setText("已订阅");
                        user_cancer_btn.setBackgroundColor(Color.parseColor("#999999"));
                        Toast.makeText(getActivity(),"订阅成功！",Toast.LENGTH_SHORT).show();
                    } else{
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(getActivity(),info,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable arg0) {
                mHandler.sendEmptyMessage(0);
            }

        });
    }

    //取消免费订阅
    private void cancerFreeOrder(){
        DialogUtils.showProgressDialog(getActivity(), 0, "正在加载...");
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("userid", UserSessionUtils.getUserId(getActivity()));
        map.put("teachid", mDetails.getResult().getTeachid());
        // free is always sent as "0", whatever the course's own flag is.
        map.put("free","0");
        map.put("appkey", "YOUR_LIVE_APPKEY");
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL
                + ConstantUrl.LIVE_CANCER_FREE_ORDER, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject dataJson = new JSONObject(json.trim());
                    String status = dataJson.optString("code");
                    dataJson.optString("ordernum");
                    dataJson.optString("status");
                    String info = dataJson.optString("infor");
                    if (status.equals("1")) {
                        user_cancer_btn.setVisibility(View.GONE);
                        user_pay_btn.setVisibility(View.GONE);
                        user_apply.setVisibility(View.VISIBLE);
                        // Clickability is restored explicitly because states such as
                        // setCourseDetailsUiStatus case 10 leave user_apply unclickable.
                        user_apply.setClickable(true);
                        user_apply.setText("订阅");
                        user_apply.setBackgroundResource(R.color.orange);
                        Toast.makeText(getActivity(), "取消订阅成功！", Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                    }else {
                        // A failing code leaves the buttons unchanged and shows the server's
                        // "infor" text, which is empty when the key is missing.
                        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable arg0) {
                mHandler.sendEmptyMessage(0);
            }

        });
    }
}
