/*
 * Shows a casting entry page whose title and tip text depend on a mode passed in the intent, and
 * whose open button launches a casting app on the connected TV. A tap checks the TV connection,
 * then the TV app list held by the app manager. If no casting package is installed, it offers to
 * have the TV download one found through a market search. The TV's download progress arrives
 * through the message dispatcher callback, is moved to the main thread, and drives the progress
 * bar, the status text and whether the button can be tapped. A TV app-list change event finishes a
 * list load that the button started.
 */
package com.obrilor.remotecontrol.tools.mirror;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AppSearchReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.MarketService;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.connect.MessageSender;
import com.obrilor.remotecontrol.connect.AppManager;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.g.TvAppChangeEvent;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadReq;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MirrorActivity extends BaseEventActivity implements MessageCallback {
    /**
     * Values for the mirror_from extra. Any other value leaves the title and tip at their layout
     * defaults but still uses the 44dp button margin.
     */
    public static final int MODE_MIRROR = 1;
    public static final int MODE_IMAGE = 2;
    public static final int MODE_VIDEO = 3;
    public static final String EXTRA_MIRROR_FROM = "mirror_from";
    /**
     * Checked first when launching, and preferred over the casting app when both are installed on
     * the TV.
     */
    private final String TV_WIFI_DISPLAY_PACKAGE = "com.obrilor.tvwifidisplay";
    /**
     * Package of the casting app. Downloads, progress and install results for any other package
     * are ignored throughout this class.
     */
    private final String CAST_APP_PACKAGE = "com.obrilor.castapp";
    /**
     * Keyword sent to the market search. Results are matched on package name, not on this name.
     */
    private final String CAST_APP_NAME = "橙子投屏";
    /**
     * Mode read from the intent in initView, and read again later inside the posted layout
     * runnable.
     */
    private int mFrom;
    @BindView(R.id.head_bar)
    View topView;
    @BindView(R.id.mirror_container)
    RelativeLayout container;
    @BindView(R.id.mirror_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.mirror_tv_progress)
    TextView mTvProgress;
    @BindView(R.id.mirror_tip)
    TextView mMirrorTip;
    @BindView(R.id.mirror_txt_layout)
    LinearLayout mMirrorTxtLayout;
    @BindView(R.id.mirror_open_btn)
    RelativeLayout mOpenBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created in initView and set to null in onDestroy. While it is showing, onTvAppChange treats
     * an app-list request as pending.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Callers pass one of the MODE_ constants as from; a missing extra falls back to MODE_MIRROR.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, MirrorActivity.class);
        intent.putExtra(EXTRA_MIRROR_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Asks the market service for apps matching keywords. If the result contains the casting
     * package, it sends the TV a download command built from that entry, and the TV's progress
     * then comes back through onMessageReceived.
     */
    private void downloadCastApp(String keywords) {
        showLoading(true, getString(R.string.loading_get_orange_cast_app_info));
        MarketService service = appAction.getMarketService();
        AppSearchReq reqData = new AppSearchReq(CommonUtils.getVersionName(this));
        reqData.setKw(keywords);
        // The signature covers only the keyword followed by a fixed suffix, so it must be
        // recomputed whenever the keyword changes.
        reqData.setSign(SignUtils.sign(reqData.getKw() + "SIGN_KEY_PLACEHOLDER"));
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // touch views directly; the subscription is kept in mSubscriptions with the activity's
        // others.
        Subscription subscription = service
                .getSearchResult(reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<List<AppBrief>>>() {
                    @Override
                    public void onCompleted() {
                        // Dismissing here as well as in onNext and onError covers each way the
                        // stream can end.
                        showLoading(false, "");
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        showLoading(false, "");
                        FunApplication.getInstance().postToastResource(R.string.toast_get_orange_cast_app_info_fail);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<List<AppBrief>> appRes) {
                        showLoading(false, "");
                        // A null response, a not-ok response, an empty list and a list without the
                        // casting package all fall through to the same failure toast at the end.
                        if (appRes != null && appRes.isOk()) {
                            List<AppBrief> appInfoList = appRes.getData();
                            if (appInfoList != null && appInfoList.size() > 0) {
                                AppBrief castApp = null;
                                // The first entry whose package equals CAST_APP_PACKAGE wins;
                                // names are not compared.
                                for (AppBrief app : appInfoList) {
                                    if (CAST_APP_PACKAGE.equals(app.getPackageName())) {
                                        castApp = app;
                                        break;
                                    }
                                }
                                if (castApp != null) {
                                    ApkDownloadReq apkDownloadReq = new ApkDownloadReq();
                                    apkDownloadReq.setName(castApp.getName());
                                    apkDownloadReq.setUrl(castApp.getApkUrl());
                                    apkDownloadReq.setPackageName(castApp.getPackageName());
                                    apkDownloadReq.setVersion(castApp.getVersionName());
                                    // The version code arrives as a string and is parsed to an int
                                    // for the request.
                                    apkDownloadReq.setVersionCode(Integer.parseInt(castApp.getVersionCode()));
                                    // No reply is awaited here; the TV answers later with
                                    // ID_DOWNLOAD_APK_ACK messages handled in onMessageReceived.
                                    MessageSender.getInstance().sendRawMessage(
                                            CommandCode.ID_DOWNLOAD_APK,
                                            apkDownloadReq.toBytes()
                                    );
                                    // Returning skips the failure toast below.
                                    return;
                                }
                            }
                        }
                        FunApplication.getInstance().postToastResource(R.string.toast_get_orange_cast_app_info_fail);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Ok/cancel dialog: confirm starts the market search for the casting app, and cancel has no
     * listener, so it does nothing.
     */
    private void showInstallDialog() {
        UiUtils.createOkCancelDialog(this, "",
                getString(R.string.common_install_orange_cast_app),
                getString(R.string.confirm),
                new CommonDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                        // Repeated taps within the fast-click window are dropped, so only one
                        // search starts.
                        if (UiUtils.isFastClick()) return;
                        downloadCastApp(CAST_APP_NAME);
                    }
                }, getString(R.string.cancel), null);
    }

    /**
     * Does nothing when the dialog is null, so calls after onDestroy have no effect.
     */
    private void showLoading(boolean show, String msg) {
        if (null != mLoadingDialog) {
            if (show) {
                mLoadingDialog.setTitle(msg);
                mLoadingDialog.show();
            } else {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Maps a download or install code for the casting package to status text and button
     * clickability. The button is disabled while the TV is busy and re-enabled on each final
     * result. An errCode of -1 sets the installed-on-TV text, and codes not listed leave the UI
     * unchanged.
     */
    private void updateInstallStatus(String packageName, int errCode, String errStr) {
        if (CAST_APP_PACKAGE.equals(packageName)) {
            if (-1 == errCode) {
                mTvProgress.setText(R.string.app_install_to_tv);
                mOpenBtn.setClickable(true);
            } else if (ApkDownloadRes.ERR_LOAD_UPDATE == errCode) {//下载中
                mOpenBtn.setClickable(false);
            } else if (ApkDownloadRes.ERR_LOAD_WAIT == errCode || ApkDownloadRes.ERR_LOAD_START == errCode) {//等待中
                // For ERR_LOAD_START this replaces the 0% downloading text that
                // updateDownloadProgress wrote a moment earlier.
                mTvProgress.setText(R.string.app_download_waiting);
                mOpenBtn.setClickable(false);
            } else if (ApkDownloadRes.ERR_LOAD_SUCCESS == errCode || ApkDownloadRes.ERR_INSTALL_START == errCode) {//下载完成、安装中
                mTvProgress.setText(R.string.app_installing);
                mOpenBtn.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(100);
            } else if (ApkDownloadRes.ERR_INSTALL_SUCCESS == errCode) {//安装成功
                FunApplication.getInstance().postToastResource(R.string.mirror_install_success);
                mTvProgress.setText(R.string.mirror_open_btn_txt);
                mOpenBtn.setClickable(true);
            } else if (ApkDownloadRes.ERR_INSTALL_FAIL == errCode) {//安装失败
                // The TV's error string is inserted into the localized failure message.
                FunApplication.getInstance().postToast(String.format(getString(R.string.mirror_install_fail), errStr));
                mTvProgress.setText(R.string.mirror_open_btn_txt);
                mOpenBtn.setClickable(true);
            } else if (ApkDownloadRes.ERR_LOAD_FAIL == errCode) {
                mTvProgress.setText(R.string.mirror_open_btn_txt);
                mOpenBtn.setClickable(true);
                FunApplication.getInstance().postToast(String.format(getString(R.string.mirror_download_fail), errStr));
            }
        }
    }

    /**
     * Only the START and UPDATE codes show the bar. Progress is truncated, so 57.9 becomes 57 on
     * the bar and in the downloading text. Every other code hides the bar and resets it to 0,
     * which updateInstallStatus may then override.
     */
    private void updateDownloadProgress(String packageName, int errCode, float progress) {
        if (CAST_APP_PACKAGE.equals(packageName)) {
            if (errCode == ApkDownloadRes.ERR_LOAD_START || errCode == ApkDownloadRes.ERR_LOAD_UPDATE) {
                mProgressBar.setVisibility(View.VISIBLE);
                int intProgress = (int) progress;
                mProgressBar.setProgress(intProgress);
                String progressStr = String.format(getString(R.string.mirror_downloading), intProgress);
                mTvProgress.setText(progressStr);
            } else {
                mProgressBar.setVisibility(View.INVISIBLE);
                mProgressBar.setProgress(0);
            }
        }
    }

    /**
     * Progress is applied before status, so the status text and the 100% bar win over what the
     * progress step wrote.
     */
    private void handleApkDownloadRes(ApkDownloadRes apkRes) {
        String packageName = apkRes.getPackageName();
        if (CAST_APP_PACKAGE.equals(packageName)) {
            float progress = apkRes.getProgress();
            int errCode = apkRes.getErrCode();
            String errStr = apkRes.getErrString();
            updateDownloadProgress(packageName, errCode, progress);
            updateInstallStatus(packageName, errCode, errStr);
        }
    }

    /**
     * The status update touches views, so it is posted through the application's main-thread
     * runner instead of running on the caller's thread.
     */
    private void handleApkDownloadOnMain(final ApkDownloadRes apkDownloadRes) {
        FunApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleApkDownloadRes(apkDownloadRes);
            }
        });
    }

    @Override
    protected void initView() {
        setTranslucentStatus(topView);
        topView.setBackgroundResource(R.color.white);
        mFrom = getIntent().getIntExtra(EXTRA_MIRROR_FROM, MODE_MIRROR);
        int dipTopMargin = ImageUtils.dipToPx(this, 44.0F);
        if (mFrom == MODE_MIRROR) {
            tvTitle.setText(R.string.mirror_cast);
            mMirrorTip.setText(R.string.mirror_tip);
        } else if (mFrom == MODE_IMAGE) {
            tvTitle.setText(R.string.cast_image);
            mMirrorTip.setText(R.string.mirror_tip_image);
            dipTopMargin = ImageUtils.dipToPx(this, 20.0F);
        } else if (mFrom == MODE_VIDEO) {
            tvTitle.setText(R.string.cast_video);
            mMirrorTip.setText(R.string.mirror_tip_video);
            dipTopMargin = ImageUtils.dipToPx(this, 20.0F);
        }
        mTvProgress.setText(R.string.mirror_open_btn_txt);
        mLoadingDialog = new LoadingDialog(this);
        // Final copy so the runnable below can capture the chosen margin.
        final int topMargin = dipTopMargin;
        // Posted so the float view and margin changes are applied once the container has been
        // attached and laid out.
        container.post(new Runnable() {
            @Override
            public void run() {
                createControlFloatView(container);
                setRemoteControlFloatViewVisible(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOpenBtn.getLayoutParams();
                if (null != params) {
                    params.topMargin = topMargin;
                    mOpenBtn.setLayoutParams(params);
                }
                // Image and video modes also tighten the tip block: 5dp above it and 6dp of extra
                // line spacing.
                if ((mFrom == MODE_IMAGE) || (mFrom == MODE_VIDEO)) {
                    RelativeLayout.LayoutParams txtLayoutParams = (RelativeLayout.LayoutParams) mMirrorTxtLayout.getLayoutParams();
                    if (null != txtLayoutParams) {
                        txtLayoutParams.topMargin = ImageUtils.dipToPx(MirrorActivity.this, 5.0F);
                        mMirrorTxtLayout.setLayoutParams(txtLayoutParams);
                    }
                    mMirrorTip.setLineSpacing(ImageUtils.dipToPx(MirrorActivity.this, 6.0F), 1.0f);
                }
            }
        });
        MessageDispatcher.getInstance().addCallback(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mirror;
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null) {
            showLoading(false, "");
            mLoadingDialog = null;
        }
        MessageDispatcher.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvAppChange(TvAppChangeEvent tvAppChangeEvent) {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            showLoading(false, "");
            if (tvAppChangeEvent.type == 1) {
                ApkInfo apk = FunApplication.getInstance().getAppManager().getAppByPackage(CAST_APP_PACKAGE);
                if (apk != null) {
                    AppManager.startApp(apk);
                } else {
                    showInstallDialog();
                }
            } else {
                FunApplication.getInstance().postToastResource(R.string.mirror_get_apps_fail);
            }
        }
    }

    @OnClick({R.id.btn_head_bar_left, R.id.mirror_open_btn})
    public void onViewClicked(View view) {
        if (UiUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_head_bar_left:
                finish();
                break;
            case R.id.mirror_open_btn:
                // Without a TV connection, the user is sent to the device list instead.
                if (!CommonUtils.isTvConnected(true)) {
                    startActivity(new Intent(MirrorActivity.this, DeviceListActivity.class));
                } else {
                    // If the app manager already holds a download result for the casting package,
                    // the tap stops at a toast, so no second download is started.
                    if (FunApplication.getInstance().getAppManager().hasDownloadResult(CAST_APP_PACKAGE)) {
                        FunApplication.getInstance().postToastResource(R.string.toast_install_orange_cast_app);
                        return;
                    }
                    List<ApkInfo> apps = FunApplication.getInstance().getAppManager().getApps();
                    // A null or empty list means the TV's apps are not known yet. Loading is shown
                    // and a list load is requested, and the answer arrives as a TvAppChangeEvent
                    // in onTvAppChange.
                    if (apps != null && apps.size() > 0) {
                        ApkInfo tvWifiDisplay = FunApplication.getInstance().getAppManager().getAppByPackage(TV_WIFI_DISPLAY_PACKAGE);
                        ApkInfo castApp = FunApplication.getInstance().getAppManager().getAppByPackage(CAST_APP_PACKAGE);
                        if (tvWifiDisplay != null || castApp != null) {
                            // The wifi-display app is preferred; the casting app is used only when
                            // it is absent.
                            AppManager.startApp(tvWifiDisplay != null ? tvWifiDisplay : castApp);
                        } else {
                            showInstallDialog();
                        }
                    } else {
                        showLoading(true, getString(R.string.loading_get_app_list));
                        FunApplication.getInstance().getAppManager().loadAppList();
                    }
                }
                break;
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        if (msg.arg2 == CommandCode.ID_DOWNLOAD_APK_ACK) {
            ApkDownloadRes apkDownloadRes = (ApkDownloadRes) msg.obj;
            if (null != apkDownloadRes) {
                handleApkDownloadOnMain(apkDownloadRes);
            }
        } else if (CommandCode.ID_COMMON_ERROR_ACK == msg.arg2) {
            CommonErrorRes commonErrorRes = (CommonErrorRes) msg.obj;
            if (null != commonErrorRes) {
                int errorCode = commonErrorRes.getErrorCode();
                if (100 == errorCode
                        && CommandCode.ID_DOWNLOAD_APK == commonErrorRes.getMsgId()) {
                    FunApplication.getInstance().postToastResource(R.string.unsupport_tv_app_download);
                }
            }
        }
    }
}
