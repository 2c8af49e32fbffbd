/*
 * Screen for casting local videos over DLNA. onCreate binds the views, registers a device listener
 * with the shared RendererManager and hosts a CastVideoFragment whose selection callback feeds
 * launchRenderer. launchRenderer checks Wi-Fi and the selected device, then opens the renderer
 * picker, starts a new cast, or goes straight to the video controls when the chosen media is
 * already playing. startCasting builds a RendererCommand for the selected device and handles its
 * success or failure on the UI thread. Every path reads the selected device held by
 * RendererManager, and onDestroy clears it and releases the manager.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fun.control.dlna.command.RendererCommand;
import com.fun.control.dlna.model.ClingDevice;
import com.fun.control.dlna.model.DeviceListener;
import com.fun.control.dlna.model.RendererItem;
import com.fun.control.dlna.model.RendererState;
import com.fun.control.dlna.model.upnp.data.DlnaDevice;
import com.fun.control.dlna.model.upnp.data.MediaItemUri;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.RendererManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.EventLogger;
import com.obrilor.remotecontrol.utils.FragmentHelper;
import com.obrilor.remotecontrol.utils.NetworkUtils2;
import com.obrilor.remotecontrol.screencast.BaseCastScreenActivity;
import com.obrilor.remotecontrol.screencast.RendererDialogFragment;
import com.obrilor.remotecontrol.view.LoadingDialog;

import org.fourthline.cling.model.meta.Device;

/**
 * 本地视频投屏页
 */
public class CastVideoActivity extends BaseCastScreenActivity {
    private static final String TAG3 = CastVideoActivity.class.getSimpleName();
    public static final String CAST_TYPE_KEY = "cast_type_key";
    @Bind(R.id.tv_device_name)
    TextView mTvDeviceName;
    /**
     * Built once in setupHeadBar and reused for every cast attempt: shown after a command is
     * launched and dismissed by either callback.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to 2 for type "3" casts and 1 for type "1" casts just before startCasting; the callbacks
     * read it to choose the next screen and the statistics category.
     */
    private int castType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_video);
        ButterKnife.bind(this);
        setupHeadBar();
        // The manager is initialised before the listener is registered; onDestroy undoes both with
        // removeDeviceListener and release.
        RendererManager.getInstance().init(getApplicationContext());
        RendererManager.getInstance().addDeviceListener(deviceListener);
        // A fragment restored with the activity is reused, so recreating the activity does not add
        // a second one to the container. Either way it gets this activity's listener.
        CastVideoFragment castVideoFragment = (CastVideoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        if (castVideoFragment == null) {
            castVideoFragment = CastVideoFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), castVideoFragment, R.id.container);
        }
        // The fragment's (type, media, index) choice goes straight to launchRenderer.
        castVideoFragment.setListener((type, mediaItemUri, index) -> launchRenderer(type, mediaItemUri, index));
    }

    private void setupHeadBar() {
        initHeadBar(0, R.string.cast_video, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.tv_cast_prepare));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The selected device is read again each time the screen returns to the front, so the
        // label follows changes made while it was hidden.
        updateDeviceName();
    }

    /**
     * Shows the selected device's display name, or empty text when none is selected, so the label
     * never keeps a name that is no longer selected.
     */
    private void updateDeviceName() {
        final DlnaDevice device = RendererManager.getInstance().getSelectedDevice();
        if (device != null) {
            mTvDeviceName.setText(device.getDisplayName());
        } else {
            mTvDeviceName.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the selection before release leaves the shared manager with no chosen device
        // once this screen is gone.
        RendererManager.getInstance().setSelectedDevice((DlnaDevice) null);
        RendererManager.getInstance().removeDeviceListener(deviceListener);
        RendererManager.getInstance().release();
    }

    /**
     * UI changes are posted with runOnUiThread, so these callbacks can arrive on any thread.
     */
    private DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDeviceAdded(final DlnaDevice device) {
            EventLogger.log(FunApplication.getInstance(), "DLNA_connect",
                    "deviceAdded：" + device.toString(), true);

            Log.v(TAG3, "New device detected : " + device.getDisplayName());
            Log.v(TAG3, "New device detected : " + device.getDetails());
            Log.v(TAG3, "New device detected : " + device.getDescription());
            // Only the selected device matters. When a device that isSameDevice as it appears
            // again, the new instance replaces the stored one so later commands use it; any other
            // device is only logged.
            final DlnaDevice selectedDevice = RendererManager.getInstance().getSelectedDevice();
            if (selectedDevice != null) {
                if (selectedDevice.isSameDevice(device)) {
                    RendererManager.getInstance().setSelectedDevice(device);
                    runOnUiThread(() -> refreshAfterDeviceAdded());
                }
            }
        }

        void refreshAfterDeviceAdded() {
            updateDeviceName();
        }

        @Override
        public void onDeviceRemoved(DlnaDevice device) {
            EventLogger.log(FunApplication.getInstance(), "DLNA_connect",
                    "deviceRemoved：" + device.toString(), true);

            Log.v(TAG3, " device removed : " + device.getDisplayName());
            // If the removed device is the selected one, the selection is cleared and the label
            // emptied; removing any other device changes nothing.
            final DlnaDevice selectedDevice = RendererManager.getInstance().getSelectedDevice();
            if (selectedDevice != null) {
                if (selectedDevice.isSameDevice(device)) {
                    RendererManager.getInstance().setSelectedDevice((DlnaDevice) null);
                    runOnUiThread(() -> refreshAfterDeviceRemoved());
                }
            }
        }

        void refreshAfterDeviceRemoved() {
            updateDeviceName();
        }
    };

    @OnClick(R.id.rl_connect_status)
    void onDeviceSwitchClick() {
        // Null media and index -1 make the picker change only the device, because
        // onRendererSelected skips launchRenderer when the media is null.
        showRendererDialog(null, null, -1);
    }

    /**
     * The callback captures type, media and index, so a cast that was waiting for a device resumes
     * with the same arguments once one is picked.
     */
    private void showRendererDialog(String type, MediaItemUri mediaItemUri, int index) {
        RendererDialogFragment rendererDialogFragment = RendererDialogFragment
                .newInstance("", "", true);
        rendererDialogFragment.setOnRendererSelectedListener(
                (action, selectedItem) -> onRendererSelected(mediaItemUri, type, index, action, selectedItem));
        rendererDialogFragment.show(getSupportFragmentManager(), "RendererDialogFragment");
    }

    void onRendererSelected(final MediaItemUri mediaItemUri, final String type,
                            final int index, int action, RendererItem selectedItem) {
        // A null selection leaves the label as it was; otherwise it shows the item's toString
        // text.
        if (selectedItem != null) {
            mTvDeviceName.setText(selectedItem.toString());
        }
        if (mediaItemUri != null) {
            launchRenderer(type, mediaItemUri, index);
        }
    }

    /**
     * Without Wi-Fi only a toast is shown; with no selected device the picker opens and retries
     * through onRendererSelected. Type "3" always starts a cast with castType 2. Type "1" starts
     * one with castType 1 unless isCurrentMedia reports the media as already playing; then it
     * opens the controls directly, with no new command. Any other type does nothing. For example,
     * type "1" for the video already on the TV goes straight to startCastVideoControl.
     */
    final void launchRenderer(String type,
                              MediaItemUri mediaItemUri, int index) {
        Log.d(TAG3, "launchURIRenderer type is : " + type);
        if (!NetworkUtils2.isWifiConnected(this)) {
            FunApplication.getInstance()
                    .showToast(R.string.wifi_not_open);
        } else {
            DlnaDevice dlnaDevice = RendererManager.getInstance().getSelectedDevice();
            if (dlnaDevice != null) {
                if (type.equals("3")) {
                    castType = 2;
                    startCasting(mediaItemUri, index);
                } else if (type.equals("1")) {

                    boolean isPlayerMediaItemUri
                            = RendererManager.getInstance().isCurrentMedia(mediaItemUri);
                    if (!isPlayerMediaItemUri) {
                        castType = 1;
                        startCasting(mediaItemUri, index);
                    } else {
                        startCastVideoControl();
                    }
                }
            } else {
                showRendererDialog(type, mediaItemUri, index);
            }
        }
    }

    /**
     * launchRenderer calls this only after checking that the selected device is non-null; it is
     * cast to ClingDevice to reach its Cling Device.
     */
    private void startCasting(final MediaItemUri mediaItemUri, final int index) {

        RendererState state = RendererManager.getInstance().getRendererState();
        Device device = ((ClingDevice) RendererManager.getInstance().getSelectedDevice())
                .getDevice();

        RendererCommand command = RendererCommand
                .create(getApplicationContext(), RendererManager.getInstance().upnpService, state,
                        device);
        // create can return null; the else branch then shows the failure toast and reports the
        // failure.
        if (command != null) {
            command.setCallback(
                    new RendererCommand.RendererCallback() {

                        @Override
                        public void onSuccess() {
                            // Dismissing the dialog and changing screens touch views, so the
                            // follow-up is posted to the UI thread.
                            runOnUiThread(() -> onCastSucceeded(index, mediaItemUri));
                        }

                        void onCastSucceeded(int index, MediaItemUri mediaItemUri) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // castType 2 opens the image cast screen with the list index. castType
                            // 1 stores the media's index in RendererManager.selectedPosition,
                            // which the adapter reads to mark the selected row, and then opens the
                            // video controls. Both branches report success the same way.
                            if (castType == 2) {
                                StatisticsManager.getInstance().report(1, castType, 1, "");
                                startCastImage(index);
                            } else {
                                StatisticsManager.getInstance().report(1, castType, 1, "");
                                RendererManager.getInstance().selectedPosition = RendererManager.getInstance().getMediaIndex(mediaItemUri);
                                startCastVideoControl();
                            }
                        }

                        @Override
                        public void onFailure(int stateValue) {
                            runOnUiThread(() -> onCastFailed());
                            // The failure report runs at once on the callback's thread, while the
                            // toast and cleanup wait for the UI thread.
                            StatisticsManager.getInstance().report(1, castType, 2, "投屏失败");
                        }

                        void onCastFailed() {
                            FunApplication.getInstance()
                                    .showToast(R.string.cast_screen_failed);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // After a failed cast the selected device is dropped, so the next
                            // attempt goes through the picker again.
                            RendererManager.getInstance().setSelectedDevice((DlnaDevice) null);
                            updateDeviceName();
                        }
                    });

            command.launch(mediaItemUri);

            // The dialog stays up until one of the two callbacks dismisses it.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } else {
            // No command could be created for this state and device, so the attempt is reported as
            // failed without showing the dialog.
            FunApplication.getInstance().showToast(R.string.cast_screen_failed);
            StatisticsManager.getInstance().report(1, castType, 2, "投屏失败");
        }

    }
}
