package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.bootpic.PicEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.Hosts;

/** Jobs 2 and 3: a photo from the gallery, cropped to 16:9 on 1920x1080, becomes the TV's boot picture or screen saver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BootPicTest {
  @Test
  public void pickedPhotoBecomesTheBootPicture() throws Exception {
    Tools.login();
    Tools.photo();
    Activity preview = Tools.open(Tools.tab(), R.string.switch_pic);
    cropAndConfirm(preview);
    String mac = Hosts.tv().mac();
    AppDriver.until("boot picture stored", 10_000, () -> Hosts.backend().bootPic(mac) != null);
    Backend.Upload up = last("api/rest/boot/phone/uploadPic");
    assertEquals(Hosts.tv().tvId(), up.fields.get("tvId"));
    BitmapFactory.Options o = new BitmapFactory.Options();
    BitmapFactory.decodeByteArray(up.bytes, 0, up.bytes.length, o);
    assertEquals("1920x1080", o.outWidth + "x" + o.outHeight);
  }

  @Test
  public void screenSaverIsSentWithItsValidityPeriod() throws Exception {
    Tools.login();
    Tools.photo();
    Activity preview = Tools.open(Tools.tab(), R.string.screen_saver);
    // confirming before a photo is chosen only asks for one
    AppDriver.tap(preview.findViewById(R.id.btn_confirm));
    assertEquals(preview.getString(R.string.toast_gc_select_pic), AppDriver.toast());
    AppDriver.tap(preview.findViewById(R.id.tv_time_pick));
    AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.one_week));
    cropAndConfirm(preview);
    String mac = Hosts.tv().mac();
    AppDriver.until("screen saver stored", 10_000, () -> Hosts.backend().screenPic(mac) != null);
    assertEquals("604800", last("api/rest/screen/phone/uploadPic").fields.get("validPeriod"));
  }

  /** The user picks the photo, confirms the crop, then confirms the picture. */
  private static void cropAndConfirm(Activity preview) throws Exception {
    Tools.pickFirstPhoto(preview);
    Intent request = AppDriver.started(PicEditActivity.class, 10_000);
    Activity crop = AppDriver.launch(request);
    AppDriver.until("crop done", 10_000, () -> {
      AppDriver.tap(crop.findViewById(R.id.btn_confirm));
      return crop.isFinishing();
    });
    Tools.back(preview, request, crop);
    AppDriver.tap(preview.findViewById(R.id.btn_confirm));
  }

  private static Backend.Upload last(String path) {
    Backend.Upload found = null;
    for (Backend.Upload u : Hosts.backend().uploads()) if (u.path.endsWith(path)) found = u;
    assertTrue("uploaded to " + path, found != null);
    return found;
  }
}
