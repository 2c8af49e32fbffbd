package com.obrilor.remotecontrol.app;

import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.AppDriver.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.AppActivity;
import com.obrilor.remotecontrol.download.appdownload.AppDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** The older web-store screens: an APK link in the store page is downloaded on the phone, then sent to the TV. */
@RunWith(RobolectricTestRunner.class)
public class WebStoreTest {

  @Test
  public void anApkLinkIsDownloadedThenSentToTheTv() throws Exception {
    AppDriver.connectTv();
    // nothing in the program opens this screen (the apps tab replaced it): the test opens it
    Activity apps = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class));
    AppDriver.tap(apps.findViewById(R.id.ll_web_search));
    Activity store = AppDriver.next(apps, 2_000);
    byte[] apk = getClass().getResourceAsStream("webgame.apk").readAllBytes();
    Hosts.backend().putFile("files/apk/webgame.apk", apk);
    String url = Hosts.backend().url() + "files/apk/webgame.apk";
    // the store page's link: WebView hands the download to the screen's listener
    shadowOf(AppDriver.find(store.getWindow().getDecorView(), WebView.class)).getDownloadListener()
        .onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
    Intent download;
    do {
      download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    } while (!"com.obrilor.remotecontrol.DOWNLOAD".equals(download.getAction()));
    // Android runs the download service the screen started
    Robolectric.buildService(AppDownloadService.class, download).create().startCommand(0, 1);
    until("the confirm to send", 10_000, () -> ShadowDialog.getLatestDialog() != null
        && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是") != null);
    int before = Hosts.tv().receivedFiles().size();
    AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
    until("the TV got the APK", 10_000, () -> Hosts.tv().receivedFiles().size() > before);
    assertArrayEquals(apk, Hosts.tv().receivedFiles().get(Hosts.tv().receivedFiles().size() - 1).bytes);
  }
}
