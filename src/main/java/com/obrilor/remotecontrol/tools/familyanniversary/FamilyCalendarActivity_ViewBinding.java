/*
 * Binds FamilyCalendarActivity's views by resource id into its fields and sends clicks on six
 * views to the activity's onViewClicked. Each lookup is required, so a missing view or a wrong
 * type throws at bind time, and the description string names the field or method in that error.
 * Clickable views are also kept here so that unbind can detach their listeners. unbind clears
 * every field and listener, and a second call throws because target is cleared first.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.jeek.calendar.widget.calendar.month.switcher.MonthViewSwitcher;

public class FamilyCalendarActivity_ViewBinding implements Unbinder {
  private FamilyCalendarActivity target;

  /**
   * These six references exist only so unbind can remove the click listeners it set. Back, right,
   * boot and check have no activity field.
   */
  private View viewTitle;

  private View viewBack;

  private View viewRight;

  private View viewToday;

  private View viewBootBtn;

  private View viewCheckBtn;

  @UiThread
  public FamilyCalendarActivity_ViewBinding(FamilyCalendarActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyCalendarActivity_ViewBinding(final FamilyCalendarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.family_calendar_title, "field 'mTitle' and method 'onViewClicked'");
    target.mTitle = Utils.castView(view, R.id.family_calendar_title, "field 'mTitle'", TextView.class);
    viewTitle = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked,
    // which receives the clicked view and must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.family_calendar_view, "field 'mCalendarView'", MonthViewSwitcher.class);
    target.mBootLayout = Utils.findRequiredViewAsType(source, R.id.family_calendar_boot_layout, "field 'mBootLayout'", RelativeLayout.class);
    // Bound as a plain View, so no cast check is made for the top bar.
    target.mTopView = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopView'");
    target.mCheckLayout = Utils.findRequiredViewAsType(source, R.id.family_calendar_check_layout, "field 'mCheckLayout'", RelativeLayout.class);
    target.mOldTimeLayout = Utils.findRequiredViewAsType(source, R.id.family_calendar_old_time_layout, "field 'mOldTimeLayout'", LinearLayout.class);
    target.mDayName = Utils.findRequiredViewAsType(source, R.id.family_calendar_day_name, "field 'mDayName'", TextView.class);
    target.mDayTime = Utils.findRequiredViewAsType(source, R.id.family_calendar_day_time, "field 'mDayTime'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.family_calendar_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.family_calendar_today, "field 'mTodayBtn' and method 'onViewClicked'");
    target.mTodayBtn = Utils.castView(view, R.id.family_calendar_today, "field 'mTodayBtn'", RelativeLayout.class);
    viewToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click handler is bound here, and the view is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.family_calendar_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_calendar_right, "method 'onViewClicked'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_calendar_boot_btn, "method 'onViewClicked'");
    viewBootBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_calendar_check_btn, "method 'onViewClicked'");
    viewCheckBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyCalendarActivity target = this.target;
    // Clearing target before the fields makes any later unbind throw instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCalendarView = null;
    target.mBootLayout = null;
    target.mTopView = null;
    target.mCheckLayout = null;
    target.mOldTimeLayout = null;
    target.mDayName = null;
    target.mDayTime = null;
    target.mBottomLayout = null;
    target.mTodayBtn = null;

    // Removing listeners lets the clicked views drop their reference to the activity after
    // unbinding.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewToday.setOnClickListener(null);
    viewToday = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBootBtn.setOnClickListener(null);
    viewBootBtn = null;
    viewCheckBtn.setOnClickListener(null);
    viewCheckBtn = null;
  }
}
