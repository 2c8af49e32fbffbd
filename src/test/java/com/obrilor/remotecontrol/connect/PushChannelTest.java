package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.connect.Link.tap;
import static com.obrilor.remotecontrol.connect.Link.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.service.CoreService;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.PushServer;
import standin.TvDevice;

/** The push channel a login opens: the TV's online state, the remote optimize answer, the unread count. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
  private static final String PHONE = "13900000071";
  private final TvDevice tv = Hosts.tv();
  private final PushServer push = Hosts.push();

  @Before
  public void fresh() throws Exception {
    Link.freshLink();
  }

  @After
  public void logoutAndTvOnline() {
    Link.logout();
    push.setTvOnline(tv.mac(), true);
  }

  @Test
  public void theLoginOpensThePushChannelThatCarriesTvStateOptimizeResultsAndUnreadCount() throws Exception {
    Hosts.backend().addAccount(PHONE, "secret6");
    Hosts.backend().bindTv(PHONE, tv.mac());
    Link.setWifi(true);
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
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
    waitFor("the phone's push registration", () -> push.isOnline(account), 10_000);

    tap(main, 2); // the "my TVs" row
    Activity detail = AppDriver.next(main, 2_000);
    push.setTvOnline(tv.mac(), false);
    waitFor("the offline icon", () -> statusIcon(detail) == R.drawable.icon_tv_offline, 5_000);
    tapOptimize(detail);
    assertEquals("the TV is offline: optimize is refused", detail.getString(R.string.tv_offline_status),
        ShadowToast.getTextOfLatestToast());

    push.setTvOnline(tv.mac(), true);
    waitFor("the online icon", () -> statusIcon(detail) == R.drawable.icon_tv_online, 5_000);
    tapOptimize(detail);
    waitFor("the optimize result", () -> ((FragmentActivity) detail).getSupportFragmentManager()
        .findFragmentByTag("OptimizeResultDialog") != null, 5_000);

    JsonObject unread = new JsonObject();
    unread.addProperty("count", 3);
    push.send(account, 12100005, "com.obrilor.controlservice", unread);
    waitFor("the messages row for 3 unread", () -> {
      tap(main, R.id.rb_program);
      tap(main, R.id.rb_user);
      return main.findViewById(7).isShown();
    }, 5_000);
  }

  private static int statusIcon(Activity detail) {
    android.widget.ImageView icon = detail.findViewById(R.id.tv_status);
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  /** The detail list's second row: remote optimize. */
  private static void tapOptimize(Activity detail) {
    RecyclerView rows = detail.findViewById(R.id.tv_detail_list);
    View row = rows.getChildAt(1);
    AppDriver.find(row, RippleView.class).performClick();
    Link.pause();
  }
}
