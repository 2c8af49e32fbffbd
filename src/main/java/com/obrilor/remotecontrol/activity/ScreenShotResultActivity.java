/*
 * Shows a captured screenshot whose file path arrives in the IMAGE_PATH intent extra, and lets the
 * user preview it, open it in another app, or share it. onCreate binds the views, sizes the image
 * view to a 16:9 box and loads the file, then registers with EventBus; onDestroy releases the
 * share API and unregisters. Every click goes through onViewClicked, which dispatches by view id.
 * share checks that the target app is installed and sends the image through ShareAction. Each
 * outcome, from the share callback or from a type-2 ShareResultEvent, is shown as a toast and
 * reported through reportShareData. onResume closes the screen once the file no longer exists.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.e.ShareResultEvent;
import com.obrilor.remotecontrol.g.ScreenShotManager;
import com.obrilor.remotecontrol.k.StatisticsManager;
import com.obrilor.remotecontrol.n.DialogUtils;
import com.obrilor.remotecontrol.n.NetworkUtils;
import com.obrilor.remotecontrol.n.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScreenShotResultActivity extends BaseActivity {
  /**
   * Intent extra key for the screenshot file path; the path is later wrapped as a file URI for
   * display and turned into a File for opening and sharing.
   */
  public static final String IMAGE_PATH = "image_path";

  @Bind(R.id.screenshot_image)
  ImageView mTouchImage;
  @Bind(R.id.screenshot_open)
  RelativeLayout mOpenBtn;

  /**
   * Set from the intent in initView, or filled by enterScreenShotAlbums with a file from the
   * screenshot directory when still empty; read by preview, sharing and onResume.
   */
  private String mImagePath;

  /**
   * Evaluated per instance from the runtime class and used only as the log tag in
   * onWeiXinShareResult.
   */
  private final String TAG = getClass().getSimpleName();

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_screenshot);
    ButterKnife.bind(this);
    setTranslucentStatus();
    initView();
    EventBus.getDefault().register(this);
  }

  private void initView() {
    initHeadBar(0, R.string.screen_shot, 4);
    setHeadBarColor(R.color.white);
    setTranslucentStatus();
    Intent intent = getIntent();
    if (intent != null) {
      mImagePath = intent.getStringExtra(IMAGE_PATH);
      // Posted to the view's message queue so the sizing and loading run after onCreate returns
      // rather than inside it.
      mTouchImage.post(new Runnable() {
        @Override public void run() {
          int screenWidth = NetworkUtils.getScreenWidth(ScreenShotResultActivity.this);
          int imageWidth = screenWidth;
          // keep the 1920x1080 aspect ratio of the TV screen
          int imageHeight = imageWidth * 1080 / 1920;
          RelativeLayout.LayoutParams layoutParams =
              (RelativeLayout.LayoutParams) mTouchImage.getLayoutParams();
          layoutParams.width = imageWidth;
          layoutParams.height = imageHeight;
          // The image loader needs a scheme-prefixed URI, so the raw path is wrapped as a file URI
          // to read from local storage.
          String imagePath = ImageDownloader.Scheme.FILE.wrap(mImagePath);
          // IN_SAMPLE_INT decodes at an integer downsample factor to fit the view; ARGB_8888 keeps
          // full color depth.
          DisplayImageOptions options =
              new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                  .bitmapConfig(Bitmap.Config.ARGB_8888)
                  .build();
          ImageLoaderUtils.displayImage(imagePath, mTouchImage, options, null);
        }
      });
    }
  }

  private void enterScreenShotAlbums() {
    boolean isEnter = false;
    File file = new File(ScreenShotManager.getInstance().getScreenShotDir());
    // list() returns null when the directory is missing or unreadable, so both null and an empty
    // directory fall to the toast branch below.
    if (file.list() != null && file.list().length > 0) {
      if (TextUtils.isEmpty(mImagePath)) {
        // The directory string is joined directly to the file name, so it must end with a
        // separator; list() has no guaranteed order, so index 0 is whichever name the file system
        // returns first.
        mImagePath = ScreenShotManager.getInstance().getScreenShotDir() + file.list()[0];
      }
      String url = "";
      isEnter = true;

      Intent intent = new Intent(Intent.ACTION_VIEW);
      try {
        // From API 24 a file URI in an intent is rejected, so a content URI from the FileProvider
        // authority is used, with read and write grants for the receiving app.
        if (Build.VERSION.SDK_INT >= 24) {
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Uri contentUri =
              FileProvider.getUriForFile(this, "com.obrilor.remotecontrol.fileProvider",
                  new File(mImagePath));
          intent.setDataAndType(contentUri, "image/*");
        } else {
          intent.setDataAndType(Uri.fromFile(new File(mImagePath)), "image/*");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
        isEnter = false;
        url = "打开目录失败";
      }
      // The second argument is 1 when the viewer started and 2 when it threw; url stays empty on
      // success and holds the failure text otherwise.
      StatisticsManager.getInstance()
          .reportScreenShotAlbum(2, isEnter ? 1 : 2, url);
    } else {
      String msg = "您目前还没有保存截图图片";
      FunApplication.getInstance().showToast(msg);
      StatisticsManager.getInstance().reportScreenShotAlbum(2, 2, msg);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // With no path there is nothing to check; if the shown file was deleted, for example from the
    // viewer app, the screen closes on return.
    if (!TextUtils.isEmpty(mImagePath)) {
      File file = new File(mImagePath);
      if (!file.exists()) {
        finish();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the share SDK's hold on this activity, and unregisters to match the register in
    // onCreate so no events reach a destroyed activity.
    UMShareAPI.get(this).release();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({
      R.id.share_weixin, R.id.share_weixin_friend_circle, R.id.share_qq, R.id.share_qq_zone, R.id.share_sina_weibo,
      R.id.screenshot_open, R.id.screenshot_image
  }) public void onViewClicked(View view) {
    // A second guard on top of the debouncing listener; quick repeats judged by DialogUtils return
    // before any navigation or share starts.
    if (DialogUtils.isFastDoubleClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.screenshot_image:
        ImagePreviewActivity.startActivity(this, mImagePath);
        break;
      case R.id.share_weixin:
        share(SHARE_MEDIA.WEIXIN);
        break;
      case R.id.share_weixin_friend_circle:
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
      case R.id.share_qq:
        share(SHARE_MEDIA.QQ);
        break;
      case R.id.share_qq_zone:
        share(SHARE_MEDIA.QZONE);
        break;
      case R.id.share_sina_weibo:
        share(SHARE_MEDIA.SINA);
        break;
      case R.id.screenshot_open:
        enterScreenShotAlbums();
        break;
      default:
        break;
    }
  }

  /**
   * QZONE and WEIXIN_CIRCLE are mapped to QQ and WEIXIN before the check, so the install test and
   * the message use those platforms; for any other missing platform msg stays empty.
   */
  private boolean checkPlatformInstalled(SHARE_MEDIA shareMedia) {
    if (SHARE_MEDIA.QZONE.ordinal() == shareMedia.ordinal()) {
      shareMedia = SHARE_MEDIA.QQ;
    } else if (SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() == shareMedia.ordinal()) {
      shareMedia = SHARE_MEDIA.WEIXIN;
    }
    boolean installed = UMShareAPI.get(this).isInstall(this, shareMedia);
    if (!installed) {
      String msg = "";
      if (SHARE_MEDIA.WEIXIN.ordinal() == shareMedia.ordinal()) {
        msg = "请安装微信客户端";
      }
      if (SHARE_MEDIA.QQ.ordinal() == shareMedia.ordinal()) {
        msg = "请安装QQ客户端";
      } else if (SHARE_MEDIA.SINA.ordinal() == shareMedia.ordinal()) {
        msg = "请安装新浪微博客户端";
      }
      FunApplication.getInstance().showToast(msg);
    }
    return installed;
  }

  /**
   * Wrapped in runOnUiThread so it can be called from any thread, including the share callbacks
   * below.
   */
  @Override public void showToast(final String message) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        FunApplication.getInstance().showToast(message);
      }
    });
  }

  private void reportShareData(SHARE_MEDIA shareMedia, boolean isSuccess, String errorMsg) {
    // Maps the platform to a report code: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4, SINA 5, and 0
    // for anything else; comparing ordinals of the same enum matches identity.
    int type = 0;
    if (SHARE_MEDIA.WEIXIN.ordinal() == shareMedia.ordinal()) {
      type = 1;
    } else if (SHARE_MEDIA.WEIXIN_CIRCLE.ordinal() == shareMedia.ordinal()) {
      type = 2;
    } else if (SHARE_MEDIA.QQ.ordinal() == shareMedia.ordinal()) {
      type = 3;
    } else if (SHARE_MEDIA.QZONE.ordinal() == shareMedia.ordinal()) {
      type = 4;
    } else if (SHARE_MEDIA.SINA.ordinal() == shareMedia.ordinal()) {
      type = 5;
    }
    // Status is 1 for success and 2 for failure; a null or empty errorMsg is sent as an empty
    // string.
    StatisticsManager.getInstance()
        .reportShare(1,
            "", isSuccess ? 1 : 2,
            type, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
  }

  private void share(SHARE_MEDIA shareType) {
    // SINA skips the install check through short-circuiting; every other platform must pass
    // checkPlatformInstalled, which shows its own toast when the app is missing.
    if (shareType.ordinal() == SHARE_MEDIA.SINA.ordinal() || checkPlatformInstalled(shareType)) {
      UMImage image = new UMImage(this, new File(mImagePath));
      ShareAction shareAction = new ShareAction(this);
      shareAction.setPlatform(shareType);
      shareAction.withMedia(image);
      // onStart does nothing; the other three callbacks each show a toast and report, with onError
      // passing the throwable's localized message to both.
      shareAction.setCallback(new UMShareListener() {

        @Override public void onStart(SHARE_MEDIA share_media) {

        }

        @Override public void onResult(SHARE_MEDIA share_media) {
          showToast("分享成功");
          reportShareData(share_media, true, "");
        }

        @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
          showToast("分享失败(" + throwable.getLocalizedMessage() + ")");
          reportShareData(share_media, false, throwable.getLocalizedMessage());
        }

        @Override public void onCancel(SHARE_MEDIA share_media) {
          showToast("取消分享");
          reportShareData(share_media, false, "取消分享");
        }
      });
      // Only the SINA share carries text along with the image.
      if (SHARE_MEDIA.SINA.ordinal() == shareType.ordinal()) {
        shareAction.withText("#示例电视截屏分享#");
      }
      shareAction.share();
    }
  }

  // 微信分享回调
  @Subscribe(threadMode = ThreadMode.MAIN) public void onWeiXinShareResult(ShareResultEvent event) {
    Log.d(TAG, "onWeiXinShareResult");
    // Only type-2 events are handled; errCode 0 is success, -4, -5 and -2 map to their own
    // strings, and any other code maps to the unknown-error string. Every branch reports against
    // WEIXIN (code 1) whatever the event came from, then one toast shows msgId.
    if (event.type == 2) {
      int msgId;
      switch (event.errCode) {
        case -4:
          msgId = R.string.errcode_deny;
          reportShareData(SHARE_MEDIA.WEIXIN, false, getString(R.string.errcode_deny));
          break;
        case -5:
          msgId = R.string.errcode_unsupported;
          reportShareData(SHARE_MEDIA.WEIXIN, false, getString(R.string.errcode_unsupported));
          break;
        case -2:
          msgId = R.string.share_cancel;
          reportShareData(SHARE_MEDIA.WEIXIN, false, getString(R.string.share_cancel));
          break;
        case 0:
          msgId = R.string.share_success;
          reportShareData(SHARE_MEDIA.WEIXIN, true, "");
          break;
        default:
          msgId = R.string.errcode_unknown;
          reportShareData(SHARE_MEDIA.WEIXIN, false, getString(R.string.errcode_unknown));
          break;
      }

      FunApplication.getInstance().showToast(msgId);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results of activities started for sharing to the share SDK, so it can deliver the
    // outcome to the callback set in share.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }
}
