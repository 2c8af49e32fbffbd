package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Binds the four row views of MyTVAdapter.ViewHolder by id. findRequiredView throws if an id is
 * missing from the row layout, and castView throws if the view has another type.
 */
public class TvListFragment$MyTVAdapter$ViewHolder$$ViewBinder<T extends TvListFragment.MyTVAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View tv1 = (View) finder.findRequiredView(
                source, R.id.tv_status_bg, "field 'mTvStatusBg'");
        target.mTvStatusBg = (ImageView) finder.castView(tv1, R.id.tv_status_bg,
                "field 'mTvStatusBg'");

        View tv2 = (View) finder.findRequiredView(
                source, R.id.tv_name, "field 'mTVName'");
        target.mTVName = (TextView) finder.castView(tv2, R.id.tv_name, "field 'mTVName'");

        View tv3 = (View) finder.findRequiredView(
                source, R.id.tv_mac, "field 'mTvMac'");

        target.mTvMac = (TextView) finder.castView(tv3, R.id.tv_mac, "field 'mTvMac'");

        View tv4 = (View) finder.findRequiredView(
                source, R.id.tv_left, "field 'mItem'");

        target.mItem = (LinearLayout)finder.castView(tv4, R.id.tv_left, "field 'mItem'");
    }

    /**
     * Clears the view references so the holder no longer keeps the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mTvStatusBg = null;
        target.mTVName = null;
        target.mTvMac = null;
        target.mItem = null;
    }
}
