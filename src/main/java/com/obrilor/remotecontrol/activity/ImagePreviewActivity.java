/*
 * Shows one image full screen in a PhotoView, loaded either from a web address or from a local
 * file path passed in the launching intent. startActivity puts the path and a flag saying whether
 * it is a URL into extras. initView reads them back, makes a tap on or outside the photo close the
 * screen with a fade, and loads the image with Glide caching turned off. The back key closes it
 * with the same fade.
 */
package com.obrilor.remotecontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.widget.photoview.PhotoView;
import com.obrilor.remotecontrol.widget.photoview.PhotoViewAttacher;

import java.io.File;

/**
 * @Desc：图片预览页面
 */
public class ImagePreviewActivity extends BaseActivity {

    // 图片地址
    public static final String IMAGE_URL = "image_url";
    // 图片来源
    public static final String IMAGE_IS_URL = "image_is_url";
    // 图片显示控件
    @BindView(R.id.preview_image)
    PhotoView mImageViewTouch;

    /**
     * Returns without starting anything when activity is null or imageUrl is empty, so initView
     * always gets a non-empty string from this entry point.
     */
    public static void startActivity(Activity activity, boolean isUrl, String imageUrl) {
        if (activity == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(IMAGE_URL, imageUrl);
        intent.putExtra(IMAGE_IS_URL, isUrl);
        activity.startActivity(intent);
        // The fade is applied on opening too, so the screen fades both in and out.
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        setTranslucentStatus();

        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra(IMAGE_URL);
        // A missing flag defaults to false, so the string is then treated as a local file path.
        boolean isUrl = intent.getBooleanExtra(IMAGE_IS_URL, false);
        mImageViewTouch.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finishActivity();
            }

            @Override
            public void onOutsidePhotoTap() {
                finishActivity();
            }

            private void finishActivity() {
                finish();
                ImagePreviewActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
        // Neither memory nor disk cache is used, so a file replaced at the same path is read again
        // rather than served from an earlier load.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        ImageUtils.loadObjectImage(this, isUrl ? imageUrl : Uri.fromFile(new File(imageUrl)), mImageViewTouch, requestOptions, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes with the fade, and the event is still handed on to the superclass handler
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyUp(keyCode, event);
    }
}
