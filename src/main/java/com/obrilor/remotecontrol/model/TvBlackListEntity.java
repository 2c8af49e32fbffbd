package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * System apps of one TV (by mac) that the app must not show or start.
 */
public class TvBlackListEntity implements Serializable {
    private String mac;
    private List<String> blacks;

    public List<String> getBlacks() {
        return blacks;
    }

    public String getMac() {
        return mac;
    }

    public void setBlacks(List<String> blacks) {
        this.blacks = blacks;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
