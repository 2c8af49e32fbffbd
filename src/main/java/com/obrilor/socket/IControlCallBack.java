/*
 * Callback with a control attempt's error code and remote version string.
 */
package com.obrilor.socket;

public interface IControlCallBack {
    void controlResult(int errorCode, String remoteVersion);
}
