/*
 * Main screen that hosts four bottom tabs, each backed by a fragment container declared in the
 * layout. onCreate reads the saved login values, marks the launch preference as no longer first,
 * then getMainView looks up the tab views, selects tab 0, compares the installed version code with
 * the server's, and shows a forced-logout dialog if the intent carries an account flag. Tapping a
 * tab goes through setCurBtnImg, which restyles all four tabs and shows one container. Tapping the
 * tab that is already selected instead fires static callbacks that other screens register through
 * the set...Data methods, and onDestroy clears those callbacks. Lifecycle hooks feed StatService,
 * the HXHelper activity stack and the video player.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.HttpRequestMethod;
import com.allenliu.versionchecklib.VersionParams;
import com.baidu.mobstat.StatService;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.downutil.UpdateService;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.service.VersionUpdateService;
import com.brarovan.dxsp.utils.ImmersiveUtils;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.utils.ClickUtils;
import com.brarovan.dxsp.utils.InputMethodUtils;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends AppCompatActivity {

    /**
     * These four arrays and fragments all use tab index 0 to 3. init and setFragmentIndicator fill
     * them, and setCurBtnImg reads them by that index, so the tab order must stay the same in all
     * of them.
     */
    private ImageView[] iv_bottoms;
    private TextView[] tv_bottoms;
    private View[] fragmentIds;
    public Fragment[] fragments;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long exitTime = 0;
    private boolean hasNewVersion = false;
    private LinearLayout[] layout_bottoms;
    private String upDataResult;
    private int versionCode;
    private String versionName;
    private TextView upDateText;
    private AutoLinearLayout upDateLayout;
    private Button upDateYes;
    private Button upDateNo;
    /**
     * Both are assigned in update(), which getMainView calls during onCreate.
     */
    private UpdateService.DownloadBinder binder;
    private MyApplication app;
    /**
     * Set as soon as an account dialog is requested, so a second flagged intent cannot stack
     * another dialog. It is cleared when OK is tapped and in onDestroy.
     */
    private boolean isExceptionDialogShow =  false;

    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;
    private View mView_dialogue;

    /**
     * shared is the "DaXiangLaunch" file that holds the isFirst flag. sp is the app preference
     * file from PrefsUtils that holds the login values read below.
     */
    private SharedPreferences shared;
    private String nickname;
    private SharedPreferences sp;
    private String userId;
    private String userPic;
    private boolean islogin;

    AutoRelativeLayout real;
    // Index of the currently selected bottom tab
    private int flag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersiveUtils.setImmersive(this);

        // isFirst is written false every time the main screen is created. commit() writes
        // synchronously, so the flag is stored before the views are built.
        shared = getSharedPreferences("DaXiangLaunch", Context.MODE_PRIVATE);
        sp = PrefsUtils.getPrefs(getApplication());
        // The values are read once here with "" or false as defaults. Later changes to the
        // preferences are not reflected in these fields.
        islogin = sp.getBoolean("islogin", false);
        userId = sp.getString("userId", "");
        userPic = sp.getString("userPic", "");
        nickname = sp.getString("nickname", "");
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("isFirst", false);
        editor.commit();
        getMainView();
    }

    private void getMainView() {
        // The order matters. The fragment and view arrays must be filled before clickBtn and
        // setCurBtnImg, because both read them. flag starts at 0, so setCurBtnImg(0) takes the
        // reselect branch and calls any tab-0 callbacks that are already registered.
        setFragmentIndicator();
        init();
        clickBtn();
        setCurBtnImg(0);
        update();
        showExceptionDialogFromIntent(getIntent());
    }

    /**
     * getCurrentVersion runs first so versionCode holds the installed code before the asynchronous
     * server reply compares against it.
     */
    private void update() {
        app = (MyApplication) getApplication();
        getCurrentVersion();
        getVersionData();
    }
    /**
     * Counts failed chat logins on this instance. Failures 1 to 3 each retry, and the fourth makes
     * it 4, which is over 3, so reporting replaces retrying: four attempts in all.
     */
    private int loginFailNum=0;
    /**
     * Chat login is attempted only when the saved login flag is true, userId is non-empty and the
     * chat helper reports no existing login. Otherwise only a log line is written.
     */
    private void checkLoginEaseMobServer() {
        if (!userId.equals("")&&userId!=null&&islogin){
            if (!HXHelper.getInstance().isLoggedIn()){
                LogineasemobServer(userId,userPic,nickname);
            }else{
                Log.i("TAG","\u5df2\u7ecf\u767b\u5f55\u73af\u4fe1!!!");
            }
        }
    }

    /**
     * Logs into the chat client with the user id and a fixed constant as password. onError retries
     * by calling this method again, and the failure counter bounds the retries.
     */
    private void LogineasemobServer(final String userId, final String userPic, final String nickname) {
        EMClient.getInstance().login(userId, AppConstant.CHECK_KEY_6, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Loads the stored groups and conversations into memory so the chat lists have
                // data once the login succeeds.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                Log.d("mainActivity", "\u767b\u5f55\u804a\u5929\u670d\u52a1\u5668\u6210\u529f\uff01");
                // Saves the current user as a contact with avatar and nickname, so chat views can
                // render this user's own messages.
                UserDao d = new UserDao(getApplicationContext());
                EaseUser e = new EaseUser(userId);
                e.setAvatar(userPic);
                e.setNick(nickname);
                d.saveContact(e);

                // Sets the initial letter on the in-memory user after the row has been saved. The
                // cache update below receives the same id, nickname and avatar.
                EaseCommonUtils.setUserInitialLetter(e);

                UserInfoCacheSvc.createOrUpdate(userId,nickname,userPic);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "\u767b\u5f55\u804a\u5929\u670d\u52a1\u5668\u5931\u8d25\uff01" + message.toString());
                loginFailNum++;
                if (loginFailNum>3) {
                    // Report the failed login to the server after repeated retries
                    requestEaseMobErr(userId);

                }else {
                    // The retry runs immediately inside the callback, with no delay and the same
                    // arguments.
                    LogineasemobServer(userId, userPic, nickname);
                }
            }
        });
    }

    /**
     * Posts the user id with msg "1" to the error endpoint. A reply that is not valid JSON is only
     * printed, and a network failure shows a toast.
     */
    private void requestEaseMobErr(String userId) {
        RequestParams params=new RequestParams(ConstantUrl.EASEMOB_REGISTER_ERR);
        params.addParameter("appkey","YOUR_APP_KEY");
        params.addParameter("userid",userId);
        params.addParameter("msg","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    jsonObject.optString("info");
                    jsonObject.optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(),"\u7f51\u7edc\u5f02\u5e38",Toast.LENGTH_SHORT).show();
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
     * Checks the three extras in a fixed priority: conflict, then account_removed, then
     * user_forbidden. Only the first true one opens a dialog, and none opens while one is already
     * showing. This runs for the launch intent and again from onNewIntent.
     */
    private void showExceptionDialogFromIntent(Intent intent) {
        if (!isExceptionDialogShow && intent.getBooleanExtra("conflict", false)) {
            showExceptionDialog("conflict");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("account_removed", false)) {
            showExceptionDialog("account_removed");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("user_forbidden", false)) {
            showExceptionDialog("user_forbidden");
        }
    }

    private void showExceptionDialog(String exceptionString) {
        // The flag is set before the isFinishing check. If the activity is finishing, no dialog
        // appears, yet the flag stays true until onDestroy.
        isExceptionDialogShow = true;
        String st = getResources().getString(R.string.Logoff_notification);
        if (!isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // Outside touches and the back key (via keylistener) cannot close the dialog, so the
            // OK button is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(keylistener);
            dialog.show();
            // The custom layout is put on the window after show(), so the title, message and
            // button are found through the window, not the builder.
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_jinzhu_button);
            TextView title = (TextView) window.findViewById(R.id.title_choices);
            TextView choose = (TextView) window.findViewById(R.id.choice_one_describe);
            TextView okButton = (TextView) window.findViewById(R.id.confirm);

            title.setText(st);
            okButton.setText(R.string.ok);
            // getExceptionMessageId turns the flag name into a message resource.
            choose.setText(getExceptionMessageId(exceptionString));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping OK closes the dialog, shows a progress dialog and clears the guard
                    // flag before the logout starts. Both logout results post back with
                    // runOnUiThread before they touch dialogs or toasts.
                    dialog.dismiss();
                    DialogUtils.showProgressDialog(MainActivity.this,0,"\u6b63\u5728\u9000\u51fa\uff0c\u8bf7\u7a0d\u540e...");
                    isExceptionDialogShow = false;
                    HXHelper.getInstance().logout(true,new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // On success every key in the login preferences is cleared,
                                    // then islogin=false is written again through PrefsUtils.
                                    sp.edit().clear().commit();
                                    PrefsUtils.putBoolean(MainActivity.this,"islogin",false);
                                    // Notify subscribers that the user is logged out
                                    EventBus.getDefault().post(false);
                                    DialogUtils.dismissDialog(MainActivity.this);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            // On failure the saved login data is left as it was. Only a toast is
                            // shown and the progress dialog dismissed.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "\u9000\u51fa\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
                                    DialogUtils.dismissDialog(MainActivity.this);
                                }
                            });
                        }
                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Maps a flag name to its message. For example, "account_removed" gives em_user_remove, and
     * any unknown string falls back to Network_error.
     */
    private int getExceptionMessageId(String exceptionType) {
        if(exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        } else if(exceptionType.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if(exceptionType.equals("user_forbidden")) {
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }

    // Swallows the back key so the dialog cannot be dismissed with it
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event (repeat count 0) is consumed. While the key is held,
            // repeats with a count of 1 or more return false and go on to the dialog.
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };


    /**
     * Fetches the latest version code as plain text. If it is higher than the installed code,
     * VersionUpdateService is started with parameters pointing at the version-content URL and
     * CustomVersionDialogActivity. For example, installed 12 and a reply of "13" starts the
     * service, while "12" does nothing. Request errors and cancellations are ignored.
     */
    private void getVersionData() {
        RequestParams rp = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_AppVersion);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is the latest version code on the server
                if (result != null && Integer.parseInt(result) > versionCode) {
                    VersionParams versionParams = new VersionParams()
                            .setRequestUrl(ConstantUrl.baseuri_two + ConstantUrl.method_AppVersion_content)
                            .setRequestMethod(HttpRequestMethod.GET)
                            .setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
                    Intent intent = new Intent(getApplication(), VersionUpdateService.class);
                    intent.putExtra("VERSION_PARAMS_KEY", versionParams);
                    startService(intent);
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
     * If the package lookup fails, versionCode stays 0, and then any positive code from the server
     * counts as newer.
     */
    public void getCurrentVersion() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            Log.i("tag", "versionCode:" + versionCode);
            Log.i("tag", "versionName:" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The fragments declared in the layout are looked up by id. A slot stays null if its id does
     * not belong to a fragment in the layout.
     */
    private void setFragmentIndicator() {
        fragments = new Fragment[4];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.Fragment1);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.Fragment2);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.Fragment3);
        fragments[3] = getSupportFragmentManager().findFragmentById(R.id.Fragment4);
    }

    /**
     * fragmentIds uses the same Fragment1 to Fragment4 ids as setFragmentIndicator, but as
     * container Views whose visibility setCurBtnImg switches.
     */
    private void init() {
        layout_bottoms = new LinearLayout[4];
        iv_bottoms = new ImageView[4];
        tv_bottoms = new TextView[4];
        fragmentIds = new View[4];
        layout_bottoms[0] = (LinearLayout) findViewById(R.id.layout_bottom0);
        layout_bottoms[1] = (LinearLayout) findViewById(R.id.layout_bottom1);
        layout_bottoms[2] = (LinearLayout) findViewById(R.id.layout_bottom2);
        layout_bottoms[3] = (LinearLayout) findViewById(R.id.layout_bottom3);

        iv_bottoms[0] = (ImageView) findViewById(R.id.ivBottom0);
        iv_bottoms[1] = (ImageView) findViewById(R.id.ivBottom1);
        iv_bottoms[2] = (ImageView) findViewById(R.id.ivBottom2);
        iv_bottoms[3] = (ImageView) findViewById(R.id.ivBottom3);

        tv_bottoms[0] = (TextView) findViewById(R.id.tvBottom0);
        tv_bottoms[1] = (TextView) findViewById(R.id.tvBottom1);
        tv_bottoms[2] = (TextView) findViewById(R.id.tvBottom2);
        tv_bottoms[3] = (TextView) findViewById(R.id.tvBottom3);

        fragmentIds[0] = findViewById(R.id.Fragment1);
        fragmentIds[1] = findViewById(R.id.Fragment2);
        fragmentIds[2] = findViewById(R.id.Fragment3);
        fragmentIds[3] = findViewById(R.id.Fragment4);
    }

    /**
     * All four tabs share one listener, which tells them apart by view id.
     */
    private void clickBtn() {
        layout_bottoms[0].setOnClickListener(click);
        layout_bottoms[1].setOnClickListener(click);
        layout_bottoms[2].setOnClickListener(click);
        layout_bottoms[3].setOnClickListener(click);

    }
    // Callbacks notified when an already selected tab is tapped again
    public static IClickTab clickTab;
    public static IClickMainTab  clickMainTab;
    public static IClickArtTab clickArtTab;
    public static IClickShiYTab clickShiYTab;
    public static IClickYuLTab clickYuLTab;
    public static IClickXinZTab clickXinZTab;
    public static IClickVImpressTab clickVImpressTab;
    public static IClickAttentionTab clickAttentionTab;
    public static IClickLiveArtTab clickLiveArtTab;
    public static IClickLiveOtherTab clickLiveOtherTab;

    /**
     * Each setter stores its listener in a static field, so only the latest registration per
     * interface is kept. It is shared across instances and stays until releaseInterMemory clears
     * it.
     */
    public void setData(IClickTab IClickTab) {
        this.clickTab = IClickTab;
    }
    public interface IClickTab {
        void setDataChange();
    }
    public void setMainData(IClickMainTab IClickTab) {
        this.clickMainTab = IClickTab;
    }
    public interface IClickMainTab {
        void setMainDataChange();
    }
    public void setArtData(IClickArtTab IClickTab) {
        this.clickArtTab = IClickTab;
    }
    public interface IClickArtTab {
        void setArtDataChange();
    }
    public void setShiYData(IClickShiYTab IClickTab) {
        this.clickShiYTab = IClickTab;
    }
    public interface IClickShiYTab {
        void setShiYDataChange();
    }
    public void setYuLData(IClickYuLTab IClickTab) {
        this.clickYuLTab = IClickTab;
    }
    public interface IClickYuLTab {
        void setYuLDataChange();
    }
    public void setXinZData(IClickXinZTab IClickTab) {
        this.clickXinZTab = IClickTab;
    }
    public interface IClickXinZTab {
        void setXinZDataChange();
    }
    public void setVImpressData(IClickVImpressTab IClickTab) {
        this.clickVImpressTab = IClickTab;
    }
    public interface IClickVImpressTab {
        void setWImpressDataChange();
    }
    public void setAttentionData(IClickAttentionTab IClickTab) {
        this.clickAttentionTab = IClickTab;
    }
    public interface IClickAttentionTab {
        void setAttentionDataChange();
    }
    public void setLiveArtData(IClickLiveArtTab IClickTab) {
        this.clickLiveArtTab = IClickTab;
    }
    public interface IClickLiveArtTab {
        void setLiveArtDataChange();
    }
    public void setLiveOtherData(IClickLiveOtherTab IClickTab) {
        this.clickLiveOtherTab = IClickTab;
    }

    public interface IClickLiveOtherTab {
        void setLiveOtherDataChange();
    }


    /**
     * Turns a tab layout's id into its index. A tap that ClickUtils.isFastDoubleClick flags for
     * that id is ignored, and other ids match no case.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.layout_bottom0:
                    if (!ClickUtils.isFastDoubleClick(R.id.layout_bottom0)){
                        setCurBtnImg(0);
                    }
                    break;
                case R.id.layout_bottom1:
                    if (!ClickUtils.isFastDoubleClick(R.id.layout_bottom1)){
                        setCurBtnImg(1);
                    }
                    break;
                case R.id.layout_bottom2:
                    if (!ClickUtils.isFastDoubleClick(R.id.layout_bottom2)){
                        setCurBtnImg(2);
                    }
                    break;
                case R.id.layout_bottom3:
                    if (!ClickUtils.isFastDoubleClick(R.id.layout_bottom3)){
                        setCurBtnImg(3);
                    }
                    break;
            }

        }
    };

    /**
     * Restyles all four tabs: the chosen one gets its check icon, orange text and a visible
     * container, and the rest get unchecked icons, grey text and GONE. flag is compared before it
     * is updated, so callbacks fire only on a reselect. For example, with flag=1, tapping tab 1
     * calls the attention callback, while tapping tab 0 calls nothing and sets flag to 0.
     */
    public void setCurBtnImg(int which) {
        switch (which){
            case 0:
                iv_bottoms[0].setBackgroundResource(R.drawable.main_home_pager_check);
                iv_bottoms[1].setBackgroundResource(R.drawable.main_home_channel_uncheck);
                iv_bottoms[2].setBackgroundResource(R.drawable.main_home_livestream_uncheck);
                iv_bottoms[3].setBackgroundResource(R.drawable.main_home_ismy_uncheck);
                tv_bottoms[0].setTextColor(Color.parseColor("#ff6200"));
                tv_bottoms[1].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[2].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[3].setTextColor(Color.parseColor("#787878"));

                fragmentIds[0].setVisibility(View.VISIBLE);
                fragmentIds[1].setVisibility(View.GONE);
                fragmentIds[2].setVisibility(View.GONE);
                fragmentIds[3].setVisibility(View.GONE);
                // Reselecting tab 0 calls up to seven callbacks in the listed order, skipping any
                // that are null.
                if(flag==0) {
                    if (null != clickTab) {
                        clickTab.setDataChange();
                    }
                    if (null != clickMainTab) {
                        clickMainTab.setMainDataChange();
                    }
                    if (null != clickXinZTab) {
                        clickXinZTab.setXinZDataChange();
                    }
                    if (null != clickArtTab) {
                        clickArtTab.setArtDataChange();
                    }
                    if (null != clickShiYTab) {
                        clickShiYTab.setShiYDataChange();
                    }
                    if (null != clickYuLTab) {
                        clickYuLTab.setYuLDataChange();
                    }
                    if (null != clickVImpressTab) {
                        clickVImpressTab.setWImpressDataChange();
                    }
                }
                flag=0;
                break;
            case 1:
                iv_bottoms[0].setBackgroundResource(R.drawable.main_home_pager_uncheck);
                iv_bottoms[1].setBackgroundResource(R.drawable.main_home_channel_check);
                iv_bottoms[2].setBackgroundResource(R.drawable.main_home_livestream_uncheck);
                iv_bottoms[3].setBackgroundResource(R.drawable.main_home_ismy_uncheck);
                tv_bottoms[0].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[1].setTextColor(Color.parseColor("#ff6200"));
                tv_bottoms[2].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[3].setTextColor(Color.parseColor("#787878"));

                fragmentIds[0].setVisibility(View.GONE);
                fragmentIds[1].setVisibility(View.VISIBLE);
                fragmentIds[2].setVisibility(View.GONE);
                fragmentIds[3].setVisibility(View.GONE);
                // Tab 1 notifies only the attention callback on reselect.
                if(flag==1) {
                    if (null != clickAttentionTab) {
                        clickAttentionTab.setAttentionDataChange();
                    }
                }
                flag=1;
                break;
            case 2:
                iv_bottoms[0].setBackgroundResource(R.drawable.main_home_pager_uncheck);
                iv_bottoms[1].setBackgroundResource(R.drawable.main_home_channel_uncheck);
                iv_bottoms[2].setBackgroundResource(R.drawable.main_home_livestream_check);
                iv_bottoms[3].setBackgroundResource(R.drawable.main_home_ismy_uncheck);
                tv_bottoms[0].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[1].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[2].setTextColor(Color.parseColor("#ff6200"));
                tv_bottoms[3].setTextColor(Color.parseColor("#787878"));

                fragmentIds[0].setVisibility(View.GONE);
                fragmentIds[1].setVisibility(View.GONE);
                fragmentIds[2].setVisibility(View.VISIBLE);
                fragmentIds[3].setVisibility(View.GONE);
                // Tab 2 notifies the two live callbacks on reselect, the art one first.
                if(flag==2) {
                    if (null != clickLiveArtTab) {
                        clickLiveArtTab.setLiveArtDataChange();
                    }
                    if (null != clickLiveOtherTab) {
                        clickLiveOtherTab.setLiveOtherDataChange();
                    }
                }
                flag=2;
                break;
            case 3:
                iv_bottoms[0].setBackgroundResource(R.drawable.main_home_pager_uncheck);
                iv_bottoms[1].setBackgroundResource(R.drawable.main_home_channel_uncheck);
                iv_bottoms[2].setBackgroundResource(R.drawable.main_home_livestream_uncheck);
                iv_bottoms[3].setBackgroundResource(R.drawable.main_home_ismy_check);
                tv_bottoms[0].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[1].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[2].setTextColor(Color.parseColor("#787878"));
                tv_bottoms[3].setTextColor(Color.parseColor("#ff6200"));

                fragmentIds[0].setVisibility(View.GONE);
                fragmentIds[1].setVisibility(View.GONE);
                fragmentIds[2].setVisibility(View.GONE);
                fragmentIds[3].setVisibility(View.VISIBLE);
                // Tab 3 has no reselect callback and only updates flag.
                flag=3;
                break;
        }
        // Runs after every call, reselects and out-of-range indexes included, so any playing video
        // is stopped when tabs change.
        JCVideoPlayerManager.completeAll();
        JCVideoPlayer.releaseAllVideos();
    }



    // Back key: press twice to exit; in landscape it is passed to the video player
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only an exact requested SCREEN_ORIENTATION_LANDSCAPE sends the key to the player.
            // Any other requested orientation takes the exit path.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Example: with exitTime 0, a press at t=10000 is over 2000 ms later, so it records
            // 10000 and shows the toast. A press at 11500 is 1500 ms later, so finish() runs. A
            // press at 12600 instead would show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                ToastUtils2.showToast(getApplication(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
            } else {
                // Both branches return true, so back-key down events never reach
                // super.dispatchKeyEvent.
                finish();
            }
                return true;
            } else {
                // The landscape branch also consumes the key after passing it to the player, so it
                // does not reach super.dispatchKeyEvent.
                JCVideoPlayerStandard.backPress();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to a running instance are checked for account flags too. setIntent is
        // not called, so getIntent still returns the launching intent.
        super.onNewIntent(intent);
        showExceptionDialogFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stats paging is paired with onResume, and videos are released whenever the screen leaves
        // the foreground.
        StatService.onPause(this);
        JCVideoPlayer.releaseAllVideos();
    }
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The activity is pushed in onResume and popped in onStop, so it stays on the helper's
        // stack while paused but still visible.
        HXHelper.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        // The pop runs before super.onStop.
        HXHelper.getInstance().popActivity(this);
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Input-method view references to this activity are cleared after super.onDestroy.
        InputMethodUtils.clearInputMethodViews(this);
        isExceptionDialogShow = false;
        // The static tab callbacks are nulled here, so any screen that registered one must
        // register again with the next instance.
        releaseInterMemory();
    }

    // Drop the static tab callbacks so they do not outlive the activity
    private void releaseInterMemory() {
        if (null != clickMainTab) {
            clickMainTab = null;
        }
        if (null != clickTab) {
            clickTab = null;
        }
        if (null != clickArtTab) {
            clickArtTab = null;
        }
        if (null != clickYuLTab) {
            clickYuLTab = null;
        }
        if (null != clickXinZTab) {
            clickXinZTab = null;
        }
        if (null != clickVImpressTab) {
            clickVImpressTab = null;
        }
        if (null != clickShiYTab) {
            clickShiYTab = null;
        }
        if (null != clickAttentionTab) {
            clickAttentionTab = null;
        }
        if (null != clickLiveArtTab) {
            clickLiveArtTab = null;
        }
        if (null != clickLiveOtherTab) {
            clickLiveOtherTab = null;
        }
    }

}
