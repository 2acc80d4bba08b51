/*
 * Robolectric tests of the video upload path against the stub server. They cover picking a file,
 * filling the description form, queueing the upload in the app-wide UploadManager, and following
 * it through the uploading, uploaded, reviewed and failed tabs of UploadVideoActivity. Store.LOCK
 * is held while the uploading row is read, because the server does not answer until the lock is
 * released. The helpers file, wifi and rowText are shared with the other media tests, and each
 * test ends with its uploads gone from the queue.
 */
package com.brarovan.dxsp.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.upload.UploadInfo;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.upload.UploadState;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.UploadVideoActivity;
import com.brarovan.dxsp.view.UserChooseUploadTypeActivity;
import com.brarovan.dxsp.view.VideoInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Writes size zero bytes to a cache file and returns it; a size of 0 gives the empty file the
     * failure test uploads.
     */
    static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Marks Wi-Fi as the connected network, so the form uploads without the mobile-data question
     * that VideoInformationRulesTest meets when Wi-Fi is missing.
     */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds a fresh row for position and reads the text of its view with the given id.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void pickedVideoIsDescribedUploadedWithProgressAndListedAsUploaded() throws Exception {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userId", "2");
        wifi();
        File video = file("clip.mp4", 64 * 1024);

        UserChooseUploadTypeActivity choose = Robolectric.buildActivity(UserChooseUploadTypeActivity.class).setup().get();
        choose.findViewById(R.id.local_video_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent described = shadowOf(choose).getNextStartedActivity();

        VideoInformationActivity form = Robolectric.buildActivity(VideoInformationActivity.class, described).setup().get();
        // The form shows the name of the picked file.
        assertEquals("clip.mp4", ((TextView) form.findViewById(R.id.video_cover_type)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_upload_title)).setText("我的毕业短片");
        ((EditText) form.findViewById(R.id.edit_upload_describe)).setText("毕业前拍的");
        form.findViewById(R.id.edit_upload_type).performClick();
        // The channel menu is a popup window; menu_item1 sets the channel text to 校园, which is
        // stored as classid 7 below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item1).performClick();
        assertEquals("校园", ((TextView) form.findViewById(R.id.video_channel_type)).getText().toString());

        Intent queue;
        UploadVideoActivity uploads;
        UploadInfo task;
        synchronized (Store.LOCK) { // the server answers once the uploading row has been seen
            form.findViewById(R.id.btn_upload).performClick();
            queue = shadowOf(form).getNextStartedActivity();
            // The form opens the upload list on tab 0, the uploading tab.
            assertEquals("0", queue.getStringExtra("tab_pager"));
            task = UploadManager.getInstance().getUploadInfo(UploadManager.getInstance().getUploadCount() - 1);
            final UploadInfo t = task;
            // STARTED is reached under the lock, so the list opens while the server is still held.
            ServerRule.waitFor(() -> t.getState() == UploadState.STARTED);
            uploads = Robolectric.buildActivity(UploadVideoActivity.class, queue).setup().get();
            // Progress reaches 100 while the server's answer is still held, so the row shows 100%
            // before the task finishes.
            ServerRule.waitFor(() -> t.getProgress() == 100);
            ListView uploading = uploads.findViewById(R.id.uploading_fragment_list);
            assertEquals("我的毕业短片", rowText(uploading, 0, R.id.upload_video_title));
            assertEquals("100%", rowText(uploading, 0, R.id.total_progress_percent));
        }
        ListView uploading = uploads.findViewById(R.id.uploading_fragment_list);
        ServerRule.waitFor(() -> uploading.getAdapter().getCount() == 0); // done: it leaves the queue
        assertEquals(UploadState.FINISHED, task.getState());
        synchronized (Store.LOCK) {
            List<Map<String, Object>> stored = Store.table("media", "uploads");
            Map<String, Object> last = stored.get(stored.size() - 1);
            assertEquals("我的毕业短片", last.get("title"));
            assertEquals("2", last.get("userid"));
            // classid 7 comes from the channel picked through menu_item1.
            assertEquals("7", last.get("classid"));
        }

        // 我的视频 opens the uploaded tab: the new video waits for review; the reviewed ones follow.
        UploadVideoActivity mine = Robolectric.buildActivity(UploadVideoActivity.class,
                new Intent().putExtra("tab_pager", "1")).setup().get();
        ListView uploaded = mine.findViewById(R.id.uploaded_fragment_list);
        // Two rows are expected, with the new upload waiting for review listed first.
        ServerRule.waitFor(() -> uploaded.getAdapter() != null && uploaded.getAdapter().getCount() == 2);
        assertEquals("我的毕业短片", rowText(uploaded, 0, R.id.uploaded_video_title));
        ((ViewPager) mine.findViewById(R.id.up_tab_vp)).setCurrentItem(2);
        ListView checked = mine.findViewById(R.id.upload_check_success_fragment_list);
        // Page 2 is the reviewed tab; any non-empty title is enough.
        ServerRule.waitFor(() -> checked.getAdapter() != null && checked.getAdapter().getCount() > 0);
        assertTrue(rowText(checked, 0, R.id.uploaded_video_title).length() > 0);
    }

    /**
     * An empty file is refused, so the upload ends on the failed tab, where edit mode can delete
     * it.
     */
    @Test
    public void refusedUploadIsListedAsFailedAndEditModeDeletesUploads() throws Exception {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userId", "2");
        wifi();
        File empty = file("empty.mp4", 0);
        VideoInformationActivity form = Robolectric.buildActivity(VideoInformationActivity.class,
                new Intent().putExtra("video_path", empty.getPath())).setup().get();
        ((EditText) form.findViewById(R.id.ed_upload_title)).setText("空文件");
        ((EditText) form.findViewById(R.id.edit_upload_describe)).setText("没有内容");
        form.findViewById(R.id.edit_upload_type).performClick();
        // short_video2 picks another channel; its classid is not checked here.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.short_video2).performClick();
        UploadVideoActivity uploads;
        synchronized (Store.LOCK) {
            form.findViewById(R.id.btn_upload).performClick();
            UploadInfo task = UploadManager.getInstance().getUploadInfo(UploadManager.getInstance().getUploadCount() - 1);
            ServerRule.waitFor(() -> task.getState() == UploadState.STARTED);
            // The intent the form started opens the list on the tab it names.
            uploads = Robolectric.buildActivity(UploadVideoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        }
        ListView uploading = uploads.findViewById(R.id.uploading_fragment_list);
        ServerRule.waitFor(() -> uploading.getAdapter().getCount() == 0);
        ViewPager pager = uploads.findViewById(R.id.up_tab_vp);
        // Page 3 is the failed tab.
        pager.setCurrentItem(3);
        ListView failed = uploads.findViewById(R.id.upload_failure_fragment_list);
        ServerRule.waitFor(() -> failed.getAdapter() != null && failed.getAdapter().getCount() == 1);
        assertEquals("空文件", rowText(failed, 0, R.id.upload_video_failure_title));

        // 编辑 shows each row's delete control; a failed upload leaves the local database.
        TextView edit = uploads.findViewById(R.id.edit_video);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // getView binds a fresh row, so the delete control is found on a view built after edit
        // mode was turned on.
        failed.getAdapter().getView(0, null, failed).findViewById(R.id.upload_video_failure_edit_video).performClick();
        assertEquals(0, failed.getAdapter().getCount());

        // An uploaded video waiting for review is deleted on the server.
        pager.setCurrentItem(1);
        ListView uploaded = uploads.findViewById(R.id.uploaded_fragment_list);
        ServerRule.waitFor(() -> uploaded.getAdapter() != null && uploaded.getAdapter().getCount() == 1);
        android.view.View delete = uploaded.getAdapter().getView(0, null, uploaded).findViewById(R.id.edit_video);
        assertEquals(android.view.View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ServerRule.waitFor(() -> uploaded.getAdapter().getCount() == 0);
        synchronized (Store.LOCK) {
            // The server table ends empty, so the deleted row was its only upload.
            assertTrue(Store.table("media", "uploads").isEmpty());
        }
    }

    @Test
    public void uploadsThatFailedBeforeTheListOpensAreRecordedOnceAndLeaveTheQueue() throws Exception {
        // Two picked files are gone before they are sent: both uploads fail while no list is open.
        UploadManager manager = UploadManager.getInstance();
        // Neither file exists in the cache, so each upload fails before anything is sent.
        for (String name : new String[]{"gone1.mp4", "gone2.mp4"}) {
            manager.addUpload(name, new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath(),
                    AppConstant.CHECK_KEY_1, "2", "7", "已删除", null, "校园", true, false, null);
        }
        // Both fail while no UploadVideoActivity is open, the case in which the list must record
        // the failures when it opens.
        ServerRule.waitFor(() -> manager.getUploadInfo(0).getState() == UploadState.ERROR
                && manager.getUploadInfo(1).getState() == UploadState.ERROR);

        // Opening the queue moves each to the failed tab once and leaves no row behind.
        UploadVideoActivity uploads = Robolectric.buildActivity(UploadVideoActivity.class,
                new Intent().putExtra("tab_pager", "0")).setup().get();
        // idle() lets the list handle the ERROR tasks it finds on start before the counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.getUploadCount());
        assertEquals(0, ((ListView) uploads.findViewById(R.id.uploading_fragment_list)).getChildCount());
        ((ViewPager) uploads.findViewById(R.id.up_tab_vp)).setCurrentItem(3);
        ListView failed = uploads.findViewById(R.id.upload_failure_fragment_list);
        ServerRule.waitFor(() -> failed.getAdapter() != null && failed.getAdapter().getCount() >= 2);
        // Waiting for at least two and then asserting exactly two catches a failure recorded
        // twice.
        assertEquals(2, failed.getAdapter().getCount());
    }
}
