package com.obrilor.remotecontrol.videocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.service.CoreService;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.videocall.server.VideoCallService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.Robolectric;

import standin.Backend;
import standin.Hosts;

/** Test helper of the video call: a logged-in user with the stand-in TV bound, the call list from the tools tab. */
final class Calls {
  static final String PHONE = "13800000011";

  private Calls() {}

  /**
   * Wi-Fi, the call engine on the backend (a small native library of this JVM stands in for libxwalkcore.so, so
   * System.load succeeds), the app's service bound as Android binds it, and the user logged in by the app's
   * auto-login.
   */
  static void loggedIn() throws Exception {
    AppDriver.fresh();
    AppDriver.wifi(true);
    Application app = AppDriver.app();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoCallService.class),
        Robolectric.setupService(VideoCallService.class).onBind(null));
    Backend b = Hosts.backend();
    b.putFile("TV_Update/scripts/libxwalkcore.so",
        Files.readAllBytes(new File(System.getProperty("java.home"), "lib/libsyslookup.so").toPath()));
    b.addAccount(PHONE, "secret11");
    b.bindTv(PHONE, Hosts.tv().mac());
    Backend.User u = b.account(PHONE);
    AccountManager am = AccountManager.getInstance();
    am.saveLoginCredentials(u.userId, PHONE, u.token);
    am.autoLogin();
    // Android runs the service the login starts (the push link)
    Intent[] core = new Intent[1];
    AppDriver.until("the push service started", 10_000, () -> {
      core[0] = shadowOf(app).getNextStartedService();
      return core[0] != null && CoreService.class.getName().equals(core[0].getComponent().getClassName());
    });
    Robolectric.buildService(CoreService.class, core[0]).create().startCommand(0, 1);
    AppDriver.until("TV list and push link", 10_000, () -> am.getTvInfos() != null && am.getTvInfos().size() > 0
        && AppSettings.getInstance().isConnected());
  }

  /** Main screen -> tools tab -> the video call tile. */
  static Activity callList() throws Exception {
    AppPrefs.saveHasAgreedAgreement(true);
    Activity main = AppDriver.main();
    AppDriver.tap(main.findViewById(R.id.rb_tools));
    AppDriver.tap(main, "视频电话");
    return AppDriver.next(main, 5_000);
  }

  /** Whether the phone pushed a message of this type after the first {@code since} the push server received. */
  static boolean pushed(int since, int type) {
    List<ObrilorMessage> got = Hosts.push().received();
    return got.subList(since, got.size()).stream().anyMatch(m -> m.messageType == type);
  }
}
