/*
 * A bound service that downloads an update APK to external storage, shows progress in a
 * notification and then opens the system installer. A client binds, receives a DownloadBinder and
 * calls start, which builds the notification and runs the HTTP download on a background thread.
 * That thread writes the file in 1 KB chunks and posts to mHandler: 1 when progress rises by a
 * percent, 0 when the stream ends, 3 on network or file errors. The handler updates or cancels the
 * notification, calls setDownload on the application object, and installs only an APK whose
 * signatures match the running app's.
 */
package com.brarovan.dxsp.downutil;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {
    private String apkUrl = "http://downloads.example/app/update.apk";
    private static final String softName = "橡视频.apk";
    /**
     * The directory and full file path are built once, when the class loads. The download thread
     * writes to saveFileName and installApk reads from it.
     */
    private static final String savePath = Environment.getExternalStorageDirectory() + "/"+"daxiang_video/download_apk/";
    private static final String saveFileName = savePath + softName;
    private MyApplication app;
    private Thread downLoadThread;
    /**
     * Set to true only when the handler sees 100 percent, just before stopSelf. Clients read it
     * through the binder.
     */
    private boolean serviceIsDestroy = false;
    // 记录进度条数量
    private int progress;// 更新进度
    private boolean canceled;// 是否取消下载
    // 通知栏
    android.app.Notification.Builder mNotification;
    // 通知管理器
    private NotificationManager mNotificationManager;
    // 这里id的作用就相当于每个notification的ID了，
    // 更新的时候根据这个ID来更新
    private static final int NOTIFY_ID = 0;
    private Context mContext = this;

    Notification notification;

    private DownloadBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("是否执行了 onBind");
        // The binder is created once in onCreate, so every bind returns the same DownloadBinder.
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("downloadservice ondestroy");
        // Tells the application object that no download is running once the service is destroyed.
        app.setDownload(false);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("downloadservice onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        System.out.println("downloadservice onRebind");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        app = (MyApplication) getApplication();
    }

    @SuppressLint("NewApi")
    private void setUpNotification() {
        int icon = R.drawable.daxiang_logo_icon;
        long when = System.currentTimeMillis();
        mNotification = new android.app.Notification.Builder(this);

        mNotification.setSmallIcon(icon);
        mNotification.setTicker("开始下载");
        mNotification.setWhen(when);
        // This object is built before setContent below, so it lacks the custom layout. The posted
        // notification is a fresh build from mNotification.
        notification = mNotification.build();
        //点击通知后自动清除
        notification.flags = 16;
        // This layout provides the name, percent text and progress bar that the handler's case 1
        // updates by view id.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.apk_name, "橡视频");
        mNotification.setContent(contentView);
        Intent intent = new Intent(this, MainActivity.class);
        // 点击通知跳转到主Activity
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = pendingIntent;
        // Posting under NOTIFY_ID lets later notify and cancel calls replace or remove this same
        // notification.
        mNotificationManager.notify(NOTIFY_ID, mNotification.build());
    }

    public PendingIntent cancelDownload() {
        canceled = false;
        return null;
    }

    /**
     * Called from a helper thread. downloadApk then starts a second thread that does the network
     * work.
     */
    private void startDownload() {
        canceled = false;
        downloadApk(apkUrl);
    }

    private void downloadApk(final String url) {
        downLoadThread = new Thread() {
            @Override
            public void run() {
                int tempProgress = 0;
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                File savePathFile = new File(savePath);
                if (!savePathFile.exists()) savePathFile.mkdirs();
                if (IsFileExists(saveFileName)) new File(saveFileName).delete();
                Log.i("apk","aaaaaaaaaaaaaaaaaa");

                try {
                    Log.i("apk","bbbbbbbbbbbbbbbbb");
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    Log.i("apk","ccccccccccccccccc");
                    // 读到流末尾时跳出循环，再通知下载完成
                    download:
                    if (is != null) {
                        File file = new File(savePath, softName);
                        Log.i("apk","filefilefile:"+file);
                        fileOutputStream = new FileOutputStream(file);
                        Log.i("apk","filefilefile2:"+file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        do {
                            ch = is.read(buf);
                            if (ch == -1) {
                                break;
                            }
                            tempProgress += ch;
                            fileOutputStream.write(buf, 0, ch);
                            MyApplication.a_4 = tempProgress;
                            // Percent of bytes written out of the reported length. For example,
                            // 512000 of 2048000 bytes gives 25.
                            progress = (int) (((float) tempProgress / length) * 100);
                            Log.i("apk","````````````progress:"+ progress);

                            //要通知activity,这里要做细节
                            Message m = mHandler.obtainMessage();
                            m.what = 1;
                            m.arg1 = progress;
                            // A message is sent only when progress has risen at least one percent
                            // since the last send. This limits updates to about 100, instead of
                            // one per 1 KB chunk.
                            if (progress >= (lastRate + 1)) {
                                mHandler.sendMessage(m);
                                lastRate = progress;
                            }


                        } while (ch > 0);
                        // Signals that the stream ended. The handler then cancels the notification
                        // and tries to install.
                        mHandler.sendEmptyMessage(0);
                        canceled = true;

                    }//end if



                    fileOutputStream.flush();

                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Protocol errors and I/O errors, including file write failures, both become
                    // message 3.
                    mHandler.sendEmptyMessage(3);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(3);
                }

            }
        };
        downLoadThread.start();
    }
    /**
     * The last percent sent to the handler. Only the download thread writes it.
     */
    private int lastRate = 0;



    public boolean IsFileExists(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + fileName);
        return file.exists();
    }

    /**
     * Registers the GetBroadcast receiver, then opens the installer only if the file exists and
     * passes the signature check; a mismatched file is deleted. FLAG_ACTIVITY_NEW_TASK is needed
     * because the activity is started from a service context.
     */
    private void installApk() {

        GetBroadcast.registerReceiver(getApplicationContext());
        Log.i("apk","````````````:");
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }else if (!isSignedLikeThisApp(apkfile)) {
            Log.e("apk", "apk signature does not match the installed app");
            apkfile.delete();
            return;
        }else{
            Log.i("apk","````````````:"+ apkfile.exists());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            mContext.startActivity(i);
            Log.i("apk","````````````:``````````over");
        }
    }

    /**
     * Compares the signing certificates read from the archive with those of the installed package.
     * Returns false when the archive can't be parsed, has no signatures, or this package can't be
     * found. Arrays.equals needs the same signatures in the same order.
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Methods a client calls after binding. All of them read or write the service's fields
     * directly.
     */
    public class DownloadBinder extends Binder {

        public void start() {
            // Ignored while the thread from an earlier download is still alive, so repeated calls
            // do not start parallel downloads.
            if (downLoadThread == null || !downLoadThread.isAlive()) {
                progress = 0;
                setUpNotification();
                new Thread() {
                    @Override
                    public void run() {
                        startDownload();
                    }
                }.start();
            }
        }

        public void cancel() {
            canceled = true;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean serviceIsDestroy() {
            return serviceIsDestroy;
        }

        public void cancelNotification() {
            // Routed through the handler so that removing the notification and clearing the
            // download flag happen on the handler's thread.
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the service. Every case runs there, which lets it show a Toast and post
     * notifications.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    app.setDownload(false);
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case 1:
                    int rate = msg.arg1;
                    app.setDownload(true);
                    // Below 100, only the percent text and bar change. At 100 the handler starts
                    // installation, relabels the notification, points its click at MainActivity
                    // with a completed extra, marks serviceIsDestroy and stops the service.
                    if (rate < 100) {
                        RemoteViews contentview = mNotification.build().contentView;
                        contentview.setTextViewText(R.id.tv_progress, rate + "%");
                        contentview.setProgressBar(R.id.progressbar, 100, rate,false);
                    } else {
                        installApk();
                        Log.i("TAG","下载完毕!!!!!!!!!!!");

                        RemoteViews contentview = mNotification.build().contentView;
                        contentview.setTextViewText(R.id.tv_progress, rate + "%");
                        contentview.setProgressBar(R.id.progressbar, 100, rate,false);
                        //修改通知栏的消息
                        contentview.setTextViewText(R.id.apk_name, "下载完成");
                        notification.flags = 16;
                        notification.contentView = null;
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("completed","yes");

                        //利用PendingIntent来包装我们的正常的Intent对象Intent
                        PendingIntent pendingintent =
                                PendingIntent.getActivity(mContext, 0, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);


                        mNotification.setTicker("下载完成");
                        mNotification.setContentText("文件已经下载完毕");
                        mNotification.setContentIntent(pendingintent);
                        // Set before stopSelf so that bound clients polling the binder can see the
                        // service is finishing.
                        serviceIsDestroy = true;
                        stopSelf();//停掉服务自身
                    }
                    // Reposting under NOTIFY_ID updates the existing notification rather than
                    // adding a second one.
                    mNotificationManager.notify(NOTIFY_ID, mNotification.build());
                    break;
                case 2:
                    app.setDownload(false);
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
                // Clears the download flag and removes the notification, so no stale progress
                // stays on screen after a failure.
                case 3:
                    // 下载失败
                    app.setDownload(false);
                    mNotificationManager.cancel(NOTIFY_ID);
                    Toast.makeText(mContext, "下载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };


}
