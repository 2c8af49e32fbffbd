package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.detail.ProgramVideoDetailActivity;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TvDevice;

/** Job 15: a single video shows what it was given and plays on the connected TV; remote play asks a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramVideoDetailTest {
  @After
  public void unlink() {
    Kit.unlink();
  }

  @Test
  public void singleVideoPlaysOnTheTvAndRemotePlayAsksALogin() throws Exception {
    Kit.fresh();
    ProgramItem item = new ProgramItem();
    item.setActionTemplate("vplay");
    item.setMediaId("v02");
    item.setName("星际信号 幕后花絮");
    item.setVipType("free");
    Activity a = AppDriver.launch(new Intent(AppDriver.app(), ProgramVideoDetailActivity.class).putExtra("video_data", item));
    assertTrue(AppDriver.shows(a, "星际信号 幕后花絮"));
    AppDriver.tap(a.findViewById(R.id.tvprogram_videodetail_header_remoteplaybtn));
    assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

    TvDevice tv = AppDriver.connectTv();
    int before = tv.playRequests().size();
    AppDriver.tap(a.findViewById(R.id.tvprogram_videodetail_header_playbtn));
    AppDriver.until("the TV gets the video", 5_000, () -> tv.playRequests().size() > before);
    RequestPlayingMedia play = tv.playRequests().get(before);
    assertEquals("v02", play.mediaId);
    assertEquals(2, play.mediaType);
  }
}
