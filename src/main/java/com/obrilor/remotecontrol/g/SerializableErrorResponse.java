/*
 * Serializable form of an error response, with a final error code, message type and BaseMessage;
 * serializing it also needs that BaseMessage to be serializable or null.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.protobuf.message.BaseMessage;

import java.io.Serializable;

public class SerializableErrorResponse implements Serializable {

    public final int errorCode;
    public final int msgType;
    public final BaseMessage message;

    public SerializableErrorResponse(int errorCode, int msgType, BaseMessage message) {
        this.errorCode = errorCode;
        this.msgType = msgType;
        this.message = message;
    }
}
