/*
 * Bottom-anchored dialog holding a DatePicker that switches between solar and lunar display, with
 * the mode saved through SharePreferenceUtil. onCreateDialog builds the dimmed full-width window.
 * onCreateView binds the views, restores the saved mode and applies any preset date. A preset date
 * may be given before or after the view exists: it is stored in fields and applied once
 * mDatePicker is set. The confirm button reports the picker's solar date in both modes, and
 * subclasses extend setup through initChild, which runs last.
 */
package com.solrelin.datepicker.date.dualdate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeek.calendar.widget.calendar.ControlModeListener;
import com.jeek.calendar.widget.calendar.ControlModeListener.Lunar;
import com.jeek.calendar.widget.calendar.ControlModeListener.Solar;
import com.obrilor.remotecontrol.R;
import com.solrelin.datepicker.util.SharePreferenceUtil;

public class DatePickerDialogFragment extends DialogFragment {
    protected TextView mCancelButton;
    protected TextView mDecideButton;

    protected DatePicker mDatePicker;
    private OnDateChooseListener mOnDateChooseListener;

    /**
     * -1 means no preset, since onCreateView applies a date only when mSelectedYear > 0.
     */
    private int mSelectedYear = -1, mSelectedMonth = -1, mSelectedDay = -1;

    private boolean mIsShowAnimation = true;

    private ImageButton mLunarSwitch;
    /**
     * 是否是农历
     */
    private boolean mIsLunarPicker = false;

    /**
     * 改变农历模式
     */
    private void changeLunarSwitch() {
        // Views are null until onCreateView finds them.
        if (mLunarSwitch != null && mDatePicker != null) {
            // In lunar mode only the year unit is shown, and the month and day units are blank.
            mDatePicker.setIndicatorText(getString(R.string.year),
                    mIsLunarPicker ? "" : getString(R.string.month),
                    mIsLunarPicker ? "" : getString(R.string.day));
            mLunarSwitch.setImageResource(mIsLunarPicker ? R.drawable.icon_lunar_switch_on : R.drawable.icon_lunar_switch_off);
        }
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            if (mIsShowAnimation) {
                // The animation is only used if showAnimation(false) was not called before the
                // dialog is created.
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 0.35 dims the screen behind the dialog. FLAG_DIM_BEHIND, added below, makes the dim
            // take effect.
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dual_date, container);
        mDatePicker = view.findViewById(R.id.dayPicker_dialog);
        mCancelButton = view.findViewById(R.id.btn_dialog_date_cancel);
        mDecideButton = view.findViewById(R.id.btn_dialog_date_decide);
        mLunarSwitch = view.findViewById(R.id.dayPicker_dialog_lunar_switch);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mDecideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调确认时选中的公历日期
                if (mOnDateChooseListener != null) {
                    // The solar date is sent even in lunar mode. A null solar skips the callback,
                    // but the dialog still closes.
                    Solar solar = mDatePicker.getSolar();
                    if (solar != null) {
                        mOnDateChooseListener.onDateChoose(solar.year, solar.month, solar.day);
                    }
                }
                dismissAllowingStateLoss();
            }
        });

        mLunarSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: flip the mode, save it, refresh the labels and icon, then switch the
                // picker. updateDateMode takes true for solar.
                mIsLunarPicker = !mIsLunarPicker;
                SharePreferenceUtil.saveLunarSwitchStatus(getActivity(), mIsLunarPicker);
                changeLunarSwitch();
                mDatePicker.updateDateMode(!mIsLunarPicker);
            }
        });

        // Read before setSelectedDate, which reads the same saved value again.
        mIsLunarPicker = SharePreferenceUtil.isLunarSwitchOn(getActivity());
        changeLunarSwitch();
        if (mSelectedYear > 0) {
            setSelectedDate();
        }
        initChild();
        return view;
    }

    public void setOnDateChooseListener(OnDateChooseListener onDateChooseListener) {
        mOnDateChooseListener = onDateChooseListener;
    }

    /**
     * Before the view exists this only stores the date, and onCreateView applies it later.
     */
    public void setSelectedDate(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
        setSelectedDate();
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // Allowing state loss keeps the commit from throwing when it runs after the host's state
        // is saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showAnimation(boolean isShow) {
        mIsShowAnimation = isShow;
    }

    private void setSelectedDate() {
        if (mDatePicker != null) {
            // The fields are read as a solar date. In lunar mode they are replaced by the lunar
            // year, day and leap-aware month index.
            Solar solar = new Solar(mSelectedYear, mSelectedMonth, mSelectedDay);
            mIsLunarPicker = SharePreferenceUtil.isLunarSwitchOn(getActivity());
            if (mIsLunarPicker) {
                Lunar lunar = ControlModeListener.solarToLunar(solar);
                mSelectedYear = lunar.year;
                mSelectedMonth = DualDate.getRealMonthForLunar(lunar);
                mSelectedDay = lunar.day;
            }
            // false jumps to the date without a scrolling animation.
            mDatePicker.setDate(mSelectedYear, mSelectedMonth, mSelectedDay, false);
        }
    }

    /**
     * Called at the end of onCreateView, after every view and listener is set; empty by default.
     */
    protected void initChild() {

    }

    /**
     * Receives the solar year, month and day.
     */
    public interface OnDateChooseListener {
        /**
         * 确认选择日期
         *
         * @param year  年
         * @param month 月
         * @param day   日
         */
        void onDateChoose(int year, int month, int day);
    }
}
