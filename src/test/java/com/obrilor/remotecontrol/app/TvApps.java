package com.obrilor.remotecontrol.app;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.MainActivity;

/** Test helper of the TV-apps part: the apps tab of the main screen. */
final class TvApps {
  private TvApps() {}

  /** The main screen with its apps tab picked. */
  static Activity appsTab() throws Exception {
    Activity main = AppDriver.launch(new Intent(AppDriver.app(), MainActivity.class));
    AppDriver.tap(main.findViewById(R.id.rb_app));
    return main;
  }
}
