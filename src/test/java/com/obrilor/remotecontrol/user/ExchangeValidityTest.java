package com.obrilor.remotecontrol.user;

import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.user.Me.*;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import java.text.SimpleDateFormat;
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
    tap(main, 2);
    Activity tv = AppDriver.next(main, 2_000);
    until("the validity", 5_000, () -> AppDriver.withText(tv, day(validEnd)) != null);

    tap(tv, 10);
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) tv).getSupportFragmentManager()
        .findFragmentByTag("ExchangeDialogFragment");
    ((TextView) dialog.getDialog().findViewById(R.id.et_input)).setText("WXYZ5678JKLM");
    AppDriver.tap(dialog.getDialog().findViewById(R.id.btn_confirm));
    until("the validity extended", 10_000, () -> AppDriver.withText(tv, day(validEnd + 30 * DAY)) != null);
  }

  private static String day(long time) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
  }
}
