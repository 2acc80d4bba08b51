package com.brarovan.dxsp;

import android.app.Application;
import android.content.Context;

import com.brarovan.dxsp.database.SQLHelper;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.xutils.x;

/**
 * The application: starts xUtils, the chat, the chat helper and the leak watcher and keeps the app-wide state the screens
 * read (the instance, its context, the apk download state of UpdateService).
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /** Bytes of the new apk downloaded so far (UpdateService). */
    public static int a_4;
    /** Whether UpdateService is downloading the new apk. */
    private boolean isDownload;
    private RefWatcher refWatcher;
    /** The home channels' database, opened when first asked for. */
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // Starts the chat; a user logged in when the app last ran stays logged in.
        EMClient.getInstance().init(this, new EMOptions());
        // Sets up the chat's user profiles (nicknames and avatars of chat rows).
        HXHelper.getInstance();
        // The leak analysis runs in its own process, which needs no app set-up.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        refWatcher = LeakCanary.install(this);
    }

    /** Watches objects that should be garbage now (destroyed fragments) for leaks. */
    public static RefWatcher getRefWatcher(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public SQLHelper getDbHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(getApplicationContext());
        }
        return sqlHelper;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }
}
