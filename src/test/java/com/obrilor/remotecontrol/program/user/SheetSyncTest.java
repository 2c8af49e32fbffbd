package com.obrilor.remotecontrol.program.user;

import android.app.Activity;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.user.sheet.SheetActivity;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** A playlist is sent to the account's TV from the playlist screen, and then shows the TV it is on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SheetSyncTest {
  @Test
  public void playlistSyncedToTheTvShowsItsName() throws Exception {
    Kit.fresh();
    Kit.login(true);
    String user = Hosts.backend().account(Kit.PHONE).userId;
    call("api/mobile/playList/add?userId=" + user + "&name=" + URLEncoder.encode("周末电影", "UTF-8"));
    String listId = Hosts.backend().account(Kit.PHONE).sheets.get(0).get("listId").getAsString();
    call("api/mobile/playList/detail/add?userId=" + user + "&listId=" + listId + "&mediaId=1002&mediaType=movie");

    Activity sheets = AppDriver.open(SheetActivity.class);
    AppDriver.until("the playlist", 5_000, () -> AppDriver.shows(sheets, "周末电影"));
    AppDriver.tap(sheets.findViewById(R.id.sheet_sync_btn));
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sheet_sync_layout)); // the TV's row
    String tvName = Hosts.backend().tvName(Hosts.tv().mac());
    AppDriver.until("synced to the TV", 5_000, () -> AppDriver.shows(sheets, sheets.getString(R.string.sheet_sync_to_tv_format, tvName)));
  }

  /** The account's playlists as made on another of its phones. */
  private static void call(String path) throws Exception {
    new URL(Hosts.backend().url() + path).openStream().close();
  }
}
