package com.brarovan.dxsp;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * The application: starts xUtils and keeps the app-wide state the screens read
 * (the instance, its context, the apk download state of UpdateService).
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /** Bytes of the new apk downloaded so far (UpdateService). */
    public static int a_4;
    /** Whether UpdateService is downloading the new apk. */
    private boolean isDownload;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public void a(boolean isDownload) {
        this.isDownload = isDownload;
    }
}
