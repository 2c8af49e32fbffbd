/*
 * Connects the children-settings screen's layout to its view fields and releases them again. bind
 * looks up each view by resource id in the source and stores it in the matching package-visible
 * field of ChildrenSettingActivity. unbind nulls the same sixteen fields, so it pairs with a prior
 * bind on the same target. The activity reads these fields only after bind has run in its
 * onCreate.
 */
package com.obrilor.remotecontrol.tv.children;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.RippleView;
import com.zcw.togglebutton.ToggleButton;

public class ChildrenSettingActivity$$ViewBinder<T extends com.obrilor.remotecontrol.tv.children.ChildrenSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id makes binding fail with an error
   * built from the quoted field description. castView converts the found View to the declared
   * field type (ImageView, TextView, RippleView, ToggleButton, Button, SwipeRefreshLayout) and
   * fails with the same description on a mismatch.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_children_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_children_sex, "field 'mIvSex'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_limit_time, "field 'mTvTimeLimit'");
    target.mTvTimeLimit = finder.castView(view, R.id.tv_limit_time, "field 'mTvTimeLimit'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.rv_item_sex, "field 'mItemSex'");
    target.mItemSex = finder.castView(view, R.id.rv_item_sex, "field 'mItemSex'");
    view = finder.findRequiredView(source, R.id.rv_item_birthday, "field 'mItemBirthday'");
    target.mItemBirthday = finder.castView(view, R.id.rv_item_birthday, "field 'mItemBirthday'");
    view = finder.findRequiredView(source, R.id.rv_item_time_limit, "field 'mItemTimeLimit'");
    target.mItemTimeLimit = finder.castView(view, R.id.rv_item_time_limit, "field 'mItemTimeLimit'");
    view = finder.findRequiredView(source, R.id.tb_lock, "field 'mToggleButton'");
    target.mToggleButton = finder.castView(view, R.id.tb_lock, "field 'mToggleButton'");
    view = finder.findRequiredView(source, R.id.rv_item_modify_password, "field 'mItemModifyPassword'");
    target.mItemModifyPassword = finder.castView(view, R.id.rv_item_modify_password, "field 'mItemModifyPassword'");
    // mDividerView and mTopView are declared as plain View, so the found view is stored without
    // castView.
    view = finder.findRequiredView(source, R.id.divider_password, "field 'mDividerView'");
    target.mDividerView = view;
    view = finder.findRequiredView(source, R.id.rv_item_status, "field 'mItemStatus'");
    target.mItemStatus = finder.castView(view, R.id.rv_item_status, "field 'mItemStatus'");
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.btn_head_bar_left, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.btn_head_bar_right, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.btn_head_bar_right, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Nulls every field assigned in bind so the activity does not keep references to the inflated
   * views; it adds no listeners and needs no other teardown.
   */
  @Override public void unbind(T target) {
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
