// Stand-in for the Unisound USC speech SDK (com.unisound.client, not served): text understanding
// client. There is no service here, so setText() answers with one error callback.
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TextUnderstander {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextUnderstanderListener listener;

    public TextUnderstander(Context context, String appKey, String secret) {
    }

    public void setListener(TextUnderstanderListener listener) {
        this.listener = listener;
    }

    public void setOption(int key, Object value) {
    }

    public int init(String json) {
        return 0;
    }

    public void setText(String text) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(0, SpeechUnderstander.ERROR_NO_SERVICE);
            }
        });
    }

    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
