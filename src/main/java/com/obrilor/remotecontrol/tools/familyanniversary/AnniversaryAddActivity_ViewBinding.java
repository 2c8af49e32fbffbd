/*
 * Binds AnniversaryAddActivity's views. The constructor finds the title, right label, edit text,
 * recycler view and header bar by id, casting where a type is needed. It also puts a debouncing
 * click listener on the back button that forwards taps to onViewClicked. unbind clears those
 * fields and that listener, and it may run only once.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AnniversaryAddActivity_ViewBinding implements Unbinder {
  private AnniversaryAddActivity target;

  private View backView;

  @UiThread
  public AnniversaryAddActivity_ViewBinding(AnniversaryAddActivity target) {
    // Without an explicit root view, the lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnniversaryAddActivity_ViewBinding(final AnniversaryAddActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.anniversary_edit_text, "field 'mEditText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener later.
    backView = view;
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
    AnniversaryAddActivity target = this.target;
    // The null check makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mEditText = null;
    target.mRecyclerView = null;
    target.mTopView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
