package com.obrilor.remotecontrol.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Fills each ViewHolder field by id. findRequiredView fails, naming the field, when the layout
 * lacks that id, and castView converts the view to the field's type.
 */
public class AppDownloadInfoAdapter$ViewHolder$$ViewBinder<T extends AppDownloadInfoAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View childView;
        childView = (View) finder.findRequiredView(source, R.id.app_info_img, "field 'mIcon'");
        target.mIcon = finder.castView(childView, R.id.app_info_img, "field 'mIcon'");
        childView = (View) finder.findRequiredView(source, R.id.app_info_apkname, "field 'mApkName'");
        target.mApkName = finder.castView(childView, R.id.app_info_apkname, "field 'mApkName'");
        childView = (View) finder.findRequiredView(source, R.id.app_info_download_progress, "field 'mDownloadProgress'");
        target.mDownloadProgress = finder.castView(childView, R.id.app_info_download_progress, "field 'mDownloadProgress'");
        childView = (View) finder.findRequiredView(source, R.id.app_info_btn_continue, "field 'mContinueBtn'");
        target.mContinueBtn = finder.castView(childView, R.id.app_info_btn_continue, "field 'mContinueBtn'");
        childView = (View) finder.findRequiredView(source, R.id.app_info_btn_cancel, "field 'mCancelBtn'");
        target.mCancelBtn = finder.castView(childView, R.id.app_info_btn_cancel, "field 'mCancelBtn'");
        childView = (View) finder.findRequiredView(source, R.id.app_info_btns_layout, "field 'mBtnLayout'");
        target.mBtnLayout = finder.castView(childView, R.id.app_info_btns_layout, "field 'mBtnLayout'");
        childView = (View) finder.findRequiredView(source, R.id.app_info_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(childView, R.id.app_info_progress, "field 'mProgressBar'");
    }

    @Override public void unbind(T target) {
        target.mIcon = null;
        target.mApkName = null;
        target.mDownloadProgress = null;
        target.mContinueBtn = null;
        target.mCancelBtn = null;
        target.mBtnLayout = null;
        target.mProgressBar = null;
    }
}
