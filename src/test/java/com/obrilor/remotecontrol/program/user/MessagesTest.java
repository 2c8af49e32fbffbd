package com.obrilor.remotecontrol.program.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.program.detail.ProgramMediaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
