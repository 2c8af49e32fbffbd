/*
 * Looks up the view with id R.id.recommend_title in the given source and stores it in a
 * DividerViewHolder's mTitle; unbind clears that reference again.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramAdapter$DividerViewHolder$$ViewBinder<T extends ProgramAdapter.DividerViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and the quoted description names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.recommend_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.recommend_title, "field 'mTitle'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
    }
}
