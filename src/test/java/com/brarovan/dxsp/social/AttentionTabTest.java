/*
 * Drives the attention tab of MainActivity against the rule's server data, with user "1" logged in
 * and following nobody at first. The hot list's first data row is matched against the most played
 * video from Store. Liking, commenting and following from that row are each checked through the UI
 * and through Store. After a refresh, the test expects the followed publisher to appear in the
 * tab's header gallery, and unfollowing from a row to remove the subscription again. The steps
 * depend on each other, so their order matters: the unfollow only works once the follow has
 * happened.
 */
package com.brarovan.dxsp.social;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.AttentionFragment;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.social.SocialTests.follows;
import static com.brarovan.dxsp.social.SocialTests.loggedIn;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test method gets a fresh instance of this class, as JUnit does, so the rule below is set up
 * again for every test.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionTabTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Following nobody: the hot list; like, comment and follow from a row; once following, the
     * followed publishers' header and their videos; unfollow.
     */
    @Test
    public void hotListLikeCommentFollowThenFollowedFeed() {
        // The prefs must be written before MainActivity is built, so that the tab already sees a
        // logged-in user when it loads.
        loggedIn("1", "tok1", "小明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_bottom1).performClick();
        // Index 1 of MainActivity.fragments is taken as the attention tab; the cast fails at once
        // if another fragment sits there.
        AttentionFragment tab = (AttentionFragment) main.fragments[1];
        ListView list = tab.getView().findViewById(R.id.fragment_pager_attention_list);
        waitFor(() -> rows(list) > 0);
        texts(list);
        // ListView counts header views among its children, so skipping getHeaderViewsCount() lands
        // on the first data row, which is the most played video.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // top is the live map held in Store, not a copy, so later reads of it show what the server
        // changed.
        java.util.Map<String, Object> top = mostPlayed();
        String id = Store.str(top.get("id"));
        // diggtop is stored as a string. If it reads "12" here, the like must turn it into "13".
        long likes = Long.parseLong(Store.str(top.get("diggtop")));

        row.findViewById(R.id.user_like).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Store.LOCK is held while reading the shared map, the same lock that mostPlayed and
        // follows use.
        synchronized (Store.LOCK) {
            assertEquals(String.valueOf(likes + 1), Store.str(top.get("diggtop")));
        }
        row.findViewById(R.id.user_comment).performClick();
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(FilmPlayDetailsActivity.class.getName(), comment.getComponent().getClassName());
        // The comment button must open the row's own video, which proves that the first row is the
        // most played one.
        assertEquals(id, comment.getStringExtra("id"));

        Button follow = row.findViewById(R.id.btn_commention);
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // follows("2", "1") selects rows where publisher "2" is followed by user "1", so exactly
        // one row must exist after the follow.
        assertEquals(1, follows("2", "1").size());

        tab.onRefresh();
        // Idling the main looper for one second lets delayed posts from the refresh run before the
        // test waits for the new rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The my_attention_data header is only looked for after following someone, and the test
        // waits until both it and data rows exist.
        waitFor(() -> tab.getView().findViewById(R.id.my_attention_data) != null && rows(list) > 0);
        View gallery = tab.getView().findViewById(R.id.attention_mGallery);
        // One followed publisher gives exactly one child in the gallery.
        assertEquals(1, ((android.view.ViewGroup) gallery).getChildCount());
        ((android.view.ViewGroup) gallery).getChildAt(0).performClick();
        Intent publisher = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailsMessageActivity.class.getName(), publisher.getComponent().getClassName());
        assertEquals("2", publisher.getStringExtra("userid"));

        texts(list);
        // The data row is looked up again after the refresh instead of reusing the earlier row
        // view.
        Button unfollow = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_commention);
        assertNotNull(unfollow);
        unfollow.performClick();
        waitFor(() -> unfollow.getText().toString().equals("+关注"));
        assertEquals(0, follows("2", "1").size());
    }

    /**
     * Counts data rows only, by unwrapping the HeaderViewListAdapter. It returns 0 while no
     * adapter is set yet. The cast assumes the list had header views when its adapter was set,
     * since ListView only wraps the adapter then.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The most played video (first in the hot list). */
    private static java.util.Map<String, Object> mostPlayed() {
        synchronized (Store.LOCK) {
            // The two tables are copied into a new list, so the sort does not reorder Store's own
            // tables.
            java.util.List<java.util.Map<String, Object>> all = new java.util.ArrayList<>(Store.table("video", "videos"));
            all.addAll(Store.table("home", "videos"));
            // Comparing b before a sorts by playnum in descending order. With playnum values "50"
            // and "80", the "80" video comes first. If both tables are empty, get(0) throws.
            all.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b.get("playnum"))), Long.parseLong(Store.str(a.get("playnum")))));
            return all.get(0);
        }
    }
}
