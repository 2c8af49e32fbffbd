package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.AppDriver.toast;
import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.CustomGallery;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Hosts;

/** Changing the avatar: the head of the "me" tab, a picture from the gallery, the crop, the upload. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
  @Test
  public void aCroppedPictureBecomesTheAvatarAtTheBackend() throws Exception {
    Hosts.backend().addAccount("13800000030", "secret30");
    Activity main = loggedIn("13800000030", "secret30");
    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
      android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
          .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    AppDriver.media("images", 1, picture);

    tap(main, R.id.iv_user_head);
    Activity icon = AppDriver.next(main, 2_000);
    Intent gallery = shadowOf(icon).getNextStartedActivityForResult().intent;
    shadowOf(icon).receiveResult(gallery, Activity.RESULT_CANCELED, null);
    assertTrue("no pick: the screen closes", icon.isFinishing());

    tap(main, R.id.iv_user_head);
    Activity icon2 = AppDriver.next(main, 2_000);
    CustomGallery pick = new CustomGallery();
    pick.imagePath = picture.getPath();
    shadowOf(icon2).receiveResult(shadowOf(icon2).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra("out_data", pick));
    tap(icon2, R.id.btn_head_bar_right);
    until("the avatar uploaded", 10_000, () -> main.getString(R.string.user_icon_success).equals(toast()));
    assertFalse(Hosts.backend().account("13800000030").icon.isEmpty());
  }
}
