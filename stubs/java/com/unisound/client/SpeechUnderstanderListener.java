// Stand-in for the Unisound USC speech SDK (com.unisound.client, not served): the speech
// understander's callbacks, as the app implements them.
package com.unisound.client;

public interface SpeechUnderstanderListener {
    void onResult(int type, String jsonResult);

    void onEvent(int type, int timeMs);

    void onError(int type, String errorMSG);
}
