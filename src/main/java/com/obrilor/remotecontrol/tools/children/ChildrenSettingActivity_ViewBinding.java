/*
 * Connects the activity's annotated view fields to the views in its layout and clears them again.
 * The constructor looks up each id in the source view, checks its type and assigns it to the
 * matching field of the target; a missing id fails at that point. unbind sets the target reference
 * and all sixteen fields to null, and it can run only once per binding.
 */
package com.obrilor.remotecontrol.tools.children;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;
import com.zcw.togglebutton.ToggleButton;

public class ChildrenSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ChildrenSettingActivity target;

  @UiThread
  public ChildrenSettingActivity_ViewBinding(ChildrenSettingActivity target) {
    // With no source view given, the activity window's decor view serves as the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildrenSettingActivity_ViewBinding(ChildrenSettingActivity target, View source) {
    this.target = target;

    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_children_sex, "field 'mIvSex'", ImageView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvTimeLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'mTvTimeLimit'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mItemSex = Utils.findRequiredViewAsType(source, R.id.rv_item_sex, "field 'mItemSex'", RippleView.class);
    target.mItemBirthday = Utils.findRequiredViewAsType(source, R.id.rv_item_birthday, "field 'mItemBirthday'", RippleView.class);
    target.mItemTimeLimit = Utils.findRequiredViewAsType(source, R.id.rv_item_time_limit, "field 'mItemTimeLimit'", RippleView.class);
    target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.tb_lock, "field 'mToggleButton'", ToggleButton.class);
    target.mItemModifyPassword = Utils.findRequiredViewAsType(source, R.id.rv_item_modify_password, "field 'mItemModifyPassword'", RippleView.class);
    // Looked up as a plain View, with no type check, because both fields are declared as View.
    target.mDividerView = Utils.findRequiredView(source, R.id.divider_password, "field 'mDividerView'");
    target.mItemStatus = Utils.findRequiredViewAsType(source, R.id.rv_item_status, "field 'mItemStatus'", RippleView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_left, "field 'mBackBtn'", Button.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_right, "field 'mTvSave'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenSettingActivity target = this.target;
    // A second call throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the check above catches a second unbind.
    this.target = null;

    target.mIvSex = null;
    target.mTvSex = null;
    target.mTvTimeLimit = null;
    target.mTvBirthday = null;
    target.mItemSex = null;
    target.mItemBirthday = null;
    target.mItemTimeLimit = null;
    target.mToggleButton = null;
    target.mItemModifyPassword = null;
    target.mDividerView = null;
    target.mItemStatus = null;
    target.mTopView = null;
    target.mBackBtn = null;
    target.mTvSave = null;
    target.mTitle = null;
    target.mRefreshLayout = null;
  }
}
