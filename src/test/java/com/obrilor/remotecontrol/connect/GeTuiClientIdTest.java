package com.obrilor.remotecontrol.connect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.service.GeTuiIntentService;
import com.obrilor.remotecontrol.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Hosts;

/** The app starts GeTui push; the client id GeTui hands the app's push service is registered with the backend. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiClientIdTest {
  @Test
  public void theGeTuiClientIdReachesTheBackend() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppDriver.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    // Android runs the push service that GeTui started
    Intent started = shadowOf(app).getNextStartedService();
    while (started != null && !GeTuiIntentService.class.getName().equals(started.getComponent().getClassName())) {
      started = shadowOf(app).getNextStartedService();
    }
    assertNotNull("GeTui starts the app's push service", started);
    Robolectric.buildService(GeTuiIntentService.class, started).create().startCommand(0, 1);
    String clientId = AppPrefs.getClientId();
    long end = System.currentTimeMillis() + 10_000;
    while (!Hosts.backend().devices().containsKey(clientId)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("the client id " + clientId + " never reached the backend");
      AppDriver.idle();
      Thread.sleep(50);
    }
  }
}
