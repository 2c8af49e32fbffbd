/*
 * Shows a saved screenshot and lets the user open it in an outside viewer, preview it full screen,
 * or share it through the share SDK to one of five platforms. initView reads the image path from
 * the intent and sizes and loads the image after layout. onViewClicked dispatches each button, and
 * both sharing and opening report their outcome through ReportManager. The share SDK gets results
 * forwarded in onActivityResult and is released in onDestroy. onResume closes the screen once the
 * image file no longer exists.
 */
package com.obrilor.remotecontrol.tools.screenshot;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.ImagePreviewActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ScreenShotResultActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    @BindView(R.id.screenshot_image)
    ImageView mTouchImage;

    //截图路径
    private String imagePath;
    @BindView(R.id.screenshot_open)
    RelativeLayout mOpenBtn;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_screenshot;
    }

    /**
     * Maps the platform to the code sent in the share report: 1 to 5 for WEIXIN, WEIXIN_CIRCLE,
     * QQ, QZONE and SINA, and 0 for any other. The result code is 1 on success and 2 otherwise,
     * and a null or empty error is sent as an empty string.
     */
    private void reportShareResult(SHARE_MEDIA platform, boolean success, String error) {
        int share_type = 0;

        if (SHARE_MEDIA.WEIXIN.ordinal() == platform.ordinal()) {
            share_type = 1;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() == platform.ordinal()) {
            share_type = 2;
        } else if (SHARE_MEDIA.QQ.ordinal() == platform.ordinal()) {
            share_type = 3;
        } else if (SHARE_MEDIA.QZONE.ordinal() == platform.ordinal()) {
            share_type = 4;
        } else if (SHARE_MEDIA.SINA.ordinal() == platform.ordinal()) {
            share_type = 5;
        }
        ReportManager.getInstance().reportShare(
                1,
                "",
                success ? 1 : 2,
                share_type,
                TextUtils.isEmpty(error) ? "" : error);
    }

    private void shareToPlatform(SHARE_MEDIA platform) {
        // Stops here when the host app is missing; isPlatformInstalled has already shown the
        // install toast.
        if (!isPlatformInstalled(platform)) {
            return;
        }
        UMImage media = new UMImage(this, new File(imagePath));
        ShareAction action = new ShareAction(this);
        action.setPlatform(platform);
        action.withMedia(media);
        // Each outcome except onStart shows a toast and sends one share report.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                FunApplication.getInstance().postToastResource(R.string.toast_share_success);
                reportShareResult(share_media, true, "");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                FunApplication.getInstance().postToast(String.format(getString(R.string.toast_share_fail_with_err_msg), throwable.getLocalizedMessage()));
                reportShareResult(share_media, false, throwable.getLocalizedMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                FunApplication.getInstance().postToastResource(R.string.toast_cancel_share);
                reportShareResult(share_media, false, getString(R.string.toast_cancel_share));
            }
        });
        // Only a SINA share gets a text line along with the image.
        if (SHARE_MEDIA.SINA.ordinal() == platform.ordinal()) {
            action.withText(getString(R.string.screen_shot_weibo_title));
        }
        action.share();
    }

    private boolean isPlatformInstalled(SHARE_MEDIA platform) {
        // QZONE and WEIXIN_CIRCLE are checked against the QQ and WEIXIN apps, so the toast for a
        // missing app names QQ or WEIXIN. Any other platform that is not installed gets an empty
        // toast text.
        if (SHARE_MEDIA.QZONE.ordinal() == platform.ordinal()) {
            platform = SHARE_MEDIA.QQ;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() == platform.ordinal()) {
            platform = SHARE_MEDIA.WEIXIN;
        }
        boolean installed = UMShareAPI.get(this).isInstall(this, platform);
        if (!installed) {
            String platName = "";
            if (SHARE_MEDIA.WEIXIN.ordinal() == platform.ordinal()) {
                platName = getString(R.string.toast_please_install_weixin);
            } else if (SHARE_MEDIA.QQ.ordinal() == platform.ordinal()) {
                platName = getString(R.string.toast_please_install_qq);
            } else if (SHARE_MEDIA.SINA.ordinal() == platform.ordinal()) {
                platName = getString(R.string.toast_please_install_sina);
            }
            FunApplication.getInstance().postToast(platName);
        }
        return installed;
    }

    private void openScreenShotDir() {
        File file = new File(ScreenShotManager.getInstance().getScreenShotDir());
        // An empty or unlistable folder shows a toast and reports failure with code 2, without
        // launching anything.
        if (file.list() != null && file.list().length > 0) {
            if (TextUtils.isEmpty(imagePath)) {
                // With no path given, falls back to the first listed name. File.list() has no
                // guaranteed order.
                imagePath = ScreenShotManager.getInstance().getScreenShotDir() + File.separator + file.list()[0];
            }
            String errorMsg = getString(R.string.toast_screen_shot_open_dir_fail);
            int result = 0;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                // result is set to 1 before the launch and changed to 2 only if the launch throws.
                // errorMsg is cleared only after startActivity returns, so a report with result 1
                // carries an empty message.
                result = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Uri uriForFile = FileProvider.getUriForFile(this, "com.obrilor.remotecontrol.fileProvider", new File(imagePath));
                    intent.setDataAndType(uriForFile, "image/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
                    // setFlags replaces any earlier flags; none were added before it on this
                    // branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                errorMsg = "";
            } catch (Exception e) {
                result = 2;
                e.printStackTrace();
            }
            ReportManager.getInstance().reportScreenShot(2, result, errorMsg);
        } else {
            String errorMsg = getString(R.string.toast_screen_shot_no_save_img);
            FunApplication.getInstance().postToast(errorMsg);
            ReportManager.getInstance().reportScreenShot(2, 2, errorMsg);
        }
    }

    private void showImage() {
        int width = CommonUtils.getScreenWidth(this);
        // The height keeps a 1920 by 1080 ratio to the screen width; a screen 1080 pixels wide
        // gives 1080 * 1080 / 1920 = 607 after integer division.
        int height = width * 1080 / 1920;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTouchImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ImageUtils.loadObjectImage(this, imagePath, mTouchImage, null, null);
    }

    @Override
    public void showToast(String toast) {
        // runOnUiThread moves the toast onto the UI thread even when this is called from another
        // thread.
        runOnUiThread(() -> FunApplication.getInstance().postToast(toast));
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.screen_shot, View.INVISIBLE);
        setHeadBarColor(R.color.white);
        setTranslucentStatus();

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
            // Deferred to the view's message queue, so showImage runs after the current layout
            // pass.
            mTouchImage.post(() -> showImage());
        }
    }

    private final String tag = getClass().getSimpleName();

    @OnClick({R.id.screenshot_image, R.id.screenshot_open, R.id.share_qq_zone, R.id.share_qq, R.id.share_weixin_friend_circle, R.id.share_weixin, R.id.share_sina_weibo})
    public void onViewClicked(View view) {
        // Rapid repeat taps are ignored for every button handled here.
        if (UiUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.screenshot_open:
                openScreenShotDir();
                break;
            case R.id.share_qq_zone:
                shareToPlatform(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weixin_friend_circle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weixin:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_sina_weibo:
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.screenshot_image:
                ImagePreviewActivity.startActivity(this, false, imagePath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can deliver it to the listener set in
        // shareToPlatform.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty path is left alone; a path to a deleted file closes the screen when the user
        // returns to it.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (!file.exists()) {
                finish();
            }
        }
    }
}
