package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * An app of the app market.
 */
public class AppBrief implements Serializable {
    private String name;
    private String packageName;
    private String versionName;
    private String versionCode;
    private String apkUrl;
    private String appIconUrl;
    private String brief;
    private String rate;
    private String size;
    private String downloadCount;
    private List<String> snapshots;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRate() {
        return rate;
    }

    public String getSize() {
        return size;
    }

    public List<String> getSnapshots() {
        return snapshots;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSnapshots(List<String> snapshots) {
        this.snapshots = snapshots;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
