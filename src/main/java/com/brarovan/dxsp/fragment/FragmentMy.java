package com.brarovan.dxsp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.MessageEvent;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.database.DbManagerHolder;
import com.brarovan.dxsp.database.entity.SystemNotice;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils;
import com.brarovan.dxsp.view.ChatActivity;
import com.brarovan.dxsp.view.CollectionActivity;
import com.brarovan.dxsp.view.ConversationListActivity;
import com.brarovan.dxsp.view.DownLoadingActivity;
import com.brarovan.dxsp.view.EnterActivity;
import com.brarovan.dxsp.view.HistoryActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.MyAccountActivity;
import com.brarovan.dxsp.view.OrderMangerActivity;
import com.brarovan.dxsp.view.PopularizePlanActivity;
import com.brarovan.dxsp.view.SettingActivity;
import com.brarovan.dxsp.view.SystemNoticeActivity;
import com.brarovan.dxsp.view.UploadVideoActivity;
import com.brarovan.dxsp.view.UserChooseUploadTypeActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;
import com.brarovan.dxsp.view.UserInfoActivity;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentMy extends Fragment implements View.OnClickListener {
    private static final String TAG="FragmentMy";
    private AutoRelativeLayout user_my_notice, user_my_videohistory, user_my_download, user_my_collection, user_my_pager,
            user_layout_jinzhu, user_layout, user_layout_myvideo, user_layout_setting,user_layout_upload,user_my_account,user_my_account_service,
            user_my_account_order,user_my_comment_present;
    private AutoLinearLayout user_unlogin;
    private SharedPreferences sp;
    private TextView btn_user_login, unread_msg_number;
    private TextView tv_user_name;
    private CircleImageView iv_user_photo;
    private ImageView person_pager, person_myvideo,jinzhu_line,upload_line,below_my_collection,line_collection;
    private AutoRelativeLayout real_info;
    private String userName, userId, token;
    private boolean islogin;
    private MainActivity activity;
    private String fromuserid,groupId;
    private int loginFailNum = 0;
    private ImageView system_notice_msg;
    private TextView tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件通知
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_ismy, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        sp = PrefsUtils.getPrefs(activity);
        initView();
    }

    // 初始化布局控件并设置点击监听
    private void initView() {
        // 图像
        iv_user_photo = (CircleImageView) activity.findViewById(R.id.iv_user_photo);
        //登录
        btn_user_login = (TextView) activity.findViewById(R.id.btn_user_login);
        tv_user_name = (TextView) activity.findViewById(R.id.tv_user_name);

        user_layout = (AutoRelativeLayout) activity.findViewById(R.id.user_layout);//个人信息
        user_my_collection = (AutoRelativeLayout) activity.findViewById(R.id.user_my_collection);//我的收藏
        user_my_notice = (AutoRelativeLayout) activity.findViewById(R.id.user_my_notice);//我的消息

        user_layout_jinzhu = (AutoRelativeLayout) activity.findViewById(R.id.user_layout_jinzhu);//申请入驻
        user_layout_setting = (AutoRelativeLayout) activity.findViewById(R.id.user_layout_setting);//设置按钮

        user_my_videohistory = (AutoRelativeLayout) activity.findViewById(R.id.user_my_videohistory);//播放记录
        user_my_download = (AutoRelativeLayout) activity.findViewById(R.id.user_my_download);//下载列表

        user_my_comment_present = (AutoRelativeLayout) activity.findViewById(R.id.user_my_comment_present);//推广计划
        user_my_account_service = (AutoRelativeLayout) activity.findViewById(R.id.user_my_account_service);//联系客服

        user_layout_upload = (AutoRelativeLayout) activity.findViewById(R.id.user_layout_upload);//上传视频
        user_layout_myvideo = (AutoRelativeLayout) activity.findViewById(R.id.user_layout_myvideo);//我的视频

        user_my_pager = (AutoRelativeLayout) activity.findViewById(R.id.user_my_pager);//个人主页
        user_my_account = (AutoRelativeLayout) activity.findViewById(R.id.user_my_account);//我的账户
        unread_msg_number = (TextView) activity.findViewById(R.id.unread_msg_number);//消息未读数
        real_info = (AutoRelativeLayout) activity.findViewById(R.id.real_info);//登陆了的UI总布局
        user_my_account_order = (AutoRelativeLayout) activity.findViewById(R.id.user_my_account_order);//订单管理

        system_notice_msg = (ImageView) activity.findViewById(R.id.system_notice_msg);

        user_unlogin = (AutoLinearLayout) activity.findViewById(R.id.user_unlogin);//未登陆时的ui总布局
        upload_line = (ImageView) activity.findViewById(R.id.upload_line);
        jinzhu_line = (ImageView) activity.findViewById(R.id.jinzhu_line);
        person_pager = (ImageView) activity.findViewById(R.id.person_pager);
        person_myvideo = (ImageView) activity.findViewById(R.id.person_myvideo);

        below_my_collection = (ImageView) activity.findViewById(R.id.below_my_collection);

        user_layout_setting.setOnClickListener(this);
        user_my_collection.setOnClickListener(this);

        user_my_account.setOnClickListener(this);//我的账户

        user_layout_jinzhu.setOnClickListener(this);
        user_layout.setOnClickListener(this);
        user_my_videohistory.setOnClickListener(this);
        user_layout_upload.setOnClickListener(this);
        user_my_download.setOnClickListener(this);
        user_layout_myvideo.setOnClickListener(this);
        user_my_pager.setOnClickListener(this);
        user_my_notice.setOnClickListener(this);
        user_my_comment_present.setOnClickListener(this);//推广计划
        user_my_account_service.setOnClickListener(this);//联系客服
        user_my_account_order.setOnClickListener(this);//订单管理
        system_notice_msg.setOnClickListener(this);

        //从服务器获取数据
        getSystemNotice();

    }
    /**
     * 从本地数据库中查询所有已保存的系统通知
     */
    public ArrayList<SystemNotice> selectAll() {
        DbManagerHolder.init();
        DbManager db = DbManagerHolder.getDb();
        ArrayList<SystemNotice> mList = new ArrayList<SystemNotice>();
        try {
            mList = (ArrayList<SystemNotice>) db.selector(SystemNotice.class).findAll();
            if (mList==null){
                mList=new ArrayList<SystemNotice>();
            }
        } catch (Exception e) {e.printStackTrace();}
        return  mList;
    }
    /*
    请求最新的系统通知
     */
    private void getSystemNotice() {
        HashMap<String, String> params = new HashMap<String, String>(16);
        HttpHelper.getInstance().get2(ConstantUrl.SYSTEM_NOTICE, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                String  num="";
                try {
                    JSONObject jsonObject=new JSONObject(response.trim());
                    String code =jsonObject.optString("code");
                    if (code.equals("success")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("content");
                        String id = jsonObject2.optString("id");
                        String moviesay = jsonObject2.optString("moviesay");
                        String classname = jsonObject2.optString("classname");
                        String time = jsonObject2.optString("time");
                        String title = jsonObject2.optString("title");
                        String classid = jsonObject2.optString("classid");
                        String titleurl = jsonObject2.optString("titleurl");
                        String titlepic = jsonObject2.optString("titlepic");
                        num = jsonObject2.optString("num");
                        Message message = mHandler.obtainMessage();
                        message.what = AppConstant.FLAG_TRUE;
                        message.obj = num;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = AppConstant.FLAG_FALSE;
                        message.obj = "获取数据失败！";
                        mHandler.sendMessage(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = mHandler.obtainMessage();
                    message.what = AppConstant.FLAG_FALSE;
                    message.obj = "获取数据失败！";
                    mHandler.sendMessage(message);
                }
            }
            @Override
            public void onFail(Throwable ex) {
                Message message = mHandler.obtainMessage();
                message.what = AppConstant.FLAG_FALSE;
                message.obj = "检查网络连接！";
                mHandler.sendMessage(message);
            }
        });
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String msg0 = (String) msg.obj;
                    if (msg0 != null && !msg0.equals("")){
                        ToastUtils.show(getActivity(), msg0);
                    }
                    break;
                case 1:
                    String num = (String) msg.obj;
                    if (num != null && !num.equals("")) {
                          ArrayList<SystemNotice> list = selectAll();
                        if (list!=null) {
                            if (list.size() == 0) {
                                if (!num.equals("")) {
                                    system_notice_msg.setImageResource(R.mipmap.system_notice_red);
                                    Log.i(TAG, "mList.size() == 0");
                                }
                            } else if (list.size() > 0) {
                                for (SystemNotice mNotice : list) {
                                    if (!mNotice.getNum().equals(num)) {
                                        Log.i(TAG, "!mNotice.getNum().equals(num)");
                                        system_notice_msg.setImageResource(R.mipmap.system_notice_red);
                                    } else {
                                        system_notice_msg.setImageResource(R.mipmap.system_notice);
                                    }
                                }
                            } else {
                                system_notice_msg.setImageResource(R.mipmap.system_notice);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /*
    获取消息通知
     */
    public void onEventMainThread(MessageEvent event) {
        if (!event.getMsg().equals("")){
            Log.i("TAG", "==========>>FragmentMy："+ event.getMsg());
            fromuserid = event.getMsg();
            // 根据userid获取发送者信息并保存到本地
            getToChatUserMsg(fromuserid);
            // 消息框
            updateUnreadLabel();
        }
    }
    public void onEventMainThread(Boolean event) {
        Log.i("TAG", "==========>>FragmentMyboolean："+ event);
        if (!event){
         setData();
        }
    }

    /**
     * 从缓存中获取未读消息的数量
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            unread_msg_number.setText(String.valueOf(count));
            unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            unread_msg_number.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setData();
        }
    }

    /**
     * 监听三个统(onResume+onPaues+onDestory),用于统计时长页面
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
        StatService.onResume(this);
        updateUnreadLabel();
        getSystemNotice();
    }

    private void setData() {
        /*
        从本地缓存获取数据
         */
        Log.i("TAG", "setData走了！");
        if (sp != null) {
            islogin = sp.getBoolean("islogin", false);
            if (islogin) {
                user_unlogin.setVisibility(View.GONE);
                userName = sp.getString("userName", "");
                userId = sp.getString("userId", "");
                sp.getString("userFen", "");
                sp.getString("userMoney", "");
                sp.getString("userDate", "");
                sp.getString("groupName", "");
                sp.getString("gender", "");
                sp.getString("haveMsg", "");
                token = sp.getString("token", "");
                String nickname = sp.getString("nickname", "");
                sp.getString("address", "");
                sp.getString("birthday", "");
                sp.getString("registerTime", "");
                sp.getString("email", "");
                String userPic = sp.getString("userPic", "");
                groupId = sp.getString("groupId", "0");//用户身份标识
                if (userName != null && !userName.equals("")) {
                    tv_user_name.setText(userName);
                } else {
                    tv_user_name.setText(nickname);
                }
                real_info.setVisibility(View.VISIBLE);//头像和登录等信息的显示
                if (userPic != null && !userPic.equals("") && !userPic.contains(".gif")) {
                    Picasso.with(getActivity())//上下文
                            .load(userPic)// 网络图片地址
                            .placeholder(R.drawable.main_myfragment_headpic)// 网络图片状态为“等待状态”时，显示本地默认图片
                            .error(R.drawable.main_myfragment_headpic)// 网络图片请求错误时，显示本地默认图片
                            .into(iv_user_photo);// 需要显示网络图片的ImageView
                } else {
                    iv_user_photo.setImageResource(R.drawable.main_myfragment_headpic);
                }

            } else {
                real_info.setVisibility(View.GONE);
                user_unlogin.setVisibility(View.VISIBLE);
                iv_user_photo.setImageResource(R.drawable.main_myfragment_headpic);
                sp.edit().clear().commit();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.system_notice_msg:
                startActivity(new Intent(getActivity(), SystemNoticeActivity.class));
                break;
            //可点击登录之后的“个人信息更改页面”
            case R.id.user_layout:
                //1.判断是否登录
                //2.判断是否已经连接聊天服务器;
                if (islogin && HXHelper.getInstance().isLoggedIn()) {
                    /**
                     * 访问个人信息和修改信息接口//接口：getToken();
                     */
                    getToken(userId);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_layout_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.user_my_pager://个人主页
                if (islogin) {
                    isRuzhu(userId, "personPager");
                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_layout_myvideo://我的视频
                if (islogin) {
                    isRuzhu(userId, "myvideo");
                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_layout_upload://上传视频
                if (islogin) {
                    isRuzhu(userId, "upload");
                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_my_collection:
                startActivity(new Intent(activity, CollectionActivity.class));
                break;
            case R.id.user_layout_jinzhu://申请入驻，先判断是否为第三方账号登录
                if (islogin) {
                    checkIsThreeLogin(userId);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_my_download:
                startActivity(new Intent(activity, DownLoadingActivity.class));
                break;
            case R.id.user_my_videohistory:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case R.id.user_my_notice:
                //跳转到会话列表
                if (islogin) {
                    intent.setClass(activity, ConversationListActivity.class);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.user_my_comment_present://推广计划页面
                if (islogin) {
                    intent.setClass(activity, PopularizePlanActivity.class);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.user_my_account://我的账户
                if (islogin) {
                    intent.setClass(activity, MyAccountActivity.class);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.user_my_account_order://订单管理
                if (islogin && HXHelper.getInstance().isLoggedIn()) {
                    intent.setClass(activity, OrderMangerActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.user_my_account_service://联系客服
                if (islogin ) {
                  /*
                  判断是否能够建立聊天连接
                   */
                    isLogin(sp.getString("userId",""),sp.getString("token",""),AppConstant.MODULE_ID);

                } else {
                    intent.setClass(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 判断是否登录，登陆后获取目标用户信息传入聊天界面
     */
    private void isLogin( final String mUserId,String mToken,final String toChatUserid){
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_LOGIN_APPKEY");
        params.addParameter("token", mToken);
        params.addParameter("userid", mUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    if (code.equals("success")) {
                        JSONObject result_obj = jsonObject.getJSONObject("result");
                        String userid = result_obj.getString("userId");
                        if (!userid.equals("")){
                            getToChatUserMsgByService(userid,toChatUserid);
                        }
                    } else {
                       showExitDialogue();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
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
            从自己服务器获取聊天对象的用户信息
             */
    private void getToChatUserMsgByService(final String currentUserId,final String toChatUserId) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_CHAT_APPKEY");
        params.addParameter("userid", toChatUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 得到content数据
                Log.i("TAG", "==========>>获取要聊天人信息返回："+result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    if (code.equals("1") || code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                        Intent intent = new Intent();
                        if (!currentUserId.equals(toChatUserId)) {
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("userId", userid);
                            /*
                            保存用户信息
                             */
                            UserDao dao = new UserDao(getActivity());
                            EaseUser user = new EaseUser(userid);
                            user.setAvatar(userpic);
                            user.setNick(nickname);
                            dao.saveContact(user);
                            //根据user的initialLetter重新计算该user的所属的组
                            EaseCommonUtils.setUserInitialLetter(user);
                            UserInfoCacheSvc.createOrUpdate(userid, nickname, userpic);
                            intent.setClass(getActivity(), ChatActivity.class);
                            getActivity().startActivity(intent);
                        }else{
                            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    private void getToChatUserMsg(String chatUserId) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_CHAT_APPKEY");
        params.addParameter("userid", chatUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 得到content数据
                Log.i("TAG", "==========>>获取要聊天人信息返回："+result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    if (code.equals("1") || code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                             /*
                            保存用户信息
                             */
                        UserDao dao = new UserDao(getActivity().getApplicationContext());
                        EaseUser user = new EaseUser(userid);
                        user.setAvatar(userpic);
                        user.setNick(nickname);
                        dao.saveContact(user);
                        //根据user的initialLetter重新计算该user的所属的组
                        EaseCommonUtils.setUserInitialLetter(user);
                        UserInfoCacheSvc.createOrUpdate(userid, nickname, userpic);
                    } else {
                        loginFailNum++;
                        if (loginFailNum <= 3) {
                           getToChatUserMsg(fromuserid);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 访问入驻接口
     */
    private void isRuzhu(final String userid, final String flag) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_GetRuZhuCheck);
        params.addParameter("userid", userid);
        params.addParameter("appkey", "YOUR_RUZHU_APPKEY");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    JSONObject result_obj = jsonObject.getJSONObject("result");
                    String check = result_obj.getString("check");
                    String groupid = result_obj.getString("groupId");
                    String checktext = result_obj.getString("checktext");
                    if (groupid.equals("2")) {//已经入驻
                        if (flag.equals("upload")) {
                            Intent intent = new Intent(activity, UserChooseUploadTypeActivity.class);
                            startActivity(intent);
                        } else if (flag.equals("myvideo")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, UploadVideoActivity.class);
                            intent.putExtra("tab_pager","1");
                            startActivity(intent);
                        } else if (flag.equals("personPager")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, UserDetailsMessageActivity.class);
                            intent.putExtra("userid", userid);
                            startActivity(intent);
                        }

                    } else {//未入驻
                        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(keylistener);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.dialog_jinzhu_button);
                        TextView tv_word = (TextView) window.findViewById(R.id.choice_one_describe);
                        Button confirm = (Button) window.findViewById(R.id.confirm);
                        tv_word.setText("您还未申请入驻，请先申请入驻");
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };

    /**
     * 显示token过期的弹出框
     */
    private void showExitDialogue() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView tv_word = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        tv_word.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PrefsUtils.putBoolean(activity,"islogin",false);
                setData();

            }
        });
    }

    /**
     * 访问个人信息接口
     */
    private void getToken(final String userid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_LOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    if (code.equals("success")) {
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        startActivity(intent);
                    } else if (code.equals("error")) {
                        showExitDialogue();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * 判断是否为第三方账号登录，否则查询入驻状态
     */
    private void checkIsThreeLogin(final String userid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_isThreeLogin);
        params.addParameter("appkey", "YOUR_RUZHU_APPKEY");
        params.addParameter("userid", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 得到content数据
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    JSONObject result_obj = jsonObject.getJSONObject("result");
                    String type = result_obj.getString("type");
                    if (!type.equals("") && type != null) {//第三方登录
                        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(keylistener);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.dialog_jinzhu_button);
                        TextView tv_word = (TextView) window.findViewById(R.id.choice_one_describe);
                        Button confirm = (Button) window.findViewById(R.id.confirm);
                        tv_word.setText("您为第三方账号登录，请注册本平台账号申请入驻！");
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        getRuZhuMsg(userid);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 入驻状态确认
    private void getRuZhuMsg(final String userid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_GetRuZhuCheck);
        params.addParameter("appkey", "YOUR_RUZHU_APPKEY");
        params.addParameter("userid", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    JSONObject result_obj = jsonObject.getJSONObject("result");
                    final String check = result_obj.getString("check");
                    final String groupid = result_obj.getString("groupId");
                    final String checktext = result_obj.getString("checktext");
                    Log.i("TAG", "CHECK===>" + checktext);
                    if (groupid.equals("2")) {//已入驻
                        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(keylistener);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.dialog_jinzhu_button);
                        TextView tv_word = (TextView) window.findViewById(R.id.choice_one_describe);
                        Button confirm = (Button) window.findViewById(R.id.confirm);
                        tv_word.setText(R.string.check_pass);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                /**
                                 * 更新groupId
                                 */
                                getUserInfo(userid, token);
                            }
                        });

                    } else {
                        if (check.equals("0")) {//未入驻

                            getUserInfo(userid, token);
                            Intent intent = new Intent(activity, EnterActivity.class);
                            intent.putExtra("userid", userid);
                            intent.putExtra("username", userName);
                            startActivity(intent);
                        } else if (check.equals("1")) {//审核中
                            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnKeyListener(keylistener);
                            dialog.show();
                            Window window = dialog.getWindow();
                            window.setContentView(R.layout.dialog_jinzhu_button);
                            TextView tv_word = (TextView) window.findViewById(R.id.choice_one_describe);
                            Button confirm = (Button) window.findViewById(R.id.confirm);
                            tv_word.setText("您提交的资料正在审核中，请耐心等待！");
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (check.equals("2")) {//审核未通过
                            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnKeyListener(keylistener);
                            dialog.show();
                            Window window = dialog.getWindow();
                            window.setContentView(R.layout.dialog_text_button);
                            TextView tv_word = (TextView) window.findViewById(R.id.choice_one_text);
                            TextView doubt = (Button) window.findViewById(R.id.left_btn);
                            TextView next = (Button) window.findViewById(R.id.right_btn);
                            if (!checktext.equals("") && checktext != null) {
                                tv_word.setText("很遗憾，您提交的资料审核未通过!\n拒绝理由：" + checktext);
                            } else {
                                tv_word.setText("很遗憾，您提交的资料审核未通过");
                            }
                            doubt.setText("取消");
                            next.setText("再次进驻");
                            doubt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, EnterActivity.class);
                                    intent.putExtra("userid", userid);
                                    intent.putExtra("username", userName);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
   访问用户个人信息
    */
    private void getUserInfo(final String userid, String token) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_LOGIN_APPKEY");
        params.addParameter("userid", userid);
        params.addParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 得到content数据
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    if (code.equals("success")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        String address = jsonObject1.getString("address");
                        String birthday = jsonObject1.getString("birthday");
                        String email = jsonObject1.getString("email");
                        String gender = jsonObject1.getString("gender");
                        String groupId = jsonObject1.getString("groupId");
                        String groupName = jsonObject1.getString("groupName");
                        String haveMsg = jsonObject1.getString("haveMsg");
                        String token = jsonObject1.getString("token");
                        String nickname = jsonObject1.getString("nickname");
                        String phone = jsonObject1.getString("phone");
                        String userDate = jsonObject1.getString("userDate");
                        String registerTime = jsonObject1.getString("registerTime");
                        String userFen = jsonObject1.getString("userFen");
                        String userId = jsonObject1.getString("userId");
                        String userMoney = jsonObject1.getString("userMoney");
                        String userPic = jsonObject1.getString("userPic");
                        PrefsUtils.putString(activity, "groupId", groupId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * 监听三个统(onResume+onPaues+onDestory),用于统计时长页面
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
