package com.obrilor.remotecontrol.program.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Job 10: a message is listed; tapping it marks it read on the backend and opens its program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagesTest {
  @Test
  public void tappedMessageIsMarkedReadAndOpensItsProgram() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Hosts.backend().addMessage(Kit.PHONE, "新片上线提醒", "1002");

    Activity list = Kit.userList(4);
    AppDriver.until("message listed", 5_000, () -> AppDriver.shows(list, "新片上线提醒"));
    AppDriver.touch(AppDriver.withText(list.getWindow().getDecorView(), "新片上线提醒"));
    JsonObject message = Hosts.backend().account(Kit.PHONE).messages.get(0);
    AppDriver.until("marked read", 5_000, () -> message.get("read").getAsBoolean());
    Intent next = AppDriver.started(ProgramMediaDetailActivity.class, 5_000);
    assertEquals("1002", next.getStringExtra("media_id"));
  }

  @Test
  public void deletingTheLastMessageShowsTheNoMessagesNotice() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Hosts.backend().account(Kit.PHONE).messages.clear();
    Hosts.backend().addMessage(Kit.PHONE, "片单更新提醒", "1003");

    Activity list = Kit.userList(4);
    AppDriver.until("message listed", 5_000, () -> AppDriver.shows(list, "片单更新提醒"));
    View row = AppDriver.withText(list, "片单更新提醒");
    while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
    AppDriver.touch(row, row.getWidth() - 20f, row.getHeight() / 2f, -300); // slid open
    AppDriver.touch(row.findViewById(R.id.mymessage_listitem_right));
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok));
    AppDriver.until("deleted", 5_000, () -> Hosts.backend().account(Kit.PHONE).messages.isEmpty());
    AppDriver.until("the notice", 3_000, () -> list.findViewById(R.id.no_result_layout).isShown());
    assertTrue(AppDriver.shows(list, list.getString(R.string.toast_tvprogram_no_messages)));
  }
}
