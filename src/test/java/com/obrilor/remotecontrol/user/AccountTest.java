package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.google.gson.JsonParser;
import com.obrilor.remotecontrol.user.account.bind.BindActivity;
import com.obrilor.remotecontrol.user.account.bind.PhoneBindActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.user.account.password.FindPasswordActivity;
import com.obrilor.remotecontrol.user.account.register.RegisterActivity;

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
    until(() -> login.getString(R.string.password_error_toast).equals(toast()), 10_000);
    type(login, R.id.edit_pwd, "secret1");
    tap(login, R.id.btn_login);
    until(login::isFinishing, 10_000);
    AppDriver.idle();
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
    until(() -> Hosts.backend().lastCode("13800000002") != null, 10_000);
    type(register, R.id.edit_pwd, "secret2");
    type(register, R.id.edit_sms_verify, "000000".equals(Hosts.backend().lastCode("13800000002")) ? "111111" : "000000");
    ((CheckBox) register.findViewById(R.id.phone_bind_checkbox)).setChecked(true);
    tap(register, R.id.btn_register);
    until(() -> register.getString(R.string.verify_code_error_toast).equals(toast()), 10_000);
    assertNull("a wrong code creates nothing", Hosts.backend().account("13800000002"));

    type(register, R.id.edit_sms_verify, Hosts.backend().lastCode("13800000002"));
    tap(register, R.id.btn_register);
    until(register::isFinishing, 10_000);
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
    until(() -> Hosts.backend().lastCode("13800000003") != null, 10_000);
    type(find, R.id.et_yzm, Hosts.backend().lastCode("13800000003"));
    type(find, R.id.et_password, "newpass");
    type(find, R.id.et_password_repeat, "newpasz");
    tap(find, R.id.btn_reset_password);
    assertEquals(find.getString(R.string.password_not_same), toast());

    type(find, R.id.et_password_repeat, "newpass");
    tap(find, R.id.btn_reset_password);
    until(find::isFinishing, 10_000);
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
    assertTrue(toast(), toast().contains("account"));

    // The service's answer to a WeChat login whose account has no phone yet: a bind key.
    String answer = new String(new URL(Hosts.backend().url() + "api/mobile/login/v2_1?loginType=weixin&openId=wx1")
        .openStream().readAllBytes(), StandardCharsets.UTF_8);
    String key = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("key").getAsString();
    Activity bind = AppDriver.launch(new Intent(login, PhoneBindActivity.class)
        .putExtra("bind_key_extra", key).putExtra("login_key_extra", "weixin"));
    type(bind, R.id.et_phonenum, "13800000004");
    type(bind, R.id.et_pic_yzm, "ab12");
    tap(bind, R.id.btn_getyzm);
    until(() -> Hosts.backend().lastCode("13800000004") != null, 10_000);
    tap(bind, R.id.btn_confirm);
    assertEquals(bind.getString(R.string.input_yzm), toast());
    type(bind, R.id.et_yzm, Hosts.backend().lastCode("13800000004"));
    tap(bind, R.id.btn_confirm);
    until(bind::isFinishing, 10_000);
    assertEquals("weixin", Hosts.backend().account("13800000004").loginType);
  }

  @Test
  public void bindScreenBindsTheTvToThePhoneWithTheSmsCode() throws Exception {
    Hosts.backend().addAccount("13800000005", "secret5");
    Activity main = loggedIn("13800000005", "secret5");
    // Nothing in the app opens this (deprecated) screen; it is opened as its code expects: a TV's mac in "did".
    Activity bind = AppDriver.launch(new Intent(main, BindActivity.class).putExtra("did", "aa:bb:cc:00:00:05"));
    tap(bind, R.id.btn_getyzm);
    until(() -> Hosts.backend().lastCode("13800000005") != null, 10_000);
    tap(bind, R.id.btn_confirm);
    assertEquals(bind.getString(R.string.input_yzm), toast());
    type(bind, R.id.et_yzm, Hosts.backend().lastCode("13800000005"));
    tap(bind, R.id.btn_confirm);
    until(bind::isFinishing, 10_000);
    assertTrue(Hosts.backend().boundTvs("13800000005").contains("AA:BB:CC:00:00:05"));
  }
}
