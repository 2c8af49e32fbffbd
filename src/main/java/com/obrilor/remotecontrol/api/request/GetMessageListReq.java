package com.obrilor.remotecontrol.api.request;

/**
 * One page of messages; messageId is the last id already held, type the message kind.
 */
public class GetMessageListReq extends MessageBaseReq {

    private String type;
    private String messageId;

    public GetMessageListReq(String version) {
        super(version);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getType() {
        return type;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
