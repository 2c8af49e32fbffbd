package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.video.VideoDetailActivity;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Job 14: a short video plays in the app from its v4/video/play address (on mobile data once agreed) and lists related videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoDetailTest {
  @Test
  public void shortVideoPlaysItsAddressAndListsRelatedVideos() throws Exception {
    Kit.fresh();
    Activity a = AppDriver.launch(new Intent(AppDriver.app(), VideoDetailActivity.class)
        .putExtra("block_id", "v01").putExtra("VIDEO_TYPE", "短视频"));
    AppDriver.until("the mobile-data question", 5_000, () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok)); // yes, play on mobile data
    VideoView video = a.findViewById(R.id.video_view);
    AppDriver.until("the video address", 5_000, () -> shadowOf(video).getVideoURIString() != null);
    assertEquals(Hosts.backend().url() + "files/video/v01.mp4", shadowOf(video).getVideoURIString());
    AppDriver.until("related videos", 5_000, () -> AppDriver.shows(a, "星际信号 幕后花絮") && AppDriver.shows(a, "小熊探险队 主题曲"));
  }
}
