package com.obrilor.remotecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.activity.guide.GuideActivity;

import com.obrilor.remotecontrol.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Hosts;

/** The start: splash, the first-run guide, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private static Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("com.obrilor.remotecontrol");
  }

  @Test
  public void firstRunShowsTheGuideThenLaterRunsGoStraightToTheMainScreen() throws Exception {
    AppDriver.fresh();
    shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE); // the ad picture is kept on the storage
    Hosts.backend().setSplash(false); // no splash picture: the start shows the ad the first run fetches
    Activity guide = AppDriver.next(AppDriver.launch(launcher()), 10_000);
    assertTrue("first run opens the guide: " + guide, guide instanceof GuideActivity);
    Activity main = AppDriver.next(AppDriver.pressGuideButton(guide), 5_000);
    assertTrue("the guide's button opens the main screen: " + main, main instanceof MainActivity);

    // A later run shows the ad; the user skips its countdown, and the splash opens the main screen, not the guide.
    AppDriver.until("the ad kept for the next start", 10_000, () -> AppPrefs.getAdInfo() != null);
    Activity splash = AppDriver.launch(launcher());
    AppDriver.tap(splash.findViewById(R.id.ll_skip));
    Activity next = AppDriver.next(splash, 2_000);
    assertTrue("a later run goes straight to the main screen: " + next, next instanceof MainActivity);
  }
}
