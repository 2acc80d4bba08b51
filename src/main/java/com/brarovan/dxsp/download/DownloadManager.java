/*
 * Keeps one shared DownloadManager that owns the download database, an in-memory list of every
 * stored task, and a map from task id to the callback of each running request. On creation it
 * loads all stored tasks and marks unfinished ones STOPPED. startDownload reuses or creates a
 * task, registers a callback and starts the request, and the callback reports back through
 * updateDownloadInfo and finished. Removing a task stops it first, then deletes it from the
 * database and the list.
 */
package com.brarovan.dxsp.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's download list: every task started (from a details screen or the downloading page),
 * kept in the "download" database and fetched with xUtils, which resumes a partly written file.
 */
public final class DownloadManager {

    private static DownloadManager instance;

    private final DbManager db;
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * This map holds only running tasks. An entry is added when a request starts and removed by
     * finished, so an entry present means the task is still in flight.
     */
    private final Map<Integer, DownloadCallback> callbackMap = new HashMap<>();

    private DownloadManager() {
        db = x.getDb(new DbManager.DaoConfig().setDbName("download").setDbVersion(1));
        try {
            List<DownloadInfo> stored = db.selector(DownloadInfo.class).findAll();
            if (stored != null) {
                for (DownloadInfo info : stored) {
                    // This relies on DownloadState values being ordered, so that every value below
                    // FINISHED counts as unfinished. Such a task is marked STOPPED in memory only,
                    // and the new state is not written to the database here.
                    if (info.getState().value() < DownloadState.FINISHED.value()) {
                        info.setState(DownloadState.STOPPED);
                    }
                    downloadInfoList.add(info);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creation is lazy and synchronized, so only one instance exists and the stored tasks are
     * loaded once.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public int getDownloadListCount() {
        return downloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    public List<DownloadInfo> getDownloadlist() {
        return downloadInfoList;
    }

    /**
     * Starts (or resumes) the download of url into savePath. A task with the same label and path
     * is reused; while it runs, only the row that shows it changes.
     */
    public synchronized void startDownload(String url, String label, String savePath, String icon,
                                           boolean autoResume, boolean autoRename,
                                           DownloadViewHolder viewHolder) throws DbException {
        // The lookup uses the absolute path, so a relative path and an absolute path naming the
        // same file match the same task.
        String fileSavePath = new File(savePath).getAbsolutePath();
        DownloadInfo downloadInfo = db.selector(DownloadInfo.class)
                .where("label", "=", label).and("fileSavePath", "=", fileSavePath).findFirst();
        if (downloadInfo != null) {
            // A task that is already running keeps its request. A second start with a new row only
            // changes which row receives the progress updates.
            DownloadCallback running = callbackMap.get(downloadInfo.getId());
            if (running != null) {
                running.setViewHolder(viewHolder);
                return;
            }
            // This swaps in the list's own object, because the record read from the database is a
            // separate instance. Without it, callback updates would not show in the list that
            // screens read.
            for (DownloadInfo listed : downloadInfoList) {
                if (listed.getId() == downloadInfo.getId()) {
                    downloadInfo = listed;
                }
            }
        } else {
            downloadInfo = new DownloadInfo();
            downloadInfo.set(url, label, fileSavePath, icon, autoResume, autoRename);
            downloadInfo.setState(DownloadState.WAITING);
            // saveBindingId inserts the row and sets the generated id on downloadInfo, which the
            // map key below needs.
            db.saveBindingId(downloadInfo);
            downloadInfoList.add(downloadInfo);
        }
        if (viewHolder != null) {
            viewHolder.update(downloadInfo);
        }
        DownloadCallback callback = new DownloadCallback(downloadInfo, viewHolder);
        RequestParams params = new RequestParams(url);
        // For a reused task, autoResume and autoRename come from the stored record, not from the
        // arguments, while the request itself uses the url argument.
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(fileSavePath);
        params.setCancelFast(true);
        // The callback is registered before the request starts, so a stop or a second start made
        // during startup finds it.
        callbackMap.put(downloadInfo.getId(), callback);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // The Cancelable is attached only after the request is started, so a cancel before this
        // line finds none and does nothing.
        callback.setCancelable(cancelable);
    }

    /**
     * Only running tasks can be stopped, and for any other task nothing happens. The STOPPED state
     * is stored later, through the callback's onCancelled.
     */
    public void stopDownload(DownloadInfo downloadInfo) {
        DownloadCallback callback = callbackMap.get(downloadInfo.getId());
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * The list removal works by object identity, since DownloadInfo does not override equals, so
     * the exact listed instance must be passed.
     */
    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        stopDownload(downloadInfo);
        db.delete(downloadInfo);
        downloadInfoList.remove(downloadInfo);
    }

    public void removeDownloadbyId(int id) throws DbException {
        // Iterating over a copy lets the loop remove items from downloadInfoList without a
        // concurrent-modification error. The database row is deleted by id even if no listed task
        // matched.
        for (DownloadInfo info : new ArrayList<>(downloadInfoList)) {
            if (info.getId() == id) {
                stopDownload(info);
                downloadInfoList.remove(info);
            }
        }
        db.deleteById(DownloadInfo.class, id);
    }

    void updateDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        db.update(downloadInfo);
    }

    /**
     * This is called from the callback's onFinished. Afterwards, startDownload for the same task
     * creates a new request instead of only changing the row.
     */
    synchronized void finished(DownloadInfo downloadInfo) {
        callbackMap.remove(downloadInfo.getId());
    }
}
