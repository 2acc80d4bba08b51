// Stands for com.hyphenate.chat.EMMessageBody of the Hyphenate (EaseMob) chat SDK: the content of a
// message of the in-process chat (only text bodies exist here).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
