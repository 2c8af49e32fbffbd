package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.TvDevice;

/**
 * Job 5: the play button sends the program, at the episode the user tapped, to the connected TV (message 10); with no
 * TV it opens the device list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlayOnTvTest {
  @After
  public void unlink() {
    Kit.unlink();
  }

  @Test
  public void playSendsTheTappedEpisodeToTheConnectedTvAndWithoutOneOpensTheDeviceList() throws Exception {
    Kit.fresh();
    Activity a = Kit.detail("1001", "长江往事");
    AppDriver.tap(a.findViewById(R.id.tvprogram_mediadetail_header_playbtn));
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());

    TvDevice tv = AppDriver.connectTv();
    AppDriver.until("the episodes", 10_000, () -> AppDriver.shows(a, "全12集"));
    View episode = AppDriver.withText(a, "3");
    while (!(episode.getParent() instanceof RecyclerView)) episode = (View) episode.getParent();
    AppDriver.tap(episode.findViewById(R.id.grid_layout));
    int before = tv.playRequests().size();
    AppDriver.tap(a.findViewById(R.id.tvprogram_mediadetail_header_playbtn));
    AppDriver.until("the TV gets the play request", 5_000, () -> tv.playRequests().size() > before);
    RequestPlayingMedia play = tv.playRequests().get(before);
    assertEquals("1001", play.mediaId);
    assertEquals("长江往事", play.mediaName);
    assertEquals("1001-3", play.episodeId);
  }

  @Test
  public void aTvThatCannotPlayIsToldToTheUser() throws Exception {
    Kit.fresh();
    Activity a = Kit.detail("1002", "星际信号");
    TvDevice tv = AppDriver.connectTv();
    tv.setSupported("play", false);
    try {
      AppDriver.tap(a.findViewById(R.id.tvprogram_mediadetail_header_playbtn));
      String unsupported = a.getString(R.string.unsuuport_tv_video_play);
      AppDriver.until("the unsupported answer shown", 5_000, () -> unsupported.equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      tv.setSupported("play", true);
    }
  }
}
