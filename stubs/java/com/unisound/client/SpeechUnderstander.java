// Stand-in for the Unisound USC speech SDK (com.unisound.client, not served): speech recognition
// client, standing in for the microphone and the recogniser too. start() hears the words the system
// property standin.speech gives and delivers them as the SDK does, on the main thread: recording
// started (1101), recognition started (1102), then an online result (1201) whose net_asr and
// net_nlu hold the words. With nothing said (the property unset or empty) it answers as the
// service does for an app key it does not know: one error callback.
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        String said = System.getProperty("standin.speech", "");
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (said.isEmpty()) {
                listener.onError(0, ERROR_NO_SERVICE);
                return;
            }
            listener.onEvent(1101, 0);
            listener.onEvent(1102, 0);
            listener.onResult(1201, result(said));
        });
    }

    private static String result(String said) {
        try {
            JSONObject text = new JSONObject().put("recognition_result", said);
            JSONObject nlu = new JSONObject().put("text", said);
            return new JSONObject().put("net_asr", new JSONArray().put(text))
                    .put("net_nlu", new JSONArray().put(nlu)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops recording. Nothing records here; an answer already posted is still delivered, as the
     * service's answer would be.
     */
    public void stop() {
    }
}
