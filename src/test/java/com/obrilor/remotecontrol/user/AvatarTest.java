package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.CustomGallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    OnePicture.install(picture);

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
    until(() -> !Hosts.backend().account("13800000030").icon.isEmpty(), 10_000);
    assertEquals(main.getString(R.string.user_icon_success), toast());
  }

  /** The phone's media store with one picture, found by its path and opened by its id. */
  public static final class OnePicture extends ContentProvider {
    private static File picture;

    static void install(File file) {
      picture = file;
      Robolectric.setupContentProvider(OnePicture.class, MediaStore.AUTHORITY);
      shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
          Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "1"), () -> {
            try {
              return new FileInputStream(picture);
            } catch (FileNotFoundException e) {
              throw new IllegalStateException(e);
            }
          });
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor c = new MatrixCursor(projection);
      if (args == null || args.length == 0 || picture.getPath().equals(args[0])) {
        Object[] row = new Object[projection.length];
        for (int k = 0; k < projection.length; k++) {
          row[k] = "_id".equals(projection[k]) ? (Object) 1 : "_data".equals(projection[k]) ? picture.getPath() : null;
        }
        c.addRow(row);
      }
      return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }
}
