package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.AppDriver.toast;
import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.user.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.CrashReportService;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.AgreementActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.util.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** The agreement at start, usage statistics, crash reports and the TV's exchange code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a phone, so a finger finds the agreement's links
public class MeTest {
  private static final long DAY = 24L * 3600 * 1000;

  @Test
  public void theAgreementShowsUntilAgreedAndItsLinksOpenTheTexts() throws Exception {
    AppPrefs.saveHasAgreedAgreement(false); // as on a fresh install (earlier tests of this JVM agreed)
    Activity main = main();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    tapLink(dialog.findViewById(R.id.tv_content), 0);
    Activity text = AppDriver.next(main, 2_000);
    assertTrue(text instanceof AgreementActivity);
    until("the agreement text", 10_000, () -> ((TextView) text.findViewById(R.id.tv_agreement)).length() > 0);

    AppDriver.tap(dialog.findViewById(R.id.b_left)); // "暂不授权"
    assertTrue(!dialog.isShowing());
    main();
    Dialog again = ShadowDialog.getLatestDialog();
    assertTrue("not agreed: shown again", again != dialog && again.isShowing());
    AppDriver.tap(again.findViewById(R.id.b_right)); // "同意"
    main();
    assertSame("agreed: not shown any more", again, ShadowDialog.getLatestDialog());
  }

  @Test
  public void tappingAMenuEntrySendsAClickStatistic() throws Exception {
    Activity main = meTab();
    int before = Hosts.backend().stats().size();
    tap(main, 4);
    until("the click statistic", 10_000, () -> Hosts.backend().stats().stream().skip(before)
        .anyMatch(u -> u.contains("helper_appclick") && u.contains("mode_type=5&souce=6&")));
  }

  @Test
  public void aLoggedInUsersClickStatisticCarriesTheUserId() throws Exception {
    String userId = Hosts.backend().addAccount("13800000022", "secret22");
    Activity main = loggedIn("13800000022", "secret22");
    int before = Hosts.backend().stats().size();
    tap(main, 4);
    until("the click statistic", 10_000, () -> Hosts.backend().stats().stream().skip(before)
        .anyMatch(u -> u.contains("helper_appclick") && u.contains("mode_type=5&souce=6&")));
    assertTrue("the user id, not the token", Hosts.backend().stats().stream().skip(before)
        .anyMatch(u -> u.contains("helper_appclick") && u.contains("&userid=" + userId + "&")));
  }

  @Test
  public void aCrashIsStoredAndReportedAtTheNextStart() throws Exception {
    main();
    Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(CrashReportService.class.getName(), upgrade.getComponent().getClassName());
    Thread crashing = new Thread(() -> {
      throw new IllegalStateException("crash made by the test");
    });
    crashing.start();
    crashing.join();

    Robolectric.buildService(CrashReportService.class, upgrade).create().startCommand(0, 1);
    until("the crash report", 10_000, () -> Hosts.backend().crashes().stream().anyMatch(c -> c.contains("crash made by the test")));
  }

  @Test
  public void anExchangeCodeIsCheckedThenAddsItsDaysToTheTvsValidity() throws Exception {
    long validEnd = System.currentTimeMillis() + 100 * DAY;
    Hosts.backend().addAccount("13800000021", "secret21");
    Hosts.backend().addTv("AA:BB:CC:00:00:21", "tv21", "卧室的电视").addProperty("validEndTime", validEnd);
    Hosts.backend().bindTv("13800000021", "AA:BB:CC:00:00:21");
    Hosts.backend().addExchangeCode("ABCD1234EFGH", 30);
    Activity main = loggedIn("13800000021", "secret21");
    tap(main, 2);
    Activity tv = AppDriver.launch(AppDriver.started(TvDetailActivity.class, 5_000));
    until("the validity", 5_000, () -> AppDriver.withText(tv, day(validEnd)) != null);
    tap(tv, 10);
    androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
        ((androidx.fragment.app.FragmentActivity) tv).getSupportFragmentManager().findFragmentByTag("ExchangeDialogFragment");
    TextView input = dialog.getDialog().findViewById(R.id.et_input);
    input.setText("ABCD-1234");
    AppDriver.tap(dialog.getDialog().findViewById(R.id.btn_confirm));
    assertEquals(tv.getString(R.string.toast_invalid_exchange_code), toast());

    input.setText("ABCD1234EFGH");
    AppDriver.tap(dialog.getDialog().findViewById(R.id.btn_confirm));
    until("the exchange", 10_000, () -> tv.getString(R.string.toast_exchange_success).equals(toast()));
    until("the validity extended", 5_000, () -> AppDriver.withText(tv, day(validEnd + 30 * DAY)) != null);
  }

  private static String day(long time) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
  }
}
