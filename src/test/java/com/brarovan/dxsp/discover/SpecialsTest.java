/*
 * Opens DisSpecialActivity, waits for seven specials, and checks that 纪录片展映活动 comes first. It then
 * checks what each row tap starts. Row 1 must open SpecialDetailsActivity with its title and
 * absolute page URL as extras. Row 0 must instead start an ACTION_VIEW Intent whose data is an
 * event page URL, so the tap's result depends on the row's data.
 */
package com.brarovan.dxsp.discover;

import android.content.Intent;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.view.DisSpecialActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.brarovan.dxsp.discover.DiscoverTests.click;
import static com.brarovan.dxsp.discover.DiscoverTests.next;
import static com.brarovan.dxsp.discover.DiscoverTests.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Specials screen: all specials, newest first; a tap opens the special's page, or its outside link. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void specialsScreenListsAllAndTapOpensTheSpecialOrItsLink() {
        DisSpecialActivity a = Robolectric.buildActivity(DisSpecialActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.act_special_list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("纪录片展映活动", title(list, 0));
        click(list, 1);
        Intent i = next(a, SpecialDetailsActivity.class);
        assertEquals("暑期拍摄计划", i.getStringExtra("special_title"));
        assertEquals(ConstantUrl.baseuri + "static/special6.html", i.getStringExtra("special_url"));
        // next has already taken row 1's Intent off Robolectric's queue, so getNextStartedActivity
        // returns row 0's Intent. That Intent is checked by its action and data, not by a
        // component.
        click(list, 0);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(ConstantUrl.baseuri + "static/event7.html", i.getDataString());
    }
}
