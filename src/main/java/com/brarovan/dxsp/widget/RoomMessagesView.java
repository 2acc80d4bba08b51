/*
 * Shows a chat room's messages in a RecyclerView with a text input and send button, and reports
 * sends, item clicks and input focus to a MessageListener. loadConversation must run first. It
 * fetches the room's conversation, builds the MessageAdapter and wires the button and touch
 * handlers; until then refreshMessages and refreshAndScrollToEnd do nothing because the adapter is
 * null. The adapter holds an array snapshot of the conversation's messages and only sees new ones
 * after reloadMessages swaps the array on the UI thread. Each message is drawn either as a chat
 * line or as an entry/leave notice, chosen by searching its toString output.
 */
package com.brarovan.dxsp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dl7.player.utils.SoftInputUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.utils.DisplayUtils;

public class RoomMessagesView extends RelativeLayout{

    RecyclerView recyclerView;

    Button sendButton;
    EditText inputEditText;
    /**
     * Parent of the input and send button; setShowInputView toggles only this container.
     */
    View sendContainer;
    /**
     * Null until loadConversation runs, which is why both refresh methods check it first.
     */
    MessageAdapter adapter;

    /**
     * Optional. With none set, the send button does nothing, not even the empty-input toast, and
     * row clicks are ignored.
     */
    private MessageListener listener;
    private EMConversation conversation;

    public RoomMessagesView(Context context) {
        super(context);
        initViews(context, null);
    }

    public RoomMessagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMessagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this view as root makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_chat_room_message, this);

        recyclerView = (RecyclerView) findViewById(R.id.chat_room_list);
        inputEditText = (EditText) findViewById(R.id.film_input);
        sendButton = (Button) findViewById(R.id.send_pl_msg);
        sendContainer = findViewById(R.id.container_send);

    }

    /**
     * Returns the field itself, so callers can read or clear the text after onMessageSend.
     */
    public EditText getInputView() {
        return inputEditText;
    }

    public void loadConversation(String roomId) {
        conversation = EMClient.getInstance().chatManager().getConversation(roomId, EMConversation.EMConversationType.ChatRoom, true);
        adapter = new MessageAdapter(getContext(), conversation);
        // Calling loadConversation again replaces the adapter and layout manager and installs
        // fresh listeners, dropping the old snapshot.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // TextUtils.isEmpty catches an empty field and the trim check catches
                    // whitespace only. For example, "   " shows the toast saying input can't be
                    // empty and sends nothing.
                    if (TextUtils.isEmpty(inputEditText.getText()) || inputEditText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getContext(), "输入内容不能为空！", Toast.LENGTH_SHORT).show();

                    }else {
                        // The untrimmed text is sent, and this view does not clear the field here.
                        listener.onMessageSend(inputEditText.getText().toString());
                    }

                }
            }
        });

        // Returning false leaves the touch unconsumed, so the list still scrolls while every touch
        // on it also focuses the input.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                requestInputFocus();
                return false;
            }
        });
    }

    /**
     * Makes the input focusable, including in touch mode, before asking for focus, because
     * requestFocus has no effect on a view that cannot take focus.
     */
    public void requestInputFocus() {
        getInputView().setFocusable(true);
        getInputView().setFocusableInTouchMode(true);
        getInputView().requestFocus();
        getInputView().requestFocusFromTouch();
        // new Handler() binds to the calling thread's looper, so this needs a looper thread,
        // normally the UI thread. The soft keyboard opens 200 ms after focus is requested rather
        // than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SoftInputUtils.openSoftInput(getContext());
            }
        }, 200);

        // The listener is told straight away, before the delayed keyboard call runs.
        if (listener != null) {
            listener.onHiderBottomBar();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the hidden container keeps its layout space.
     */
    public void setShowInputView(boolean show) {
        if (show) {
            sendContainer.setVisibility(VISIBLE);
        }else {
            sendContainer.setVisibility(INVISIBLE);
        }
    }

    public void setMessageViewListener(MessageListener listener) {
        this.listener = listener;
    }

    public void refreshMessages() {
        if (adapter != null) {
            adapter.reloadMessages();
        }
    }

    /**
     * On the UI thread, runOnUiThread runs the swap at once, so the count read below already
     * includes new messages. For example, 10 old plus 1 new scrolls to position 10.
     */
    public void refreshAndScrollToEnd() {
        if (adapter != null) {
            adapter.reloadMessages();
            // The size check keeps an empty list from scrolling to position -1.
            if (recyclerView != null && adapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Views for one chat line: sender nick, text, and a mark icon shown when the message's
     * userMark attribute is "1".
     */
    private class MessageHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        ImageView markView;

        public MessageHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.name);
            contentView = (TextView) v.findViewById(R.id.content);
            markView = (ImageView)v.findViewById(R.id.user_mark);
        }
    }
    /**
     * A single text view used for entry and leave notices.
     */
    private class NoticeHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public NoticeHolder(View v) {
            super(v);

            contentView = (TextView) v.findViewById(R.id.msg_content);
        }
    }

    /**
     * Serves a fixed array of messages. View type 0 uses MessageHolder with layout_room_msgs_item,
     * and type 1 uses NoticeHolder with item_entry_room_msg.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        EMMessage[] messages;

        public MessageAdapter(Context context, EMConversation conversation) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Copies the list to an array once, so later changes to the conversation are not seen
            // until reloadMessages.
            messages = conversation.getAllMessages().toArray(new EMMessage[0]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
                // Any type other than 0 gets the notice layout, and getItemViewType only returns 0
                // or 1.
                if (viewType == 0){
                    View view = inflater.inflate(R.layout.layout_room_msgs_item, parent, false);
                    holder = new MessageHolder(view);

                }else {
                    View view = inflater.inflate(R.layout.item_entry_room_msg, parent, false);
                    holder = new NoticeHolder(view);

                }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                //获取到扩展属性
                final EMMessage message = messages[position];

                // userMark is a string extension attribute and is null when absent. It drives the
                // mark icon for chat lines and the text colour for notices.
                String s1 = message.getStringAttribute("userMark", null);

                // Text and mark are cleared first because a recycled holder still shows its
                // previous message.
                if (holder instanceof MessageHolder) {
                        ((MessageHolder) holder).nameView.setText("");
                        ((MessageHolder) holder).contentView.setText("");
                        ((MessageHolder) holder).markView.setVisibility(View.GONE);
                        // A non-text body keeps the cleared row and gets no click listener.
                        if (message.getBody() instanceof EMTextMessageBody) {
                            // Rows from senders with no user info stay blank.
                            if (EaseUserUtils.getUserInfo(message.getFrom()) != null) {
                                    EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
                                    if (user != null) {
                                        // Tablets also get a text size scaled from 70; phones keep
                                        // the layout's size. A nick of "abc" shows as "abc:".
                                        if (DisplayUtils.isTablet(context)) {
                                            ((MessageHolder) holder).nameView.setText(user.getNick() + ":");
                                            ((MessageHolder) holder).contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
                                            ((MessageHolder) holder).nameView.setTextSize(DisplayUtils.scaleTextSize(context,70.0F));
                                            ((MessageHolder) holder).contentView.setTextSize(DisplayUtils.scaleTextSize(context,70.0F));
                                        }else {
                                            ((MessageHolder) holder).nameView.setText(user.getNick() + ":");
                                            ((MessageHolder) holder).contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
                                        }
                                        // The user's own messages get an orange name and others a
                                        // blue one; the content is deep black either way.
                                        if (EMClient.getInstance().getCurrentUser().equals(message.getFrom())){
                                            //自己的消息发送显示
                                            ((MessageHolder) holder).contentView.setTextColor(getResources().getColor(R.color.black_deep));
                                            ((MessageHolder) holder).nameView.setTextColor(getResources().getColor(R.color.orange));

                                        }else {
                                            //别人的消息显示 更改字体颜色
                                            ((MessageHolder) holder).contentView.setTextColor(getResources().getColor(R.color.black_deep));
                                            ((MessageHolder) holder).nameView.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                                        }

                                        if (message != null){
                                            // The mark icon shows only for non-empty text whose
                                            // userMark is exactly "1"; any other value, null, or
                                            // empty text hides it.
                                            if (!((EMTextMessageBody) message.getBody()).getMessage().isEmpty()){
                                                if (s1 != null){
                                                    if (s1.equals("1")){
                                                        ((MessageHolder) holder).markView.setVisibility(View.VISIBLE);
                                                    }else {
                                                        ((MessageHolder) holder).markView.setVisibility(View.GONE);
                                                    }
                                                }else {
                                                    ((MessageHolder) holder).markView.setVisibility(View.GONE);
                                                }
                                            }else {
                                                ((MessageHolder) holder).markView.setVisibility(View.GONE);
                                            }

                                        }
                                    }
                            }

                    // The listener field is read at click time, so a listener set after binding
                    // still receives the clicked message.
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onItemClickListener(message);
                            }
                        }
                    });
                }
            }
            else if (holder instanceof NoticeHolder) {//公告

                // Notices from senders without user info get empty text.
                if (EaseUserUtils.getUserInfo(message.getFrom()) != null) {
                        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
                    Log.i("TAG","user"+user.getUsername()+user.getNickname());
                        if (user != null) {
                                // Entry shows a welcome to the nick into the live room, and leave
                                // shows the nick leaving it. Both match on the message's toString,
                                // the same test getItemViewType uses.
                                if (message.toString().contains("Entry_Chat_Room")) {
                                    if (DisplayUtils.isTablet(context)) {
                                        ((NoticeHolder) holder).contentView.setText("欢迎" + user.getNick() + "进入直播间");
                                        ((NoticeHolder) holder).contentView.setTextSize(DisplayUtils.scaleTextSize(context,70.0F));
                                    }else  {
                                        ((NoticeHolder) holder).contentView.setText("欢迎" + user.getNick() + "进入直播间");

                                    }


                                } else if (message.toString().contains("Leave_Chat_Room")) {
                                    if (DisplayUtils.isTablet(context)) {
                                        ((NoticeHolder) holder).contentView.setText(user.getNick() + "离开直播间");
                                        ((NoticeHolder) holder).contentView.setTextSize(DisplayUtils.scaleTextSize(context,70.0F));
                                    }else {
                                        ((NoticeHolder) holder).contentView.setText(user.getNick() + "离开直播间");
                                    }

                                }

                            // A userMark of "1" greys the notice (#cccccc) and any other value
                            // makes it white. With no attribute, the colour stays whatever the
                            // recycled view had.
                            if (s1 != null){
                                if (s1.equals("1")){
                                    ((NoticeHolder) holder).contentView.setTextColor(Color.parseColor("#cccccc"));
                                }else {
                                    ((NoticeHolder) holder).contentView.setTextColor(Color.parseColor("#ffffff"));
                                }
                            }

                        }
                }
                else {
                    ((NoticeHolder) holder).contentView.setText("");
                }

            }
        }

        @Override
        public int getItemCount() {
            // This is the length of the current snapshot, not of the live conversation.
            return messages.length;
        }

        /**
         * The messages are read on the calling thread. The array swap and notify are posted to the
         * UI thread, so this can run off the main thread, but the view's context must be an Activity.
         */
        public void reloadMessages() {
            // The list is read on the calling thread before posting, so the UI thread only swaps a
            // reference.
            final EMMessage[] newMessages = conversation.getAllMessages().toArray(new EMMessage[0]);
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messages = newMessages;
                    // A full notify is used because the new array may differ anywhere, not only at
                    // its end.
                    MessageAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns 1 when the message's toString contains Entry_Chat_Room or Leave_Chat_Room, and 0
         * otherwise. For example, an ordinary text message yields 0 and is drawn as a chat line.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            EMMessage message = messages[position];
            if (message.toString().contains("Entry_Chat_Room") || message.toString().contains("Leave_Chat_Room")) {
                type = 1;
            }

            return type;
        }
    }

    /**
     * Callbacks from this view: a send with the raw input text, hiding a bottom bar when the input
     * takes focus, and a click on a text chat line.
     */
    public interface MessageListener {
        void onMessageSend(String content);
        void onHiderBottomBar();
        void onItemClickListener(EMMessage message);
    }

}
