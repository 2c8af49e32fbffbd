package com.obrilor.remotecontrol.tools.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.tools.screencast.video.CastVideoActivity;
import com.obrilor.remotecontrol.tools.screencast.video.CastVideoControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Hosts;

/** Job: pick a TV (DLNA renderer) on the LAN; the app's own TV ("FunTv") also gets the TV link. */
@RunWith(RobolectricTestRunner.class)
public class RendererPickTest {
  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void pickedRendererIsTheCastTargetAndConnectsTheTvLink() throws Exception {
    android.app.Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.cast_video);
    FragmentActivity videos = (FragmentActivity) AppDriver.next(main, 5_000);
    AppDriver.tap(videos.findViewById(R.id.rl_connect_status));
    String name = Hosts.renderer().name();
    AppDriver.tap(CastTestSupport.rendererDialog(videos, name), name);

    assertEquals(Hosts.renderer().udn(), DlnaManager.getInstance().getRenderer().getUdn());
    assertEquals(name, ((TextView) videos.findViewById(R.id.tv_device_name)).getText().toString());
    AppDriver.until("the TV link to the picked TV", 10_000, () -> Hosts.tv().isLinked());
  }

  @Test
  public void afterARotationATappedVideoAsksForTheTvAndPlaysOnIt() throws Exception {
    CastTestSupport.media("video", 21, "Movies", "a.mp4", 4000);
    shadowOf(AppDriver.app()).setUnbindServiceCallsOnServiceDisconnected(false); // as on a phone
    android.app.Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.cast_video);
    // The phone is turned: the video screen is made again around the fragment it had.
    FragmentActivity videos = Robolectric.buildActivity(CastVideoActivity.class,
        AppDriver.started(CastVideoActivity.class, 5_000)).setup().recreate().get();
    RecyclerView grid = videos.findViewById(R.id.recycler_view);
    AppDriver.until("the videos", 10_000, () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
    AppDriver.tap(grid.getChildAt(0).findViewById(R.id.iv_thumbnail));
    String name = Hosts.renderer().name();
    AppDriver.tap(CastTestSupport.rendererDialog(videos, name), name);

    AppDriver.started(CastVideoControlActivity.class, 10_000);
    assertTrue(Hosts.renderer().uri(), Hosts.renderer().uri().endsWith("/v-21"));
  }
}
