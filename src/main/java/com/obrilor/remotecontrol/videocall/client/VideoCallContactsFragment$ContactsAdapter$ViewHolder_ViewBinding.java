/*
 * Fills the four view fields of a contacts-list row holder from an inflated row view, and clears
 * them again on unbind. The constructor runs once for each new row, reached from the holder's own
 * constructor through ButterKnife.bind. unbind may be called only once for each instance.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoCallContactsFragment$ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoCallContactsFragment.ContactsAdapter.ViewHolder target;

    @UiThread
    public VideoCallContactsFragment$ContactsAdapter$ViewHolder_ViewBinding(VideoCallContactsFragment.ContactsAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
        target.mTvStatusBg = Utils.findRequiredViewAsType(source, R.id.tv_status_bg, "field 'mTvStatusBg'", ImageView.class);
        // The model-id view is stored in mTvMac, and the adapter writes the item's display name
        // into it.
        target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvMac'", TextView.class);
        target.mBtn = Utils.findRequiredViewAsType(source, R.id.videocall_itemlayout, "field 'mBtn'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VideoCallContactsFragment.ContactsAdapter.ViewHolder viewHolder = this.target;
        // A second unbind finds target already null and throws instead of quietly doing nothing.
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mTVName = null;
            viewHolder.mTvStatusBg = null;
            viewHolder.mTvMac = null;
            viewHolder.mBtn = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
