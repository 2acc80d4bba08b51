/*
 * Tests ShortVideoPlayDetailsActivity for short video 201 of class 28. Before each test, open()
 * registers the video's address with the shadow player, builds the activity and waits for the
 * six-row list; row and text read bound rows from the adapter. The tests cover five areas:
 * playback, info and comments, and the watch-history entry; comment posting gated on login and
 * non-empty input; collecting, following the publisher and opening the publisher's page; the
 * expired-token dialog; and the summary toggle, which edits the seed and calls open() a second
 * time.
 */
package com.brarovan.dxsp.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsHelper;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short-video details: plays the video, shows info and comments, posts comments, collects, follows, opens the publisher. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayDetailsActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Application context shared by logIn, the intents and the preference reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled with each player created after the latest open() called VideoTests.playable.
     */
    private List<MediaPlayer> players;
    private ShortVideoPlayDetailsActivity a;
    private ListView list;

    /**
     * Runs before each test; oneTapExpandsALongSummary calls it again after editing the seed,
     * which replaces players, a and list.
     */
    @Before
    public void open() {
        players = VideoTests.playable("201");
        Intent i = new Intent(app, ShortVideoPlayDetailsActivity.class).putExtra("id", "201").putExtra("classid", "28");
        a = Robolectric.buildActivity(ShortVideoPlayDetailsActivity.class, i).setup().get();
        list = a.findViewById(R.id.list_msg);
        // 4 fixed rows (title, publisher, hot list, no-comment note) + the 2 seed comments
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
    }

    /**
     * Binds the row at position with no recycled view; a view that is clicked and then read must
     * be kept from one call, as with publisher below.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheVideoAndShowsItsInfoAndComments() {
        ServerRule.waitFor(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(VideoTests.url("201")), shadowOf(players.get(players.size() - 1)).getDataSource());
        assertTrue(VideoTests.shows(a.findViewById(R.id.jc_video), "前排"));
        assertEquals("微印象1", text(row(0), R.id.short_video_name));
        // The count on the title row matches the two seed comments.
        assertEquals("2条评论", text(row(0), R.id.short_video_comment_num));
        assertEquals("光影工作室", text(row(1), R.id.video_actor));
        // Comments start at position 4, after the four fixed rows.
        assertEquals("支持一下", text(row(4), R.id.short_videoUserComment));
        assertEquals("拍得真好", text(row(5), R.id.short_videoUserComment));
        // Opening the screen records the video in film_history; the check looks for the quoted id
        // "201" in the stored JSON.
        assertTrue(new PrefsHelper(app).getString3("film_history").contains("\"201\""));
    }

    @Test
    public void postsACommentOnlyWhenSignedInAndNotEmpty() {
        EditText input = a.findViewById(R.id.film_input);
        input.setText("好看");
        // Not signed in yet, so the tap starts LoginActivity and shows a toast instead of posting.
        a.findViewById(R.id.send_pl_msg).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登陆后评论!", ShadowToast.getTextOfLatestToast());

        VideoTests.logIn(app);
        input.setText("");
        // Signed in but with an empty input, the tap only shows a toast.
        a.findViewById(R.id.send_pl_msg).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        input.setText("好看");
        a.findViewById(R.id.send_pl_msg).performClick();
        // A successful post grows the list from 6 to 7 rows. The new comment sits at position 4,
        // ahead of the seed comments, under the signed-in nickname, and the input is cleared.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("好看", text(row(4), R.id.short_videoUserComment));
        assertEquals("小明", text(row(4), R.id.short_videoUserName));
        assertEquals(1, VideoTests.stored("comments", "saytext", "好看").size());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void collectsFollowsThePublisherAndOpensHisPage() {
        VideoTests.logIn(app);
        // The collection is written to the film_collection preference before the click returns, so
        // no wait is needed.
        row(0).findViewById(R.id.video_collection_iv).performClick();
        assertTrue(new PrefsHelper(app).getString3("film_collection").contains("\"201\""));

        // The same bound publisher row is clicked and then polled, so the wait watches the view
        // that the click updates.
        View publisher = row(1);
        publisher.findViewById(R.id.video_guanzhu).performClick();
        ServerRule.waitFor(() -> "已关注".equals(text(publisher, R.id.video_guanzhu)));
        // Following stores exactly one subscription row, with careid 2 for the publisher and
        // userid 1 for the signed-in seed user.
        assertEquals(1, VideoTests.stored("subscriptions", "careid", "2").size());
        assertEquals("1", VideoTests.stored("subscriptions", "careid", "2").get(0).get("userid"));

        // The publisher area opens UserDetailsMessageActivity for user 2.
        publisher.findViewById(R.id.user_person_pager).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailsMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("userid"));
    }

    @Test
    public void anExpiredSessionPostsNothingAndAsksToLogInAgain() {
        VideoTests.logIn(app);
        // Only the token is replaced; islogin stays true, so the post is attempted with a token
        // that leads to the dialog below.
        PrefsUtils.putString(app, "token", "expired");
        ((EditText) a.findViewById(R.id.film_input)).setText("好看");
        a.findViewById(R.id.send_pl_msg).performClick();
        // The dialog appears only after the server replies, hence the wait rather than an
        // immediate read.
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Window dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        assertTrue(VideoTests.shows(dialog.getDecorView(), "您的账号在别处登录,请重新登录后评论！"));
        // Confirming must write islogin as false; the read's default of true means a removed key
        // would fail the assert.
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(PrefsUtils.getPrefs(app).getBoolean("islogin", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Nothing was stored for the refused post.
        assertTrue(VideoTests.stored("comments", "saytext", "好看").isEmpty());
    }

    @Test
    public void oneTapExpandsALongSummary() {
        // The summary is replaced under Store.LOCK, as stored() does for its reads, so the rebuilt
        // screen below reads the long text.
        synchronized (Store.LOCK) {
            Store.find(Store.table("video", "videos"), "id", "201").put("moviesay", "一个关于校园、青春与梦想的故事，讲述几位同学在毕业前的最后一个夏天里一起拍摄一部电影的经历。");
        }
        // The activity from @Before bound the old summary, so a new one is built; this also
        // replaces players and list.
        open();
        View publisher = row(1);
        TextView summary = publisher.findViewById(R.id.video_describe);
        assertEquals(1, summary.getMaxLines());
        publisher.findViewById(R.id.video_tvmore).performClick();
        assertEquals(Integer.MAX_VALUE, summary.getMaxLines());
        // A second tap collapses the summary back to one line.
        publisher.findViewById(R.id.video_tvmore).performClick();
        assertEquals(1, summary.getMaxLines());
    }
}
