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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Voice search: on the search screen the user taps the voice button and speaks; the programs of the spoken words show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", instrumentedPackages = Kit.OWN_SANDBOX)
public class VoiceSearchTest {
  @Test
  public void spokenWordsAreSearched() throws Exception {
    Kit.fresh();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    System.setProperty("standin.speech", "孙悦");
    Activity s = Kit.open(ProgramSearchActivity.class);
    Kit.until("hot searches", 5_000, () -> Kit.shows(s, "悬疑"));
    AppDriver.tap(s.findViewById(R.id.ic_voice));
    Kit.until("the spoken words' programs", 5_000,
        () -> Kit.withText(s.getWindow().getDecorView(), "追风少年") != null && Kit.shows(s, "数字森林"));
  }
}
