package com.obrilor.remotecontrol.program;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.Hosts;
import standin.TvDevice;

/** What the program tests share: waiting, reading the screen, logging in and connecting as a user does. */
public final class Kit {
  public static final String PHONE = "13800000006";

  /**
   * The program tests run in their own sandbox (@Config(instrumentedPackages = Kit.OWN_SANDBOX)), where
   * this class loads before Retrofit is first used, so that the change below takes.
   */
  public static final String OWN_SANDBOX = "retrofit2";

  static {
    // Retrofit hands Call callbacks to the main thread, as on a phone, only when its Platform is the
    // Android one, which it picks once per sandbox from java.vm.name ("Dalvik"); OkHttp reads that
    // name too, so instead Retrofit's Platform is set to its Android one here.
    try {
      Field platform = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
      Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
      android.setAccessible(true);
      Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
      theUnsafe.setAccessible(true);
      sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
      unsafe.putObject(unsafe.staticFieldBase(platform), unsafe.staticFieldOffset(platform), android.newInstance());
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private Kit() {}

  public static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  public static Activity open(Class<? extends Activity> cls) throws Exception {
    return AppDriver.launch(new Intent(app(), cls));
  }

  /** Idles the main looper until the condition holds (real time, at most ms). */
  public static void until(String what, long ms, BooleanSupplier cond) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets layout frames run
      if (cond.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting: " + what);
      Thread.sleep(20);
    }
  }

  /** Waits (letting timed work such as ripples run) for the activity to start another, and shows that one. */
  public static Activity next(Activity from) throws Exception {
    until(from.getClass().getSimpleName() + " starts a screen", 5_000, () -> shadowOf(from).peekNextStartedActivity() != null);
    return AppDriver.launch(shadowOf(from).getNextStartedActivity());
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }

  public static boolean shows(Activity a, String text) {
    return shows(a.getWindow().getDecorView(), text);
  }

  public static boolean shows(View root, String text) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    for (String t : out) if (t.contains(text)) return true;
    return false;
  }

  /** The first visible view under root (not a text field) whose text is exactly the given one. */
  public static View withText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View f = withText(((ViewGroup) root).getChildAt(i), text);
        if (f != null) return f;
      }
    }
    return null;
  }

  /** Taps the text as a user does: the click goes to the nearest clickable view holding it. */
  public static void tap(View root, String text) {
    View v = withText(root, text);
    if (v == null) throw new AssertionError("not on screen: " + text);
    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    click(v);
    AppDriver.idle();
  }

  /** A user's tap, a moment after the last one (the app drops taps within 500 ms of each other). */
  public static void click(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    v.performClick();
    AppDriver.idle();
  }

  public static void tap(Activity a, String text) {
    tap(a.getWindow().getDecorView(), text);
  }

  /** Starts from a logged-out phone joined to no TV (the app's singletons outlive a test) on a Wi-Fi lease. */
  public static void fresh() {
    Hosts.start();
    ReflectionHelpers.setStaticField(UiUtils.class, "lastClickTime", 0L); // static, outlives the test that set it
    DhcpInfo dhcp = new DhcpInfo(); // a Wi-Fi lease on 127.0.0.1/24, where the stand-in TV is found
    dhcp.ipAddress = 0x0100007f;
    dhcp.netmask = 0x00ffffff;
    shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    AccountManager.getInstance().logout(true);
    ConnectManager.getInstance().disconnect();
  }

  /** Opens the detail page of a catalogue program, as the home page and search do. */
  public static Activity detail(String id, String name) throws Exception {
    Activity a = AppDriver.launch(new Intent(app(), com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity.class)
        .putExtra("media_name", name).putExtra("media_id", id).putExtra("mediatopic_id", ""));
    until("the detail of " + name, 10_000, () -> shows(a, name) && a.findViewById(R.id.tvprogram_mediadetail_header_playbtn) != null);
    return a;
  }

  /** Opens a tab of the user-centre container (1 remote play, 2 favourites, 3 watch history, 4 messages). */
  public static Activity userList(int tab) throws Exception {
    return AppDriver.launch(new Intent(app(), com.obrilor.remotecontrol.user.ProgramFragmentActivity.class)
        .putExtra("fragment_id", tab));
  }

  /** Presses the container's right button (delete all / read all), then OK in the dialog it asks with. */
  public static void rightButtonThenOk(Activity list) {
    click(list.findViewById(R.id.greetingcard_textview_right));
    click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok));
  }

  /** A finger's tap on the view (for rows that react to touches, not clicks). */
  public static void touch(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    int[] at = new int[2];
    v.getLocationOnScreen(at);
    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
    finger(v, MotionEvent.ACTION_DOWN, x, y);
    finger(v, MotionEvent.ACTION_UP, x, y);
  }

  private static void finger(View v, int action, float x, float y) {
    long now = android.os.SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    v.getRootView().dispatchTouchEvent(e);
    e.recycle();
    AppDriver.idle();
  }

  /** Logs in through the app's login screen with an account the backend knows (bound to the TV if asked). */
  public static void login(boolean boundToTv) throws Exception {
    Hosts.backend().addAccount(PHONE, "secret6");
    if (boundToTv) Hosts.backend().bindTv(PHONE, Hosts.tv().mac());
    Activity login = open(LoginActivity.class);
    ((EditText) login.findViewById(R.id.edit_phone_num)).setText(PHONE);
    ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret6");
    login.findViewById(R.id.btn_login).performClick();
    until("login", 10_000, () -> login.isFinishing() && CommonUtils.isLoggedIn(false));
  }

  /** Drops the TV link as the app does when it ends, so that it holds no link into the next test. */
  public static void unlink() {
    ConnectManager.getInstance().disconnect();
    ConnectManager.getInstance().release();
  }

  /** Joins the phone to the stand-in TV over Wi-Fi, as the device list does (end with unlink()). */
  public static TvDevice connectTv() throws Exception {
    TvDevice tv = Hosts.tv();
    ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    ConnectManager.getInstance().connect(tv.basicInfo());
    until("TV connected", 10_000, () -> CommonUtils.isTvConnected(false));
    return tv;
  }
}
