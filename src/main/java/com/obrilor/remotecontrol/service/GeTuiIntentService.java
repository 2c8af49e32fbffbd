/*
 * Receives the push SDK's intent-service callbacks and turns transmitted payloads into system
 * notifications. onReceiveMessageData decodes the payload to text for showNotification.
 * showNotification parses it as JSON, asks PushNotificationHelper for the click intent, title,
 * text and optional picture URL, ensures a channel exists and posts the notification.
 * onReceiveClientId keeps the stored client id in step with the SDK, and onReceiveOnlineState
 * turns push on.
 */
package com.obrilor.remotecontrol.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.PushMessageInfo;
import com.obrilor.remotecontrol.receiver.PushNotificationHelper;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiIntentService extends GTIntentService
{
    private static final String TAG = GeTuiIntentService.class.getSimpleName();

    /**
     * Parses the push payload as PushMessageInfo and posts a notification. A payload that throws JsonSyntaxException
     * while parsing, or one that yields no intent, posts nothing.
     */
    private void showNotification( Context context, String msg ) {
        PushMessageInfo info;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(msg, PushMessageInfo.class);
        } catch (JsonSyntaxException e) {
            info = null;
            e.printStackTrace();
        }
        if (info != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Intent i = PushNotificationHelper.createClickIntent(info);
            if (i != null) {
                final String title = PushNotificationHelper.titleOrDefault(info);
                final String desc = PushNotificationHelper.contextTextOrEmpty(info);
                final String picUrl = PushNotificationHelper.expandImageUrlOrEmpty(info);

                long curMillis = System.currentTimeMillis();
                // The current time cast to int is both the notification id and the PendingIntent
                // request code, so each notification normally gets its own broadcast. Two payloads
                // handled in the same millisecond share the id, and the later notification
                // replaces the earlier one.
                final int id = (int)curMillis;
                // The channel id is the string form of getChannelId's result. A result of 0
                // becomes "0" and is swapped for the fixed fallback id below, and an empty label
                // is replaced by a fixed name.
                String channelId = ""+CommonUtils.getChannelId(context);
                String label = CommonUtils.getUmengChannel(context);
                if("0".equals(channelId)){
                    channelId = 2166 +"";
                }
                if(TextUtils.isEmpty(label)){
                    label = "obrilor";
                }
                // Channels exist only from API 26. This runs for every notification, and creating
                // a channel whose id already exists keeps that channel instead of adding a second
                // one.
                if( Build.VERSION.SDK_INT >= 26 ){//Build.VERSION_CODES.O
                    NotificationChannel channel = new NotificationChannel(channelId, label, NotificationManager.IMPORTANCE_HIGH);
                    nm.createNotificationChannel(channel);
                }
                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code
                // before this one is made.
                // The package makes the click reach the app's manifest receiver (Android 8+), and
                // Android 12+ requires the PendingIntent to say it is immutable.
                i.setPackage(context.getPackageName());
                PendingIntent pi = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The channel id goes to both the constructor and setChannelId. The defaults and
                // PRIORITY_MAX only take effect below API 26, where no channel importance applies.
                NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, channelId)
                        .setContentTitle(title)
                        .setContentText(desc)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setContentIntent(pi)
                        .setWhen(curMillis)
                        .setTicker(title)
                        .setDefaults( Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setChannelId(channelId)
                        ;

                // With a picture URL the expanded view shows the picture, with the description as
                // summary. Without one, BigTextStyle lets a long description expand instead of
                // being cut to one line.
                if(Build.VERSION.SDK_INT >= 16) {
                    if (!TextUtils.isEmpty(picUrl)) {
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                        style.setBigContentTitle(title);
                        style.setSummaryText(desc);
                        // The bitmap is fetched synchronously, so the notification is posted only
                        // after this call returns. The options are built around a placeholder
                        // drawable.
                        Bitmap bitmap = ImageUtils.loadBitmapSync(context, picUrl,
                                ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default));
                        style.bigPicture(bitmap);
                        notBuilder.setStyle(style);
                    } else {
                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.setBigContentTitle(title);
                        style.bigText(desc);
                        notBuilder.setStyle(style);
                    }
                }

                nm.notify(id, notBuilder.build());
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid)
    {
        // Only an id that differs from the stored one is saved and registered, so repeated
        // deliveries of the same id do not register the client again.
        if (!cid.equals(AppPrefs.getClientId())) {
            AppPrefs.saveClientId(cid);
            AccountManager.getInstance().registerClient(cid);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage)
    {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage)
    {
        // new String(byte[]) decodes with the platform default charset, UTF-8 on Android. A null
        // payload posts nothing.
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            showNotification(context, new String(payload));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b)
    {
        // The online flag is ignored, so every state change turns push on again through the
        // application context.
        PushManager.getInstance().turnOnPush(context.getApplicationContext());
    }

    @Override
    public void onReceiveServicePid(Context context, int i)
    {
    }
}
