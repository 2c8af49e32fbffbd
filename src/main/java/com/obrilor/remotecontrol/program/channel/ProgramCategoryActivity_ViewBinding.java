/*
 * Binds ProgramCategoryActivity's indicator, pager and container fields to the views with ids
 * program_indicator, program_entrance_viewpager and container, searched under the activity's decor
 * view unless another root is given, and clears them on unbind.
 */
package com.obrilor.remotecontrol.program.channel;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.viewpagerIndicator.ViewPagerIndicator;

public class ProgramCategoryActivity_ViewBinding implements Unbinder {
    private ProgramCategoryActivity activity;

    @UiThread
    public ProgramCategoryActivity_ViewBinding(ProgramCategoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProgramCategoryActivity_ViewBinding(ProgramCategoryActivity target, View source) {
        this.activity = target;

        // Each lookup fails if the id is absent or the view has another type; the quoted field
        // name identifies the failing field in that error.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.program_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.program_entrance_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramCategoryActivity target = this.activity;
        // A second unbind throws; after the first, the activity's three fields are null, which is
        // what the null checks in its response callback test for.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mIndicator = null;
            target.mViewPager = null;
            target.mContainer = null;
        }
    }
}
