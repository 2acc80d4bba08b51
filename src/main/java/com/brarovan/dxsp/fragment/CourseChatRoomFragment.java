/*
 * Shows a course's live chat room on top of the Hyphenate chat SDK, with a RoomMessagesView as the
 * message list and input. initData reads the room and course ids from the arguments, joins the
 * room when a course id exists and the user is logged in, and loads the stored conversation into
 * the view. A send first fetches the sender's profile and status from the server, caches them, and
 * only then sends the text with that status attached. Room events such as joins, exits, mutes and
 * admin changes become locally saved messages so they show in the list. Join and exit events first
 * fetch the member's profile. EventBus events refresh the list or rejoin the room, and lifecycle
 * callbacks add and remove the SDK listeners and leave the room on destroy.
 */
package com.brarovan.dxsp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.dl7.player.utils.SoftInputUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.MessageEvent;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.ToastUtils;
import com.brarovan.dxsp.utils.UserSessionUtils;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.widget.RoomMessagesView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RoomMessagesView.MessageListener so the view hands typed messages back to
 * onMessageSend.
 */
public class CourseChatRoomFragment extends BaseMvcFragment implements RoomMessagesView.MessageListener {
    private static final String TAG = "CourseChatRoomFragment";
    @BindView(R.id.message_view)
    RoomMessagesView messageView;


    /**
     * Starts true and nothing here sets it false, so the refreshes in onResume and
     * onMessageChanged and the leaveChatRoom in onDestroy all run.
     */
    protected boolean isMessageListInited = true;
    /**
     * Assigned only after a successful join and null before that; onDestroy checks for null before
     * removing it.
     */
    protected EMChatRoomChangeListener chatRoomChangeListener;
    /**
     * Filled by initData. Every SDK callback compares its room id against this so that events for
     * other rooms are ignored.
     */
    protected String chatroomId = "";
    /**
     * Sent as the "id" parameter of both profile lookups. A null or empty value skips the
     * automatic join in initData.
     */
    protected String cousreId = "";
    protected EMChatRoom chatroom;
    /**
     * Used only to post the delayed keyboard open in showInputView.
     */
    protected Handler handler = new Handler();
    /**
     * Set in onAttach by casting the host activity, so the host must implement ISendMsgListener or
     * attaching throws ClassCastException.
     */
    private CourseChatRoomFragment.ISendMsgListener iSendMsgListener;

    /**
     * The two keys here must match the ones initData reads back.
     */
    public static CourseChatRoomFragment newInstance(String chatRoomId, String courseId) {
        CourseChatRoomFragment fragment = new CourseChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("room_chat_id", chatRoomId);
        args.putString("room_course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_chat_room;
    }

    @Override
    protected void initData() {
        // Assumes the fragment was built through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        chatroomId = getArguments().getString("room_chat_id");
        cousreId = getArguments().getString("room_course_id");
        // With no course id or no login, the history is still shown but the room is not joined; a
        // later "loginChatRoom" EventBus event joins it.
        if (cousreId != null && !cousreId.isEmpty()) {
            if (UserSessionUtils.checkLogin(getActivity()))
                joinChatRoom(chatroomId);
        }
        // Loads history whether or not the join above was started. The join is asynchronous, so it
        // has not finished at this point.
        messageView.loadConversation(chatroomId);
        messageView.setMessageViewListener(this);

    }

    @Override
    protected void initViews() {
       // Paired with the unregister in onDestroy. The de.greenrobot EventBus finds
       // onEventMainThread by its name and delivers to it on the main thread.
       EventBus.getDefault().register(this);
    }

    /**
     * Looks up the sender's profile for this course; only a successful lookup leads to
     * sendChatRoomContent. Any failure shows a toast, and the typed text is not sent.
     */
    private void getUserMemberMsg(String userId, final String content) {

        Map<String, String> map = new HashMap<>(16);
        map.put("userid", userId);
        map.put("id", cousreId);
        //提交请求
        map.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().get2(ConstantUrl.LIVE_CHATROOM_USER_MARK, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsObj = new JSONObject(response.trim());
                    String code = jsObj.optString("code");
                    // Either "1" or "success" counts as success; any other code, including a
                    // missing one (optString gives ""), takes the failure toast.
                    if (code.equals("1") || code.equals("success")) {
                        String nickName = jsObj.optString("nickname");
                        String userId = jsObj.optString("userid");
                        String userPic = jsObj.optString("userpic");
                        String userStatus = jsObj.optString("status");
                        // Saves the profile to the local contact table and to UserInfoCacheSvc so
                        // the list can show the sender's nickname and avatar.
                        UserDao dao = new UserDao(getActivity());
                        EaseUser user = new EaseUser(userId);
                        user.setAvatar(userPic);
                        user.setNick(nickName);
                        dao.saveContact(user);
                        //保存用户属性
                        EaseCommonUtils.setUserInitialLetter(user);
                        UserInfoCacheSvc.createOrUpdate(userId, nickName, userPic);
                        // The response's "status" becomes the message's userMark; if the field is
                        // absent, optString passes an empty string.
                        sendChatRoomContent(content, userStatus);

                    } else {
                        ToastUtils.showToast(getActivity(), "获取信息失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "获取数据失败！");

                }

            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.showToast(getActivity(), "请检查网络连接！");
            }
        });
    }

    /**
     * Sends content to the room with userMark attached. The chat type must be ChatRoom, because
     * createTxtSendMessage alone builds a one-to-one message to that id.
     */
    private void sendChatRoomContent(final String content, String userMark) {
        final EMMessage message = EMMessage.createTxtSendMessage(content, chatroomId);
        //附带用户标识
        message.setAttribute("userMark", userMark);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        // The callback must be set before sendMessage below. Each branch posts to the UI thread
        // because it touches views.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The input is cleared only on success, so after an error the typed text
                        // stays in place for a retry.
                        messageView.refreshAndScrollToEnd();
                        messageView.getInputView().setText("");
                        messageView.requestInputFocus();
                        // Tells the host activity which text was just sent.
                        if (iSendMsgListener != null) {
                            ((ISendMsgListener)getActivity()).OnSendMsg(content);
                        }

                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // Each known error code picks its own toast, and all branches give focus back to
                // the input. For example, code 502 shows the "sending too fast" toast, and an
                // unlisted code such as 500 takes the final generic branch.
                if (code == 2) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity(), "请检查网络网络后重试！");
                            messageView.requestInputFocus();

                        }
                    });
                } else if (code == 301) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity(), "服务器超时，请稍后重试！");
                            messageView.requestInputFocus();

                        }
                    });

                } else if (code == 302) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity(), "服务器忙，请稍后重试！！");
                            messageView.requestInputFocus();

                        }
                    });


                } else if (code == 201) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请登录后重试！", Toast.LENGTH_SHORT).show();
                            messageView.requestInputFocus();

                        }
                    });
                } else if (code == 502) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "消息发送太快，休息一会吧！", Toast.LENGTH_SHORT).show();
                            messageView.requestInputFocus();

                        }
                    });
                } else if (code == 303) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "服务器未知错误,请稍后重试！", Toast.LENGTH_SHORT).show();
                            messageView.requestInputFocus();

                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "消息发送失败，请稍后重试！！", Toast.LENGTH_SHORT).show();
                            messageView.requestInputFocus();

                        }
                    });

                }
                // Logged for every error code, after the toast has been posted.
                Log.i(TAG, "错误码：" + code + "错误信息" + error);
            }

            @Override
            public void onProgress(int progress, String status) {


            }
        });
        // Asynchronous; the result arrives only through the status callback set above.
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * The change listener is registered only after a successful join. Any join error shows a toast
     * and finishes the host activity: codes 603 and 703 show the no-permission text, 704 the
     * room-full text, 201 the not-logged-in text, and anything else a generic failure.
     */
    private void joinChatRoom(String chatroomId){
        EMClient.getInstance().chatroomManager().joinChatRoom(chatroomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                CourseChatRoomFragment.this.chatroom = emChatRoom;
                addChatRoomChangeListener();
            }

            @Override
            public void onError(final int i, String s) {
                if (i == 603 || i == 703) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"你没有权限加入此房间",Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    });
                } else if (i == 704) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"房间成员已满",Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    });

                } else if (i == 201) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"用户未登陆，请重新登陆后重试！",Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"进入聊天室失败，请重新进入！",Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns SDK room events into finishes or local notice messages, always keyed to chatroomId.
     */
    protected void addChatRoomChangeListener() {
        chatRoomChangeListener = new EMChatRoomChangeListener() {

            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                // Only destruction of this fragment's own room closes the host activity.
                if (roomId.equals(chatroomId)) {
                    getActivity().finish();
                }
            }

            @Override
            public void onMemberJoined(final String roomId, final String participant) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The current user's own join is skipped. The "Entry_Chat_Room" text must
                        // stay the same as the literal showMemberChangeEvent checks to mark these
                        // notices read.
                        if (roomId.equals(chatroomId) && !EMClient.getInstance().getCurrentUser().equals(participant) )
                            onRoomMemberAdded(participant , "Entry_Chat_Room" , "" +  1000);
                    }
                });
            }

            @Override
            public void onMemberExited(final String roomId, final String roomName, final String participant) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (roomId.equals(chatroomId) && !EMClient.getInstance().getCurrentUser().equals(participant))
                            onRoomMemberExited(participant, "Leave_Chat_Room", "" + 1001);
                    }
                });
            }

            @Override
            public void onRemovedFromChatRoom(final String roomId, String roomName, final String participant) {
                // If the removed member is the current user, the fragment leaves the room and
                // closes. Otherwise the removal is shown like an ordinary exit.
                if (roomId.equals(chatroomId)) {
                    if (EMClient.getInstance().getCurrentUser().equals(participant)) {
                        // Leaves the room through the SDK before the toast and finish run.
                        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "你已被移除出此房间", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        });
                    } else {
                        onRoomMemberExited(participant, "Leave_Chat_Room", "" + 1001);
                    }
                }

            }

            @Override
            public void onMuteListAdded(final String chatRoomId, final List<String> mutes, final long expireTime) {
                // Adds one notice per muted name; an empty list adds nothing.
                for (String name : mutes) {
                    showMemberChangeEvent(name, "被禁言", "");
                }

            }

            @Override
            public void onMuteListRemoved(final String chatRoomId, final List<String> mutes) {
                for (String name : mutes) {
                    showMemberChangeEvent(name, "被解除禁言", "");
                }
            }

            // Admin changes are shown directly, without a profile lookup.
            @Override
            public void onAdminAdded(String chatRoomId, String admin) {
                showMemberChangeEvent(admin, "被提升为房管", "");
            }

            @Override
            public void onAdminRemoved(String chatRoomId, String admin) {
                showMemberChangeEvent(admin, "被解除房管", "");
            }

            // Owner and announcement changes produce no notice.
            @Override
            public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {
            }

            @Override
            public void onAnnouncementChanged(String chatRoomId, String announcement) {

            }

        };
        // Registered here and removed in onDestroy.
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
    }
    /**
     * Exits and joins follow the same path and differ only in the event text and id they pass.
     */
    private synchronized void onRoomMemberExited(String userId, String event, String messageId) {
        queryUserMsg(userId, event, messageId);

    }

    /**
     * Works like getUserMemberMsg, but ends by posting a notice instead of sending a message. The
     * profile is cached first, so the notice shows with the member's nickname and avatar. If the
     * lookup fails, the notice is dropped.
     */
    private void queryUserMsg(final String name, final String event, final String messageId) {
        Map<String, String> map = new HashMap<>(16);
        //提交请求
        map.put("userid", name);
        map.put("id", cousreId);
        map.put("appkey", "YOUR_APP_KEY");
        HttpHelper.getInstance().get2(ConstantUrl.LIVE_CHATROOM_USER_MARK, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsObj = new JSONObject(response.trim());
                    String code = jsObj.optString("code");
                    if (code.equals("1") || code.equals("success")) {
                        String nickName = jsObj.optString("nickname");
                        String userId = jsObj.optString("userid");
                        String userPic = jsObj.optString("userpic");
                        String userStatus = jsObj.optString("status");
                        UserDao dao = new UserDao(getActivity());
                        EaseUser user = new EaseUser(userId);
                        user.setAvatar(userPic);
                        user.setNick(nickName);
                        dao.saveContact(user);
                        //保存用户属性
                        EaseCommonUtils.setUserInitialLetter(user);
                        UserInfoCacheSvc.createOrUpdate(userId, nickName, userPic);
                        // The notice uses the name from the room event, not the userid from the
                        // response.
                        showMemberChangeEvent(name, event, messageId);

                    } else {
                        ToastUtils.showToast(getActivity(), "获取信息失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "获取数据失败！");

                }

            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.showToast(getActivity(), "请检查网络连接！");
            }
        });
    }


    private  synchronized void onRoomMemberAdded(String userId,String event, String messageId) {
        queryUserMsg(userId,event , messageId);
    }

    /**
     * Builds a received text message "from" the member with the event text as its body and saves
     * it only to the local conversation. Nothing is sent to the server.
     */
    private void showMemberChangeEvent(String from, String event, String messageId) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setTo(chatroomId);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(event));
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAcked(true);
        EMClient.getInstance().chatManager().saveMessage(message);
        messageView.refreshAndScrollToEnd();
        // The true flag creates the conversation if none exists yet.
        EMConversation conv = EMClient.getInstance().chatManager().getConversation(chatroomId, EaseCommonUtils.getConversationType(3), true);
        List<EMMessage> msgs = conv.getAllMessages();
        // 进出房间的通知消息标记为已读
        for (EMMessage msg : msgs) {
            // Only join and exit notices are marked read; mute and admin notices stay unread.
            if (((EMTextMessageBody) msg.getBody()).getMessage().equals("Leave_Chat_Room") ||
                    ((EMTextMessageBody) msg.getBody()).getMessage().equals("Entry_Chat_Room")) {
                try {
                    // Sends a read acknowledgement to the sender, then marks the message read
                    // locally. A failure is only printed, and the loop goes on to the next
                    // message.
                    EMClient.getInstance().chatManager().ackMessageRead(msg.getFrom(), msg.getMsgId());
                    conv.markMessageAsRead(msg.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

        }
    }



    @Override
    public void onMessageSend(String content) {
        if (UserSessionUtils.checkLogin(getActivity())){
            getUserMemberMsg(UserSessionUtils.getUserId(getActivity()),content);
        }else {
            startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onItemClickListener(EMMessage message) {

    }

    @Override
    public void onHiderBottomBar() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement ISendMsgListener.
        iSendMsgListener = (ISendMsgListener) activity;
    }

    /**
     * "refreshList" reloads and scrolls the list; "loginChatRoom" joins the room, for example
     * after the user logs in. Any other text is ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event.getMsg().equals("refreshList")) { // 刷新聊天列表
            CourseChatRoomFragment.this.messageView.refreshMessages();
            CourseChatRoomFragment.this.messageView.refreshAndScrollToEnd();
        } else if (event.getMsg().equals("loginChatRoom")) {
            joinChatRoom(chatroomId);
        }
    }



    /**
     * 显示输入框
     */
    private void showInputView() {
        // Shows and focuses the input, then waits 200 ms on the handler before asking for the soft
        // keyboard.
        messageView.setShowInputView(true);
        messageView.getInputView().requestFocus();
        messageView.getInputView().requestFocusFromTouch();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.openSoftInput(getActivity(), messageView.getInputView());
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume so messages that arrived while the fragment was stopped appear.
        if(isMessageListInited){
            messageView.refreshAndScrollToEnd();
        }
        EaseUI.getInstance().pushActivity(getActivity());
        // Added on every resume and removed in onStop, so each visible period has one
        // registration.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EaseUI.getInstance().popActivity(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the room and removes the room listener. The EventBus unregister pairs with the
        // register in initViews.
        if(isMessageListInited) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(chatroomId);
        }
        if (chatRoomChangeListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(chatRoomChangeListener);
        }
        if (iSendMsgListener != null) {
            iSendMsgListener = null;
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Room and group messages are matched by their recipient, others by their sender. A message
     * whose target equals chatroomId refreshes the list once per message in the batch.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                String username = null;
                // group message
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    // single chat message
                    username = message.getFrom();
                }

                // if the message is for current conversation
                if (username.equals(chatroomId)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageView.refreshAndScrollToEnd();
                        }
                    });
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {}

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {}

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            // Any change to a message reloads the list.
            if (isMessageListInited) {
                messageView.refreshMessages();
            }

        }
    };

    /**
     * Implemented by the host activity; OnSendMsg receives the text after a successful send.
     */
    public interface ISendMsgListener {
        void OnSendMsg(String letter);
    }
}
