package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.view.ChatActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表: the logged-in user's conversations, each with the other user's name, the last message
 * and the number of unread messages; a tap opens the chat.
 */
public class ConversationListFragment extends Fragment implements EMMessageListener {
    private final List<String> ids = new ArrayList<>();
    private final List<EMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.conversation_list);
        list.setEmptyView(view.findViewById(R.id.conversation_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return ids.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_conversation, parent, false);
                }
                EMConversation conversation = conversations.get(position);
                List<EMMessage> messages = conversation.getAllMessages();
                ((TextView) convertView.findViewById(R.id.conversation_name)).setText(nameOf(ids.get(position)));
                ((TextView) convertView.findViewById(R.id.conversation_message)).setText(messages.isEmpty() ? ""
                        : ((EMTextMessageBody) messages.get(messages.size() - 1).getBody()).getMessage());
                TextView unread = (TextView) convertView.findViewById(R.id.conversation_unread);
                int count = conversation.getUnreadMsgCount();
                unread.setText(String.valueOf(count));
                unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", ids.get(position));
                intent.putExtra("nickname", nameOf(ids.get(position)));
                startActivity(intent);
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(this);
        return view;
    }

    private String nameOf(String userId) {
        EaseUser user = EaseUserUtils.getUserInfo(userId);
        return user == null || user.getNick() == null || user.getNick().equals("") ? userId : user.getNick();
    }

    /** Reads the conversations again (those of single chats). */
    private void refresh() {
        ids.clear();
        conversations.clear();
        for (Map.Entry<String, EMConversation> entry : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
            if (entry.getValue().getType() == EMConversation.EMConversationType.Chat) {
                ids.add(entry.getKey());
                conversations.add(entry.getValue());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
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
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }
}
