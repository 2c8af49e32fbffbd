// Stand-in for the Unisound USC speech SDK (com.unisound.client, not served): the text
// understander's callbacks, as the app implements them.
package com.unisound.client;

public interface TextUnderstanderListener {
    void onEvent(int type);

    void onError(int type, String errorMSG);
}
