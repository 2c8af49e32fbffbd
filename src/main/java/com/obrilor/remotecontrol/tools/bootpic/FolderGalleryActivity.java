/*
 * Shows image folders in a two-column grid and returns the one the user picks to
 * CustomGalleryActivity. FolderProvider scans on start and on each refresh. The
 * GalleryFolderListResult arrives through EventBus on the main thread and is paged into the
 * adapter 8 at a time. Choosing a folder writes its path into the filter's name and returns the
 * filter with RESULT_OK. The back key, both header buttons and onLeftButtonClick instead return
 * CustomGalleryActivity.RESULT_CLOSE, which makes the image list finish too.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.g.GalleryFolderListResult;
import com.obrilor.remotecontrol.model.CustomGalleryFolder;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.scanner.FolderProvider;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * activity to choose image folder
 */

public class FolderGalleryActivity extends BaseActivity {
    private static final String TAG = FolderGalleryActivity.class.getSimpleName();

    @BindView(R.id.head_bar)
    View mTopView;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.tv_head_bar_title)
    TextView mTitle;
    @BindView(R.id.btn_head_bar_left)
    Button mBackBtn;

    private ImageDirAdapter adapter;
    private FolderProvider provider;
    /**
     * The same filter object received from CustomGalleryActivity is changed and sent back.
     */
    private BootPicParams filter;
    private List<CustomGalleryFolder> folders = new ArrayList<>();
    /**
     * 8 folders fill four rows of the two-column grid.
     */
    private final int PAGE_SIZE = 8;
    private int offset = 0;

    @Override
    protected void initView() {

        readFilter(getIntent());
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        mTitle.setText(R.string.choose_pic);
        // The left header button cancels the whole picker rather than going back to the image
        // list.
        mBackBtn.setOnClickListener(this::onBackClick);

        swipeContainer.setOnRefreshListener(this::refresh);
        UiUtils.setRefreshColors(swipeContainer);
        adapter = new ImageDirAdapter(this,
                null,
                this::onFolderClick);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreView(R.layout.layout_loading_more_no_bg);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        EventBus.getDefault().register(this);
        // The provider gets the filter only here; refresh does not update it.
        provider = new FolderProvider(this.filter);

        swipeContainer.post(this::refresh);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_custom_gallery;
    }


    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        finishCancelled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A successful result replaces the whole list and restarts paging; a failed one only stops the
     * spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderProviderEvent(GalleryFolderListResult event) {

        swipeContainer.setRefreshing(false);
        if (event.isSuccess()) {
            folders.clear();
            folders.addAll(event.getEntries());
            offset = 0;
            updateList(true);
        }
    }

    /**
     * The back key is consumed and returns RESULT_CLOSE, so the picker closes entirely instead of
     * showing the image list again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(CustomGalleryActivity.RESULT_CLOSE);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftButtonClick() {
        finishCancelled();
    }

    private void onBackClick(View view) {
        finishCancelled();
    }

    /**
     * A null item is ignored by finishWithFolder, and the screen stays open.
     */
    private void onFolderClick(int position) {
        CustomGalleryFolder folder = adapter.getItem(position);
        finishWithFolder(folder);
    }

    /**
     * Same paging as the image list, with 8 per page. Example with 10 folders: the reset shows 8
     * with load-more on; the next load appends 2, using start 8 and count 3, and load-more turns
     * off.
     */
    private void updateList(boolean reset) {

        if (adapter == null) {
            return;
        }
        int start = offset;
        List<CustomGalleryFolder> next = nextPage();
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
            mRecyclerView.notifyMoreLoaded(true,
                    start,
                    next.size() + (hasNext ? 0 : 1));
        }
    }

    /**
     * Waits 100 ms on a worker thread, then appends the next page on the UI thread.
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

    private void finishWithFolder(CustomGalleryFolder folder) {
        if (folder != null) {

            Intent data = new Intent();
            // The folder path goes into the filter's name; CustomGalleryActivity reads it back and
            // rescans with it.
            this.filter.name = folder.path;
            data.putExtra(CustomGalleryActivity.EXTRA_FILTER_DATA, filter);

            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void refresh() {

        swipeContainer.setRefreshing(true);
        if (provider != null) {
            provider.scanFile();
        }
    }

    /**
     * RESULT_CLOSE makes CustomGalleryActivity finish as well.
     */
    private void finishCancelled() {
        setResult(CustomGalleryActivity.RESULT_CLOSE);
        finish();
    }

    /**
     * Returns at most PAGE_SIZE folders from offset as a subList view and advances offset; it
     * returns an empty list once offset reaches the size.
     */
    private List<CustomGalleryFolder> nextPage() {

        if (offset < folders.size()) {
            int next = offset + PAGE_SIZE;
            if (next > folders.size()) {
                next = folders.size();
            }

            List<CustomGalleryFolder> result = folders.subList(offset, next);
            offset += result.size();
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Without the extra, defaults come from BootPicParams.create().
     */
    private void readFilter(@NonNull Intent intent) {
        Serializable data = intent.getSerializableExtra(CustomGalleryActivity.EXTRA_FILTER_DATA);
        if (data != null) {
            this.filter = (BootPicParams) data;
        } else {
            this.filter = BootPicParams.create();
        }
    }

    /**
     * Also true for an empty result, which disables load-more.
     */
    private boolean isAllLoaded() {
        return offset == folders.size();
    }
}
