package com.solrelin.datepicker.date.dualdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeek.calendar.widget.calendar.ControlModeListener;
import com.jeek.calendar.widget.calendar.ControlModeListener.Lunar;
import com.jeek.calendar.widget.calendar.ControlModeListener.Solar;
import com.solrelin.datepicker.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels that show a date either by the solar calendar (months 1-12) or by
 * the lunar one (months numbered with the leap month, see DualDate.getRealMonthForLunar). The
 * mode starts as the lunar switch was last saved; getSolar gives the chosen day in solar terms.
 */
public class DatePicker extends LinearLayout implements YearPicker.OnYearSelectedListener,
        MonthPicker.OnMonthSelectedListener, DayPicker.OnDaySelectedListener {

    private static final int START_YEAR = 1901;
    private static final int END_YEAR = 2099;

    private final YearPicker yearPicker;
    private final MonthPicker monthPicker;
    private final DayPicker dayPicker;
    private final TextView yearIndicator;
    private final TextView monthIndicator;
    private final TextView dayIndicator;
    private boolean isSolar;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new YearPicker(context);
        monthPicker = new MonthPicker(context);
        dayPicker = new DayPicker(context);
        yearIndicator = new TextView(context);
        monthIndicator = new TextView(context);
        dayIndicator = new TextView(context);
        addView(yearPicker);
        addView(yearIndicator);
        addView(monthPicker);
        addView(monthIndicator);
        addView(dayPicker);
        addView(dayIndicator);
        yearPicker.setOnYearSelectedListener(this);
        monthPicker.setOnMonthSelectedListener(this);
        dayPicker.setOnDaySelectedListener(this);

        isSolar = !SharePreferenceUtil.isLunarSwitchOn(context);
        Calendar today = Calendar.getInstance();
        Solar solar = new Solar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        if (isSolar) {
            setDate(solar.year, solar.month, solar.day, false);
        } else {
            Lunar lunar = ControlModeListener.solarToLunar(solar);
            setDate(lunar.year, DualDate.getRealMonthForLunar(lunar), lunar.day, false);
        }
    }

    public void setIndicatorText(String year, String month, String day) {
        yearIndicator.setText(year);
        monthIndicator.setText(month);
        dayIndicator.setText(day);
    }

    /** Shows the chosen day in the other calendar. */
    public void updateDateMode(boolean isSolar) {
        if (this.isSolar == isSolar) {
            return;
        }
        Solar solar = getSolar();
        this.isSolar = isSolar;
        if (isSolar) {
            setDate(solar.year, solar.month, solar.day, false);
        } else {
            Lunar lunar = ControlModeListener.solarToLunar(solar);
            setDate(lunar.year, DualDate.getRealMonthForLunar(lunar), lunar.day, false);
        }
    }

    /** year, month and day in the current mode (the lunar month numbered with the leap month). */
    public void setDate(int year, int month, int day, boolean smoothScroll) {
        yearPicker.setIsSolar(isSolar);
        monthPicker.setIsSolar(isSolar);
        dayPicker.setIsSolar(isSolar);
        yearPicker.setSelectedYear(year);
        yearPicker.setDataList(yearValues());
        monthPicker.setSelectedMonth(month);
        monthPicker.setDataList(monthValues(year));
        dayPicker.setSelectedDay(day);
        dayPicker.setDataList(dayValues(year, monthPicker.getSelectedMonth()));
    }

    /** The chosen day by the solar calendar (month 1-12). */
    public Solar getSolar() {
        int year = yearPicker.getSelectedYear();
        int month = monthPicker.getSelectedMonth();
        int day = dayPicker.getSelectedDay();
        if (isSolar) {
            return new Solar(year, month, day);
        }
        return ControlModeListener.lunarToSolar(toLunar(year, month, day));
    }

    @Override
    public void onYearSelected(int year) {
        monthPicker.setDataList(monthValues(year));
        dayPicker.setDataList(dayValues(year, monthPicker.getSelectedMonth()));
    }

    @Override
    public void onMonthSelected(int month) {
        dayPicker.setDataList(dayValues(yearPicker.getSelectedYear(), month));
    }

    @Override
    public void onDaySelected(int day) {
    }

    private static Lunar toLunar(int year, int realMonth, int day) {
        int leap = ControlModeListener.getLeapMonth(year);
        if (leap > 0 && realMonth > leap) {
            return new Lunar(year, realMonth - 1, day, realMonth == leap + 1);
        }
        return new Lunar(year, realMonth, day, false);
    }

    private List<Value> yearValues() {
        List<Value> values = new ArrayList<>();
        for (int y = START_YEAR; y <= END_YEAR; y++) {
            values.add(new Value(y, String.valueOf(y)));
        }
        return values;
    }

    private List<Value> monthValues(int year) {
        List<Value> values = new ArrayList<>();
        if (isSolar) {
            for (int m = 1; m <= 12; m++) {
                values.add(new Value(m, String.format("%02d", m)));
            }
        } else {
            int count = ControlModeListener.getLeapMonth(year) > 0 ? 13 : 12;
            for (int m = 1; m <= count; m++) {
                Lunar lunar = toLunar(year, m, 1);
                values.add(new Value(m, ControlModeListener.lunarMonthToString(lunar.month, lunar.isLeap)));
            }
        }
        return values;
    }

    private List<Value> dayValues(int year, int month) {
        List<Value> values = new ArrayList<>();
        if (isSolar) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                values.add(new Value(d, String.format("%02d", d)));
            }
        } else {
            Lunar lunar = toLunar(year, month, 1);
            int days = ControlModeListener.daysInLunarMonth(year, lunar.month, lunar.isLeap);
            for (int d = 1; d <= days; d++) {
                values.add(new Value(d, ControlModeListener.lunarDayToString(d)));
            }
        }
        return values;
    }
}
