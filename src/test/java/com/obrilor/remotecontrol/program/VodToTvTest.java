package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Job 6: remote play pushes the program to a bound TV through the backend; logged out it asks a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VodToTvTest {
  @Test
  public void remotePlayPushesToTheBoundTvAndAsksALoginFirst() throws Exception {
    Kit.fresh();
    Activity a = Kit.detail("1001", "长江往事");
    AppDriver.tap(a.findViewById(R.id.tvprogram_mediadetail_header_remoteplaybtn));
    assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

    Kit.login(true);
    int before = Hosts.backend().vodPushes().size();
    AppDriver.tap(a.findViewById(R.id.tvprogram_mediadetail_header_remoteplaybtn));
    AppDriver.until("the backend gets the push", 5_000, () -> Hosts.backend().vodPushes().size() > before);
    JsonObject push = Hosts.backend().vodPushes().get(before); // the one bound TV is taken without a picker
    assertEquals("1001", push.get("objId").getAsString());
    assertEquals(Hosts.tv().mac(), push.get("mac").getAsString().toUpperCase());
    String tvName = Hosts.backend().tvName(Hosts.tv().mac()); // as the account knows it
    AppDriver.until("the dialog tells where it went", 3_000,
        () -> AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tvName));
  }
}
