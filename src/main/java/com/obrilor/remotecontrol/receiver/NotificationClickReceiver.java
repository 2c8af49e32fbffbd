package com.obrilor.remotecontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the click of a push notification (PushNotificationHelper.ACTION_NOTIFICATION_CLICK) and
 * opens the screen the message points at.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationHelper.onNotificationClicked(context, intent);
    }
}
