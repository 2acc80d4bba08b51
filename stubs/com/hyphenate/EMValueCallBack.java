// Stands for com.hyphenate.EMValueCallBack of the Hyphenate (EaseMob) chat SDK: the answer of an
// operation of the in-process chat that yields a value (joining a chat room yields the room).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
