/*
 * Robolectric tests of the download screens against the stub server of ServerRule. A download is
 * started through the app-wide DownloadManager, watched on the downloading tab, then checked on
 * the downloaded tab and deleted there. Holding Store.LOCK keeps the server from serving files,
 * which freezes a download long enough for the test to see and act on its row; ServerRule.waitFor
 * lets the background work catch up afterwards. The manager's list and the completed-download
 * database outlive a single test, so each test deletes what it created before it ends.
 */
package com.brarovan.dxsp.media;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.download.DownloadInfo;
import com.brarovan.dxsp.download.DownloadManager;
import com.brarovan.dxsp.download.DownloadState;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.view.DownLoadingActivity;
import com.brarovan.dxsp.view.IjkFullscreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void downloadPausesResumesFinishesPlaysAndIsDeleted() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        // The file lands in the app cache directory; its length is checked once the download has
        // finished.
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v101.mp4");
        String url = ConstantUrl.baseuri + "static/v101.mp4";
        DownLoadingActivity activity;
        org.robolectric.android.controller.ActivityController<DownLoadingActivity> controller;
        DownloadInfo task;
        View toggle;
        synchronized (Store.LOCK) { // the file is not served until the pause was pressed
            manager.startDownload(url, "校园的夏天", saved.getPath(), ConstantUrl.baseuri + "static/cover101.png", true, false, null);
            // The new task is read back as the last entry of the manager's list.
            task = manager.getDownloadInfo(manager.getDownloadListCount() - 1);
            // setup() takes the activity to resumed, so the downloading list is laid out and row 0
            // is the new task.
            controller = Robolectric.buildActivity(DownLoadingActivity.class).setup();
            activity = controller.get();
            ListView downloading = activity.findViewById(R.id.downing_fragment_list);
            assertEquals("校园的夏天", ((TextView) downloading.getChildAt(0).findViewById(R.id.downing_video_title)).getText().toString());
            toggle = downloading.getChildAt(0).findViewById(R.id.download_stop_btn);
            toggle.performClick(); // pause
            final DownloadInfo t = task;
            // Waiting while the lock is still held proves the pause took effect before any byte
            // was served.
            ServerRule.waitFor(() -> t.getState() == DownloadState.STOPPED);
        }
        Thread.sleep(400); // xUtils ignores a second click within 300 ms
        // The same button toggles, so this second click restarts the download; the lock is now
        // released and the server can send the file.
        toggle.performClick(); // resume
        final DownloadInfo t = task;
        ServerRule.waitFor(() -> manager.getDownloadListCount() == 0); // finished rows leave the list
        // A finished task reports progress 100, and the saved file holds the bytes that were
        // served.
        assertEquals(100, t.getProgress());
        assertTrue(saved.length() > 0);

        ((ViewPager) activity.findViewById(R.id.down_tab_vp)).setCurrentItem(1);
        ListView downloaded = activity.findViewById(R.id.downloaded_fragment_list);
        // Page 1 of the pager is the downloaded tab; its adapter is filled later, hence the wait
        // for exactly one entry.
        ServerRule.waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row for item 0 instead of reading a
        // possibly stale child.
        assertEquals("校园的夏天", ((TextView) downloaded.getAdapter().getView(0, null, downloaded)
                .findViewById(R.id.downed_video_title)).getText().toString());
        // Clicking the downloaded row starts the full-screen player with the download's URL as
        // play_url.
        downloaded.performItemClick(downloaded.getChildAt(0), 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(IjkFullscreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("play_url"));

        // Empties the downloaded tab so later tests start without this row.
        deleteTheDownloaded(activity, downloaded);
        controller.pause().stop().destroy();
    }

    /**
     * Two downloads are held unserved by the lock. In edit mode, delete with nothing checked
     * removes nothing, while select all followed by delete empties the list and stops a running
     * task.
     */
    @Test
    public void selectedRunningDownloadsAreDeleted() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        synchronized (Store.LOCK) {
            manager.startDownload(ConstantUrl.baseuri + "static/v102.mp4", "A", new File(dir, "a.mp4").getPath(), ConstantUrl.baseuri + "static/cover102.png", true, false, null);
            manager.startDownload(ConstantUrl.baseuri + "static/v103.mp4", "B", new File(dir, "b.mp4").getPath(), ConstantUrl.baseuri + "static/cover103.png", true, false, null);
            org.robolectric.android.controller.ActivityController<DownLoadingActivity> controller = Robolectric.buildActivity(DownLoadingActivity.class).setup();
            DownLoadingActivity activity = controller.get();
            ListView downloading = activity.findViewById(R.id.downing_fragment_list);
            assertEquals(2, downloading.getChildCount());
            // down_pic switches to edit mode, which shows the bottom bar with select-all and
            // delete.
            activity.findViewById(R.id.down_pic).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.downloading_bottoms).getVisibility());
            activity.findViewById(R.id.downloading_delete).performClick(); // nothing selected yet
            assertEquals(2, manager.getDownloadListCount());
            activity.findViewById(R.id.downloading_select_all).performClick();
            // Runs the work the select-all click left on the main looper before delete reads the
            // selection.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The first task is kept so its state can still be checked after it has left the list.
            DownloadInfo a = manager.getDownloadInfo(0);
            activity.findViewById(R.id.downloading_delete).performClick();
            assertEquals(0, manager.getDownloadListCount());
            controller.pause().stop().destroy(); // resets the shared select-all flags
            ServerRule.waitFor(() -> a.getState() == DownloadState.STOPPED); // the deleted download stops
        }
    }

    /** A checked row stays selected when rows are bound again, and a recycled row shows its own item. */
    @Test
    public void checkedRowsStaySelectedWhenRowsAreBoundAgain() throws Exception {
        // Two rows saved straight into the completed-download database give the downloaded tab D1
        // and D2 without a real download.
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("complete_download.db").setDbVersion(1));
        for (String label : new String[]{"D1", "D2"}) {
            DownloadedInfo info = new DownloadedInfo();
            info.setLabel(label);
            db.save(info);
        }
        DownloadManager manager = DownloadManager.getInstance();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        synchronized (Store.LOCK) {
            manager.startDownload(ConstantUrl.baseuri + "static/v102.mp4", "E", new File(dir, "e.mp4").getPath(), ConstantUrl.baseuri + "static/cover102.png", true, false, null);
            manager.startDownload(ConstantUrl.baseuri + "static/v103.mp4", "F", new File(dir, "f.mp4").getPath(), ConstantUrl.baseuri + "static/cover103.png", true, false, null);
            org.robolectric.android.controller.ActivityController<DownLoadingActivity> controller = Robolectric.buildActivity(DownLoadingActivity.class).setup();
            DownLoadingActivity activity = controller.get();
            activity.findViewById(R.id.down_pic).performClick(); // edit mode
            ListView downloading = activity.findViewById(R.id.downing_fragment_list);
            // Row 0 (E) is checked, so the delete below removes E and leaves only F.
            checkFirstRebindAndRecycle(downloading, R.id.downing_video);
            activity.findViewById(R.id.downloading_delete).performClick();
            assertEquals(1, manager.getDownloadListCount());
            assertEquals("F", manager.getDownloadInfo(0).getLabel());
            activity.findViewById(R.id.downloading_select_all).performClick(); // clean up
            shadowOf(android.os.Looper.getMainLooper()).idle();
            activity.findViewById(R.id.downloading_delete).performClick();
            assertEquals(0, manager.getDownloadListCount());

            ((ViewPager) activity.findViewById(R.id.down_tab_vp)).setCurrentItem(1);
            ListView downloaded = activity.findViewById(R.id.downloaded_fragment_list);
            // The downloaded list fills asynchronously; two child views must exist before a row
            // can be checked.
            ServerRule.waitFor(() -> downloaded.getChildCount() == 2);
            // Checking D1 here means the delete leaves only D2.
            checkFirstRebindAndRecycle(downloaded, R.id.downed_video_ischeck);
            activity.findViewById(R.id.delete).performClick();
            assertEquals(1, downloaded.getAdapter().getCount());
            assertEquals("D2", ((DownloadedInfo) downloaded.getAdapter().getItem(0)).getLabel());
            activity.findViewById(R.id.select_all).performClick(); // clean up
            ServerRule.waitFor(() -> downloaded.getChildCount() == 1);
            activity.findViewById(R.id.delete).performClick();
            assertEquals(0, downloaded.getAdapter().getCount());
            controller.pause().stop().destroy();
        }
    }

    /** Checks the first row, binds it again, then recycles its view for the second item. */
    private static void checkFirstRebindAndRecycle(ListView list, int checkBoxId) {
        View row = list.getChildAt(0);
        ((CheckBox) row.findViewById(checkBoxId)).performClick();
        // Rebinding position 0 into the same view must keep the check, so the checked state has to
        // live with the item and not only in the CheckBox.
        list.getAdapter().getView(0, row, list);
        assertTrue(((CheckBox) row.findViewById(checkBoxId)).isChecked());
        // Reusing the view for the unchecked position 1 must clear the box that the previous item
        // left checked.
        list.getAdapter().getView(1, row, list);
        assertFalse(((CheckBox) row.findViewById(checkBoxId)).isChecked());
    }

    /**
     * A download that finishes while no download screen is open must appear exactly once on the
     * downloaded tab and not at all on the downloading list.
     */
    @Test
    public void downloadFinishedWhileNotShownIsListedOnce() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v104.mp4");
        // Started outside the lock, so the server sends the file right away.
        manager.startDownload(ConstantUrl.baseuri + "static/v104.mp4", "C", saved.getPath(), ConstantUrl.baseuri + "static/cover104.png", true, false, null);
        DownloadInfo task = manager.getDownloadInfo(manager.getDownloadListCount() - 1);
        ServerRule.waitFor(() -> task.getState() == DownloadState.FINISHED);
        org.robolectric.android.controller.ActivityController<DownLoadingActivity> controller = Robolectric.buildActivity(DownLoadingActivity.class).setup();
        DownLoadingActivity activity = controller.get();
        // The finished task has already left the manager's list before the screen opens.
        assertEquals(0, manager.getDownloadListCount());
        ((ViewPager) activity.findViewById(R.id.down_tab_vp)).setCurrentItem(1);
        ListView downloaded = activity.findViewById(R.id.downloaded_fragment_list);
        ServerRule.waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getCount() > 0);
        // Waiting for any entry and then asserting exactly one catches a finished download that
        // was listed twice.
        assertEquals(1, downloaded.getAdapter().getCount());
        deleteTheDownloaded(activity, downloaded); // as the next test expects none
        controller.pause().stop().destroy();
    }

    /** Select mode, select all, delete: the one downloaded row is gone. */
    private static void deleteTheDownloaded(DownLoadingActivity activity, ListView downloaded) {
        // down_pic toggles edit mode on the downloaded tab too, revealing the bottoms bar with
        // select_all and delete.
        activity.findViewById(R.id.down_pic).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottoms).getVisibility());
        // Each wait lets the list lay out again after the mode change before the next click relies
        // on its row.
        ServerRule.waitFor(() -> downloaded.getChildCount() == 1);
        activity.findViewById(R.id.select_all).performClick();
        ServerRule.waitFor(() -> downloaded.getChildCount() == 1);
        activity.findViewById(R.id.delete).performClick();
        assertEquals(0, downloaded.getAdapter().getCount());
    }
}
