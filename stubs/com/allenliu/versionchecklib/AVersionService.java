// Stand-in for com.allenliu.versionchecklib.AVersionService (the version-check library, which no
// registry serves): a service that, once started with a VersionParams in the extra "VERSION_PARAMS_KEY",
// asks the params' address (through xUtils), hands the answer to onResponses and stops; a subclass that
// finds a new version in the answer calls showVersionDialog from there.
package com.allenliu.versionchecklib;

import android.app.Service;
import android.content.Intent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class AVersionService extends Service {

    private static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    private VersionParams versionParams;

    /** The version address answered with this text. */
    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        versionParams = intent == null ? null : (VersionParams) intent.getSerializableExtra(VERSION_PARAMS_KEY);
        if (versionParams == null || versionParams.requestUrl == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        x.http().get(new RequestParams(versionParams.requestUrl), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onResponses(AVersionService.this, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Opens the params' dialog screen offering the new version: the title and the update notes go as the
     * extras "title" and "text", the APK address as "downloadUrl".
     */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Intent intent = new Intent(this, versionParams.customDownloadActivityClass);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("title", title);
        intent.putExtra("text", updateMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
