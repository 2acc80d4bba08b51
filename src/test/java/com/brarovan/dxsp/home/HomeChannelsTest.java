/*
 * Checks that MainActivity's channel strip follows the channels stored through ChannelManage and
 * the result sent back by ChannelMangerActivity. titles reads the strip's labels in display order.
 * Each test starts the manager from MainActivity's Intent, drives it with clicks, and then
 * delivers its result back through Robolectric's receiveResult. The test then reads the strip
 * again and checks the pager. The drag test needs real view bounds, which layout supplies by
 * measuring the manager's window before the drop point is computed.
 */
package com.brarovan.dxsp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.bean.ChannelItem;
import com.brarovan.dxsp.bean.ChannelManage;
import com.brarovan.dxsp.fragment.GeneralVImpressFragment;
import com.brarovan.dxsp.fragment.RecommendFragment;
import com.brarovan.dxsp.view.ChannelMangerActivity;
import com.brarovan.dxsp.view.MainActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home channel strip (FragmentMain) and channel management (ChannelMangerActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static List<String> titles(Activity a) {
        MagicIndicator indicator = a.findViewById(R.id.magic_indicator);
        // The CommonNavigator is child 0 of the indicator, and its title container holds one
        // TextView per channel.
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) out.add(((TextView) titles.getChildAt(i)).getText().toString());
        return out;
    }

    @Test
    public void stripShowsTheChannelsStoredInTheDatabase() {
        // The channels are saved before MainActivity is built, so the strip reads these three
        // instead of the default list.
        ChannelManage.getManage(MyApplication.getInstance().getDbHelper()).saveUserChannel(Arrays.asList(
                new ChannelItem(1, "精选"), new ChannelItem(7, "微印象"), new ChannelItem(4, "实用")));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Arrays.asList("精选", "微印象", "实用"), titles(a));
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The page class follows the channel: 精选 gets RecommendFragment and 微印象 gets
        // GeneralVImpressFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof RecommendFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof GeneralVImpressFragment);
    }

    @Test
    public void managedChannelsComeBackInTheirNewOrder() {
        // default channels: mine 精选 艺考 艺训 实用 娱乐, others 新知 微印象
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main_pager_more_channel).performClick();
        // The started Intent is kept both to build the manager from it and to deliver the
        // manager's result later.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelMangerActivity.class.getName(), started.getComponent().getClassName());

        ChannelMangerActivity m = Robolectric.buildActivity(ChannelMangerActivity.class, started).setup().get();
        GridView mine = m.findViewById(R.id.userGridView);
        GridView others = m.findViewById(R.id.otherGridView);
        // Edit mode comes first, since taps then move channels between the grids. Mine goes from
        // 精选 艺考 艺训 实用 娱乐 to 精选 艺考 实用 娱乐, and then 新知 is added at the end.
        m.findViewById(R.id.channel_edit).performClick();
        mine.performItemClick(null, 2, 2);      // 艺训 -> others
        others.performItemClick(null, 0, 0);    // 新知 -> mine
        // Without a layout pass the grid children have no bounds, and the drop point would be
        // computed as zero.
        layout(m);
        // drag 娱乐 (3) onto 实用 (2)
        mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(3), 3, 3);
        // The drag starts on child 3, 娱乐, and is released at the centre of child 2, 实用, which
        // gives 精选 艺考 娱乐 实用 新知.
        View target = mine.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0));
        m.onBackPressed();
        assertTrue(m.isFinishing());

        // Robolectric does not route a finished activity's result by itself, so it is handed to
        // MainActivity here.
        shadowOf(a).receiveResult(started, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals(Arrays.asList("精选", "艺考", "娱乐", "实用", "新知"), titles(a));
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The pager's titles match the strip, with 新知 at index 4.
        assertEquals("新知", pager.getAdapter().getPageTitle(4));
    }

    @Test
    public void tappingAChannelOutsideEditModeJumpsToIt() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main_pager_more_channel).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        ChannelMangerActivity m = Robolectric.buildActivity(ChannelMangerActivity.class, started).setup().get();
        GridView mine = m.findViewById(R.id.userGridView);
        // Outside edit mode, tapping position 3, 实用, only selects it. The pager moves to index 3
        // and the channel list stays as it was.
        mine.performItemClick(null, 3, 3);
        shadowOf(a).receiveResult(started, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Arrays.asList("精选", "艺考", "艺训", "实用", "娱乐"), titles(a));
    }

    private static void layout(Activity a) {
        // The looper is idled first, and then the decor view is measured and laid out at a fixed
        // 480 by 800 so every grid child gets real coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
