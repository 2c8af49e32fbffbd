package com.obrilor.remotecontrol.tools.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;
import com.obrilor.remotecontrol.widget.photoview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the TV screenshot taken from the tools tab is viewed full-screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotPreviewTest {
  @Before
  public void setUp() {
    shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void theTvScreenshotOpensFullScreen() throws Exception {
    Activity main = CastTestSupport.toolsTab();
    AppDriver.connectTv();
    CastTestSupport.clickTool(main, R.string.screen_shot);
    Activity check = AppDriver.next(main, 20_000);
    AppDriver.tap(check.findViewById(R.id.check_content_layout));
    Activity result = AppDriver.next(check, 5_000);
    AppDriver.tap(result.findViewById(R.id.screenshot_image));
    Activity preview = AppDriver.next(result, 5_000);
    PhotoView photo = preview.findViewById(R.id.preview_image);
    AppDriver.until("the screenshot shown", 10_000, () -> photo.isShown() && photo.getDrawable() != null);
  }
}
