package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.smallvideo.VideoImportActivity;
import com.obrilor.remotecontrol.tools.smallvideo.VideoSendActivity;
import com.obrilor.remotecontrol.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Hosts;

/**
 * Jobs 8 and 9: a greeting video sent to the TV. Under Robolectric the camera gives no frames, so the recorder
 * screen is driven only up to its import button; the clip comes from the phone's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
  @Test
  public void importedVideoIsUploadedAndSentToTheTv() throws Exception {
    Tools.login();
    AppPrefs.saveAgreeLaw(true);
    Tools.video();
    Activity record = Tools.open(Tools.tab(), R.string.greetingvideo);
    AppDriver.tap(record.findViewById(R.id.import_video));
    Intent request = AppDriver.started(VideoImportActivity.class, 10_000);
    Activity list = AppDriver.launch(request);
    RecyclerView videos = AppDriver.find(list.getWindow().getDecorView(), RecyclerView.class);
    AppDriver.until("videos listed", 10_000, () -> videos.findViewHolderForAdapterPosition(0) != null);
    AppDriver.tap(Tools.clickable(videos.findViewHolderForAdapterPosition(0).itemView));
    Tools.back(record, request, list);

    Activity send = AppDriver.next(record, 5_000);
    assertTrue(send instanceof VideoSendActivity);
    AppDriver.tap(send.findViewById(R.id.sending_sendbtn));
    AppDriver.until("video sent", 10_000, () -> !Hosts.backend().videosSent().isEmpty());
    assertEquals(Hosts.tv().mac(), Hosts.backend().videosSent().get(0).get("mac").getAsString());
  }
}
