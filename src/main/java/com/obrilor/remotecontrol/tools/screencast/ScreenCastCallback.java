/*
 * Callback that receives a cast action name, its DIDL item and an index.
 */
package com.obrilor.remotecontrol.tools.screencast;

import app.dlna.model.UriDidlItem;

public interface ScreenCastCallback {
    void onCastAction(String action, UriDidlItem didlItem, int index);
}
