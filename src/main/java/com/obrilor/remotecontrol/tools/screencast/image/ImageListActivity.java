/*
 * Lists the images found under a folder in a three-column grid, pages them in from memory, and
 * casts a tapped image to a DLNA renderer. initView creates a MediaFileProvider for the intent's
 * path and starts a scan; the result arrives as an ItemListResult EventBus event, which replaces
 * mediaItems, resets loadOffset and shows the first page. Scrolling to the end calls loadMore,
 * which appends the next page after a short delay. A tap goes through launchRenderer: with no
 * renderer it opens the device picker, otherwise castUri builds a CastService, shows a loading
 * dialog and, on success, opens the image viewer at that position.
 */
package com.obrilor.remotecontrol.tools.screencast.image;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.dlna.core.common.upnp.DeviceInfo;
import app.dlna.core.common.upnp.MediaFactory;
import app.dlna.core.common.upnp.MediaItem;
import app.media.dlna.core.upnp.RendererEntry;
import cast.dlna.sdk.core.control.CastService;
import app.dlna.model.DidlObject;
import app.dlna.model.UpnpDevice;
import app.dlna.model.UriDidlItem;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.g.ItemListResult;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.scanner.MediaFileProvider;
import com.obrilor.remotecontrol.tools.screencast.BaseCastScreenActivity;
import com.obrilor.remotecontrol.tools.screencast.RendererDialogFragment;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片浏览页
 *
 */

public class ImageListActivity extends BaseCastScreenActivity {
    public static final String EXTRA_FILE_PATH = "cast_file_path_key";
    private static final String TAG = ImageListActivity.class.getSimpleName();

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;

    public ImageListAdapter adapter;
    private LoadingDialog loadingDialog;

    /**
     * Set in launchRenderer: 2 for image casts, 1 for video. On success 2 opens the image viewer
     * and any other value opens video control; the value is also passed to every cast report.
     */
    private int castType = 2;

    /**
     * Media type code passed to the scanner, to DlnaManager and to launchRenderer, where "3"
     * selects the image path.
     */
    private String imageType = "3";

    private List<MediaItem> mediaItems = new ArrayList<>();

    /**
     * Items per page; with 3 columns this fills six rows.
     */
    private final int pageSize = 18;

    /**
     * Count of mediaItems already handed to the adapter, kept between 0 and mediaItems.size().
     */
    private int loadOffset = 0;

    private String filePath;
    private MediaFileProvider mediaFileProvider;

    private void scanMediaFiles() {
        if (mediaFileProvider != null) {
            mediaFileProvider.scanFile();
        }
    }

    /**
     * 获取下一页数据
     *
     * @return 下一页数据
     */
    private List<MediaItem> nextPage() {
        // With 40 items, successive calls return [0,18), [18,36) and [36,40), leaving loadOffset
        // at 18, 36 and 40; once it reaches the size, an empty list is returned.
        if (loadOffset < mediaItems.size()) {
            int end = loadOffset + pageSize;
            if (end > mediaItems.size()) {
                end = mediaItems.size();
            }
            // The sublist is a view of mediaItems, so it has to be copied before mediaItems
            // changes; adapter.addItems copies it at once.
            List<MediaItem> items = mediaItems.subList(loadOffset, end);
            loadOffset += items.size();
            return items;
        }
        return Collections.emptyList();
    }

    /**
     * 是否已经全部加载完毕
     *
     * @return true为全部加载完成，false表示还有更多未加载
     */
    private boolean isAllLoaded() {
        // An empty list counts as fully loaded, since 0 equals 0.
        return loadOffset == mediaItems.size();
    }

    private void castItemAt(int position) {

        DidlObject didlObject = adapter.getItem(position).getDidlObject();
        // The item's position is also the index later used to open the image viewer.
        launchRenderer(imageType, (UriDidlItem) didlObject, position);
    }

    private void onDeviceSelected(final UriDidlItem uri, final String type,
                                  final int position, int which, RendererEntry deviceInfo) {
        // Called from the device picker; with no uri, as when opened from the connect bar, it only
        // updates the shown device name.
        if (deviceInfo != null) {
            mTvDeviceName.setText(deviceInfo.toString());
        }

        if (uri != null) {
            launchRenderer(type, uri, position);
        }
    }

    private void castUri(final UriDidlItem uri, final int position) {
        MediaFactory factory = DlnaManager.getInstance().createFactory();
        // Expects a renderer to be set, which launchRenderer checks before calling.
        DeviceInfo deviceInfo = (DeviceInfo) DlnaManager.getInstance().getRenderer();
        Device device = deviceInfo.getDevice();
        CastService controller = CastService.create(getApplicationContext(), DlnaManager.getInstance().upnpService, factory, device);
        if (controller != null) {
            controller.setListener(new CastService.Callback() {
                @Override
                public void onError(int errorCode) {
                    // Toast and dialog work is posted to the UI thread, because this code does not
                    // fix which thread the callback runs on.
                    runOnUiThread(() -> onCastFailed());
                    ReportManager.getInstance().reportCastScreen(1, castType, 2, getString(R.string.cast_screen_failed));
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(() -> onCastSuccess(position, uri));
                }

                private void onCastSuccess(final int position, final UriDidlItem uri) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (castType == 2) {
                        ReportManager.getInstance().reportCastScreen(1, castType, 1, "");
                        openImageActivity(position);
                    } else {
                        ReportManager.getInstance().reportCastScreen(1, castType, 1, "");
                        // For video, records the cast item's index in DlnaManager before opening
                        // the controller.
                        DlnaManager.getInstance().currentIndex = DlnaManager.getInstance().indexOfUri(uri);

                        openVideoControlActivity();
                    }
                }

                private void onCastFailed() {
                    FunApplication.getInstance().postToastResource(R.string.cast_screen_failed);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // Clearing the renderer makes the next tap open the device picker again.
                    DlnaManager.getInstance().setRenderer(null);
                }
            });

            controller.cast(uri);
            // Shown after cast() starts; onCastSuccess or onCastFailed dismisses it.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } else {
            FunApplication.getInstance().postToastResource(R.string.cast_screen_failed);
            ReportManager.getInstance().reportCastScreen(1, castType, 2, getString(R.string.cast_screen_failed));
        }


    }

    private void launchRenderer(final String type, final UriDidlItem uri, final int position) {
        // With no network the method stops here with a toast, before any renderer is looked up.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            FunApplication.getInstance().postToastResource(R.string.net_not_open);
            return;
        }

        if (DlnaManager.getInstance().getRenderer() == null) {
            showRendererDialog(type, uri, position);
        } else {
            if (type.equals("3")) {
                castType = 2;
                castUri(uri, position);
            } else if (type.equals("1")) {
                // A video that is already the current item is not cast again; the control screen
                // just opens.
                if (!DlnaManager.getInstance().isCurrentUri(uri)) {
                    castType = 1;
                    castUri(uri, position);
                } else {
                    openVideoControlActivity();
                }
            }
        }
    }

    private void updateList(boolean init) {
        if (adapter != null) {
            int oldOffset = loadOffset;
            List<MediaItem> newItems = nextPage();

            // Computed after nextPage, so it tells whether items remain beyond the page just
            // taken.
            boolean hasMore = !isAllLoaded();

            if (hasMore) {
                mRecyclerView.enableLoadMore();
            } else {
                mRecyclerView.disableLoadMore();
            }

            if (init) {
                // On init the adapter is emptied and refilled, then notifyDataReset redraws the
                // whole list.
                adapter.clear();
                adapter.addItems(newItems);
                mRecyclerView.notifyDataReset(hasMore);
            } else {
                adapter.addItems(newItems);
                // With 40 items and an offset of 36, the last page of 4 gives
                // notifyMoreLoaded(true, 36, 5). The count is one larger only when nothing
                // remains.
                mRecyclerView.notifyMoreLoaded(true, oldOffset, newItems.size() + (hasMore ? 0 : 1));
            }
        }
    }

    private void loadMore() {
        if (isAllLoaded()) {
            return;
        }

        // The page is appended after about 100 ms on a background thread and then applied on the
        // UI thread, since updateList touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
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

    private void refreshList() {
        // The spinner stays on until onMediaProviderEvent arrives.
        swipeContainer.setRefreshing(true);
        scanMediaFiles();
    }

    private void showRendererDialog(final String type, final UriDidlItem uri, final int uriIndex) {
        // The picker callback carries this cast's type, uri and index, so choosing a device
        // resumes the same cast.
        RendererDialogFragment f = RendererDialogFragment.newInstance("", "", true, RendererDialogFragment.FROM_MAIN);
        f.setRendererCallback((which, deviceInfo) -> onDeviceSelected(uri, type, uriIndex, which, deviceInfo));
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = "RendererDialogFragment";
        f.show(fragmentManager, tag);
    }

    private void setMediaItems(List<MediaItem> items) {
        mediaItems.clear();
        // A copy is kept, so later changes to the event's list do not affect paging.
        mediaItems.addAll(items);
        loadOffset = 0;
        updateList(true);
        // DlnaManager receives its own copy of the full list under the image type.
        DlnaManager.getInstance().setValuesByType(imageType, new ArrayList<>(items));
    }

    private void updateDeviceName() {
        UpnpDevice renderer = DlnaManager.getInstance().getRenderer();
        if (renderer != null) {
            mTvDeviceName.setText(renderer.getDisplayName());
        } else {
            mTvDeviceName.setText("");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_list;
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.cast_image, View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.tv_cast_prepare));
        swipeContainer.setOnRefreshListener(this::refreshList);
        UiUtils.setRefreshColors(swipeContainer);
        adapter = new ImageListAdapter(this, this::castItemAt, null);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreView(R.layout.layout_loading_more_no_bg);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Registered here and removed in onDestroy, so scan results reach only a live screen.
        EventBus.getDefault().register(this);
        filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        mediaFileProvider = new MediaFileProvider(filePath, imageType);
        // Posted so that the first scan and its spinner start after initView returns.
        swipeContainer.post(this::refreshList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_connect_status)
    void onDeviceSwitchClick() {
        // The nulls mean the picker only switches the device and casts nothing.
        showRendererDialog(null, null, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaProviderEvent(ItemListResult event) {
        // The spinner stops on failure too, but the list is left as it was.
        swipeContainer.setRefreshing(false);
        if (event.isSuccess()) {
            setMediaItems(event.getEntries());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the name each time the screen returns, because the renderer can change while
        // it is away, for example when a failed cast or a vanished device clears it.
        updateDeviceName();
    }
}
