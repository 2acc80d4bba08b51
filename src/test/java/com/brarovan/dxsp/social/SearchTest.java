/*
 * Drives SearchActivity from its hot-word ranking to the keyword results and back. Typing a
 * keyword into the search field shows the content area, where SearchVideoFragment lists matching
 * videos and SearchUserMsgFragment lists matching users. A user row opens that publisher's page.
 * Clearing the field shows the ranking again and hides the results.
 */
package com.brarovan.dxsp.social;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.SearchUserMsgFragment;
import com.brarovan.dxsp.fragment.SearchVideoFragment;
import com.brarovan.dxsp.utils.ClearEditText;
import com.brarovan.dxsp.view.SearchActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import android.support.v4.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Hot words from the server; a keyword finds videos and users; clearing it shows the hot words again. */
    @Test
    public void hotWordsThenKeywordFindsVideosAndUsers() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView rank = a.findViewById(R.id.lvRank);
        // The ranking holds ten hot words, and the first row starts with its rank "1".
        waitFor(() -> rank.getAdapter() != null && rank.getAdapter().getCount() == 10);
        assertTrue(texts(rank).startsWith("1\n"));

        ClearEditText search = a.findViewById(R.id.et_search);
        // Setting the text is enough to start the search; no submit key is sent.
        search.setText("校园");
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_content).getVisibility());
        // The video results are found through their fragment, because both pages live inside the
        // activity's fragment manager.
        ListView videos = page(a, SearchVideoFragment.class).getView().findViewById(R.id.lvSearch);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        assertTrue(texts(videos).contains("校园的夏天"));

        search.setText("艺考");
        ListView users = page(a, SearchUserMsgFragment.class).getView().findViewById(R.id.search_user_msg);
        // The keyword "艺考" matches exactly one user, whose row contains the signature "专注艺考短片".
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        assertTrue(texts(users).contains("专注艺考短片"));
        users.performItemClick(users.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailsMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("userid"));

        // An empty keyword must switch back to the ranking and hide the result area.
        search.setText("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_rank).getVisibility());
        assertFalse(a.findViewById(R.id.search_content).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the first attached fragment of the given type. If there is none, it throws
     * AssertionError, so the test fails with a message instead of a NullPointerException.
     */
    private static Fragment page(SearchActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type + " not shown");
    }
}
