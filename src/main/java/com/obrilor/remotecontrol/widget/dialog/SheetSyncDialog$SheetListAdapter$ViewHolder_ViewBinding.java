/*
 * Fills a SheetSyncDialog list row's ViewHolder with its six views: the name and mac text, the
 * sync and cancel-sync buttons, the selection image and the row layout. It sets no click
 * listeners, because SheetListAdapter.getView assigns those again for every row it shows. unbind
 * nulls the fields and can run only once.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class SheetSyncDialog$SheetListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SheetSyncDialog.SheetListAdapter.ViewHolder target;

    @UiThread
    public SheetSyncDialog$SheetListAdapter$ViewHolder_ViewBinding(SheetSyncDialog.SheetListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row view passed in.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
        target.syncBtn = Utils.findRequiredViewAsType(source, R.id.sheet_sync_btn, "field 'syncBtn'", Button.class);
        target.syncCancelBtn = Utils.findRequiredViewAsType(source, R.id.sheet_sync_cancel_btn, "field 'syncCancelBtn'", Button.class);
        target.mItemSelect = Utils.findRequiredViewAsType(source, R.id.sheet_item_select, "field 'mItemSelect'", ImageView.class);
        target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.sheet_sync_layout, "field 'mItemLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws. The first clears all six holder fields.
        SheetSyncDialog.SheetListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvName = null;
        target.tvMac = null;
        target.syncBtn = null;
        target.syncCancelBtn = null;
        target.mItemSelect = null;
        target.mItemLayout = null;
    }
}
