/*
 * Accepts any push, including null, and does nothing with it.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.proto.ObrilorMessage;

public class NoopPushHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {

    }
}
