package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A newer app package offered by the update check.
 */
public class UpdatePkgEntity implements Serializable {
    private String name;
    private String verName;
    private String apkUrl;
    private String md5;
    private String updateLog;
    private boolean forceUpdate;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getVerName() {
        return verName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
