package com.obrilor.remotecontrol.app;

import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
    // the apps tab's own pager: the program tab's banner is a pager too
    View tabs = (View) main.findViewById(R.id.tv_local_app).getParent().getParent();
    ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(1);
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
    Activity main = managerTab();
    assertTrue(ShadowToast.showedToast("请通过WiFi连接电视"));
    AppDriver.connectTv();
    until("the TV's apps", 10_000, () -> withText(main, "少儿") != null);
    AppDriver.tap(((View) withText(main, "少儿").getParent()).findViewById(R.id.iv_app_icon));
    until("open sent to the TV", 5_000, () -> sent(1, "tv.fun.children"));
    // the system apps sit behind the first tile, in a dialog
    AppDriver.tap(main.findViewById(R.id.item));
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppDriver.tap(((View) withText(dialog, "设置").getParent()).findViewById(R.id.iv_app_icon));
    until("open sent to the TV", 5_000, () -> sent(1, "com.android.settings"));
  }

  @Test
  public void deleteModeUninstallsANormalAppOnTheTvAfterTheConfirm() throws Exception {
    AppDriver.connectTv();
    Activity main = managerTab();
    until("the TV's apps", 10_000, () -> withText(main, "天气") != null);
    AppDriver.tap(main.findViewById(R.id.tv_local_app));
    AppDriver.tap(((View) withText(main, "天气").getParent()).findViewById(R.id.iv_delete));
    AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    until("uninstall sent to the TV", 5_000, () -> sent(2, "com.example.weather"));
    until("the app gone from the TV", 5_000,
        () -> Hosts.tv().installedApps().stream().noneMatch(a -> a.packageName.equals("com.example.weather")));
  }

  @Test
  public void deleteModeTurnsOnAgainAfterAVisitToTheHotTab() throws Exception {
    AppDriver.connectTv();
    Activity main = TvApps.appsTab();
    TextView right = main.findViewById(R.id.tv_local_app);
    ViewPager pager = ((View) right.getParent().getParent()).findViewById(R.id.view_pager);
    pager.setCurrentItem(1);
    AppDriver.idle();
    until("the TV's apps", 10_000, () -> withText(main, "天气") != null);
    AppDriver.tap(right);
    // to the hot tab, which ends delete mode, and back
    pager.setCurrentItem(0);
    AppDriver.idle();
    pager.setCurrentItem(1);
    AppDriver.idle();
    AppDriver.tap(right);
    assertEquals("取消", right.getText().toString());
    assertTrue(((View) withText(main, "天气").getParent()).findViewById(R.id.iv_delete).isShown());
  }
}
