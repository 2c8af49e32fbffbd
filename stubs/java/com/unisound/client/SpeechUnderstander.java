// Stand-in for the Unisound USC speech SDK (com.unisound.client, not served): speech recognition
// client. There is no speech service here, so start() answers as the service does for an app key
// it does not know: one error callback, on the main thread.
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    static final String ERROR_NO_SERVICE = "{\"errorCode\":\"-91000\",\"errorMsg\":\"speech service not available\"}";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Object> options = new HashMap<>();
    private SpeechUnderstanderListener listener;

    public SpeechUnderstander(Context context, String appKey, String secret) {
    }

    public void setListener(SpeechUnderstanderListener listener) {
        this.listener = listener;
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    /**
     * Options never set read as 0.
     */
    public Object getOption(int key) {
        Object value = options.get(key);
        return value != null ? value : 0;
    }

    public int init(String json) {
        return 0;
    }

    public void start() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(0, ERROR_NO_SERVICE);
            }
        });
    }

    /**
     * Stops recording. Nothing records here; an answer already posted is still delivered, as the
     * service's answer would be.
     */
    public void stop() {
    }
}
