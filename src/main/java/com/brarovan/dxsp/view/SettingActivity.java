/*
 * Offers a log-out button, shown only while the stored "islogin" flag is true. The button shows a
 * progress dialog and asks the chat helper to log out. On success it clears the stored
 * preferences, posts false on the EventBus and closes. On failure it shows a toast and stays open.
 * Both callbacks hop to the UI thread before touching views.
 */
package com.brarovan.dxsp.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.hyphenate.EMCallBack;

import de.greenrobot.event.EventBus;

/**
 * Settings: logging out, shown while a user is logged in. Logging out leaves the chat, clears the
 * stored session and tells the screens (EventBus false), as MainActivity's log-out does.
 */
public class SettingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View logout = findViewById(R.id.setting_logout);
        // Read once when the screen opens, so a log-in made later elsewhere does not show the
        // button.
        logout.setVisibility(PrefsUtils.getPrefs(getApplication()).getBoolean("islogin", false) ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays until one of the callbacks below dismisses it.
                DialogUtils.showProgressDialog(SettingActivity.this, 0, "正在退出，请稍后...");
                HXHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The chat SDK calls back on its own thread, so all changes to
                        // preferences, views and the screen run on the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Every stored preference is removed, and then "islogin" is
                                // written back as false, so readers of the flag see an explicit
                                // log-out.
                                PrefsUtils.getPrefs(getApplication()).edit().clear().commit();
                                PrefsUtils.putBoolean(SettingActivity.this, "islogin", false);
                                // Subscribers take false as the log-out signal. It is posted
                                // before this screen closes.
                                EventBus.getDefault().post(false);
                                DialogUtils.dismissDialog(SettingActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Nothing stored is changed on failure, and dismissing the dialog
                                // lets the user tap again.
                                ToastUtils2.showToast(getApplication(), "退出失败！");
                                DialogUtils.dismissDialog(SettingActivity.this);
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
