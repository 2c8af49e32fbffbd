package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A message of the user's message centre; context is a JSON text (MessageContextInfo).
 */
public class MessageInfo implements Serializable {
    private String id;
    private String title;
    private String context;
    private String createTime;
    private int messageId;
    private int type;
    private boolean read;

    public String getContext() {
        return context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
