package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.service.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;
import standin.PushServer;

/** Jobs 10 and 11: the children lock (password, daily time limit) and what the TV is playing. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenLockTest {
  private static DialogFragment dialog(Activity a, String tag) {
    return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
  }

  @org.junit.After
  public void tvOnline() {
    Hosts.push().setTvOnline(Hosts.tv().mac(), true);
  }

  @Test
  public void lockWithPasswordAndTimeLimitIsStoredForTheTv() throws Exception {
    Tools.login();
    Activity setting = Tools.open(Tools.tab(), R.string.parent_setting);
    SwipeRefreshLayout loading = setting.findViewById(R.id.swipe_refresh_layout);
    AppDriver.until("loaded", 10_000, () -> !loading.isRefreshing());
    AppDriver.tap(setting.findViewById(R.id.tb_lock));
    DialogFragment pass = dialog(setting, "PasswordFragment");
    EditText digits = pass.getDialog().findViewById(R.id.pswView);
    digits.setText("12");
    AppDriver.tap(pass.getDialog().findViewById(R.id.btn_confirm));
    assertEquals("a short password is refused", setting.getString(R.string.toast_lock_setting_password_error), AppDriver.toast());
    digits.setText("1234");
    AppDriver.tap(pass.getDialog().findViewById(R.id.btn_confirm));

    AppDriver.tap(setting.findViewById(R.id.rv_item_time_limit));
    RecyclerView times = dialog(setting, "TimeSelectDialogFragment").getDialog().findViewById(R.id.dialog_list);
    AppDriver.tap(times.findViewHolderForAdapterPosition(1).itemView); // 30 minutes
    AppDriver.tap(setting.findViewById(R.id.btn_head_bar_right));

    String mac = Hosts.tv().mac();
    AppDriver.until("saved", 10_000, () -> "1234".equals(Hosts.backend().childInfo(mac).get("lockPassword").getAsString()));
    JsonObject child = Hosts.backend().childInfo(mac);
    assertEquals(1, child.get("isLocked").getAsInt());
    assertEquals(1800, child.get("longestPlayTime").getAsInt());
  }

  @Test
  public void sexConfirmedAsPreselectedStaysAsStored() throws Exception {
    Tools.login();
    Activity setting = Tools.open(Tools.tab(), R.string.parent_setting);
    SwipeRefreshLayout loading = setting.findViewById(R.id.swipe_refresh_layout);
    AppDriver.until("loaded", 10_000, () -> !loading.isRefreshing());
    AppDriver.tap(setting.findViewById(R.id.rv_item_sex));
    AlertDialog sexes = (AlertDialog) ShadowDialog.getLatestDialog();
    AppDriver.touch(sexes.getListView().getChildAt(1)); // little princess
    AppDriver.tap(sexes.getButton(DialogInterface.BUTTON_POSITIVE));
    TextView chosen = setting.findViewById(R.id.tv_sex);
    assertEquals(setting.getString(R.string.little_princess), chosen.getText().toString());
    AppDriver.tap(setting.findViewById(R.id.btn_head_bar_right));
    String mac = Hosts.tv().mac();
    AppDriver.until("saved", 10_000, () -> Hosts.backend().childInfo(mac).get("sex").getAsInt() == 1);

    // opened again, the dialog preselects the stored sex and the user just confirms it
    Activity again = Tools.open(Tools.tab(), R.string.parent_setting);
    TextView sex = again.findViewById(R.id.tv_sex);
    AppDriver.until("loaded", 10_000, () -> again.getString(R.string.little_princess).contentEquals(sex.getText()));
    AppDriver.tap(again.findViewById(R.id.rv_item_sex));
    AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    assertEquals(again.getString(R.string.little_princess), sex.getText().toString());
  }

  @Test
  public void tvStatusShowsWhatTheTvPlays() throws Exception {
    Tools.login();
    PushServer.Tv tv = Hosts.push().tv(Hosts.tv().mac());
    tv.mediaId = "m1";
    tv.mediaName = "小猪佩奇";
    // the system runs the push service the app started at login
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    while (service != null && !CoreService.class.getName().equals(service.getComponent().getClassName())) {
      service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
    Robolectric.buildService(CoreService.class, service).create().startCommand(0, 1);
    AppDriver.until("push connected", 10_000, () -> AppSettings.getInstance().isConnected());

    Activity setting = Tools.open(Tools.tab(), R.string.parent_setting);
    Hosts.push().setTvOnline(Hosts.tv().mac(), false);
    AppDriver.until("the TV went offline", 10_000, () -> !AccountManager.getInstance().isTvPaired(Hosts.tv().tvId(), Hosts.tv().mac()));
    AppDriver.tap(setting.findViewById(R.id.rv_item_status));
    assertEquals(setting.getString(R.string.tv_offline_status), AppDriver.toast());
    Hosts.push().setTvOnline(Hosts.tv().mac(), true);
    AppDriver.until("back online", 10_000, () -> AccountManager.getInstance().isTvPaired(Hosts.tv().tvId(), Hosts.tv().mac()));
    AppDriver.tap(setting.findViewById(R.id.rv_item_status));
    Activity status = AppDriver.next(setting, 5_000);
    TextView name = status.findViewById(R.id.tv_media_name);
    AppDriver.until("status shown", 10_000, () -> "小猪佩奇".contentEquals(name.getText()));
  }
}
