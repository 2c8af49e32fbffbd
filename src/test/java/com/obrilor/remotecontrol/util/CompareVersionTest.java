package com.obrilor.remotecontrol.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version rule behind the first-run guide after an upgrade: 1 only when the second is newer. */
@RunWith(RobolectricTestRunner.class)
public class CompareVersionTest {
  @Test
  public void newerOlderEqualAndIncomparable() {
    assertEquals(1, CommonUtils.compareVersion("2.9", "2.10"));
    assertEquals(-1, CommonUtils.compareVersion("2.10", "2.9"));
    assertEquals(0, CommonUtils.compareVersion("2.10", "2.10"));
    assertEquals(2, CommonUtils.compareVersion("2.8", "2.8.1"));
    assertEquals(2, CommonUtils.compareVersion("", "2.8"));
  }
}
