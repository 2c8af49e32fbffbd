package com.obrilor.remotecontrol.api.request;

import java.util.List;

/**
 * Marks the listed messages as read.
 */
public class ReadMessageReq extends MessageBaseReq {

    private List<String> messageIds;

    public ReadMessageReq(String version) {
        super(version);
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
    }
}
