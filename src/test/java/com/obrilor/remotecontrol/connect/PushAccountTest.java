package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.connect.Link.waitFor;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;

/** What the push channel tells a logged-in phone of its account: unread messages, and a login on another phone. */
@RunWith(RobolectricTestRunner.class)
public class PushAccountTest {
  private static final String PHONE = "13900000072";

  @Before
  public void fresh() throws Exception {
    Link.freshLink();
  }

  @After
  public void logout() {
    Link.logout();
  }

  @Test
  public void unreadMessagesShowTheMessagesRowAndALoginElsewhereLogsOut() throws Exception {
    Hosts.backend().addAccount(PHONE, "secret7"); // a new account holds its welcome message, unread
    Link.setWifi(true);
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    Link.login(main, PHONE, "secret7");
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    while (started != null && !CoreService.class.getName().equals(started.getComponent().getClassName())) {
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
    Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
    waitFor("the messages row", () -> messagesRowShown(main), 10_000);

    tap(main, 7); // the messages are read: the row goes
    waitFor("the messages row gone", () -> !messagesRowShown(main), 5_000);
    Hosts.backend().addMessage(PHONE, "新片上线提醒", "1002");
    waitFor("the messages row for the new message", () -> messagesRowShown(main), 5_000);

    // The same account logs in on another phone (another client id).
    new URL(Hosts.backend().url() + "api/mobile/login/v2_1?account=" + PHONE + "&cid=other-phone&password="
        + URLEncoder.encode(Hosts.backend().account(PHONE).password, "UTF-8")).openStream().close();
    waitFor("the forced logout", () -> main.getString(R.string.muti_login).equals(ShadowToast.getTextOfLatestToast()), 5_000);
    assertEquals(main.getString(R.string.login_tip), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
  }

  private static void tap(Activity a, int id) {
    Link.pause();
    AppDriver.tap(a.findViewById(id));
  }

  private static boolean messagesRowShown(Activity main) {
    tap(main, R.id.rb_program);
    tap(main, R.id.rb_user);
    return main.findViewById(7).isShown();
  }
}
