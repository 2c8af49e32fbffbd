package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.user.Me.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.Link;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Hosts;

/** An exchange code adds its days to the TV's validity, which the TV's page then shows. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeValidityTest {
  private static final long DAY = 24L * 3600 * 1000;

  @Test
  public void anExchangeCodeAddsItsDaysToTheTvsValidity() throws Exception {
    long validEnd = System.currentTimeMillis() + 100 * DAY;
    Hosts.backend().addAccount("13800000031", "secret31");
    Hosts.backend().addTv("AA:BB:CC:00:00:31", "tv31", "书房的电视").addProperty("validEndTime", validEnd);
    Hosts.backend().bindTv("13800000031", "AA:BB:CC:00:00:31");
    Hosts.backend().addExchangeCode("WXYZ5678JKLM", 30);
    Activity main = loggedIn("13800000031", "secret31");
    tapListRow(main, 2);
    Activity tv = AppDriver.next(main, 2_000);
    until(() -> Link.texts(tv.getWindow().getDecorView()).contains(day(validEnd)), 5_000);

    tapListRow(tv, 10);
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) tv).getSupportFragmentManager()
        .findFragmentByTag("ExchangeDialogFragment");
    ((TextView) dialog.getDialog().findViewById(R.id.et_input)).setText("WXYZ5678JKLM");
    AppDriver.tap(dialog.getDialog().findViewById(R.id.btn_confirm));
    until(() -> Link.texts(tv.getWindow().getDecorView()).contains(day(validEnd + 30 * DAY)), 10_000);
  }

  private static String day(long time) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
  }

  /** A tap on a row of a menu list, after the app's double-tap guard and before the row's ripple ends. */
  private static void tapListRow(Activity a, int id) {
    Link.pause();
    AppDriver.tap(a.findViewById(id));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }
}
