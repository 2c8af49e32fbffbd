package com.obrilor.remotecontrol.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.tools.bootpic.CustomGalleryActivity;
import com.obrilor.remotecontrol.util.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowActivity;

import standin.Backend;
import standin.Hosts;

/** The tools tab of the main screen, with the user logged in (through the app's auto-login) and the TV bound. */
final class Tools {
  static final String PHONE = "13800000008";

  private Tools() {}

  static void login() throws Exception {
    AppDriver.fresh();
    org.robolectric.shadows.ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000); // free space
    Backend b = Hosts.backend();
    b.addAccount(PHONE, "secret8");
    b.bindTv(PHONE, Hosts.tv().mac());
    Backend.User u = b.account(PHONE);
    AccountManager am = AccountManager.getInstance();
    am.saveLoginCredentials(u.userId, PHONE, u.token);
    am.autoLogin(); // the app's own login with the saved credentials
    AppDriver.until("auto-login", 10_000, () -> am.getAccountStore().isLoggedIn() && am.getTvInfos() != null && !am.getTvInfos().isEmpty());
  }

  /** Opens the main screen on its tools tab. */
  static Activity tab() throws Exception {
    AppPrefs.saveHasAgreedAgreement(true);
    Activity main = AppDriver.main();
    AppDriver.tap(main.findViewById(R.id.rb_tools));
    return main;
  }

  /** Taps the tool tile with this title and returns the screen it opens. */
  static Activity open(Activity main, int title) throws Exception {
    AppDriver.tap(main, main.getString(title));
    return AppDriver.next(main, 10_000);
  }

  /** A 1600x1200 photo in the phone's media store (a NATIVE graphics test makes it a real JPEG). */
  static File photo() throws Exception {
    File dir = new File(AppDriver.app().getExternalFilesDir(null), "DCIM");
    dir.mkdirs();
    File f = new File(dir, "photo.jpg");
    Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    try (FileOutputStream out = new FileOutputStream(f)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return AppDriver.media("images", 1, f);
  }

  /** A short clip in the phone's media store. */
  static File video() throws Exception {
    File dir = new File(AppDriver.app().getExternalFilesDir(null), "Movies");
    dir.mkdirs();
    File f = new File(dir, "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
    }
    return AppDriver.media("video", 2, f);
  }

  /** Hands the result {@code child} finished with back to {@code parent}, which started it with {@code request}. */
  static void back(Activity parent, Intent request, Activity child) {
    ShadowActivity s = shadowOf(child);
    shadowOf(parent).receiveResult(request, s.getResultCode(), s.getResultIntent());
    AppDriver.idle();
  }

  /** In the gallery {@code parent} opened, the user taps the first photo; its choice goes back to {@code parent}. */
  static void pickFirstPhoto(Activity parent) throws Exception {
    Intent request = AppDriver.started(CustomGalleryActivity.class, 10_000);
    Activity gallery = AppDriver.launch(request);
    RecyclerView grid = gallery.findViewById(R.id.recycler_view);
    AppDriver.until("the gallery's first photo", 10_000, () -> grid.getChildCount() > 0 && clickable(grid.getChildAt(0)) != null);
    AppDriver.tap(clickable(grid.getChildAt(0)));
    back(parent, request, gallery);
  }

  /** The view under v (v itself first) that a tap acts on. */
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
}
