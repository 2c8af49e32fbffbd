package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TvDevice;

/** The episode a user taps on the detail page is the one that the play button sends to the TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EpisodeTapTest {
  @After
  public void unlink() {
    Kit.unlink();
  }

  @Test
  public void theTappedEpisodeIsPlayedOnTheTv() throws Exception {
    Kit.fresh();
    Activity a = Kit.detail("1001", "长江往事");
    AppDriver.until("the episodes", 10_000, () -> AppDriver.shows(a, "全12集"));
    TvDevice tv = AppDriver.connectTv();
    View episode = AppDriver.withText(a, "3");
    while (!(episode.getParent() instanceof RecyclerView)) episode = (View) episode.getParent();
    AppDriver.tap(episode.findViewById(R.id.grid_layout));
    int before = tv.playRequests().size();
    AppDriver.tap(a.findViewById(R.id.tvprogram_mediadetail_header_playbtn));
    AppDriver.until("the TV gets the play request", 5_000, () -> tv.playRequests().size() > before);
    assertEquals("1001-3", tv.playRequests().get(before).episodeId);
  }
}
