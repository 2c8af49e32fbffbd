package com.obrilor.remotecontrol.screencast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fun.control.dlna.command.RendererCommand;
import com.fun.control.dlna.model.DeviceEntry;
import com.fun.control.dlna.model.DeviceWrapper;
import com.fun.control.dlna.model.RendererDiscoveryListener;
import com.fun.control.dlna.model.RendererState;
import com.fun.control.dlna.model.upnp.common.DlnaDevice;
import com.fun.control.dlna.model.upnp.common.UriItem;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.dlna.PlaybackState;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.util.ClickUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.FragmentUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;

import org.fourthline.cling.model.meta.Device;

public class CastScreenActivity extends BaseActivity {
    private static final String TAG = CastScreenActivity.class.getSimpleName();
    /**
     * Kind of the last cast: 2 for type "3" (images) and 1 for type "1" (videos).
     * launchUriRenderer sets it, and the command callback reads it to pick the report arguments
     * and the next screen.
     */
    private int renderType = 2;
    private CastScreenFragment castFragment;

    @Bind(R.id.tv_device_name) TextView mTvDeviceName;
    private LoadingDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_screen);
        ButterKnife.bind(this);

        // Type "3" gets the image header; any other value gets the video header.
        final String typeStr = getIntent().getStringExtra("cast_type_key");
        // A fragment restored by the manager is found here and is not added a second time. Either
        // way it gets this activity's click listener.
        castFragment = (CastScreenFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        if (null == castFragment) {
            castFragment = CastScreenFragment.newInstance(typeStr);
            FragmentUtils.addFragment(getSupportFragmentManager(), castFragment, R.id.container);
        }
        // The fragment's clicks pass their type, uri and media index straight into
        // launchUriRenderer.
        castFragment.setItemClickListener(this::launchUriRenderer);
        setupHeader(typeStr);
        // init here pairs with release in onDestroy. The listener is added only after init.
        PlaybackState.getInstance().init(getApplicationContext());
        PlaybackState.getInstance().addRendererListener(rendererListener);
        registerNetworkReceiver(this);
    }

    private void setupHeader(String typeStr) {
        initHeadBar(0, (typeStr.equals("3") ? R.string.cast_image : R.string.cast_video),
                4);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();
        // Created once here, shown after each command is sent, and dismissed by the command
        // callback.
        loadingDialog = ClickUtils.createLoadingDialog(this, getString(R.string.tv_cast_prepare));
    }

    private void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for every connectivity change; unregisterNetworkReceiver removes it in onDestroy
        // using the same activity context.
        context.registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver(Context context) {
        if (context != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshed on each resume because the selection can change while another screen is on
        // top; a disconnect failure in CastImageActivity, for example, clears it.
        refreshDeviceName();
    }

    private void refreshDeviceName() {
        DlnaDevice renderer = PlaybackState.getInstance().getSelectedRenderer();
        if (renderer != null) {
            mTvDeviceName.setText(renderer.getName());
        } else {
            // An empty label means no renderer is selected.
            mTvDeviceName.setText("");
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears the selection before PlaybackState is released, so a new instance of this screen
        // starts with no renderer.
        PlaybackState.getInstance().setSelectedRenderer((DlnaDevice) null);
        PlaybackState.getInstance().removeRendererListener(rendererListener);
        PlaybackState.getInstance().release();
        unregisterNetworkReceiver(this);
    }

    @OnClick(R.id.rl_connect_status) void onDeviceSwitchClick() {
        // A null uri and type with index -1 make the dialog only change the renderer;
        // onRendererSelected then casts nothing.
        showRendererDialog(null, null, -1);
    }

    private void showRendererDialog(String type, UriItem uri, int mediaIndex) {
        RendererDialogFragment rendererDialog = RendererDialogFragment.newInstance("", "", true);
        rendererDialog.setOnRendererSelectedListener(
                (position, device) -> onRendererSelected(uri, type, mediaIndex, position, device));
        rendererDialog.show(getSupportFragmentManager(), "RendererDialogFragment");
    }

    private final RendererDiscoveryListener rendererListener = new RendererDiscoveryListener() {
        @Override public void onDeviceAdded(DlnaDevice device) {
            Log.v(TAG, "New device detected : " + device.getName());
            Log.v(TAG, "New device detected : " + device.getDisplayString());
            Log.v(TAG, "New device detected : " + device.getDetails());
            DlnaDevice currentRenderer = PlaybackState.getInstance().getSelectedRenderer();
            // When the selected renderer is announced again, its fresh entry replaces the stored
            // one. The name refresh goes through runOnUiThread, so the text view is only touched
            // on the UI thread.
            if (null != currentRenderer && currentRenderer.isSameDevice(device)) {
                PlaybackState.getInstance().setSelectedRenderer(device);
                runOnUiThread(this::updateAfterAdded);
            }
        }

        private void updateAfterAdded() {
            refreshDeviceName();
        }

        @Override public void onDeviceRemoved(DlnaDevice device) {
            Log.v(TAG, " device removed : " + device.getName());
            DlnaDevice currentRenderer = PlaybackState.getInstance().getSelectedRenderer();
            // Only the selected renderer's departure matters: the selection is cleared and the
            // blank name is posted to the UI thread.
            if (null != currentRenderer && currentRenderer.isSameDevice(device)) {
                PlaybackState.getInstance().setSelectedRenderer((DlnaDevice) null);
                runOnUiThread(this::updateAfterRemoved);
            }
        }

        void updateAfterRemoved() {
            refreshDeviceName();
        }
    };

    void onRendererSelected(UriItem uri, String type, int mediaIndex, int position,
            DeviceEntry selectedRenderer) {
        if (selectedRenderer != null) {
            // The label uses the entry's toString, while refreshDeviceName uses the DlnaDevice
            // name.
            mTvDeviceName.setText(selectedRenderer.toString());
        }
        // A pending item from launchUriRenderer is cast now; launchUriRenderer reads the selection
        // again and reopens the dialog if none is set.
        if (uri != null) {
            launchUriRenderer(type, uri, mediaIndex);
        }
    }

    final void launchUriRenderer(String type, UriItem uri, int mediaIndex) {
        Log.d(TAG, "launchURIRenderer type is : " + type);
        // Without Wi-Fi the cast stops with only a toast: no dialog and no report.
        if (!NetworkUtils.isWifiOpen(this)) {
            FunApplication.getInstance()
                    .showToast(R.string.wifi_not_open);
            return;
        }
        DlnaDevice renderer = PlaybackState.getInstance().getSelectedRenderer();
        // With no renderer yet, the dialog carries this item, so the cast resumes from
        // onRendererSelected after a choice.
        if (null == renderer) {
            showRendererDialog(type, uri, mediaIndex);
            return;
        }

        // Type "3" always casts and later opens the image screen at mediaIndex. Type "1" casts
        // only when the uri differs from the current media, and otherwise just reopens the video
        // screen. Any other type does nothing.
        if (type.equals("3")) {
            renderType = 2;
            castToRenderer(uri, mediaIndex);
        } else if (type.equals("1")) {
            if (!PlaybackState.getInstance().isCurrentMedia(uri)) {
                renderType = 1;
            } else {
                openVideoActivity();
                return;
            }
            castToRenderer(uri, mediaIndex);
        }
    }

    private void castToRenderer(UriItem uri, int mediaIndex) {
        RendererState state = PlaybackState.getInstance().getRendererState();
        // The selected renderer is cast to DeviceWrapper to reach the Cling Device;
        // launchUriRenderer has already checked that it is not null.
        Device device = ((DeviceWrapper) PlaybackState.getInstance().getSelectedRenderer()).getDevice();
        RendererCommand command =
                RendererCommand.create(PlaybackState.getInstance().upnpService, state, device);
        if (null != command) {
            command.setCallback(new RendererCommand.Callback() {
                @Override public void onSuccess() {
                    // Posted to the UI thread because it dismisses the dialog and starts
                    // activities.
                    runOnUiThread(
                            () -> {
                                if (null != loadingDialog && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // renderType is read when the callback runs, not when play was
                                // called, so its value at that moment picks the report and the
                                // screen.
                                if (renderType == 2) {
                                    StatisticsManager.getInstance()
                                            .reportCast(1, renderType, 1, "");
                                    openImageActivity(mediaIndex);
                                } else {
                                    StatisticsManager.getInstance()
                                            .reportCast(1, renderType, 1, "");
                                    // Records the cast uri as PlaybackState's current media before
                                    // the video screen opens.
                                    PlaybackState.getInstance().currentMedia = PlaybackState.getInstance().createMedia(uri);
                                    openVideoActivity();
                                }
                            });
                }

                @Override public void onFailure(int errorCode) {
                    runOnUiThread(this::showCastFailure);
                    // The report is sent on the callback's own thread, while the toast and dialog
                    // work is posted.
                    StatisticsManager.getInstance().reportCast(1, renderType, 2, "投屏失败");
                }

                void showCastFailure() {
                    FunApplication.getInstance().showToast(R.string.cast_screen_failed);
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Any failure, whatever its error code, clears the selected renderer, so the
                    // next tap opens the renderer dialog again.
                    PlaybackState.getInstance().setSelectedRenderer((DlnaDevice) null);
                    refreshDeviceName();
                }
            });
            command.play(uri);
            // The dialog is shown after play is called; the callback dismisses it only if it is
            // showing.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } else {
            // A null command fails at once with a toast and a failure report, and no loading
            // dialog is shown.
            FunApplication.getInstance().showToast(R.string.cast_screen_failed);
            StatisticsManager.getInstance().reportCast(1, renderType, 2, "投屏失败");
        }
    }

    private void openImageActivity(int mediaIndex) {
        Intent intent = new Intent(CastScreenActivity.this, CastImageActivity.class);
        // CastImageActivity reads this index as its starting page.
        intent.putExtra("CAST_IMAGE_INDEX", mediaIndex);
        startActivity(intent);
    }

    private void openVideoActivity() {
        Intent it = new Intent(this, CastVideoActivity.class);
        startActivity(it);
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // check Internet connection
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                DebugLog.debug("receive ConnectivityManager.CONNECTIVITY_ACTION");
                // Every connectivity broadcast, even one for a working Wi-Fi connection, drops the
                // selected renderer and blanks its name.
                PlaybackState.getInstance().setSelectedRenderer((DlnaDevice) null);
                refreshDeviceName();
                ConnectivityManager con =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != wifi && wifi.isConnected()) {
                    DebugLog.debug("net work is available");
                    // Only a connected Wi-Fi network asks the fragment to refresh its list; a lost
                    // network just logs.
                    if (castFragment != null) {
                        castFragment.refresh();
                    }
                } else {
                    DebugLog.debug("net work is not available");
                }
            }
        }
    };
}
