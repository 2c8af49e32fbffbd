/*
 * Launch splash screen that shows a cached image, counts down and then opens the next screen. On a
 * normal start it resets reports, shows either a cached splash image or a cached ad, and starts
 * background tasks fetching splash, ad and app config data. A one-second timer counts mShowTime
 * down and, while an ad is shown, sends the ad view tracking URLs whose point matches the elapsed
 * second. When the count runs out, or on skip or ad click, finishSplash sends end tracking, opens
 * the guide or main screen and closes. With START_SHOW no image is loaded and the screen just
 * closes when the timer ends.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.guide.GuideActivity;
import com.obrilor.remotecontrol.api.AddressConst;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.response.AdDeliverResponse;
import com.obrilor.remotecontrol.api.response.SplashResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.task.AdTask;
import com.obrilor.remotecontrol.task.AppConfigTask;
import com.obrilor.remotecontrol.task.SplashTask;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @Desc：开屏
 */
public class SplashActivity extends BaseActivity {

    private final static String TAG = SplashActivity.class.getSimpleName();
    /**
     * Intent extra choosing the start mode; START_APP is used when the extra is missing.
     */
    public final static String START_TYPE = "start_type";
    /**
     * 开启APP
     */
    public final static int START_APP = 1;
    /**
     * 只展示开屏图片，并返回
     */
    public final static int START_SHOW = 2;

    @BindView(R.id.splash_img)
    ImageView mSplashImage;
    @BindView(R.id.rl_ad)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.ad_img)
    ImageView mAdImage;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.logo)
    RelativeLayout mLogo;
    /**
     * mShowTime counts whole seconds left. An ad's own time is clamped into 0..5, e.g. 8 becomes 5
     * and -2 becomes 0. Without an ad it stays 3.
     */
    private static final long MIN_SHOW_TIME = 0L;
    private static final long MAX_SHOW_TIME = 5L;
    private static final long DEFAULT_SHOW_TIME = 3L;
    private long mShowTime = DEFAULT_SHOW_TIME;
    /**
     * Keeps the starting count so the elapsed seconds can be worked out as the count falls.
     */
    private long mAdShowTime = DEFAULT_SHOW_TIME;
    private int mStartType;
    private AdDeliverResponse.AdInfo mAdInfo;
    /**
     * Set only after an ad image was decoded and shown; it gates every ad tracking report.
     */
    private boolean mShowAd = false;

    /**
     * Null while no timer runs; subscribeTimer only creates a timer when this is null.
     */
    private Subscription mTimerSubscription;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected boolean needStatusBarTransparent() {
        return false;
    }

    @Override
    protected void initView() {
        // 非任务栈根且由桌面图标启动时，直接结束
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Ad info must be read before onStartApp, because loadLocalImage may fall back to showing
        // the ad.
        initDatas();
        // Both image areas start hidden, and the loaders reveal at most one of them.
        mRelativeLayout.setVisibility(View.GONE);
        mSplashImage.setVisibility(View.GONE);
        mStartType = getIntent().getIntExtra(START_TYPE, START_APP);
        if (START_APP == mStartType) {
            onStartApp();
        }
        // The timer runs in both start modes and decides when the screen closes.
        subscribeTimer();
    }

    private void initDatas() {
        mAdInfo = AppPrefs.getAdInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick updates views or starts a screen after the activity is
        // gone.
        unsubscribeTimer();
    }

    private void onStartApp() {
        ReportManager.getInstance().resetReports();
        loadLocalImage();
        // The three tasks run on the application executor; nothing here waits for their results.
        ConfigService service = RetrofitFactory.getAdapter(AddressConst.getSplashURL())
                .create(ConfigService.class);
        SplashTask splashTask = new SplashTask(FunApplication.getInstance(), service);
        FunApplication.getInstance().getExecutor().execute(splashTask);

        ConfigService rxService =
                RetrofitFactory.getRxAdapter("http://sss//").create(ConfigService.class);
        AdTask adTask = new AdTask(FunApplication.getInstance(), rxService);
        FunApplication.getInstance().getExecutor().execute(adTask);

        FunApplication.getInstance().getExecutor().execute(new AppConfigTask(FunApplication.getInstance(),
                RetrofitFactory.getRxAdapter(AddressConst.getConfigDataUrl()).create(ConfigService.class),
                AccountManager.getInstance()));
    }

    private void loadLocalImage() {
        // The splash config takes priority: inside its time window the cached splash image is used
        // and the ad is not tried. The ad is tried only when there is no saved config or the
        // window is not current. With an entity present but no matching file, nothing extra is
        // shown.
        SplashResponse splashResponse = AppPrefs.getSplashResponse();
        if (splashResponse != null) {
            SplashResponse.SplashEntity entity = splashResponse.getData();
            if (entity != null) {
                long current = System.currentTimeMillis();
                // The window excludes both ends; with begin 1000 and end 2000, a current time of
                // exactly 1000 or 2000 counts as outside.
                if (entity.getBeginTime() >= current
                        || entity.getEndTime() <= current) {
                    loadAdImage();
                    return;
                }
                File file = StorageUtils.getSplashImageFile();
                // The file is shown only when its MD5 matches the config, so a file with other
                // contents is skipped.
                if (file != null
                        && file.exists()
                        && CryptoUtils.verifyFileMd5(StorageUtils.getSplashImageFile(), entity.getPicMd5())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        // The logo is hidden only once the bitmap actually decoded.
                        mLogo.setVisibility(View.GONE);
                        mSplashImage.setVisibility(View.VISIBLE);
                        mSplashImage.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            loadAdImage();
        }
    }

    private void loadAdImage() {
        if (mAdInfo != null) {
            long current = System.currentTimeMillis();
            // Same exclusive time window as the splash check; an ad outside it is not shown at
            // all.
            if (mAdInfo.getStartDate() >= current
                    || mAdInfo.getEndDate() <= current) {
                return;
            }
            File file = StorageUtils.getAdImageFile();
            if (null != file && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    mShowTime = Math.min(Math.max(mAdInfo.getTime(), MIN_SHOW_TIME), MAX_SHOW_TIME);
                    mAdShowTime = mShowTime;
                    // The label shows the starting count, for example 5S after the clamp.
                    mTvTime.setText(mShowTime + "S");
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mAdImage.setVisibility(View.VISIBLE);
                    mAdImage.setImageBitmap(bitmap);
                    mShowAd = true;
                }
            }
        }
    }

    private void subscribeTimer() {
        if (mTimerSubscription == null) {
            mTimerSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ms -> {
                        // With mShowTime 3 the ticks show 2S, 1S and 0S, and the fourth tick
                        // finishes, so the splash lasts about four seconds.
                        if (mShowTime <= MIN_SHOW_TIME) {
                            mShowTime = DEFAULT_SHOW_TIME;
                            // The timer is stopped before finishSplash, so no further tick can run
                            // it again.
                            unsubscribeTimer();
                            finishSplash();
                        } else {
                            mShowTime--;
                            mTvTime.setText(mShowTime + "S");
                            if (mAdInfo != null && mAdInfo.getMonitor() != null && mShowAd) {
                                // The elapsed second is counted from the ad's show time. With 3,
                                // the first tick leaves mShowTime at 2, so views with point 1 are
                                // sent.
                                reportAdStart(mAdShowTime - mShowTime, mAdInfo.getMonitor().getView());
                            }
                        }
                    });
        }
    }

    private void reportAdStart(long action, List<AdDeliverResponse.AdView> adViews) {
        // Every view whose point equals the elapsed second is sent, so several URLs may go out on
        // one tick.
        if (adViews != null && adViews.size() > 0) {
            for (AdDeliverResponse.AdView view : adViews) {
                if (view != null) {
                    long point = view.getPoint();
                    if (point == action) {
                        ReportManager.getInstance().sendUrl(view.getUrl());
                    }
                }
            }
        }
    }

    private void reportAdEnd(List<AdDeliverResponse.AdView> adViews) {
        if (adViews != null && adViews.size() > 0) {
            for (AdDeliverResponse.AdView view : adViews) {
                if (view != null) {
                    long point = view.getPoint();
                    // Negative points mark end tracking; the current time in milliseconds is
                    // appended as t, so the URL is expected to already carry a query string.
                    if (point < 0) {
                        long endTime = System.currentTimeMillis();
                        ReportManager.getInstance().sendUrl(view.getUrl() + "&t=" + endTime);
                    }
                }
            }
        }
    }

    private void unsubscribeTimer() {
        // Setting the field to null lets subscribeTimer start a fresh timer, and the check makes
        // repeated calls harmless.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
    }

    @OnClick(R.id.ad_img)
    void onAdImageClick() {
        if (mAdInfo != null) {
            String url = mAdInfo.getLink();
            // With no link the click is ignored and the countdown goes on.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            AdDeliverResponse.Monitor monitor = mAdInfo.getMonitor();
            if (monitor != null) {
                List<AdDeliverResponse.AdView> adViews = monitor.getClick();
                // Every click tracking URL is sent, whatever its point.
                if (adViews != null && adViews.size() > 0) {
                    for (AdDeliverResponse.AdView view : adViews
                    ) {
                        if (view != null) {
                            ReportManager.getInstance().sendUrl(view.getUrl());
                        }
                    }
                }
            }
            // The next screen is started before the web page, so the page ends up above it. The
            // timer is stopped first so a tick cannot call finishSplash a second time.
            unsubscribeTimer();
            finishSplash();
            // 打开方式
            String openType = mAdInfo.getOpen_type();
            // The open type is matched case-insensitively; any other value opens only the next
            // screen.
            if ("inner_web".equalsIgnoreCase(openType)) {
                Intent intent = new Intent();
                intent.putExtra(WebViewActivity.EXTRA_URI, Uri.parse(url));
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            } else if ("outer_web".equalsIgnoreCase(openType)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the page as a separate document in recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                } catch (Exception e) {
                    // ActivityNotFoundException
                }
            }
        }
    }

    @OnClick(R.id.ll_skip)
    void onSkipBtnClick() {
        // Skipping stops the countdown first, so the timer cannot finish the screen a second time.
        unsubscribeTimer();
        finishSplash();
    }

    private void finishSplash() {
        // End tracking is sent only when an ad was really shown.
        if (mShowAd && mAdInfo != null && mAdInfo.getMonitor() != null) {
            reportAdEnd(mAdInfo.getMonitor().getView());
        }
        if (START_APP == mStartType) {
            // Only START_APP mode reports a start and opens another screen; START_SHOW just
            // closes.
            ReportManager.getInstance().reportStart(1, 0);
            Intent intent = new Intent();
            /**
             * 第一次启动APP,或APP被更新
             */
            String version = AppPrefs.getVersion();
            String curV = CommonUtils.getVersionName(FunApplication.getInstance());
            // The guide opens when no version was saved or compareVersion of saved and current
            // returns 1; the current version is then saved, so a later launch with the same
            // version goes to the main screen.
            if (TextUtils.isEmpty(version)
                    || CommonUtils.compareVersion(version, curV) == 1) {
                intent.setClass(this, GuideActivity.class);
                ReportManager.getInstance().reportUpdate(version, DeviceInfo.getLastUpdateTime(this), 1);
                if (AppPrefs.isUpgradeFlag()) {
                    AppPrefs.setUpgradeFlag(false);
                }
                AppPrefs.saveVersion(curV);
            } else {
                intent.setClass(this, MainActivity.class);
            }
            // Data from the launch intent is passed on, so the next screen receives it.
            if (getIntent().getData() != null) {
                intent.setData(getIntent().getData());
            }
            startActivity(intent);
        }
        // The transition is set before finish so the closing uses the splash fade.
        overridePendingTransition(R.anim.splash_alpha_in, R.anim.alpha_out);
        finish();
    }
}
