package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * Functions that the version of one bound TV supports.
 */
public class VersionConfig implements Serializable {
    private String tvId;
    private String mac;
    private List<String> functions;

    public List<String> getFunctions() {
        return functions;
    }

    public String getMac() {
        return mac;
    }

    public String getTvId() {
        return tvId;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
