/*
 * Chats with one user through the chat SDK's conversation for that user id, shown as text rows in
 * a plain list. The send button, the first draw and each received message all call showMessages,
 * which rebuilds every row from the conversation. Received messages arrive on the SDK's thread and
 * are moved to the UI thread. The message listener is added in onCreate and removed in onDestroy.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊: the chat with one user (extras "userId" and "nickname"): the messages so far, which are
 * marked read while shown, and a box to send a text.
 */
public class ChatActivity extends Activity implements EMMessageListener {
    private String toChatUserId;
    private String nickname;
    private EMConversation conversation;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter's backing list: showMessages refills it in place and then tells the adapter.
     */
    private final List<String> rows = new ArrayList<>();
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUserId = getIntent().getStringExtra("userId");
        nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.chat_title)).setText(nickname == null || nickname.equals("") ? toChatUserId : nickname);
        input = (EditText) findViewById(R.id.chat_input);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.chat_message_list)).setAdapter(adapter);
        // The true argument asks the SDK to create the conversation when none exists yet, so
        // conversation can be used straight away.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, EMConversation.EMConversationType.Chat, true);
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.chat_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Input that is empty or only spaces is not sent; other text is sent as typed,
                // spaces included.
                if (text.trim().equals("")) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUserId));
                input.setText("");
                // The rows are rebuilt right after sending, and the box is cleared first so the
                // same text can't be sent twice by mistake.
                showMessages();
            }
        });
        showMessages();
        // Added after the first draw, so any message that arrives later rebuilds the rows through
        // onMessageReceived.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /** Lists the conversation's messages and marks them read. */
    private void showMessages() {
        // The whole list is rebuilt each time instead of appended to, so rows never repeat.
        rows.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Each message is marked read as it is drawn, so opening the chat clears its unread
            // count.
            conversation.markMessageAsRead(message.getMsgId());
            // Messages from the chat partner get their name or id; every other message gets the
            // fixed label for the user's own messages.
            String who = toChatUserId.equals(message.getFrom()) ? (nickname == null || nickname.equals("") ? toChatUserId : nickname) : "我";
            rows.add(who + "：" + ((EMTextMessageBody) message.getBody()).getMessage());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The chat SDK calls listeners on its own thread; the list is changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessages();
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the SDK from calling a closed screen.
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }
}
