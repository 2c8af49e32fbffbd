package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.AppDriver.tap;
import static com.obrilor.remotecontrol.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tv.TvListActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Hosts;
import standin.TvDevice;

/** My bound TVs: the user centre's TV entry, renaming and unbinding the TV (the backend keeps the result). */
@RunWith(RobolectricTestRunner.class)
public class BoundTvTest {
  private final TvDevice tv = Hosts.tv();
  private final Backend backend = Hosts.backend();

  @After
  public void logout() {
    Link.logout();
  }

  /** Logged in with the stand-in TV bound, on the detail screen that the "me" tab's TV row opens. */
  private Activity tvDetail(String phone) throws Exception {
    backend.addAccount(phone, "secret6");
    backend.bindTv(phone, tv.mac());
    AppDriver.wifi(true);
    Activity main = AppDriver.main();
    Link.login(main, phone, "secret6");
    tap(main.findViewById(R.id.rb_user));
    tap(main.findViewById(2)); // the "my TVs" row
    Activity detail = AppDriver.next(main, 2_000);
    assertTrue(detail instanceof TvDetailActivity);
    return detail;
  }

  @Test
  public void theBoundTvIsRenamedThenUnbound() throws Exception {
    Activity detail = tvDetail("13900000051");
    TextView name = detail.findViewById(R.id.tv_detail_name);
    assertEquals(backend.tvName(tv.mac()), name.getText().toString());

    tap(detail.findViewById(R.id.tv_detail_rename));
    Dialog dialog = ((DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
        .findFragmentByTag("InputNameDialog")).getDialog();
    ((EditText) dialog.findViewById(R.id.et_input)).setText("卧室的电视");
    tap(dialog.findViewById(R.id.btn_confirm));
    until("the new name at the backend", 5_000, () -> "卧室的电视".equals(backend.tvName(tv.mac())));
    until("the new name on screen", 2_000, () -> "卧室的电视".equals(name.getText().toString()));

    tap(detail.findViewById(R.id.iv_unbind));
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok));
    until("the unbind at the backend", 5_000, () -> backend.boundTvs("13900000051").isEmpty());
    until("the no-TV layout", 2_000, () -> detail.findViewById(R.id.tv_detail_no_layout).isShown());
    assertEquals(Collections.emptyList(), backend.boundTvs("13900000051"));
  }

  @Test
  public void aRenameThatTheBackendRefusesSaysItFailed() throws Exception {
    Activity detail = tvDetail("13900000053");
    synchronized (backend) {
      backend.account("13900000053").tvs.clear(); // unbound meanwhile from another phone
    }

    tap(detail.findViewById(R.id.tv_detail_rename));
    Dialog dialog = ((DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
        .findFragmentByTag("InputNameDialog")).getDialog();
    ((EditText) dialog.findViewById(R.id.et_input)).setText("父母的电视");
    tap(dialog.findViewById(R.id.btn_confirm));
    until("the rename failure", 5_000, () -> ShadowToast.showedToast(detail.getString(R.string.modify_tv_name_failed) + ":437"));
  }

  @Test
  public void aTvTappedInTheTvListOpensItsOwnDetail() throws Exception {
    backend.addTv("B0:B1:C2:D3:E4:F6", "10002", "书房的电视");
    backend.addAccount("13900000052", "secret6");
    backend.bindTv("13900000052", tv.mac());
    backend.bindTv("13900000052", "B0:B1:C2:D3:E4:F6");
    AppDriver.wifi(true);
    Activity main = AppDriver.main();
    Link.login(main, "13900000052", "secret6");
    Activity list = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), TvListActivity.class));
    until("both TVs in the list", 5_000, () -> AppDriver.withText(list, "书房的电视") != null);
    tap(list, "书房的电视");
    Activity detail = AppDriver.next(list, 2_000);
    assertEquals("书房的电视", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
  }
}
