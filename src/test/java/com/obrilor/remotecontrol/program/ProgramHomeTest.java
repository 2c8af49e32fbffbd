package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.program.channel.ProgramCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the programs tab shows the home page (banner, menus) then the recommendation blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramHomeTest {
  @Test
  public void homeShowsMenusAndRecommendationsAndAMenuOpensItsCategory() throws Exception {
    Kit.fresh();
    Activity main = AppDriver.main();
    RecyclerView list = main.findViewById(com.obrilor.remotecontrol.R.id.recycler_view);
    // banner + menus + (a title and up to six items) per catalogue block
    AppDriver.until("recommendations", 10_000, () -> list.getAdapter().getItemCount() > 10);
    assertTrue(AppDriver.shows(main, "星际信号 幕后花絮") && AppDriver.shows(main, "数字森林")); // a short video, a poster
    AppDriver.tap(main, "电影"); // the first "电影" is the menu entry
    Activity category = AppDriver.next(main, 5_000);
    assertTrue(category instanceof ProgramCategoryActivity);
    assertEquals("movie", category.getIntent().getStringExtra("block_id"));
  }
}
