// Stand-in for the jeek calendar library's CalendarUtils (com.jeek.calendar, not served): the
// days that get a hint dot (per context, months 0-based) and the row count of a month page.
package com.jeek.calendar.widget.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public final class CalendarUtils {

    private static CalendarUtils instance;
    private final Set<String> hints = new HashSet<>();

    private CalendarUtils() {
    }

    public static synchronized CalendarUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarUtils();
        }
        return instance;
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    public synchronized void addHint(int year, int month, int day) {
        hints.add(key(year, month, day));
    }

    public synchronized void removeDate(int year, int month, int day) {
        hints.remove(key(year, month, day));
    }

    public synchronized boolean hasHint(int year, int month, int day) {
        return hints.contains(key(year, month, day));
    }

    public synchronized void clearHints() {
        hints.clear();
    }

    /** Weeks (rows, Sunday first) that the month spans: 4, 5 or 6. */
    public static int getMonthRows(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return (firstDayOffset + days + 6) / 7;
    }

    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
