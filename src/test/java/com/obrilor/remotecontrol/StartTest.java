package com.obrilor.remotecontrol;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.activity.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, the first-run guide, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private static Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("com.obrilor.remotecontrol");
  }

  @Test
  public void firstRunShowsTheGuideThenLaterRunsGoStraightToTheMainScreen() throws Exception {
    Activity guide = AppDriver.next(AppDriver.launch(launcher()), 10_000);
    assertTrue("first run opens the guide: " + guide, guide instanceof GuideActivity);
    Activity main = AppDriver.next(AppDriver.pressGuideButton(guide), 5_000);
    assertTrue("the guide's button opens the main screen: " + main, main instanceof MainActivity);

    // A later run: the user skips the countdown, and the splash opens the main screen, not the guide.
    Activity splash = AppDriver.launch(launcher());
    splash.findViewById(R.id.ll_skip).performClick();
    Activity next = AppDriver.next(splash, 2_000);
    assertTrue("a later run goes straight to the main screen: " + next, next instanceof MainActivity);
  }
}
