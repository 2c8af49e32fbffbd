package com.obrilor.socket;

/**
 * Callback that receives a device status as an integer error code.
 */
public interface IPeerDeviceLogin {
    void setDeviceStatus(int errorCode);
}
