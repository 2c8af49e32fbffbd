/*
 * Lists pictures from the DLNA content directory "3" in a three-column grid and casts a tapped
 * picture to a renderer. Only pictures whose parent folder matches the folder name from the
 * launching intent are kept. A refresh browses the directory, filters the results and hands them
 * to the adapter and RendererManager on the UI thread. A tap goes through launchRenderer, which
 * casts at once when a device is connected and otherwise opens the renderer picker and retries
 * after a choice.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fun.control.dlna.a.ContentDirectoryCommand;
import com.fun.control.dlna.a.RendererCommand;
import com.fun.control.dlna.b.DidlObject;
import com.fun.control.dlna.b.RendererDevice;
import com.fun.control.dlna.b.RendererItem;
import com.fun.control.dlna.b.RendererState;
import com.fun.control.dlna.b.c.a.DlnaDevice;
import com.fun.control.dlna.b.c.a.MediaItemUri;
import com.fun.control.dlna.b.c.a.MediaResource;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.ContentDirectoryProvider;
import com.obrilor.remotecontrol.g.RendererManager;
import com.obrilor.remotecontrol.k.StatisticsManager;
import com.obrilor.remotecontrol.n.DialogUtils;
import com.obrilor.remotecontrol.n.NetworkUtils2;
import com.obrilor.remotecontrol.screencast.BaseCastScreenActivity;
import com.obrilor.remotecontrol.screencast.RendererDialogFragment;
import com.obrilor.remotecontrol.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

/**
 * 图片列表界面
 */
public class ImageListActivity extends BaseCastScreenActivity {

    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.tv_device_name)
    TextView mTvDeviceName;

    public ImageListAdapter adapter;

    /**
     * launchRenderer sets this before startCast, and the success callback reads it later: 2 leads
     * to the image viewer, any other value to the video control screen.
     */
    private int castMode = 2;

    /**
     * Used as the directory id for browsing and saving items, and also passed as the cast type, so
     * taps from the grid always take the "3" branch in launchRenderer.
     */
    private String contentId = "3";

    /**
     * Created and dismissed at once in initViews so that startCast can show this same dialog
     * later; the cast callbacks dismiss it.
     */
    private LoadingDialog progressDialog;

    private static final String TAG = ImageListActivity.class.getSimpleName();

    /**
     * Intent extra holding the folder name that filterItems compares with each item's parent
     * folder.
     */
    public static final String castFilePathKey = "cast_file_path_key";

    private String dirName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ButterKnife.bind(this);
        initViews();
        // Reading this after initViews is still in time, because the first refresh is posted to
        // the swipe container and runs only after onCreate returns.
        dirName = getIntent().getStringExtra(castFilePathKey);
    }

    private void initViews() {
        initHeadBar(0, R.string.cast_image, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        progressDialog = DialogUtils
                .showLoadingDialog(ImageListActivity.this,
                        getString(R.string.tv_cast_prepare));
        progressDialog.dismiss();
        swipeContainer.setOnRefreshListener(() -> startRefresh());
        DialogUtils.initRefreshStyle(swipeContainer);
        adapter = new ImageListAdapter(position -> castItem(position), null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        swipeContainer.post(() -> startRefresh());
    }

    void castItem(int position) {
        DidlObject didl = adapter.getItem(position);
        MediaResource resource = didl.getResource();
        // The tapped position is carried through to startCastImage once the cast succeeds.
        launchRenderer(contentId, (MediaItemUri) resource, position);
    }

    @OnClick(R.id.rl_connect_status)
    void onDeviceSwitchClick() {
        showRendererDialog(null, null, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the label follows any change to the connected device,
        // including the reset after a failed cast.
        updateDeviceName();
    }

    private void updateDeviceName() {
        DlnaDevice device = RendererManager.getInstance().getConnectedDevice();
        if (device != null) {
            mTvDeviceName.setText(device.getName());
        } else {
            mTvDeviceName.setText("");
        }
    }

    final void startRefresh() {
        swipeContainer.setRefreshing(true);
        browseContent();
    }


    private void browseContent() {
        ContentDirectoryCommand contentDirectoryCommand = ContentDirectoryProvider.create(FunApplication.getInstance());
        if (contentDirectoryCommand != null) {
            // filterItems posts its result with runOnUiThread, so view updates run on the UI
            // thread whichever thread delivers the results.
            contentDirectoryCommand.browse(contentId, null, results -> onBrowseFinish(results));
        } else {
            //刷新失败，通知UI层。
            swipeContainer.setRefreshing(false);
        }
    }

    void onBrowseFinish(ArrayList results) {
        Log.d(TAG, "browse finish");
        filterItems(results);
    }

    // Keeps only items whose parent folder matches the requested directory
    private void filterItems(List<DidlObject> list) {
        ArrayList<DidlObject> filterList = new ArrayList<>();
        for (DidlObject didl : list) {
            String location = didl.getPath();
            Log.d(TAG, location);
            // For "DCIM/Trip/a.jpg" the split gives three parts, and "Trip" (second to last) is
            // compared with dirName. A path with no slash gives one part and is kept whatever
            // dirName is, so a null dirName lets only such items through.
            String[] pathArr = location.split("/");
            if (pathArr.length >= 2) {
                String name = pathArr[pathArr.length - 2];
                if (name.equals(dirName)) {
                    filterList.add(didl);
                }
            } else if (pathArr.length == 1) {
                filterList.add(didl);
            }
        }
        runOnUiThread(() -> showItems(filterList));
    }

    void showItems(ArrayList filterList) {
        try {
            // A null list only stops the spinner and leaves the previous items on screen.
            if (filterList == null) {
                swipeContainer.setRefreshing(false);
            } else {
                adapter.setItems(filterList);
                // RendererManager stores the filtered list under contentId, not the full browse
                // result.
                RendererManager.getInstance().saveItems(contentId, filterList);
                swipeContainer.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRendererDialog(String type, MediaItemUri item, int uriIndex) {
        // The listener captures type, item and uriIndex so that choosing a renderer can resume a
        // cast that was waiting for a device.
        final RendererDialogFragment rendererDialogFragment = RendererDialogFragment.newInstance("", "", true);
        rendererDialogFragment.setOnRendererSelectedListener(
                (position, renderItem) -> onRendererSelected(item, type, uriIndex, position, renderItem));
        rendererDialogFragment.show(getSupportFragmentManager(), "RendererDialogFragment");
    }

    void onRendererSelected(MediaItemUri item, String type, int uriIndex, int i, RendererItem renderItem) {
        if (renderItem != null) {
            mTvDeviceName.setText(renderItem.toString());
        }
        if (item != null) {
            // Only a picker opened from launchRenderer carries an item, so only that path retries
            // the cast with the chosen renderer.
            launchRenderer(type, item, uriIndex);
        }
    }


    private void launchRenderer(String type, MediaItemUri item, int uriIndex) {
        Log.d(TAG, "launchURIRenderer type is : " + type);
        // This is checked first, so without Wi-Fi neither a cast nor the renderer picker starts.
        if (!NetworkUtils2.isWifiConnected(this)) {
            FunApplication.getInstance().showToast(R.string.wifi_not_open);
            return;
        }
        if (RendererManager.getInstance().getConnectedDevice() != null) {
            // Type "3" always casts anew. Type "1" casts only when the item differs from
            // RendererManager's current one; otherwise it reopens video control. Any other type
            // does nothing.
            if (type.equals("3")) {
                castMode = 2;
                startCast(item, uriIndex);
            } else if (type.equals("1")) {
                if (!RendererManager.getInstance().isCurrentItem(item)) {
                    castMode = 1;
                    startCast(item, uriIndex);
                } else {
                    startCastVideoControl();
                }
            }
        } else {
            showRendererDialog(type, item, uriIndex);
        }
    }

    private void startCast(MediaItemUri item, final int uriIndex) {
        final RendererState state = RendererManager.getInstance().getRendererState();
        final Device device = ((RendererDevice) RendererManager.getInstance().getConnectedDevice()).getDevice();
        RendererCommand rendererCommand = RendererCommand.create(getApplicationContext(),
                RendererManager.getInstance().controlPoint, state, device);
        if (rendererCommand != null) {
            rendererCommand.setCallback(new RendererCommand.RendererCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(() -> onCastReady(uriIndex, item));
                }

                void onCastReady(int index, MediaItemUri model) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (castMode == 2) {
                        StatisticsManager.getInstance().report(1, castMode, 1, "");
                        startCastImage(index);
                    } else {
                        StatisticsManager.getInstance().report(1, castMode, 1, "");
                        MediaItemUri resourceInfo = model;
                        // The item is recorded as current, so a later tap of type "1" on the same
                        // item goes straight to video control.
                        RendererManager.getInstance().currentItem = RendererManager.getInstance().buildItem(resourceInfo);
                        startCastVideoControl();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    runOnUiThread(() -> onCastFailed());
                    // Success reports 1 as the third value with empty text; both failure paths
                    // report 2 with a message.
                    StatisticsManager.getInstance().report(1, castMode, 2, "投屏失败");
                }

                void onCastFailed() {
                    FunApplication.getInstance().showToast(R.string.cast_screen_failed);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // With the device cleared, the next launchRenderer opens the renderer picker
                    // instead of casting.
                    RendererManager.getInstance().setConnectedDevice((DlnaDevice) null);
                }
            });
            rendererCommand.cast(item);
            if (progressDialog != null) {
                progressDialog.show();
            }
        } else {
            // A null command means no cast was attempted, and the loading dialog is never shown on
            // this path.
            FunApplication.getInstance().showToast(R.string.cast_screen_failed);
            StatisticsManager.getInstance().report(1, castMode, 2, "投屏失败");
        }
    }
}
