/*
 * BaseMessage subtype carrying a reply's request type and message text, with an optional error
 * code. The two-argument constructor leaves errorCode at Java's default of 0.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.protobuf.message.BaseMessage;

public class ResponseMessage extends BaseMessage {

    public int errorCode;
    public int requestType;
    public String message;

    public ResponseMessage(int requestType, String message) {
        this.requestType = requestType;
        this.message = message;
    }

    public ResponseMessage(int errorCode, int requestType, String message) {
        this.errorCode = errorCode;
        this.requestType = requestType;
        this.message = message;
    }
}
