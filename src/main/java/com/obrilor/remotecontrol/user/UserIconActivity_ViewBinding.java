/*
 * Binds the crop screen's header buttons, header bar and crop view into the activity's fields, and
 * connects the right header button to cropAndSaveImage through a debounced click listener. unbind
 * clears those fields and the listener, and throws if called a second time.
 */
package com.obrilor.remotecontrol.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.kevin.crop.view.UCropView;

public class UserIconActivity_ViewBinding implements Unbinder {
  private UserIconActivity target;

  /**
   * Kept so unbind can detach the click listener; the back button gets no generated listener
   * because initView sets its own.
   */
  private View rightButtonView;

  @UiThread
  public UserIconActivity_ViewBinding(UserIconActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content must
    // already be set or the required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIconActivity_ViewBinding(final UserIconActivity target, View source) {
    this.target = target;

    View view;
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_left, "field 'mBackBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "field 'mRightBtn' and method 'cropAndSaveImage'");
    target.mRightBtn = Utils.castView(view, R.id.btn_head_bar_right, "field 'mRightBtn'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cropAndSaveImage();
      }
    });
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.weixin_act_ucrop, "field 'mUCropView'", UCropView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIconActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mRightBtn = null;
    target.mTopView = null;
    target.mUCropView = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
