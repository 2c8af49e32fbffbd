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

import com.obrilor.remotecontrol.model.PassportInfoEntity;
import com.obrilor.remotecontrol.user.account.bind.BindActivity;
import com.obrilor.remotecontrol.user.account.bind.PhoneBindActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.user.account.login.LoginContract;
import com.obrilor.remotecontrol.user.account.password.FindPasswordActivity;
import com.obrilor.remotecontrol.user.account.register.RegisterActivity;
import com.obrilor.remotecontrol.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
    Activity main = meTab();
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    tap(login, R.id.hot_btn_register);
    Activity register = AppDriver.next(login, 2_000);
    assertTrue(register instanceof RegisterActivity);
    type(register, R.id.edit_phone, "13800000002");
    tap(register, R.id.btn_get_identity);
    until("the SMS code", 10_000, () -> Hosts.backend().lastCode("13800000002") != null);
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
    until("the SMS code", 10_000, () -> Hosts.backend().lastCode("13800000003") != null);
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
  public void weChatLoginWithNoAccountAnswersSoThenBindingAPhoneLogsIn() throws Exception {
    Activity main = meTab();
    tap(main, R.id.iv_user_head);
    Activity login = AppDriver.next(main, 2_000);
    tap(login, R.id.login_weixin);
    assertEquals(login.getString(R.string.toast_please_install_weixin), toast());
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = SHARE_MEDIA.WEIXIN.getAppPackage();
    shadowOf(login.getPackageManager()).installPackage(weChat);
    tap(login, R.id.login_weixin);
    assertFalse("no WeChat account: no login", login.isFinishing() || CommonUtils.isLoggedIn(false));

    // The app's login request once WeChat signs a user in (the sign-in stand-in has no account): the service
    // answers a WeChat account with no phone yet with a bind key, and the app opens its phone-bind screen.
    PassportInfoEntity weChatUser = ReflectionHelpers.getField(login, "passportInfo");
    weChatUser.setType("weixin");
    weChatUser.setOpenid("wx1");
    ReflectionHelpers.<LoginContract.Presenter>getField(login, "presenter").login(weChatUser);
    Activity bind = AppDriver.next(login, 10_000);
    assertTrue(bind instanceof PhoneBindActivity);
    type(bind, R.id.et_phonenum, "13800000004");
    until("the captcha picture", 10_000, () -> Hosts.backend().lastCaptcha() != null);
    type(bind, R.id.et_pic_yzm, Hosts.backend().lastCaptcha());
    tap(bind, R.id.btn_getyzm);
    until("the SMS code", 10_000, () -> Hosts.backend().lastCode("13800000004") != null);
    tap(bind, R.id.btn_confirm);
    assertEquals(bind.getString(R.string.input_yzm), toast());
    type(bind, R.id.et_yzm, Hosts.backend().lastCode("13800000004"));
    tap(bind, R.id.btn_confirm);
    until("the bind", 10_000, bind::isFinishing);
    assertEquals("weixin", Hosts.backend().account("13800000004").loginType);
  }

  @Test
  public void bindScreenBindsTheTvToThePhoneWithTheSmsCode() throws Exception {
    Hosts.backend().addAccount("13800000005", "secret5");
    Activity main = loggedIn("13800000005", "secret5");
    // Nothing in the app opens this (deprecated) screen; it is opened as its code expects: a TV's mac in "did".
    Activity bind = AppDriver.launch(new Intent(main, BindActivity.class).putExtra("did", "aa:bb:cc:00:00:05"));
    tap(bind, R.id.btn_getyzm);
    until("the SMS code", 10_000, () -> Hosts.backend().lastCode("13800000005") != null);
    tap(bind, R.id.btn_confirm);
    assertEquals(bind.getString(R.string.input_yzm), toast());
    type(bind, R.id.et_yzm, Hosts.backend().lastCode("13800000005"));
    tap(bind, R.id.btn_confirm);
    until("the bind", 10_000, bind::isFinishing);
    assertTrue(Hosts.backend().boundTvs("13800000005").contains("AA:BB:CC:00:00:05"));
  }
}
