package com.brarovan.dxsp.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragment.SpecialFragment;
import com.brarovan.dxsp.view.DisSpecialActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Specials: the specials screen and the paged specials fragment; a tap opens the special's page. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String title(ListView list, int i) {
        return ((BigVideo) list.getAdapter().getItem(i)).getTitle();
    }

    static void click(ListView list, int position) {
        list.performItemClick(list, position, position);
    }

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
        click(list, 0);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(ConstantUrl.baseuri + "static/event7.html", i.getDataString());
    }

    @Test
    public void fragmentPagesLoadsMoreAndRefreshes() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpecialFragment()).commitNow();
        final ListView list = a.findViewById(R.id.zhuantimListView);
        BGARefreshLayout layout = a.findViewById(R.id.zhuanti_loadmore);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        layout.beginLoadingMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("毕业季影像专题", title(list, 6));
        layout.beginRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        click(list, 2);
        Intent i = next(a, SpecialDetailsActivity.class);
        assertEquals("公益影像专题", i.getStringExtra("special_title"));
        assertEquals(ConstantUrl.baseuri + "static/special5.html", i.getStringExtra("special_url"));
    }
}
