package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.channel.ProgramCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: a category opens its tabs (v2/block/nav); each tab pages its grid by id or by url. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramCategoryTest {
  @Test
  public void movieCategoryShowsItsTabsGridsByIdAndByUrl() throws Exception {
    Kit.fresh();
    Activity a = AppDriver.launch(new Intent(AppDriver.app(), ProgramCategoryActivity.class)
        .putExtra("title_name", "电影").putExtra("block_id", "movie").putExtra("source", ""));
    AppDriver.until("the all-movies tab", 10_000, () -> AppDriver.shows(a, "追风少年") && AppDriver.shows(a, "星际信号"));
    ViewPager pager = a.findViewById(R.id.program_entrance_viewpager);
    pager.setCurrentItem(2, false); // "最新": served by url, movies since 2020 only
    Fragment newest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
    AppDriver.until("the newest tab", 10_000, () -> newest.getView() != null && AppDriver.shows(newest.getView(), "星际信号"));
    assertFalse("the 2018 film is not among the newest", AppDriver.shows(newest.getView(), "追风少年"));
  }
}
