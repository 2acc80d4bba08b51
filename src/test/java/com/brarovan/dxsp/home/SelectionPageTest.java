/*
 * Hosts SelectionFragment alone in a plain FragmentActivity and waits until its RecyclerView
 * adapter reports seven items. It then lays the list out at a fixed size so the rows under test
 * have view holders. It checks the banner, the shortcut tiles and the blocks, and the activities
 * their taps start, using RecommendPageTest's next and text helpers.
 */
package com.brarovan.dxsp.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.SelectionFragment;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;
import com.brarovan.dxsp.view.VImpressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;

/** Selection page: banner, five shortcut tiles and the six fixed blocks from the index request. */
@RunWith(RobolectricTestRunner.class)
public class SelectionPageTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsBannerTilesAndBlocks() {
        // A bare FragmentActivity keeps the fragment apart from MainActivity and its pager.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectionFragment()).commitNow();
        final RecyclerView rv = a.findViewById(R.id.rv_android);
        ServerRule.waitFor(() -> rv.getAdapter().getItemCount() == 7);
        // RecyclerView creates view holders only during layout. A 480 x 6000 px pass leaves room
        // for positions 1, 2 and 6. Offscreen rows would make findViewHolderForAdapterPosition
        // return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);

        BGABanner banner = a.findViewById(R.id.banner);
        assertEquals(3, banner.getItemCount());
        // The tips list is indexed like the slides, so tip 1 is the second slide's title, the one
        // clicked below.
        assertEquals("艺考专题", banner.getTips().get(1));
        banner.setCurrentItem(1);
        banner.getItemImageView(1).performClick();
        assertEquals("艺考专题", RecommendPageTest.next(a, SpecialDetailsActivity.class).getStringExtra("special_title"));
        // The gaoxiao tile and the vyinxiang tile sit outside the RecyclerView rows, so they are
        // found from the activity.
        assertEquals("高校专区", ((TextView) a.findViewById(R.id.vp_gaoxiao_tv)).getText().toString());
        a.findViewById(R.id.vp_vyinxiang).performClick();
        assertEquals(VImpressActivity.class.getName(), RecommendPageTest.next(a, VImpressActivity.class).getComponent().getClassName());

        View recommend = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("每日推荐", RecommendPageTest.text(recommend, R.id.tvTitle));
        assertEquals("新知视频2", RecommendPageTest.text(recommend, R.id.main_pager_commtwo_text));
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivGG).performClick();
        assertEquals("招生专题", RecommendPageTest.next(a, SpecialDetailsActivity.class).getStringExtra("special_title"));
        // Position 6, the last of the seven items, is a video block whose first entry opens the
        // short video with id 534.
        View block = rv.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("微印象视频1", RecommendPageTest.text(block, R.id.tvTitle1));
        block.findViewById(R.id.comment_item1).performClick();
        assertEquals("534", RecommendPageTest.next(a, ShortVideoPlayDetailsActivity.class).getStringExtra("id"));
    }
}
