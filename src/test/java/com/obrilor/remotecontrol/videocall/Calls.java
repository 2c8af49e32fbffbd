package com.obrilor.remotecontrol.videocall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.service.CoreService;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.videocall.server.VideoCallService;

import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Backend;
import standin.Hosts;

/** Test helper of the video call: a logged-in user with the stand-in TV bound, the call list from the tools tab. */
final class Calls {
  static final String PHONE = "13800000011";

  private Calls() {}

  /**
   * Wi-Fi, the call engine on the backend (a small native library of this JVM stands in for libxwalkcore.so, so
   * System.load succeeds), the app's service bound as Android binds it, and the user logged in by the app's
   * auto-login.
   */
  static void loggedIn() throws Exception {
    newProcess();
    Application app = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoCallService.class),
        Robolectric.setupService(VideoCallService.class).onBind(null));
    Backend b = Hosts.backend();
    b.putFile("TV_Update/scripts/libxwalkcore.so",
        Files.readAllBytes(new File(System.getProperty("java.home"), "lib/libsyslookup.so").toPath()));
    b.addAccount(PHONE, "secret11");
    b.bindTv(PHONE, Hosts.tv().mac());
    Backend.User u = b.account(PHONE);
    AccountManager am = AccountManager.getInstance();
    am.saveLoginCredentials(u.userId, PHONE, u.token);
    am.autoLogin2();
    // Android runs the service the login starts (the push link)
    Intent[] core = new Intent[1];
    until("the push service started", () -> {
      core[0] = shadowOf(app).getNextStartedService();
      return core[0] != null && CoreService.class.getName().equals(core[0].getComponent().getClassName());
    }, 10_000);
    Robolectric.buildService(CoreService.class, core[0]).create().startCommand(0, 1);
    until("TV list and push link", () -> am.getTvInfos() != null && am.getTvInfos().size() > 0
        && AppSettings.getInstance().isConnected(), 10_000);
  }

  /**
   * Robolectric keeps an earlier test's statics but quits its loopers: clear what a new app process would not have
   * (the event bus and its subscribers, the push client, the call manager and its binding, the last-tap times).
   */
  static void newProcess() throws Exception {
    AppSettings.getInstance().release();
    field(EventBus.class, "defaultInstance").set(null, null);
    field(VideoCallManager.class, "instance").set(null, null);
    field(UiUtils.class, "lastClickTime").setLong(null, SystemClock.elapsedRealtime() - 1000);
    field(UiUtils.class, "lastDelayedClickTime").setLong(null, SystemClock.elapsedRealtime() - 10_000);
    field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
  }

  private static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /** Main screen -> tools tab -> the video call tile. */
  static Activity callList() throws Exception {
    AppPrefs.saveHasAgreedAgreement(true);
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    main.findViewById(R.id.rb_tools).performClick();
    AppDriver.idle();
    tap(text(main.getWindow().getDecorView(), "视频电话"));
    return AppDriver.next(main, 5_000);
  }

  /** A user's tap, well after the previous one (the app drops taps closer than 500 ms). */
  static void tap(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    v.performClick();
    AppDriver.idle();
  }

  /** Whether the phone pushed a message of this type after the first {@code since} the push server received. */
  static boolean pushed(int since, int type) {
    List<ObrilorMessage> got = Hosts.push().received();
    return got.subList(since, got.size()).stream().anyMatch(m -> m.messageType == type);
  }

  /** A finger's tap (down, up) on the view, for rows that read touches rather than clicks. */
  static void touch(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    int[] at = new int[2];
    v.getLocationInWindow(at);
    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
    View root = v.getRootView();
    long t = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    AppDriver.idle();
  }

  static void until(String what, BooleanSupplier done, long ms) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for: " + what);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's clock runs as the real one
      Thread.sleep(50);
    }
  }

  /** The shown TextView with this text, or null. */
  static View label(View root, String text) {
    if (!root.isShown()) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = label(((ViewGroup) root).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  /** The shown view with this text (or the clickable row holding it), or null. */
  static View text(View root, String text) {
    if (!root.isShown()) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = text(((ViewGroup) root).getChildAt(i), text);
        if (found != null) return found.isClickable() || !root.isClickable() ? found : root;
      }
    }
    return null;
  }
}
