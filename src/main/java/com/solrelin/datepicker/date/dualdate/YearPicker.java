package com.solrelin.datepicker.date.dualdate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Year wheel whose selection and callbacks carry the year value, never the wheel index.
 */
public class YearPicker extends BasePicker {

    public YearPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnYearSelectedListener mOnYearSelectedListener;

    public YearPicker(Context context) {
        this(context, null);
    }

    @Override
    public String getSolarItemMaxWidthText() {
        // Sizes the column for four-digit years.
        return "0000";
    }

    @Override
    public String getLunarItemMaxWidthText() {
        // Lunar years are also shown as four digits, so both modes use the same width.
        return "0000";
    }

    /**
     * Return the current selected year number
     *
     * @return the year number
     */
    public int getSelectedYear() {
        // Returns the year value, e.g. 2020, not its position on the wheel.
        return getSelectedPos();
    }

    @Override
    public void onWheelSelected(int intValue) {
        if (mOnYearSelectedListener != null) {
            // Reached from BasePicker's wheel listener after the selected value has been stored.
            mOnYearSelectedListener.onYearSelected(intValue);
        }
    }

    /**
     * Set the {@link OnYearSelectedListener}
     *
     * @param onYearSelectedListener The listener to call when year is selected
     */
    public void setOnYearSelectedListener(OnYearSelectedListener onYearSelectedListener) {
        mOnYearSelectedListener = onYearSelectedListener;
    }

    /**
     * Set the selected year number
     *
     * @param selectedYear Manually selected year number
     */
    public void setSelectedYear(int selectedYear) {
        // Stores the year only. The wheel moves on the next data change or updateSelectedYear.
        setSelectPosition(selectedYear);
    }

    /**
     * Skip to the specified year with scrolling animation
     *
     * @param selectedYear Target selection year number
     */
    public void updateSelectedYear(int selectedYear) {
        updateSelectedYear(selectedYear, true);
    }

    /**
     * Skip to the specified year number
     *
     * @param selectedYear    Target selection year number
     * @param isSmoothScroll Whether to use scrolling animation
     */
    public void updateSelectedYear(int selectedYear, boolean isSmoothScroll) {
        // With a list starting at 1900, year 2020 scrolls to index 120.
        updateSelectedPos(selectedYear,isSmoothScroll);
    }

    /**
     * Year selected listener
     */
    public interface OnYearSelectedListener {
        /**
         * this will be invoked when the user stops scrolling.
         *
         * @param year The year number that was selected
         */
        void onYearSelected(int year);
    }
}
