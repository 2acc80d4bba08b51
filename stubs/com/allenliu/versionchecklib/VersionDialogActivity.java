// Stand-in for com.allenliu.versionchecklib.VersionDialogActivity (the version-check library, which no
// registry serves): the screen that offers a new version (extras "title", "text", "downloadUrl"),
// downloads its APK on request with progress, and reports the download to its listeners. Subclasses may
// show their own dialogs by overriding the show... methods.
package com.allenliu.versionchecklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.allenliu.versionchecklib.callback.CancelClickListener;
import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.DownloadSuccessListener;
import com.allenliu.versionchecklib.callback.DownloadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionDialogActivity extends Activity {

    private CommitClickListener commitClickListener;
    private CancelClickListener cancelClickListener;
    private DownloadingListener downloadingListener;
    private DownloadSuccessListener downloadSuccessListener;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionDialog();
    }

    public void setCommitClickListener(CommitClickListener listener) {
        commitClickListener = listener;
    }

    public void setCancelClickListener(CancelClickListener listener) {
        cancelClickListener = listener;
    }

    public void setOnDownloadingListener(DownloadingListener listener) {
        downloadingListener = listener;
    }

    public void setOnDownloadSuccessListener(DownloadSuccessListener listener) {
        downloadSuccessListener = listener;
    }

    /** Offers the new version: accepting downloads it, declining closes the screen. */
    public void showVersionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("title"))
                .setMessage(getIntent().getStringExtra("text"))
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (commitClickListener != null) {
                            commitClickListener.onCommitClick();
                        }
                        downloadFile(getIntent().getStringExtra("downloadUrl"));
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelClickListener != null) {
                            cancelClickListener.onCancelClick();
                        }
                        finish();
                    }
                })
                .show();
    }

    /** Shows how far the download has come, in percent. */
    public void showLoadingDialog(int progress) {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this).setCancelable(false).create();
        }
        progressDialog.setMessage(progress + "%");
        progressDialog.show();
    }

    /** The download failed; closing the message closes the screen. */
    public void showFailDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        new AlertDialog.Builder(this)
                .setMessage("下载失败")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Downloads the APK at this address into the app's cache on a background thread, reporting the
     * progress (showLoadingDialog, then the downloading listener) and the finished file (the success
     * listener) on the main thread, or showFailDialog if it fails.
     */
    public void downloadFile(final String downloadUrl) {
        final File file = new File(getCacheDir(), "update.apk");
        showLoadingDialog(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                postProgress(percent);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialog(100);
                            if (downloadSuccessListener != null) {
                                downloadSuccessListener.onDownloadSuccess(file);
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailDialog();
                        }
                    });
                }
            }
        }).start();
    }

    private void postProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(percent);
                if (downloadingListener != null) {
                    downloadingListener.onDownloading(percent);
                }
            }
        });
    }
}
