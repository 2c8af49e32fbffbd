package com.solrelin.datepicker.date.dualdate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Month wheel whose selection and callbacks carry the month value of the item, never the wheel
 * index.
 */
public class MonthPicker extends BasePicker {

    public MonthPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnMonthSelectedListener mOnMonthSelectedListener;

    public MonthPicker(Context context) {
        this(context, null);
    }

    @Override
    public String getSolarItemMaxWidthText() {
        // Sizes the column for two-digit month numbers in solar mode.
        return "00";
    }

    @Override
    public String getLunarItemMaxWidthText() {
        // A two-character sample sizes the column for lunar month text.
        return "测试";
    }

    /**
     * Return the current selected month number
     *
     * @return the month number
     */
    public int getSelectedMonth() {
        // Returns the month value. In lunar mode the dialog sets leap-inclusive numbers, so 13 is
        // possible.
        return getSelectedPos();
    }

    @Override
    public void onWheelSelected(int intValue) {
        if (mOnMonthSelectedListener != null) {
            // Reached from BasePicker's wheel listener after the selected value has been stored.
            mOnMonthSelectedListener.onMonthSelected(intValue);
        }
    }

    /**
     * Set the {@link OnMonthSelectedListener}
     *
     * @param onMonthSelectedListener The listener to call when month is selected
     */
    public void setOnMonthSelectedListener(OnMonthSelectedListener onMonthSelectedListener) {
        mOnMonthSelectedListener = onMonthSelectedListener;
    }

    /**
     * Set the selected month number
     *
     * @param selectedMonth Manually selected month number
     */
    public void setSelectedMonth(int selectedMonth) {
        // Stores the month only; the wheel does not scroll here.
        setSelectPosition(selectedMonth);
    }

    /**
     * Skip to the specified month with scrolling animation
     *
     * @param selectedMonth Target selection month number
     */
    public void updateSelectedMonth(int selectedMonth) {
        updateSelectedMonth(selectedMonth, true);
    }

    /**
     * Skip to the specified month number
     *
     * @param selectedMonth    Target selection month number
     * @param isSmoothScroll Whether to use scrolling animation
     */
    public void updateSelectedMonth(int selectedMonth, boolean isSmoothScroll) {
        // The month is turned into an index by subtracting the first month in the current list.
        updateSelectedPos(selectedMonth,isSmoothScroll);
    }


    /**
     * Month selected listener
     */
    public interface OnMonthSelectedListener {
        /**
         * this will be invoked when the user stops scrolling.
         *
         * @param month The month number that wa selected
         */
        void onMonthSelected(int month);
    }
}
