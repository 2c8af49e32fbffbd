package com.obrilor.remotecontrol.app;

import static com.obrilor.remotecontrol.app.TvApps.text;
import static com.obrilor.remotecontrol.app.TvApps.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;

/** The apps tab's "app manager": the TV's installed apps, open one, uninstall one. */
@RunWith(RobolectricTestRunner.class)
public class TvAppListTest {

  private static Activity managerTab() throws Exception {
    Activity main = TvApps.appsTab();
    AppDriver.find(main.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
    AppDriver.idle();
    return main;
  }

  private static boolean sent(int operation, String pkg) {
    for (JsonObject op : Hosts.tv().appOperations()) {
      if (op.get("operation").getAsInt() == operation && pkg.equals(op.get("packageName").getAsString())) return true;
    }
    return false;
  }

  @Test
  public void listsTheTvAppsOnceConnectedAndOpensOneOnTheTv() throws Exception {
    TvApps.noTv();
    Activity main = managerTab();
    assertTrue(ShadowToast.showedToast("请通过WiFi连接电视"));
    TvApps.connectTv();
    waitFor("the TV's apps", () -> text(main, "少儿") != null, 10_000);
    ((View) text(main, "少儿").getParent()).findViewById(R.id.iv_app_icon).performClick();
    waitFor("open sent to the TV", () -> sent(1, "tv.fun.children"), 5_000);
    // the system apps sit behind the first tile, in a dialog
    TvApps.tap(main.findViewById(R.id.item));
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    ((View) text(dialog, "设置").getParent()).findViewById(R.id.iv_app_icon).performClick();
    waitFor("open sent to the TV", () -> sent(1, "com.android.settings"), 5_000);
  }

  @Test
  public void deleteModeUninstallsANormalAppOnTheTvAfterTheConfirm() throws Exception {
    TvApps.connectTv();
    Activity main = managerTab();
    waitFor("the TV's apps", () -> text(main, "天气") != null, 10_000);
    main.findViewById(R.id.tv_local_app).performClick();
    AppDriver.idle();
    ((View) text(main, "天气").getParent()).findViewById(R.id.iv_delete).performClick();
    AppDriver.idle();
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    text(dialog, "确定").performClick();
    waitFor("uninstall sent to the TV", () -> sent(2, "com.example.weather"), 5_000);
    assertTrue(Hosts.tv().installedApps().stream().noneMatch(a -> a.packageName.equals("com.example.weather")));
  }
}
