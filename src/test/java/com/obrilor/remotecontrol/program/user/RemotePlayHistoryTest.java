package com.obrilor.remotecontrol.program.user;


import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Hosts;

/** Job 8: what was pushed to the TV shows in the remote-play history, which clears all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RemotePlayHistoryTest {
  @Test
  public void pushedProgramIsListedAndDeleteAllEmptiesTheHistory() throws Exception {
    Kit.fresh();
    Kit.login(true);
    Activity detail = Kit.detail("1005", "追风少年");
    AppDriver.tap(detail.findViewById(R.id.tvprogram_mediadetail_header_remoteplaybtn));
    AppDriver.until("pushed", 5_000, () -> !Hosts.backend().account(Kit.PHONE).vods.isEmpty());

    Activity list = Kit.userList(1);
    AppDriver.until("history listed", 5_000, () -> AppDriver.shows(list, "追风少年"));
    Kit.rightButtonThenOk(list);
    AppDriver.until("history cleared", 5_000, () -> Hosts.backend().account(Kit.PHONE).vods.isEmpty());
    AppDriver.until("list emptied", 3_000, () -> !AppDriver.shows(list, "追风少年"));
  }
}
