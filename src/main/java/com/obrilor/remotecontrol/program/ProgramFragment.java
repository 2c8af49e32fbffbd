/*
 * Home listing screen: a retained fragment whose presenter first loads home page data and then
 * recommendation blocks. showHomePage replaces the list with the banner and menus and then asks
 * for recommendations; showRecommendData appends a Category header plus its items for each block.
 * A MultiTypeAdapter draws each entry by class, and ProgramBlockItemInfo goes to VideoViewBinder
 * when its source is "orange" and to MediaViewBinder otherwise. On a six-column grid, headers and
 * the banner take a full row, "orange" items take 3 columns and others take 2. Margins are worked
 * out while appending, stored on each item, and read back by the inner ItemDecoration. The root
 * view is inflated once and reused on later onCreateView calls.
 */
package com.obrilor.remotecontrol.program;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.ProgramRecommendResponse;
import com.obrilor.remotecontrol.fragment.ConnectFragment;
import com.obrilor.remotecontrol.model.Category;
import com.obrilor.remotecontrol.model.HomePageData;
import com.obrilor.remotecontrol.model.HomePageMenu;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.model.SpanMargin;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;
import com.obrilor.remotecontrol.program.binder.BannerViewBinder;
import com.obrilor.remotecontrol.program.binder.CategoryViewBinder;
import com.obrilor.remotecontrol.program.binder.MediaViewBinder;
import com.obrilor.remotecontrol.program.binder.MenuViewBinder;
import com.obrilor.remotecontrol.program.binder.VideoViewBinder;
import com.obrilor.remotecontrol.program.search.ProgramSearchActivity;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ProgramFragment extends ConnectFragment implements ProgramContract.View {

    /**
     * Six is divisible by both 2 and 3, so both three-span "orange" cells (two per row) and
     * two-span cells (three per row) fill a row exactly.
     */
    private static final int SPAN_COUNT = 6;

    private static final String TAG = ProgramFragment.class.getSimpleName();

    @BindView(R.id.iv_connect_status)
    ImageView mIvConnectStatus;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    LoadMoreRefreshLayout mSwipeRefreshLayout;

    private ProgramContract.Presenter presenter;
    private ViewGroup container;
    private MultiTypeAdapter adapter;
    /**
     * The adapter, the span lookup and the inner decoration all index this one list by position,
     * so each change to it is followed by a notify call.
     */
    private Items items = new Items();
    /**
     * Kept as a field so showRecommendData can pass each "orange" block's title to this binder.
     */
    private VideoViewBinder videoViewBinder;

    /**
     * Starts the load chain: loadHomePage leads to showHomePage, which calls loadRecommend.
     */
    private void refreshData() {
        presenter.loadHomePage();
    }

    private void setupRecyclerView() {
        adapter = new MultiTypeAdapter();

        //首页广告
        adapter.register(HomePageData.class, new BannerViewBinder(getActivity()));

        //首页菜单
        adapter.register(HomePageMenu.class, new MenuViewBinder(getActivity()));

        //首页cell分类并点击查看更多的聚合框
        adapter.register(Category.class, new CategoryViewBinder(category -> onCategoryClick(category)));

        videoViewBinder = new VideoViewBinder(getActivity());

        //"orange"来源用VideoViewBinder，其余用MediaViewBinder
        adapter.register(ProgramBlockItemInfo.class).to(new MediaViewBinder(getActivity()), videoViewBinder)
                .withClassLinker((position, programBlockItemInfo) -> {
                    if ("orange".equalsIgnoreCase(programBlockItemInfo.getSource())) {
                        return VideoViewBinder.class;
                    }
                    return MediaViewBinder.class;
                });

        mRecyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An empty list, or a position beyond the list, is treated as a full row.
                if(items.size() == 0 || items.size() < position) {
                    return SPAN_COUNT;
                }
                // For example, a Category header returns 6, an "orange" item returns 3 (two per
                // row) and any other source returns 2 (three per row).
                Object object = items.get(position);
                if (object instanceof Category) {
                    return SPAN_COUNT;
                }else if(object instanceof HomePageData) {
                    return SPAN_COUNT;
                }else if(object instanceof ProgramBlockItemInfo) {
                    if("orange".equalsIgnoreCase(((ProgramBlockItemInfo) object).getSource())) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
                return SPAN_COUNT;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        // setupRecyclerView runs on every onCreateView while the same RecyclerView is reused, and
        // offsets from several decorations add up. Earlier instances are removed first, walking
        // backwards so removals don't shift indices still to be checked.
        for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (mRecyclerView.getItemDecorationAt(i) instanceof ItemDecoration) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
        mRecyclerView.addItemDecoration(new ItemDecoration(layoutManager.getSpanSizeLookup()));
    }

    private void initView() {
        // A new presenter is made and subscribed on each initView; onDestroyView unsubscribes it.
        presenter = new ProgramPresenter(this, SchedulerProviders.getProvider());
        presenter.subscribe();
        UiUtils.setRefreshColors(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        setupRecyclerView();
    }


    @Override
    public void setPresenter(ProgramContract.Presenter presenter) {

    }

    public static ProgramFragment newInstance() {
        return new ProgramFragment();
    }

    /**
     * 影片分类查看-avatar或者查看更多
     * @param block
     */
    private void onCategoryClick(Category block) {
        ProgramNavigator.startProgramCategory(getActivity(), block.getTitle(), block.getBlock_id(), block.getSource());
    }

    /**
     * Clearing drops any recommendation blocks from a previous load, so a refresh rebuilds the
     * list from the banner down.
     */
    private void showHomePageData(@NonNull final HomePageData homePageData) {
        items.clear();
        items.add(homePageData);
        if(homePageData.getMenus() != null) {
            items.add(homePageData.getMenus());
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void showRecommendData(List<ProgramRecommendResponse.RecommendDataItem> lisInfo) {

        // Null or empty rows only post a toast; the current list is left as it is.
        if (null == lisInfo || 0 == lisInfo.size()) {
            FunApplication.getInstance().postToastResource(R.string.toast_no_result_from_server);
            return;
        }

        //设置内边距
        int padding = ImageUtils.dipToPx(getActivity(), 14.0F);
        if (null != mRecyclerView) {
            // This is where the appended blocks begin; after the banner and menus it is 2, so the
            // insertion is announced from index 2.
            int start = items.size();

            for(ProgramRecommendResponse.RecommendDataItem info : lisInfo) {
                // The second argument is true only when the block has a non-empty name.
                Category category = new Category(info.getTitle(),
                        !android.text.TextUtils.isEmpty(info.getName()));
                category.setSource(info.getSource());
                category.setBlock_id(info.getBlock_id());
                items.add(category);
                List<ProgramBlockItemInfo> itemsList = info.getData();
                // Index i counts from 0 inside each block, because the header above takes a full
                // row and the block's first item starts a new row. With padding 28, even items get
                // 28/7 and odd items 7/28.
                if("orange".equalsIgnoreCase(info.getSource())) {
                    // Called once for each "orange" block, in the order the blocks arrive.
                    videoViewBinder.setVideoType(info.getTitle());
                    for(int i=0; i<itemsList.size(); i++) {
                        if(i%2 == 0) {
                            itemsList.get(i).setLeftMargin(padding);
                            itemsList.get(i).setRightMargin(padding/4);
                        } else {
                            itemsList.get(i).setLeftMargin(padding/4);
                            itemsList.get(i).setRightMargin(padding);
                        }
                    }
                } else {
                    // Three per row: remainder 0 gives 28/0, 1 gives 14/14 and 2 gives 0/28 when
                    // padding is 28.
                    for(int i=0; i<itemsList.size(); i++) {
                        int position = i%3;
                        if(position == 0) {
                            itemsList.get(i).setLeftMargin(padding);
                            itemsList.get(i).setRightMargin(0);
                        } else if(position == 2) {
                            itemsList.get(i).setLeftMargin(0);
                            itemsList.get(i).setRightMargin(padding);
                        } else if(position == 1) {
                            itemsList.get(i).setLeftMargin(padding/2);
                            itemsList.get(i).setRightMargin(padding/2);
                        }
                    }
                }
                items.addAll(itemsList);
            }
            // The adapter is handed the same items list; only the appended blocks are announced, so
            // the banner is not bound again.
            adapter.setItems(items);
            adapter.notifyItemRangeInserted(start, items.size() - start);
        }
    }

    @OnClick(R.id.layout_connect_status)
    void onConnectIconClick() {
        gotoControlActivity();
    }


    /**
     * Recommendations are requested only after the banner is in the list, so they always append
     * after it.
     */
    @Override
    public void showHomePage(@NonNull HomePageData homePageData) {
        showHomePageData(homePageData);
        presenter.loadRecommend();
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void showRecommend(@NonNull ProgramRecommendResponse data) {
        showRecommendData(data.getRows());
    }

    @Override
    public void showHomeError(String message) {
        if (!TextUtils.isEmpty(message)) {
            FunApplication.getInstance().postToast(message);
        }
    }

    @Override
    public void showRecommendError(String message) {
        if (!TextUtils.isEmpty(message)) {
            FunApplication.getInstance().postToast(message);
        }
    }

    @Override
    public void hideLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Fragmnet不会因为重新create view 而重新创建
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once. On later calls the kept view is detached from its old parent
        // first, because a view can't be added while it still has one.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_program, container, false);
        }
        ViewGroup parent = (ViewGroup) this.container.getParent();
        if (parent != null) {
            parent.removeView(this.container);
        }
        // Bindings are redone each time, since the same view may be shown again in a new
        // container.
        ButterKnife.bind(this, this.container);
        initView();
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addStatusBar(container);
        // The first load is queued on the view's message queue, so it runs after this callback
        // returns. Each new view clears the list and reloads it.
        mSwipeRefreshLayout.post(() -> refreshData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the subscribe made in initView for the same view.
        presenter.unSubscribe();
    }

    @OnClick(R.id.iv_scan)
    public void onScanBarCodeClick() {
        Intent intent = new Intent(getActivity(), ScanBarCodeActivity.class);
        intent.putExtra("who_start_this_ACTIVITY", 1);
        startActivity(intent);
    }

    @OnClick(R.id.layout_input_search)
    void onSearchBtnClick() {
        startActivity(new Intent(getActivity(), ProgramSearchActivity.class));
    }

    /**
     * A non-static inner class, so it can read the fragment's adapter. It applies the margins that
     * showRecommendData stored on each item instead of computing them.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration{

        @NonNull
        private GridLayoutManager.SpanSizeLookup spanSizeLookup;

        public ItemDecoration(@NonNull GridLayoutManager.SpanSizeLookup spanSizeLookup) {
            this.spanSizeLookup = spanSizeLookup;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int spanSize = spanSizeLookup.getSpanSize(position);
            if(spanSize == SPAN_COUNT) {
                return;
            }
            // Only partial-row cells whose item implements SpanMargin get offsets; anything else
            // keeps a zero inset.
            if(spanSize == 2 || spanSize == 3) {
                Object object = adapter.getItems().get(position);
                if(object instanceof SpanMargin) {
                    SpanMargin margin = (SpanMargin) object;
                    outRect.left = margin.getLeftMargin();
                    outRect.right = margin.getRightMargin();
                }
            }
        }
    }
}
