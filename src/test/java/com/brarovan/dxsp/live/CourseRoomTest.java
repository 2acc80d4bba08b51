/*
 * Opens VideoClassroomStudyActivity with the extras the live list sends for course 2, which is
 * live, then checks the player, the introduction, the lesson directory and the chat room.
 * openLiveCourse registers media info for the stream URL with ShadowMediaPlayer before building
 * the activity. chat() types into the chat tab and presses send. It then waits for the chat list
 * to show the text and returns the newest message of the room2 conversation. The first test, as
 * user 1, also sends through the player's own input; the second, as user 2, expects the teacher
 * mark.
 */
package com.brarovan.dxsp.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.view.ChatActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;
import com.dl7.player.media.LiveIjkPlayerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.StubServer;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.live.LiveTests.signIn;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The room of course 2, which is live now: player, introduction, directory and chat. */
@RunWith(RobolectricTestRunner.class)
public class CourseRoomTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The room as the live list opens a course that is live. */
    private static VideoClassroomStudyActivity openLiveCourse() {
        // ShadowMediaPlayer needs MediaInfo for a data source before a player prepares it. Here
        // that is a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.base() + "static/live2.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // isLive "1" with skipTabs "chatTab" and roomChatId "room2" match the extras LiveTabTest
        // sees the list send when course 2 is tapped.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoClassroomStudyActivity.class)
                .putExtra(AppConstant.ID_PARAM_KEY, "2").putExtra("isfree", "1").putExtra("isLive", "1")
                .putExtra("teachid", "2").putExtra("skipSource", "liveList").putExtra("roomChatId", "room2")
                .putExtra("courseId", "2").putExtra("skipTabs", "chatTab");
        return Robolectric.buildActivity(VideoClassroomStudyActivity.class, i).setup().get();
    }

    /** Sends text from the chat tab and returns the room's last message once the list shows it. */
    private static EMMessage chat(VideoClassroomStudyActivity a, String text) {
        ((TextView) a.findViewById(R.id.film_input)).setText(text);
        a.findViewById(R.id.send_pl_msg).performClick();
        RecyclerView list = a.findViewById(R.id.chat_room_list);
        // The message is read only after the list shows the text, so it is already in the
        // conversation.
        waitFor(() -> texts(list).contains(text));
        List<EMMessage> room = EMClient.getInstance().chatManager()
                .getConversation("room2", EMConversation.EMConversationType.ChatRoom, true).getAllMessages();
        return room.get(room.size() - 1);
    }

    @Test
    public void buyerWatchesStreamReadsCourseAndChats() {
        signIn("1");
        VideoClassroomStudyActivity a = openLiveCourse();
        View player = a.findViewById(R.id.jc_video);
        // Waits until frame_layout is gone and the player's texts include the course title and 暂停.
        waitFor(() -> a.findViewById(R.id.frame_layout).getVisibility() == View.GONE
                && texts(player).contains("色彩直播课") && texts(player).contains("暂停"));

        String intro = texts(a.findViewById(R.id.top_layout));
        // The introduction text is the assertion message, so a failure shows what was rendered.
        // The expected figures are 50 coins, lesson 2 of 4 live, 12 online and 1 signed up.
        assertTrue(intro, intro.contains("50 橡币") && intro.contains("正在直播第 2 节") && intro.contains("共 4 节")
                && intro.contains("12 人在线") && intro.contains("1 人已报名"));
        assertEquals("已报名", ((TextView) a.findViewById(R.id.user_apply)).getText().toString());
        a.findViewById(R.id.apply_refer).performClick();
        // The start is polled with waitForStarted rather than read at once.
        Intent ask = CourseSignUpTest.waitForStarted(a);
        assertEquals(ChatActivity.class.getName(), ask.getComponent().getClassName());
        // The consult button opens a chat with userId "2".
        assertEquals("2", ask.getStringExtra("userId"));
        RecyclerView lessons = a.findViewById(R.id.rv_android);
        assertEquals(4, lessons.getAdapter().getItemCount());
        assertTrue(texts(lessons).contains("第1节\n直播中\n"));

        EMMessage sent = chat(a, "大家好");
        assertEquals("大家好", ((com.hyphenate.chat.EMTextMessageBody) sent.getBody()).getMessage());
        // User 1's messages carry userMark "0"; the second test expects "1" for user 2.
        assertEquals("0", sent.getStringAttribute("userMark", null));
        assertTrue(texts(a.findViewById(R.id.chat_room_list)).contains("小明:\n大家好"));
        assertTrue(texts(player).contains("大家好"));

        // jc_video is a LiveIjkPlayerView, whose input field mEtDanmakuContent the test fills
        // directly.
        LiveIjkPlayerView video = (LiveIjkPlayerView) player;
        video.mEtDanmakuContent.setText("老师好");
        // The player's send control is found by its label 发送, through the helper at the end of the
        // class.
        click(player, "发送");
        // A message sent from the player shows in both the chat list and the player.
        waitFor(() -> texts(a.findViewById(R.id.chat_room_list)).contains("小明:\n老师好") && texts(player).contains("老师好"));
        // The player's input field is empty again after sending.
        assertEquals("", video.mEtDanmakuContent.getText().toString());
    }

    @Test
    public void teachersMessagesCarryTheMark() {
        signIn("2");
        VideoClassroomStudyActivity a = openLiveCourse();
        EMMessage sent = chat(a, "上课了");
        assertEquals("1", sent.getStringAttribute("userMark", null));
        RecyclerView list = a.findViewById(R.id.chat_room_list);
        // The newest row is the last child of the laid-out chat list.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_mark).getVisibility());
    }

    /**
     * Depth-first walk of the view tree that clicks each TextView whose text equals the given
     * text. It does not stop at the first match, so every equal label is clicked.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                click(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
