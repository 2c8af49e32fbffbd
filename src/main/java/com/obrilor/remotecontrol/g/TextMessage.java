/*
 * BaseMessage subtype whose only payload is the text passed to the constructor.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.protobuf.message.BaseMessage;

public class TextMessage extends BaseMessage {

    public String text;

    public TextMessage(String message) {
        this.text = message;
    }
}
