package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: a topic lists its programs (v2/topic/list); favouriting one needs a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramSpecialListTest {
  @Test
  public void topicListsItsProgramsAndFavouriteAsksALogin() throws Exception {
    Kit.fresh();
    Activity a = AppDriver.launch(new Intent(AppDriver.app(), ProgramSpecialListActivity.class)
        .putExtra("special_type", "mtopic").putExtra("special_name", "温暖家常").putExtra("special_topic_id", "t1"));
    AppDriver.until("the topic's programs", 5_000,
        () -> AppDriver.shows(a, "长江往事") && AppDriver.shows(a, "城市厨房") && AppDriver.shows(a, "喜剧之夜"));
    assertFalse("a program of another topic", AppDriver.shows(a, "星际信号"));
    AppDriver.tap(a.findViewById(R.id.tv_special_gradview_item_collect_layout));
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
  }
}
