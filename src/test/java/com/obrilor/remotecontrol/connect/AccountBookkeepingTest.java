package com.obrilor.remotecontrol.connect;

import static com.obrilor.remotecontrol.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.Hosts;

/** What a login leaves behind: the phone's push client id at the backend, the bound TVs, the saved login. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookkeepingTest {
  private static final String PHONE = "13900000061";

  @After
  public void logout() {
    Link.logout();
  }

  @Test
  public void theLoginRegistersThePhoneKeepsTheBoundTvsAndSignsInAgainUntilTheTokenIsRevoked() throws Exception {
    Backend backend = Hosts.backend();
    backend.addAccount(PHONE, "secret6");
    backend.bindTv(PHONE, Hosts.tv().mac());
    AppDriver.wifi(true);
    Activity main = AppDriver.main();
    Link.login(main, PHONE, "secret6");
    AccountManager accounts = AccountManager.getInstance();
    until("the phone's client id at the backend", 5_000, () -> backend.devices().containsKey(accounts.getClientId()));
    until("the bound TVs", 5_000, () -> accounts.findTvByMac(Hosts.tv().mac()) != null);
    assertEquals(Hosts.tv().tvId(), accounts.findTvByMac(Hosts.tv().mac()).getTvId());

    // A later start: the session is gone, the saved login signs in again with the token.
    accounts.logout(false);
    assertFalse(CommonUtils.isLoggedIn(false));
    assertTrue(accounts.autoLogin());
    until("the automatic login", 5_000, () -> CommonUtils.isLoggedIn(false)
        && accounts.findTvByMac(Hosts.tv().mac()) != null);

    // The backend no longer knows the token: the saved login is dropped.
    backend.account(PHONE).token = "revoked";
    accounts.logout(false);
    assertTrue(accounts.autoLogin());
    until("the saved login to be dropped", 5_000, () -> !accounts.autoLogin());
    assertFalse(CommonUtils.isLoggedIn(false));
  }
}
