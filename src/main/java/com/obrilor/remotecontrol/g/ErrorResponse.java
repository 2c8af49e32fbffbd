/*
 * Immutable error report holding an error code, the message type it refers to, and the BaseMessage
 * involved, all final.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.protobuf.message.BaseMessage;

public class ErrorResponse {

    public final int errorCode;
    public final int msgType;
    public final BaseMessage message;

    public ErrorResponse(int errorCode, int msgType, BaseMessage message) {
        this.errorCode = errorCode;
        this.msgType = msgType;
        this.message = message;
    }
}
