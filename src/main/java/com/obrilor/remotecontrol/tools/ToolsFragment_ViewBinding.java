/*
 * Binds a ToolsFragment to its inflated views. The constructor looks up the connect-status icon,
 * the recycler view and the status item under the given root view and assigns them to the
 * fragment's fields. It also sends icon clicks to onConnectIconClick through a debouncing
 * listener. unbind later clears those fields and the listener, so the fragment stops holding the
 * views; the constructor must run first, and unbind may run only once.
 */
package com.obrilor.remotecontrol.tools;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.ToolStatusItem;

public class ToolsFragment_ViewBinding implements Unbinder {
    private ToolsFragment target;

    /**
     * Kept so that unbind can still detach the click listener after the fragment's own icon field
     * has been nulled.
     */
    private View connectStatusView;

    @UiThread
    public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error thrown when the view is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.iv_connect_status, "field 'mIvConnectStatus' and method 'onConnectIconClick'");
        target.mIvConnectStatus = Utils.castView(view, R.id.iv_connect_status, "field 'mIvConnectStatus'", ImageView.class);
        connectStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectIconClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tools_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.tools_statuslayout, "field 'mStatuslayout'", ToolStatusItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsFragment target = this.target;
        // A second call finds target already null and throws, so the bindings are torn down
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvConnectStatus = null;
        target.mRecyclerView = null;
        target.mStatuslayout = null;

        connectStatusView.setOnClickListener(null);
        connectStatusView = null;
    }
}
