/*
 * Runs a camera barcode scanner and acts on what it reads. A QR link to one fixed http host
 * carries an action (setlock, unlock, bind or connect) plus device query parameters; other links
 * open in a browser, and plain text is shown in a toast. Lifecycle callbacks drive the camera:
 * onStart asks for camera permission, onResume starts the camera once the preview surface exists,
 * startCamera maps the on-screen crop box into camera coordinates and creates the decode handler,
 * and onPause quits that handler and releases the camera. The decode handler calls back
 * onBarcodeDecoded, which beeps, dispatches the text and schedules a preview restart. Bind and
 * unlock requests go through the presenter, whose results come back through the ScanContract.View
 * methods, while connection outcomes arrive as local broadcasts.
 */
package com.obrilor.remotecontrol.tools.barcode;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.stat.ScanStat;
import com.obrilor.remotecontrol.tools.barcode.camera.CameraManager;
import com.obrilor.remotecontrol.tools.barcode.decode.ScanDecodeHandler;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;
import com.obrilor.remotecontrol.tools.children.ChildrenSettingActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.account.login.LoginContract;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.google.common.base.Preconditions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanBarCodeActivity extends BaseActivity implements SurfaceHolder.Callback, ScanContract.View,
        EasyPermissions.PermissionCallbacks {
    private static final String                TAG                               = ScanBarCodeActivity.class
            .getSimpleName();
    /**
     * Intent extra that names which screen opened this activity and is read into startSource,
     * defaulting to 1. A value of 2 makes links to hosts other than the command host get refused
     * instead of opened.
     */
    public static final String                 EXTRA_WHO_START_THIS_ACTIVITY     = "who_start_this_ACTIVITY";
    /**
     * Applied to both the left and right channel of beepPlayer, on the 0.0 to 1.0 scale that
     * MediaPlayer uses.
     */
    private static final float                 BEEP_VOLUME                       = 0.10f;
    private static final long                  VIBRATE_DURATION_MS               = 200L;
    private static final int                   CAMERA_PERMISSION_REQUEST_CODE    = 123;
    /**
     * Given to the settings dialog that is shown when camera permission has been permanently
     * denied.
     */
    private static final int                   SETTINGS_REQUEST_CODE             = 125;

    @BindView(R.id.capture_preview)
    SurfaceView                                mSurfaceView;

    @BindView(R.id.capture_containter)
    RelativeLayout                             mContainer;

    @BindView(R.id.capture_crop_layout)
    RelativeLayout                             mCropLayout;

    @BindView(R.id.capture_scan_line)
    ImageView                                  mScanLine;

    /**
     * Zoom control: its progress divided by its max sets the fraction of the camera's maximum
     * zoom.
     */
    @BindView(R.id.scan_scrollbar)
    SeekBar                                    mSeekBar;

    @BindView(R.id.scan_add_btn)
    Button                                     mAddBtn;

    @BindView(R.id.scan_dec_btn)
    Button                                     mDecBtn;

    @BindView(R.id.scan_textview)
    TextView                                   mScanText;

    private ScanContract.Presenter             presenter;

    private MediaPlayer                        beepPlayer;
    /**
     * Reset to true on every resume, then cleared when the ringer is not in normal mode.
     */
    private boolean                            playBeep;
    private boolean                            vibrate;
    /**
     * Non-null only between a successful startCamera and the next onPause; getDecodeHandler
     * exposes it to the decoding side.
     */
    protected ScanDecodeHandler                decodeHandler;

    /**
     * Reset to null on each resume together with decodeFormats; both are passed unchanged to a
     * newly created decode handler.
     */
    private String                             characterSet;
    private int                                startSource                       = 1;

    private Vector<BarcodeFormat>              decodeFormats;

    /**
     * Records whether the preview surface currently exists, so onResume can either start the
     * camera at once or wait for surfaceCreated.
     */
    private boolean                            hasSurface                        = false;
    private LoadingDialog                      loadingDialog;

    /**
     * Set when the user zooms with a button or the slider, and never reset. Each scan report sends
     * 0 if zoom was changed and 1 if it was not.
     */
    protected boolean                          zoomChanged                       = false;
    /**
     * Steps the zoom slider by 5 in either direction, clamped to 0..max. setProgress then fires
     * onProgressChanged, which applies the zoom to the camera. For example, with max 100 and
     * progress 97, adding 5 gives 102, which is clamped to 100.
     */
    View.OnClickListener                       zoomButtonListener                = new View.OnClickListener() {
                                                                                     @Override
                                                                                     public void onClick(View view) {
                                                                                         if (view.getId() == R.id.scan_add_btn) {
                                                                                             int progress = mSeekBar
                                                                                                     .getProgress();
                                                                                             progress = progress + 5;
                                                                                             int max = mSeekBar
                                                                                                     .getMax();
                                                                                             progress = progress > max ? max
                                                                                                     : progress;
                                                                                             mSeekBar.setProgress(
                                                                                                     progress);
                                                                                             zoomChanged = true;
                                                                                         } else if (view
                                                                                                 .getId() == R.id.scan_dec_btn) {
                                                                                             int progress = mSeekBar
                                                                                                     .getProgress();
                                                                                             progress = progress - 5;
                                                                                             progress = progress < 0 ? 0
                                                                                                     : progress;
                                                                                             mSeekBar.setProgress(
                                                                                                     progress);
                                                                                             zoomChanged = true;
                                                                                         }
                                                                                     }
                                                                                 };

    /**
     * Handles connection-state broadcasts that follow handleConnectResult. On success it hides the
     * loading dialog and shows a toast. On failure it hides the dialog and shows a toast only for
     * error code 12. All other states are ignored.
     */
    private final BroadcastReceiver            connectStatusReceiver             = new BroadcastReceiver() {
                                                                                     @Override
                                                                                     public void onReceive(
                                                                                             Context context,
                                                                                             Intent intent) {
                                                                                         String action = intent
                                                                                                 .getAction();
                                                                                         if (Constants.ACTION_CONNECT
                                                                                                 .equals(action)) {
                                                                                             ConnectionState curState = (ConnectionState) intent
                                                                                                     .getSerializableExtra(
                                                                                                             "Connect_STATUS_Result");
                                                                                             // The value is -1 when the broadcast carries no
                                                                                             // error code.
                                                                                             int errorCode = intent
                                                                                                     .getIntExtra(
                                                                                                             "Connect_STATUS_Result_ErrorCode",
                                                                                                             -1);
                                                                                             switch (curState) {
                                                                                                 case CONNECTED:
                                                                                                     onConnected(
                                                                                                             errorCode);
                                                                                                     break;
                                                                                                 case CONNECT_FAILED:
                                                                                                     hideLoading();
                                                                                                     if (errorCode == 12) {
                                                                                                         FunApplication
                                                                                                                 .getInstance()
                                                                                                                 .postToastResource(
                                                                                                                         R.string.connect_failed);
                                                                                                     }
                                                                                                     break;
                                                                                                 default:
                                                                                                     break;
                                                                                             }
                                                                                         }
                                                                                     }
                                                                                 };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        // One-time setup per activity instance: it reads the start source, initializes the camera
        // manager and presenter, registers the connection receiver, and prepares the zoom controls
        // and the scan-line animation. The camera itself is not opened here.
        initHeadBar(View.VISIBLE, R.string.scan_title, View.INVISIBLE);
        startSource = getIntent().getIntExtra(EXTRA_WHO_START_THIS_ACTIVITY, 1);
        CameraManager.getInstance().initialize(this);

        presenter = new ScanPresenter(this, SchedulerProviders.getProvider());
        // Paired with unSubscribe in onDestroy.
        presenter.subscribe();

        // Paired with unregisterStatusReceiver in onDestroy, so the receiver lives for the whole
        // activity and not just while it is visible.
        registerStatusReceiver();

        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getResources().getString(R.string.loading));

        mAddBtn.setOnClickListener(zoomButtonListener);
        mDecBtn.setOnClickListener(zoomButtonListener);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zoom is applied only while the preview is running. Otherwise the slider moves,
                // but neither the camera nor zoomChanged is touched.
                if (CameraManager.getInstance().isPreviewing()) {
                    Camera mCamera = CameraManager.getInstance().getCamera();
                    if (mCamera != null) {
                        Camera.Parameters params = mCamera.getParameters();
                        // Linear mapping, with the multiply done before the divide so integer
                        // division does not drop it to zero. For example, with max zoom 30 and
                        // progress 50 of 100, 30*50/100 gives zoom 15.
                        params.setZoom(params.getMaxZoom() * progress / seekBar.getMax());
                        mCamera.setParameters(params);
                    }
                    zoomChanged = true;
                }
            }
        });
        // Moves the scan line vertically from the top of its parent down to 90% of the parent's
        // height, with no horizontal movement.
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        // A repeat count of -1 means it repeats forever, and REVERSE makes it sweep back up,
        // taking 1.5 s in each direction.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mScanLine.setAnimation(mAnimation);

        // The preview surface is not assumed to exist until surfaceCreated reports it.
        hasSurface = false;

        setTranslucentStatus(mHeadBar, true);
        if (mHeadBarTitle != null) {
            mHeadBarTitle.setTextColor(getResources().getColor(R.color.white));
        }
        if (mLeftButton != null) {
            mLeftButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        // The camera manager is closed and the beep player freed before the base teardown. The
        // presenter and receiver are released afterwards.
        CameraManager.getInstance().close();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();

        presenter.unSubscribe();
        unregisterStatusReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and nulling the handler stops decoding, and lets startCamera build a fresh
        // handler after the next resume. The camera is then released for as long as the activity
        // is paused.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        CameraManager.getInstance().releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied, and
        // re-run the @AfterPermissionGranted method once camera access is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // If the surface survived the pause, the camera starts now. Otherwise this activity
        // registers as the holder callback, and surfaceCreated starts the camera once the surface
        // is ready.
        if (hasSurface) {
            startCamera(surfaceHolder);

        } else {
            surfaceHolder.addCallback(this);
            // This type is needed for camera previews on older platform versions and is ignored on
            // newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is off in silent or vibrate ringer modes, while vibration stays enabled in
        // every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Called after playBeep is decided, so no player is built while beeping is off.
        initBeepPlayer();
        vibrate = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Permission is rechecked on every start, so access revoked in settings is noticed when
        // the user returns.
        requestCodeQRCodePermissions();
    }

    @AfterPermissionGranted(CAMERA_PERMISSION_REQUEST_CODE)
    public void requestCodeQRCodePermissions() {
        // The request is made only when the permission is missing. Once it is granted, the
        // annotation makes EasyPermissions call this method again, and that call then finds the
        // permission and does nothing.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_scan_title),
                    CAMERA_PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard keeps a repeated callback from starting the camera twice while the surface
        // still exists.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that the next onResume registers the callback again and waits for a new
        // surface.
        hasSurface = false;
    }

    /**
     * Opens the camera on the holder, derives the framing rectangle from the crop view, and
     * creates the decode handler only if both steps succeed. An exception from opening or sizing,
     * or a null resolution, leaves started false. In that case no handler is created, so no frames
     * are decoded.
     */
    private void startCamera(SurfaceHolder surfaceHolder) {
        boolean started = false;
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            Point point = CameraManager.getInstance().getCameraResolution();
            if (point != null) {
                // Map the crop area from view coordinates to the (rotated) camera resolution
                int x, y, width, height;
                // The camera resolution is landscape while the view is portrait, so view x scales
                // by point.y and view y by point.x. For example, with a container 1080 wide, a
                // resolution of 1920x1080 and a crop left of 180, x = 180*1080/1080 = 180.
                x = mCropLayout.getLeft() * point.y / mContainer.getWidth();
                y = mCropLayout.getTop() * point.x / mContainer.getHeight();
                // Width and height are capped at the resolution along their axis, so the crop size
                // can never exceed the frame.
                width = Math.min(mCropLayout.getWidth() * point.y / mContainer.getWidth(), point.y);
                height = Math.min(mCropLayout.getHeight() * point.x / mContainer.getHeight(), point.x);
                CameraManager.getInstance().setFramingRect(new Rect(x, y, x + width, y + height));
                started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (started) {
            // An existing handler is reused, so calling this again does not create a second one.
            if (decodeHandler == null) {
                decodeHandler = new ScanDecodeHandler(this, decodeFormats, characterSet);
            }
        }
    }

    /**
     * Returns null while the activity is paused or when the camera failed to start.
     */
    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    private void initBeepPlayer() {
        // Builds the player at most once while beeping is on: it loads the raw beep resource, sets
        // the low volume and prepares synchronously. On an IOException the descriptor is closed
        // and the player is released and nulled, so playBeepAndVibrate then skips the sound.
        if (playBeep && beepPlayer == null) {
            // Makes the hardware volume keys adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Rewinding after each playback lets the same prepared player start again on the next
            // scan.
            beepPlayer.setOnCompletionListener(mp -> rewindBeep(mp));
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                // The descriptor can be closed once setDataSource has taken its contents.
                fileDescriptor.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                try {
                    fileDescriptor.close();
                } catch (IOException ignored) {
                }
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    private void rewindBeep(MediaPlayer mp) {
        beepPlayer.seekTo(0);
    }

    public void onBarcodeDecoded(Result rawResult, Bitmap bitmap, float scaleFactor) {
        // Called for each successful read. ZXing's ResultParser turns the raw result into a typed
        // result whose string form is dispatched, and empty text gets a toast instead. The preview
        // restarts after 3 s whatever the outcome. One scan statistic is reported, carrying the
        // start source and the zoom flag.
        playBeepAndVibrate();
        ParsedResult parsedResult = ResultParser.parseResult(rawResult);
        String recognizedText = parsedResult.toString();
        DebugLog.traceLog(recognizedText);
        if (TextUtils.isEmpty(recognizedText)) {
            FunApplication.getInstance().postToastResource(R.string.toast_empty_barcode);
        } else {
            handleScanResult(recognizedText);
        }
        restartPreviewDelayed(3000L);

        ReportManager.getInstance().report(new ScanStat(1, 0, startSource, zoomChanged ? 0 : 1));
    }

    private void handleScanResult(@NonNull String recognizedText) {
        String scanResult = Preconditions.checkNotNull(recognizedText, "result is null");
        Uri uri = Uri.parse(scanResult);
        if (TextUtils.isEmpty(uri.getHost())) {
            handleRecognizedText(scanResult);
        } else {
            if ("http".equalsIgnoreCase(uri.getScheme()) && "tvapp.example".equalsIgnoreCase(uri.getHost())) {
                handleQrUri(scanResult, uri);
            } else {
                if (startSource == 2) {
                    FunApplication.getInstance().postToastResource(R.string.toast_scan_fun_barcode);
                } else {
                    handleRecognizedText(scanResult);
                }
            }
        }
    }

    private void handleRecognizedText(String recognizedText) {
        // Text shaped like a web URL opens with ACTION_VIEW in a new document task. A failure to
        // start, such as no app handling the URI, is caught and reported by toast. Any other text
        // is shown in a formatted toast.
        if (Patterns.WEB_URL.matcher(recognizedText).matches()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recognizedText));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(intent);
            } catch (Exception e) {
                FunApplication.getInstance().postToastResource(R.string.toast_open_web_page_fail);
            }
        } else {
            FunApplication.getInstance().postToast(
                    String.format(getString(R.string.toast_recognition_result), recognizedText));
        }
    }

    private void restartPreviewDelayed(long delayMS) {
        if (decodeHandler != null) {
            // The decode handler acts on the restart_preview message. The restart is skipped while
            // paused, because the handler is then null.
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    private void handleQrUri(@NonNull String recognizedText, @NonNull Uri uri) {
        // Dispatches on the action parameter in a fixed order: setlock, unlock, bind, then
        // connect. Unknown actions fall back to plain text handling. The bind branch also catches
        // any URI with a non-empty did, whatever its action, so action=connect&did=X binds with
        // did and never connects.
        Map<String, String> queryParams = CommonUtils.getQueryParams(uri);
        String action = queryParams.get("action");
        String did = queryParams.get("did");
        if ("setlock".equalsIgnoreCase(action)) {
            handleSetLockResult(queryParams);
            // Both lock branches report the same child-setting statistic for the current user
            // after handling the scan.
            ReportManager.getInstance().reportChildSet(4, DeviceInfo.getUserId(), "",
                    1);
        } else if ("unlock".equalsIgnoreCase(action)) {
            handleUnlockResult(queryParams);
            ReportManager.getInstance().reportChildSet(4, DeviceInfo.getUserId(), "",
                    1);
        } else if ("bind".equalsIgnoreCase(action) || !TextUtils.isEmpty(did)) {
            handleBindResult(did, queryParams);
        } else if ("connect".equalsIgnoreCase(action)) {
            String mac = queryParams.get("mac");
            // Connect scans bind by the mac parameter first, then try to join the TV on the local
            // network.
            handleBindResult(mac, queryParams);
            handleConnectResult(queryParams);
        } else {
            handleRecognizedText(recognizedText);
        }
    }

    private void handleConnectResult(Map<String, String> queryParams) {
        // Connecting happens only on Wi-Fi, and only when both ip and port are present and the
        // port parses. The result arrives later through connectStatusReceiver.
        if (CommonUtils.getNetworkType(this) != ConnectivityManager.TYPE_WIFI) {
            return;
        }
        String ip = queryParams.get("ip");
        String port = queryParams.get("port");
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
            BasicInfo info = new BasicInfo();
            info.wifiIp = ip;
            try {
                // The port is trimmed before parsing, so " 8080 " is accepted, while a non-numeric
                // port such as "80a" returns without connecting.
                info.port = Integer.valueOf(port.trim());
            } catch (NumberFormatException e) {
                return;
            }
            info.setConnectType(0);
            if (CommonUtils.isTvConnected(false)) {
                BasicInfo connectedDevice = ConnectManager.getInstance().getConnectedDevice();
                // A device already connected at the same IP, compared case-insensitively, is left
                // alone. Otherwise any current connection is dropped before the new connect.
                if (connectedDevice != null && ip.equalsIgnoreCase(connectedDevice.getWifiIp())) {
                    return;
                }
            }
            ConnectManager.getInstance().disconnect();
            ReportManager.getInstance().setCardState(1, 4);
            ConnectManager.getInstance().connect(info);
        }
    }

    private void handleSetLockResult(Map<String, String> queryParams) {
        // Requires login. A TV already in the account, matched by account_id and mac, opens child
        // settings and closes the scanner. An unknown TV is bound instead, with a toast, and a
        // logged-out user is sent to login.
        String mac = queryParams.get("mac");
        String tvId = queryParams.get("account_id");
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        if (userSession.isLoggedIn()) {
            if (userSession.containsTv(tvId, mac)) {
                Intent intent = new Intent(this, ChildrenSettingActivity.class);
                intent.putExtra("com.obrilor.remotecontrol.TV_MAC", mac);
                intent.putExtra("com.obrilor.remotecontrol.TV_ID", tvId);
                startActivity(intent);
                finish();
            } else {
                bindTv(mac, queryParams);
                FunApplication.getInstance().postToastResource(R.string.toast_unbind_cur_account);
            }
        } else {
            FunApplication.getInstance().postToastResource(R.string.toast_use_child_lock_after_login);
            BaseActivity.goToActivity(this, LoginActivity.class);
        }
    }

    private void handleUnlockResult(Map<String, String> queryParams) {
        // Runs the same checks as set-lock, except that a known TV is unlocked through the
        // presenter, whose success lands in showUnlockSuccess.
        String mac = queryParams.get("mac");
        String tvId = queryParams.get("account_id");
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        if (userSession.isLoggedIn()) {
            if (userSession.containsTv(tvId, mac)) {
                presenter.unlockChildren(mac, tvId);
            } else {
                bindTv(mac, queryParams);
                FunApplication.getInstance().postToastResource(R.string.toast_unbind_cur_account);
            }
        } else {
            FunApplication.getInstance().postToastResource(R.string.toast_unlock_after_login);
            BaseActivity.goToActivity(this, LoginActivity.class);
        }
    }

    private void handleBindResult(String mac, Map<String, String> queryParams) {
        // mac holds either did or the mac parameter, depending on the caller. A logged-in user
        // gets a toast if the TV is already bound or the account's TV list is full; only otherwise
        // is a bind request sent.
        String tvId = queryParams.get("account_id");
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        if (userSession.isLoggedIn()) {
            if (userSession.containsTv(tvId, mac)) {
                FunApplication.getInstance().postToastResource(R.string.already_bind);
            } else if (userSession.isTvListFull()) {
                FunApplication.getInstance().postToastResource(R.string.account_bind_limit);
            } else {
                bindTv(mac, queryParams);
            }
        } else {
            FunApplication.getInstance().postToastResource(R.string.bind_tips);
            BaseActivity.goToActivity(this, LoginActivity.class);
        }
    }

    protected void playBeepAndVibrate() {
        // The beep needs both the flag and a prepared player, and the vibration lasts 200 ms.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    private void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_CONNECT);
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // this app are received.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectStatusReceiver, intentFilter);
    }

    private void unregisterStatusReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectStatusReceiver);
    }

    private void bindTv(String mac, Map<String, String> queryParams) {
        // An empty mac stops with a toast before the timer starts. Otherwise the request is built
        // from the scanned parameters and the logged-in account, signed, and handed to the
        // presenter. Timer 1002, started here, is finished in showBindSuccess or showError to
        // report how long the bind took.
        if (TextUtils.isEmpty(mac)) {
            FunApplication.getInstance().postToastResource(R.string.toast_empty_mac_address);
            return;
        }
        ReportManager.getInstance().startTiming(1002);
        BindPhoneReq request = new BindPhoneReq(CommonUtils.getVersionName(FunApplication.getInstance()),
                AccountManager.getInstance().getClientId());
        request.setMac(mac);
        request.setChipId(queryParams.get("chipId"));
        String tvId = queryParams.get("account_id");
        // account_id may be absent. Substituting an empty string keeps the text "null" out of the
        // signed concatenation below.
        request.setTvId(TextUtils.isEmpty(tvId) ? "" : tvId);
        request.setCtime(queryParams.get("ctime"));
        request.setCsign(queryParams.get("csign"));
        request.setRomVersion(queryParams.get("romVersion"));

        request.setPhone(AccountManager.getInstance().getAccountStore().getUserName());
        request.setUserId(AccountManager.getInstance().getAccountStore().getUserId());
        // The signature covers the user id, mac, TV id and the request's random value, in that
        // order, followed by a fixed suffix. Changing the order or the fields changes the
        // resulting signature.
        request.setSign(SignUtils.sign(request.getUserId() + request.getMac() + request.getTvId() + request.getRandom()
                + "SIGN_KEY_PLACEHOLDER"));
        presenter.bindTv(request);
    }

    @Override
    public void showBindSuccess(String mac, String redirectUrl) {
        // Finishes the bind timer and refreshes the account's device list and config. It then
        // either shows a toast or opens the redirect URL in the web view. The scanner is closed in
        // both cases.
        int launchTime = ReportManager.getInstance().finishTiming(1002);
        ReportManager.getInstance().reportClick(launchTime, 1, mac, 7);
        AccountManager.getInstance().fetchDeviceList();
        AccountManager.getInstance().fetchConfig();
        if (TextUtils.isEmpty(redirectUrl)) {
            FunApplication.getInstance().postToastResource(R.string.bind_success);
        } else {
            Intent intent = new Intent();
            intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse(redirectUrl));
            intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE",
                    getResources().getString(R.string.bind_success));
            intent.setClass(this, WebViewActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        FunApplication.getInstance().postToast(errorMsg);
        // Finishes timer 1002 and reports the error message as a failed result.
        int launchTime = ReportManager.getInstance().finishTiming(1002);
        ReportManager.getInstance().reportClick(launchTime, 2, errorMsg, 7);
    }

    @Override
    public void showMessage(String message) {
        FunApplication.getInstance().postToast(message);
    }

    private void onConnected(int errorCode) {
        // errorCode is not consulted; every successful connection gets the same toast.
        hideLoading();
        FunApplication.getInstance().postToastResource(R.string.toast_connect_success);
    }

    /**
     * The presenter is created directly in initView, so nothing is stored here.
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        // The dialog is created in initView; the null check covers calls made before that.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showUnlockSuccess() {
        // The scanner closes after a successful unlock.
        FunApplication.getInstance().postToastResource(R.string.unlock_success);
        finish();
    }

    /**
     * Nothing is done here, because EasyPermissions re-runs the annotated request method when
     * camera permission is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial brings up the dialog that leads to app settings. After an
        // ordinary denial the preview has no camera, and onStart asks again the next time the
        // activity starts.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.common_permission_scan_title))
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(SETTINGS_REQUEST_CODE)
                    .build()
                    .show();
        }
    }
}
