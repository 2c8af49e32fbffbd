// Stand-in for the jeek calendar library's month page (com.jeek.calendar, not served): a 7-column
// grid of one month (Sunday first, months 0-based) with the selected day circled, today in
// colour and a dot under the days CalendarUtils hints; a tap selects a day and tells the listener.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

public class MonthView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int selectYear, selectMonth, selectDay;
    private OnCalendarClickListener listener;

    public MonthView(Context context, int year, int month) {
        super(context);
        selectYear = year;
        selectMonth = month;
        selectDay = 1;
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    clickThisMonth(selectYear, selectMonth, day);
                }
                return true;
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    public int getSelectYear() {
        return selectYear;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public int getSelectDay() {
        return selectDay;
    }

    /** Selects the day of this page and tells the listener. */
    public void clickThisMonth(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = Math.min(day, CalendarUtils.getMonthDays(year, month));
        invalidate();
        if (listener != null) {
            listener.onClickDate(selectYear, selectMonth, selectDay);
        }
    }

    private int rows() {
        return CalendarUtils.getMonthRows(selectYear, selectMonth);
    }

    private int dayAt(float x, float y) {
        int cellW = getWidth() / 7;
        int cellH = getHeight() / 6;
        if (cellW == 0 || cellH == 0) {
            return -1;
        }
        int col = (int) (x / cellW);
        int row = (int) (y / cellH);
        int day = row * 7 + col - CalendarUtils.getFirstDayWeek(selectYear, selectMonth) + 1;
        return day >= 1 && day <= CalendarUtils.getMonthDays(selectYear, selectMonth) && row < rows() ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellW = getWidth() / 7;
        int cellH = getHeight() / 6;
        if (cellW == 0 || cellH == 0) {
            return;
        }
        Calendar today = Calendar.getInstance();
        int offset = CalendarUtils.getFirstDayWeek(selectYear, selectMonth);
        int days = CalendarUtils.getMonthDays(selectYear, selectMonth);
        CalendarUtils hints = CalendarUtils.getInstance(getContext());
        paint.setTextSize(cellH / 3f);
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float cx = (index % 7) * cellW + cellW / 2f;
            float cy = (index / 7) * cellH + cellH / 2f;
            boolean isToday = today.get(Calendar.YEAR) == selectYear && today.get(Calendar.MONTH) == selectMonth
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            if (day == selectDay) {
                paint.setColor(0xfff5a623);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.5f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(isToday ? 0xfff5a623 : Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), cx, cy + paint.getTextSize() / 3, paint);
            if (hints.hasHint(selectYear, selectMonth, day)) {
                paint.setColor(0xfff5a623);
                canvas.drawCircle(cx, cy + cellH / 3f, 4, paint);
            }
        }
    }
}
