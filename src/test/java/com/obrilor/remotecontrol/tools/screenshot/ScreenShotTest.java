package com.obrilor.remotecontrol.tools.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.widget.photoview.PhotoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;

/** Jobs: take a TV screenshot from the tools tab; view, open and share it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {
  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void screenshotToolSavesTheTvPictureAsJpgAndShowsIt() throws Exception {
    Activity main = CastTestSupport.toolsTab();
    // The mistake: no TV connected (the app links to the TV it finds on its own: unlink it). The tool opens the device list.
    ConnectManager.getInstance().disconnect();
    AppDriver.tap(main, main.getString(R.string.screen_shot));
    assertEquals(DeviceListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    AppDriver.connectTv();
    int sent = Hosts.tv().screenshotsSent().size();
    CastTestSupport.clickTool(main, R.string.screen_shot);
    Activity check = AppDriver.launch(AppDriver.started(ScreenShotCheckActivity.class, 20_000));
    String path = check.getIntent().getStringExtra("path");
    assertTrue(path, path.endsWith(".jpg") && new File(path).length() > 0);
    // The TV counts the shot when it reads the app's "finished" message, sent as the check screen opens.
    AppDriver.until("the TV counts the shot", 5_000, () -> Hosts.tv().screenshotsSent().size() > sent);
    assertEquals(sent + 1, Hosts.tv().screenshotsSent().size());

    AppDriver.tap(check.findViewById(R.id.check_content_layout));
    Activity result = AppDriver.next(check, 5_000);
    AppDriver.tap(result.findViewById(R.id.screenshot_image));
    Activity preview = AppDriver.next(result, 5_000);
    PhotoView photo = preview.findViewById(R.id.preview_image);
    AppDriver.until("the screenshot shown full screen", 10_000, () -> photo.isShown() && photo.getDrawable() != null);
  }

  @Test
  public void tvWithoutScreenshotsGivesTheUnsupportedResultAndNoFile() throws Exception {
    Hosts.tv().setSupported("screenshot", false);
    try {
      Activity main = CastTestSupport.toolsTab();
      AppDriver.connectTv();
      CastTestSupport.clickTool(main, R.string.screen_shot);
      Activity check = AppDriver.launch(AppDriver.started(ScreenShotCheckActivity.class, 20_000));
      assertEquals(check.getString(R.string.unsupport_screen_shot), ((TextView) check.findViewById(R.id.check_result)).getText().toString());
      assertEquals("", check.getIntent().getStringExtra("path"));
    } finally {
      Hosts.tv().setSupported("screenshot", true);
    }
  }

  @Test
  public void savedScreenshotOpensAndShares() throws Exception {
    File shot = new File(ScreenShotManager.getInstance().getScreenShotDir(), "screenshot_20260101120000.jpg");
    shot.getParentFile().mkdirs();
    Files.write(shot.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
    Activity check = AppDriver.launch(new Intent(AppDriver.app(), ScreenShotCheckActivity.class)
        .putExtra("success", true).putExtra("path", shot.getPath()).putExtra("result", "ok"));
    AppDriver.tap(check.findViewById(R.id.check_content_layout));
    Activity result = AppDriver.next(check, 5_000);

    AppDriver.tap(result.findViewById(R.id.screenshot_open));
    Intent view = shadowOf(result).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("image/*", view.getType());

    // The mistake: WeChat is not installed. Sharing only says so.
    AppDriver.tap(result.findViewById(R.id.share_weixin));
    assertEquals(result.getString(R.string.toast_please_install_weixin), ShadowToast.getTextOfLatestToast());
    PackageInfo wechat = new PackageInfo();
    wechat.packageName = "com.tencent.mm";
    shadowOf(result.getPackageManager()).installPackage(wechat);
    AppDriver.tap(result.findViewById(R.id.share_weixin));
    String failed = result.getString(R.string.toast_share_fail_with_err_msg, "");
    assertTrue(AppDriver.toast(), AppDriver.toast().startsWith(failed));
  }
}
