package com.obrilor.remotecontrol.tools.screencast;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
