package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.AppDriver.tap;
import static com.obrilor.remotecontrol.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.service.CoreService;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.PushServer;
import standin.TvDevice;

/**
 * The push channel a login opens: the TV's online state, the remote optimize answer, the unread count (its row goes
 * once read), and the forced logout when the account logs in on another phone; a link the server closes is
 * reported lost.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
  private static final String PHONE = "13900000071";
  private final TvDevice tv = Hosts.tv();
  private final PushServer push = Hosts.push();

  @After
  public void logoutAndTvOnline() {
    Link.logout();
    push.setTvOnline(tv.mac(), true);
  }

  @Test
  public void theLoginOpensThePushChannelThatCarriesTvStateOptimizeResultsUnreadCountAndALoginElsewhere() throws Exception {
    Hosts.backend().addAccount(PHONE, "secret6");
    Hosts.backend().bindTv(PHONE, tv.mac());
    AppDriver.wifi(true);
    Activity main = AppDriver.main();
    Link.login(main, PHONE, "secret6");
    // The system runs the core service that the login started.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    while (started != null && !CoreService.class.getName().equals(started.getComponent().getClassName())) {
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
    assertNotNull("the login starts the core service", started);
    Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
    // The phone registers under its push client id.
    String account = AccountManager.getInstance().getClientId();
    until("the phone's push registration", 10_000, () -> push.isOnline(account));

    tap(main.findViewById(2)); // the "my TVs" row
    Activity detail = AppDriver.next(main, 2_000);
    push.setTvOnline(tv.mac(), false);
    until("the offline icon", 5_000, () -> statusIcon(detail) == R.drawable.icon_tv_offline);
    tapOptimize(detail);
    assertEquals("the TV is offline: optimize is refused", detail.getString(R.string.tv_offline_status),
        ShadowToast.getTextOfLatestToast());

    push.setTvOnline(tv.mac(), true);
    until("the online icon", 5_000, () -> statusIcon(detail) == R.drawable.icon_tv_online);
    tapOptimize(detail);
    until("the optimize result", 5_000, () -> ((FragmentActivity) detail).getSupportFragmentManager()
        .findFragmentByTag("OptimizeResultDialog") != null);

    JsonObject unread = new JsonObject();
    unread.addProperty("count", 3);
    push.send(account, 12100005, "com.obrilor.controlservice", unread);
    until("the messages row for 3 unread", 5_000, () -> messagesRowShown(main));
    tap(main.findViewById(7)); // the messages are read: the row goes
    until("the messages row gone", 5_000, () -> !messagesRowShown(main));

    // The same account logs in on another phone (another client id).
    new URL(Hosts.backend().url() + "api/mobile/login/v2_1?account=" + PHONE + "&cid=other-phone&password="
        + URLEncoder.encode(Hosts.backend().account(PHONE).password, "UTF-8")).openStream().close();
    until("the forced logout", 5_000, () -> main.getString(R.string.muti_login).equals(ShadowToast.getTextOfLatestToast()));
    until("logged out", 5_000, () -> main.getString(R.string.login_tip)
        .equals(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString()));
  }

  @Test
  public void aPushServerThatClosesTheLinkIsReportedAsALostConnection() throws Exception {
    PushServer closing = PushServer.start(Hosts.backend()); // the push host the backend gives out now
    try {
      Hosts.backend().addAccount("13900000072", "secret6");
      Hosts.backend().bindTv("13900000072", tv.mac());
      AppDriver.wifi(true);
      Activity main = AppDriver.main();
      Link.login(main, "13900000072", "secret6");
      Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
      until("the phone's push registration", 10_000, () -> closing.isOnline(AccountManager.getInstance().getClientId()));
      tap(main.findViewById(2)); // the "my TVs" row
      Activity detail = AppDriver.next(main, 2_000);
      closing.stop(); // the server ends the link
      until("the lost-connection toast", 5_000, () -> detail.getString(R.string.toast_lost_connect_with_server)
          .equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      Hosts.backend().setPush(Hosts.push());
    }
  }

  private static boolean messagesRowShown(Activity main) {
    tap(main.findViewById(R.id.rb_program));
    tap(main.findViewById(R.id.rb_user));
    return main.findViewById(7).isShown();
  }

  private static int statusIcon(Activity detail) {
    android.widget.ImageView icon = detail.findViewById(R.id.tv_status);
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  /** The detail list's second row: remote optimize. */
  private static void tapOptimize(Activity detail) {
    RecyclerView rows = detail.findViewById(R.id.tv_detail_list);
    tap(AppDriver.find(rows.getChildAt(1), RippleView.class));
  }
}
