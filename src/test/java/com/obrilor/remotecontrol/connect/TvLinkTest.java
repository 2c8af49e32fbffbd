package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.connect.Link.pause;
import static com.obrilor.remotecontrol.connect.Link.texts;
import static com.obrilor.remotecontrol.connect.Link.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.tvcontroller.ControlGestureLayout;
import com.obrilor.remotecontrol.util.CommonUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.TvDevice;

/** Finding the TV, connecting to it and sending it keys, from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TvLinkTest {
  private final TvDevice tv = Hosts.tv();

  @Before
  public void fresh() throws Exception {
    Link.freshLink();
  }

  @After
  public void release() {
    ConnectManager.getInstance().disconnect();
    ConnectManager.getInstance().release();
  }

  private static Activity main() throws Exception {
    return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
  }

  @Test
  public void theDeviceListAsksForWifiThenListsTheTvByItsName() throws Exception {
    Link.setWifi(false);
    Activity main = main();
    main.findViewById(R.id.rl_connect_status).performClick();
    Activity list = AppDriver.next(main, 2_000);
    assertEquals("no Wi-Fi: the open-Wi-Fi hint shows", View.VISIBLE,
        list.findViewById(R.id.device_list_unconnect_layout).getVisibility());

    Link.setWifi(true);
    pause();
    list.findViewById(R.id.btn_refresh).performClick();
    View rows = list.findViewById(R.id.recycler_view);
    waitFor("the TV in the list", () -> texts(rows).contains(tv.name()), 15_000);
  }

  @Test
  public void theFoundTvIsConnectedTheTipHidesAndAWrongIpIsRefused() throws Exception {
    Activity main = main();
    View tip = main.findViewById(R.id.rl_connect_status);
    assertEquals(View.VISIBLE, tip.getVisibility());
    Link.connectFrom(main);
    assertEquals("connected: the main screen's tip hides", View.GONE, tip.getVisibility());
    waitFor("the phone's hello at the TV", () -> !tv.phones().isEmpty(), 5_000);

    // A typed address with an empty last part is refused; the link stays.
    pause();
    main.findViewById(R.id.iv_control).performClick();
    Activity list = AppDriver.next(main, 2_000);
    pause();
    list.findViewById(R.id.device_list_add).performClick();
    pause();
    Dialog dialog = ShadowDialog.getLatestDialog();
    int[] fields = {R.id.connect_tv_ip1, R.id.connect_tv_ip2, R.id.connect_tv_ip3, R.id.connect_tv_ip4};
    String[] typed = {"127", "0", "0", ""};
    for (int i = 0; i < 4; i++) {
      ((EditText) dialog.findViewById(fields[i])).setText(typed[i]);
    }
    dialog.findViewById(R.id.connect_tv_btn).performClick();
    pause();
    assertTrue(ShadowToast.showedToast(list.getString(R.string.connect_tv_invalid_ip)));
    assertTrue(dialog.isShowing());
    assertTrue("the link stays", CommonUtils.isTvConnected(false));

    // The TV hands the link to another phone: its tip is shown and the phone lets go.
    tv.sendLinkTip("已连接其他手机");
    waitFor("the TV's tip", () -> ShadowToast.showedToast("已连接其他手机"), 5_000);
    waitFor("the main screen's tip back", () -> tip.getVisibility() == View.VISIBLE, 2_000);
  }

  @Test
  public void keysAndGesturesReachTheTvAndTheRemoteClosesWithoutATv() throws Exception {
    Activity alone = Robolectric.buildActivity(ControlActivity.class).setup().get();
    assertTrue("no TV connected: the remote closes itself", alone.isFinishing());

    Activity main = main();
    Link.connectFrom(main);
    int before = tv.keys().size();
    pause();
    main.findViewById(R.id.layout_connect_status).performClick();
    Activity remote = AppDriver.next(main, 2_000);
    assertTrue(remote instanceof ControlActivity);
    waitFor("the TV's name in the title", () -> tv.name().equals(
        ((TextView) remote.findViewById(R.id.iv_name)).getText().toString()), 5_000);

    for (int id : new int[] {R.id.home_btn, R.id.menu_btn, R.id.back_btn, R.id.optimize_btn, R.id.switch_btn}) {
      pause();
      remote.findViewById(id).performClick();
    }
    ControlGestureLayout pad = AppDriver.find(remote.getWindow().getDecorView(), ControlGestureLayout.class);
    int[] at = new int[2];
    pad.getLocationOnScreen(at);
    float x = at[0] + pad.getWidth() / 2f, y = at[1] + pad.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 50, y, 0));
    pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 100, y, 0));
    remote.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

    waitFor("seven commands at the TV", () -> tv.keys().size() >= before + 7, 5_000);
    assertEquals(Arrays.asList(3, 82, 4, 0x107, 0xFF, 21, 24), tv.keys().subList(before, before + 7));
    assertEquals("switch source carries extra code 1", 1, tv.operCmds().get(before + 4).extraCode);
  }
}
