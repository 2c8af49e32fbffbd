package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Hosts;

/** Job 3: the media detail page shows the info, the episodes and related media; favouriting needs a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramMediaDetailTest {
  @Test
  public void detailShowsInfoEpisodesAndRelatedAndFavouriteAsksALogin() throws Exception {
    Kit.fresh();
    Activity a = Kit.detail("1001", "长江往事");
    AppDriver.until("episodes and related", 10_000, () -> AppDriver.shows(a, "全12集") && AppDriver.shows(a, "深海档案"));
    assertTrue("director shown", AppDriver.shows(a, "王建国"));
    AppDriver.tap(((BaseActivity) a).getRightBtn()); // the favourite button, logged out
    AppDriver.until("login opens", 3_000, () -> {
      android.content.Intent next = shadowOf(a).peekNextStartedActivity();
      return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
    });
  }

  @Test
  public void unfavouritedButtonTakesTheColourItShowsOnOpening() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Activity a = Kit.detail("1001", "长江往事");
    android.widget.TextView favourite = ((BaseActivity) a).getRightBtn();
    int notFavourite = favourite.getCurrentTextColor(); // as the page opens on a program not favourited
    AppDriver.tap(favourite);
    AppDriver.until("favourited", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).contains("1001"));
    AppDriver.until("orange", 3_000, () -> favourite.getCurrentTextColor() == a.getResources().getColor(R.color.orange));
    AppDriver.tap(favourite);
    AppDriver.until("unfavourited", 5_000, () -> Hosts.backend().favourites(Kit.PHONE).isEmpty() && favourite.isEnabled());
    assertEquals(notFavourite, favourite.getCurrentTextColor());
  }
}
