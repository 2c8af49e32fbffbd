package com.obrilor.remotecontrol.app;

import static com.obrilor.remotecontrol.AppDriver.until;
import static com.obrilor.remotecontrol.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;

/** The apps tab: the hot market list, search, app detail and install on the TV. */
@RunWith(RobolectricTestRunner.class)
public class TvAppsTest {

  @Test
  public void hotTabListsTheMarketApps() throws Exception {
    Activity main = TvApps.appsTab();
    until("hot apps shown", 10_000, () -> withText(main, "健身教练") != null);
    assertTrue(Hosts.backend().requests().stream().anyMatch(r -> r.startsWith("POST /search/api/tomato/v3")));
  }

  @Test
  public void searchShowsOnlyMatchingAppsAndAnEmptyKeySendsNothing() throws Exception {
    Activity main = TvApps.appsTab();
    until("hot apps shown", 10_000, () -> withText(main, "健身教练") != null);
    AppDriver.tap(main.findViewById(R.id.search_item));
    Activity search = AppDriver.next(main, 2_000);
    EditText edit = search.findViewById(R.id.edit_search);
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppDriver.idle();
    assertTrue(ShadowToast.showedToast("请输入搜索关键字"));

    edit.setText("天气");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    until("search result", 10_000, () -> withText(search, "天气预报") != null);
    assertNull(withText(search, "健身教练"));
  }

  @Test
  public void installFromTheDetailScreenAsksTheTvToDownloadAndShowsOpenWhenInstalled() throws Exception {
    Activity main = TvApps.appsTab();
    until("hot apps shown", 10_000, () -> withText(main, "儿童乐园") != null);
    AppDriver.tap(main, "儿童乐园");
    Activity detail = AppDriver.next(main, 2_000);
    // no TV yet: the app says so and opens the device list
    AppDriver.tap(detail.findViewById(R.id.btn_install));
    assertTrue(ShadowToast.showedToast("请先连接电视"));
    Intent list = shadowOf(detail).getNextStartedActivity();
    assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());

    AppDriver.connectTv();
    AppDriver.tap(detail.findViewById(R.id.btn_install));
    until("installed on the TV", 10_000, () -> withText(detail, "打开") != null);
    JsonObject asked = Hosts.tv().apkDownloads().get(Hosts.tv().apkDownloads().size() - 1);
    assertEquals("com.example.tv.kids", asked.get("packageName").getAsString());
    assertEquals(301, asked.get("versionCode").getAsInt());
  }
}
