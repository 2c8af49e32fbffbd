/*
 * Formats durations, epoch-millisecond timestamps, dates and relative times for display, using the
 * device's default time zone. Timestamp strings that are empty give "". Non-numeric strings throw
 * NumberFormatException from Long.valueOf.
 */
package com.obrilor.remotecontrol.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class TimeUtils {

    /**
     * 格式化视频时长
     */
    public static String formatDuration(long hour, long min, long sec) {
        // Each part below 10 gets one leading zero, so (1, 5, 30) gives "01:05:30". Larger values
        // are not wrapped: an hour count of 120 prints as "120".
        StringBuilder builder = new StringBuilder();
        return builder
                        .append(hour >= 10 ? "" : "0").append(hour)
                        .append(":")
                        .append(min >= 10 ? "" : "0").append(min)
                        .append(":")
                        .append(sec >= 10 ? "" : "0").append(sec)
                        .toString();
    }

    public static String formatTimestamp(String s) {
        final String fmt = "yyyy-MM-dd HH:mm:ss";
        return formatTimestampWithPattern(s, fmt);
    }

    public static String formatTimestampWithPattern(String s, String fmt) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(fmt)) {
            return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date(Long.valueOf(s)));
        }
        return "";
    }

    /**
     * 格式化今天日期：yyyy-MM-dd
     */
    public static String formatToday() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatDate(long timeStamp) {
        final String fmt = "yyyy-MM-dd";
        return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * 格式化相对离现在的时间：一分钟内为“刚刚”，当天输出H:mm，昨天输出“昨天 H:mm”，一周内且满足同周条件输出星期X H:mm，不然返回月/日，不同年份返回年/月/日
     */
    public static String formatRelativeTime(String s) {
        if (!TextUtils.isEmpty(s)) {
            long timeMillis = Long.valueOf(s);
            long currentTimeMillis = Long.valueOf(System.currentTimeMillis());
            Calendar descCal = Calendar.getInstance();
            descCal.setTime(new Date(timeMillis));
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(new Date(currentTimeMillis));

            // MONTH counts from 0, hence the +1. Numbers are not zero-padded, so the fifth day of
            // the third month prints as 3/5.
            int year = descCal.get(Calendar.YEAR);
            int month = descCal.get(Calendar.MONTH) + 1;
            int day = descCal.get(Calendar.DAY_OF_MONTH);
            int hour = descCal.get(Calendar.HOUR_OF_DAY);
            int min = descCal.get(Calendar.MINUTE);
            int currentYear = currentCal.get(Calendar.YEAR);
            if (year != currentYear) {
                return String.format("%d/%d/%d", year, month, day);
            }
            String date = String.format("%d/%d", month, day);
            // Day-of-year values are compared only after the years are known to match. A negative
            // difference means a later day and keeps month/day.
            int diff = currentCal.get(Calendar.DAY_OF_YEAR) - descCal.get(Calendar.DAY_OF_YEAR);
            if (diff < 0) {
                date = String.format("%d/%d", month, day);
            } else if (diff == 0) {
                // A gap of up to 60 seconds in either direction counts as just now. Otherwise the
                // time prints like 9:05.
                if (Math.abs(currentTimeMillis - timeMillis) < 60 * 1000) {
                    date = "刚刚";
                } else {
                    date = String.format("%d:%02d", hour, min);
                }
            } else if (diff == 1) {
                date = String.format("昨天 %d:%02d", hour, min);
            } else if (diff < 7) {
                // For 2 to 6 days back, DAY_OF_WEEK runs from 1 (Sunday) to 7, so index dow - 1
                // picks the label. A Sunday timestamp leaves the label empty. Because && binds
                // tighter than ||, the weekday form is used when today is Sunday, or when both
                // days share WEEK_OF_YEAR and the timestamp is not a Sunday. Otherwise month/day
                // stays.
                String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                int dow = descCal.get(Calendar.DAY_OF_WEEK);
                String weekDay = "";
                if (dow > 1) {
                    weekDay = weekDays[dow - 1];
                }
                if (1 == currentCal.get(Calendar.DAY_OF_WEEK) || (currentCal.get(Calendar.WEEK_OF_YEAR) == descCal.get(Calendar.WEEK_OF_YEAR)) && dow > 1) {
                    date = weekDay + String.format(" %d:%02d", hour, min);
                }
            }
            return date;
        }
        return "";
    }

    /**
     * 计时转换
     */
    public static String formatWatchTime(int time) {
        // time is in seconds. Under 60 gives "0 分钟". Otherwise hours and leftover minutes are
        // added only when non-zero, and seconds are dropped: 3700 gives "1小时1 分钟" and 90 gives "1
        // 分钟".
        String strResult = "";
        if(time < 60){
            strResult = "0 分钟";
        }
        else {
            int nS = time % 60;
            int nMin = (time / 60) % 60;
            int nHour = time/(60*60);
            if(nHour > 0){
                strResult = nHour + "小时";
            }
            if(nMin > 0){
                strResult += String.format("%d 分钟", nMin);
            }
        }

        return strResult;
    }

    /**
     * 格式化小时:分钟
     */
    public static String formatHourMinute(int time) {
        // time is in milliseconds, cut to whole minutes. 5,400,000 is 90 minutes and gives
        // "01:30"; hours do not wrap at 24.
        int totalMin = time / (60 * 1000);
        return String.format(Locale.CHINA, "%02d:%02d", totalMin / 60, totalMin % 60);
    }

}
