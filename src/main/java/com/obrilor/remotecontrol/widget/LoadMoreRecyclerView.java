package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView that shows a "loading more" row (setLoadMoreView) under the items while more can be
 * loaded (enableLoadMore), and asks the OnLoadMoreListener for the next page when that row
 * scrolls into view. The caller reports the result with notifyDataReset / notifyMoreLoaded.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;

    private AutoLoadAdapter autoLoadAdapter;
    private OnLoadMoreListener loadMoreListener;
    private int loadMoreLayoutId;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        autoLoadAdapter = adapter == null ? null : new AutoLoadAdapter(adapter);
        LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return autoLoadAdapter != null && autoLoadAdapter.isLoadMoreRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setAdapter(autoLoadAdapter);
    }

    public void setLoadMoreView(int layoutId) {
        loadMoreLayoutId = layoutId;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /** The whole list was replaced; hasMore tells whether another page can follow. */
    public void notifyDataReset(boolean hasMore) {
        loadingMore = false;
        loadMoreEnabled = hasMore;
        if (autoLoadAdapter != null) {
            autoLoadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A page was appended (or failed): the items from positionStart, itemCount of them (the
     * loading row included when it goes away), changed.
     */
    public void notifyMoreLoaded(boolean success, int positionStart, int itemCount) {
        loadingMore = false;
        if (autoLoadAdapter != null) {
            autoLoadAdapter.notifyDataSetChanged();
        }
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || loadMoreListener == null || autoLoadAdapter == null) {
            return;
        }
        int last = findLastVisiblePosition();
        if (last >= autoLoadAdapter.getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /** Wraps the caller's adapter and adds the loading row at the end. */
    public class AutoLoadAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> wrapped;

        @SuppressWarnings("unchecked")
        AutoLoadAdapter(Adapter adapter) {
            wrapped = adapter;
            wrapped.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean showsLoadMore() {
            return loadMoreEnabled && loadMoreLayoutId != 0;
        }

        boolean isLoadMoreRow(int position) {
            return showsLoadMore() && position == wrapped.getItemCount();
        }

        @Override
        public int getItemCount() {
            return wrapped.getItemCount() + (showsLoadMore() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadMoreRow(position) ? TYPE_LOAD_MORE : wrapped.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isLoadMoreRow(position) ? NO_ID : wrapped.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(loadMoreLayoutId, parent, false);
                return new ViewHolder(view) {
                };
            }
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isLoadMoreRow(position)) {
                wrapped.onBindViewHolder(holder, position);
            }
        }
    }
}
