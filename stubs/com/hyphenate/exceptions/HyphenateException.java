// Stands for com.hyphenate.exceptions.HyphenateException of the Hyphenate (EaseMob) chat SDK:
// thrown by the in-process chat when an operation fails (for example, no user is logged in).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String description) {
        super(description + " (error " + errorCode + ")");
    }
}
