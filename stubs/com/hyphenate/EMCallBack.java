// Stands for com.hyphenate.EMCallBack of the Hyphenate (EaseMob) chat SDK, which no registry serves:
// the answer of an operation of the in-process chat (log in, log out, a message sent).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
