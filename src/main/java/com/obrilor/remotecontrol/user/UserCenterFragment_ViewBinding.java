/*
 * Connects the fragment's layout views to its fields and click methods, looking each one up by id
 * and failing with the quoted description if a required view is absent. The avatar, logout and
 * delete views get debounced click listeners that call onUserHeaderClick, logout and delete.
 * unbind reverses this once by nulling the fields and removing those listeners, and a second call
 * throws.
 */
package com.obrilor.remotecontrol.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.CircleImageView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private UserCenterFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View userHeadView;

  private View logoutView;

  private View deleteView;

  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is fetched once and used both for the field and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'mUserImage' and method 'onUserHeaderClick'");
    target.mUserImage = Utils.castView(view, R.id.iv_user_head, "field 'mUserImage'", CircleImageView.class);
    userHeadView = view;
    // Wrapped in DebouncingOnClickListener so rapid repeat taps do not call the method again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserHeaderClick();
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mLogout' and method 'logout'");
    target.mLogout = Utils.castView(view, R.id.tv_logout, "field 'mLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.ll_list_container, "field 'mListLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImage = null;
    target.mUserName = null;
    target.mLogout = null;
    target.mTvDelete = null;
    target.mTvAgreement = null;
    target.mListLayout = null;

    userHeadView.setOnClickListener(null);
    userHeadView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
