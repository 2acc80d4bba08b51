/*
 * Tests two account screens against the stub server. The join-request form will not submit until
 * an ID photo has been picked and uploaded; after that it records one join row for the user with
 * the company and the uploaded file's path. The promotion-plan screen loads its invitation text
 * and asks for a display name first, saving it as the user's truename. Once the share data has
 * reloaded it offers share actions, the first of which copies a link carrying the user id.
 */
package com.brarovan.dxsp.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.EnterActivity;
import com.brarovan.dxsp.view.PopularizePlanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinAndPromotionTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void joinRequestWithUploadedIdPhoto() throws Exception {
        // EnterActivity takes the user from these extras, so the join row is filed under user id
        // 1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class)
                .putExtra("userid", "1").putExtra("username", "小明");
        EnterActivity a = Robolectric.buildActivity(EnterActivity.class, start).setup().get();
        fill(a, R.id.ed_name, "某某大学");
        fill(a, R.id.ed_jieshao, "艺术学院");
        fill(a, R.id.ed_lianxiren, "小明");
        fill(a, R.id.ed_lianxifangshi, "17800000001");
        a.findViewById(R.id.ed_submits).performClick();
        // Every text field is filled, so this message shows that the photo is the only missing
        // piece; it appears at once, with no server call.
        assertEquals("请上传负责人证件!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ed_upload).performClick();
        // The upload button asks the system for content to pick, and the test answers that request
        // itself below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A three-byte temp file is enough, since only its upload is checked and not its content.
        File photo = File.createTempFile("card", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Delivers the picked file's Uri as if it had been chosen in a picker; the screen then
        // shows the file name and uploads the file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getName(), ((EditText) a.findViewById(R.id.ed_idcard)).getText().toString());
        ServerRule.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.ed_submits).performClick();
        // The screen finishes once the server accepts the submission.
        ServerRule.waitFor(() -> a.isFinishing());
        synchronized (Store.LOCK) {
            List<Map<String, Object>> joins = Store.filter(Store.table("account", "joins"), "userid", "1");
            assertEquals(1, joins.size());
            assertEquals("某某大学", joins.get(0).get("company"));
            // The stored idcard holds the server's path to the upload, which contains files/.
            assertTrue(Store.str(joins.get(0).get("idcard")).contains("files/"));
        }
    }

    @Test
    public void promotionPlanAsksForANameThenShares() {
        // The screen reads the user id from the preferences, not from an intent.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userId", "1");
        PopularizePlanActivity a = Robolectric.buildActivity(PopularizePlanActivity.class).setup().get();
        TextView comment = a.findViewById(R.id.comment_text);
        // Waits for the invitation text loaded from the server.
        ServerRule.waitFor(() -> comment.getText().toString().startsWith("邀请好友"));

        a.findViewById(R.id.comment_btn).performClick();
        // With no name set yet, the button opens a dialog asking for one.
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nameDialog.getWindow().findViewById(R.id.input_user_name)).setText("小明推广");
        nameDialog.getWindow().findViewById(R.id.dialog_confirm_btn).performClick();
        ServerRule.waitFor(() -> "设置名称成功！".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Store.LOCK) {
            assertEquals("小明推广", Store.find(Store.table("account", "users"), "id", "1").get("truename"));
        }

        // Each try clicks the button again; a dialog with no list items is dismissed and the click
        // is repeated until the reloaded data yields share items.
        ServerRule.waitFor(() -> { // until the refreshed share data lets the button share
            a.findViewById(R.id.comment_btn).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(d).getItems();
            if (items != null && items.length > 0) return true;
            d.dismiss();
            return false;
        });
        // The first item copies the link, whose text must carry uid=1, the user from the
        // preferences.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().contains("uid=1"));
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }
}
