package com.obrilor.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.activity.guide.GuideActivity;

import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
    Hosts.backend().setSplash(false); // no splash picture: the start shows the ad the first run fetches
    Activity guide = AppDriver.next(AppDriver.launch(launcher()), 10_000);
    assertTrue("first run opens the guide: " + guide, guide instanceof GuideActivity);
    Activity main = AppDriver.next(AppDriver.pressGuideButton(guide), 5_000);
    assertTrue("the guide's button opens the main screen: " + main, main instanceof MainActivity);
    ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
    assertEquals("the main screen asks for storage at its start",
        Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        Arrays.asList(asked.requestedPermissions));
    AppDriver.allow(main); // the ad picture is kept on the storage

    // The first run fetched the ad before storage was allowed: the next run keeps its picture, the one after shows
    // it; the user skips its countdown, and the splash opens the main screen, not the guide.
    AppDriver.launch(launcher());
    AppDriver.until("the ad picture kept for the next start", 10_000, () -> AppPrefs.getAdInfo() != null
        && CryptoUtils.verifyFileMd5(StorageUtils.getAdImageFile(), AppPrefs.getAdInfo().getChecksum()));
    Activity splash = AppDriver.launch(launcher());
    AppDriver.tap(splash.findViewById(R.id.ll_skip));
    Activity next = AppDriver.next(splash, 2_000);
    assertTrue("a later run goes straight to the main screen: " + next, next instanceof MainActivity);
  }
}
