/*
 * Drives the main screen's recommend page under Robolectric and checks each block row's texts and
 * the activity each tap starts. recommend() takes the first pager page and waits until its list
 * has a wrapped block adapter. The tests then build rows straight from that adapter with getView.
 * The second test empties the home ads table in Store before the activity is built, so the ad row
 * has no ad to show. next() and text() are also used by SelectionPageTest.
 */
package com.brarovan.dxsp.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.RecommendFragment;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.MoreShortVideoContentActivity;
import com.brarovan.dxsp.view.SearchActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;
import com.brarovan.dxsp.view.VImpressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recommend page: the first page of the home strip, filled from the slide, ad, word, recommend and channel requests. */
@RunWith(RobolectricTestRunner.class)
public class RecommendPageTest {
    /**
     * JUnit builds a new test object for each test method, so every test gets its own rule
     * instance.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * checks the next started activity in order. When nothing was started it returns null, and
     * getComponent then throws instead of the assertion failing.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The cast assumes the view with this id is a TextView; another view type throws
     * ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The main screen's recommend page, once its block list has its adapter. */
    static RecommendFragment recommend(MainActivity a) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // instantiateItem at position 0 yields the fragment of the first pager page, the recommend
        // page.
        RecommendFragment recommend = (RecommendFragment) pager.getAdapter().instantiateItem(pager, 0);
        final ListView list = recommend.getView().findViewById(R.id.mListView);
        // ListView reports a HeaderViewListAdapter when header or footer views exist. The wait
        // also needs that wrapper to hold a block adapter, so it ends only once the block list
        // itself is set.
        ServerRule.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        return recommend;
    }

    @Test
    public void showsEveryBlockAndEachTapOpensItsTarget() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommendFragment recommend = recommend(a);
        ListView list = recommend.getView().findViewById(R.id.mListView);
        // Rows are taken from the wrapped adapter, so index 0 is the first block and not a header
        // view.
        ListAdapter blocks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The block list is expected to hold seven rows; the test inspects indices 0 to 3 and 6.
        assertEquals(7, blocks.getCount());

        // The search bar is part of the fragment's own view, not of any block row.
        recommend.getView().findViewById(R.id.rl_search_bar).performClick();
        next(a, SearchActivity.class);

        // getView with a null convertView inflates and binds a fresh row, which does not depend on
        // which rows the list has laid out.
        View slides = blocks.getView(0, null, list);
        assertEquals("娱乐视频1", text(slides, R.id.mainhot_title));
        slides.findViewById(R.id.vp_vyinxiang).performClick();
        // A tap on the slide row sends classid "28" to VImpressActivity.
        assertEquals("28", next(a, VImpressActivity.class).getStringExtra("classid"));

        View recommended = blocks.getView(1, null, list);
        assertEquals("新知视频1", text(recommended, R.id.main_pager_commone_text));
        assertEquals("娱乐视频2", text(recommended, R.id.tvTitle2));
        recommended.findViewById(R.id.item2).performClick();
        assertEquals("525", next(a, FilmPlayDetailsActivity.class).getStringExtra("id"));

        // Row 2 is the ad block; its picture carries the special's title as an extra.
        blocks.getView(2, null, list).findViewById(R.id.ivGG).performClick();
        assertEquals("招生专题", next(a, SpecialDetailsActivity.class).getStringExtra("special_title"));

        View channel = blocks.getView(3, null, list);
        assertEquals("实用", text(channel, R.id.tvTitle));
        assertEquals("实用视频1", text(channel, R.id.tvTitle1));
        channel.findViewById(R.id.comment_item1).performClick();
        assertEquals("501", next(a, ShortVideoPlayDetailsActivity.class).getStringExtra("id"));
        channel.findViewById(R.id.item_loanmore).performClick();
        assertEquals("实用", next(a, MoreShortVideoContentActivity.class).getStringExtra("title"));
        assertEquals("微印象", text(blocks.getView(6, null, list), R.id.tvTitle));
    }

    @Test
    public void withoutAnAdTheAdRowShowsTheDefaultPicture() {
        // Store is changed only while holding Store.LOCK, as in the other tests that edit tables.
        synchronized (Store.LOCK) {
            Store.table("home", "ads").clear();
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommendFragment recommend = recommend(a);
        ListView list = recommend.getView().findViewById(R.id.mListView);
        ListAdapter blocks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ImageView ad = blocks.getView(2, null, list).findViewById(R.id.ivGG);
        // getCreatedFromResId tells which resource the shown drawable came from, here the default
        // ad picture.
        assertEquals(R.drawable.ad_defeat, shadowOf(ad.getDrawable()).getCreatedFromResId());
    }
}
