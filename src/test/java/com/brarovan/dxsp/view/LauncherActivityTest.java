/*
 * Checks under Robolectric that the guide pager's enter button starts hidden, shows once the last
 * page is selected, and starts MainActivity when clicked.
 */
package com.brarovan.dxsp.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarovan.dxsp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void lastGuidePageButtonOpensMain() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.showwelom_page);
        View button = activity.findViewById(R.id.btnWelcom);
        assertEquals(View.GONE, button.getVisibility());

        // The last page index is the adapter's count minus one. No looper is idled here, so the
        // button has to change on the page switch itself.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
