package com.obrilor.remotecontrol.app;

import android.app.Activity;
import android.view.View;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An APK the TV can't install (damaged.apk: game.apk plus a classes.dex whose bytes fail their CRC): the phone says so. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallFailTest {
  @Test
  public void aDamagedApkSentToTheTvShowsTheInstallFailure() throws Exception {
    AppDriver.fresh();
    File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "damaged.apk");
    Files.write(apk.toPath(), getClass().getResourceAsStream("damaged.apk").readAllBytes());
    AppDriver.media("files", 1, apk);
    Activity main = TvApps.appsTab();
    AppDriver.connectTv();
    AppDriver.tap(main.findViewById(R.id.tv_local_app));
    Activity local = AppDriver.next(main, 2_000);
    AppDriver.until("the phone's APKs", 5_000, () -> AppDriver.withText(local, "damaged.apk") != null);
    AppDriver.tap(((View) AppDriver.withText(local, "damaged.apk").getParent()).findViewById(R.id.btn_install));
    AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
    String failed = local.getString(R.string.toast_apk_install_fail, "damaged.apk");
    AppDriver.until("the failure shown", 10_000, () -> ShadowToast.showedToast(failed));
  }
}
