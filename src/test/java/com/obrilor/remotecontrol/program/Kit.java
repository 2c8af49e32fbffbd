package com.obrilor.remotecontrol.program;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.util.CommonUtils;

import standin.Hosts;

/** What the program tests share: a logged-out phone, the detail and user-centre screens, a login as a user makes it. */
public final class Kit {
  public static final String PHONE = "13800000006";

  private Kit() {}

  /** Starts from a logged-out phone joined to no TV. */
  public static void fresh() {
    AppDriver.fresh();
    AccountManager.getInstance().logout(true);
    ConnectManager.getInstance().disconnect();
  }

  /** Opens the detail page of a catalogue program, as the home page and search do. */
  public static Activity detail(String id, String name) throws Exception {
    Activity a = AppDriver.launch(new Intent(AppDriver.app(), com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity.class)
        .putExtra("media_name", name).putExtra("media_id", id).putExtra("mediatopic_id", ""));
    AppDriver.until("the detail of " + name, 10_000, () -> {
      View play = a.findViewById(R.id.tvprogram_mediadetail_header_playbtn);
      return AppDriver.shows(a, name) && play != null && play.isShown() && play.getHeight() > 0;
    });
    return a;
  }

  /** Opens a tab of the user-centre container (1 remote play, 2 favourites, 3 watch history, 4 messages). */
  public static Activity userList(int tab) throws Exception {
    return AppDriver.launch(new Intent(AppDriver.app(), com.obrilor.remotecontrol.user.ProgramFragmentActivity.class)
        .putExtra("fragment_id", tab));
  }

  /** Presses the container's right button (delete all / read all), then OK in the dialog it asks with. */
  public static void rightButtonThenOk(Activity list) {
    AppDriver.tap(list.findViewById(R.id.greetingcard_textview_right));
    AppDriver.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok));
  }

  /** Slides open the list row that shows the text, taps its delete button, then OK in the dialog it asks with. */
  public static void slideDelete(Activity list, String text, int deleteButton) {
    View row = AppDriver.withText(list, text);
    while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
    AppDriver.touch(row, row.getWidth() - 20f, row.getHeight() / 2f, -300); // slid open
    AppDriver.touch(row.findViewById(deleteButton));
    AppDriver.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok));
  }

  /** Logs in through the app's login screen with an account the backend knows (bound to the TV if asked). */
  public static void login(boolean boundToTv) throws Exception {
    Hosts.backend().addAccount(PHONE, "secret6");
    if (boundToTv) Hosts.backend().bindTv(PHONE, Hosts.tv().mac());
    Activity login = AppDriver.open(LoginActivity.class);
    ((EditText) login.findViewById(R.id.edit_phone_num)).setText(PHONE);
    ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret6");
    AppDriver.tap(login.findViewById(R.id.btn_login));
    AppDriver.until("login", 10_000, () -> login.isFinishing() && CommonUtils.isLoggedIn(false));
  }

  /** Drops the TV link as the app does when it ends, so that it holds no link into the next test. */
  public static void unlink() {
    ConnectManager.getInstance().disconnect();
    ConnectManager.getInstance().release();
  }
}
