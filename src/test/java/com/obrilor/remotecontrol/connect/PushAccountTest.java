package com.obrilor.remotecontrol.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.service.CoreService;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;

/** What the push channel tells a logged-in phone of its account: unread messages, and a login on another phone. */
@RunWith(RobolectricTestRunner.class)
public class PushAccountTest {
  private static final String PHONE = "13900000072";

  @After
  public void logout() {
    Link.logout();
  }

  @Test
  public void unreadMessagesShowTheMessagesRowAndALoginElsewhereLogsOut() throws Exception {
    AppDriver.fresh();
    Hosts.backend().addAccount(PHONE, "secret7"); // a new account holds its welcome message, unread
    AppDriver.wifi(true);
    Activity main = AppDriver.open(MainActivity.class);
    Link.login(main, PHONE, "secret7");
    Intent started = shadowOf(AppDriver.app()).getNextStartedService();
    while (started != null && !CoreService.class.getName().equals(started.getComponent().getClassName())) {
      started = shadowOf(AppDriver.app()).getNextStartedService();
    }
    Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
    AppDriver.until("the messages row", 10_000, () -> messagesRowShown(main));

    AppDriver.tap(main.findViewById(7)); // the messages are read: the row goes
    AppDriver.until("the messages row gone", 5_000, () -> !messagesRowShown(main));
    Hosts.backend().addMessage(PHONE, "新片上线提醒", "1002");
    AppDriver.until("the messages row for the new message", 5_000, () -> messagesRowShown(main));

    // The same account logs in on another phone (another client id).
    new URL(Hosts.backend().url() + "api/mobile/login/v2_1?account=" + PHONE + "&cid=other-phone&password="
        + URLEncoder.encode(Hosts.backend().account(PHONE).password, "UTF-8")).openStream().close();
    AppDriver.until("the forced logout", 5_000, () -> main.getString(R.string.muti_login).equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(main.getString(R.string.login_tip), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
  }

  private static boolean messagesRowShown(Activity main) {
    AppDriver.tap(main.findViewById(R.id.rb_program));
    AppDriver.tap(main.findViewById(R.id.rb_user));
    return main.findViewById(7).isShown();
  }
}
