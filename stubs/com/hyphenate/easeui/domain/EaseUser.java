// Stands for com.hyphenate.easeui.domain.EaseUser of EaseUI, the Hyphenate (EaseMob) chat UI kit,
// which no registry serves: a chat user's name, nickname, avatar and the initial letter that
// contact lists sort by.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nickname, or the user name when no nickname is set. */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public String getNickname() {
        return getNick();
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
