/*
 * Connects a contacts row's four views to ViewHolder fields by id, casting each to the field's
 * type and failing with the field's name if an id is missing. unbind clears all four fields.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class VideoCallContactsFragment$ContactsAdapter$ViewHolder$$ViewBinder<T extends VideoCallContactsFragment.ContactsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View tv1 = (View) finder.findRequiredView(
                source, R.id.tv_name, "field 'mTVName'");
        target.mTVName = (TextView) finder.castView(tv1, R.id.tv_name, "field 'mTVName'");

        View tv2 = (View) finder.findRequiredView(
                source, R.id.tv_status_bg, "field 'mTvStatusBg'");
        target.mTvStatusBg = (ImageView) finder.castView(tv2, R.id.tv_status_bg, "field 'mTvStatusBg'");

        // The mTvMac field is filled from the tv_model id, and the layout must hold that id.
        View tv3 = (View) finder.findRequiredView(
                source, R.id.tv_model, "field 'mTvMac'");
        target.mTvMac = (TextView) finder.castView(tv3, R.id.tv_model, "field 'mTvMac'");

        // mBtn is the row's clickable container, which the adapter gives the call click handler.
        View tv4 = (View) finder.findRequiredView(
                source, R.id.videocall_itemlayout, "field 'mBtn'");
        target.mBtn = (LinearLayout) finder.castView(tv4, R.id.videocall_itemlayout, "field 'mBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mTVName = null;
        target.mTvStatusBg = null;
        target.mTvMac = null;
        target.mBtn = null;
    }
}
