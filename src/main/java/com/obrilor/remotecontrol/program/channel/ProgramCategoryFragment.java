/*
 * Shows one category's items in a grid inside a pager tab. The arguments decide the source: a
 * non-empty block id loads pages of 18 items by id with load-more paging; otherwise a non-empty
 * url loads a single list. Loading is lazy: it starts only after onCreateView has registered the
 * item binders and the tab has been shown, and only while the adapter is empty. The first page, or
 * the url list, rebuilds the grid in initRecyclerView; later pages are appended through
 * LoadMoreController, which calls onLoadMore to fetch the next one. The retained instance and the
 * cached root view survive recreation of the view.
 */
package com.obrilor.remotecontrol.program.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.ProgramBlockListReq;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByIdResponse;
import com.obrilor.remotecontrol.api.response.ProgramBlockListByUrlResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.program.ItemDecortaion;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.program.binder.MediaStillViewBinder;
import com.obrilor.remotecontrol.program.binder.MediaViewBinder;
import com.obrilor.remotecontrol.program.binder.VideoViewBinder;
import com.obrilor.remotecontrol.widget.loadmore.LoadMoreController;
import com.obrilor.remotecontrol.widget.loadmore.LoadMoreFooter;
import com.obrilor.remotecontrol.widget.loadmore.LoadMoreViewBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ProgramCategoryFragment extends BaseFragment implements LoadMoreController.LoadMoreListener {
    public static final String BLOCK_ID = "block_id";
    public static final String URL = "url";
    public static final String SOURCE = "source";
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    private static final String TAG = ProgramCategoryFragment.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Set when the tab is first shown and never reset to false.
     */
    protected boolean userVisible;
    private String blockId;
    private String url;
    private String source;
    private String videoType;
    private View rootView;
    private LoadMoreController loadMoreHelper;
    /**
     * Set by initBinders; lazyLoad waits for it so that no items arrive before the adapter can
     * render them.
     */
    protected boolean adapterReady = false;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Next page for the id request: reset to 1 by refresh and advanced after each page while more
     * items remain.
     */
    private int page = 1;
    /**
     * The server's total count, kept as text and compared with the adapter's item count as text.
     */
    private String totalCount = "";

    /**
     * Builds a new item list, layout and decoration; runs for page 1 of an id list and for every
     * url load, replacing the adapter's earlier list.
     */
    private void initRecyclerView(List<ProgramBlockItemInfo> items) {
        final Items multiTypeItems = new Items();
        int spanCount = 3;
        // Column count is 3, or 2 when the first item has an empty poster; e.g. a list whose first
        // item has no poster is laid out in two columns.
        if (null != items && items.size() > 0) {
            multiTypeItems.addAll(multiTypeItems.size(), items);
            ProgramBlockItemInfo firstItem = items.get(0);
            if (null != firstItem && TextUtils.isEmpty(firstItem.getPoster())) {
                spanCount = 2;
            }
        }

        int decorationIndex = 0;
        final int _spanCount = spanCount;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An empty list still needs a valid span, and get(position) would fail on it.
                if (multiTypeItems.size() == 0) {
                    return 1;
                }

                // A load-more footer fills the whole row, e.g. 3 spans in a 3-column grid, so it
                // sits alone below the items.
                if (multiTypeItems.get(position) instanceof LoadMoreFooter) {
                    return _spanCount;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter.setItems(multiTypeItems);
        mRecyclerView.setAdapter(adapter);
        // Earlier decorations are removed because this method runs again on each refresh, and
        // their spacing would otherwise add up.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(
                new ItemDecortaion(getActivity(), spanCount == 2 ? 2 : 3, gridLayoutManager.getSpanSizeLookup()),
                decorationIndex
        );

        // Only id-backed lists page; for url lists no controller is created and loadMoreHelper
        // remains unset.
        if (!TextUtils.isEmpty(blockId)) {
            mRecyclerView.clearOnScrollListeners();
            loadMoreHelper = new LoadMoreController(adapter, multiTypeItems, this);
            loadMoreHelper.attachTo(mRecyclerView);
        }
    }

    private void initBinders() {
        // For the "orange" source one binder renders every item and is given the tab's video type;
        // otherwise each item is rendered as a poster cell or, when its poster is empty, as a
        // still cell.
        if ("orange".equals(source)) {
            VideoViewBinder binder = new VideoViewBinder(getActivity());
            binder.setVideoType(videoType);
            adapter.register(ProgramBlockItemInfo.class, binder);
        } else {
            adapter.register(ProgramBlockItemInfo.class)
                    .to(new MediaViewBinder(getActivity()), new MediaStillViewBinder(getActivity()))
                    .withClassLinker((position, item) -> {
                                if (TextUtils.isEmpty(item.getPoster())) {
                                    return MediaStillViewBinder.class;
                                } else {
                                    return MediaViewBinder.class;
                                }
                            }
                    );
        }

        // Registered for both sources, since the span lookup expects LoadMoreFooter entries in the
        // same list.
        adapter.register(LoadMoreFooter.class, new LoadMoreViewBinder());
        adapterReady = true;
    }

    private void loadItemsById() {
        ProgramBlockListReq req = new ProgramBlockListReq(CommonUtils.getVersionName(getActivity()));
        req.setBlock_id(blockId);
        // The page number is sent as text and the page size is fixed at 18.
        req.setPg(page + "");
        req.setPz("18");

        addCall(
                ProgramBlockListReq.class.getSimpleName(),
                appAction.getProgramBlockItemInfosById(req, new ActionCallbackListener<ProgramBlockListByIdResponse>() {
                    @Override
                    public void onSuccess(ProgramBlockListByIdResponse data) {
                        if ("200".equalsIgnoreCase(data.getRetCode())) {
                            // A response that arrives after the view has been unbound is ignored.
                            if (mRecyclerView == null || adapter == null) {
                                return;
                            }

                            if (null != data.getData()) {

                                totalCount = data.getData().getCnt();

                                List<ProgramBlockItemInfo> newPageItems = data.getData().getItems();
                                if (null != newPageItems) {
                                    // Page 1 builds the grid; later pages are appended and the
                                    // controller's loading state is ended.
                                    if (page == 1) {
                                        initRecyclerView(newPageItems);
                                    } else {
                                        Items t_items = new Items();
                                        t_items.addAll(newPageItems);
                                        loadMoreHelper.appendItems(t_items);
                                        loadMoreHelper.finishLoading();
                                    }
                                    // E.g. with cnt "40" and 36 items the page number advances;
                                    // with cnt "18" after one page of 18 it stays and
                                    // setLoading(true) is called instead.
                                    if (!totalCount.equalsIgnoreCase(adapter.getItems().size() + "")) {
                                        page++;
                                    } else {
                                        loadMoreHelper.setLoading(true);
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached for a non-200 code or for a missing data block or item list; the
                        // message includes the returned code.
                        onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, String.format(getString(R.string.toast_load_data_fail_with_code), data.getRetCode()));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (mRecyclerView == null) {
                            return;
                        }

                        // Only pages after the first have a load-more in progress that must be
                        // finished.
                        if (page > 1) {
                            loadMoreHelper.finishLoading();
                            adapter.notifyDataSetChanged();
                        }

                        // The toast is shown only when the hosting BaseActivity is resumed.
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            if (activity != null && activity.isOnResume()) {
                                FunApplication.getInstance().postToast(errorMessage);
                            }
                        }
                    }
                }));
    }

    private void loadItemsByUrl() {
        // Client parameters are added to the url, and the resulting url is also the key under
        // which the call is registered.
        String requestUrl = ProgramNavigator.appendClientParams(getActivity(), url);
        addCall(
                requestUrl,
                appAction.getProgramBlockItemInfosByUrl(requestUrl, new ActionCallbackListener<ProgramBlockListByUrlResponse>() {
                    @Override
                    public void onSuccess(ProgramBlockListByUrlResponse data) {
                        if ("200".equalsIgnoreCase(data.getRetCode())) {
                            if (mRecyclerView == null || adapter == null) {
                                return;
                            }

                            List<ProgramBlockItemInfo> items = data.getData();
                            if (null != items) {
                                // The url response is one complete list, so no paging state is
                                // touched.
                                initRecyclerView(items);
                                return;
                            }
                        }

                        onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, String.format(getString(R.string.toast_load_data_fail_with_code), data.getRetCode()));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            if (activity != null && activity.isOnResume()) {
                                FunApplication.getInstance().postToast(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Clears the current items and reloads from the id (restarting at page 1) or from the url;
     * with both empty nothing is requested and the list stays empty.
     */
    private void refresh() {
        adapter.getItems().clear();
        if (!TextUtils.isEmpty(blockId)) {
            page = 1;
            loadItemsById();
        } else if (!TextUtils.isEmpty(url)) {
            loadItemsByUrl();
        }
    }

    /**
     * The arguments are read later, in onCreate, through readArguments.
     */
    public static ProgramCategoryFragment newInstance(Bundle args) {
        ProgramCategoryFragment fragment = new ProgramCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whichever comes last, view creation or the tab being shown, starts the load; the empty check
     * keeps a return to a filled tab from reloading it.
     */
    private void lazyLoad() {
        if (!adapterReady || !userVisible) {
            return;
        }

        if (adapter.getItemCount() <= 0) {
            refresh();
        }
    }

    protected void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing keys become empty strings, which refresh and initRecyclerView treat as
            // absent.
            videoType = bundle.getString(VIDEO_TYPE, "");
            blockId = bundle.getString(BLOCK_ID, "");
            url = bundle.getString(URL, "");
            source = bundle.getString(SOURCE, "");
        }
    }

    @Override
    public void onLoadMore() {
        loadItemsById();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its adapter, page and cached view, is kept across configuration
        // changes.
        setRetainInstance(true);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On first creation the view is inflated, bound and given its binders once; a reused root
        // view is only bound again, so binders are not registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_program_category, container, false);
            ButterKnife.bind(this, rootView);

            initBinders();
            lazyLoad();
        } else {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only becoming visible has an effect; hiding the tab does not cancel or reset a load.
        if (isVisibleToUser) {
            userVisible = true;
            lazyLoad();
        }
    }
}
