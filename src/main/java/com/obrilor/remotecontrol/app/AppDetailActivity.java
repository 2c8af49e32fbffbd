/*
 * Shows one app's details and screenshots from an AppBrief passed in the Intent, and drives
 * installing or opening that app on a connected TV. The install button opens the device list,
 * launches the app through AppManager when the TV already has it, or sends a download request as
 * raw message 16. Progress comes back through MessageDispatcher, which this activity joins in
 * initView and leaves in onDestroy. Message 17 results are posted to the main thread and rendered
 * by updateDownloadProgress and showInstallStatus, while message 18 errors may show a toast.
 * Startup and each TvAppChangeEvent rebuild the state from AppManager's cached data through
 * refreshInstallState.
 */
package com.obrilor.remotecontrol.app;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.g.TvAppChangeEvent;
import com.obrilor.remotecontrol.connect.MessageSender;
import com.obrilor.remotecontrol.connect.AppManager;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadReq;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AppDetailActivity extends BaseEventActivity implements MessageCallback {

    @BindView(R.id.btn_install)
    RelativeLayout mInstallBtn;
    @BindView(R.id.iv_app_icon)
    ImageView mIcon;
    @BindView(R.id.tv_app_name)
    TextView mName;
    @BindView(R.id.tv_rate)
    TextView mRate;
    @BindView(R.id.tv_size)
    TextView mSize;
    @BindView(R.id.tv_download_count)
    TextView mDownloadCount;
    @BindView(R.id.tv_version)
    TextView mVersion;
    @BindView(R.id.tv_content)
    TextView mContent;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_header)
    RelativeLayout mRlHeader;

    /**
     * Null only when the Intent lacks the extra, in which case initView finishes the activity.
     */
    private AppBrief appBrief;

    /**
     * Callers must store a Serializable AppBrief under this key, since initView casts the extra to
     * AppBrief.
     */
    public static final String EXTRA_APP_DETAIL = "app_detail_extra";
    private static final String TAG = AppDetailActivity.class.getSimpleName();

    @OnClick(R.id.btn_install)
    void onInstallBtnClick() {
        // Without a connected TV nothing can be installed, so the user is sent to pick a device
        // instead.
        if (!CommonUtils.isTvConnected(true)) {
            BaseActivity.goToActivity(this, DeviceListActivity.class);
        } else {
            if (FunApplication.getInstance().getAppManager().hasApp(appBrief.getPackageName())) {
                AppManager.startAppByBrief(appBrief);
            } else {
                ApkDownloadReq req = new ApkDownloadReq();
                req.setName(appBrief.getName());
                req.setUrl(appBrief.getApkUrl());
                req.setPackageName(appBrief.getPackageName());
                req.setVersion(appBrief.getVersionName());
                // Precondition: versionCode must be a decimal integer string, because
                // Integer.parseInt throws NumberFormatException otherwise.
                req.setVersionCode(Integer.parseInt(appBrief.getVersionCode()));
                // Message id 16 is the download request, and replies arrive in onMessageReceived
                // as 17. An error 18 naming id 16 with code 100 means the TV cannot download apps.
                MessageSender.getInstance().sendRawMessage(16, req.toBytes());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvAppChange(TvAppChangeEvent event) {
        refreshInstallState();
    }

    /**
     * Maps a status code to the label and button look for the shown app only. Events for other
     * packages are ignored, and codes that match no branch leave the UI unchanged.
     */
    private void showInstallStatus(String packageName, int status, String errMsg) {
        if (appBrief != null && appBrief.getPackageName().equals(packageName)) {
            // -1 is the value refreshInstallState uses when the app is neither installed nor has a
            // cached download result.
            if (status == -1) {
                mTvProgress.setText(R.string.app_install_to_tv);
                showInstallButton();
            } else if (status == ApkDownloadRes.ERR_LOAD_UPDATE) {
                mInstallBtn.setClickable(false);
            } else if (status == ApkDownloadRes.ERR_LOAD_WAIT || status == ApkDownloadRes.ERR_LOAD_START) {
                showInstallButton();
                mTvProgress.setText(R.string.app_download_waiting);
                mInstallBtn.setClickable(false);
            } else if (status == ApkDownloadRes.ERR_LOAD_SUCCESS || status == ApkDownloadRes.ERR_INSTALL_START) {
                showInstallButton();
                mTvProgress.setText(R.string.app_installing);
                mInstallBtn.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(100);
            } else if (status == ApkDownloadRes.ERR_INSTALL_SUCCESS) {
                mTvProgress.setText(R.string.app_open);
                showOpenButton();
            } else if (status == ApkDownloadRes.ERR_INSTALL_FAIL) {
                // The string resource is formatted with the app name and the reported error text.
                FunApplication.getInstance().postToast(String.format(getString(R.string.toast_app_install_fail),
                        appBrief.getName(), errMsg));
                mTvProgress.setText(R.string.app_install_to_tv);
                showInstallButton();
            } else if (status == ApkDownloadRes.ERR_LOAD_FAIL) {
                mTvProgress.setText(R.string.app_install_to_tv);
                FunApplication.getInstance().postToast(String.format(getString(R.string.toast_app_download_fail),
                        appBrief.getName(), errMsg));
                showInstallButton();
            }
        }
    }

    /**
     * Only the download start and update codes show the bar. For example, progress 42.7 truncates
     * to bar value 42 and text "42%". Every other code hides the bar and resets it to 0.
     */
    private void updateDownloadProgress(String packageName, int status, float progress) {
        if (appBrief != null && appBrief.getPackageName().equals(packageName)) {
            if (status == ApkDownloadRes.ERR_LOAD_START || status == ApkDownloadRes.ERR_LOAD_UPDATE) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress((int) progress);
                String progressText = String.format("%d%%", (int) progress);
                mTvProgress.setText(progressText);
            } else {
                mProgressBar.setVisibility(View.INVISIBLE);
                mProgressBar.setProgress(0);
            }
        }
    }

    private void handleDownloadResult(ApkDownloadRes res) {
        float v = res.getProgress();
        int errCode = res.getErrCode();
        String errMsg = res.getErrString();
        String packageName = res.getPackageName();
        // Progress runs before status. For a start code, the percentage written first is replaced
        // by the waiting label, while for an update code the percentage stays. For
        // ERR_LOAD_SUCCESS the bar ends visible at 100.
        updateDownloadProgress(packageName, errCode, v);
        showInstallStatus(packageName, errCode, errMsg);
    }

    private void postDownloadResult(final ApkDownloadRes res) {
        // Called from the main-thread runnable in onMessageReceived, so the view updates here run
        // on the UI thread.
        handleDownloadResult(res);
    }

    /**
     * Green marks the open state and orange the install state; both re-enable clicks that the
     * in-progress states disabled.
     */
    private void showOpenButton() {
        mInstallBtn.setClickable(true);
        mInstallBtn.setBackgroundResource(R.drawable.selector_green_23_btn);
    }

    private void showInstallButton() {
        mInstallBtn.setClickable(true);
        mInstallBtn.setBackgroundResource(R.drawable.selector_orange_btn_23);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_detail;
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.app_detail, View.INVISIBLE);
        setTranslucentStatus();
        appBrief = (AppBrief) getIntent().getSerializableExtra(EXTRA_APP_DETAIL);

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is already attached, but its getCount returns 0 for a null brief, so
        // finishing here leaves an empty pager. Returning also skips callback registration.
        if (appBrief == null) {
            finish();
            return;
        }

        RequestOptions options = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.icon_apk_default);
        ImageUtils.loadImageWithOptions(this, appBrief.getAppIconUrl(), mIcon, options);

        mName.setText(appBrief.getName());
        mRate.setText(appBrief.getRate());
        mSize.setText(appBrief.getSize() + "MB");
        mDownloadCount.setText("下载" + appBrief.getDownloadCount());
        mContent.setText(appBrief.getBrief());
        mVersion.setText(appBrief.getVersionName());

        // 根据已获得的下载信息显示数据
        refreshInstallState();

        // Registered only after the view is filled, so incoming results find appBrief set.
        MessageDispatcher.getInstance().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the dispatcher so it stops receiving messages once destroyed.
        MessageDispatcher.getInstance().removeCallback(this);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private RequestOptions placeholderImage = ImageUtils.createPlaceholderOptions(R.drawable.channel_media_default);

        @Override
        public int getCount() {
            if (appBrief != null && appBrief.getSnapshots() != null) {
                return appBrief.getSnapshots().size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // position is below getCount, which is non-zero only when snapshots exist, so the list
            // is non-null here.
            String url = appBrief.getSnapshots().get(position);
            ImageView view = new ImageView(container.getContext());
            ImageUtils.loadObjectImage(AppDetailActivity.this, url, view, placeholderImage, null);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Rebuilds the shown state from cached data. An installed app wins with status
     * ERR_INSTALL_SUCCESS and progress 100. Otherwise a cached download result supplies its code
     * and progress, and failing both, status stays -1 with progress 0.
     */
    private void refreshInstallState() {
        int status = -1;
        float progress = 0;
        if (FunApplication.getInstance().getAppManager().hasApp(appBrief.getPackageName())) {
            status = ApkDownloadRes.ERR_INSTALL_SUCCESS;
            progress = 100;
        } else if (FunApplication.getInstance().getAppManager().hasDownloadResult(appBrief.getPackageName())) {
            ApkDownloadRes res = FunApplication.getInstance().getAppManager().getDownloadResult(appBrief.getPackageName());
            if (res != null) {
                status = res.getErrCode();
                progress = res.getProgress();
            }
        }
        // Status runs before progress here, the reverse of handleDownloadResult. For a cached
        // start code the percentage replaces the waiting label, and for ERR_LOAD_SUCCESS the bar
        // ends hidden at 0.
        showInstallStatus(appBrief.getPackageName(), status, "");
        updateDownloadProgress(appBrief.getPackageName(), status, progress);
    }

    @Override
    public void onMessageReceived(Message msg) {
        // arg2 carries the protocol message id: 17 is one download result, 18 a common error
        // reply.
        switch (msg.arg2) {
            case 17:// 单条结果
                final ApkDownloadRes res = (ApkDownloadRes) msg.obj;
                if (res != null) {
                    // The result updates views, so it is handed to the main thread.
                    FunApplication.getInstance().runOnMainThread(() ->
                            postDownloadResult(res));
                }
                break;
            case 18:
                CommonErrorRes commonErrorRes = (CommonErrorRes) msg.obj;
                if (commonErrorRes != null) {
                    // Error code 100 for message 16 is the TV rejecting the download request sent
                    // by the install button, so the user is told app downloads are unsupported.
                    if (100 == commonErrorRes.getErrorCode()
                            && 16 == commonErrorRes.getMsgId()) {
                        FunApplication.getInstance().postToastResource(R.string.unsupport_tv_app_download);
                    }
                }
                break;
            default:
                break;
        }
    }
}
