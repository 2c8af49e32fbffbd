package com.obrilor.remotecontrol.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Binds the result list of the search fragment.
 */
public class AppSearchFragment_ViewBinding implements Unbinder {
    private AppSearchFragment target;

    @UiThread
    public AppSearchFragment_ViewBinding(AppSearchFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
