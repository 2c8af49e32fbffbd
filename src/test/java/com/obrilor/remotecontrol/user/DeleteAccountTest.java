package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Account deletion from the "me" tab: captcha picture, its typed code, the SMS code, then the deletion. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
  private static final String PHONE = "13800000030";

  @Test
  public void deletionTakesThePictureCodeThenTheSmsCodeAndRefusesWrongOnes() throws Exception {
    Hosts.backend().addAccount(PHONE, "secret30");
    Activity main = loggedIn(PHONE, "secret30");
    tap(main, R.id.tv_delete);
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_right)); // "cancel"
    assertNotNull(Hosts.backend().account(PHONE));
    tap(main, R.id.tv_delete);
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_left)); // "delete"
    Dialog dialog = ShadowDialog.getLatestDialog();
    until("the captcha picture", 10_000, () -> Hosts.backend().lastCaptcha() != null);
    String picture = Hosts.backend().lastCaptcha();

    type(dialog, R.id.et_pic_yzm, picture.equals("0000") ? "1111" : "0000");
    long pictures = pictures();
    AppDriver.tap(dialog.findViewById(R.id.btn_getyzm));
    until("a new captcha picture", 10_000, () -> pictures() > pictures);
    assertNull("a wrong picture code sends no SMS but a new picture", Hosts.backend().lastCode(PHONE));
    type(dialog, R.id.et_pic_yzm, Hosts.backend().lastCaptcha());
    AppDriver.tap(dialog.findViewById(R.id.btn_getyzm));
    until("the SMS code", 10_000, () -> Hosts.backend().lastCode(PHONE) != null);
    String sms = Hosts.backend().lastCode(PHONE);
    type(dialog, R.id.et_yzm, sms.equals("000000") ? "111111" : "000000");
    AppDriver.tap(dialog.findViewById(R.id.b_left));
    TextView content = dialog.findViewById(R.id.tv_content);
    until("the failure shown", 10_000, () -> content.getText().toString().startsWith(main.getString(R.string.delete_account_failed)));
    assertNotNull("a wrong SMS code deletes nothing", Hosts.backend().account(PHONE));

    type(dialog, R.id.et_yzm, sms);
    AppDriver.tap(dialog.findViewById(R.id.b_left));
    until("the deletion", 10_000, () -> main.getString(R.string.delete_account_success).equals(content.getText().toString()));
    assertNull(Hosts.backend().account(PHONE));
    assertEquals(main.getString(R.string.login_tip), text(main, R.id.tv_user_name));
  }

  private static long pictures() {
    return Hosts.backend().requests().stream().filter(r -> r.contains("mobile/captcha?")).count();
  }

  private static void type(Dialog dialog, int id, String text) {
    ((EditText) dialog.findViewById(id)).setText(text);
  }
}
