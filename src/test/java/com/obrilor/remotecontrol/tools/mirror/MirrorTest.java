package com.obrilor.remotecontrol.tools.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Job: screen mirroring (tools → mirror): the TV downloads the mirroring app, then the button opens it there. */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
  private static final String CAST_APP = "com.obrilor.castapp";

  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  private static boolean tvHasCastApp() {
    return Hosts.tv().installedApps().stream().anyMatch(a -> a.packageName.equals(CAST_APP));
  }

  @Test
  public void tvDownloadsTheMirroringAppThenTheButtonOpensIt() throws Exception {
    Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.mirror_cast);
    Activity mirror = AppDriver.next(main, 5_000);
    AppDriver.connectTv();
    // The TV lacks the mirroring app: the button offers to install it, and the TV downloads and installs it.
    AppDriver.tap(mirror.findViewById(R.id.mirror_open_btn));
    AppDriver.until("the install question", 10_000, () -> ShadowDialog.getLatestDialog() != null
        && AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mirror.getString(R.string.confirm)) != null);
    AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mirror.getString(R.string.confirm));
    AppDriver.until("the mirroring app installed", 15_000, () -> mirror.getString(R.string.mirror_install_success).equals(AppDriver.toast()));
    assertTrue(tvHasCastApp());
    assertEquals(CAST_APP, Hosts.tv().apkDownloads().get(0).get("packageName").getAsString());

    // The mistake: no TV connected (unlink it). The button opens the device list.
    ConnectManager.getInstance().disconnect();
    AppDriver.tap(mirror.findViewById(R.id.mirror_open_btn));
    assertEquals(DeviceListActivity.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());

    AppDriver.connectTv();
    AppDriver.tap(mirror.findViewById(R.id.mirror_open_btn));
    AppDriver.until("the TV to open the mirroring app", 10_000,
        () -> Hosts.tv().appOperations().toString().contains(CAST_APP));
  }
}
