package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A notification push (the JSON payload of a GeTui pass-through message). type routes the click
 * (0 media detail, 2 splash, 3 by subType); mid is the media or topic id; context is the text
 * shown and expandImageUrl the big picture. It travels in the click intent, so it is Serializable.
 */
public class PushMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private int subType;
    private String mid;
    private String title;
    private String context;
    private String expandImageUrl;

    public String getContext() {
        return context;
    }

    public String getExpandImageUrl() {
        return expandImageUrl;
    }

    public String getMid() {
        return mid;
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
