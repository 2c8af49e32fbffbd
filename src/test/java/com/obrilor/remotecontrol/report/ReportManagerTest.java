package com.obrilor.remotecontrol.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.database.DatabaseManager;
import com.obrilor.remotecontrol.database.ReportRecord;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report queue: every URL is stored first and leaves the database only when it was sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
  private final List<String> served = Collections.synchronizedList(new ArrayList<>());
  private final Set<String> failOnce = Collections.synchronizedSet(new HashSet<>());
  private HttpServer server;

  @Before
  public void startReportServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      served.add(exchange.getRequestURI().getPath());
      exchange.sendResponseHeaders(failOnce.remove(exchange.getRequestURI().getPath()) ? 500 : 200, -1);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stopReportServer() {
    server.stop(0);
  }

  @Test
  public void aReportMadeOfflineIsKeptAndSentAfterTheNextOneSucceeds() throws Exception {
    String base = "http://127.0.0.1:" + server.getAddress().getPort();

    AppDriver.wifi(false);
    ReportManager.getInstance().sendUrl(base + "/offline?a=1");
    assertEquals(Arrays.asList(base + "/offline?a=1"), storedUrls());
    assertTrue("nothing is sent while offline", served.isEmpty());

    AppDriver.wifi(true);
    ReportManager.getInstance().sendUrl(base + "/online?b=2");
    AppDriver.until("both reports answered and removed", 10_000, () -> storedUrls().isEmpty());
    assertEquals("the new report goes first, the stored one after it",
        Arrays.asList("/online", "/offline"), new ArrayList<>(served));
  }

  @Test
  public void aStoredReportThatFailsInAReplayIsSentInALaterReplay() throws Exception {
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    failOnce.add("/stored");

    AppDriver.wifi(false);
    ReportManager.getInstance().sendUrl(base + "/stored?a=1");
    AppDriver.wifi(true);
    ReportManager.getInstance().sendUrl(base + "/online?b=2");
    AppDriver.until("the stored report tried once", 10_000, () -> served.contains("/stored"));
    Thread.sleep(1000);
    assertEquals("the server error keeps it stored", Arrays.asList(base + "/stored?a=1"), storedUrls());

    ReportManager.getInstance().sendUrl(base + "/later?c=3");
    AppDriver.until("every report answered and removed", 10_000, () -> storedUrls().isEmpty());
    assertEquals(Arrays.asList("/online", "/stored", "/later", "/stored"), new ArrayList<>(served));
  }

  private static List<String> storedUrls() {
    List<String> urls = new ArrayList<>();
    for (ReportRecord record : DatabaseManager.getDaoSession().getReportRecordDao().loadAll()) {
      urls.add(record.getReportUrl());
    }
    return urls;
  }
}
