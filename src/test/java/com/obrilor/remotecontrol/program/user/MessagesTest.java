package com.obrilor.remotecontrol.program.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.time.Duration;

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
    Kit.slideDelete(list, "片单更新提醒", R.id.mymessage_listitem_right);
    AppDriver.until("deleted", 5_000, () -> Hosts.backend().account(Kit.PHONE).messages.isEmpty());
    AppDriver.until("the notice", 3_000, () -> list.findViewById(R.id.no_result_layout).isShown());
    assertTrue(AppDriver.shows(list, list.getString(R.string.toast_tvprogram_no_messages)));
  }

  @Test
  public void aShortPullDownOnOneMessageLeavesTheNextTapOpeningAnother() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Hosts.backend().addMessage(Kit.PHONE, "新片上线提醒", "1002");
    Hosts.backend().addMessage(Kit.PHONE, "周末片单", "1003");

    Activity list = Kit.userList(4);
    AppDriver.until("messages listed", 5_000, () -> AppDriver.shows(list, "新片上线提醒") && AppDriver.shows(list, "周末片单"));
    View first = AppDriver.withText(list, "新片上线提醒");
    // a finger pulls the list down a little from the first message and lets go: the pull-to-refresh takes the gesture
    int[] at = new int[2];
    first.getLocationInWindow(at);
    float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    View root = first.getRootView();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, x, y + 30, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 60, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 75, MotionEvent.ACTION_UP, x, y + 60, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

    AppDriver.touch(AppDriver.withText(list, "周末片单"));
    Intent next = AppDriver.started(ProgramMediaDetailActivity.class, 5_000);
    assertEquals("1003", next.getStringExtra("media_id"));
  }
}
