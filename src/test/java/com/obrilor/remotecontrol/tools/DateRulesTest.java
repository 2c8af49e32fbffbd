package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jeek.calendar.widget.calendar.ControlModeListener.Lunar;
import com.obrilor.remotecontrol.model.AnniversaryInfo.Solar;
import com.obrilor.remotecontrol.tools.familyanniversary.AnniversaryManager;
import com.solrelin.datepicker.date.dualdate.DualDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date rules the calendar screens rest on: past or future day, lunar month order with a leap month. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {
  @Test
  public void aDayIsPastTodayOrFutureAcrossMonthAndYearEnds() {
    Solar t = AnniversaryManager.getToday();
    assertTrue(AnniversaryManager.isToday(new Solar(t.year, t.month, t.day)));
    assertTrue("today is not after today", AnniversaryManager.isNotAfterToday(new Solar(t.year, t.month, t.day)));
    assertTrue(AnniversaryManager.isNotAfterToday(new Solar(t.year - 1, 11, 31)));
    assertFalse(AnniversaryManager.isNotAfterToday(new Solar(t.year + 1, 0, 1)));
    assertFalse(AnniversaryManager.isNotAfterToday(new Solar(t.year, t.month, t.day + 1)));
    assertTrue(AnniversaryManager.isNotAfterToday(new Solar(t.year, t.month - 1, 31)));
    assertFalse(AnniversaryManager.isNotAfterToday(null));
  }

  @Test
  public void lunarMonthsCountTheLeapMonthInOrder() {
    // 2023 has a leap second month (闰二月); 2024 has none
    assertEquals(2, DualDate.getRealMonthForLunar(new Lunar(2023, 2, 1, false)));
    assertEquals(3, DualDate.getRealMonthForLunar(new Lunar(2023, 2, 1, true)));
    assertEquals(4, DualDate.getRealMonthForLunar(new Lunar(2023, 3, 1, false)));
    assertEquals(1, DualDate.getRealMonthForLunar(new Lunar(2023, 1, 1, false)));
    assertEquals(5, DualDate.getRealMonthForLunar(new Lunar(2024, 5, 1, false)));
  }
}
