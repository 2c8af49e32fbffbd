package com.obrilor.remotecontrol.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.UiUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens: open the "me" tab, type, tap, read toasts. */
final class Me {
  private Me() {}

  /** From the launcher (splash skipped) to the main screen. */
  static Activity main() throws Exception {
    Activity splash = AppDriver.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    splash.findViewById(R.id.ll_skip).performClick();
    return AppDriver.followToMain(splash);
  }

  /** The main screen, its agreement answered "同意", on the "me" tab, logged out. */
  static Activity meTab() throws Exception {
    Activity main = main();
    Dialog agreement = ShadowDialog.getLatestDialog();
    if (agreement != null && agreement.isShowing()) {
      agreement.findViewById(R.id.b_right).performClick();
    }
    tap(main, R.id.rb_user);
    if (main.findViewById(R.id.tv_logout).getVisibility() == View.VISIBLE) {
      tap(main, R.id.tv_logout); // a session left by an earlier test
    }
    return main;
  }

  /** Logs in through the login screen that the "me" tab's head opens. */
  static Activity loggedIn(String phone, String password) throws Exception {
    Activity main = meTab();
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    type(login, R.id.edit_phone_num, phone);
    type(login, R.id.edit_pwd, password);
    tap(login, R.id.btn_login);
    until(login::isFinishing, 10_000);
    AppDriver.idle();
    return main;
  }

  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  /** Taps as a user does, no faster than the app's double-tap guard allows. */
  static void tap(Activity a, int id) throws Exception {
    Field last = UiUtils.class.getDeclaredField("lastClickTime");
    last.setAccessible(true);
    last.setLong(null, 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    a.findViewById(id).performClick();
    AppDriver.idle();
  }

  /** Taps a row of the "me" tab's menus (its ripple ends before the row acts). */
  static void tapRow(Activity a, int id) throws Exception {
    tap(a, id);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** Taps the n-th link of a text view. */
  static void tapLink(TextView view, int n) {
    Spanned text = (Spanned) view.getText();
    text.getSpans(0, text.length(), ClickableSpan.class)[n].onClick(view);
    AppDriver.idle();
  }

  /** Waits (real time, rx threads) with the main looper running until the condition holds. */
  static void until(BooleanSupplier done, long timeoutMs) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      AppDriver.idle();
      if (done.getAsBoolean()) return;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out; last toast: " + toast());
  }
}
