package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.smallvideo.VideoRecordActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the tools tab; the greeting video asks to agree to the law statement first, then its recorder asks for the
 * camera and the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
  @Test
  public void greetingVideoNeedsLoginThenTheLawStatementAgreed() throws Exception {
    Activity main = Tools.tab();
    AppDriver.tap(main, main.getString(R.string.greetingvideo));
    assertEquals("not logged in: the login screen", LoginActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    Tools.login();
    AppDriver.tap(main, main.getString(R.string.greetingvideo));
    DialogFragment law = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
        .findFragmentByTag("LawDialogFragment");
    assertNotNull("the law statement shows first", law);
    AppDriver.tap(law.getDialog().findViewById(R.id.law_agree));
    Intent recorder = shadowOf(main).getNextStartedActivity();
    assertEquals(VideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
    assertTrue("the agreement is kept", AppPrefs.isAgreeLaw());

    // The recorder asks for the camera, and once it's allowed for the microphone at once.
    Activity record = AppDriver.launch(recorder);
    assertArrayEquals(new String[] {Manifest.permission.CAMERA},
        shadowOf(record).getLastRequestedPermission().requestedPermissions);
    AppDriver.allow(record);
    assertArrayEquals("asked next", new String[] {Manifest.permission.RECORD_AUDIO}, AppDriver.asking(record));
  }
}
