/*
 * Supplies MultiType's view for LoadMoreFooter items by inflating layout_loading_more; the footer
 * carries no data, so binding leaves the view as inflated.
 */
package com.obrilor.remotecontrol.widget.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

import me.drakeet.multitype.ItemViewBinder;

public class LoadMoreViewBinder extends ItemViewBinder<LoadMoreFooter, LoadMoreViewBinder.ViewHolder> {
    @Override
    @NonNull
    protected LoadMoreViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view to its parent itself.
        View view = inflater.inflate(R.layout.layout_loading_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull LoadMoreViewBinder.ViewHolder holder, @NonNull LoadMoreFooter loadMoreFooter) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            // Binds any annotated view fields of this holder to the inflated view.
            ButterKnife.bind(this, view);
        }
    }
}
