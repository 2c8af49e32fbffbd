package com.obrilor.remotecontrol.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Hosts;

/** The tools tab of the main screen, with the user logged in (through the app's auto-login) and the TV bound. */
final class Tools {
  static final String PHONE = "13800000008";

  private Tools() {}

  /** What a new app process starts without: statics an earlier test left behind (tap times, posters). */
  static void fresh() throws Exception {
    field(UiUtils.class, "lastClickTime").setLong(null, 0);
    field(butterknife.internal.DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
    // EventBus's main-thread poster stays "active" when an earlier test's looper dropped its message
    Object poster = field(org.greenrobot.eventbus.EventBus.class, "mainThreadPoster").get(
        org.greenrobot.eventbus.EventBus.getDefault());
    field(poster.getClass(), "handlerActive").setBoolean(poster, false);
    com.obrilor.remotecontrol.tools.familyanniversary.AnniversaryManager.anniversaryInfos.clear();
    org.robolectric.shadows.ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000); // free space
  }

  static void login() throws Exception {
    fresh();
    Backend b = Hosts.backend();
    b.addAccount(PHONE, "secret8");
    b.bindTv(PHONE, Hosts.tv().mac());
    Backend.User u = b.account(PHONE);
    AccountManager am = AccountManager.getInstance();
    am.saveLoginCredentials(u.userId, PHONE, u.token);
    am.autoLogin2(); // the app's own login with the saved credentials
    await("auto-login", () -> am.getAccountStore().isLoggedIn() && am.getTvInfos() != null && !am.getTvInfos().isEmpty());
  }

  /** Opens the main screen on its tools tab. */
  static Activity tab() throws Exception {
    Hosts.start();
    fresh();
    AppPrefs.saveHasAgreedAgreement(true);
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    main.findViewById(R.id.rb_tools).performClick();
    AppDriver.idle();
    return main;
  }

  private static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
    java.lang.reflect.Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /** Clicks the tool tile with this title and returns the screen it opens. */
  static Activity open(Activity main, int title) throws Exception {
    click(main, title);
    return AppDriver.next(main, 10_000);
  }

  /** A user's tap, well after the previous one (the app ignores taps closer than 500 ms). */
  static void tap(View v) {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    v.performClick();
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // lets a ripple end
  }

  /** All texts shown under {@code v}, one per line. */
  static String texts(View v) {
    if (v instanceof TextView) return ((TextView) v).getText() + "\n";
    StringBuilder b = new StringBuilder();
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
    }
    return b.toString();
  }

  static void click(Activity main, int title) throws Exception {
    RecyclerView grid = main.findViewById(R.id.tools_recycle_view);
    String want = main.getString(title);
    for (int i = 0; i < grid.getChildCount(); i++) {
      View cell = grid.getChildAt(i);
      if (want.contentEquals(((TextView) cell.findViewById(R.id.tools_text)).getText())) {
        tap(cell.findViewById(R.id.rl_recycle_item));
        return;
      }
    }
    throw new AssertionError("no tile " + want);
  }

  /** A 1600x1200 photo in the phone's media store (a NATIVE graphics test makes it a real JPEG). */
  static File photo() throws Exception {
    File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
    dir.mkdirs();
    File f = new File(dir, "photo.jpg");
    Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    try (FileOutputStream out = new FileOutputStream(f)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    MediaStoreFixture.install().add(f);
    return f;
  }

  /** A short clip in the phone's media store. */
  static File video() throws Exception {
    File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
    dir.mkdirs();
    File f = new File(dir, "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
    }
    MediaStoreFixture.install().add(f);
    return f;
  }

  /** Waits for the screen {@code from} starts; returns its intent. */
  static Intent started(Activity from) throws Exception {
    long end = System.currentTimeMillis() + 10_000;
    while (System.currentTimeMillis() < end) {
      AppDriver.idle();
      Intent i = shadowOf(from).getNextStartedActivity();
      if (i != null) return i;
      Thread.sleep(50);
    }
    throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
  }

  /** Hands the result {@code child} finished with back to {@code parent}, which started it with {@code request}. */
  static void back(Activity parent, Intent request, Activity child) {
    ShadowActivity s = shadowOf(child);
    shadowOf(parent).receiveResult(request, s.getResultCode(), s.getResultIntent());
    AppDriver.idle();
  }

  /** In the gallery {@code parent} opened, the user taps the first photo; returns the intent of what comes next. */
  static void pickFirstPhoto(Activity parent) throws Exception {
    Intent request = started(parent);
    Activity gallery = AppDriver.launch(request);
    RecyclerView grid = gallery.findViewById(R.id.recycler_view);
    long end = System.currentTimeMillis() + 10_000;
    while (grid.getChildCount() == 0 || clickable(grid.getChildAt(0)) == null) {
      if (System.currentTimeMillis() > end) throw new AssertionError("the gallery shows no photo");
      AppDriver.idle();
      Thread.sleep(50);
    }
    clickable(grid.getChildAt(0)).performClick();
    back(parent, request, gallery);
  }

  static View clickable(View v) {
    if (v.hasOnClickListeners()) return v;
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View c = clickable(g.getChildAt(i));
        if (c != null) return c;
      }
    }
    return null;
  }

  static String toast() {
    AppDriver.idle();
    return String.valueOf(ShadowToast.getTextOfLatestToast());
  }

  /** Polls (real time, 10 s) until the condition holds. */
  static void await(String what, java.util.function.BooleanSupplier done) throws Exception {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // time passes for delayed work too
      Thread.sleep(50);
    }
  }
}
