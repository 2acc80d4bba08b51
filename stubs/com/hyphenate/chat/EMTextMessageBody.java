// Stands for com.hyphenate.chat.EMTextMessageBody of the Hyphenate (EaseMob) chat SDK: the text of a
// message of the in-process chat.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
