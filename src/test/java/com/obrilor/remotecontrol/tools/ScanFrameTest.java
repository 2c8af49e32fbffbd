package com.obrilor.remotecontrol.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.tools.barcode.camera.CameraManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Hosts;

/**
 * Job 12 through the camera: the scanner is shown a preview frame (landscape NV21, as the camera hands it) holding
 * the QR code of a TV's bind link, decodes it and binds the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFrameTest {
  @Test
  public void aBindCodeSeenByTheCameraBindsTheTv() throws Exception {
    Tools.login();
    String mac = "11:22:33:44:55:77";
    Hosts.backend().addTv(mac, "tv3", "书房电视");
    shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
    ((AudioManager) AppDriver.app().getSystemService(Context.AUDIO_SERVICE))
        .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    ScanBarCodeActivity scan = (ScanBarCodeActivity) Tools.open(Tools.tab(), R.string.scan_title);
    // Android creates the preview surface, which starts the camera
    SurfaceView preview = scan.findViewById(R.id.capture_preview);
    SurfaceHolder holder = preview.getHolder();
    for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(holder);
    }

    // a frame of the preview size the app set (landscape), the code in its middle
    Point resolution = CameraManager.getInstance().getCameraResolution();
    int width = resolution.x, height = resolution.y, size = 200;
    byte[] frame = new byte[width * height * 3 / 2];
    Arrays.fill(frame, (byte) 0xFF);
    Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
    BitMatrix code = new QRCodeWriter().encode("http://tvapp.example/qr?action=bind&did=" + mac + "&account_id=tv3",
        BarcodeFormat.QR_CODE, size, size);
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        if (code.get(x, y)) frame[(y + (height - size) / 2) * width + x + (width - size) / 2] = 0;
      }
    }
    shadowOf(CameraManager.getInstance().getCamera()).invokePreviewCallback(frame);
    AppDriver.until("bound", 10_000, () -> Hosts.backend().boundTvs(Tools.PHONE).contains(mac));
  }
}
