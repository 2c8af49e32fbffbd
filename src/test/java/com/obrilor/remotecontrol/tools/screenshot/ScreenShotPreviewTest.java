package com.obrilor.remotecontrol.tools.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;
import com.obrilor.remotecontrol.widget.photoview.PhotoView;

import java.time.Duration;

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
    shadowOf(CastTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  private static void tap(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the app's fast-click guard
    AppDriver.tap(v);
  }

  @Test
  public void theTvScreenshotOpensFullScreen() throws Exception {
    Activity main = AppDriver.launch(new Intent(CastTestSupport.app(), MainActivity.class));
    tap(main.findViewById(R.id.rb_tools));
    CastTestSupport.connectTv();
    View tile = CastTestSupport.findText(main.getWindow().getDecorView(), main.getString(R.string.screen_shot));
    while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
    tap(tile);
    Activity check = AppDriver.next(main, 20_000);
    tap(check.findViewById(R.id.check_content_layout));
    Activity result = AppDriver.next(check, 5_000);
    tap(result.findViewById(R.id.screenshot_image));
    Activity preview = AppDriver.next(result, 5_000);
    PhotoView photo = preview.findViewById(R.id.preview_image);
    CastTestSupport.await("the screenshot shown", 10_000, () -> photo.isShown() && photo.getDrawable() != null);
  }
}
