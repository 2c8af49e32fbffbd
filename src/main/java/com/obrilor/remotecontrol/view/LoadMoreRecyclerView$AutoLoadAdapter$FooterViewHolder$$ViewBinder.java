package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Fills FooterViewHolder's two views from the loading-more row. A missing id fails with the field
 * name in the message.
 */
public class LoadMoreRecyclerView$AutoLoadAdapter$FooterViewHolder$$ViewBinder<T extends LoadMoreRecyclerView.AutoLoadAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'mLoadingMore'");
        target.mLoadingMore = finder.castView(view, R.id.ll_container, "field 'mLoadingMore'");
        view = finder.findRequiredView(source, R.id.tv_item_tip, "field 'mItemTip'");
        target.mItemTip = finder.castView(view, R.id.tv_item_tip, "field 'mItemTip'");
    }

    @Override
    public void unbind(T target) {
        // Clears both references so the holder keeps no views after unbind.
        target.mLoadingMore = null;
        target.mItemTip = null;
    }
}
