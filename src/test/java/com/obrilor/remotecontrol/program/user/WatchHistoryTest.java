package com.obrilor.remotecontrol.program.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Hosts;

/** Job 9: what the TV played shows in the watch history; tapping a record opens its program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WatchHistoryTest {
  @Test
  public void tvPlayIsListedWithItsEpisodeAndOpensItsProgram() throws Exception {
    Kit.fresh();
    Kit.login(true);
    Hosts.backend().addPlayRecord(Kit.PHONE, Hosts.tv().mac(), "1006", 3, 600);

    Activity list = Kit.userList(3);
    AppDriver.until("history listed", 5_000, () -> AppDriver.shows(list, "深海档案") && AppDriver.shows(list, "观看至第3集"));
    AppDriver.touch(AppDriver.withText(list.getWindow().getDecorView(), "深海档案"));
    Intent next = AppDriver.started(ProgramMediaDetailActivity.class, 5_000);
    assertEquals("1006", next.getStringExtra("media_id"));
  }
}
