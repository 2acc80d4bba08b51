/*
 * Robolectric test of the checks the description form runs when upload is pressed. Title,
 * description and channel are checked in that order, each missing one shows a toast and queues
 * nothing, and without Wi-Fi the form asks before it uploads.
 */
package com.brarovan.dxsp.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.view.UploadVideoActivity;
import com.brarovan.dxsp.view.VideoInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoInformationRulesTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void titleDescriptionAndChannelAreRequiredAndMobileDataAsksFirst() throws Exception {
        VideoInformationActivity form = Robolectric.buildActivity(VideoInformationActivity.class,
                new Intent().putExtra("video_path", UploadVideoTest.file("a.mp4", 1024).getPath())).setup().get();
        // The queue size is taken first, so the count checks do not depend on uploads left by
        // other tests.
        int queued = UploadManager.getInstance().getUploadCount();
        form.findViewById(R.id.btn_upload).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_upload_title)).setText("标题");
        form.findViewById(R.id.btn_upload).performClick();
        assertEquals("请填写视频描述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_upload_describe)).setText("描述");
        form.findViewById(R.id.btn_upload).performClick();
        assertEquals("请选择视频类型", ShadowToast.getTextOfLatestToast());
        assertEquals(queued, UploadManager.getInstance().getUploadCount());

        form.findViewById(R.id.edit_upload_type).performClick();
        // The upload was refused without a channel; menu_item7 now picks one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item7).performClick();
        form.findViewById(R.id.btn_upload).performClick(); // no Wi-Fi: asked first
        assertNull(shadowOf(form).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 任性
        // The dialog's click work waits on the main looper; idle() runs it before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(UploadVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(queued + 1, UploadManager.getInstance().getUploadCount());
        // The new upload sits at index queued, and the menu_item7 channel is stored as classid 30.
        assertEquals("30", UploadManager.getInstance().getUploadInfo(queued).getClassid());
    }
}
