/*
 * Binds AppSearchActivity's top bar, search field, clear icon, error text and progress bar to its
 * fields. Clicks on the clear icon go to clearSearchEdit and clicks on the back button go to
 * goBack. unbind nulls the fields, detaches both listeners and may run only once. The back button
 * is held only so its listener can be removed.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class AppSearchActivity_ViewBinding implements Unbinder {
    private AppSearchActivity target;

    /**
     * Held only so unbind can remove the clear icon's click listener.
     */
    private View viewClear;
    /**
     * Held only so unbind can remove the back button's click listener.
     */
    private View viewBack;

    @UiThread
    public AppSearchActivity_ViewBinding(AppSearchActivity target) {
        // Searches from the window's decor view, so any id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppSearchActivity_ViewBinding(final AppSearchActivity target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBar'", RelativeLayout.class);
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
        // The clear icon is looked up once and then cast, because the same view is both stored as
        // mIvClear and given a listener.
        view = Utils.findRequiredView(source, R.id.ic_clear, "field 'mIvClear' and method 'clearSearchEdit'");
        target.mIvClear = Utils.castView(view, R.id.ic_clear, "field 'mIvClear'", ImageView.class);
        viewClear = view;
        // The debouncing listener drops an immediate repeat tap, so clearSearchEdit runs once per
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearSearchEdit();
            }
        });
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_error_text, "field 'mErrorText'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The back button has no field on the activity, so the view is not cast and is used only
        // for the listener.
        view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'goBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSearchActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.mEditSearch = null;
        target.mIvClear = null;
        target.mErrorText = null;
        target.progressBar = null;

        // Both listeners are detached so the views no longer reference the activity.
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
