/*
 * Binds the record screen's views and back button. The constructor finds each view by id in
 * source, which by default is the window's decor view, and stores it in the activity's fields. It
 * then attaches a debouncing click listener to the back button that forwards clicks to
 * onViewClicked. unbind clears the fields and detaches the listener.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;

public class AnniversaryRecordActivity_ViewBinding implements Unbinder {
    private AnniversaryRecordActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public AnniversaryRecordActivity_ViewBinding(AnniversaryRecordActivity target) {
        // The window's decor view is used as the root, so every id is searched in the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnniversaryRecordActivity_ViewBinding(final AnniversaryRecordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
        target.mRight = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
        target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
        target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'noResultLayout'", LinearLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.anniversary_list, "field 'mList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.anniversary_refresh_layout, "field 'mRefreshLayout'", LoadMoreRefreshLayout.class);
        // mTopView is declared as a plain View, so no type check is applied to it.
        target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
        // The description names the target method and goes into the error if the back button id is
        // missing.
        view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onViewClicked'");
        backView = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession, in
        // addition to the activity's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AnniversaryRecordActivity target = this.target;
        // Only the first unbind succeeds, because target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRight = null;
        target.noResultText = null;
        target.noResultLayout = null;
        target.mList = null;
        target.mRefreshLayout = null;
        target.mTopView = null;

        // The listener is detached before the reference is dropped, so the button no longer calls
        // into the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
