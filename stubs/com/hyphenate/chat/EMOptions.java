// Stands for com.hyphenate.chat.EMOptions of the Hyphenate (EaseMob) chat SDK: the options the chat
// starts with (EMClient.init). The app sets none, so this stand-in holds none.
package com.hyphenate.chat;

public class EMOptions {
}
