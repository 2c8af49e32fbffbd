/*
 * Result callback: onSuccess receives typed data, onFailure an error code and message.
 */
package com.obrilor.remotecontrol.api;

public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMsg);
}
