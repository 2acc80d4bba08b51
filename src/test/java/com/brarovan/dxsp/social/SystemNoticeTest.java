/*
 * Checks that SystemNoticeActivity shows only the newest notice and stores it in the local
 * database once for each num. Opening the page twice with the same notice leaves one stored row.
 * After a notice with num "3" is added to Store, opening the page again adds a second row.
 */
package com.brarovan.dxsp.social;

import android.support.v7.widget.RecyclerView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.database.DbManagerHolder;
import com.brarovan.dxsp.database.entity.SystemNotice;
import com.brarovan.dxsp.view.SystemNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Json;
import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The newest notice is shown and stored once; a newer one (other num) is stored too. */
    @Test
    public void noticeShownAndStoredOncePerNum() throws Exception {
        open("艺考直播课上线");
        open("艺考直播课上线");
        // The second open finds num "2" already stored, so the count stays at 1.
        assertEquals(1, stored().size());
        assertEquals("2", stored().get(0).getNum());

        synchronized (Store.LOCK) {
            // The new notice carries num "3", which is different from the stored "2", so it must
            // be stored as a new row.
            Store.table("social", "notices").add(Json.obj("id", "3", "title", "寒假活动", "moviesay", "活动详情",
                    "time", "1798000000", "num", "3"));
        }
        open("寒假活动");
        assertEquals(2, stored().size());
        // The new row follows the older one in the findAll order.
        assertEquals("3", stored().get(1).getNum());
    }

    private static void open(String title) {
        ActivityController<SystemNoticeActivity> c = Robolectric.buildActivity(SystemNoticeActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.system_notice_list);
        // Exactly one item is expected, because only the newest notice is listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains(title));
        // Storing may complete after the list is shown, so the test waits for it before tearing
        // the activity down.
        waitFor(() -> stored().size() > 0);
        // The activity is torn down fully so that each open starts from a fresh one.
        c.pause().stop().destroy();
    }

    private static List<SystemNotice> stored() throws Exception {
        List<SystemNotice> all = DbManagerHolder.getDb().selector(SystemNotice.class).findAll();
        // A null from findAll is turned into an empty list, so size() and get() can be used before
        // anything is stored.
        return all == null ? java.util.Collections.<SystemNotice>emptyList() : all;
    }
}
