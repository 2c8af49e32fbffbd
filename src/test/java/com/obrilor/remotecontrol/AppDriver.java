package com.obrilor.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.activity.guide.GuideActivity;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.tools.familyanniversary.AnniversaryManager;
import com.obrilor.remotecontrol.transfile.TransfileManager;
import com.obrilor.remotecontrol.user.update.UpdateManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.Hosts;
import standin.TvDevice;

/**
 * Drives the app as a user does: starts screens as a new app process has them, waits for the next one, reads what
 * shows and taps it.
 */
public final class AppDriver {
  static {
    // Retrofit hands Call callbacks to the main thread, as on a phone, only when its Platform is the Android one,
    // which it picks from java.vm.name ("Dalvik"); OkHttp reads that name too, so instead Retrofit's Platform is
    // set to its Android one here, before a test's first request.
    try {
      Field platform = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
      java.lang.reflect.Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
      android.setAccessible(true);
      Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
      theUnsafe.setAccessible(true);
      sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
      unsafe.putObject(unsafe.staticFieldBase(platform), unsafe.staticFieldOffset(platform), android.newInstance());
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static Application freshFor;

  private AppDriver() {}

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * What a new app process has, once per test (launch() calls it; call it first where a test uses the app before
   * its first screen). Robolectric keeps an earlier test's statics but quits its loopers and makes a new
   * application: the app's singletons that hold those are renewed, the phone's clock reads the machine's date (not
   * Robolectric's 1970), the click guards forget the earlier clock, the media store is empty; and the stand-in hosts
   * are up.
   */
  public static void fresh() {
    if (app() == freshFor) return;
    freshFor = app();
    Hosts.start();
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    long longAgo = SystemClock.elapsedRealtime() - 60_000;
    ReflectionHelpers.setStaticField(UiUtils.class, "lastClickTime", longAgo);
    ReflectionHelpers.setStaticField(UiUtils.class, "lastDelayedClickTime", longAgo);
    ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    AppSettings.getInstance().release(); // the push link
    ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null); // its subscribers and main-thread poster
    ReflectionHelpers.setStaticField(VideoCallManager.class, "instance", null); // a subscriber of that bus
    UpdateManager.setListener(null); // an earlier test's about screen, never destroyed
    ConnectManager link = ReflectionHelpers.getStaticField(ConnectManager.class, "instance");
    if (link != null) {
      link.disconnect();
      try {
        link.release();
      } catch (IllegalArgumentException e) {
        // its receivers went with the earlier application
      }
      ReflectionHelpers.setStaticField(ConnectManager.class, "instance", null);
    }
    ScreenShotManager.getInstance().release();
    if (!MessageDispatcher.getInstance().getHandler().getLooper().getThread().isAlive()) {
      MessageDispatcher.getInstance().destroy();
    }
    if (!TransfileManager.getInstance().getHandler().getLooper().getThread().isAlive()) {
      TransfileManager.getInstance().release();
    }
    AnniversaryManager.anniversaryInfos.clear();
    MediaStore.rows.clear();
    Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
  }

  /** Builds and shows the activity that the intent names (or the launcher's). */
  public static Activity launch(Intent intent) throws Exception {
    fresh();
    if (intent.getComponent() == null) {
      String name = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
      intent.setClassName(app(), name);
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    idle();
    return activity;
  }

  public static Activity open(Class<? extends Activity> cls) throws Exception {
    return launch(new Intent(app(), cls));
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the app run (its main looper on a clock that keeps pace with the real one) until done, at most ms. */
  public static void until(String what, long ms, BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (done.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what + "; last toast: " + toast());
      }
      Thread.sleep(50);
    }
  }

  /** Waits (at most timeoutMs) until {@code from} starts another activity, and shows that one. */
  public static Activity next(Activity from, long timeoutMs) throws Exception {
    until(from.getClass().getSimpleName() + " to start a screen", timeoutMs,
        () -> shadowOf(from).peekNextStartedActivity() != null);
    return launch(shadowOf(from).getNextStartedActivity());
  }

  /**
   * Waits (at most timeoutMs) until a screen of class cls is started, and takes its intent; the screens started
   * before it that no step took (an earlier step's late answer) are passed over.
   */
  public static Intent started(Class<? extends Activity> cls, long timeoutMs) throws InterruptedException {
    until(cls.getSimpleName() + " to start", timeoutMs, () -> hasStarted(cls));
    List<Intent> queue = startedQueue();
    Intent intent;
    do {
      intent = queue.remove(0);
    } while (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()));
    return intent;
  }

  /** Whether a screen of class cls was started that no step took yet. */
  public static boolean hasStarted(Class<? extends Activity> cls) {
    return startedQueue().stream().anyMatch(i -> i.getComponent() != null
        && cls.getName().equals(i.getComponent().getClassName()));
  }

  /** Robolectric's one queue of the screens that the app started, for all its activities. */
  private static List<Intent> startedQueue() {
    return ReflectionHelpers.getField(shadowOf(ShadowInstrumentation.getInstrumentation()), "startedActivities");
  }

  /** From the splash, through the guide if it shows (its last page's button), to the main screen. */
  public static Activity followToMain(Activity splash) throws Exception {
    Activity activity = next(splash, 10_000);
    if (activity instanceof GuideActivity) {
      activity = next(pressGuideButton(activity), 5_000);
    }
    if (!(activity instanceof MainActivity)) {
      throw new AssertionError("expected the main screen, got " + activity);
    }
    if (shadowOf(activity).getLastRequestedPermission() != null) allow(activity); // storage, asked at its start
    return activity;
  }

  /**
   * Answers the permission request that the screen made as a user's "allow" does: grants exactly what it asked, and
   * the system's permission screen that the request started closes with the answer, which reaches the screen (and
   * its fragments) as on a phone; a request that the screen makes then shows at once.
   */
  public static void allow(Activity screen) {
    answer(screen, PackageManager.PERMISSION_GRANTED);
  }

  /** Answers the permission request that the screen made as a user's "deny" does. */
  public static void deny(Activity screen) {
    answer(screen, PackageManager.PERMISSION_DENIED);
  }

  private static void answer(Activity screen, int result) {
    ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
    if (asked == null) throw new AssertionError(screen + " asked for no permission");
    Intent shown = startedQueue().stream().filter(i -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())
            && Arrays.equals(asked.requestedPermissions,
                i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)))
        .reduce((earlier, later) -> later)
        .orElseThrow(() -> new AssertionError(screen + "'s request shows no permission screen"));
    startedQueue().remove(shown);
    if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app()).grantPermissions(asked.requestedPermissions);
    int[] results = new int[asked.requestedPermissions.length];
    Arrays.fill(results, result);
    shadowOf(screen).receiveResult(shown, Activity.RESULT_OK, new Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    idle();
  }

  /** What the system's permission screen that shows next asks for (null when none shows). */
  public static String[] asking(Activity screen) {
    Intent next = shadowOf(screen).peekNextStartedActivity();
    return next == null ? null : next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
  }

  /** The main screen as a user has it: it asks for storage at its start, and the user allows. */
  public static Activity main() throws Exception {
    Activity main = open(MainActivity.class);
    if (shadowOf(main).getLastRequestedPermission() != null) allow(main);
    return main;
  }

  /** Swipes the guide to its last page and presses its button, as a user does. */
  public static Activity pressGuideButton(Activity guide) {
    ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    idle();
    tap(guide.findViewById(R.id.guide_btn));
    return guide;
  }

  private static void reachable(View view) {
    if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
      throw new AssertionError("a finger can't reach a view that isn't shown with a size: " + view);
    }
  }

  /**
   * Taps a view as a finger does, a moment after the last tap (the app drops taps within 500 ms of each other): it
   * must be shown on screen with a size; then the app runs a moment (a ripple ends).
   */
  public static void tap(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    reachable(view);
    view.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /** Taps the shown text: the tap goes to the nearest clickable view holding it, as a finger's does. */
  public static void tap(View root, String text) {
    View v = withText(root, text);
    if (v == null) throw new AssertionError("not on screen: " + text);
    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    tap(v);
  }

  public static void tap(Activity a, String text) {
    tap(a.getWindow().getDecorView(), text);
  }

  /** A finger put down at the view's centre and lifted there, for views that read touches rather than clicks. */
  public static void touch(View view) {
    touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 0);
  }

  /**
   * A finger put down on the view at (x, y) of the view and lifted dx further right; the view must show with a size.
   * The touch enters at the window's root, as a finger's does, so only a view that takes the DOWN gets the UP.
   */
  public static void touch(View view, float x, float y, float dx) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    reachable(view);
    int[] at = new int[2];
    view.getLocationInWindow(at);
    x += at[0];
    y += at[1];
    View root = view.getRootView();
    long t = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    if (dx != 0) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /** The first shown view under root (not a text field) whose text is exactly the given one, or null. */
  public static View withText(View root, String text) {
    if (!root.isShown()) return null;
    if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = withText(((ViewGroup) root).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  public static View withText(Activity a, String text) {
    return withText(a.getWindow().getDecorView(), text);
  }

  /** Whether a shown text under root holds the given one. */
  public static boolean shows(View root, String text) {
    if (!root.isShown()) return false;
    if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
    }
    return false;
  }

  public static boolean shows(Activity a, String text) {
    return shows(a.getWindow().getDecorView(), text);
  }

  /** The last toast the app showed (null if none). */
  public static String toast() {
    idle();
    return ShadowToast.getTextOfLatestToast();
  }

  public static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The phone on Wi-Fi at 127.0.0.1/8, where the stand-in hosts are, or on no network at all. */
  public static void wifi(boolean on) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
    shadowOf(cm).setActiveNetworkInfo(on ? info : null);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, on ? info : null);
    DhcpInfo dhcp = new DhcpInfo();
    dhcp.ipAddress = 0x0100007F; // the first octet in the lowest byte
    dhcp.netmask = 0x000000FF;
    WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
    shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
    shadowOf(app().getSystemService(WifiManager.class)).setDhcpInfo(on ? dhcp : null);
    shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
  }

  /** Wi-Fi on, then the link to the stand-in TV as the device list's tap makes it (a tap on a linked TV drops it). */
  public static TvDevice connectTv() throws Exception {
    fresh();
    wifi(true);
    if (ConnectManager.getInstance().getConnectStatus() != ConnectionState.CONNECTED) {
      ConnectManager.getInstance().connect(Hosts.tv().basicInfo());
    }
    until("the TV link", 10_000, () -> ConnectManager.getInstance().getConnectStatus() == ConnectionState.CONNECTED);
    return Hosts.tv();
  }

  /** Puts the file in the phone's media store, table "images", "video" or "files", under this id. */
  public static File media(String table, long id, File file) {
    MediaStore.rows.add(new Object[] {table, id, file});
    shadowOf(app().getContentResolver()).registerInputStreamSupplier(
        Uri.withAppendedPath(android.provider.MediaStore.Files.getContentUri("external"), "" + id), () -> {
          try {
            return new FileInputStream(file);
          } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
          }
        });
    return file;
  }

  /** The phone's media store: the files put in it, found by table (.../images/media, .../video/media, .../file) and _id or _data (= or LIKE '%suffix'). */
  public static final class MediaStore extends ContentProvider {
    static final List<Object[]> rows = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      String[] columns = projection != null ? projection
          : new String[] {"_id", "_data", "title", "_display_name", "mime_type", "_size", "duration", "date_added"};
      MatrixCursor cursor = new MatrixCursor(columns);
      String path = uri.getPath();
      String key = selection == null ? null : selection.contains("_data") ? "_data" : selection.contains("_id") ? "_id" : null;
      boolean like = selection != null && selection.toLowerCase().contains("like");
      for (Object[] row : rows) {
        String table = (String) row[0];
        long id = (Long) row[1];
        File file = (File) row[2];
        if (!path.endsWith("/" + table + "/media") && !path.endsWith("/file")) continue;
        String value = "_data".equals(key) ? file.getPath() : String.valueOf(id);
        if (key != null && args != null && !(like ? value.toLowerCase().endsWith(args[0].substring(1).toLowerCase())
            : value.equals(args[0]))) continue;
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
          switch (columns[i]) {
            case "_id": values[i] = id; break;
            case "_data": values[i] = file.getPath(); break;
            case "title": case "_display_name": values[i] = file.getName(); break;
            case "mime_type": values[i] = table.equals("images") ? "image/jpeg" : table.equals("video") ? "video/mp4" : null; break;
            case "_size": values[i] = file.length(); break;
            case "width": values[i] = 1600; break;
            case "height": values[i] = 1200; break;
            case "duration": values[i] = 90_000L; break;
            case "date_added": case "date_modified": values[i] = 1_700_000_000L - id; break;
            default: values[i] = null;
          }
        }
        cursor.addRow(values);
      }
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }
}
