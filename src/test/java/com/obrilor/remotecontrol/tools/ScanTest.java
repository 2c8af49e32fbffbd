package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.tools.barcode.camera.CameraManager;
import com.obrilor.remotecontrol.tools.children.ChildrenSettingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Hosts;

/**
 * Job 12: the scan screen from the tools tab. The bind code is shown to Robolectric's camera in a preview frame; the
 * other codes are handed to the screen decoded, as its decode handler does after zxing read a frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
  private static final String LINK = "http://tvapp.example/qr?action=";

  private static ScanBarCodeActivity scanner() throws Exception {
    // the phone is on silent, so the scanner loads no beep (its sound file cannot be closed under Robolectric
    // on Java 17 without --add-opens java.base/java.io)
    ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
        .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    return (ScanBarCodeActivity) Tools.open(Tools.tab(), R.string.scan_title);
  }

  private static void scan(ScanBarCodeActivity scan, String text) {
    scan.onBarcodeDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
  }

  /** Shows the camera a preview frame (landscape NV21, as the camera hands it) with the text's QR code in its middle. */
  private static void showFrame(ScanBarCodeActivity scan, String text) throws Exception {
    // Android creates the preview surface, which starts the camera
    SurfaceView preview = scan.findViewById(R.id.capture_preview);
    for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(preview.getHolder());
    }
    Point resolution = CameraManager.getInstance().getCameraResolution();
    int width = resolution.x, height = resolution.y, size = 200;
    byte[] frame = new byte[width * height * 3 / 2];
    Arrays.fill(frame, (byte) 0xFF);
    Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
    BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        if (code.get(x, y)) frame[(y + (height - size) / 2) * width + x + (width - size) / 2] = 0;
      }
    }
    shadowOf(CameraManager.getInstance().getCamera()).invokePreviewCallback(frame);
  }

  @Test
  public void unlockCodeOfTheUsersTvUnlocksItsChildrenLock() throws Exception {
    Tools.login();
    ScanBarCodeActivity scan = scanner();
    scan(scan, LINK + "bind"); // a bind code without the TV's mac
    assertEquals(scan.getString(R.string.toast_empty_mac_address), AppDriver.toast());

    scan(scan, LINK + "unlock&mac=" + Hosts.tv().mac() + "&account_id=" + Hosts.tv().tvId());
    AppDriver.until("unlocked", 10_000, () -> Hosts.backend().unlocks().contains(Hosts.tv().mac().toUpperCase()));
    AppDriver.until("done", 10_000, scan::isFinishing);
    assertEquals(scan.getString(R.string.unlock_success), AppDriver.toast());
  }

  @Test
  public void theAppsLinksBindSetTheLockOrOpenAsAWebPageOrText() throws Exception {
    Tools.login();
    String mac = "11:22:33:44:55:66";
    Hosts.backend().addTv(mac, "tv2", "卧室电视");
    ScanBarCodeActivity scan = scanner();
    AppDriver.allow(scan); // the camera, asked at its start
    showFrame(scan, LINK + "bind&did=" + mac + "&account_id=tv2");
    AppDriver.until("bound", 10_000, () -> AppDriver.app().getString(R.string.bind_success).equals(AppDriver.toast()));
    assertTrue(Hosts.backend().boundTvs(Tools.PHONE).contains(mac));

    scan = scanner();
    scan(scan, LINK + "setlock&mac=" + Hosts.tv().mac() + "&account_id=" + Hosts.tv().tvId());
    Intent next = shadowOf(scan).getNextStartedActivity();
    assertEquals(ChildrenSettingActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Hosts.tv().mac(), next.getStringExtra("com.obrilor.remotecontrol.TV_MAC"));

    scan = scanner();
    scan(scan, "https://example.org/page");
    assertEquals(Intent.ACTION_VIEW, shadowOf(scan).getNextStartedActivity().getAction());
    scan(scan, "客厅 WiFi 密码 1234");
    assertTrue(AppDriver.toast(), AppDriver.toast().contains("客厅 WiFi 密码 1234"));
  }
}
