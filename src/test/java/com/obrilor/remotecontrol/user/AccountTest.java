package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.AppDriver.toast;
import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.obrilor.remotecontrol.user.account.bind.BindActivity;
import com.obrilor.remotecontrol.user.account.bind.PhoneBindActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.user.account.password.FindPasswordActivity;
import com.obrilor.remotecontrol.user.account.register.RegisterActivity;
import com.obrilor.remotecontrol.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Hosts;

/** Log in, register, reset the password and log out, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  @Test
  public void loginWithPhoneAndPasswordShowsTheUserThenLogoutClearsIt() throws Exception {
    Activity main = meTab();
    Hosts.backend().addAccount("13800000001", "secret1");
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    type(login, R.id.edit_phone_num, "");
    tap(login, R.id.btn_login);
    assertTrue("empty phone: " + toast(), toast().contains(login.getString(R.string.login_failed_message)));
    type(login, R.id.edit_phone_num, "13800000001");
    type(login, R.id.edit_pwd, "wrong12");
    tap(login, R.id.btn_login);
    until("the wrong password", 10_000, () -> login.getString(R.string.password_error_toast).equals(toast()));
    type(login, R.id.edit_pwd, "secret1");
    tap(login, R.id.btn_login);
    until("the login", 10_000, login::isFinishing);
    assertEquals("13800000001", text(main, R.id.tv_user_name));

    tap(main, R.id.tv_logout);
    assertEquals(main.getString(R.string.login_tip), text(main, R.id.tv_user_name));
  }

  @Test
  public void registerWithTheSmsCodeCreatesTheAccount() throws Exception {
    Activity register = registerWithTheCodeSent("13800000002");
    assertTrue(register instanceof RegisterActivity);
    type(register, R.id.edit_pwd, "secret2");
    type(register, R.id.edit_sms_verify, "000000".equals(Hosts.backend().lastCode("13800000002")) ? "111111" : "000000");
    ((CheckBox) register.findViewById(R.id.phone_bind_checkbox)).setChecked(true);
    tap(register, R.id.btn_register);
    until("the wrong code", 10_000, () -> register.getString(R.string.verify_code_error_toast).equals(toast()));
    assertNull("a wrong code creates nothing", Hosts.backend().account("13800000002"));

    type(register, R.id.edit_sms_verify, Hosts.backend().lastCode("13800000002"));
    tap(register, R.id.btn_register);
    until("the register", 10_000, register::isFinishing);
    assertNotNull(Hosts.backend().account("13800000002").password);
  }

  @Test
  public void theCodeCantBeAskedForAgainWhileItsCountdownRuns() throws Exception {
    Activity register = registerWithTheCodeSent("13800000004");
    long sent = codeRequests();
    AppDriver.touch(register.findViewById(R.id.btn_get_identity));
    long asked = System.currentTimeMillis() + 2_000;
    until("a moment", 5_000, () -> System.currentTimeMillis() > asked);
    assertEquals("no second code during the countdown", sent, codeRequests());
  }

  /** The register screen, opened from the login screen, after an SMS code was sent to the phone. */
  private static Activity registerWithTheCodeSent(String phone) throws Exception {
    Activity main = meTab();
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    tap(login, R.id.hot_btn_register);
    Activity register = AppDriver.next(login, 2_000);
    type(register, R.id.edit_phone, phone);
    tap(register, R.id.btn_get_identity);
    until("the code sent", 10_000, () -> register.getString(R.string.get_verify_code_success_toast).equals(toast()));
    return register;
  }

  private static long codeRequests() {
    return Hosts.backend().requests().stream().filter(r -> r.contains("api/mobile/sendPhoneCode")).count();
  }

  @Test
  public void findPasswordSetsTheNewOne() throws Exception {
    Hosts.backend().addAccount("13800000003", "oldpass");
    Activity main = meTab();
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    tap(login, R.id.find_password);
    Activity find = AppDriver.next(login, 2_000);
    assertTrue(find instanceof FindPasswordActivity);
    type(find, R.id.et_phone_num, "13800000003");
    tap(find, R.id.btn_get_yzm);
    until("the code sent", 10_000, () -> find.getString(R.string.get_verify_code_success_toast).equals(toast()));
    type(find, R.id.et_yzm, Hosts.backend().lastCode("13800000003"));
    type(find, R.id.et_password, "newpass");
    type(find, R.id.et_password_repeat, "newpasz");
    tap(find, R.id.btn_reset_password);
    assertEquals(find.getString(R.string.password_not_same), toast());

    type(find, R.id.et_password_repeat, "newpass");
    tap(find, R.id.btn_reset_password);
    until("the reset", 10_000, find::isFinishing);
    assertEquals(loggedIn("13800000003", "newpass").getClass(), main.getClass());
  }

  @Test
  public void weChatLoginNeedsWeChatAndWithNoWeChatAccountLogsNoOneIn() throws Exception {
    Activity main = meTab();
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    tap(login, R.id.login_weixin);
    assertEquals(login.getString(R.string.toast_please_install_weixin), toast());
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = SHARE_MEDIA.WEIXIN.getAppPackage();
    shadowOf(login.getPackageManager()).installPackage(weChat);
    tap(login, R.id.login_weixin);
    until("WeChat's answer", 10_000, () -> "no WEIXIN account available".equals(toast()));
    assertFalse("no WeChat account: no login", login.isFinishing() || CommonUtils.isLoggedIn(false));
  }

  @Test
  public void bindScreenBindsTheTvToThePhoneWithTheSmsCode() throws Exception {
    Hosts.backend().addAccount("13800000005", "secret5");
    Activity main = loggedIn("13800000005", "secret5");
    // Nothing in the app opens this (deprecated) screen; it is opened as its code expects: a TV's mac in "did".
    Activity bind = AppDriver.launch(new Intent(main, BindActivity.class).putExtra("did", "aa:bb:cc:00:00:05"));
    tap(bind, R.id.btn_getyzm);
    until("the code sent", 10_000, () -> bind.getString(R.string.get_verify_code_success_toast).equals(toast()));
    tap(bind, R.id.btn_confirm);
    assertEquals(bind.getString(R.string.input_yzm), toast());
    type(bind, R.id.et_yzm, Hosts.backend().lastCode("13800000005"));
    tap(bind, R.id.btn_confirm);
    until("the bind", 10_000, bind::isFinishing);
    assertTrue(Hosts.backend().boundTvs("13800000005").contains("AA:BB:CC:00:00:05"));
  }

  @Test
  public void phoneBindShowsTheClearIconOnlyOnceAPhoneIsTyped() throws Exception {
    // Opened as the login screen opens it after a WeChat login that needs a phone (the sign-in stand-in ends before).
    Activity bind = AppDriver.launch(new Intent(AppDriver.app(), PhoneBindActivity.class)
        .putExtra(PhoneBindActivity.BIND_KEY_EXTRA, "key").putExtra(PhoneBindActivity.LOGIN_KEY_EXTRA, "weixin"));
    assertFalse("empty phone: no clear icon", bind.findViewById(R.id.ic_clear).isShown());
    type(bind, R.id.et_phonenum, "138");
    assertTrue("a phone typed: the clear icon", bind.findViewById(R.id.ic_clear).isShown());
  }
}
