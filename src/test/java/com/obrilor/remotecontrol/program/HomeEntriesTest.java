package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.user.ProgramFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home page's other entries: the greeting-card banner and the watch-history menu entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeEntriesTest {
  @Test
  public void theGreetingCardBannerOpensTheCardEditor() throws Exception {
    Kit.fresh();
    Activity main = AppDriver.main();
    AppDriver.until("the banner", 10_000, () -> AppDriver.shows(main, "给电视送张贺卡"));
    AppDriver.tap(main, "给电视送张贺卡");
    assertEquals(GreetingCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void theHistoryMenuEntryOpensTheWatchHistory() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Activity main = AppDriver.main();
    AppDriver.until("the menu entries", 10_000, () -> AppDriver.shows(main, "观看历史"));
    AppDriver.tap(main, "观看历史");
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(ProgramFragmentActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(3, next.getIntExtra(ProgramFragmentActivity.EXTRA_FRAGMENT_ID, 0)); // the watch-history tab
  }
}
