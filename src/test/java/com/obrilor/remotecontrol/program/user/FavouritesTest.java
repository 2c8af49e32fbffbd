package com.obrilor.remotecontrol.program.user;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.user.ProgramFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.Hosts;

/** Job 7: the detail page's favourite button uploads a favourite; the favourites list shows it and clears all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FavouritesTest {
  @Test
  public void favouriteFromTheDetailShowsInTheListWhichClearsAll() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Activity detail = Kit.detail("1003", "城市厨房");
    AppDriver.tap(((BaseActivity) detail).getRightBtn());
    AppDriver.until("favourite uploaded", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).contains("1003"));

    Activity list = Kit.userList(2);
    AppDriver.until("favourites listed", 5_000, () -> AppDriver.shows(list, "城市厨房"));
    Kit.rightButtonThenOk(list);
    AppDriver.until("all cleared", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).isEmpty());
    AppDriver.until("list emptied", 3_000, () -> !AppDriver.shows(list, "城市厨房"));
  }

  @Test
  public void secondTapOnTheFavouriteButtonCancelsIt() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Activity detail = Kit.detail("1008", "喜剧之夜");
    AppDriver.tap(((BaseActivity) detail).getRightBtn());
    AppDriver.until("favourite uploaded", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).contains("1008"));
    AppDriver.until("button ready", 3_000, () -> ((BaseActivity) detail).getRightBtn().isEnabled());
    AppDriver.tap(((BaseActivity) detail).getRightBtn());
    AppDriver.until("favourite cancelled", 5_000, () -> !Hosts.backend().favourites(Kit.PHONE).contains("1008"));
  }

  @Test
  public void leavingTheEmptyListBeforeItLoadsIsQuiet() throws Exception {
    Kit.fresh();
    Kit.login(false);
    synchronized (Hosts.backend()) { // the favourites reply waits until the list is left
      ActivityController<ProgramFragmentActivity> list = Robolectric.buildActivity(ProgramFragmentActivity.class,
          new Intent(AppDriver.app(), ProgramFragmentActivity.class).putExtra("fragment_id", 2)).setup();
      list.get().onBackPressed(); // Back, then the system ends the screen
      list.pause().stop().destroy();
    }
    long end = System.currentTimeMillis() + 1_000;
    AppDriver.until("the late reply", 3_000, () -> System.currentTimeMillis() > end);
  }
}
