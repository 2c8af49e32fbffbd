package com.obrilor.remotecontrol.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.TvDevice;

/** The apps tab's "local" list: APK files on the phone, sent to the TV; one it can't install is told. */
@RunWith(RobolectricTestRunner.class)
public class LocalApkTest {
  @Test
  public void aLocalApkIsSentToTheTvAfterTheConfirm() throws Exception {
    byte[] bytes = getClass().getResourceAsStream("game.apk").readAllBytes();
    AppDriver.fresh();
    File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.apk");
    Files.write(apk.toPath(), bytes);
    AppDriver.media("files", 1, apk);
    // and one the TV can't install (damaged.apk: game.apk plus a classes.dex whose bytes fail their CRC)
    File damaged = new File(RuntimeEnvironment.getApplication().getFilesDir(), "damaged.apk");
    Files.write(damaged.toPath(), getClass().getResourceAsStream("damaged.apk").readAllBytes());
    AppDriver.media("files", 2, damaged);
    Activity main = TvApps.appsTab();
    AppDriver.tap(main.findViewById(R.id.tv_local_app));
    Activity local = AppDriver.next(main, 2_000);
    AppDriver.until("the phone's APKs", 5_000, () -> AppDriver.withText(local, "game.apk") != null
        && AppDriver.withText(local, "damaged.apk") != null);
    View install = ((View) AppDriver.withText(local, "game.apk").getParent()).findViewById(R.id.btn_install);
    AppDriver.tap(install);
    assertEquals(DeviceListActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());

    AppDriver.connectTv();
    // The TV can't install the damaged one: the phone says so.
    AppDriver.tap(((View) AppDriver.withText(local, "damaged.apk").getParent()).findViewById(R.id.btn_install));
    AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
    String failed = local.getString(R.string.toast_apk_install_fail, "damaged.apk");
    AppDriver.until("the failure shown", 10_000, () -> ShadowToast.showedToast(failed));

    int before = Hosts.tv().receivedFiles().size();
    AppDriver.tap(install);
    AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
    AppDriver.until("the TV got the file", 10_000, () -> Hosts.tv().receivedFiles().size() > before);
    TvDevice.ReceivedFile got = Hosts.tv().receivedFiles().get(Hosts.tv().receivedFiles().size() - 1);
    assertEquals(TvDevice.TYPE_APK, got.fileType);
    assertArrayEquals(bytes, got.bytes);
    assertEquals("com.example.game", got.packageName);
    AppDriver.until("success shown", 5_000, () -> ShadowToast.showedToast("传输成功，请在电视上安装"));
  }
}
