package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.connect.Link.pause;
import static com.obrilor.remotecontrol.connect.Link.tap;
import static com.obrilor.remotecontrol.connect.Link.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;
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
    Link.setWifi(true);
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    Link.login(main, phone, "secret6");
    tap(main, R.id.rb_user);
    tap(main, 2); // the "my TVs" row
    Activity detail = AppDriver.next(main, 2_000);
    assertTrue(detail instanceof TvDetailActivity);
    return detail;
  }

  @Test
  public void theBoundTvIsRenamedThenUnboundAndAnEmptyNameIsRefused() throws Exception {
    Activity detail = tvDetail("13900000051");
    TextView name = detail.findViewById(R.id.tv_detail_name);
    assertEquals(backend.tvName(tv.mac()), name.getText().toString());

    tap(detail, R.id.tv_detail_rename);
    Dialog dialog = ((DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
        .findFragmentByTag("InputNameDialog")).getDialog();
    EditText input = dialog.findViewById(R.id.et_input);
    input.setText("");
    press(dialog, R.id.btn_confirm);
    assertEquals(detail.getString(R.string.toast_input_content_empty), ShadowToast.getTextOfLatestToast());
    input.setText("卧室的电视");
    press(dialog, R.id.btn_confirm);
    waitFor("the new name at the backend", () -> "卧室的电视".equals(backend.tvName(tv.mac())), 5_000);
    waitFor("the new name on screen", () -> "卧室的电视".equals(name.getText().toString()), 2_000);

    tap(detail, R.id.iv_unbind);
    press(ShadowDialog.getLatestDialog(), R.id.install_dialog_ok);
    waitFor("the unbind at the backend", () -> backend.boundTvs("13900000051").isEmpty(), 5_000);
    waitFor("the no-TV layout", () -> detail.findViewById(R.id.tv_detail_no_layout).getVisibility()
        == View.VISIBLE, 2_000);
    assertEquals(Collections.emptyList(), backend.boundTvs("13900000051"));
  }

  @Test
  public void aTvTappedInTheTvListOpensItsOwnDetail() throws Exception {
    backend.addTv("B0:B1:C2:D3:E4:F6", "10002", "书房的电视");
    backend.addAccount("13900000052", "secret6");
    backend.bindTv("13900000052", tv.mac());
    backend.bindTv("13900000052", "B0:B1:C2:D3:E4:F6");
    Link.setWifi(true);
    Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    Link.login(main, "13900000052", "secret6");
    Activity list = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), TvListActivity.class));
    View root = list.getWindow().getDecorView();
    waitFor("both TVs in the list", () -> Link.texts(root).contains("书房的电视"), 5_000);
    View row = rowOf(root, "书房的电视");
    pause();
    row.performClick();
    Activity detail = AppDriver.next(list, 2_000);
    assertEquals("书房的电视", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
  }

  /** The list row (tv_left) whose texts include the name. */
  private static View rowOf(View v, String name) {
    if (v.getId() == R.id.tv_left && Link.texts(v).contains(name)) {
      return v;
    }
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        View found = rowOf(((android.view.ViewGroup) v).getChildAt(i), name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void press(Dialog dialog, int id) {
    pause();
    dialog.findViewById(id).performClick();
    pause();
  }
}
