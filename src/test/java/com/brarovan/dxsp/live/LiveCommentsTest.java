/*
 * Opens AllUserCommentActivity for course 1 and waits for both comments and for the frame view to
 * be hidden. It then checks that each author's name is followed by that author's comment in the
 * list's text.
 */
package com.brarovan.dxsp.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.view.AllUserCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveCommentsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsAllCommentsOfTheCourse() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AllUserCommentActivity.class).putExtra("id", "1");
        AllUserCommentActivity a = Robolectric.buildActivity(AllUserCommentActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_android);
        // Both conditions must hold together: two adapter items, and the frame view no longer
        // shown.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && !a.findViewById(R.id.frame).isShown());
        String shown = texts(list);
        assertTrue(shown, shown.contains("小明\n讲得很清楚") && shown.contains("艺考老师\n期待开课"));
    }
}
