// Stand-in for the lunar/solar converter of the jeek calendar library (com.jeek.calendar, not
// served), backed by the platform's Chinese calendar (android.icu.util.ChineseCalendar).
// Solar months are 1-based here; a lunar date carries its year, month (1-12), day and leap flag.
package com.jeek.calendar.widget.calendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

public final class ControlModeListener {

    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /** ChineseCalendar's EXTENDED_YEAR counts from 2637 BC. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private ControlModeListener() {
    }

    public static class Solar {
        public int year;
        public int month;
        public int day;

        public Solar(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    public static class Lunar {
        public int year;
        public int month;
        public int day;
        public boolean isLeap;

        public Lunar(int year, int month, int day, boolean isLeap) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.isLeap = isLeap;
        }
    }

    public static Lunar solarToLunar(Solar solar) {
        GregorianCalendar gregorian = new GregorianCalendar(UTC);
        gregorian.clear();
        gregorian.set(solar.year, solar.month - 1, solar.day, 12, 0, 0);
        ChineseCalendar chinese = new ChineseCalendar(UTC);
        chinese.setTimeInMillis(gregorian.getTimeInMillis());
        return new Lunar(chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
                chinese.get(ChineseCalendar.MONTH) + 1,
                chinese.get(ChineseCalendar.DAY_OF_MONTH),
                chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
    }

    public static Solar lunarToSolar(Lunar lunar) {
        ChineseCalendar chinese = lunarCalendar(lunar.year, lunar.month, lunar.isLeap, lunar.day);
        GregorianCalendar gregorian = new GregorianCalendar(UTC);
        gregorian.setTimeInMillis(chinese.getTimeInMillis());
        return new Solar(gregorian.get(GregorianCalendar.YEAR), gregorian.get(GregorianCalendar.MONTH) + 1,
                gregorian.get(GregorianCalendar.DAY_OF_MONTH));
    }

    /** The leap month (1-12) of the lunar year, or 0 when the year has none. */
    public static int getLeapMonth(int lunarYear) {
        for (int month = 1; month <= 12; month++) {
            ChineseCalendar chinese = lunarCalendar(lunarYear, month, true, 1);
            if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1
                    && chinese.get(ChineseCalendar.MONTH) == month - 1) {
                return month;
            }
        }
        return 0;
    }

    /** Number of days (29 or 30) of the lunar month. */
    public static int daysInLunarMonth(int lunarYear, int month, boolean isLeap) {
        return lunarCalendar(lunarYear, month, isLeap, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    public static String lunarMonthToString(int month, boolean isLeap) {
        String name = month >= 1 && month <= 12 ? LUNAR_MONTHS[month - 1] + "月" : "";
        return isLeap ? "闰" + name : name;
    }

    public static String lunarDayToString(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        if (day < 1 || day > 30) {
            return "";
        }
        return LUNAR_DAY_TENS[day / 10] + LUNAR_DAY_UNITS[day % 10];
    }

    private static ChineseCalendar lunarCalendar(int lunarYear, int month, boolean isLeap, int day) {
        ChineseCalendar chinese = new ChineseCalendar(UTC);
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        chinese.set(ChineseCalendar.MONTH, month - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, isLeap ? 1 : 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, day);
        chinese.set(ChineseCalendar.HOUR_OF_DAY, 12);
        return chinese;
    }
}
