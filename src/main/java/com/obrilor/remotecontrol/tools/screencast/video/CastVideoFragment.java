/*
 * Lists local video files in a two-column grid, gives them to the adapter ten at a time, and
 * passes a tapped item to a cast callback. Every scan goes through the storage permission check:
 * requestPermissions either starts the MediaFileProvider scan at once or asks through
 * EasyPermissions, whose grant callback then starts it. The scan result arrives as an
 * ItemListResult on the main thread, replaces the whole list in items and resets paging. Later
 * pages come from the recycler's load-more callback. items and loadedCount are the paging state
 * shared by nextPage, isAllLoaded and refreshList.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.dlna.core.common.upnp.MediaItem;
import app.dlna.model.UriDidlItem;
import app.dlna.model.DidlObject;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.scanner.MediaFileProvider;
import com.obrilor.remotecontrol.tools.screencast.BaseScreenCastFragment;
import com.obrilor.remotecontrol.tools.screencast.ScreenCastCallback;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.obrilor.remotecontrol.g.ItemListResult;

public class CastVideoFragment extends BaseScreenCastFragment implements
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = CastVideoFragment.class.getSimpleName();
    private static final int READ_STORAGE_REQUEST_CODE = 126;
    private static final int SETTINGS_REQUEST_CODE = 125;

    /**
     * The only permission checked before scanning; both the direct check and the request use this
     * array.
     */
    private String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Created in onCreateView; refreshList does nothing while it is still null.
     */
    public CastVideoAdapter adapter;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    private ScreenCastCallback listener;

    private MediaFileProvider mediaFileProvider;

    /**
     * The full result of the last scan; the adapter has been given only its first loadedCount
     * entries.
     */
    private List<MediaItem> items = new ArrayList<>();
    private final int pageSize = 10;
    /**
     * Index of the next item to hand out; set back to 0 whenever a new scan result arrives.
     */
    private int loadedCount = 0;

    //分页
    private List<MediaItem> nextPage(){
        // Returns the slice from loadedCount to ten items further, clamped to the end of the list,
        // and advances loadedCount by the slice size. With 23 items, successive calls yield 10, 10
        // and 3 items, then an empty list. The slice is a subList view of items, so it is valid
        // only until items is next changed.
        if(loadedCount<items.size()){
            int to = loadedCount + pageSize;
            to = to > items.size() ? items.size() : to;
            List<MediaItem> page = items.subList(loadedCount, to);
            loadedCount += page.size();

            return page;
        }

        return Collections.emptyList();
    }

    /**
     * Also true for an empty list, where both counts are 0.
     */
    private boolean isAllLoaded(){
        return loadedCount == items.size();
    }

    /**
     * Only items whose DIDL object is a UriDidlItem are passed on; other items, and any tap while
     * no listener is set, are ignored.
     */
    private void onItemClick(int position) {
        DidlObject dobject = adapter.getItem(position).getDidlObject();

        if (listener != null && dobject instanceof UriDidlItem) {
            listener.onCastAction("1", (UriDidlItem) dobject, position);
        }
    }

    /**
     * Takes the next page and turns load-more on or off before notifying the recycler. When isInit
     * is true, the adapter is emptied first and the whole view is reset. Otherwise the page is
     * appended at offset, which is the loadedCount from before the page was taken. Example with 23
     * items on the second load: offset is 10, the page has 10 items, hasMore is true, so 10
     * inserted rows are reported.
     */
    private void refreshList(boolean isInit) {
        if (adapter != null) {
            int offset = loadedCount;
            List<MediaItem> more = nextPage();
            boolean hasMore = !isAllLoaded();
            if (hasMore) {
                mRecyclerView.enableLoadMore();
            } else {
                mRecyclerView.disableLoadMore();
            }

            if (isInit) {
                adapter.clearItems();
                adapter.addItems(more);
                mRecyclerView.notifyDataReset(hasMore);
            } else {
                adapter.addItems(more);
                // 没有更多数据时多算一项
                mRecyclerView.notifyMoreLoaded(true, offset, more.size() + (hasMore ? 0 : 1));
            }
        }
    }

    /**
     * Returns early when everything is loaded. Otherwise a worker thread waits 100 ms and then
     * posts refreshList(false) to the UI thread, dropping the work if the fragment has no activity
     * by then.
     */
    private void loadMore() {

        if (isAllLoaded()) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(false);
                    }
                });
            }
        });
        thread.start();
    }

    public static CastVideoFragment newInstance() {
        return new CastVideoFragment();
    }

    /**
     * DlnaManager gets a copy of the list, not items itself, so later changes to items do not
     * reach it. It is stored under the same "1" key that MediaFileProvider is built with.
     */
    private void setItems(List<MediaItem> list) {
        items.clear();
        items.addAll(list);
        loadedCount = 0;
        this.refreshList(true);

        ArrayList<MediaItem> homeItems = new ArrayList<MediaItem>(list);
        DlnaManager.getInstance().setValuesByType("1", homeItems);
    }

    public void setListener(ScreenCastCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == READ_STORAGE_REQUEST_CODE) {
            startScreenCast();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so items and loadedCount survive
        // when the activity is recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cast_screen, container, false);
        ButterKnife.bind(this, view);

        // Pull-to-refresh calls stopScreenCast, which runs the permission check and then the scan;
        // it does not stop anything.
        swipeContainer.setOnRefreshListener(this::stopScreenCast);
        UiUtils.setRefreshColors(swipeContainer);

        // A new adapter is built with each view and is the one the two-column grid below displays.
        adapter = new CastVideoAdapter(getActivity(), this::onItemClick, null);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreView(R.layout.layout_loading_more_no_bg);
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Registered here and unregistered in onDestroyView, so scan results are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        mediaFileProvider =  new MediaFileProvider("1");
        // Posted once the DLNA service is bound (the scan needs its media server), so the first
        // scan starts after the view is attached.
        DlnaManager.getInstance().runWhenBound(() -> swipeContainer.post(this::stopScreenCast));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaProviderEvent(ItemListResult event) {
        // The spinner stops on any result; after a failed scan the current list and paging stay as
        // they were.
        swipeContainer.setRefreshing(false);
        if (event.isSuccess()) {
            setItems(event.getEntries());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // super hands the result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row when the user returns to the fragment.
        adapter.notifyDataSetChanged();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions() {
        // If the permission is already held, the scan starts at once. Otherwise the system prompt
        // is shown with the rationale string, and the answer comes back through
        // onPermissionsGranted or onPermissionsDenied with READ_STORAGE_REQUEST_CODE.
        boolean storagePermission = EasyPermissions.hasPermissions(getContext(), permissions);
        if (storagePermission) {
            startScreenCast();
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.common_permission_read_external),
                READ_STORAGE_REQUEST_CODE,
                permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        swipeContainer.setRefreshing(false);
        // If the user chose not to be asked again, the dialog leads to the app's settings.
        // Otherwise only a toast is shown, and the next refresh asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.common_permission_read_external))
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(SETTINGS_REQUEST_CODE)
                    .build()
                    .show();
        } else {
            FunApplication.getInstance().postToastResource(R.string.common_permission_read_external);
        }
    }

    @Override
    protected void startScreenCast() {
        // The spinner stays on until onMediaProviderEvent or a denial turns it off.
        swipeContainer.setRefreshing(true);

        if (mediaFileProvider != null) {
            mediaFileProvider.scanFile();
        }
    }

    @Override
    public void stopScreenCast() {
        requestPermissions();
    }
}
