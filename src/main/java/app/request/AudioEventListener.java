/*
 * Receives audio input status codes, start and stop, each data slice of a buffer with its voiced
 * flag, and VAD changes.
 */
package app.request;

import cn.yunzhisheng.asr.VAD;

/**
 * 音频输入回调
 */
public interface AudioEventListener {
    void notifyStatus(int status);
    void onStart();
    void onStop();
    void onAudioData(boolean voiced, byte[] data, int offset, int length);
    void onVadChanged(VAD vad);
}
