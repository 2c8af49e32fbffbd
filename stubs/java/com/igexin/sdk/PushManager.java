// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: the push switch and the start of the SDK.
// As the SDK does once it is initialised and knows the app's GTIntentService, it starts that service with the
// client id of this app on this device (made from the package name and the device's ANDROID_ID), and the service
// hands it to onReceiveClientId. With no GeTui account there is no push connection, so turning push on does nothing.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        handClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
        handClientId();
    }

    public void turnOnPush(Context context) {
    }

    private void handClientId() {
        if (context == null || intentService == null) {
            return;
        }
        String device = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String clientId = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}
