package com.obrilor.remotecontrol.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.transfile.TransfileManager;
import com.obrilor.remotecontrol.util.UiUtils;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Hosts;

/** Test helper of the TV-apps part: the apps tab, a Wi-Fi link to the stand-in TV, waiting and finding. */
final class TvApps {
  private TvApps() {}

  /** The main screen with its apps tab picked. */
  static Activity appsTab() throws Exception {
    fresh();
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    main.findViewById(R.id.rb_app).performClick();
    AppDriver.idle();
    return main;
  }

  /**
   * Robolectric keeps an earlier test's statics but quits its loopers: renews the app's singletons whose threads
   * are gone and the click guards an earlier test's clock left, as a new app process has them.
   */
  static void fresh() throws Exception {
    if (!MessageDispatcher.getInstance().getHandler().getLooper().getThread().isAlive()) {
      MessageDispatcher.getInstance().destroy();
    }
    if (!TransfileManager.getInstance().getHandler().getLooper().getThread().isAlive()) {
      TransfileManager.getInstance().release();
    }
    field(UiUtils.class, "lastClickTime").setLong(null, android.os.SystemClock.elapsedRealtime() - 1000);
    field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
  }

  private static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /** No TV: drops a link a previous test of this JVM left. */
  static void noTv() {
    ConnectManager.getInstance().disconnect();
  }

  /** Wi-Fi on, then connects to the stand-in TV as the device list's connect handler does. */
  static void connectTv() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // the device list taps a TV only to connect it: a tap on the connected one disconnects it
    if (ConnectManager.getInstance().getConnectStatus() != ConnectionState.CONNECTED) {
      ConnectManager.getInstance().connect(Hosts.tv().basicInfo());
    }
    waitFor("TV connected", () -> ConnectManager.getInstance().getConnectStatus() == ConnectionState.CONNECTED, 10_000);
  }

  /** A user's tap, well after the previous one (the app drops taps closer than 500 ms on its clock). */
  static void tap(View v) {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    v.performClick();
    AppDriver.idle();
  }

  static void waitFor(String what, BooleanSupplier done, long ms) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for: " + what + "");
      AppDriver.idle();
      Thread.sleep(50);
    }
    AppDriver.idle();
  }

  /** The shown view whose text is {@code text}, or null. */
  static View text(View root, String text) {
    if (!root.isShown()) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = text(((ViewGroup) root).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  static View text(Activity a, String text) {
    return text(a.getWindow().getDecorView(), text);
  }
}
