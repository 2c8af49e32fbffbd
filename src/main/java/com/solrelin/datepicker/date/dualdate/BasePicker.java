/*
 * Base for a wheel whose items are Value objects, where each item's intValue is the real year,
 * month or day number rather than its wheel index. The first item's intValue is subtracted from a
 * number to find its wheel index. The selected number is kept in mSelectPosition. It is set either
 * by the wheel listener or by setSelectPosition, and setDataList then scrolls to it without
 * animation. Subclasses supply the widest label text for solar and lunar mode and get each
 * selection through onWheelSelected(int).
 */
package com.solrelin.datepicker.date.dualdate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrelin.datepicker.WheelPicker;

import java.util.List;

public abstract class BasePicker extends WheelPicker<Value> {

    private boolean mIsSolar;

    /**
     * Holds the selected item's intValue, not its wheel index.
     */
    private int mSelectPosition;

    /**
     * The mapping is correct only when the intValues rise by one per item. Example: a year list
     * starting at 1900 gives updateSelectedPos(2024) the index 124.
     */
    private int mStartPos;
    private int mEndPos;

    public BasePicker(Context context) {
        this(context, null);
    }

    public BasePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnWheelChangeListener(new OnWheelChangeListener<Value>() {
            @Override
            public void onWheelSelected(Value item, int position) {
                // The value is stored before the subclass hook runs, so getSelectedPos is already
                // current inside it.
                mSelectPosition = item.intValue;
                BasePicker.this.onWheelSelected(item.intValue);
            }
        });
    }

    public abstract String getSolarItemMaxWidthText();

    public abstract String getLunarItemMaxWidthText();

    public int getSelectedPos(){
        return mSelectPosition;
    }

    @Override
    public void setDataList(@NonNull List<Value> dataList) {
        // An empty list is ignored, and the previous list and bounds stay.
        if (dataList!=null && dataList.size()>0){
            Value st = dataList.get(0);
            Value ed = dataList.get(dataList.size() - 1);

            this.mStartPos = st.intValue;
            this.mEndPos = ed.intValue;

            super.setDataList(dataList);
            // Re-applies the stored number against the new bounds without animation.
            updateSelectedPos(mSelectPosition,false);
        }
    }

    public abstract void onWheelSelected(int intValue);

    /**
     * The wheel width is sized to the widest label of the chosen mode.
     */
    public void setIsSolar(boolean isSolar) {
        this.mIsSolar = isSolar;

        if (isSolar){
            setItemMaximumWidthText(getSolarItemMaxWidthText());
        }else{
            setItemMaximumWidthText(getLunarItemMaxWidthText());
        }
    }

    public void setSelectPosition(int selectedYear) {
        this.mSelectPosition = selectedYear;
    }

    public void updateSelectedPos(int pos){
        updateSelectedPos(pos,true);
    }

    public void updateSelectedPos(int pos, boolean isSmoothScroll){
        setCurrentPosition(pos - mStartPos, isSmoothScroll);
    }

}
