/*
 * Attaches the message fragment's list layout, refresh layout, no-result text and no-result layout
 * to the views of the inflated fragment view, and detaches them again. Each lookup fails at
 * construction if its id is missing or the view has a different type. unbind sets all four fields
 * to null, and calling it a second time throws.
 */
package com.obrilor.remotecontrol.user.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.program.MyMessageListLayout;

public class ProgramMessageFragment_ViewBinding implements Unbinder {
    private ProgramMessageFragment target;

    @UiThread
    public ProgramMessageFragment_ViewBinding(ProgramMessageFragment target, View source) {
        this.target = target;

        target.mMessageListLayout = Utils
                .findRequiredViewAsType(source, R.id.message_list_layout, "field 'mMessageListLayout'",
                        MyMessageListLayout.class);
        target.mRefreshLayout = Utils
                .findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'",
                        LoadMoreRefreshLayout.class);
        target.mNoresultText = Utils
                .findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoresultText'",
                        TextView.class);
        target.mNoresultLayout = Utils
                .findRequiredViewAsType(source, R.id.no_result_layout, "field 'mNoresultLayout'",
                        LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramMessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means a second unbind call fails the null check
        // above.
        this.target = null;

        target.mMessageListLayout = null;
        target.mRefreshLayout = null;
        target.mNoresultText = null;
        target.mNoresultLayout = null;
    }
}
