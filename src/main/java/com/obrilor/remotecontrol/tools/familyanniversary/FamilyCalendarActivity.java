/*
 * Runs a month calendar for one TV's anniversaries, using static AnniversaryManager fields as
 * shared state. initView copies the TV id and MAC from the intent into those fields, then defers
 * moving to today and starting the fetch until the calendar view has been attached. Date taps go
 * to showDate, which looks the date up in AnniversaryManager.anniversaryInfos and shows one of
 * three bottom panels. Page changes go to updateHeader, and successful bus events re-select the
 * current day through refreshSelection. The buttons store a clone of the selection in
 * selectedAnniversary before opening other screens, and onDestroy resets all of this shared state.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscription;
import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.g.MessageResult;
import com.obrilor.remotecontrol.g.SolarResult;
import com.obrilor.remotecontrol.model.AnniversaryInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthView;
import com.jeek.calendar.widget.calendar.month.switcher.MonthViewSwitcher;
import com.solrelin.datepicker.date.dualdate.DatePickerDialogFragment;


import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Month calendar for one TV. showDate shows the panel for a tapped date, and updateHeader
 * refreshes the title and bottom-panel position for a shown month.
 */
public class FamilyCalendarActivity extends BaseEventActivity implements OnCalendarClickListener {

    @BindView(R.id.family_calendar_view)
    MonthViewSwitcher mCalendarView;
    @BindView(R.id.top_bar)
    View mTopView;
    @BindView(R.id.family_calendar_bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.family_calendar_old_time_layout)
    LinearLayout mOldTimeLayout;
    @BindView(R.id.family_calendar_boot_layout)
    RelativeLayout mBootLayout;
    @BindView(R.id.family_calendar_check_layout)
    RelativeLayout mCheckLayout;
    @BindView(R.id.family_calendar_title)
    TextView mTitle;
    @BindView(R.id.family_calendar_day_name)
    TextView mDayName;
    @BindView(R.id.family_calendar_day_time)
    TextView mDayTime;
    @BindView(R.id.family_calendar_today)
    RelativeLayout mTodayBtn;

    /**
     * This is either the stored info for the tapped date or a new TYPE_NONE placeholder. It stays
     * null until showDate first runs, and the title, add and check buttons do nothing while it is
     * null.
     */
    private AnniversaryInfo selectedInfo;
    /**
     * One sixth of 298 dp in pixels. For example, at density 3 that is 894 / 6 = 149 px.
     */
    private int rowHeight;
    private String[] monthNames;
    /**
     * Starts as true, so the first five-row month seen passes -rowHeight to the slide animation
     * and the next six-row month passes +rowHeight.
     */
    private boolean isSixRowMonth = true;

    /**
     * All three panels are hidden first so that exactly one is made visible below. A stored date
     * shows the check panel. An empty date shows the boot panel for today or for dates
     * isNotAfterToday rejects, and the old-time panel otherwise. isToday is tested first, so an
     * empty today always gets the boot panel.
     */
    private void showDate(int year, int month, int day) {
        mBootLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mOldTimeLayout.setVisibility(View.GONE);

        AnniversaryInfo.Solar solar = new AnniversaryInfo.Solar(year, month, day);
        AnniversaryInfo info = AnniversaryManager.anniversaryInfos.get(solar.getKey());

        if (info != null) {
            selectedInfo = info;
            mDayName.setText(info.getName());
            // The zero-based month is shown 1-based, so 0 displays as 1.
            mDayTime.setText(String.format(getString(R.string.family_calendar_date),
                    year, month + 1, day));
            mCheckLayout.setVisibility(View.VISIBLE);
        } else {
            selectedInfo = new AnniversaryInfo();
            selectedInfo.setSolar(solar);
            selectedInfo.setMsgType(AnniversaryInfo.TYPE_NONE);
            if (AnniversaryManager.isToday(solar)) {
                mBootLayout.setVisibility(View.VISIBLE);
            } else if (AnniversaryManager.isNotAfterToday(solar)) {
                mOldTimeLayout.setVisibility(View.VISIBLE);
            } else {
                mBootLayout.setVisibility(View.VISIBLE);
            }
        }

        // The today button is shown only when the year, month or day differs from today.
        mTodayBtn.setVisibility(View.GONE);
        AnniversaryInfo.Solar today = AnniversaryManager.getToday();
        if (today.year != year || today.month != month || today.day != day) {
            mTodayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies the header without animation, then re-selects the current month view's selected
     * day through clickThisMonth. Both steps are skipped if the switcher or its current month view
     * is null.
     */
    private void refreshSelection() {
        if (null != mCalendarView) {
            MonthView calendarMonthView = mCalendarView.getCurrentMonthView();
            if (null != calendarMonthView) {
                updateHeader(calendarMonthView.getSelectYear(), calendarMonthView.getSelectMonth(), false);
                calendarMonthView.clickThisMonth(calendarMonthView.getSelectYear(),
                        calendarMonthView.getSelectMonth(), calendarMonthView.getSelectDay());
            }
        }
    }

    /**
     * These extra keys must match the ones initView reads back.
     */
    public static void start(Context cxt, String tvId, String mac) {
        Intent intent = new Intent(cxt, FamilyCalendarActivity.class);
        intent.putExtra("com.obrilor.remotecontrol.TV_MAC", mac);
        intent.putExtra("com.obrilor.remotecontrol.TV_ID", tvId);
        cxt.startActivity(intent);
    }

    private void loadAnniversaries() {
        Subscription subscription = AnniversaryManager.fetchAnniversaries(this);
        mSubscriptions.add(subscription);
    }

    /**
     * Animates only when the row count switches between six and other values. For example, going
     * from a six-row month to a five-row month passes -rowHeight, while two five-row months in a
     * row do nothing. A false isAnim uses a 0 ms duration.
     */
    private void updateBottomLayout(int year, int month, boolean isAnim) {
        if (mBottomLayout != null) {
            boolean isSixRow = CalendarUtils.getMonthRows(year, month) == 6;
            if (isSixRowMonth != isSixRow) {
                isSixRowMonth = isSixRow;
                new SlideInAnimation(mBottomLayout, isSixRowMonth ? +rowHeight : -rowHeight)
                        .withDuration(isAnim ? 200L : 0L).start();
            }
        }
    }

    private void updateHeader(int year, int month, boolean isAnim) {
        // A month outside monthNames, or a year of 0 or less, leaves the title unchanged, but the
        // bottom layout is still updated.
        if (mTitle != null && monthNames != null && year > 0 && month >= 0 && month < monthNames.length) {
            mTitle.setText(String.format(getString(R.string.family_calendar_title), year, monthNames[month]));
        }

        updateBottomLayout(year, month, isAnim);
    }

    @Override
    public void onClickDate(int year, int month, int day) {
        showDate(year, month, day);
    }

    /**
     * The day is ignored here, and the header change is animated.
     */
    @Override
    public void onPageChange(int year, int month, int day) {
        updateHeader(year, month, true);
    }

    @Override
    protected void initView() {
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);
        // These static fields are read elsewhere, such as by the reportMemorial calls below, and
        // onDestroy resets them.
        AnniversaryManager.mac = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_MAC");
        AnniversaryManager.tvId = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_ID");
        rowHeight = ImageUtils.dipToPx(this, 298f) / 6;
        monthNames = getResources().getStringArray(R.array.calendar_month);
        mCalendarView.setOnCalendarClickListener(this);
        // post defers this work until the calendar view is attached. The panel position, the jump
        // to today and the first fetch then run together in that order.
        mCalendarView.post(new Runnable() {
            @Override
            public void run() {
                AnniversaryInfo.Solar today = AnniversaryManager.getToday();
                updateBottomLayout(today.year, today.month, false);
                mCalendarView.setTodayToView();
                loadAnniversaries();
            }
        });

        // swallow touches so they do not reach the calendar beneath
        mBottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnniversaryDeleteEvent(SolarResult result) {
        // The current selection is refreshed only when the deleted date is in the same year and
        // month as the selection. Deletes in other months are ignored.
        if (result.success && selectedInfo != null) {
            AnniversaryInfo.Solar currentSolar = selectedInfo.getSolar();
            if (currentSolar != null && result.solar != null &&
                    currentSolar.year == result.solar.year && currentSolar.month == result.solar.month) {
                // refresh current selection
                refreshSelection();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnniversaryGetEvent(MessageResult result) {
        if (result.success) {
            // refresh current selection
            refreshSelection();
        } else {
            // A failure toast appears only while the screen is resumed.
            if (isOnResume()) {
                FunApplication.getInstance().postToast(result.errMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Calendar hints are cleared before super.onDestroy. The shared manager state is then
        // wiped, so the next launch starts with no cached anniversaries or TV identity.
        CalendarUtils.getInstance(this).clearHints();
        super.onDestroy();
        AnniversaryManager.selectedAnniversary = null;
        AnniversaryManager.anniversaryInfos.clear();
        AnniversaryManager.tvId = "";
        AnniversaryManager.mac = "";
    }

    @OnClick({R.id.family_calendar_back, R.id.family_calendar_today,
    R.id.family_calendar_title, R.id.family_calendar_right, R.id.family_calendar_boot_btn,
    R.id.family_calendar_check_btn})
    public void onViewClicked(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.family_calendar_back:
                finish();
                break;
            // The picker uses 1-based months, so the month is increased on the way in and
            // decreased on the way out. For example, a stored 2 is shown as 3, and choosing 3
            // calls setCurrentDate with 2.
            case R.id.family_calendar_title:
                if (selectedInfo != null && mCalendarView != null) {
                    DatePickerDialogFragment dialog = new DatePickerDialogFragment();
                    dialog.setSelectedDate(selectedInfo.getSolar().year,
                            selectedInfo.getSolar().month + 1, selectedInfo.getSolar().day);
                    dialog.setOnDateChooseListener(new DatePickerDialogFragment.OnDateChooseListener() {
                        @Override
                        public void onDateChoose(int year, int month, int day) {
                            if (mCalendarView != null) {
                                mCalendarView.setCurrentDate(year, month - 1, day);
                            }
                        }
                    });
                    dialog.showAllowingStateLoss(getSupportFragmentManager(), "datePickerDialog");
                }
                break;
            case R.id.family_calendar_today:
                if (mCalendarView != null) {
                    AnniversaryInfo.Solar today = AnniversaryManager.getToday();
                    // today.month is already zero-based, so it is passed as is.
                    mCalendarView.setCurrentDate(today.year, today.month, today.day);
                }
                break;
            case R.id.family_calendar_right:
                // isLoggedIn(true) gates the record screen, and the report carries the stored MAC.
                if (CommonUtils.isLoggedIn(true)) {
                    AnniversaryRecordActivity.start(this);
                    ReportManager.getInstance().reportMemorial(AccountManager.getInstance().getAccessToken(), 3, 0, 0, 1, AnniversaryManager.mac);
                }
                break;
            case R.id.family_calendar_boot_btn:
                if (CommonUtils.isLoggedIn(true) && selectedInfo != null) {
                    // The clone may be the TYPE_NONE placeholder that showDate built for an empty
                    // date.
                    AnniversaryManager.selectedAnniversary = selectedInfo.clone();
                    AnniversaryAddActivity.start(this);
                    ReportManager.getInstance().reportMemorial(AccountManager.getInstance().getAccessToken(), 2, 0, 0, 1, AnniversaryManager.mac);
                }
                break;
            case R.id.family_calendar_check_btn:
                if (CommonUtils.isLoggedIn(true) && selectedInfo != null) {
                    AnniversaryManager.selectedAnniversary = selectedInfo.clone();
                    // Uses the same rule as the record grid: dates for which isNotAfterToday is
                    // true open in ACTION_VIEW, and all others open in ACTION_MODIFY.
                    int action = AnniversaryManager.isNotAfterToday(selectedInfo.getSolar()) ? AnniversaryPicPreviewActivity.ACTION_VIEW : AnniversaryPicPreviewActivity.ACTION_MODIFY;
                    AnniversaryPicPreviewActivity.startForResult(this, action, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_family_calendar;
    }
}
