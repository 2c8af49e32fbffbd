package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.detail.ProgramVideoDetailActivity;
import com.obrilor.remotecontrol.protocol.RequestPlayingMedia;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.widget.RemoteControlSmallFloatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Hosts;
import standin.TvDevice;

/**
 * Job 15: a single video shows what it was given and plays on the connected TV; remote play asks a login; the
 * floating remote button stays whole on screen once the poster loads, and a tap on it opens the remote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
    item.setStill(Hosts.backend().url() + "img/s1002.png");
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

    ImageView poster = a.findViewById(R.id.tvprogram_videodetail_header_img);
    AppDriver.until("the poster", 5_000, () -> poster.getDrawable() != null && poster.getHeight() > 0);
    View decor = a.getWindow().getDecorView();
    // a frame drawn, as on a phone (the button takes its place when drawn)
    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    View remote = AppDriver.find(decor, RemoteControlSmallFloatView.class);
    Rect shown = new Rect();
    Rect window = new Rect();
    decor.getGlobalVisibleRect(window);
    assertTrue("the remote button shows whole", remote.getGlobalVisibleRect(shown)
        && shown.width() == remote.getWidth() && shown.height() == remote.getHeight() && window.contains(shown));
    AppDriver.touch(remote);
    AppDriver.started(ControlActivity.class, 2_000);
  }
}
