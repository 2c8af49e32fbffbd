/*
 * Receives each Message that the dispatcher hands to its registered listeners.
 */
package com.obrilor.remotecontrol.event;

import android.os.Message;

public interface MessageCallback {

    void onMessageReceived(Message msg);

}
