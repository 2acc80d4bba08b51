// Stands for com.hyphenate.easeui.utils.EaseCommonUtils of EaseUI, the Hyphenate (EaseMob) chat UI
// kit: a user's initial letter (from the nickname, else the user name; Chinese characters by their
// pinyin; "#" when it is no letter) and the conversation type of a chat type number.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;

public class EaseCommonUtils {
    public static void setUserInitialLetter(EaseUser user) {
        String nick = user.getNick();
        String name = nick != null && !nick.isEmpty() ? nick : user.getUsername();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            char first = name.charAt(0);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
            if (pinyin != null && pinyin.length > 0) {
                first = pinyin[0].charAt(0);
            }
            first = Character.toUpperCase(first);
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        user.setInitialLetter(letter);
    }

    /** 1: single chat, 2: group chat, any other: chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return EMConversation.EMConversationType.ChatRoom;
    }
}
