package com.obrilor.remotecontrol.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the account screens: open the "me" tab, type, tap, read toasts. */
final class Me {
  private Me() {}

  /** From the launcher (the splash skipped where it shows its skip) to the main screen. */
  static Activity main() throws Exception {
    Activity splash = AppDriver.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(AppDriver.app().getPackageName()));
    if (splash.findViewById(R.id.ll_skip).isShown()) {
      AppDriver.tap(splash.findViewById(R.id.ll_skip));
    }
    return AppDriver.followToMain(splash);
  }

  /** The main screen, its agreement answered "同意", on the "me" tab, logged out. */
  static Activity meTab() throws Exception {
    Activity main = main();
    Dialog agreement = ShadowDialog.getLatestDialog();
    if (agreement != null && agreement.isShowing()) {
      AppDriver.tap(agreement.findViewById(R.id.b_right));
    }
    tap(main, R.id.rb_user);
    if (main.findViewById(R.id.tv_logout).isShown()) {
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
    AppDriver.until("the login", 10_000, login::isFinishing);
    return main;
  }

  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  static void tap(Activity a, int id) {
    AppDriver.tap(a.findViewById(id));
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Taps the n-th link of a text view, where it shows. */
  static void tapLink(TextView view, int n) {
    Spanned text = (Spanned) view.getText();
    int start = text.getSpanStart(text.getSpans(0, text.length(), ClickableSpan.class)[n]);
    Layout layout = view.getLayout();
    int line = layout.getLineForOffset(start);
    AppDriver.touch(view, view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 1,
        view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f, 0);
  }
}
