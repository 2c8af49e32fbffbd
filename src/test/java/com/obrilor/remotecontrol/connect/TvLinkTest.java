package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.AppDriver.tap;
import static com.obrilor.remotecontrol.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.tvcontroller.ControlGestureLayout;
import com.obrilor.remotecontrol.util.CommonUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.TvDevice;

/** Finding the TV, connecting to it and sending it keys, from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TvLinkTest {
  private final TvDevice tv = Hosts.tv();

  @After
  public void release() {
    ConnectManager.getInstance().disconnect();
    ConnectManager.getInstance().release();
  }

  private static Activity main() throws Exception {
    return AppDriver.main();
  }

  @Test
  public void theDeviceListAsksForWifiThenListsTheTvByItsName() throws Exception {
    AppDriver.wifi(false);
    Activity main = main();
    tap(main.findViewById(R.id.rl_connect_status));
    Activity list = AppDriver.next(main, 2_000);
    assertTrue("no Wi-Fi: the open-Wi-Fi hint shows", list.findViewById(R.id.device_list_unconnect_layout).isShown());

    AppDriver.wifi(true);
    tap(list.findViewById(R.id.btn_refresh));
    until("the TV in the list", 15_000, () -> AppDriver.withText(list.findViewById(R.id.recycler_view), tv.name()) != null);
  }

  @Test
  public void theFoundTvIsConnectedTheTipHidesAndAWrongIpIsRefused() throws Exception {
    Activity main = main();
    View tip = main.findViewById(R.id.rl_connect_status);
    assertEquals(View.VISIBLE, tip.getVisibility());
    Link.connectFrom(main);
    until("connected: the main screen's tip hidden", 5_000, () -> tip.getVisibility() == View.GONE);
    until("the phone's hello at the TV", 5_000, () -> !tv.phones().isEmpty());

    // A typed address with an empty last part is refused; the link stays.
    tap(main.findViewById(R.id.iv_control));
    Activity list = AppDriver.next(main, 2_000);
    tap(list.findViewById(R.id.device_list_add));
    Dialog dialog = ShadowDialog.getLatestDialog();
    int[] fields = {R.id.connect_tv_ip1, R.id.connect_tv_ip2, R.id.connect_tv_ip3, R.id.connect_tv_ip4};
    String[] typed = {"127", "0", "0", ""};
    for (int i = 0; i < 4; i++) {
      ((EditText) dialog.findViewById(fields[i])).setText(typed[i]);
    }
    tap(dialog.findViewById(R.id.connect_tv_btn));
    assertTrue(ShadowToast.showedToast(list.getString(R.string.connect_tv_invalid_ip)));
    assertTrue(dialog.isShowing());
    assertTrue("the link stays", CommonUtils.isTvConnected(false));

    // The TV hands the link to another phone: its tip is shown and the phone lets go.
    tv.sendLinkTip("已连接其他手机");
    until("the TV's tip", 5_000, () -> ShadowToast.showedToast("已连接其他手机"));
    until("the main screen's tip back", 2_000, () -> tip.getVisibility() == View.VISIBLE);
  }

  @Test
  public void onAPhoneWithoutBluetoothTheDeviceListKeepsTheLink() throws Exception {
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    AppDriver.connectTv();
    Activity main = main();
    tap(main.findViewById(R.id.iv_control));
    AppDriver.next(main, 2_000);
    assertTrue("the link stays while the list searches", CommonUtils.isTvConnected(false));
  }

  @Test
  public void keysAndGesturesReachTheTvAndTheRemoteClosesWithoutATv() throws Exception {
    Activity alone = Robolectric.buildActivity(ControlActivity.class).setup().get();
    assertTrue("no TV connected: the remote closes itself", alone.isFinishing());

    Activity main = main();
    Link.connectFrom(main);
    int before = tv.keys().size();
    tap(main.findViewById(R.id.layout_connect_status));
    Activity remote = AppDriver.next(main, 2_000);
    assertTrue(remote instanceof ControlActivity);
    until("the TV's name in the title", 5_000, () -> tv.name().equals(
        ((TextView) remote.findViewById(R.id.iv_name)).getText().toString()));

    for (int id : new int[] {R.id.home_btn, R.id.menu_btn, R.id.back_btn, R.id.optimize_btn, R.id.switch_btn}) {
      tap(remote.findViewById(id));
    }
    ControlGestureLayout pad = AppDriver.find(remote.getWindow().getDecorView(), ControlGestureLayout.class);
    AppDriver.touch(pad, pad.getWidth() / 2f, pad.getHeight() / 2f, -100); // a swipe left
    remote.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

    until("seven commands at the TV", 5_000, () -> tv.keys().size() >= before + 7);
    assertEquals(Arrays.asList(3, 82, 4, 0x107, 0xFF, 21, 24), tv.keys().subList(before, before + 7));
    assertEquals("switch source carries extra code 1", 1, tv.operCmds().get(before + 4).extraCode);
  }

  @Test
  public void aTurnedRemoteSendsEachVolumeKeyOnce() throws Exception {
    Activity main = main();
    Link.connectFrom(main);
    tap(main.findViewById(R.id.layout_connect_status));
    ActivityController<ControlActivity> remote =
        Robolectric.buildActivity(ControlActivity.class, AppDriver.started(ControlActivity.class, 2_000)).setup();
    Configuration turned = new Configuration(remote.get().getResources().getConfiguration());
    turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
    remote.configurationChange(turned); // the phone turned: the screen is made anew
    AppDriver.idle();

    int before = tv.keys().size();
    remote.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    until("the volume key at the TV", 5_000, () -> tv.keys().size() > before);
    Thread.sleep(1_000); // time for a second copy to arrive
    AppDriver.idle();
    assertEquals(Arrays.asList(24), tv.keys().subList(before, tv.keys().size()));
  }
}
