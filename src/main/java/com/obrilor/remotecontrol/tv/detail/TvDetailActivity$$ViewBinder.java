/*
 * Connects the views in TvDetailActivity's layout to its fields and click methods. bind looks up
 * each required view under source by resource id, casts it to the target field's type and stores
 * it. For click-bound ids, bind also installs a DebouncingOnClickListener that forwards the click
 * to the activity method. unbind clears the fields again. Every lookup is required, so bind must
 * run after the activity's content view is set, as onCreate does before initViews. The quoted
 * field and method names only label a lookup in the error raised when that id is missing.
 */
package com.obrilor.remotecontrol.tv.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class TvDetailActivity$$ViewBinder<T extends TvDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_detail_version, "field 'mDetailVersion'");
        target.mDetailVersion = finder.castView(view, R.id.tv_detail_version, "field 'mDetailVersion'");
        view = finder.findRequiredView(source, R.id.tv_detail_mac, "field 'mDetailMac'");
        target.mDetailMac = finder.castView(view, R.id.tv_detail_mac, "field 'mDetailMac'");
        view = finder.findRequiredView(source, R.id.tv_detail_model, "field 'mDetailModel'");
        target.mDetailModel = finder.castView(view, R.id.tv_detail_model, "field 'mDetailModel'");
        view = finder.findRequiredView(source, R.id.tv_detail_list, "field 'mDetailList'");
        target.mDetailList = finder.castView(view, R.id.tv_detail_list, "field 'mDetailList'");
        view = finder.findRequiredView(source, R.id.tv_detail_name, "field 'tvDetailName'");
        target.tvDetailName = finder.castView(view, R.id.tv_detail_name, "field 'tvDetailName'");
        // head_bar is stored without castView because mTopLayout is declared as a plain View.
        view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopLayout'");
        target.mTopLayout = view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTopTitle'");
        target.mTopTitle = finder.castView(view, R.id.tv_name, "field 'mTopTitle'");
        view = finder.findRequiredView(source, R.id.user_item_arrow, "field 'mTopArrow'");
        target.mTopArrow = finder.castView(view, R.id.user_item_arrow, "field 'mTopArrow'");
        // btn_head_bar_right is both a field and a click target: the field is stored first, then
        // the listener goes on the same view and calls showBindDialog, which takes no view
        // argument.
        view = finder.findRequiredView(source, R.id.btn_head_bar_right, "field 'mRightBtn' and method 'showBindDialog'");
        target.mRightBtn = finder.castView(view, R.id.btn_head_bar_right, "field 'mRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.showBindDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detail_tv_list, "field 'mTvList'");
        target.mTvList = finder.castView(view, R.id.tv_detail_tv_list, "field 'mTvList'");
        view = finder.findRequiredView(source, R.id.tv_detail_tv_list_layout, "field 'mTvListLayout'");
        target.mTvListLayout = finder.castView(view, R.id.tv_detail_tv_list_layout, "field 'mTvListLayout'");
        view = finder.findRequiredView(source, R.id.tv_detail_item, "field 'mDetailItem'");
        target.mDetailItem = finder.castView(view, R.id.tv_detail_item, "field 'mDetailItem'");
        view = finder.findRequiredView(source, R.id.no_result_text, "field 'mNoResultText'");
        target.mNoResultText = finder.castView(view, R.id.no_result_text, "field 'mNoResultText'");
        view = finder.findRequiredView(source, R.id.tv_detail_no_layout, "field 'mNoResultLayout'");
        target.mNoResultLayout = finder.castView(view, R.id.tv_detail_no_layout, "field 'mNoResultLayout'");
        // The middle header button passes itself into onViewClicked, whose switch on the view id
        // toggles the TV grid overlay.
        view = finder.findRequiredView(source, R.id.btn_head_bar_mid, "field 'mHeadBarMid' and method 'onViewClicked'");
        target.mHeadBarMid = finder.castView(view, R.id.btn_head_bar_mid, "field 'mHeadBarMid'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
        target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
        // iv_unbind, the left header button, the rename label and the name row are bound for
        // clicks only, with no field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_unbind, "method 'onUnbindBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onUnbindBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_head_bar_left, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // tv_detail_add runs two methods per click, in this order. onViewClicked has no case for
        // this id, so the visible work is done by showBindDialog, which runs even when
        // onViewClicked returns early on a fast click.
        view = finder.findRequiredView(source, R.id.tv_detail_add, "method 'onViewClicked' and method 'showBindDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
                target.showBindDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detail_rename, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_detail_name_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every field that bind assigned; the click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.mDetailVersion = null;
        target.mDetailMac = null;
        target.mDetailModel = null;
        target.mDetailList = null;
        target.tvDetailName = null;
        target.mTopLayout = null;
        target.mTopTitle = null;
        target.mTopArrow = null;
        target.mRightBtn = null;
        target.mTvList = null;
        target.mTvListLayout = null;
        target.mDetailItem = null;
        target.mNoResultText = null;
        target.mNoResultLayout = null;
        target.mHeadBarMid = null;
        target.mTvStatus = null;
    }
}
