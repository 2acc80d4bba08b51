/*
 * Robolectric test of the audio upload path. The choice screen sends a recorded or picked sound on
 * to the description form, the sound edit screen queues an upload in the app-wide UploadManager,
 * and the upload list screen shows it first as uploading and then as uploaded. Holding Store.LOCK
 * keeps the stub server from answering, so the uploading row can be read before the upload
 * completes. The stored row in the media uploads table is then checked against the typed title,
 * the signed-in user and the file name.
 */
package com.brarovan.dxsp.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.upload.UploadInfo;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.upload.UploadState;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.EditAudioMsgActivity;
import com.brarovan.dxsp.view.UploadAudioSoundActivity;
import com.brarovan.dxsp.view.UserChooseUploadTypeActivity;
import com.brarovan.dxsp.view.VideoInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadAudioTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds row position fresh from the adapter and reads it as a single TextView, which is the
     * shape of the audio list rows.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void recordedOrPickedSoundIsDescribedOrUploadedAndListed() throws Exception {
        // A 16 KB file of zero bytes is enough to pick and upload; its name comes back as the
        // stored filename.
        File sound = UploadVideoTest.file("voice.amr", 16 * 1024);

        // A recorded or picked sound goes on to the description form.
        UserChooseUploadTypeActivity choose = Robolectric.buildActivity(UserChooseUploadTypeActivity.class).setup().get();
        choose.findViewById(R.id.shoot_audio_upload).performClick();
        // Only the recorder intent is checked here; no recording result is fed back.
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, shadowOf(choose).getNextStartedActivityForResult().intent.getAction());
        choose.findViewById(R.id.local_audio_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals("audio/*", pick.intent.getType());
        // Feeding the picker a file Uri makes the choice screen open the form with that file's
        // path as video_path, the same extra the video path uses.
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sound)));
        Intent form = shadowOf(choose).getNextStartedActivity();
        assertEquals(VideoInformationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(sound.getPath(), form.getStringExtra("video_path"));

        // The sound screen queues the file under the typed title, as the signed-in user; the
        // uploading and uploaded tabs list it.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userId", "3");
        // The path arrives as audio_music_path, and the title field is the first child of
        // edit_audio_msg.
        EditAudioMsgActivity edit = Robolectric.buildActivity(EditAudioMsgActivity.class,
                new Intent().putExtra("audio_music_path", sound.getPath())).setup().get();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.edit_audio_msg)).getChildAt(0)).setText("声乐入门第一课");
        UploadAudioSoundActivity lists;
        UploadInfo task;
        synchronized (Store.LOCK) {
            edit.findViewById(R.id.btn_save_upload).performClick();
            assertTrue(edit.isFinishing());
            // Saving appends the upload to the queue, so the last entry is the new task.
            task = UploadManager.getInstance().getUploadInfo(UploadManager.getInstance().getUploadCount() - 1);
            lists = Robolectric.buildActivity(UploadAudioSoundActivity.class).setup().get();
            // The list is the root view of the fragment in upload_container; the new row is the
            // last one and starts with the title.
            ListView uploading = (ListView) lists.getSupportFragmentManager().findFragmentById(R.id.upload_container).getView();
            assertTrue(row(uploading, uploading.getAdapter().getCount() - 1).startsWith("声乐入门第一课"));
        }
        final UploadInfo t = task;
        // Outside the lock the server answers, and the upload runs to FINISHED.
        ServerRule.waitFor(() -> t.getState() == UploadState.FINISHED);
        synchronized (Store.LOCK) {
            List<Map<String, Object>> stored = Store.table("media", "uploads");
            assertEquals("3", stored.get(stored.size() - 1).get("userid"));
            assertEquals("声乐入门第一课", stored.get(stored.size() - 1).get("title"));
            assertEquals("voice.amr", stored.get(stored.size() - 1).get("filename"));
        }
        // Switching to the uploaded tab replaces the fragment; idle() runs that change before the
        // container is read again.
        lists.findViewById(R.id.uploaded_audio).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView uploaded = (ListView) lists.getSupportFragmentManager().findFragmentById(R.id.upload_container).getView();
        ServerRule.waitFor(() -> uploaded.getAdapter() != null && uploaded.getAdapter().getCount() == 1);
        assertEquals("声乐入门第一课", row(uploaded, 0));
        UploadManager.getInstance().deleteUpload(t); // the queue is app-wide: leave it empty for the next test
    }
}
