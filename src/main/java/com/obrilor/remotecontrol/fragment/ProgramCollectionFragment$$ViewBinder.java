/*
 * Wires the collection fragment's four view fields to views found by id in the inflated layout,
 * and clears them again. bind looks up each required view from the source and casts it to the
 * field's declared type, so a missing id or a wrong widget type fails during binding with the
 * quoted field name in the message. unbind nulls the same four fields so the fragment keeps no
 * views once its view is gone.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;
import com.obrilor.remotecontrol.view.LoadMoreRefreshLayout;

public class ProgramCollectionFragment$$ViewBinder<T extends ProgramCollectionFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        View view = (View) finder.findRequiredView(source, R.id.no_result_text, "field 'mNoresultText'");

        target.mNoresultText = ((TextView) finder.castView(view, R.id.no_result_text, "field 'mNoresultText'"));
        view = (View) finder.findRequiredView(source, R.id.no_result_layout, "field 'mNoresultLayout'");

        target.mNoresultLayout = ((LinearLayout) finder.castView(view, R.id.no_result_layout, "field 'mNoresultLayout'"));
        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_listlayout, "field 'mListLayout'");

        target.mListLayout = ((ComSlideDeleteList) finder.castView(view, R.id.tvprogram_collection_listlayout, "field 'mListLayout'"));

        view = (View) finder.findRequiredView(source, R.id.tvprogram_collection_refreshlayout, "field 'mRefreshLayout'");

        target.mRefreshLayout = ((LoadMoreRefreshLayout) finder.castView(view, R.id.tvprogram_collection_refreshlayout, "field 'mRefreshLayout'"));
    }

    @Override
    public void unbind(T target)
    {
        // These are the fields bind filled; after this the fragment's null checks on
        // mNoresultLayout, mNoresultText, mAdapter callers and mRefreshLayout are what keep late
        // callbacks from touching views.
        target.mNoresultText = null;
        target.mNoresultLayout = null;
        target.mListLayout = null;
        target.mRefreshLayout = null;
    }
}
