/*
 * Binds ProgramFragmentActivity's title, right-button and header fields to views in a layout tree.
 * Clicks on the right button and the back button are routed to the activity's single onClick,
 * which receives the clicked view and branches on its id. The two clickable views are kept here so
 * unbind can detach their listeners. unbind clears the activity fields and may run only once.
 */
package com.obrilor.remotecontrol.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramFragmentActivity_ViewBinding implements Unbinder {
  private ProgramFragmentActivity activity;

  private View rightBtnView;

  private View backBtnView;

  @UiThread
  public ProgramFragmentActivity_ViewBinding(ProgramFragmentActivity target) {
    // Searches the window's decor view, so a view anywhere in the activity's hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramFragmentActivity_ViewBinding(final ProgramFragmentActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mTitle = Utils.findRequiredViewAsType(source,
        R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
    // The right button is found once as a View, cast to TextView for mRightBtn, and given the
    // listener, so the field and the click target are the same object.
    view = Utils.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRightBtn' and method 'onClick'");
    activity.mRightBtn = Utils.castView(view, R.id.greetingcard_textview_right, "field 'mRightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // mTopView is declared as a plain View, so no cast is needed.
    activity.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramFragmentActivity activity = this.activity;
    // A null activity means unbind already ran, so a second call throws IllegalStateException.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTitle = null;
    activity.mRightBtn = null;
    activity.mTopView = null;

    // Dropping the listeners releases the activity reference they captured.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
