package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.AppDriver.toast;
import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.AddressConst;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.user.about.AboutActivity;
import com.obrilor.remotecontrol.connect.Link;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.user.about.FeedbackActivity;
import com.obrilor.remotecontrol.user.about.LogActivity;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** The "about" screen of the "me" tab: feedback, log upload, update, disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

  private static Activity about() throws Exception {
    Activity main = meTab();
    tap(main, 4);
    Activity about = AppDriver.next(main, 2_000);
    assertTrue(about instanceof AboutActivity);
    return about;
  }

  @Test
  public void feedbackReachesTheBackend() throws Exception {
    Activity about = about();
    // the backend's function config, once the app has it, picks the app's own feedback page
    until("the function config", 10_000, () -> !AccountManager.getInstance().getAppConfig().isFeedBackOpen());
    tap(about, R.id.rl_feedback);
    Activity feedback = AppDriver.next(about, 2_000);
    assertTrue(feedback instanceof FeedbackActivity);
    type(feedback, R.id.edit_phone, "13800000010");
    tap(feedback, R.id.feedback_submit_btn);
    assertEquals(feedback.getString(R.string.toast_feedback_input_content), toast());

    type(feedback, R.id.feedback_input_edit, "遥控器很好用");
    tap(feedback, R.id.feedback_submit_btn);
    until("the feedback sent", 10_000, () -> feedback.getString(R.string.feedback_success).equals(toast()));
    Map<String, String> sent = Hosts.backend().feedback().get(Hosts.backend().feedback().size() - 1);
    assertTrue(sent.toString(), sent.containsValue("遥控器很好用") && sent.containsValue("13800000010"));
  }

  @Test
  public void phoneLogsAreUploaded() throws Exception {
    Activity about = about();
    int before = Hosts.backend().logs().size();
    tap(about, R.id.rl_log_upload);
    until("no log yet", 5_000, () -> about.getString(R.string.toast_no_tv_log_any_more).equals(toast()));

    LogUtils.writeLog(about, "about", "a line the app logged", true);
    tap(about, R.id.rl_log_upload);
    until("the log uploaded", 10_000, () -> about.getString(R.string.toast_upload_log_success).equals(toast()));
    assertEquals(before + 1, Hosts.backend().logs().size());
    assertTrue(new String(Hosts.backend().logs().get(before).bytes).contains("a line the app logged"));
  }

  @Test
  public void severalPhoneLogsAreAllUploaded() throws Exception {
    Activity about = about();
    int before = Hosts.backend().logs().size();
    LogUtils.writeLog(about, "about", "a line the app logged", true);
    Files.write(new File(FileUtils.getLogDirectory(about), "android_tv.log").toPath(), "a line the TV logged".getBytes());
    tap(about, R.id.rl_log_upload);
    until("the logs uploaded", 10_000, () -> about.getString(R.string.toast_upload_log_success).equals(toast()));
    String sent = Hosts.backend().logs().stream().skip(before).map(u -> new String(u.bytes)).collect(Collectors.joining());
    assertTrue(sent, sent.contains("a line the app logged") && sent.contains("a line the TV logged"));
  }

  @Test
  public void aUserWithANicknameOpensTheFeedbackPageWithThePhoneFilledIn() throws Exception {
    Hosts.backend().addAccount("13800000012", "secret12");
    Hosts.backend().account("13800000012").nickName = "客厅里最爱看电视的小明同学";
    Activity main = loggedIn("13800000012", "secret12");
    tap(main, 4);
    Activity about = AppDriver.next(main, 2_000);
    until("the function config", 10_000, () -> !AccountManager.getInstance().getAppConfig().isFeedBackOpen());
    tap(about, R.id.rl_feedback);
    Activity feedback = AppDriver.next(about, 2_000);
    assertTrue(feedback instanceof FeedbackActivity);
    assertEquals("13800000012", text(feedback, R.id.edit_phone));
  }

  @Test
  public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
    AppDriver.main(); // the download is kept on the storage
    Activity about = about();
    tap(about, R.id.rl_check_update);
    until("the newest version", 10_000, () -> about.getString(R.string.about_newest_version).equals(toast()));

    byte[] apk = "PK apk bytes".getBytes();
    Hosts.backend().setRelease(Integer.MAX_VALUE, "9.9.9", apk);
    try {
      shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
      tap(about, R.id.rl_check_update);
      until("the update dialog", 10_000, () -> ShadowDialog.getLatestDialog() != null
          && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok) != null);
      AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok));
      Intent[] install = new Intent[1];
      until("the installer", 15_000, () -> (install[0] = shadowOf(about.getApplication()).getNextStartedActivity()) != null);
      assertEquals(Intent.ACTION_VIEW, install[0].getAction());
      assertEquals("application/vnd.android.package-archive", install[0].getType());
      File[] got = new File(StorageUtils.getDownloadDir()).listFiles((d, n) -> n.endsWith("_9.9.9.apk"));
      assertTrue(got != null && got.length == 1);
      assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(got[0].toPath())));
    } finally {
      Hosts.backend().setRelease(0, null, null);
    }
  }

  @Test
  public void theMainScreenOffersANewerReleaseOnceADay() throws Exception {
    Hosts.backend().setRelease(Integer.MAX_VALUE, "8.8.8", "PK apk bytes".getBytes());
    try {
      AppDriver.main();
      until("the update offer", 10_000, () -> updateOffers() == 1);
      View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
      assertTrue(AppDriver.shows(offer, "版本 8.8.8"));
      assertTrue(AppDriver.withText(offer, "立即更新") != null && AppDriver.withText(offer, "以后再说") != null);
      AppDriver.tap(offer, "以后再说");

      long checks = updateChecks();
      AppDriver.main(); // started again the same day
      until("its update check", 10_000, () -> updateChecks() > checks);
      long answered = System.currentTimeMillis() + 2_000;
      until("its answer", 5_000, () -> System.currentTimeMillis() > answered);
      assertEquals("offered once a day", 1, updateOffers());
    } finally {
      Hosts.backend().setRelease(0, null, null);
    }
  }

  private static long updateOffers() {
    return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.update_dialog_ok) != null).count();
  }

  private static long updateChecks() {
    return Hosts.backend().requests().stream().filter(r -> r.contains("app/outgoing/update/index")).count();
  }

  @Test
  public void tvLogsAreFetchedFromTheTvAndUploaded() throws Exception {
    Activity about = about();
    tap(about, R.id.rl_tv_log_upload);
    assertTrue("no TV: the device list opens", AppDriver.next(about, 2_000) instanceof DeviceListActivity);

    Activity main = meTab();
    Link.connectFrom(main);
    tap(main, 4);
    Activity about2 = AppDriver.next(main, 2_000);
    tap(about2, R.id.rl_tv_log_upload);
    Activity logs = AppDriver.next(about2, 2_000);
    assertTrue(logs instanceof LogActivity);
    int before = Hosts.backend().logs().size();
    if (text(logs, R.id.tv_item_title).equals(logs.getString(R.string.tv_log_download_finish))) {
      tap(logs, R.id.rl_tv_log_upload); // logs left from before are sent first
      until("the old logs sent", 15_000, () -> logs.getString(R.string.toast_log_is_uploaded).equals(toast()));
    }
    tap(logs, R.id.rl_tv_log_upload);
    until("the TV log fetched", 15_000, () -> logs.getString(R.string.log_download_finish).equals(toast()));
    tap(logs, R.id.rl_tv_log_upload);
    until("the TV log sent", 15_000, () -> logs.getString(R.string.toast_log_is_uploaded).equals(toast()));
    assertTrue(Hosts.backend().logs().stream().skip(before).anyMatch(u -> new String(u.bytes).contains("boot ok")));
  }

  @Test
  public void aTestBuildSwitchesBetweenTheTestAndLiveServersAndLogsOut() throws Exception {
    Activity about = about();
    assertEquals("a live build has no switch", View.GONE, about.findViewById(R.id.rl_switch_net).getVisibility());
    shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName())
        .applicationInfo.metaData.putString("UMENG_CHANNEL", "fun_test"); // a test build

    Hosts.backend().addAccount("13800000011", "secret11");
    Activity main = loggedIn("13800000011", "secret11");
    tap(main, 4);
    Activity testAbout = AppDriver.next(main, 2_000);
    try {
      tap(testAbout, R.id.rl_switch_net);
      assertEquals(testAbout.getString(R.string.about_inner_net), text(testAbout, R.id.tv_ip_desc));
      assertFalse("switching logs out", AccountManager.getInstance().getAccountStore().isLoggedIn());
      tap(testAbout, R.id.rl_check_update); // the test servers answer too
      until("the test server answer", 10_000, () -> testAbout.getString(R.string.about_newest_version).equals(toast()));
    } finally {
      AddressConst.isOnline = true;
    }
  }

  @Test
  public void disclaimerOpensTheWebPage() throws Exception {
    Activity about = about();
    tap(about, R.id.rl_disclaimer);
    Activity web = AppDriver.next(about, 2_000);
    assertTrue(web instanceof WebViewActivity);
    assertEquals("file:///android_asset/law/vstatement.html",
        shadowOf(AppDriver.find(web.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
  }
}
