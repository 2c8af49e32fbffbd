package com.obrilor.remotecontrol.tools.screencast.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.DlnaRenderer;
import standin.Hosts;

/** Jobs: cast a local video (tools → video cast → tap → pick the TV), and control it on the control screen. */
@RunWith(RobolectricTestRunner.class)
public class CastVideoTest {
  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
    CastTestSupport.media("video", 21, "Movies", "a.mp4", 4000);
    CastTestSupport.media("video", 22, "Movies", "b.mp4", 5000);
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void tappedVideoPlaysOnThePickedTvAndOpensTheControls() throws Exception {
    // The mistake: on mobile data, not Wi-Fi. The tap only says so.
    CastTestSupport.phoneOnWifi(false);
    Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.cast_video);
    Activity videos = AppDriver.next(main, 5_000);
    RecyclerView grid = videos.findViewById(R.id.recycler_view);
    CastTestSupport.await("the videos", 10_000, () -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() > 0);
    CastTestSupport.tap(grid.getChildAt(0).findViewById(R.id.iv_thumbnail));
    assertEquals(videos.getString(R.string.net_not_open), ShadowToast.getTextOfLatestToast());
    videos.finish();

    CastTestSupport.phoneOnWifi(true);
    DlnaRenderer tv = Hosts.renderer();
    Activity control = CastTestSupport.castFirstVideo();
    assertTrue("" + control, control instanceof CastVideoControlActivity);
    assertTrue(tv.uri(), tv.uri().endsWith("/v-21"));
    assertEquals("PLAYING", tv.state());
  }

  @Test
  public void controlScreenPausesSeeksSkipsToTheNextAndStops() throws Exception {
    DlnaRenderer tv = Hosts.renderer();
    tv.setTrackDuration("00:10:00");
    Activity control = CastTestSupport.castFirstVideo();
    CastTestSupport.await("the TV's track length", 10_000,
        () -> "00:10:00".equals(((TextView) control.findViewById(R.id.tv_cast_totalTime)).getText().toString()));

    // A tap on the pad pauses, a drag on the seek bar seeks, a swipe right plays the next video, close stops.
    CastTestSupport.touch(control.findViewById(R.id.tv_cast_control), 0, 0);
    CastTestSupport.await("a pause", 10_000, () -> tv.state().equals("PAUSED_PLAYBACK"));

    SeekBar seek = control.findViewById(R.id.tv_cast_seekbar);
    CastTestSupport.touch(seek, seek.getWidth() / 4, 0);
    String shown = ((TextView) control.findViewById(R.id.tv_cast_curTime)).getText().toString();
    CastTestSupport.await("a seek to " + shown, 10_000, () -> tv.position().equals(shown) && !shown.equals("00:00:00"));

    // A swipe left on the first video has no previous one: only a toast.
    CastTestSupport.touch(control.findViewById(R.id.tv_cast_control), 100, -200);
    assertEquals(control.getString(R.string.tv_cast_no_previous), ShadowToast.getTextOfLatestToast());
    CastTestSupport.touch(control.findViewById(R.id.tv_cast_control), -100, 200);
    CastTestSupport.await("the next video", 10_000, () -> tv.uri().endsWith("/v-22") && tv.state().equals("PLAYING"));

    CastTestSupport.tap(control.findViewById(R.id.iv_close));
    CastTestSupport.await("a stop", 10_000, () -> tv.state().equals("STOPPED"));
    assertTrue(control.isFinishing());
  }
}
