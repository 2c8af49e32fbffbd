package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * URL of the user's new icon.
 */
public class UserIconEntity implements Serializable {
    private String orig;

    public String getOrig() {
        return orig;
    }

    public void setOrig(String orig) {
        this.orig = orig;
    }
}
