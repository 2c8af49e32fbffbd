package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.video.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on a short-video card of the home page opens that video's detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShortVideoCardTest {
  @Test
  public void aShortVideoCardOpensItsVideo() throws Exception {
    Kit.fresh();
    Activity main = AppDriver.main();
    AppDriver.until("the short videos", 10_000, () -> AppDriver.shows(main, "星际信号 幕后花絮"));
    View card = AppDriver.withText(main, "星际信号 幕后花絮");
    while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
    AppDriver.tap(card.findViewById(R.id.view_item));
    Activity video = AppDriver.next(main, 5_000);
    assertEquals(VideoDetailActivity.class, video.getClass());
    assertEquals("v02", video.getIntent().getStringExtra("block_id"));
  }
}
