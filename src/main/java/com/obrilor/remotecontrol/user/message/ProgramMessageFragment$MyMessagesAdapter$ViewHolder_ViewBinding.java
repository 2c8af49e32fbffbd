/*
 * Attaches a message row holder's four view fields to the views of one row layout, and detaches
 * them again. The constructor looks up each id in the row view and fails if a view is missing or
 * has the wrong type. unbind sets the fields to null and works only once per binding object.
 */
package com.obrilor.remotecontrol.user.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramMessageFragment$MyMessagesAdapter$ViewHolder_ViewBinding implements
        Unbinder {
    private ProgramMessageFragment.MyMessagesAdapter.ViewHolder target;

    @UiThread
    public ProgramMessageFragment$MyMessagesAdapter$ViewHolder_ViewBinding(
            ProgramMessageFragment.MyMessagesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIcon = Utils.findRequiredViewAsType(source, R.id.messages_status_icon, "field 'mIcon'",
                ImageView.class);
        target.mTypeName = Utils
                .findRequiredViewAsType(source, R.id.messages_type_text, "field 'mTypeName'",
                        ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.messages_name_text, "field 'mName'",
                TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.messages_time_text, "field 'mTime'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views, so a second
        // unbind call fails the null check and throws.
        ProgramMessageFragment.MyMessagesAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIcon = null;
        target.mTypeName = null;
        target.mName = null;
        target.mTime = null;
    }
}
