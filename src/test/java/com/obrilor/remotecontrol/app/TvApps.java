package com.obrilor.remotecontrol.app;

import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

/** Test helper of the TV-apps part: the apps tab of the main screen. */
final class TvApps {
  private TvApps() {}

  /** The main screen with its apps tab picked. */
  static Activity appsTab() throws Exception {
    Activity main = AppDriver.main();
    AppDriver.tap(main.findViewById(R.id.rb_app));
    return main;
  }
}
