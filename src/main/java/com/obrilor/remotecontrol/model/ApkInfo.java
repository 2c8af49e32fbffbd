package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * An app installed on the TV; type is "normal" or "system".
 */
public class ApkInfo implements Serializable {
    private String packageName;
    private String activityName;
    private String label;
    private String iconPath;
    private String type;

    public String getActivityName() {
        return activityName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
