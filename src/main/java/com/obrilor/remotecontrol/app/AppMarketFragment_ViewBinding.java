/*
 * Binds AppMarketFragment's swipe container field and routes clicks on the search item to
 * onSearchItemClick. unbind reverses both and may run only once. The search item is kept only so
 * its listener can be removed, not as a field of the fragment.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AppMarketFragment_ViewBinding implements Unbinder {
    private AppMarketFragment target;

    /**
     * Held only so unbind can remove the click listener from this view.
     */
    private View viewSearchItem;

    @UiThread
    public AppMarketFragment_ViewBinding(final AppMarketFragment target, View source) {
        this.target = target;

        View view;
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        // This view is used only for the click handler, so it is not cast or stored on the
        // fragment.
        view = Utils.findRequiredView(source, R.id.search_item, "method 'onSearchItemClick'");
        viewSearchItem = view;
        // The debouncing listener drops an immediate repeat click, so a double tap opens the
        // search screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMarketFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeContainer = null;

        // Detaching the listener drops its reference to the fragment.
        viewSearchItem.setOnClickListener(null);
        viewSearchItem = null;
    }
}
