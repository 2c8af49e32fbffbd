/*
 * Binds the app detail screen's views to fields of AppDetailActivity and wires its install button
 * to onInstallBtnClick, and unbind undoes both. The one-argument constructor searches the whole
 * window. The two-argument constructor does the lookups, and each lookup throws if the id is
 * missing or the view has the wrong type. The install button's view is kept apart from the field
 * so that unbind can detach its listener. unbind may run only once.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AppDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private AppDetailActivity target;

    /**
     * Held only so unbind can remove the click listener from this view.
     */
    private View viewInstallBtn;

    @UiThread
    public AppDetailActivity_ViewBinding(AppDetailActivity target) {
        // The decor view is the window's root view, so any id in the activity's content layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppDetailActivity_ViewBinding(final AppDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIcon'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mName'", TextView.class);
        target.mRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mRate'", TextView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mSize'", TextView.class);
        target.mDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'mDownloadCount'", TextView.class);
        target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        // The install button is looked up once and then cast, because the same view is both stored
        // in a field and given a click listener.
        view = Utils.findRequiredView(source, R.id.btn_install, "field 'mInstallBtn' and method 'onInstallBtnClick'");
        target.mInstallBtn = Utils.castView(view, R.id.btn_install, "field 'mInstallBtn'", RelativeLayout.class);
        viewInstallBtn = view;
        // The debouncing listener drops a second click that comes right after the first, so rapid
        // taps on install call onInstallBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInstallBtnClick();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppDetailActivity target = this.target;
        // A second call throws here, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.mRlHeader = null;
        target.mIcon = null;
        target.mName = null;
        target.mRate = null;
        target.mSize = null;
        target.mDownloadCount = null;
        target.mVersion = null;
        target.mContent = null;
        target.viewPager = null;
        target.indicator = null;
        target.mInstallBtn = null;
        target.mProgressBar = null;
        target.mTvProgress = null;

        // Removing the listener drops the anonymous listener's reference to the activity, so the
        // view no longer keeps it reachable.
        viewInstallBtn.setOnClickListener(null);
        viewInstallBtn = null;
    }
}
