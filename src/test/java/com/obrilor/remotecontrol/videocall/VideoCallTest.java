package com.obrilor.remotecontrol.videocall;

import static com.obrilor.remotecontrol.AppDriver.tap;
import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.AppDriver.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import com.obrilor.remotecontrol.videocall.client.VCCallActivity;
import com.obrilor.remotecontrol.videocall.client.VideoCallRecentCallsFragment;
import com.obrilor.remotecontrol.videocall.server.VCTalkingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import standin.Hosts;
import standin.PushServer;

/** Video call: the engine download, the bound TVs as contacts, dialling one, a refused camera, the TV's answer. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

  /** Logged in, the call list open and the call engine downloaded from its confirm dialog. */
  private static Activity listWithEngine() throws Exception {
    Calls.loggedIn();
    Activity list = Calls.callList();
    tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    until("engine downloaded", 10_000, () -> new File(SoDownloader.getLibPath()).length() > 0);
    until("contacts", 5_000, () -> withText(list, "客厅的电视") != null);
    return list;
  }

  /** The call screen asks for the camera, then for the microphone, before it calls or rings: the user allows. */
  private static void allowCall(Activity call) {
    AppDriver.allow(call); // the camera: the microphone is asked at once, on the system's permission screen
    assertArrayEquals("asked next", new String[] {Manifest.permission.RECORD_AUDIO}, AppDriver.asking(call));
    AppDriver.allow(call);
  }

  @Test
  public void dialABoundTvSendsTheCallAndTheTvsAnswerOpensTheTalkScreenWhereHangingUpEndsTheCall() throws Exception {
    Activity list = listWithEngine();
    int sent = Hosts.push().received().size();
    tap(list, "客厅的电视");
    Activity call = AppDriver.next(list, 5_000);
    assertEquals(VCCallActivity.class, call.getClass());
    allowCall(call);
    until("call pushed", 5_000, () -> Calls.pushed(sent, 10400001));

    // the in-call screen on the Crosswalk stand-in: the WebRTC page is asked for, then its runClient(); no media flows
    Activity talk = AppDriver.launch(AppDriver.started(VCTalkingActivity.class, 10_000));
    XWalkView web = AppDriver.find(talk.getWindow().getDecorView(), XWalkView.class);
    until("the call page", 5_000, () -> web.getUrl().startsWith("javascript:runClient("));
    tap(talk.findViewById(R.id.call_talking_hangup));
    until("hang-up pushed", 5_000, () -> Calls.pushed(sent, 10400003));
    assertTrue(talk.isFinishing());
  }

  @Test
  public void afterTwoCallsTheTvCanBeCalledAgain() throws Exception {
    Activity list = listWithEngine();
    for (int i = 0; i < 2; i++) {
      tap(list, "客厅的电视");
      Activity call = AppDriver.next(list, 5_000);
      if (i == 0) allowCall(call);
      Activity talk = AppDriver.launch(AppDriver.started(VCTalkingActivity.class, 10_000));
      tap(talk.findViewById(R.id.call_talking_hangup));
    }
    tap(list, "客厅的电视");
    assertEquals(VCCallActivity.class, AppDriver.next(list, 5_000).getClass());
  }

  @Test
  public void aRefusedCameraOffersTheAppSettings() throws Exception {
    Activity list = listWithEngine();
    tap(list, "客厅的电视");
    Activity call = AppDriver.next(list, 5_000);
    AppDriver.deny(call);
    Intent offered = AppDriver.started(AppSettingsDialogHolderActivity.class, 5_000);
    assertNotNull("declared, so a phone opens it", call.getPackageManager().resolveActivity(offered, 0));
    Activity offer = AppDriver.launch(offered);
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertTrue(AppDriver.shows(dialog, offer.getString(R.string.vc_camera_permission)));
    tap(dialog, offer.getString(R.string.setting));
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(offer).getNextStartedActivity().getAction());
  }

  @Test
  public void aCallHungUpWhileDiallingIsInRecentCallsWhichRedialsAndClears() throws Exception {
    PushServer.Tv tv = Hosts.push().tv(Hosts.tv().mac());
    tv.callAnswer = "none"; // the TV does not pick up
    try {
      Activity list = listWithEngine();
      int sent = Hosts.push().received().size();
      tap(list, "客厅的电视");
      Activity call = AppDriver.next(list, 5_000);
      allowCall(call);
      tap(call.findViewById(R.id.call_dial_hangup));
      until("cancel pushed", 5_000, () -> Calls.pushed(sent, 10400003));

      tap(list.findViewById(R.id.videocall_header_recentcalls));
      AppDriver.touch(withText(list.findViewById(R.id.vc_recent_calls_listlayout), "客厅的电视"));
      assertEquals(VCCallActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

      tap(list.findViewById(R.id.greetingcard_textview_right));
      tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
      assertTrue(VideoCallManager.getInstance().loadRecords().isEmpty());
      assertNull(withText(list.findViewById(R.id.vc_recent_calls_listlayout), "客厅的电视"));
    } finally {
      tv.callAnswer = "agree";
    }
  }

  @Test
  public void aDialledCallIsRecordedUnderTheAccountsUserIdNotItsToken() throws Exception {
    Activity list = listWithEngine();
    tap(list, "客厅的电视");
    allowCall(AppDriver.next(list, 5_000));
    assertEquals(Hosts.backend().account(Calls.PHONE).userId,
        VideoCallManager.getInstance().loadRecords().get(0).getUserId());
  }

  @Test
  public void turningThePhoneOnRecentCallsShowsTheContactsAlone() throws Exception {
    Activity list = listWithEngine();
    tap(list.findViewById(R.id.videocall_header_recentcalls));
    Fragment recent = ((FragmentActivity) list).getSupportFragmentManager()
        .findFragmentByTag(VideoCallRecentCallsFragment.class.getSimpleName());
    RuntimeEnvironment.setQualifiers("+land");
    list.recreate();
    AppDriver.idle();
    Activity turned = recent.getActivity();
    assertTrue(turned.findViewById(R.id.videocall_contacts_list).isShown());
    assertFalse(turned.findViewById(R.id.vc_recent_calls_listlayout).isShown());
  }

  @Test
  public void anOfflineTvIsNotDialled() throws Exception {
    Hosts.backend().setTvOnline(Hosts.tv().mac(), false);
    Hosts.push().setTvOnline(Hosts.tv().mac(), false);
    try {
      Activity list = listWithEngine();
      tap(list, "客厅的电视");
      assertTrue(ShadowToast.showedToast("电视离线"));
      assertNull(shadowOf(list).getNextStartedActivity());
    } finally {
      Hosts.backend().setTvOnline(Hosts.tv().mac(), true);
      Hosts.push().setTvOnline(Hosts.tv().mac(), true);
    }
  }

  @Test
  public void anIncomingCallIsAnsweredAndTheTalkScreenOpens() throws Exception {
    Activity list = listWithEngine();
    // isCalling() is false until the call service is bound, and the first ring only starts the bind: once Android has
    // connected it, the TV rings again
    String phone = AccountManager.getInstance().getClientId();
    Hosts.push().callPhone(phone, Hosts.tv().mac());
    until("the call service bound", 5_000, () -> !shadowOf(AppDriver.app()).getBoundServiceConnections().isEmpty());
    AppDriver.idle(); // its connection
    Hosts.push().callPhone(phone, Hosts.tv().mac());
    Activity ringing = AppDriver.launch(AppDriver.started(VCCallActivity.class, 5_000));
    allowCall(ringing);
    int sent = Hosts.push().received().size();
    tap(ringing.findViewById(R.id.call_accept_dial));
    until("answer pushed", 5_000, () -> Calls.pushed(sent, 10400002));
    AppDriver.started(VCTalkingActivity.class, 10_000);
  }
}
