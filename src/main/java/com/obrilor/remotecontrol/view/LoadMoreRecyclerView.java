package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * RecyclerView that wraps the adapter given to setAdapter in AutoLoadAdapter. This adds an
 * optional header row at position 0 and a load-state footer as the last row.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_LINEAR = 3;
    public static final int TYPE_STAGGERED = 4;
    public static final int TYPE_GRID = 5;
    /**
     * loadState is read only when the footer is bound, so a new state shows once the footer is
     * rebound, for example by resetLoadMore.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_COMPLETE = 3;
    protected AutoLoadAdapter autoLoadAdapter;
    boolean loadingMore;
    protected OnLoadMoreListener loadMoreListener;

    protected int lastPosition;
    /**
     * Off by default: no footer row is counted until setAutoLoadMoreEnable(true).
     */
    protected boolean autoLoadMoreEnabled = false;
    private int loadState = STATE_IDLE;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        super.a(new LoadMoreScrollListener(this));
    }

    /**
     * For staggered grids the smallest value across the array is taken. Any other layout manager
     * yields 0.
     */
    private int getFirstVisiblePosition() {
        int firstPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) getLayoutManager()).N();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstPosition = ((GridLayoutManager) getLayoutManager()).N();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[layoutManager.T()];
            firstPosition = minOf(layoutManager.b(lastPositions));
        }
        return firstPosition;
    }

    /**
     * For staggered grids the largest value across the array is taken.
     */
    final int getLastVisiblePosition() {
        int lastPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) getLayoutManager()).P();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) getLayoutManager()).P();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[layoutManager.T()];
            lastPosition = maxOf(layoutManager.d(lastPositions));
        } else
            lastPosition = getLayoutManager().j() - 1;
        return lastPosition;
    }

    public boolean isAutoLoadMoreEnabled() {
        return autoLoadMoreEnabled;
    }

    public void setLoadComplete() {
        loadState = STATE_COMPLETE;
    }

    public void setLoadFailed() {
        loadState = STATE_FAILED;
    }

    public void setLoading() {
        loadState = STATE_LOADING;
    }

    /**
     * Toggling changes getItemCount by one, so the whole adapter is refreshed. This also clears
     * loadingMore.
     */
    public void resetLoadMore(boolean resetEnable) {
        setAutoLoadMoreEnable(resetEnable);
        if (getAdapter() != null)
            getAdapter().notifyDataSetChanged();
        loadingMore = false;
    }

    /**
     * Requires setAdapter to have run first, since autoLoadAdapter is created there.
     */
    public void setHeaderLayoutId(int headerId) {
        autoLoadAdapter.setHeaderLayoutId(headerId);
    }


    /**
     * Each non-null adapter gets a fresh wrapper with the header off and no layout id. Header
     * settings must therefore be applied after this call.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            autoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        super.swapAdapter(autoLoadAdapter, true);
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnabled = enable;
    }

    public void setHeaderEnable(boolean enable) {
        autoLoadAdapter.setHeaderEnabled(enable);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * An empty array yields Integer.MIN_VALUE.
     */
    private int maxOf(int[] arr) {
        int maximum = Integer.MIN_VALUE;
        for (int anArr : arr) {
            maximum = Math.max(maximum, anArr);
        }
        return maximum;
    }

    /**
     * An empty array yields Integer.MAX_VALUE.
     */
    private int minOf(int[] arr) {
        int minimum = Integer.MAX_VALUE;
        for (int anArr : arr) {
            minimum = Math.min(minimum, anArr);
        }
        return minimum;
    }

    public void setLayoutManagerKeepPosition(LayoutManager manager) {
        int firstVisiblePosition;
        // Read before the manager is replaced, so the position comes from the old layout.
        firstVisiblePosition = getFirstVisiblePosition();
        setLayoutManager(manager);
        getLayoutManager().i(firstVisiblePosition);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class AutoLoadAdapter extends RecyclerView.Adapter<ViewHolder> {
        protected Adapter wrappedAdapter;
        protected int headerLayoutId;
        protected boolean headerEnabled;

        public AutoLoadAdapter(Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
            headerEnabled = false;
        }

        /**
         * The wrapped count plus one for the footer and one for the header. For example, 10 items
         * with both enabled gives 12.
         */
        @Override
        public int getItemCount() {
            int count = wrappedAdapter.getItemCount();
            if (autoLoadMoreEnabled) {
                count += 1;
            }
            if (headerEnabled) {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            final int oldItemCount = getItemCount() - 1;
            if (position == 0 && headerEnabled && headerLayoutId > 0)
                return TYPE_HEADER;
            else if (oldItemCount == position && autoLoadMoreEnabled)
                return TYPE_FOOTER;
            else if (getLayoutManager() instanceof GridLayoutManager)
                return TYPE_GRID;
            else if (getLayoutManager() instanceof StaggeredGridLayoutManager)
                return TYPE_STAGGERED;
            else if (getLayoutManager() instanceof LinearLayoutManager)
                return TYPE_LINEAR;
            else
                return TYPE_NORMAL;
        }

        public void setHeaderLayoutId(int headerLayoutId) {
            this.headerLayoutId = headerLayoutId;
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Installed on every attach to a grid layout.
                gridLayoutManager.a(new SpanSizeProvider(this, gridLayoutManager));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            if (type == TYPE_HEADER) {
                View headerLayout = LayoutInflater.from(viewGroup.getContext()).inflate(headerLayoutId, viewGroup, false);
                return new HeaderViewHolder(headerLayout);
            } else if (type == TYPE_FOOTER) {
                View loadingLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                        .layout_loading_more, viewGroup, false);
                return new FooterViewHolder(loadingLayout);
            }
            return wrappedAdapter.onCreateViewHolder(viewGroup, type);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_FOOTER && type != TYPE_HEADER) {
                // Skips the header row. With the header on, position 1 maps to wrapped item 0.
                int wrappedPosition = headerEnabled ? position - 1 : position;
                wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
            } else if (type == TYPE_FOOTER) {
                FooterViewHolder foot = (FooterViewHolder) holder;
                if (null != foot) {
                    // Visibility is reset first, because a recycled footer may still show the
                    // previous state's views.
                    foot.itemView.setVisibility(View.VISIBLE);
                    foot.mItemTip.setVisibility(View.GONE);
                    foot.mLoadingMore.setVisibility(View.GONE);
                    if (loadState == STATE_IDLE) {
                        // The idle state hides the whole footer row.
                        foot.itemView.setVisibility(View.GONE);
                    } else if (loadState == STATE_LOADING) {
                        foot.mLoadingMore.setVisibility(View.VISIBLE);
                    } else if (loadState == STATE_FAILED) {
                        foot.mItemTip.setText("加载失败");
                        foot.mItemTip.setVisibility(View.VISIBLE);
                    } else if (loadState == STATE_COMPLETE) {
                        foot.mItemTip.setText("加载完毕");
                        foot.mItemTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void b(ViewHolder holder) {
            super.b(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // In a staggered grid, a row whose holder reports i() == 0 is stretched across all
            // spans.
            if (layoutParams != null
                    && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && holder.i() == 0) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }

        public void setHeaderEnabled(boolean enable) {
            headerEnabled = enable;
        }


        public class HeaderViewHolder extends ViewHolder {
            /**
             * Constructor for ViewHolder subclass.
             * <p>
             * view The {@link View} being hosted in this ViewHolder
             */
            public HeaderViewHolder(View view) {
                super(view);
            }
        }

        public class FooterViewHolder extends ViewHolder {
            @Bind(R.id.ll_container)
            public LinearLayout mLoadingMore;
            @Bind(R.id.tv_item_tip)
            public TextView mItemTip;

            /**
             * Constructor for ViewHolder subclass.
             * <p>
             * view The {@link View} being hosted in this ViewHolder
             */
            public FooterViewHolder(View view) {
                super(view);
                // Binds mLoadingMore and mItemTip. onBindViewHolder uses both without null checks.
                ButterKnife.bind(this, view);
            }
        }

    }
}
