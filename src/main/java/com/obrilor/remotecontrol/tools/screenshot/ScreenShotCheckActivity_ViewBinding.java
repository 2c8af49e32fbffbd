/*
 * Binds the two text views and the content layout of ScreenShotCheckActivity, searching either the
 * window's decor view or a given root. Clicks on the content layout reach onClick through a
 * debounced listener. unbind clears the fields and the listener, and throws if it is called a
 * second time.
 */
package com.obrilor.remotecontrol.tools.screenshot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ScreenShotCheckActivity_ViewBinding implements Unbinder {
  private ScreenShotCheckActivity target;

  private View viewCheckContentLayout;

  @UiThread
  public ScreenShotCheckActivity_ViewBinding(ScreenShotCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotCheckActivity_ViewBinding(final ScreenShotCheckActivity target, View source) {
    this.target = target;

    View view;
    target.mCheckResult = Utils.findRequiredViewAsType(source, R.id.check_result, "field 'mCheckResult'", TextView.class);
    target.mCheckSave = Utils.findRequiredViewAsType(source, R.id.check_save, "field 'mCheckSave'", TextView.class);
    // One lookup serves both the field and the click binding. castView then checks the type, so a
    // view of the wrong type fails here with the description text.
    view = Utils.findRequiredView(source, R.id.check_content_layout, "field 'mContentLayout' and method 'onClick'");
    target.mContentLayout = Utils.castView(view, R.id.check_content_layout, "field 'mContentLayout'", LinearLayout.class);
    // Stored apart from the target's field because unbind clears that field before it removes the
    // listener.
    viewCheckContentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotCheckActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckResult = null;
    target.mCheckSave = null;
    target.mContentLayout = null;

    viewCheckContentLayout.setOnClickListener(null);
    viewCheckContentLayout = null;
  }
}
