/*
 * Listener for one file transfer's start, progress text, completion and error codes.
 */
package com.obrilor.remotecontrol.transfile;

public interface TransfileCallback {
    void onTransferStart();

    void onTransferFinish();

    void onTransferError(int error,String errMsg);

    void onProgress(String progress);
}
