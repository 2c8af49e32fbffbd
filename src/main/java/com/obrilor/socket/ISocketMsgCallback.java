package com.obrilor.socket;

import android.os.Message;

/**
 * Callback that is handed an android.os.Message for its implementer to process.
 */
public interface ISocketMsgCallback {
    void executeSocketMsg(Message msg);
}
