package com.obrilor.remotecontrol.api.request;

import java.util.List;

/**
 * Deletes the listed messages.
 */
public class DeleteMessageReq extends MessageBaseReq {

    private List<String> messageIds;

    public DeleteMessageReq(String version) {
        super(version);
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
    }
}
