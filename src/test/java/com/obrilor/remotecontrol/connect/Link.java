package com.obrilor.remotecontrol.connect;

import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

/** Steps the TV tests share: connecting through the device list, logging in and out. */
public final class Link {
  private Link() {}

  /** From the main screen's connect tip to a connected TV: the device list finds it and connects. */
  public static void connectFrom(Activity main) throws Exception {
    AppDriver.wifi(true);
    AppDriver.tap(main.findViewById(R.id.iv_control));
    Activity list = AppDriver.next(main, 2_000);
    if (!(list instanceof DeviceListActivity)) {
      throw new AssertionError("the control icon opens the device list, not " + list);
    }
    AppDriver.until("the TV to connect", 15_000, () -> ConnectManager.getInstance().getConnectedDevice() != null
        && list.isFinishing());
  }

  /** Logs in on the login screen that the "me" tab's head opens (the backend knows the account). */
  public static void login(Activity main, String phone, String password) throws Exception {
    AppDriver.tap(main.findViewById(R.id.rb_user));
    AppDriver.tap(main.findViewById(R.id.iv_user_head));
    Activity login = AppDriver.next(main, 2_000);
    ((android.widget.EditText) login.findViewById(R.id.edit_phone_num)).setText(phone);
    ((android.widget.EditText) login.findViewById(R.id.edit_pwd)).setText(password);
    AppDriver.tap(login.findViewById(R.id.btn_login));
    AppDriver.until("the login", 10_000, () -> com.obrilor.remotecontrol.util.CommonUtils.isLoggedIn(false));
  }

  /** Ends the login and the push channel of this test, as a logout does. */
  public static void logout() {
    if (com.obrilor.remotecontrol.util.CommonUtils.isLoggedIn(false)) {
      AccountManager.getInstance().logout(true);
    }
    com.obrilor.remotecontrol.message.AppSettings.getInstance().release();
  }
}
