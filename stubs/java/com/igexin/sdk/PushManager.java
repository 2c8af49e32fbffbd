// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: the push switch. With no
// GeTui account there is no push connection, so turning push on does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context) {
    }
}
