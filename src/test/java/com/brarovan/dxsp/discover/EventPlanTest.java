/*
 * Covers DisEventPlanActivity's failure path and its event list. StubServer is stopped before the
 * activity is built, so the first load fails and shows the retry view and its network notice. The
 * server is then restarted and retry is clicked. Seven events must load, the error frame must
 * hide, and row 2 must render its title and text. Tapping that row has to start
 * SpecialDetailsActivity with the row's title as the "special_title" extra.
 */
package com.brarovan.dxsp.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.view.DisEventPlanActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stubserver.StubServer;

import static com.brarovan.dxsp.discover.DiscoverTests.click;
import static com.brarovan.dxsp.discover.DiscoverTests.next;
import static org.junit.Assert.assertEquals;

/** Event plan: the events with picture, title and text; a failed load offers a retry; a tap opens the event. */
@RunWith(RobolectricTestRunner.class)
public class EventPlanTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void failedLoadRetriesThenListsEventsAndOpensOne() {
        StubServer.stop();
        DisEventPlanActivity a = Robolectric.buildActivity(DisEventPlanActivity.class).setup().get();
        final View retry = a.findViewById(R.id.loading);
        ServerRule.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("加载失败,请检查您的网络状况", ((TextView) a.findViewById(R.id.notice)).getText().toString());

        // The port comes from ConstantUrl.baseuri, so the restarted server listens where the app
        // sends its requests.
        StubServer.start(URI.create(ConstantUrl.baseuri).getPort());
        retry.performClick();
        final ListView list = a.findViewById(R.id.act_dis_event_list);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, a.findViewById(R.id.frame).getVisibility());
        // getView is asked for row 2 with a throwaway parent, so its text views can be read
        // without the ListView laying out any rows.
        View row = list.getAdapter().getView(2, null, new FrameLayout(a));
        assertEquals("公益影像专题", ((TextView) row.findViewById(R.id.dic_event_title)).getText().toString());
        assertEquals("关注身边的公益故事", ((TextView) row.findViewById(R.id.dic_event_info)).getText().toString());
        click(list, 2);
        assertEquals("公益影像专题", next(a, SpecialDetailsActivity.class).getStringExtra("special_title"));
    }
}
