/*
 * Pairs a solar date with its lunar counterpart and builds Value items for each field in both
 * calendars, so the year, month and day wheels can show either calendar. Solar months and days are
 * zero-padded labels. Lunar labels come from ControlModeListener helpers. The lunar month's
 * intValue is its position counting any leap month, taken from getRealMonthForLunar, so a leap
 * year has positions 1 to 13. The comparison helpers take the solar month zero-based but the lunar
 * month as the raw lunar.month.
 */
package com.solrelin.datepicker.date.dualdate;

import com.jeek.calendar.widget.calendar.ControlModeListener;
import com.jeek.calendar.widget.calendar.ControlModeListener.Lunar;
import com.jeek.calendar.widget.calendar.ControlModeListener.Solar;

/**
 * 农历和公历相互对应的日期实例
 */

public class DualDate {
    public Solar solar;
    public Lunar lunar;

    // 阳历日期的对应Value
    public Value solarDayValue, solarMonthValue, solarYearValue;

    // 这个是经过计算后的 对应农历日期
    public Value lunarDayValue, lunarMonthValue, lunarYearValue;

    // 将农历月份换算为包含闰月在内的序号：当年有闰月时，闰月本身及其之后的月份加1
    public static int getRealMonthForLunar(Lunar lunar){
        int month = lunar.month;

        // A value of zero or less means the year has no leap month.
        int leapMonth = ControlModeListener.getLeapMonth(lunar.year);

        if (leapMonth<=0){
            // 如果当前年没有闰月
            return month;
        }else {
            // Example with leap month 4: month 3 gives 3, regular month 4 gives 4, leap month 4
            // gives 5, and month 5 gives 6.
            if (month > leapMonth){
                return month + 1;
            }else if (month == leapMonth){
                if (lunar.isLeap){
                    return month + 1;
                }else {
                    return month;
                }
            }else {
                return month;
            }
        }
    }

    public DualDate(Solar calendar, Lunar lunar) {
        this.solar = calendar;
        this.lunar = lunar;

        this.solarYearValue = new Value(solar.year, solar.year + "");
        // %02d pads single digits, so month 3 is labelled "03".
        this.solarMonthValue = new Value(solar.month, String.format("%02d",solar.month));
        this.solarDayValue = new Value(solar.day, String.format("%02d",solar.day));

        String lunarM = ControlModeListener.lunarMonthToString(lunar.month, lunar.isLeap);
        String lunarD = ControlModeListener.lunarDayToString(lunar.day);

        this.lunarYearValue = new Value(lunar.year, lunar.year + "");
        // The intValue is the leap-aware position used for wheel indexing, while the label keeps
        // the leap-aware name from lunar.month and isLeap.
        this.lunarMonthValue = new Value(getRealMonthForLunar(lunar), lunarM);
        this.lunarDayValue = new Value(lunar.day, lunarD);
    }

    /**
     * 判断阳历的日期是否相等
     * @param y 年
     * @param m 月（从0开始）
     * @param d 日
     */
    boolean isEqualBySolar(int y,int m,int d) {
        // m is zero-based, so 1 is added before comparing with solar.month.
        return solar != null && solar.year == y && solar.month == m + 1 && solar.day == d;
    }

    /**
     * 阳历的同一个月份
     * @param y 年
     * @param m 月（从0开始）
     */
    boolean isSameMonthBySolar(int y,int m){
        return solar != null && solar.year == y && solar.month == m + 1;
    }

    /**
     * 判断农历的日期是否相等
     * @param y 年
     * @param m 月
     * @param d 日
     */
    boolean isEqualByLunar(int y,int m,int d) {
        // Compares the raw lunar.month and ignores isLeap, so a leap month and the regular month
        // with the same number both match.
        return lunar != null && lunar.year == y && lunar.month == m && lunar.day == d;
    }


    boolean isSameMonthByLunar(int y,int m){
        return lunar != null && lunar.year == y && lunar.month == m;
    }

}
