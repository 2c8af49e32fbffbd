/*
 * Fills SheetAddMediaActivity's header, list, refresh and empty-state fields from the layout.
 * Clicks on the back and new-sheet buttons go to its onViewClicked, which picks the action by view
 * id. References to the two clickable views are kept so that unbind, after nulling the activity's
 * fields, can remove their listeners. unbind is valid once per binding.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;

public class SheetAddMediaActivity_ViewBinding implements Unbinder {
  private SheetAddMediaActivity target;

  private View backButtonView;

  private View newSheetView;

  @UiThread
  public SheetAddMediaActivity_ViewBinding(SheetAddMediaActivity target) {
    // Searches from the decor view, so the ids may sit anywhere in the window's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SheetAddMediaActivity_ViewBinding(final SheetAddMediaActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has a
    // different type, so layout mismatches fail at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sheet_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sheet_refreshlayout, "field 'mRefreshLayout'", LoadMoreRefreshLayout.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    // The back button is both a bound field and a click source, so a single lookup feeds both the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.greetingcard_button_back, "field 'mBack'", IconFontTextView.class);
    backButtonView = view;
    // Debounced so a rapid double tap does not run the handler twice. Both buttons share this same
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'noResultLayout'", LinearLayout.class);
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
    SheetAddMediaActivity target = this.target;
    // Guards against a second call: this.target is nulled just below, so a repeated unbind throws
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTopView = null;
    target.mBack = null;
    target.noResultText = null;
    target.noResultLayout = null;

    // Removing the listeners drops the anonymous listeners that capture the activity, before the
    // view references themselves are released.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    newSheetView.setOnClickListener(null);
    newSheetView = null;
  }
}
