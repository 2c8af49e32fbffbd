// Stand-in for the jeek calendar library's month calendar (com.jeek.calendar, not served): shows
// one MonthView; a sideways fling turns to the next or previous month (keeping the day) and tells
// the listener with onPageChange; setTodayToView and setCurrentDate jump to a day (months 0-based).
package com.jeek.calendar.widget.calendar.month.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthView;

import java.util.Calendar;

public class MonthViewSwitcher extends FrameLayout {

    private MonthView monthView;
    private OnCalendarClickListener listener;
    private final GestureDetector gestureDetector;

    public MonthViewSwitcher(Context context) {
        this(context, null);
    }

    public MonthViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turnMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    private void showMonth(int year, int month) {
        removeAllViews();
        monthView = new MonthView(getContext(), year, month);
        monthView.setOnCalendarClickListener(listener);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void turnMonth(int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(monthView.getSelectYear(), monthView.getSelectMonth(), 1);
        calendar.add(Calendar.MONTH, delta);
        int day = monthView.getSelectDay();
        showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        monthView.clickThisMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day);
        if (listener != null) {
            listener.onPageChange(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    public MonthView getCurrentMonthView() {
        return monthView;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
        monthView.setOnCalendarClickListener(listener);
    }

    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        setCurrentDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows the month of the day and selects it. */
    public void setCurrentDate(int year, int month, int day) {
        boolean pageChanged = monthView.getSelectYear() != year || monthView.getSelectMonth() != month;
        if (pageChanged) {
            showMonth(year, month);
        }
        monthView.clickThisMonth(year, month, day);
        if (pageChanged && listener != null) {
            listener.onPageChange(year, month, monthView.getSelectDay());
        }
    }
}
