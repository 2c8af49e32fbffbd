package com.obrilor.remotecontrol.app;

import static com.obrilor.remotecontrol.app.TvApps.text;
import static com.obrilor.remotecontrol.app.TvApps.waitFor;

import android.app.Activity;
import android.view.View;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An APK the TV can't install (damaged.apk: game.apk plus a classes.dex whose bytes fail their CRC): the phone says so. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallFailTest {
  @Test
  public void aDamagedApkSentToTheTvShowsTheInstallFailure() throws Exception {
    LocalApkTest.MediaStore.apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "damaged.apk");
    Files.write(LocalApkTest.MediaStore.apk.toPath(), getClass().getResourceAsStream("damaged.apk").readAllBytes());
    Robolectric.setupContentProvider(LocalApkTest.MediaStore.class, "media");
    Activity main = TvApps.appsTab();
    TvApps.connectTv();
    AppDriver.tap(main.findViewById(R.id.tv_local_app));
    Activity local = AppDriver.next(main, 2_000);
    waitFor("the phone's APKs", () -> text(local, "damaged.apk") != null, 5_000);
    TvApps.tap(((View) text(local, "damaged.apk").getParent()).findViewById(R.id.btn_install));
    AppDriver.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
    String failed = local.getString(R.string.toast_apk_install_fail, "damaged.apk");
    waitFor("the failure shown", () -> ShadowToast.showedToast(failed), 10_000);
  }
}
