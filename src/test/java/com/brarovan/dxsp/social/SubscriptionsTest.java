/*
 * Checks the lists of followed publishers and the page for adding new follows. A subscription row
 * is seeded straight into Store, and both MyAttentionActivity and UserDingyueDetailsActivity must
 * then list that publisher. The second test expects AddAttentionActivity to create two fragments,
 * and the author area of a row in the first one opens the publisher's page.
 */
package com.brarovan.dxsp.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.view.AddAttentionActivity;
import com.brarovan.dxsp.view.MyAttentionActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;
import com.brarovan.dxsp.view.UserDingyueDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Both subscription lists show the followed publishers; a row opens the publisher's page. */
    @Test
    public void subscriptionListsShowFollowedPublishers() {
        synchronized (Store.LOCK) {
            // The subscription is seeded directly under Store.LOCK, making user "1" a follower of
            // publisher "2" without going through the UI.
            Store.table("video", "subscriptions").add(Json.obj("careid", "2", "userid", "1", "username", "小明"));
        }
        // The same intent, carrying userid "1", is used for both activities, so both list user
        // "1"'s follows.
        Intent intent = new Intent().putExtra("userid", "1");
        MyAttentionActivity mine = Robolectric.buildActivity(MyAttentionActivity.class, intent).setup().get();
        ListView list = mine.findViewById(R.id.fragment_pager_attention_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Each row shows the publisher's name followed by its signature.
        assertEquals("光影工作室\n专注艺考短片\n", texts(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserDetailsMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("userid"));

        UserDingyueDetailsActivity details = Robolectric.buildActivity(UserDingyueDetailsActivity.class, intent).setup().get();
        ListView list2 = details.findViewById(R.id.user_dingyue_list);
        waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 1);
        assertTrue(texts(list2).contains("光影工作室"));
    }

    /** 添加关注 lists the publishers' videos, newest and most played; an author opens the publisher page. */
    @Test
    public void addAttentionPagesOpenPublisher() {
        AddAttentionActivity a = Robolectric.buildActivity(AddAttentionActivity.class).setup().get();
        // The test waits until both pages exist, then takes index 0 as the newest page.
        waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2);
        Fragment newest = a.getSupportFragmentManager().getFragments().get(0);
        ListView list = newest.getView().findViewById(R.id.hot_point_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The click goes to the author area inside the row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.user_message).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailsMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("userid"));
    }
}
