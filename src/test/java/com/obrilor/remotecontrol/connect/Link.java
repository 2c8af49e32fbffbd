package com.obrilor.remotecontrol.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Steps the TV tests share: the phone's Wi-Fi, waiting on real threads, the texts on screen. */
public final class Link {
  private Link() {}

  public static void setWifi(boolean on) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    // The phone's Wi-Fi address on this machine: 127.0.0.1/8 (first octet in the lowest byte).
    android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
    dhcp.ipAddress = 0x0100007F;
    dhcp.netmask = 0x000000FF;
    shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(on ? dhcp : null);
  }

  /** Lets fake time pass (past the app's 500 ms double-tap guard) and runs what is due. */
  public static void pause() {
    try { // the guard's last tap time is static: one left by an earlier test must not block this one
      java.lang.reflect.Field last = com.obrilor.remotecontrol.util.UiUtils.class.getDeclaredField("lastClickTime");
      last.setAccessible(true);
      last.setLong(null, 0);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  public static void waitFor(String what, BooleanSupplier done, long timeoutMs) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
  }

  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    if (root instanceof TextView) {
      out.add(((TextView) root).getText().toString());
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) root).getChildAt(i)));
      }
    }
    return out;
  }

  /** From the main screen's connect tip to a connected TV: the device list finds it and connects. */
  public static void connectFrom(Activity main) throws Exception {
    setWifi(true);
    main.findViewById(R.id.iv_control).performClick();
    Activity list = AppDriver.next(main, 2_000);
    if (!(list instanceof DeviceListActivity)) {
      throw new AssertionError("the control icon opens the device list, not " + list);
    }
    waitFor("the TV to connect", () -> ConnectManager.getInstance().getConnectedDevice() != null
        && list.isFinishing(), 15_000);
  }

  /** Logs in on the login screen that the "me" tab's head opens (the backend knows the account). */
  public static void login(Activity main, String phone, String password) throws Exception {
    tap(main, R.id.rb_user);
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    ((android.widget.EditText) login.findViewById(R.id.edit_phone_num)).setText(phone);
    ((android.widget.EditText) login.findViewById(R.id.edit_pwd)).setText(password);
    tap(login, R.id.btn_login);
    waitFor("the login", () -> com.obrilor.remotecontrol.util.CommonUtils.isLoggedIn(false), 10_000);
  }

  public static void tap(Activity a, int id) {
    pause();
    a.findViewById(id).performClick();
    pause();
  }

  /**
   * The app's singletons outlive a Robolectric test (one process per JVM): the TV link and the event
   * bus of an earlier test are dropped so this one starts as a fresh process does.
   */
  public static void freshLink() throws Exception {
    clear(ConnectManager.class, "instance");
    // the bus's main-thread poster holds the main looper of the test that made it
    clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
  }

  private static void clear(Class<?> owner, String field) throws ReflectiveOperationException {
    java.lang.reflect.Field f = owner.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, null);
  }

  /** Ends the login and the push channel of this test, as a logout does. */
  public static void logout() {
    if (com.obrilor.remotecontrol.util.CommonUtils.isLoggedIn(false)) {
      AccountManager.getInstance().logout(true);
    }
    com.obrilor.remotecontrol.message.AppSettings.getInstance().release();
  }
}
