package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * A TV bound to the account: ids, names, model data, VIP end time (ms), online state and
 * the functions its version supports.
 */
public class TvInfoEntity implements Serializable {
    private String tvId;
    private String mac;
    private String name;
    private String displayName;
    private String model;
    private String brand;
    private String version;
    private String chipType;
    private long validEndTime;
    private boolean online;
    private List<String> functions;

    public String getBrand() {
        return brand;
    }

    public String getChipType() {
        return chipType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getFunctions() {
        return functions;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getTvId() {
        return tvId;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public String getVersion() {
        return version;
    }

    public boolean isOnline() {
        return online;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
