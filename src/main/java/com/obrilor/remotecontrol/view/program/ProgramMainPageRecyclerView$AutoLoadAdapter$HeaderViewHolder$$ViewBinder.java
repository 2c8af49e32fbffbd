/*
 * Connects the home page header holder to its views: bind finds each of the three views by
 * resource id in the source, casts it to its field's type and stores it, and unbind nulls the same
 * fields. The holder's constructor calls bind before it uses those fields.
 */
package com.obrilor.remotecontrol.view.program;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.cycleviewpager.CycleViewPager;

public class ProgramMainPageRecyclerView$AutoLoadAdapter$HeaderViewHolder$$ViewBinder<T extends ProgramMainPageRecyclerView.AutoLoadAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup is a required one, so a layout that lacks one of these ids fails during bind,
     * and the quoted field name is used in that error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tvprogram_cycle_viewpager_content, "field 'cycleViewPager'");
        target.cycleViewPager = (CycleViewPager) finder.castView(view, R.id.tvprogram_cycle_viewpager_content, "field 'cycleViewPager'");
        view = (View) finder.findRequiredView(source, R.id.tvprotram_entrance_layout, "field 'mEntranceLayout'");
        target.mEntranceLayout = (LinearLayout) finder.castView(view, R.id.tvprotram_entrance_layout, "field 'mEntranceLayout'");
        view = (View) finder.findRequiredView(source, R.id.tvprotram_entrance_scrollview, "field 'mEntranceScrollView'");
        target.mEntranceScrollView = (HorizontalScrollView) finder.castView(view, R.id.tvprotram_entrance_scrollview, "field 'mEntranceScrollView'");
    }

    @Override
    public void unbind(T target) {
        target.cycleViewPager = null;
        target.mEntranceLayout = null;
        target.mEntranceScrollView = null;
    }
}
