package com.brarovan.dxsp.discover;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brarovan.dxsp.bean.BigVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the discover tests. */
final class DiscoverTests {
    private DiscoverTests() {
    }

    /** The activity a started last, checked to be of class expected. */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String title(ListView list, int i) {
        return ((BigVideo) list.getAdapter().getItem(i)).getTitle();
    }

    /** A tap on the list's row. */
    static void click(ListView list, int position) {
        list.performItemClick(list, position, position);
    }
}
