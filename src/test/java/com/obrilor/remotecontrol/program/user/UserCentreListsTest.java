package com.obrilor.remotecontrol.program.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.user.ProgramFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the user tab's entries open the user-centre container on their list; logged out they open nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserCentreListsTest {
  @Test
  public void remotePlayEntryOpensTheContainerOnItsTabOnceLoggedIn() throws Exception {
    Kit.fresh();
    Activity main = AppDriver.main();
    AppDriver.tap(main.findViewById(R.id.rb_user));
    AppDriver.tap(main.findViewById(3)); // "my remote plays", logged out
    String askLogin = main.getString(R.string.please_login_first);
    AppDriver.until("asked to log in", 3_000, () -> askLogin.equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(main).getNextStartedActivity());

    Kit.login(false);
    AppDriver.tap(main.findViewById(3));
    Activity list = AppDriver.next(main, 5_000);
    assertEquals(ProgramFragmentActivity.class, list.getClass());
    assertEquals(list.getString(R.string.my_vod),
        ((TextView) list.findViewById(R.id.greetingcard_textview_title)).getText().toString());
  }
}
