package com.obrilor.remotecontrol.app;

import static com.obrilor.remotecontrol.app.TvApps.text;
import static com.obrilor.remotecontrol.app.TvApps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.TvDevice;

/** The apps tab's "local" list: APK files on the phone, sent to the TV. */
@RunWith(RobolectricTestRunner.class)
public class LocalApkTest {
  /** The phone's media store, holding one APK file. */
  public static class MediaStore extends ContentProvider {
    static File apk;
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {"_data", "_display_name", "_size", "date_added"});
      c.addRow(new Object[] {apk.getPath(), apk.getName(), apk.length(), 1700000000L});
      return c;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void aLocalApkIsSentToTheTvAfterTheConfirm() throws Exception {
    byte[] bytes = getClass().getResourceAsStream("game.apk").readAllBytes();
    MediaStore.apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.apk");
    Files.write(MediaStore.apk.toPath(), bytes);
    Robolectric.setupContentProvider(MediaStore.class, "media");
    TvApps.noTv();
    Activity main = TvApps.appsTab();
    main.findViewById(R.id.tv_local_app).performClick();
    Activity local = AppDriver.next(main, 2_000);
    waitFor("the phone's APKs", () -> text(local, "game.apk") != null, 5_000);
    View install = ((View) text(local, "game.apk").getParent()).findViewById(R.id.btn_install);
    TvApps.tap(install);
    assertEquals(DeviceListActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());

    TvApps.connectTv();
    int before = Hosts.tv().receivedFiles().size();
    TvApps.tap(install);
    text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
    waitFor("the TV got the file", () -> Hosts.tv().receivedFiles().size() > before, 10_000);
    TvDevice.ReceivedFile got = Hosts.tv().receivedFiles().get(Hosts.tv().receivedFiles().size() - 1);
    assertEquals(TvDevice.TYPE_APK, got.fileType);
    assertArrayEquals(bytes, got.bytes);
    assertEquals("com.example.game", got.packageName);
    waitFor("success shown", () -> ShadowToast.showedToast("传输成功，请在电视上安装"), 5_000);
  }
}
