package com.obrilor.remotecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowScanResult;

/** Wi-Fi by sound: the user picks the Wi-Fi, types its password and sends them; the phone plays them as tones. */
@RunWith(RobolectricTestRunner.class)
public class WifiBySoundTest {
  @Test
  public void pickedWifiAndPasswordArePlayedAsTones() throws Exception {
    Context app = AppDriver.app();
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
        Collections.singletonList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412)));
    ByteArrayOutputStream played = new ByteArrayOutputStream();
    int[] sampleRate = new int[1];
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
      synchronized (played) {
        played.write(data, 0, data.length);
        sampleRate[0] = format.getSampleRate();
      }
    });

    Activity wifi = AppDriver.launch(new Intent(app, WifiSettingActivity.class));
    assertFalse("nothing to send before a Wi-Fi is picked", wifi.findViewById(R.id.btnSend).isEnabled());
    AppDriver.tap(wifi.findViewById(R.id.btnSelectWifi));
    Intent request = shadowOf(wifi).getNextStartedActivity();
    Activity list = AppDriver.launch(request);
    AppDriver.touch(((ListView) list.findViewById(R.id.wifiList)).getChildAt(0));
    AppDriver.until("the list closes", 5_000, list::isFinishing);
    shadowOf(wifi).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    AppDriver.idle();
    assertTrue(AppDriver.shows(wifi, "HomeNet"));

    ((EditText) wifi.findViewById(R.id.passwordEdit)).setText("secret88");
    AppDriver.tap(wifi.findViewById(R.id.btnSend));
    AppDriver.until("tones played", 5_000, () -> { synchronized (played) { return played.size() > 0; } });

    // The tones carry the name and the password: 50 ms each on the screen's table (4000 Hz + 150 Hz a step), two to a
    // byte (its high four bits, then its low), 16 and 18 around the text, 17 for the symbol before repeated.
    short[] pcm;
    synchronized (played) {
      ByteBuffer bytes = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
      pcm = new short[bytes.remaining() / 2];
      bytes.asShortBuffer().get(pcm);
    }
    int tone = sampleRate[0] / 20, symbol = -1, high = -1;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    for (int t = 0, step = 16; step != 18 && t + tone <= pcm.length; t += tone) {
      int crossings = 0; // upward zero crossings in the tone give its pitch
      for (int i = t + 1; i < t + tone; i++) if (pcm[i - 1] < 0 && pcm[i] >= 0) crossings++;
      step = (int) Math.round((crossings * 20.0 - 4000) / 150);
      if (step > 15 && step != 17) continue;
      symbol = step == 17 ? symbol : step;
      if (high < 0) high = symbol; else { text.write(high << 4 | symbol); high = -1; }
    }
    assertEquals("HomeNet\nsecret88", text.toString("UTF-8"));
  }
}
