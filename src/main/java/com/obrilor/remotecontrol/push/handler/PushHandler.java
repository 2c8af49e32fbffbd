/*
 * Callback taking one raw ObrilorMessage, with a shared TAG constant.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.proto.ObrilorMessage;

public interface PushHandler {
    String TAG = "Push Message";

    void onMessage(ObrilorMessage message);
}
