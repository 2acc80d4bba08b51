/*
 * Callback through which download threads hand progress, completion and error messages to their
 * owner.
 */
package com.brarovan.dxsp.downutil;

import android.os.Message;

public interface  Event{
    void doMessage(Message msg);
}
