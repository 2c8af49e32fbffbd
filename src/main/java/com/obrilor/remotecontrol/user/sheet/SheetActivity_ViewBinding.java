/*
 * Looks up SheetActivity's header, title, right icon and text, slide-delete list, refresh layout
 * and empty-state views by resource id and stores them in the activity's fields. Clicks on the
 * right icon, the back button and the new-sheet button all go to the activity's single
 * onViewClicked handler. The views that hold listeners are kept in fields so unbind can detach
 * them. unbind may run only once, after a constructor has bound the target.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;

public class SheetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released, so a second unbind
   * throws.
   */
  private SheetActivity target;

  private View rightButtonView;

  private View backButtonView;

  private View newSheetView;

  @UiThread
  public SheetActivity_ViewBinding(SheetActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SheetActivity_ViewBinding(final SheetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // missing any of these ids fails at bind time rather than later.
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
    // This id is both a field and a click target, so the view is fetched once untyped, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.gc_img_right, "field 'mRight' and method 'onViewClicked'");
    target.mRight = Utils.castView(view, R.id.gc_img_right, "field 'mRight'", ImageView.class);
    rightButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before passing
    // the view on. onViewClicked then tells the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_right, "field 'mRightText'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.sheet_listlayout, "field 'mList'", ComSlideDeleteList.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sheet_refreshlayout, "field 'mRefreshLayout'", LoadMoreRefreshLayout.class);
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'noResultLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sheet_new, "method 'onViewClicked'");
    newSheetView = view;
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
    SheetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightText = null;
    target.mList = null;
    target.mRefreshLayout = null;
    target.noResultText = null;
    target.noResultLayout = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    newSheetView.setOnClickListener(null);
    newSheetView = null;
  }
}
