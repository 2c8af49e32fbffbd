package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Binds the four row views of MyTVAdapter.ViewHolder by id. findRequiredViewAsType throws if an id
 * is missing from the row layout or the view has another type.
 */
public class TvListFragment$MyTVAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TvListFragment.MyTVAdapter.ViewHolder target;

    @UiThread
    public TvListFragment$MyTVAdapter$ViewHolder_ViewBinding(TvListFragment.MyTVAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTvStatusBg = Utils.findRequiredViewAsType(source, R.id.tv_status_bg, "field 'mTvStatusBg'", ImageView.class);
        target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
        target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mTvMac'", TextView.class);
        target.mItem = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mItem'", LinearLayout.class);
    }

    /**
     * Clears the view references so the holder no longer keeps the row's views.
     */
    @Override
    @CallSuper
    public void unbind() {
        TvListFragment.MyTVAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvStatusBg = null;
        target.mTVName = null;
        target.mTvMac = null;
        target.mItem = null;
    }
}
