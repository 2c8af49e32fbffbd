/*
 * Runs a camera barcode scanner and acts on what it decodes. The camera is opened only when the
 * preview surface exists and the activity is resumed. At that point the on-screen crop frame is
 * mapped into camera coordinates and a DecodeHandler is created; onPause stops that handler and
 * closes the camera. Decoded text arrives in handleDecode. There, http URIs on one fixed host are
 * dispatched by their action parameter to bind, child-lock, unlock or connect flows, and other
 * text is shown. Bind and unlock go through the presenter, whose callbacks finish the activity;
 * connect results come back as local broadcasts to connectReceiver.
 */
package com.obrilor.remotecontrol.barcode;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.account.login.LoginContract;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.request.BindPhoneReq;
import com.obrilor.remotecontrol.barcode.camera.CameraManager;
import com.obrilor.remotecontrol.barcode.decoding.DecodeHandler;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.constants.BroadcastActions;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.ConnectionManager;
import com.obrilor.remotecontrol.model.DeviceInfo;
import com.obrilor.remotecontrol.statistics.DeviceIdUtil;
import com.obrilor.remotecontrol.statistics.StatisticsEvent;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.tv.children.ChildrenSettingActivity;
import com.obrilor.remotecontrol.utils.AccountPrefs;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.LogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.utils.StatusBarUtil;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.google.common.base.Preconditions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanBarCodeActivity extends BaseActivity implements SurfaceHolder.Callback, ScanContract.ScanView, EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra key for an int read into startSource, defaulting to 1. A value of 2 makes
     * handleResult reject QR codes from other hosts, and the value is also reported with each
     * scan.
     */
    public static final String EXTRA_WHO_START = "who_start_this_ACTIVITY";

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 0x7B;
    private static final int REQUEST_CODE_APP_SETTINGS = 0x7D;
    private static final String TAG = ScanBarCodeActivity.class.getSimpleName();
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION_MS = 200L;

    @Bind(R.id.capture_crop_layout)
    RelativeLayout mCropLayout;
    @Bind(R.id.scan_textview)
    TextView mScanText;
    @Bind(R.id.scan_dec_btn)
    Button mDecBtn;
    @Bind(R.id.scan_scrollbar)
    SeekBar mSeekBar;
    @Bind(R.id.scan_add_btn)
    Button mAddBtn;
    @Bind(R.id.capture_containter)
    RelativeLayout mContainer;
    @Bind(R.id.capture_preview)
    SurfaceView mSurfaceView;
    @Bind(R.id.capture_scan_line)
    ImageView mScanLine;

    protected DecodeHandler decodeHandler;
    /**
     * Set by the seek bar or the zoom buttons. handleDecode reports 0 when it is set and 1 when it
     * is not.
     */
    protected boolean zoomAdjusted = false;//是否有调整焦距
    /**
     * Reset to null on every resume and passed to a newly created DecodeHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Whether the preview surface currently exists. onResume uses it to decide between opening the
     * camera at once and waiting for surfaceCreated, so the camera is initialised once per
     * surface.
     */
    private boolean hasSurface = false;
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    private ScanContract.ScanPresenter presenter;
    private int startSource = 1;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        ButterKnife.bind(this);
        initHeadBar(0, R.string.scan_title, 4);
        Intent intent = getIntent();
        startSource = intent.getIntExtra(EXTRA_WHO_START, 1);

        // The CameraManager singleton must be initialised before initCamera or the zoom listener
        // use it.
        CameraManager.get().init(this);
        presenter = new CapturePresenter(this, AccountPrefs.getInstance());
        presenter.subscribe();

        // Registered for the activity's whole life and unregistered in onDestroy, so connect
        // results still arrive while paused.
        registerConnectReceiver();
        setupViews();

        setTranslucentStatus(mHeadBar);
        StatusBarUtil.setDarkStatusBarFont(this, false);

        if (mHeadBarTitle != null) {
            mHeadBarTitle.setTextColor(getResources().getColor(R.color.white));
        }

        if (mLeftButton != null) {
            mLeftButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void setupViews() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));

        mAddBtn.setOnClickListener(zoomClickListener);
        mDecBtn.setOnClickListener(zoomClickListener);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zoom is applied only while the camera is previewing, since it needs live camera
                // parameters.
                if (!CameraManager.get().isPreviewing()) return;
                Camera camera = CameraManager.get().getCamera();
                if (camera != null) {
                    Camera.Parameters p = camera.getParameters();
                    int maxZm = p.getMaxZoom();
                    int maxPro = seekBar.getMax();
                    // Progress is scaled onto the camera's zoom range, multiplying before dividing
                    // so integer division keeps precision. Example: max zoom 30, seek bar max 100,
                    // progress 50 gives 30*50/100 = 15.
                    p.setZoom(maxZm * progress / maxPro);
                    camera.setParameters(p);
                }
                zoomAdjusted = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // The scan line stays fixed horizontally and slides from the top of its parent down to 90%
        // of the parent's height. It reverses each 1.5 s pass and repeats forever.
        TranslateAnimation scanAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, .9f);

        scanAnimation.setDuration(1500);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setInterpolator(new LinearInterpolator());
        mScanLine.setAnimation(scanAnimation);//设置扫描动画

        // The camera must wait for a fresh surfaceCreated before it opens.
        hasSurface = false;
    }

    /**
     * Each button moves the seek bar by 5 and clamps the result to [0, max]; for example, progress
     * 97 with max 100 becomes min(102, 100) = 100. setProgress fires onProgressChanged, which
     * actually changes the camera zoom.
     */
    View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.scan_add_btn) {
                // zoom in
                int progress = Math.min(mSeekBar.getProgress() + 5, mSeekBar.getMax());
                mSeekBar.setProgress(progress);
                zoomAdjusted = true;
            } else if (v.getId() == R.id.scan_dec_btn) {
                // zoom out
                int progress = Math.max(mSeekBar.getProgress() - 5, 0);
                mSeekBar.setProgress(progress);
                zoomAdjusted = true;
            }
        }
    };

    /**
     * Only connect-status broadcasts are handled. A missing status extra defaults to -1, which
     * matches no case and is ignored. Status 2 completes the connection and status 3 just hides
     * the loading dialog.
     */
    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BroadcastReceiver");
            String action = intent.getAction();
            if (BroadcastActions.ACTION_CONNECT_STATUS.equals(action)) {
                int status = intent.getIntExtra("Connect_STATUS_Result", -1);
                int errorCode = intent.getIntExtra("Connect_STATUS_Result_ErrorCode", -1);
                switch (status) {
                    case 2: {
                        onConnectSuccess(errorCode);
                        break;
                    }
                    case 3: {
                        hideLoading();
                        if (errorCode == 12) {
                            FunApplication.getInstance().showToast("");
                        }
                        break;
                    }
                }
            }
        }
    };

    private void registerConnectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_CONNECT_STATUS);
        LocalBroadcastManager.getInstance(this).registerReceiver(connectReceiver, filter);
    }

    private void unregisterConnectReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so permission is checked again after returning from settings or the
        // background.
        requestCameraPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Camera opening is split between here and surfaceCreated, depending on whether the
        // surface survived the pause.
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Cleared on each resume, so the next DecodeHandler is created with null formats and
        // character set.
        decodeFormats = null;
        characterSet = null;

        // The beep is allowed only in normal ringer mode. initBeepPlayer then creates the player
        // only if beeping is allowed and no player exists yet.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera closes, so no decode work runs against a
        // closed camera. Nulling it lets initCamera create a new one on the next resume.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The camera and media player are released here. Afterwards the presenter is unsubscribed
        // and the connect receiver removed.
        CameraManager.get().destroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        presenter.unsubscribe();
        unregisterConnectReceiver();
    }

    /**
     * Handles a decoded scan result.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // The user gets feedback before the result is parsed and routed.
        playBeepAndVibrate();
        // ZXing's ResultParser turns the raw result into a typed parsed result, and its string
        // form is the text that is routed.
        String result = ResultParser.parseResult(rawResult).toString();
        LogUtils.debug(result);
        if (TextUtils.isEmpty(result)) {
            FunApplication.getInstance().showToast("二维码信息为空！");
        } else {
            handleResult(result);
        }

        // The preview restart is queued in both branches. It is skipped only when the decode
        // handler is gone, because the activity paused.
        restartPreviewDelayed(3000);

        // The last argument is 0 when the user changed the zoom before this scan and 1 otherwise.
        StatisticsManager.getInstance().report(new StatisticsEvent(1, 0, startSource, zoomAdjusted ? 0 : 1));    // 扫码结果统计
    }

    /**
     * Opens the camera on the given surface and maps the crop layout onto the camera resolution.
     *
     * @param surfaceHolder the surface holder for the camera preview
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // ret becomes true only when the camera opened and reported a resolution. A DecodeHandler
        // is created only in that case.
        boolean ret = false;
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            if (null != point) {
                // Horizontal view positions scale by point.y and vertical ones by point.x, so the
                // camera resolution is treated as rotated relative to the view. Example: container
                // 1080x1920, crop at (240, 480) sized 600x600, resolution 1280x720. That gives x =
                // 240*720/1080 = 160, y = 480*1280/1920 = 320, and a 400x400 crop, i.e. Rect(160,
                // 320, 560, 720).
                int x = (mCropLayout.getLeft() * point.y / mContainer.getWidth());
                int y = (mCropLayout.getTop() * point.x / mContainer.getHeight());
                int cropWidth = Math.min((mCropLayout.getWidth() * point.y / mContainer.getWidth()), point.y);
                int cropHeight = Math.min((mCropLayout.getHeight() * point.x / mContainer.getHeight()), point.x);

                CameraManager.get().setCropRect(new Rect(x, y, x + cropWidth, y + cropHeight));
                ret = true;
            }

        } catch (Exception ioe) {
            ioe.printStackTrace();
        }

        // An existing handler is kept, so a repeated call cannot replace a running decoder.
        if (ret && decodeHandler == null) {
            decodeHandler = new DecodeHandler(this, decodeFormats, characterSet);
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_CAMERA_PERMISSION)
    public void requestCameraPermission() {
        if (!EasyPermissions.hasPermissions(this, new String[]{})) {
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_scan_title),
                    REQUEST_CODE_CAMERA_PERMISSION, new String[]{});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting needs no action here, because the camera itself is opened through the surface
        // callbacks.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // A permanently denied permission gets a dialog leading to the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).b(getString(R.string.common_permission_scan_title))
                    .a(getString(R.string.help)).c(getString(R.string.setting))
                    .d(getString(R.string.cancel)).e(REQUEST_CODE_APP_SETTINGS).a().a();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second initCamera if onResume already opened the camera on this
        // surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a dead surface.
        hasSurface = false;
    }

    /**
     * Returns null until the camera has been initialised, and again after onPause.
     */
    public Handler getHandler() {
        return decodeHandler;
    }

    private void initBeepPlayer() {
        // The player stays null when beeping is disabled or loading fails, and playBeepAndVibrate
        // checks for that.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this::onBeepCompleted);

            // The descriptor is closed once the data source is set, on both the success and the
            // failure path.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    // Rewinds the beep when it has finished so it can be played again.
    void onBeepCompleted(MediaPlayer mp) {
        // The beep is rewound after each play, so the next start() plays it from the beginning.
        mediaPlayer.seekTo(0);
    }

    protected void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /**
     * Restarts the preview after the given delay.
     *
     * @param delayMS The delay before restarting the preview.
     */
    private void restartPreviewDelayed(long delayMS) {
        // DecodeHandler handles the restart_preview message after the delay. Nothing is queued
        // while paused, because the handler is then null.
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    private void handleResult(@NonNull String barcodeResult) {
        String barcodeResult1 = Preconditions.checkNotNull(barcodeResult, "result is null");
        // Text that parses without a host, such as plain text, is simply shown. URIs are routed
        // only when the scheme is http, compared case-insensitively, and the host is the expected
        // one.
        Uri uri = Uri.parse(barcodeResult1);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {  //对结果解析出host
            showResult(barcodeResult1);
        } else {
            if ("http".equalsIgnoreCase(uri.getScheme()) && "phapp.tv.example".equalsIgnoreCase(host)) {
                handleTvUri(barcodeResult1, uri);
            } else {
                // When started with source 2, QR codes from other hosts are rejected with a toast
                // instead of being shown.
                if (startSource == 2) {
                    FunApplication.getInstance().showToast("请扫描星河二维码");
                } else {
                    showResult(barcodeResult1);
                }
            }
        }

    }

    private void handleTvUri(@NonNull String barcodeResult, @NonNull Uri uri) {
        Map<String, String> mBarcodeMap = NetworkUtils.parseUriParams(uri);
        String action = mBarcodeMap.get("action");
        String mac = mBarcodeMap.get("did");
        // Order matters: setlock and unlock are tested first. After them, any URI with a "did"
        // parameter is treated as a bind, whatever its action, even "connect" or none at all.
        if ("setlock".equalsIgnoreCase(action)) {
            handleSetLock(mBarcodeMap);
            StatisticsManager.getInstance().reportAction(4, DeviceIdUtil.getDeviceId(), "", 1);
        } else if ("unlock".equalsIgnoreCase(action)) { //调用解锁
            handleUnlock(mBarcodeMap);
            StatisticsManager.getInstance().reportAction(4, DeviceIdUtil.getDeviceId(), "", 1);
        } else if ("bind".equalsIgnoreCase(action)
                || !TextUtils.isEmpty(mac)) {
            bindTv(mac, mBarcodeMap);
        } else if ("connect".equalsIgnoreCase(action)) {
            handleConnect(mBarcodeMap);
        } else {
            showResult(barcodeResult);
        }
    }

    /**
     * Bind mode reads the TV's MAC from "did", whereas setlock and unlock read it from "mac". The
     * checks run in order: logged in, not already bound, bind limit not reached.
     */
    private void bindTv(String mac, Map<String, String> resultMap) {
        String tvId = resultMap.get("account_id");
        UserInfoEntity entity = AccountManager.getInstance().getUserInfo();
        if (!entity.isLogin()) {
            FunApplication.getInstance().showToast("请登录后，再绑定手机");
            goToActivity(this, LoginActivity.class);
        } else if (entity.isTvBound(tvId, mac)) {
            FunApplication.getInstance().showToast("电视已被当前账号绑定");
        } else if (entity.isBindLimitReached()) {
            FunApplication.getInstance().showToast(R.string.account_bind_limit);
        } else {
            bindDevice(mac, resultMap);
        }
    }

    /**
     * For a TV not yet bound, a bind is attempted instead of opening the lock settings. A bound TV
     * opens ChildrenSettingActivity with its MAC and id, and this activity closes.
     */
    private void handleSetLock(Map<String, String> resultMap) {
        String mac = resultMap.get("mac");
        String tvId = resultMap.get("account_id");
        UserInfoEntity entity = AccountManager.getInstance().getUserInfo();
        if (!entity.isLogin()) {      // 判断登录
            FunApplication.getInstance().showToast("");
            goToActivity(this, LoginActivity.class);
        } else if (!entity.isTvBound(tvId, mac)) {   // 判断绑定
            bindDevice(mac, resultMap);
            FunApplication.getInstance().showToast("该电视还没被当前账号绑定");
        } else {
            Intent intent = new Intent(this, ChildrenSettingActivity.class);
            intent.putExtra("com.obrilor.remotecontrol.TV_MAC", mac);
            intent.putExtra("com.obrilor.remotecontrol.TV_ID", tvId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 解锁二维码逻辑
     *
     * @param resultMap 包含
     *                  mac 电视的Mac
     *                  account_id
     */
    private void handleUnlock(Map<String, String> resultMap) {
        String mac = resultMap.get("mac");
        String tvId = resultMap.get("account_id");
        UserInfoEntity entity = AccountManager.getInstance().getUserInfo();
        if (!entity.isLogin()) {      // 判断登录
            FunApplication.getInstance().showToast("请登录后，再解锁");
            goToActivity(this, LoginActivity.class);
        } else if (!entity.isTvBound(tvId, mac)) {   // 判断绑定
            bindDevice(mac, resultMap);
            FunApplication.getInstance().showToast("该电视还没被当前账号绑定");
        } else {
            presenter.unlock(mac, tvId);
        }
    }

    private void handleConnect(Map<String, String> resultMap) {  // 扫描结果的连接操作
        // Connecting requires network type 1, as reported by NetworkUtils.
        if (NetworkUtils.getNetworkType(this) != 1) {
            FunApplication.getInstance().showToast("");
        } else {
            String ip = resultMap.get("");
            String port = resultMap.get("port");
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                FunApplication.getInstance().showToast("");
            } else {
                DeviceInfo info = new DeviceInfo();
                info.ip = ip;
                try {
                    // A port that is not a number aborts silently, with no toast and no connection
                    // attempt.
                    info.port = Integer.valueOf(port);
                } catch (NumberFormatException e) {
                    return;
                }
                info.setDeviceType(0);
                // If the scanned IP is already the connected device, the connection is not reset.
                if (NetworkUtils.hasLocalIp(false)) {
                    DeviceInfo connectedDeviceInfo = ConnectionManager.getInstance().getConnectedDevice();
                    if (connectedDeviceInfo != null && ip.equalsIgnoreCase(connectedDeviceInfo.getIp())) {  // 当前道IP与连接状态里的一样
                        FunApplication.getInstance().showToast("已连接当前电视");
                        return;
                    }
                }
                // Any current connection is dropped before the new one starts. The loading dialog
                // stays up until connectReceiver gets a success or failure broadcast.
                showLoading();
                ConnectionManager.getInstance().disconnect();
                StatisticsManager.getInstance().reportConnect(1, 4);
                ConnectionManager.getInstance().connect(info);  // 开始连接操作
            }
        }
    }

    /**
     * The loading dialog is hidden, and the activity closes after a successful connection.
     */
    private void onConnectSuccess(int errorCode) {//连接成功
        Log.d(TAG, "connectSuccess");
        hideLoading();
        FunApplication.getInstance().showToast("");
        finish();
    }

    private void showResult(String barcodeResult) {
        if (barcodeResult.matches("")) {
            // Starting the view intent can fail, for example with ActivityNotFoundException when
            // nothing handles the URI. Any exception becomes a toast.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(barcodeResult));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
            } catch (Exception e) {
                FunApplication.getInstance().showToast("打开网页失败");
            }
        } else {     // 直接展示内容
            FunApplication.getInstance().showToast("" + barcodeResult);
        }

    }

    private void bindDevice(String mac, Map<String, String> resultMap) {
        // Without a MAC no request is sent, and the bind timer is not started.
        if (TextUtils.isEmpty(mac)) {
            FunApplication.getInstance().showToast("");
        } else {//开始统计绑定时间戳
            // Timer 1002 is stopped in onBindSuccess or onBindError to report how long the bind
            // took.
            StatisticsManager.getInstance().startTiming(1002);//绑定开始时间

            BindPhoneReq req;
            // The request carries this phone's own MAC and the account token; the TV's MAC is set
            // separately below.
            req = new BindPhoneReq(NetworkUtils.getDeviceMac(FunApplication.getInstance()), AccountManager.getInstance().getToken());
            req.setMac(mac);
            req.setChipId(resultMap.get("chipId"));

            String tvId = resultMap.get("account_id");
            // A missing TV id becomes an empty string, so the signed string never contains "null"
            // for it.
            if (TextUtils.isEmpty(tvId)) {
                tvId = "";
            }
            req.setTvId(tvId);
            req.setCtime(resultMap.get("ctime"));
            req.setCsign(resultMap.get("csign"));
            req.setRomVersion(resultMap.get("romVersion"));
            req.setPhone(AccountManager.getInstance().getUserInfo().getPhone());
            req.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
            // The signature reads values back from the request, so every setter above must run
            // first. It covers user id, TV MAC, TV id and the request's random value, in that
            // order.
            String pwd = req.getUserId() + req.getMac() + req.getTvId() + req.getRandom() + "";
            String sign = SignUtils.sign(pwd);
            req.setSign(sign);

            // bind
            presenter.bindPhone(req);
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {

    }

    @Override
    public void showLoading() {
        // Uses the dialog created in setupViews, so this must not be called before onCreate has
        // run.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onUnlockSuccess() {
        FunApplication.getInstance().showToast("儿童锁解锁成功");
        finish();
    }

    @Override
    public void showMessage(String message) {
        FunApplication.getInstance().showToast(message);
    }

    @Override
    public void onBindSuccess(String mac, String url) {
        //结束绑定时间戳
        int consumeTime = StatisticsManager.getInstance().stopTiming(1002);//绑定耗时统计
        StatisticsManager.getInstance().reportBindResult(consumeTime, 1, mac, 7);
        AccountManager.getInstance().refreshBindList();
        AccountManager.getInstance().refreshUserInfo();
        // With a URL the result page opens in WebViewActivity; otherwise a toast confirms the
        // bind. The scanner closes either way.
        if (TextUtils.isEmpty(url)) {
            FunApplication.getInstance().showToast(R.string.bind_success);
        } else {
            Intent intent = new Intent();
            intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse(url));
            intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE", getResources().getString(R.string.bind_success));
            intent.setClass(this, WebViewActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBindError(String message) {
        FunApplication.getInstance().showToast(message);
        //结束绑定时间戳
        int consumeTime = StatisticsManager.getInstance().stopTiming(1002);//绑定耗时统计
        StatisticsManager.getInstance().reportBindResult(consumeTime, 2, message, 7);
    }

}
