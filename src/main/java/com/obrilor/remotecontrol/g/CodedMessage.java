/*
 * Immutable pair of a message type code and text; the one-argument constructor supplies an empty
 * message.
 */
package com.obrilor.remotecontrol.g;

public class CodedMessage {

    public final int msgType;
    public final String message;

    public CodedMessage(int msgType) {
        this(msgType, "");
    }

    public CodedMessage(int msgType, String message) {
        this.msgType = msgType;
        this.message = message;
    }
}
