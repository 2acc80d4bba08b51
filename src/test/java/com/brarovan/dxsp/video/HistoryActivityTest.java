/*
 * Checks HistoryActivity against a film_history preference seeded with two entries: film 101
 * (ismember 0) and short video 201 (ismember 1). The test reads rows through the adapter and taps
 * each row to see which details activity starts, and with which id. It then enters edit mode,
 * checks one row's box and deletes it, and verifies both the list and the rewritten JSON. Entries
 * are shown in reverse of their stored order.
 */
package com.brarovan.dxsp.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.utils.PrefsHelper;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.HistoryActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch history: the watched videos are listed newest first, a tap opens them, selected ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Binds row i with no recycled view and returns the title text it shows.
     */
    private static String title(ListView lv, int i) {
        View row = lv.getAdapter().getView(i, null, lv);
        return ((TextView) row.findViewById(R.id.history_listitem_textview)).getText().toString();
    }

    @Test
    public void listsWatchedVideosAndDeletesTheSelectedOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Written before the activity is built so the screen reads it at creation; the array holds
        // Film first, then Short.
        new PrefsHelper(ctx).putString("film_history", "[{\"id\":101,\"classid\":\"7\",\"title\":\"Film\",\"titlepic\":\"\",\"ismember\":\"0\"},"
                + "{\"id\":201,\"classid\":\"28\",\"title\":\"Short\",\"titlepic\":\"\",\"ismember\":\"1\"}]");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.history_listview);
        assertEquals(2, lv.getAdapter().getCount());
        // Short is stored second but listed first, so the list reverses the stored order.
        assertEquals("Short", title(lv, 0));
        assertEquals("Film", title(lv, 1));

        // Position 1 is Film (ismember 0) and opens FilmPlayDetailsActivity with id 101; position
        // 0 (ismember 1) opens the short-video screen instead.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(FilmPlayDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals(ShortVideoPlayDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Edit mode shows the bottom bar holding the delete button and makes the row checkboxes
        // visible.
        a.findViewById(R.id.history_edit_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottoms).getVisibility());
        View row = lv.getAdapter().getView(0, null, lv);
        CheckBox box = row.findViewById(R.id.history_listitem_checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Checking row 0 marks Short; delete leaves Film as the only row, and getString3 reads
        // back the rewritten preference to confirm Short is gone from storage.
        box.setChecked(true);
        a.findViewById(R.id.delete).performClick();

        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Film", title(lv, 0));
        String stored = new PrefsHelper(ctx).getString3("film_history");
        assertTrue(stored, stored.contains("\"Film\""));
        assertFalse(stored, stored.contains("\"Short\""));
    }
}
