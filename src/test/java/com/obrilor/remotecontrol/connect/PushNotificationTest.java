package com.obrilor.remotecontrol.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity;
import com.obrilor.remotecontrol.service.GeTuiIntentService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GeTui push becomes a notification whose tap opens the program it names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
  @Test
  public void aProgramPushIsNotifiedAndItsTapOpensTheProgramWhileABrokenPayloadIsDropped() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    GeTuiIntentService service = Robolectric.setupService(GeTuiIntentService.class);

    service.onReceiveMessageData(app, message("{not json"));
    assertEquals("a broken payload posts nothing", 0, shadowOf(nm).size());

    service.onReceiveMessageData(app, message(
        "{\"type\":0,\"mid\":\"m42\",\"title\":\"新片上线\",\"context\":\"今晚八点\"}"));
    assertEquals(1, shadowOf(nm).size());
    Notification n = shadowOf(nm).getAllNotifications().get(0);
    assertEquals("新片上线", n.extras.getString(Notification.EXTRA_TITLE));

    n.contentIntent.send();
    AppDriver.idle();
    Intent opened = AppDriver.started(ProgramMediaDetailActivity.class, 5_000); // the tap opens the program
    assertEquals("m42", opened.getStringExtra("media_id"));
  }

  private static GTTransmitMessage message(String payload) {
    return new GTTransmitMessage("app", "task", "msg", "com.obrilor.remotecontrol", "cid",
        payload.getBytes(StandardCharsets.UTF_8));
  }
}
