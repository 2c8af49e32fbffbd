package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * How many TVs one account may bind.
 */
public class BindLimitEntity implements Serializable {
    private int maxCount;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
