package com.obrilor.remotecontrol.scanner;


import android.app.Activity;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: local media scanning, here the phone's APK list (apps tab → local APKs) from MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class ApkScanTest {
  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void localApkListShowsTheApksStillOnThePhone() throws Exception {
    CastTestSupport.media("files", 51, "Download", "game.apk", 4000);
    File gone = CastTestSupport.media("files", 52, "Download", "old.apk", 4000);
    CastTestSupport.media("images", 53, "Download", "photo.jpg", 100);
    // The mistake the scan checks for: an index row whose file was deleted.
    gone.delete();
    Activity main = AppDriver.main();
    AppDriver.tap(main.findViewById(R.id.rb_app));
    AppDriver.tap(main.findViewById(R.id.tv_local_app));
    Activity list = AppDriver.next(main, 5_000);
    String one = list.getString(R.string.total_apk_num_text, 1);
    AppDriver.until("the APK count", 10_000, () -> one.equals(((TextView) list.findViewById(R.id.total_apk_text)).getText().toString()));
  }
}
