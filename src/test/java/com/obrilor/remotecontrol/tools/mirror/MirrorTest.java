package com.obrilor.remotecontrol.tools.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Job: screen mirroring (tools → mirror): the TV downloads the mirroring app, then the button opens it there. */
// The hosts live as long as the JVM: the failed install runs first and leaves the TV without the app.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

  /** The mirroring screen, opened from the tools tab, with the TV linked. */
  private static Activity mirrorWithTheTvLinked() throws Exception {
    Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.mirror_cast);
    Activity mirror = AppDriver.next(main, 5_000);
    AppDriver.connectTv();
    return mirror;
  }

  /** The question whether the TV should install the mirroring app is showing. */
  private static boolean asksToInstall(Activity mirror) {
    return ShadowDialog.getLatestDialog() != null
        && AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mirror.getString(R.string.confirm)) != null;
  }

  private static boolean tvHasCastApp() {
    return Hosts.tv().installedApps().stream().anyMatch(a -> a.packageName.equals(CAST_APP));
  }

  @Test
  public void tvDownloadsTheMirroringAppThenTheButtonOpensIt() throws Exception {
    Activity mirror = mirrorWithTheTvLinked();
    // The TV lacks the mirroring app: the button offers to install it, and the TV downloads and installs it.
    AppDriver.tap(mirror.findViewById(R.id.mirror_open_btn));
    AppDriver.until("the install question", 10_000, () -> asksToInstall(mirror));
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

  @Test
  public void afterAFailedInstallTheButtonAsksAgain() throws Exception {
    // The market's file for the mirroring app is empty: the TV downloads it and fails to install it.
    String apk = "files/apk/" + CAST_APP + ".apk";
    byte[] served = Hosts.backend().file(apk);
    Hosts.backend().putFile(apk, new byte[0]);
    try {
      Activity mirror = mirrorWithTheTvLinked();
      AppDriver.tap(mirror.findViewById(R.id.mirror_open_btn));
      AppDriver.until("the install question", 10_000, () -> asksToInstall(mirror));
      AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mirror.getString(R.string.confirm));
      String failed = mirror.getString(R.string.mirror_install_fail, "安装失败");
      AppDriver.until("the install failure", 15_000, () -> failed.equals(AppDriver.toast()));

      // A finger on the button tries again: the install question shows.
      AppDriver.touch(mirror.findViewById(R.id.mirror_open_btn));
      AppDriver.until("the install question again", 10_000, () -> asksToInstall(mirror));
      assertFalse(tvHasCastApp());
    } finally {
      Hosts.backend().putFile(apk, served);
    }
  }
}
