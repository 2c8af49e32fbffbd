package com.obrilor.remotecontrol.tools.screencast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.dlna.core.common.upnp.server.MediaServer;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the phone's media server, which the TV fetches cast files from (GET /<prefix><MediaStore id>). */
@RunWith(RobolectricTestRunner.class)
public class MediaServerTest {
  @Before
  public void setUp() throws Exception {
    CastTestSupport.setUpPhone();
  }

  @After
  public void tearDown() {
    CastTestSupport.tearDown();
  }

  @Test
  public void castScreenServesThePhotoByIdAndAnnouncesTheServer() throws Exception {
    File photo = CastTestSupport.media("images", 31, "Camera", "c.jpg", 5000);
    Activity main = CastTestSupport.toolsTab();
    CastTestSupport.clickTool(main, R.string.cast_image);
    Activity catalog = AppDriver.next(main, 5_000);
    AppDriver.until("the Camera folder", 10_000, () -> AppDriver.withText(catalog, "Camera") != null);
    MediaServer server = DlnaManager.getInstance().getMediaServer();
    assertTrue(DlnaManager.getInstance().upnpService.getRegistry().getLocalDevices().contains(server.getDevice()));

    HttpURLConnection get = (HttpURLConnection) new URL(server.getAddress() + "/" + MediaServer.IMAGE_PREFIX + 31).openConnection();
    try (InputStream in = get.getInputStream()) {
      assertEquals("image/jpeg", get.getContentType());
      assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
    }
    // The mistake: an id MediaStore does not have.
    HttpURLConnection missing = (HttpURLConnection) new URL(server.getAddress() + "/" + MediaServer.IMAGE_PREFIX + 99).openConnection();
    assertEquals(404, missing.getResponseCode());
  }
}
