package com.obrilor.remotecontrol.tools.screencast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fun.control.dlna.service.MediaService;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.DlnaRenderer;
import standin.Hosts;

/**
 * The phone for the cast tests: Wi-Fi up at 127.0.0.1 (where the stand-in hosts and the DLNA renderer are), storage
 * permission held, the app's DLNA service answering bindService, MediaStore rows; and the tools tab of the main screen.
 */
public final class CastTestSupport {
  private static ServiceController<MediaService> service;

  private CastTestSupport() {}

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  public static void phoneOnWifi(boolean wifi) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
    ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
    shadowOf(cm).setActiveNetworkInfo(info);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi ? info : null);
    WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
    shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
    shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
  }

  public static void phoneOffline() {
    shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
  }

  /** Wi-Fi, storage permission, the DLNA service, an empty MediaStore. */
  public static void setUpPhone() {
    Hosts.start();
    phoneOnWifi(true);
    shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    service = Robolectric.buildService(MediaService.class).create();
    shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MediaService.class),
        service.get().onBind(new Intent()));
    MediaStoreRows.clear();
    // The app's fast-click guard keeps the last click time across tests (a static), while the clock restarts.
    ReflectionHelpers.setStaticField(UiUtils.class, "lastClickTime", 0L);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The app's singletons outlive a test (statics) but hold the previous test's context and dirs: start them anew.
    ScreenShotManager.getInstance().release();
    try {
      ConnectManager.getInstance().release();
    } catch (IllegalArgumentException e) {
      // its receivers went with the previous test's application
    }
    Robolectric.setupContentProvider(MediaStoreRows.class, "media");
  }

  public static void tearDown() {
    if (service != null) service.destroy();
    service = null;
  }

  /** A small file under the app's external files dir, listed in MediaStore under table "images" or "video". */
  public static File media(String table, long id, String dir, String name, int size) throws Exception {
    File file = new File(app().getExternalFilesDir(null), dir + "/" + name);
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      byte[] bytes = new byte[size];
      for (int i = 0; i < size; i++) bytes[i] = (byte) (id + i);
      out.write(bytes);
    }
    MediaStoreRows.add(table, id, file, table.equals("images") ? "image/jpeg" : "video/mp4");
    return file;
  }

  /** The main screen with its tools tab shown. */
  public static Activity toolsTab() throws Exception {
    Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
    main.findViewById(R.id.rb_tools).performClick();
    AppDriver.idle();
    return main;
  }

  /** Clicks the tool with this title (string resource) as a user taps it. */
  public static void clickTool(Activity main, int title) {
    clickText(main.getWindow().getDecorView(), main.getString(title));
  }

  /** Taps the view a moment (past the app's fast-click guard) after the last tap. */
  public static void tap(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    view.performClick();
    AppDriver.idle();
  }

  /** Clicks the nearest clickable view around the text, a moment (past the app's fast-click guard) after the last. */
  public static void clickText(View root, String text) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    clickTextNow(root, text);
  }

  /** Clicks the nearest clickable view around the text, without letting time pass. */
  public static void clickTextNow(View root, String text) {
    View v = findText(root, text);
    if (v == null) throw new AssertionError("no view shows " + text);
    while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
    AppDriver.idle();
  }

  public static View findText(View root, String text) {
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = findText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Polls (idling the main looper) until the condition holds. */
  public static void await(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      AppDriver.idle();
      if (condition.getAsBoolean()) return;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  /** A finger pressed on the view (screen coordinates, from its centre offset by dx0) and lifted dx1 further. */
  public static void touch(View view, int dx0, int dx1) {
    int[] at = new int[2];
    view.getLocationOnScreen(at);
    float x = at[0] + view.getWidth() / 2f + dx0;
    float y = at[1] + view.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    if (dx1 != 0) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, x + dx1 / 2f, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx1, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /** Casts the phone's first video, as a user does: tools, video cast, tap it, pick the TV. The control screen. */
  public static Activity castFirstVideo() throws Exception {
    Activity main = toolsTab();
    clickTool(main, R.string.cast_video);
    FragmentActivity videos = (FragmentActivity) AppDriver.next(main, 5_000);
    RecyclerView grid = videos.findViewById(R.id.recycler_view);
    await("the videos", 10_000, () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
    grid.getChildAt(0).findViewById(R.id.iv_thumbnail).performClick();
    AppDriver.idle();
    DlnaRenderer tv = Hosts.renderer();
    clickText(rendererDialog(videos, tv.name()), tv.name());
    return AppDriver.next(videos, 10_000);
  }

  /** The app's TV link to the TV stand-in, as the device list makes it. */
  public static void connectTv() throws InterruptedException {
    ConnectManager.getInstance().connect(Hosts.tv().basicInfo());
    await("the TV link", 10_000, () -> ConnectManager.getInstance().getConnectStatus() == ConnectionState.CONNECTED);
  }

  /** The renderer dialog shown over the activity, once it lists the stand-in renderer. */
  public static View rendererDialog(FragmentActivity activity, String rendererName) throws InterruptedException {
    View[] root = new View[1];
    await("the renderer list to show " + rendererName, 15_000, () -> {
      Fragment f = activity.getSupportFragmentManager().findFragmentByTag("RendererDialogFragment");
      if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) return false;
      root[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
      return findText(root[0], rendererName) != null;
    });
    return root[0];
  }
}
