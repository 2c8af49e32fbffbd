// Stand-in for the jeek calendar library's click listener (com.jeek.calendar, not served):
// a tapped day, and the selected day after the month page changed (months 0-based).
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
