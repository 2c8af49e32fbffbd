/*
 * Lets the user pick an item from the list fragment and cast it to a DLNA renderer. initView binds
 * the DLNA service, registers a device listener and wires the fragment's clicks to launchRenderer.
 * launchRenderer checks Wi-Fi, then either asks for a renderer through a dialog or starts a cast.
 * startCasting builds a CastService for the current renderer and shows a loading dialog until a
 * callback arrives. On success it opens the image or video control screen; on failure it clears
 * the renderer. The chosen renderer lives in the DlnaManager singleton, which the control screen
 * also reads, and onDestroy clears it and unbinds the service.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dlna.core.common.upnp.DeviceInfo;
import app.dlna.core.common.upnp.DlnaDeviceListener;
import app.dlna.core.common.upnp.MediaFactory;
import app.media.dlna.core.upnp.RendererEntry;
import cast.dlna.sdk.core.control.CastService;
import app.dlna.model.UriDidlItem;
import app.dlna.model.UpnpDevice;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.LogUtils;
import com.obrilor.remotecontrol.util.MediaJumpHelper;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tools.screencast.BaseCastScreenActivity;
import com.obrilor.remotecontrol.tools.screencast.RendererDialogFragment;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import org.jupnp.model.meta.Device;

public class CastVideoActivity extends BaseCastScreenActivity {

  public static final String CAST_TYPE_KEY = "cast_type_key";
  private static final String TAG = CastVideoActivity.class.getSimpleName();
  @BindView(R.id.tv_device_name)
  TextView mTvDeviceName;
  /**
   * Set just before each startCasting call. The success callback reads it to choose between the
   * image screen and the video control screen, and every reportCastScreen here passes it on.
   */
  private int castType = 2;
  private LoadingDialog progressDialog;
  /**
   * Device callbacks may arrive off the main thread, so view updates are posted with
   * runOnUiThread. A match is found with isSameDevice against the stored renderer. On add, the
   * stored renderer is replaced with the newly reported object. On remove, it is cleared so the
   * name label empties.
   */
  private DlnaDeviceListener deviceListener = new DlnaDeviceListener() {
    @Override
    public void onDeviceAdded(UpnpDevice device) {
      LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect",
              "deviceAdded：" + device.toString(), true);

      UpnpDevice renderer = DlnaManager.getInstance().getRenderer();
      if (renderer != null && renderer.isSameDevice(device)) {
        DlnaManager.getInstance().setRenderer(device);
        runOnUiThread(() -> refreshDeviceName());
      }
    }

    @Override
    public void onDeviceRemoved(UpnpDevice device) {
      LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect",
              "deviceRemoved：" + device.toString(), true);

      UpnpDevice renderer = DlnaManager.getInstance().getRenderer();
      if (renderer != null && renderer.isSameDevice(device)) {
        DlnaManager.getInstance().setRenderer(null);
        runOnUiThread(() -> refreshDeviceNameOnRemoval());
      }
    }

    private void refreshDeviceName() {
      updateDeviceName();
    }

    private void refreshDeviceNameOnRemoval() {
      updateDeviceName();
    }

  };

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_cast_video;
  }

  @Override
  protected void initView() {
    initHeadBar(View.VISIBLE, R.string.cast_video, View.INVISIBLE);
    setHeadBarColor(R.color.header_background);
    setTranslucentStatus();
    progressDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.tv_cast_prepare));
    DlnaManager.getInstance().bindService(getApplicationContext());
    DlnaManager.getInstance().addListener(deviceListener);

    // 初始化Fragment
    CastVideoFragment fragment = (CastVideoFragment) getSupportFragmentManager().findFragmentById(
        R.id.container);
    // After recreation the fragment manager already holds the fragment, so a new one is added only
    // when none is found. Either way it gets this activity's listener.
    if (fragment == null) {
      fragment = CastVideoFragment.newInstance();
      MediaJumpHelper.addFragment(getSupportFragmentManager(), fragment, R.id.container);
    }
    fragment.setListener((type, video, index) -> {
      launchRenderer(type, video, index);
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the renderer here means a selection never outlives this screen. The listener
    // removal and unbindService undo the addListener and bindService calls made in initView.
    DlnaManager.getInstance().setRenderer(null);
    DlnaManager.getInstance().removeListener(deviceListener);
    DlnaManager.getInstance().unbindService();
  }

  @OnClick(R.id.rl_connect_status)
  void onDeviceSwitchClick() {
    // A null uri makes onRendererSelected only update the name label after a choice, without
    // starting a cast.
    showRendererDialog(null, null, -1);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshing on resume picks up renderer changes made while another screen, such as the
    // control screen, was in front.
    updateDeviceName();
  }

  private void launchRenderer(String type, UriDidlItem uri, int clickPosition) {
    // Wi-Fi is checked before anything else, so no renderer dialog or cast starts without it.
    if (!NetworkUtils2.isWifiConnected(this)) {
      FunApplication.getInstance().postToastResource(R.string.net_not_open);
      return;
    }

    // 判断当前连接状态
    if (DlnaManager.getInstance().getRenderer() == null) {
      // The pending type, uri and position travel through the dialog callback, so the click can be
      // retried after a device is chosen.
      showRendererDialog(type, uri, clickPosition);
    } else {
      // Type "3" casts with castType 2, which opens the image screen on success. Type "1" casts
      // with castType 1, which opens the video control screen. With a renderer set, any other type
      // does nothing.
      if (type.equals("3")) {
        castType = 2;
        startCasting(uri, clickPosition);

      } else if (type.equals("1")) {
        // If DlnaManager reports this uri as the one already playing, the cast is skipped and the
        // control screen opens directly.
        if (!DlnaManager.getInstance().isCurrentUri(uri)) {
          castType = 1;
          startCasting(uri, clickPosition);
        } else {
          openVideoControlActivity();
        }
      }
    }
  }

  private void showRendererDialog(String type, UriDidlItem uri, int clickPosition) {
    RendererDialogFragment fragment = RendererDialogFragment
        .newInstance("", "", true, RendererDialogFragment.FROM_SETTINGS);
    // The renderer callback's id argument is ignored. Only the device and the captured click
    // arguments are used.
    fragment.setRendererCallback((id, device) -> onRendererSelected(uri, type, clickPosition, id,
        device));
    fragment
        .showAllowingStateLoss(getSupportFragmentManager(), "RendererDialogFragment");
  }

  private void onRendererSelected(UriDidlItem uri, String type, int clickPosition, int id,
      RendererEntry device) {
    if (device != null) {
      mTvDeviceName.setText(device.toString());
    }

    // With a uri, launchRenderer runs again with the same arguments, so the Wi-Fi and renderer
    // checks are repeated before casting.
    if (uri != null) {
      launchRenderer(type, uri, clickPosition);
    }
  }

  private void updateDeviceName() {
    UpnpDevice device = DlnaManager.getInstance().getRenderer();
    if (device != null) {
      mTvDeviceName.setText(device.getDisplayName());
    } else {
      mTvDeviceName.setText("");
    }
  }

  private void startCasting(UriDidlItem uri, final int videoClickPosition) {
    MediaFactory factory = DlnaManager.getInstance().createFactory();
    // The renderer must be a DeviceInfo here, otherwise the cast throws.
    Device device = ((DeviceInfo) DlnaManager.getInstance().getRenderer()).getDevice();
    // Each cast builds a new CastService with a fresh MediaFactory from DlnaManager. A null result
    // is handled by the else branch with a toast and a failure report.
    final CastService castController = CastService
        .create(getApplicationContext(), DlnaManager.getInstance().upnpService,
               factory, device);

    if (castController != null) {
      castController.setListener(new CastService.Callback() {
        @Override
        public void onError(int errorCode) {
          // The failure report is sent from the callback thread. Only the toast, dialog and label
          // work is posted to the UI thread.
          runOnUiThread(() -> handleCastFailed());
          ReportManager.getInstance()
                  .reportCastScreen(1, castType,
                          2, getString(R.string.cast_screen_failed));
        }

        @Override
        public void onSuccess() {
          runOnUiThread(() -> handleCastSuccess(videoClickPosition, uri));
        }

        private void handleCastFailed() {
          FunApplication.getInstance().postToastResource(R.string.cast_screen_failed);
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          // Clearing the renderer after a failure means the next click shows the renderer dialog
          // again instead of retrying the same device.
          DlnaManager.getInstance().setRenderer(null);
          updateDeviceName();
        }

        private void handleCastSuccess(int position, UriDidlItem uri) {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          // castType is read when the callback runs, so it reflects the most recent launchRenderer
          // call.
          if (castType == 2) {
            ReportManager.getInstance().reportCastScreen(1, castType,
                  1, "");
                  openImageActivity(position);
          } else {
            ReportManager.getInstance().reportCastScreen(1, castType,
                    1, "");
            // Storing the list index of the cast uri moves the adapter's selected mark, which
            // compares row positions against currentIndex.
            DlnaManager.getInstance().currentIndex = DlnaManager.getInstance().indexOfUri(uri);
            openVideoControlActivity();
          }
        }
      });

      // The dialog is shown after cast is called and is dismissed by either callback.
      castController.cast(uri);
      if (progressDialog != null) {
        progressDialog.show();
      }
    } else {
      FunApplication.getInstance().postToastResource(R.string.cast_screen_failed);
      ReportManager.getInstance()
              .reportCastScreen(1, castType,
                      2, getString(R.string.cast_screen_failed));
    }
  }
}
