package com.obrilor.remotecontrol.program.user;

import android.app.Activity;

import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.program.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Hosts;

/** Job 7: the detail page's favourite button uploads a favourite; the favourites list shows it and clears all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", instrumentedPackages = Kit.OWN_SANDBOX)
public class FavouritesTest {
  @Test
  public void favouriteFromTheDetailShowsInTheListWhichClearsAll() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Activity detail = Kit.detail("1003", "城市厨房");
    Kit.click(((BaseActivity) detail).getRightBtn());
    Kit.until("favourite uploaded", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).contains("1003"));

    Activity list = Kit.userList(2);
    Kit.until("favourites listed", 5_000, () -> Kit.shows(list, "城市厨房"));
    Kit.rightButtonThenOk(list);
    Kit.until("all cleared", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).isEmpty());
    Kit.until("list emptied", 3_000, () -> !Kit.shows(list, "城市厨房"));
  }

  @Test
  public void secondTapOnTheFavouriteButtonCancelsIt() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Activity detail = Kit.detail("1008", "喜剧之夜");
    Kit.click(((BaseActivity) detail).getRightBtn());
    Kit.until("favourite uploaded", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).contains("1008"));
    Kit.until("button ready", 3_000, () -> ((BaseActivity) detail).getRightBtn().isEnabled());
    Kit.click(((BaseActivity) detail).getRightBtn());
    Kit.until("favourite cancelled", 5_000, () -> !Hosts.backend().favourites(Kit.PHONE).contains("1008"));
  }
}
