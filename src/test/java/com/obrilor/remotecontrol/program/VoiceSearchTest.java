package com.obrilor.remotecontrol.program;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.search.ProgramSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Voice search: on the search screen the user taps the voice button and speaks; the programs of the spoken words show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VoiceSearchTest {
  @Test
  public void spokenWordsAreSearched() throws Exception {
    Kit.fresh();
    shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    System.setProperty("standin.speech", "孙悦");
    Activity s = AppDriver.open(ProgramSearchActivity.class);
    AppDriver.until("hot searches", 5_000, () -> AppDriver.shows(s, "悬疑"));
    AppDriver.tap(s.findViewById(R.id.ic_voice));
    AppDriver.until("the spoken words' programs", 5_000,
        () -> AppDriver.withText(s, "追风少年") != null && AppDriver.shows(s, "数字森林"));
  }
}
