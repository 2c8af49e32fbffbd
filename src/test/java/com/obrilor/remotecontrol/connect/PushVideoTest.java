package com.obrilor.remotecontrol.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.igexin.sdk.message.GTTransmitMessage;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.program.detail.ProgramVideoDetailActivity;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.service.GeTuiIntentService;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TvDevice;

/** A push of a single video (type 3, sub-type 2): its notification opens the video by name, and it plays on the TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PushVideoTest {
  @After
  public void unlink() {
    Kit.unlink();
  }

  @Test
  public void theVideoOfAPushShowsItsNameAndPlaysOnTheTv() throws Exception {
    Kit.fresh();
    Application app = AppDriver.app();
    String payload = "{\"type\":3,\"subType\":2,\"mid\":\"v02\",\"title\":\"星际信号 幕后花絮\"}";
    Robolectric.setupService(GeTuiIntentService.class).onReceiveMessageData(app, new GTTransmitMessage("app", "task",
        "msg", app.getPackageName(), "cid", payload.getBytes(StandardCharsets.UTF_8)));
    Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
        .getAllNotifications().get(0);
    n.contentIntent.send();
    AppDriver.idle();
    Activity video = AppDriver.launch(AppDriver.started(ProgramVideoDetailActivity.class, 5_000)); // the tap opens the video
    AppDriver.until("the video's name", 5_000, () -> AppDriver.shows(video, "星际信号 幕后花絮"));

    TvDevice tv = AppDriver.connectTv();
    int before = tv.playRequests().size();
    AppDriver.tap(video.findViewById(R.id.tvprogram_videodetail_header_playbtn));
    AppDriver.until("the TV gets the video", 5_000, () -> tv.playRequests().size() > before);
    RequestPlayingMedia play = tv.playRequests().get(before);
    assertEquals("v02", play.mediaId);
    assertEquals("星际信号 幕后花絮", play.mediaName);
  }
}
