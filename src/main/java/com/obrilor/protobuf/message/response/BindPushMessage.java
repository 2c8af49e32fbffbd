package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description A TV was bound to the account (12100008); the fields of the new TvInfoEntity
 */
public class BindPushMessage extends BaseMessage {
    private String tvId;
    private String mac;
    private String name;
    private String displayName;
    private String model;
    private String brand;
    private String version;
    private long validEndTime;
    private boolean online;

    public String getTvId() {
        return tvId;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getVersion() {
        return version;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public boolean isOnline() {
        return online;
    }
}
