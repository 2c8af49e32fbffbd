/*
 * Shows a three-column grid of images and returns the one the user picks. On start and on each
 * refresh it asks CustomProvider to scan with the current BootPicParams filter. The
 * GalleryListResult arrives through EventBus on the main thread. The full result is kept in
 * galleries and handed to the adapter 18 items at a time as LoadMoreRecyclerView asks for more.
 * Back opens FolderGalleryActivity for a result: a returned filter replaces the current one and
 * triggers a rescan, and RESULT_CLOSE finishes this screen too. A tapped item goes back to the
 * caller under EXTRA_OUT_DATA with RESULT_OK.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.g.GalleryListResult;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.scanner.CustomProvider;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity to choose an image
 */

public class CustomGalleryActivity extends BaseActivity {
    private static final String TAG = CustomGalleryActivity.class.getSimpleName();

    /**
     * Key under which the chosen CustomGallery is put in the result intent.
     */
    public static final String EXTRA_OUT_DATA = "out_data";
    /**
     * Key for the BootPicParams filter, used in both directions between this activity and
     * FolderGalleryActivity.
     */
    public static final String EXTRA_FILTER_DATA = "filter_data";

    /** Activity result code : user cancel */
    public static final int RESULT_CLOSE = 101;
    /**
     * Request code for FolderGalleryActivity; the returned filter is read only when this code and
     * RESULT_OK both match.
     */
    public static final int REQUEST_FOLDER = 131;

    @BindView(R.id.head_bar)
    View mTopView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.tv_head_bar_title)
    TextView mTitle;

    private GalleryAdapter adapter;

    /**
     * Set only by readFilter, either from the intent extra or from BootPicParams.create().
     */
    private BootPicParams filter;  // filter to query files
    private CustomProvider provider;
    /**
     * Holds the whole last scan result; the adapter only holds the part before offset.
     */
    private List<CustomGallery> galleries = new ArrayList<>();
    /**
     * 18 items fill six rows of the three-column grid.
     */
    private final int PAGE_SIZE = 18;
    /**
     * Index in galleries of the first item not yet given to the adapter; set back to 0 on every
     * successful scan result.
     */
    private int offset = 0;

    @Override
    protected void initView() {

        // Must run before the provider is built below, because the provider is constructed with
        // this filter.
        readFilter(getIntent());
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        mTitle.setText(R.string.choose_pic);
        swipeContainer.setOnRefreshListener(this::refresh);
        UiUtils.setRefreshColors(swipeContainer);
        adapter = new GalleryAdapter(this, this::onItemClick, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreView(R.layout.layout_loading_more_no_bg);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Registered before the first scan is started, so the result event has a subscriber.
        EventBus.getDefault().register(this);
        provider = new CustomProvider(this.filter);
        // Posted so the first scan, and its refresh spinner, start once the view is attached
        // rather than during setup.
        swipeContainer.post(this::refresh);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_custom_gallery;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked before the request code, so a cancel from the folder screen closes this picker
        // as well.
        if (resultCode == RESULT_CLOSE) {
            finish();

        } else if (requestCode == REQUEST_FOLDER
                && resultCode == RESULT_OK
                && data != null) {

            // The returned filter carries the chosen folder path in its name; the refresh pushes
            // it into the provider and rescans.
            readFilter(data);
            swipeContainer.post(this::refresh);
        }
    }

    @OnClick(R.id.btn_head_bar_left)
    void onBackBtnClick() {
        openFolderGallery();
    }

    @Override
    public void onBackPressed() {
        openFolderGallery();
    }

    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        finish();
    }

    /**
     * A successful result replaces the whole list and restarts paging from the first page; a
     * failed one only stops the spinner and keeps the current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomProviderEvent(GalleryListResult event) {

        swipeContainer.setRefreshing(false);
        if (event.isSuccess()) {
            galleries.clear();
            galleries.addAll(event.getEntries());
            offset = 0;
            updateList(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onItemClick(int position) {
        CustomGallery item = adapter.getItem(position);
        if (item != null) {
            finishWithResult(item);
        }
    }

    /**
     * With reset true, the adapter's content is replaced by the first page; with reset false, the
     * next page is appended. Example with 40 items: the reset shows 18, the first load-more adds
     * 18 (offset 36), and the second adds 4 (offset 40), after which load-more is disabled.
     */
    private void updateList(boolean reset) {

        if (adapter == null) {
            return;
        }
        // Captured before nextPage advances offset; it is the adapter position where the appended
        // items start.
        int start = offset;
        List<CustomGallery> next = nextPage();
        boolean hasNext = !isAllLoaded();
        if (hasNext) {
            mRecyclerView.enableLoadMore();
        } else {
            mRecyclerView.disableLoadMore();
        }

        if (reset) {
            adapter.clear();
            adapter.addItems(next);
            mRecyclerView.notifyDataReset(hasNext);
        } else {

            adapter.addItems(next);
            // The counted range is one larger than the page when nothing remains; for the 40-item
            // case the last call passes start 36 and count 5.
            mRecyclerView.notifyMoreLoaded(true,
                    start,
                    next.size() + (hasNext ? 0 : 1));
        }
    }

    /**
     * Does nothing once every item is shown. Otherwise it waits 100 ms on a worker thread, then
     * appends on the UI thread, because updateList touches views.
     */
    private void loadMore() {
        if (isAllLoaded()) {
            return;
        }
        // append the next page after a short delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       updateList(false);
                    }
                });
            }
        }).start();
    }

    private void finishWithResult(CustomGallery result) {

        Intent data = new Intent();
        data.putExtra(EXTRA_OUT_DATA, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The filter is pushed into the provider on every refresh, since a folder choice may have
     * replaced it; the result comes back as a GalleryListResult event.
     */
    private void refresh() {

        swipeContainer.setRefreshing(true);
        if (provider != null) {
            provider.updateFilter(this.filter);
            provider.scanFile();
        }
    }

    /**
     * Returns a subList view of galleries from offset, at most PAGE_SIZE long, and moves offset
     * past it. For example, size 40 and offset 36 gives end 54, clamped to 40, so 4 items. The
     * list is empty once offset reaches the size.
     */
    private List<CustomGallery> nextPage() {

        if (offset < galleries.size()) {
            int next = offset + PAGE_SIZE;
            if (next > galleries.size()) {
                next = galleries.size();
            }

            List<CustomGallery> result = galleries.subList(offset, next);
            offset += result.size();
            return result;
        }
        return Collections.emptyList();
    }

    private void openFolderGallery() {
            Intent intent = new Intent(this, FolderGalleryActivity.class);
            // The name is emptied before the filter is sent; FolderGalleryActivity sets it to the
            // chosen folder path on return.
            this.filter.name = "";
            intent.putExtra(EXTRA_FILTER_DATA, this.filter);
            startActivityForResult(intent, REQUEST_FOLDER);
    }

    /**
     * Without the extra, defaults come from BootPicParams.create(); an extra of another
     * Serializable type fails the cast with ClassCastException.
     */
    private void readFilter(@NonNull Intent intent) {
        Serializable data = intent.getSerializableExtra(EXTRA_FILTER_DATA);
        if (data != null) {
            this.filter = (BootPicParams) data;
        } else {
            this.filter = BootPicParams.create();
        }
    }

    /**
     * Also true for an empty result, so an empty scan disables load-more at once.
     */
    private boolean isAllLoaded() {
        return offset == galleries.size();
    }
}
