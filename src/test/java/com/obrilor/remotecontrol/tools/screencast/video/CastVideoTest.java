package com.obrilor.remotecontrol.tools.screencast.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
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

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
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
    CastTestSupport.phoneOnMobileData();
    Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.cast_video);
    Activity videos = AppDriver.next(main, 5_000);
    RecyclerView grid = videos.findViewById(R.id.recycler_view);
    AppDriver.until("the videos", 10_000, () -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() > 0);
    AppDriver.tap(grid.getChildAt(0).findViewById(R.id.iv_thumbnail));
    assertEquals(videos.getString(R.string.net_not_open), ShadowToast.getTextOfLatestToast());
    videos.finish();

    AppDriver.wifi(true);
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
    AppDriver.until("the TV's track length", 10_000,
        () -> "00:10:00".equals(((TextView) control.findViewById(R.id.tv_cast_totalTime)).getText().toString()));

    // A tap on the pad pauses, a drag on the seek bar seeks, a swipe right plays the next video, close stops.
    View pad = control.findViewById(R.id.tv_cast_control);
    AppDriver.touch(pad);
    AppDriver.until("a pause", 10_000, () -> tv.state().equals("PAUSED_PLAYBACK"));

    SeekBar seek = control.findViewById(R.id.tv_cast_seekbar);
    AppDriver.touch(seek, seek.getWidth() * 3 / 4f, seek.getHeight() / 2f, 0);
    String shown = ((TextView) control.findViewById(R.id.tv_cast_curTime)).getText().toString();
    AppDriver.until("a seek to " + shown, 10_000, () -> tv.position().equals(shown) && !shown.equals("00:00:00"));

    // A swipe left on the first video has no previous one: only a toast.
    AppDriver.touch(pad, pad.getWidth() / 2f + 100, pad.getHeight() / 2f, -200);
    assertEquals(control.getString(R.string.tv_cast_no_previous), ShadowToast.getTextOfLatestToast());
    AppDriver.touch(pad, pad.getWidth() / 2f - 100, pad.getHeight() / 2f, 200);
    AppDriver.until("the next video", 10_000, () -> tv.uri().endsWith("/v-22") && tv.state().equals("PLAYING"));

    AppDriver.tap(control.findViewById(R.id.iv_close));
    AppDriver.until("a stop", 10_000, () -> tv.state().equals("STOPPED"));
    assertTrue(control.isFinishing());
  }

  @Test
  public void refusingStorageOffersTheSettingsOnce() throws Exception {
    Activity main = CastTestSupport.toolsTab();
    shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    CastTestSupport.clickTool(main, R.string.cast_video);
    Activity videos = AppDriver.next(main, 5_000);
    AppDriver.until("the storage request", 10_000, () -> AppDriver.asking(videos) != null);
    AppDriver.deny(videos);
    assertEquals(AppSettingsDialogHolderActivity.class.getName(),
        shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    assertNull(shadowOf(videos).getNextStartedActivity());
  }
}
