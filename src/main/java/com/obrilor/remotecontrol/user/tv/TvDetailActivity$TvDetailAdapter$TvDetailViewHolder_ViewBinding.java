/*
 * Binds the row view with id item_tv_detail_layout into the itemTvDetailLayout field of a
 * TvDetailViewHolder when constructed, and unbind sets that field back to null. ButterKnife.bind
 * in the holder's constructor creates this binding.
 */
package com.obrilor.remotecontrol.user.tv;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.UserCenterListBaseItem;

public class TvDetailActivity$TvDetailAdapter$TvDetailViewHolder_ViewBinding implements Unbinder {
  private TvDetailActivity.TvDetailAdapter.TvDetailViewHolder target;

  @UiThread
  public TvDetailActivity$TvDetailAdapter$TvDetailViewHolder_ViewBinding(
      TvDetailActivity.TvDetailAdapter.TvDetailViewHolder target, View source) {
    this.target = target;

    target.itemTvDetailLayout = Utils.findRequiredViewAsType(source, R.id.item_tv_detail_layout, "field 'itemTvDetailLayout'", UserCenterListBaseItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvDetailActivity.TvDetailAdapter.TvDetailViewHolder target = this.target;
    // unbind works only once. target is nulled right after this check, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTvDetailLayout = null;
  }
}
