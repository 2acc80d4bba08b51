/*
 * Shows the stored user's promotion-plan text and level, and lets them either set a promotion name
 * or share a link. initViews reads the user id from preferences and calls getShareData, which
 * fills three text views and caches the share title, link, summary, picture and the name flag in
 * fields. The button reads the cached flag: 1 opens the share panel with the cached values, and
 * anything else opens a name dialog. The name dialog posts through setUserName, which on success
 * calls getShareData again to refresh that state. Network outcomes are posted to mHandler as codes
 * -2 to 1, and it shows the matching toast.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 功能：推广计划
 */

public class PopularizePlanActivity extends BaseMvcActivity {
    /**
     * 输入框禁止返回
     */
   public static DialogInterface.OnKeyListener keylistener =new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Consumes only the first back-key event, where the repeat count is 0, by returning
            // true, so a dialog using this listener is not closed by back; held-key repeats and
            // every other key return false and are handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && keyEvent.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.comment_text)
    TextView comment_text;
    @BindView(R.id.present_text)
    TextView present_text;
    @BindView(R.id.popular_level)
    TextView popular_level;
    @BindView(R.id.comment_btn)
    Button comment_btn;
    /**
     * Assigned in initViews and read again when the name dialog is confirmed, so it must be set
     * before that dialog can appear.
     */
    private SharedPreferences mSharedPreference;
    private String share;
    private String smalltext;
    private String title;
    private String titlepic;
    /**
     * Holds the response's "name" value; submitClick shares only when it is 1, so the default 0
     * before any response, or a missing key (optInt gives 0), opens the name dialog instead.
     */
    private int name;
    private String level;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity. Codes -2 and
     * -1 come from getShareData; 0 and 1 come from setUserName. Only 0 and 1 dismiss the progress
     * dialog, because only setUserName's path shows one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:
                    Toast.makeText(PopularizePlanActivity.this.getApplication(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(PopularizePlanActivity.this.getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    DialogUtils.dismissDialog(PopularizePlanActivity.this);
                    Toast.makeText(PopularizePlanActivity.this.getApplication(), "设置名称失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    DialogUtils.dismissDialog(PopularizePlanActivity.this);
                    Toast.makeText(PopularizePlanActivity.this.getApplication(), "设置名称成功！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        mSharedPreference = PrefsUtils.getPrefs(this);
        // Falls back to "" when no user id was saved, and that value is sent unchanged as the
        // request id.
        String userid = mSharedPreference.getString("userId", "");
        getShareData(userid);
        setSupportActionBar(mTitleToolBar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            //设置返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));//设置溢出菜单图标
        // Finishes directly, so unlike onBackPressed it does not pop fragment back-stack entries
        // first.
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopularizePlanActivity.this.finish();
            }
        });
    }

    /**
     * 获取分享信息
     *
     * @param userid 用户id
     */
    private void getShareData(final String userid) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", userid);
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        HttpHelper httpHelper = HttpHelper.getInstance();
        httpHelper.get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_COMMENT_SHARE,
                params, new HttpHelper.ResponseListener() {
                    @Override
                    public void onResponse(String responseContent) {
                        Log.i("TAG", "分享链接" + responseContent.trim() + userid);
                        try {
                            JSONObject jsonObject = new JSONObject(responseContent.trim());
                            // optInt yields 0 when "errcode" is absent, and the optString calls
                            // below yield "" for absent keys, so a partial body still fills the
                            // views.
                            int status = jsonObject.optInt("errcode");
                            // On success the share fields are overwritten and the three views
                            // updated; on any other code, or bad JSON, the cached fields keep
                            // their previous values.
                            if (status == AppConstant.STATUS_OFF) {
                                String text1 = jsonObject.optString("content1");
                                String text2 = jsonObject.optString("content2");
                                share = jsonObject.optString("share");
                                smalltext = jsonObject.optString("smalltext");
                                title = jsonObject.optString("title");
                                titlepic = jsonObject.optString("titlepic");
                                name = jsonObject.optInt("name");
                                level = jsonObject.optString("level");
                                comment_text.setText(text1);
                                present_text.setText(text2);
                                popular_level.setText(level);
                            } else {
                                mHandler.sendEmptyMessage(-1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(-1);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        // Transport failure leads to code -2, the network-check toast, and leaves
                        // every field as it was.
                        mHandler.sendEmptyMessage(-2);
                    }
                });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_popular_plan;
    }

    @OnClick(R.id.comment_btn)
    public void submitClick(View v) {
        // For example, after a response with "name": 1 a click goes to sharing; with 0 or no
        // response yet, it asks for a name.
        if (name != 1) {
            showExitDialogue();
        } else {//分享
            showShare(title, share, smalltext, titlepic);
        }
    }

    /**
     * 输入信息
     */
    private void showExitDialogue() {
        // Skips showing a dialog on an activity that is already closing.
        if (isFinishing()) return;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window content is replaced, and the views are looked up
        // only after setContentView.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_input_name);
        final EditText input_user_name = (EditText) window.findViewById(R.id.input_user_name);
        Button dialog_confirm_btn = (Button) window.findViewById(R.id.dialog_confirm_btn);
        input_user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its built-in content has no text
                // field, which keeps the soft keyboard hidden; clearing it once the field gains
                // focus lets the keyboard open.
                if (hasFocus){
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.
                        FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
        /**
         * 确认按钮
         */
        dialog_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read again at click time rather than captured when the dialog
                // opened.
                String userid = mSharedPreference.getString("userId", "");
                String userName = input_user_name.getText().toString();
                // Only an exactly empty string is rejected; a name of spaces is sent as typed.
                if (userName.equals("")) {
                    Toast.makeText(x.app(), "请输入推广名称!", Toast.LENGTH_SHORT).show();
                } else {
                    // This progress dialog stays up until mHandler receives code 0 or 1 from
                    // setUserName.
                    DialogUtils.showProgressDialog(PopularizePlanActivity.this, 0, "正在加载，请稍后...");
                    setUserName(userName, userid);
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 设置用户名
     *
     * @param userName 用户名
     * @param userid   用户id
     */
    private void setUserName(String userName, final String userid) {
        Map<String, String> params = new HashMap<>(16);
        params.put("truename", userName);
        params.put("userid", userid);
        Log.i("TAG", "设置用户别名" + userid);
        HttpHelper httpHelper = HttpHelper.getInstance();
        // The token constant is appended to the URL here, whereas getShareData sends it as a query
        // parameter.
        httpHelper.post2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_SET_TRUE_NAME +
                AppConstant.ENCRYPTED_BLOB, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String responseContent) {
                try {
                    JSONObject jsonObject = new JSONObject(responseContent.trim());
                    int status = jsonObject.optInt("errcode");
                    if (status == AppConstant.STATUS_OFF) {//设置名称成功
                        // After success the share data is fetched again so the name flag and share
                        // fields reflect the new name; the next click then normally shares.
                        mHandler.sendEmptyMessage(1);
                        //重新获取分享数据
                        getShareData(userid);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad response body, a non-success code and a transport failure all end in
                    // the same code 0 toast.
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 分享
     *
     * @param shareTitle 分享的标题
     * @param titleurl   分享的链接
     * @param moviesay   简短的内容介绍
     * @param picUrl     图片的地址
     */
    private void showShare(String shareTitle, final String titleurl, final String moviesay, String picUrl) {
        ShareSDK.initSDK(this.getApplication());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        Log.i("TAG", "title:" + shareTitle);
        Log.i("TAG", "titleurl:" + titleurl);
        Log.i("TAG", "titlepic:" + picUrl);
        Log.i("TAG", "moviesay:" + moviesay);
        // A title "Plan" becomes "Plan - " followed by the app name.
        oks.setTitle(shareTitle + " - " + getString(R.string.app_name));
        oks.setTitleUrl(titleurl);
        oks.setText(moviesay);
        oks.setImageUrl(picUrl);
        // share stays null until a successful getShareData, so the page URL is only set once a
        // response has arrived.
        if (titleurl != null) {
            oks.setUrl(titleurl);
        }
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(titleurl);
        // Adds a copy-link entry to the share panel that puts titleurl on the clipboard and shows
        // a toast.
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.share_copy_url),
                "复制链接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(titleurl);
                        Toast.makeText(PopularizePlanActivity.this, "复制链接成功", Toast.LENGTH_LONG).show();
                    }
                });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //分享到新浪微博
                if ("SinaWeibo".equals(platform.getName())) {
                    // For the platform named "SinaWeibo" the text becomes the link, a blank line,
                    // then the summary, e.g. "L\n\nD"; other platforms keep setText(moviesay).
                    paramsToShare.setText(titleurl + "\n\n" + moviesay);
                }
            }
        });
        oks.show(this);
    }

    @Override
    public void onBackPressed() {
        // With an empty fragment back stack the activity closes; otherwise back removes only the
        // top entry.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            this.finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
