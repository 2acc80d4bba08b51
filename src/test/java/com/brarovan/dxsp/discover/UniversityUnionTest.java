/*
 * Covers UniversityUnionActivity and UniversityUnionSortActivity. The grid test waits for the
 * colleges, taps one, checks the details Intent, and feeds that Intent to a real
 * UniversityUnionDetailsActivity to see the title it shows. The chat test writes a signed-in
 * session to PrefsUtils before tapping, then expects ChatActivity for the union's contact. The
 * sort test checks the pinyin order, jumps with the SideBar, filters with the search box by pinyin
 * and by Chinese, and clears the query to get every row back.
 */
package com.brarovan.dxsp.discover;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.sidebarView.SideBar;
import com.brarovan.dxsp.sidebarView.SortModel;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.ChatActivity;
import com.brarovan.dxsp.view.UniversityUnionActivity;
import com.brarovan.dxsp.view.UniversityUnionDetailsActivity;
import com.brarovan.dxsp.view.UniversityUnionSortActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brarovan.dxsp.discover.DiscoverTests.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** University union: the colleges' grid, and the list sorted by pinyin with its side bar and search box. */
@RunWith(RobolectricTestRunner.class)
public class UniversityUnionTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void gridListsCollegesAndOpensOneOrTheSearch() {
        UniversityUnionActivity a = Robolectric.buildActivity(UniversityUnionActivity.class).setup().get();
        final GridView grid = a.findViewById(R.id.university_union_grid_view);
        // the search bar fills the first row (2 cells), then the 10 colleges
        ServerRule.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
        // Positions 0 and 1 hold the search bar and position 2 holds the first college, so
        // position 3 is the second college, 中央戏剧学院.
        grid.performItemClick(null, 3, 3);
        Intent i = next(a, UniversityUnionDetailsActivity.class);
        assertEquals("中央戏剧学院", i.getStringExtra("title"));
        assertEquals(ConstantUrl.baseuri + "static/college2.html", i.getStringExtra("titleurl"));
        UniversityUnionDetailsActivity page = Robolectric.buildActivity(UniversityUnionDetailsActivity.class, i).setup().get();
        assertEquals("中央戏剧学院", ((TextView) page.findViewById(R.id.union_details_title)).getText().toString());
        a.findViewById(R.id.rl_search_union_bar).performClick();
        next(a, UniversityUnionSortActivity.class);
    }

    @Test
    public void chatButtonOpensTheUnionsContactForASignedInUser() {
        UniversityUnionActivity a = Robolectric.buildActivity(UniversityUnionActivity.class).setup().get();
        // The session is written after setup but before the click, and the chat button reads it at
        // click time.
        PrefsUtils.putBoolean(a, "islogin", true);
        PrefsUtils.putString(a, "userId", "1");
        PrefsUtils.putString(a, "token", "tok1");
        a.findViewById(R.id.university_union_chat).performClick();
        // A lambda can only capture effectively final locals, so a one-slot array carries the
        // started Intent out of the wait condition, which keeps reading until an Intent shows up.
        final Intent[] i = new Intent[1];
        ServerRule.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), i[0].getComponent().getClassName());
        // The chat target id "100001" differs from the signed-in user id "1", so the chat opens
        // the union's contact and not the user.
        assertEquals("100001", i[0].getStringExtra("userId"));
        assertEquals("在线客服", i[0].getStringExtra("nickname"));
    }

    private static String name(ListView list, int row) {
        // getItemAtPosition counts header rows, so row 1 here is the first college, not the
        // header.
        return ((SortModel) list.getItemAtPosition(row)).getName();
    }

    @Test
    public void sortedByPinyinSideBarJumpsSearchFiltersAndTapOpens() {
        UniversityUnionSortActivity a = Robolectric.buildActivity(UniversityUnionSortActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.lv_contact);
        // The 11 rows are one header plus ten colleges.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getCount() == 11);
        // row 0 is the header; B J N S T Z, equal letters in the server's order
        assertEquals("北京电影学院", name(list, 1));
        assertEquals("北京舞蹈学院", name(list, 2));
        assertEquals("吉林艺术学院", name(list, 3));
        assertEquals("中央戏剧学院", name(list, 8));

        // the side bar holds A-Z and #: touching S jumps to the first S
        SideBar bar = a.findViewById(R.id.sidrbar);
        // The bar holds 27 entries, A to Z and then #. S has index 18, so 18.5/27 of the height
        // lands in the middle of S's slot.
        float y = bar.getHeight() * 18.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", ((TextView) a.findViewById(R.id.dialog)).getText().toString());
        // Row 0 is the header, B fills rows 1 and 2, J row 3 and N row 4, so the first S is at row
        // 5.
        assertEquals(5, list.getSelectedItemPosition());
        assertEquals("上海戏剧学院", name(list, 5));

        EditText search = a.findViewById(R.id.et_search);
        // Filtering runs synchronously, so the count is checked with no wait. The 2 rows are the
        // header plus 中国传媒大学.
        search.setText("zhongguo");
        assertEquals(2, list.getCount());
        assertEquals("中国传媒大学", name(list, 1));
        search.setText("传媒");
        // "传媒" matches three colleges, plus the header, for 4 rows. The first of them is at row 1.
        assertEquals(4, list.getCount());
        assertEquals("四川传媒学院", name(list, 1));
        list.performItemClick(null, 1, 1);
        Intent i = next(a, UniversityUnionDetailsActivity.class);
        assertEquals("四川传媒学院", i.getStringExtra("title"));
        assertEquals(ConstantUrl.baseuri + "static/college6.html", i.getStringExtra("titleurl"));
        // An empty query brings back the full list of 11 rows.
        search.setText("");
        assertEquals(11, list.getCount());
    }
}
