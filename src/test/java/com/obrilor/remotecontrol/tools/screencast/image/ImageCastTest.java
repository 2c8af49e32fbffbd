package com.obrilor.remotecontrol.tools.screencast.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.screencast.CastTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.DlnaRenderer;
import standin.Hosts;

/** Job: cast a local photo (tools → image catalog → image list → pick the TV → full-screen pager; a swipe casts the next). */
@RunWith(RobolectricTestRunner.class)
public class ImageCastTest {
  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void tappedPhotoIsCastToThePickedTvAndSwipingCastsTheNext() throws Exception {
    CastTestSupport.media("images", 11, "DCIM", "a.jpg", 2000);
    CastTestSupport.media("images", 12, "DCIM", "b.jpg", 3000);
    Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.cast_image);
    Activity catalog = AppDriver.next(main, 5_000);
    AppDriver.until("the DCIM folder", 10_000, () -> AppDriver.withText(catalog, "DCIM") != null);
    AppDriver.tap(catalog.getWindow().getDecorView(), "DCIM");
    FragmentActivity list = (FragmentActivity) AppDriver.next(catalog, 5_000);
    RecyclerView grid = list.findViewById(R.id.recycler_view);
    AppDriver.until("the two photos", 10_000, () -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() >= 2);

    // The mistake: no network. The tap only says so; no TV is asked.
    AppDriver.wifi(false);
    AppDriver.tap(grid.getChildAt(0));
    assertEquals(list.getString(R.string.net_not_open), ShadowToast.getTextOfLatestToast());
    assertNull(list.getSupportFragmentManager().findFragmentByTag("RendererDialogFragment"));

    AppDriver.wifi(true);
    AppDriver.tap(grid.getChildAt(0));
    DlnaRenderer tv = Hosts.renderer();
    View dialog = CastTestSupport.rendererDialog(list, tv.name());
    AppDriver.tap(dialog, tv.name());
    AppDriver.until("the TV to play the first photo", 10_000, () -> tv.uri().endsWith("/i-11") && tv.state().equals("PLAYING"));

    Activity pager = AppDriver.next(list, 5_000);
    ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
    AppDriver.until("the TV to play the next photo", 10_000, () -> tv.uri().endsWith("/i-12"));
    assertTrue(tv.actions().toString(), tv.actions().contains("Play"));
  }
}
