/*
 * Adds infinite-scroll loading to a RecyclerView backed by a MultiTypeAdapter and its Items list.
 * attachTo installs a scroll listener that, when the last item becomes fully visible on a
 * non-upward scroll, appends a LoadMoreFooter, sets a loading flag and calls onLoadMore. The
 * caller then adds data with appendItems, which drops a trailing footer first, or calls
 * finishLoading. setLoading and finishLoading need attachTo to have run, since the listener is
 * created there.
 */
package com.obrilor.remotecontrol.widget.loadmore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LoadMoreController {

    /**
     * The same list is shared with the scroll listener; the notifications assume its positions
     * match the adapter's.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    private LoadMoreListener listener;

    private LoadMoreScrollListener scrollListener;

    public LoadMoreController(MultiTypeAdapter adapter, Items items, LoadMoreListener listener) {
        this.adapter = adapter;
        this.items = items;
        this.listener = listener;
    }

    public void setLoading(boolean isLoading) {
        scrollListener.setLoading(isLoading);
    }

    public void appendItems(Items items) {
        // Reads the last element, so the list must not be empty. E.g. 20 entries with the footer
        // at 19 plus 10 new ones: the footer at 19 is removed, then the 10 items are inserted at
        // positions 19 to 28.
        int start = this.items.size() - 1;
        if (this.items.get(start) instanceof LoadMoreFooter) {
            this.items.remove(start);
            adapter.notifyItemRemoved(start);
        }
        start = this.items.size();
        this.items.addAll(items);
        adapter.notifyItemRangeInserted(start, items.size());
    }

    public void attachTo(RecyclerView recyclerView) {
        scrollListener = new LoadMoreScrollListener(adapter, items, listener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Remove footer item and finish loading from {@link LoadMoreController}
     */
    public void finishLoading() {
        scrollListener.setLoading(false);
        removeFooter();
    }

    /**
     * Remove footer item from {@link LoadMoreController}
     */
    public void removeFooter() {
        // Requires a non-empty list.
        int position = items.size() - 1;
        if (items.get(position) instanceof LoadMoreFooter) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    private static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        private final int threshold = 1;

        private MultiTypeAdapter adapter;
        private Items items;
        private LoadMoreListener listener;

        /**
         * Blocks further footers and onLoadMore calls until setLoading(false) or finishLoading
         * clears it.
         */
        private boolean loading = false;
        /**
         * One footer instance is reused for every load.
         */
        private final LoadMoreFooter footer = new LoadMoreFooter();

        LoadMoreScrollListener(MultiTypeAdapter adapter, Items items, LoadMoreListener listener) {
            this.items = items;
            this.adapter = adapter;
            this.listener = listener;
        }

        void setLoading(boolean isLoading) {
            this.loading = isLoading;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scrolling up never triggers a load.
            if (dy < 0) {
                return;
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Triggers only once the last item is fully visible, so a list shorter than the
                // screen triggers on the first scroll event whose dy is not negative.
                if (!loading && lastVisibleItem == itemCount - 1) {
                    loading = true;
                    items.add(footer);
                    adapter.notifyItemInserted(items.size() - 1);
                    listener.onLoadMore();
                }
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                if (!loading && lastVisibleItem == itemCount - 1) {
                    loading = true;
                    items.add(footer);
                    adapter.notifyItemInserted(items.size() - 1);
                    listener.onLoadMore();
                }
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
