package com.solrelin.datepicker.date.dualdate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Day wheel whose selection and callbacks carry the day value of the item, never the wheel index.
 */
public class DayPicker extends BasePicker {

    public DayPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnDaySelectedListener mOnDaySelectedListener;

    public DayPicker(Context context) {
        this(context, null);
    }

    @Override
    public String getSolarItemMaxWidthText() {
        // Sizes the column for two-digit day numbers in solar mode.
        return "00";
    }

    @Override
    public String getLunarItemMaxWidthText() {
        // A two-character sample sizes the column for lunar day text.
        return "测试";
    }

    /**
     * Return the current selected day number
     *
     * @return the day number
     */
    public int getSelectedDay() {
        // Returns the day value, e.g. 15, as stored by the wheel listener or setSelectedDay.
        return getSelectedPos();
    }

    @Override
    public void onWheelSelected(int intValue) {
        if (mOnDaySelectedListener != null) {
            // Reached from BasePicker's wheel listener after the selected value has been stored.
            mOnDaySelectedListener.onDaySelected(intValue);
        }
    }

    /**
     * Set the {@link OnDaySelectedListener}
     *
     * @param onDaySelectedListener The listener to call when day is selected
     */
    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        mOnDaySelectedListener = onDaySelectedListener;
    }

    /**
     * Set the selected day number
     *
     * @param selectedDay Manually selected day number
     */
    public void setSelectedDay(int selectedDay) {
        // Stores the day only. The wheel does not scroll until new data arrives or
        // updateSelectedDay runs.
        setSelectPosition(selectedDay);
    }

    /**
     * Skip to the specified day with scrolling animation
     *
     * @param selectedDay Target selection day number
     */
    public void updateSelectedDay(int selectedDay) {
        updateSelectedDay(selectedDay, true);
    }


    /**
     * Skip to the specified day number
     *
     * @param selectedDay    Target selection day number
     * @param isSmoothScroll Whether to use scrolling animation
     */
    public void updateSelectedDay(int selectedDay, boolean isSmoothScroll) {
        // The day is turned into an index by subtracting the first day in the current list.
        updateSelectedPos(selectedDay,isSmoothScroll);
    }

    /**
     * Day selected listener
     */
    public interface OnDaySelectedListener {
        /**
         * this will be invoked when the user stops scrolling
         *
         * @param day The day number that was selected
         */
        void onDaySelected(int day);
    }
}
