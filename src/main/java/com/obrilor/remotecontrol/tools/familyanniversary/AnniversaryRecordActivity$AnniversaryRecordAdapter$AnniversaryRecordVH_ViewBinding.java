/*
 * Fills one grid cell's holder: the constructor looks up the date text, name text and image by id
 * inside the inflated item view and assigns them to the holder's fields, and unbind sets those
 * fields back to null. Each binding can be cleared only once.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AnniversaryRecordActivity$AnniversaryRecordAdapter$AnniversaryRecordVH_ViewBinding implements Unbinder {
    private AnniversaryRecordActivity.AnniversaryRecordAdapter.AnniversaryRecordVH target;

    @UiThread
    public AnniversaryRecordActivity$AnniversaryRecordAdapter$AnniversaryRecordVH_ViewBinding(AnniversaryRecordActivity.AnniversaryRecordAdapter.AnniversaryRecordVH target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, and the
        // quoted field name goes into that error's message.
        target.mTime = Utils.findRequiredViewAsType(source, R.id.anniversary_record_time, "field 'mTime'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.anniversary_record_name, "field 'mName'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.anniversary_record_img, "field 'mImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnniversaryRecordActivity.AnniversaryRecordAdapter.AnniversaryRecordVH target = this.target;
        // A second unbind finds target already null and throws here, so callers must not unbind
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTime = null;
        target.mName = null;
        target.mImg = null;
    }
}
