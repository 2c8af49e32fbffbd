/*
 * Pairs a success flag with a BasicInfo payload in two public, mutable fields set by the
 * constructor.
 */
package com.obrilor.remotecontrol.g;

public class BasicInfoResult {

    public boolean success;
    public com.obrilor.remotecontrol.protocol.BasicInfo basicInfo;

    public BasicInfoResult(boolean isSuccess, com.obrilor.remotecontrol.protocol.BasicInfo basicInfo) {
        this.success = isSuccess;
        this.basicInfo = basicInfo;
    }

}
