/*
 * Wraps any RecyclerView adapter so that an optional header row sits above the wrapped items, and
 * fires a load-more callback when the user scrolls down to the last item. The header holds a
 * cycling banner pager and a horizontal strip of category entrances. setAdapter replaces the given
 * adapter with an AutoLoadAdapter, and setHeaderEnable and setHeaderData act on that wrapper. The
 * scroll listener created in init shares the loadingMore and autoLoadMore flags with
 * finishLoadMore: a load sets loadingMore, and the owner must call finishLoadMore before another
 * load can fire. Header data is stored in the wrapper and turned into views each time the header
 * row is bound.
 */
package com.obrilor.remotecontrol.view.program;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.activity.ProgramCategoryActivity;
import com.obrilor.remotecontrol.activity.ProgramFragmentActivity;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.HomePageMenuItem;
import com.obrilor.remotecontrol.model.HomePageSlide;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.LogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils2;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.ProgramParams;
import com.obrilor.remotecontrol.view.cycleviewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:封装的RecyclerView，内含HeadView和LoadMoreListener
 */
public class ProgramMainPageRecyclerView extends RecyclerView {

    /**
     * Returned as the view type of position 0 while the header is enabled; onCreateViewHolder
     * inflates the header layout for it instead of asking the wrapped adapter.
     */
    public static final int TYPE_HEADER = 0x1001;
    /**
     * A wrapped adapter that returns this view type gets an item that, in a grid layout, spans the
     * same width as the header.
     */
    public static final int TYPE_FULL_SPAN = 0x1002;
    public static final int TYPE_LOAD_MORE = 0x1000;


    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Kept so the inner adapter can build banner and entrance views and start activities with it.
     */
    private Context context;

    private LoadMoreListener loadMoreListener;
    private AutoLoadAdapter adapter;

    /**
     * Set when a load-more callback fires and cleared by finishLoadMore; while it is true, further
     * scrolling does not fire the callback again.
     */
    private boolean loadingMore;
    /**
     * Starts false, so no load-more callback fires until setAutoLoadMore(true) or
     * finishLoadMore(true) is called.
     */
    private boolean autoLoadMore;

    public ProgramMainPageRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ProgramMainPageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgramMainPageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The listener passed here pauses image loading while the list is moving, resumes it once
        // scrolling is idle, and checks for load-more on each scroll step.
        super.a(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                if (newState == SCROLL_STATE_IDLE) {
                    ImageLoaderUtils.resume();
                } else {
                    ImageLoaderUtils.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // All three must hold: a listener is set, no load is in progress and auto loading
                // is on; only downward scrolls (dy > 0) are checked.
                if (loadMoreListener != null && !loadingMore && autoLoadMore) {
                    if (dy > 0) {//向下滚动
                        int lastVisiblePosition = getLastVisiblePosition();
                        // Compares against the wrapper's count, which includes the header, so with
                        // the header on and 20 wrapped items the count is 21 and the load fires
                        // when position 20, the final item, is the last visible one.
                        if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                            // loadingMore is set before the callback so that scroll events
                            // arriving during the load do not call onLoadMore a second time.
                            setLoadingMore(true);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }


    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }


    /**
     * The given adapter is wrapped so positions and view types can be shifted for the header;
     * passing null clears the wrapper as well. Header settings live in the wrapper, so each new
     * setAdapter call starts with the header disabled and no header data.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            this.adapter = new AutoLoadAdapter(adapter);
        } else {
            this.adapter = null;
        }
        super.a(this.adapter, true);
    }

    /**
     * Has no effect before setAdapter, since there is no wrapper yet to hold the flag, and it
     * sends no change notification itself.
     */
    public void setHeaderEnable(boolean headerEnable) {
        if (adapter != null) {
            adapter.setHeaderEnabled(headerEnable);
        }
    }

    /**
     * Ignored if no adapter is set yet; the data is only stored, and the header views change when
     * the header row is next bound.
     */
    public void setHeaderData(List<HomePageSlide> bannerInfos, List<HomePageMenuItem> programEntranceInfos) {
        if (adapter != null) {
            adapter.setHeaderInfo(bannerInfos, programEntranceInfos);
        }
    }


    private int getFirstVisiblePosition() {
        int firstVisibleItemPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).t();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).t();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.a(new int[layoutManager.i()]);
            firstVisibleItemPosition = getMinPosition(lastPositions);
        }
        return firstVisibleItemPosition;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array.
     */
    private int getMinPosition(int[] positions) {
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }

    /**
     * For a staggered grid, the array filled by the layout manager is reduced to its largest entry
     * by getMaxPosition.
     */
    private int getLastVisiblePosition() {
        int lastVisibleItemPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).v();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) getLayoutManager();
            lastVisibleItemPosition = glm.v();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.c(new int[layoutManager.i()]);
            lastVisibleItemPosition = getMaxPosition(lastPositions);
        } else {
            lastVisibleItemPosition = getLayoutManager().V() - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array, which never matches an item count in the
     * load-more check.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * Called by the owner once a load ends: needLoadMore decides whether reaching the end may
     * start another load, and loadingMore is cleared last.
     */
    public void finishLoadMore(boolean needLoadMore) {
        setAutoLoadMore(needLoadMore);
        getAdapter().notifyDataSetChanged();
        loadingMore = false;
    }

    /**
     * Shows the wrapped adapter's items shifted down by one when the header is enabled, and
     * forwards view creation and binding for every non-header item to the wrapped adapter.
     */
    public class AutoLoadAdapter extends Adapter<ViewHolder> {

        private Adapter wrappedAdapter;
        private boolean headerEnabled;
        private List<HomePageSlide> bannerInfos;
        private List<HomePageMenuItem> entranceInfos;
        /**
         * True after new header data arrives; the next banner bind then starts the pager at page 0
         * instead of keeping its current page, and clears the flag.
         */
        private boolean needsRefresh = true;

        public AutoLoadAdapter(Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
            // The header stays off until setHeaderEnabled(true) is called.
            this.headerEnabled = false;
        }

        public void setHeaderInfo(List<HomePageSlide> bannerInfos, List<HomePageMenuItem> programEntranceInfos) {
            this.bannerInfos = bannerInfos;
            this.entranceInfos = programEntranceInfos;

            // The history entrance is inserted at index 0 of the caller's own list, so it shows
            // first in the strip; updateEntrances and onEntranceClick recognise it by the block id
            // "history".
            if (entranceInfos != null) {
                HomePageMenuItem historyItem = new HomePageMenuItem();
                historyItem.setName("播放记录");
                historyItem.setBlock_id("history");
                entranceInfos.add(0, historyItem);
            }
            needsRefresh = true;
        }

        @Override
        public int getItemViewType(int position) {
            // With the header on and wrapped items A, B, C, position 0 is the header and positions
            // 1 to 3 map to wrapped positions 0 to 2.
            if (position == 0 && headerEnabled) {
                return TYPE_HEADER;
            }
            // with the header enabled the first item is the header, so we decrement position index for the wrapped adapter
            int newPosition = headerEnabled ? position - 1 : position;

            return wrappedAdapter.getItemViewType(newPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = null;

            if (viewType == TYPE_HEADER) {
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_home_page, parent, false);
                vh = new HeaderViewHolder(headerView);
            } else {
                vh = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The type is recomputed here so the header check agrees with getItemViewType; the
            // cast holds because onCreateViewHolder builds a HeaderViewHolder for TYPE_HEADER.
            if (getItemViewType(position) == TYPE_HEADER) {
                bindHeader((HeaderViewHolder) holder);
            } else {
                // with the header enabled the first item is the header, so we decrement position index for the wrapped adapter
                int newPosition = headerEnabled ? position - 1 : position;
                wrappedAdapter.onBindViewHolder(holder, newPosition);
            }
        }

        @Override
        public int getItemCount() {
            int count = wrappedAdapter.getItemCount();
            if (headerEnabled) {
                count = count + 1;
            }

            return count;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            final LayoutManager manager = recyclerView.getLayoutManager();
            // Only grid layouts get a span lookup: the header and TYPE_FULL_SPAN items take the
            // value of gridManager.c(), and every other item takes a single span.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FULL_SPAN) ? gridManager.c() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

            // In a staggered grid, the item at layout position 0 is marked full span.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && holder.getLayoutPosition() == 0) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

        public void setHeaderEnabled(boolean headerEnabled) {
            this.headerEnabled = headerEnabled;
        }

        private void bindHeader(HeaderViewHolder vh) {
            if (vh != null) {
                updateCycleViewPager2(vh);
                updateEntrances(vh);
            }
        }

        private void updateCycleViewPager2(HeaderViewHolder vh) {
            LogUtils.log("updateCycleViewPager()");
            // Nothing is built while banner data is missing, so the pager keeps whatever it showed
            // before.
            if (vh == null || vh.cycleViewPager == null || bannerInfos == null) {
                return;
            }
            List<View> views = new ArrayList<>();

            // Null slides are dropped and the same list is refilled in place, so the size checks
            // and indexes below see only non-null entries.
            final List<HomePageSlide> finalData = new ArrayList<>();
            for (HomePageSlide data : bannerInfos) {
                if (data != null) {
                    finalData.add(data);
                }
            }
            bannerInfos.clear();
            bannerInfos.addAll(finalData);

            if (bannerInfos.size() == 0) {
                return;
            }

            // A single slide gets one view, with cycling and automatic wheeling turned off.
            if (bannerInfos.size() == 1) {
                HomePageSlide item = bannerInfos.get(0);
                if (item != null) {
                    View imageViewContainer = ProgramNavigator.createBannerView(context, item.getImg(), item.getTitle(), item.getAword());
                    views.add(imageViewContainer);
                }
                vh.cycleViewPager.setCycle(false);
                vh.cycleViewPager.setWheel(false);
            } else {
                // for cycling, the last item is placed before the list and the first item after it
                HomePageSlide item = bannerInfos.get(bannerInfos.size() - 1);
                if (item != null) {
                    View imageViewContainer = ProgramNavigator.createBannerView(context, item.getImg(), item.getTitle(), item.getAword());
                    views.add(imageViewContainer);
                }

                // With slides A, B, C the view list becomes C, A, B, C, A: five views for three
                // slides, with a wrapped copy at each end.
                for (int i = 0; i < bannerInfos.size(); i++) {
                    HomePageSlide item1 = bannerInfos.get(i);
                    if (item1 != null) {
                        View imageViewContainer = ProgramNavigator.createBannerView(context, item1.getImg(), item1.getTitle(), item1.getAword());
                        views.add(imageViewContainer);
                    }
                }

                HomePageSlide item2 = bannerInfos.get(0);
                if (item2 != null) {
                    View imageViewContainer = ProgramNavigator.createBannerView(context, item2.getImg(), item2.getTitle(), item2.getAword());
                    views.add(imageViewContainer);
                }
                vh.cycleViewPager.setCycle(true);
                vh.cycleViewPager.setWheel(true);
            }
            // The pager gets the views, the slide list, the click callback and a start page: 0
            // after new data, otherwise its current position, so a rebind without new data does
            // not jump back to the first slide.
            vh.cycleViewPager.setData(views, bannerInfos, this::onBannerClick, needsRefresh ? 0 : vh.cycleViewPager.getCurrentPosition());
            needsRefresh = false;
        }

        /**
         * Maps a slide to navigation parameters; the media id fills both the media id and the
         * content id, and the image URL fills both the image and the cover.
         */
        void onBannerClick(HomePageSlide info, int postion, View v) {
            ProgramParams bundle = new ProgramParams();
            bundle.setActionTemplate(info.getAction_template());
            bundle.setTitle(info.getTitle());
            bundle.setMediaId(info.getMedia_id());
            bundle.setContentId(info.getMedia_id());
            bundle.setImageUrl(info.getImg());
            bundle.setCoverUrl(info.getImg());
            bundle.setUrl(info.getUrl());

            ProgramNavigator.open(context, bundle);
        }

        public class HeaderViewHolder extends ViewHolder {

            @Bind(R.id.tvprogram_cycle_viewpager_content)
            CycleViewPager cycleViewPager;

            @Bind(R.id.tvprotram_entrance_layout)
            LinearLayout mEntranceLayout;

            @Bind(R.id.tvprotram_entrance_scrollview)
            HorizontalScrollView mEntranceScrollView;

            /**
             * bind must run before init because the fields are null until then; the entrance strip
             * stays invisible until updateEntrances fills it.
             */
            HeaderViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                cycleViewPager.init();
                mEntranceScrollView.setVisibility(INVISIBLE);
            }
        }

        private void updateEntrances(HeaderViewHolder vh) {
            if (entranceInfos == null || entranceInfos.size() <= 0) {
                return;
            }
            if (vh == null || vh.mEntranceLayout == null) {
                return;
            }
            // Old entrance views are removed first so that rebinding the header does not append a
            // second set.
            vh.mEntranceLayout.removeAllViews();
            for (HomePageMenuItem item : entranceInfos) {
                final ProgramEntranceView view = new ProgramEntranceView(context, item);
                // The history entrance gets a fixed local icon.
                if ("history".equals(item.getBlock_id())) {
                    view.setIcon(R.drawable.icon_category_history);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                vh.mEntranceLayout.addView(view, params);
                view.setOnClickListener(v -> onEntranceClick(item, v));
            }
            // The strip is scrolled back to its start and shown only once it has content.
            vh.mEntranceScrollView.scrollTo(0, 0);
            vh.mEntranceScrollView.setVisibility(VISIBLE);
        }

        /**
         * Checks run in order: rapid repeat clicks are ignored, then a missing network shows a
         * toast and stops. The history entrance needs a login and opens the login screen
         * otherwise; once logged in, it reports a statistics event and opens the program activity
         * with argument 3. Any other entrance opens the category screen with its name and block id
         * as extras.
         */
        void onEntranceClick(HomePageMenuItem item, View v) {
            if (DialogUtils.isFastDoubleClick()) return;
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                FunApplication.getInstance().showToast("无网络连接");
                return;
            }
            if (item != null) {
                if ("history".equals(item.getBlock_id())) {
                    if (!NetworkUtils.isLoggedIn(true)) {
                        LoginActivity.goToActivity(context, LoginActivity.class);
                        return;
                    }
                    StatisticsManager.getInstance().report(0, 1, "", 19);
                    ProgramFragmentActivity.goToActivity(context, 3);
                } else {
                    Intent intent = new Intent(context, ProgramCategoryActivity.class);
                    intent.putExtra("title_name", item.getName());
                    intent.putExtra("block_id", item.getBlock_id());
                    context.startActivity(intent);
                }
            }
        }
    }

}
