/*
 * Callbacks a download reports through: start, percent progress, finish and failure.
 */
package com.obrilor.remotecontrol.api;

public interface JsDownloadListener {
    void onProgress(int percent);

    void onFinishDownload();

    void onFail(String errorInfo);

    void onStartDownload();
}
