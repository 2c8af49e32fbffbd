/*
 * Lets the user pan and zoom an image inside a rectangular crop frame and turn it in 90-degree
 * steps, then crops it, scales it to fit centred on a black 1920x1080 bitmap and writes that
 * bitmap to the output file. initView sets up the header and overlay, registers cropListener, and
 * only then reads the intent extras, which starts the image load. The listener's onLoadComplete
 * sets imageLoaded, and the confirm and rotate handlers refuse to act until it is set. Success and
 * failure both reach the caller through setResult with UCrop extra keys before the activity
 * finishes.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.util.FileUtils;
import com.kevin.crop.UCrop;
import com.kevin.crop.view.LogoCropImageView;
import com.kevin.crop.view.LogoCropView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;

/**
 * 图片裁切页面
 */
public class PicEditActivity extends BaseActivity {
    private static final String TAG = PicEditActivity.class.getSimpleName();
    @BindView(R.id.btn_head_bar_left)
    Button mBackBtn;
    @BindView(R.id.head_bar)
    View mTopView;
    @BindView(R.id.weixin_act_ucrop)
    LogoCropView mUCropView;
    @BindView(R.id.head_bar_title)
    TextView mTvTitle;


    private Uri outputUri;
    private Bitmap croppedBitmap;

    /**
     * Taken from mUCropView in initView, so it is null until then.
     */
    LogoCropImageView cropImageView;

    /**
     * Set only by the load-complete callback; guards every button that touches the image.
     */
    private boolean imageLoaded = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pic_edit;
    }

    private void onBackBtnClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The title is optional; an empty or absent extra keeps the layout's own title.
        String title = intent.getStringExtra("com.kevin.crop.title");
        if (!TextUtils.isEmpty(title))
            mTvTitle.setText(title);

        mBackBtn.setOnClickListener((view) -> {
            onBackBtnClick(view);
        });

        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        this.cropImageView = mUCropView.getCropImageView();
        OverlayView overlayView = mUCropView.getOverlayView();
        // Pinch zoom stays on but gesture rotation is off, so the image turns only through the two
        // rotate buttons.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);

        overlayView.setDimmedColor(getResources().getColor(R.color.mask_bg));
        overlayView.setCropGridColor(getResources().getColor(R.color.white));
        overlayView.setCropGridStrokeWidth(3);
        // A rectangular dimmed mask with the frame drawn and the grid hidden.
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(false);

        // Registered before readIntentExtras starts the load, so the load callbacks cannot be
        // missed.
        cropImageView.setTransformImageListener(cropListener);

        readIntentExtras(intent);
    }

    /**
     * A null input URI ends the activity with an error, but finish only schedules the close, so
     * the ratio and size extras are still read below.
     */
    private void readIntentExtras(Intent intent) {
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (null != inputUri) {
            try {
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                finishWithError(e);
            }
        } else {
            finishWithError(new NullPointerException("Both input and output Uri must be specified"));
        }

        if (intent.getBooleanExtra(UCrop.EXTRA_ASPECT_RATIO_SET, false)) {
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            // A ratio of 16 and 9 gives 1.777...; if either side is zero or negative, 0f is passed
            // instead.
            if (ratioX > 0 && ratioY > 0) {
                cropImageView.setTargetAspectRatio(ratioX / ratioY);
            } else {
                cropImageView.setTargetAspectRatio(0f);
            }
        }

        if (intent.getBooleanExtra(UCrop.EXTRA_MAX_SIZE_SET, false)) {
            int maxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            // Limits are applied only when both sides are positive; otherwise the view keeps its
            // own defaults.
            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                cropImageView.setMaxResultImageSizeY(maxSizeY);
            }
        }
    }

    /**
     * Built by a field initializer, so it already exists when initView registers it.
     */
    private TransformImageView.TransformImageListener cropListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            imageLoaded = true;
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    // Runs as the fade-in starts, so the image is fitted to the crop bounds by the
                    // time it becomes visible.
                    cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(anim);
        }

        @Override
        public void onLoadFailure(Exception e) {
            finishWithError(e);
        }
    };

    @OnClick(R.id.btn_confirm)
    void cropAndSaveImage() {
        // Before the load completes, a toast is shown and nothing is cropped.
        if (!imageLoaded) {
            FunApplication.getInstance().postToastResource(R.string.boot_pic_not_loaded);
            return;
        }
        // Frees the bitmap from an earlier press before a new crop replaces it.
        if (null != croppedBitmap) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }

        try {
            //首先裁剪
            croppedBitmap = cropImageView.cropImage();

            if (croppedBitmap != null) {

                //然后放大到1920x1080的背景上
                float scale = Math.min(1920f / croppedBitmap.getWidth(), 1080f / croppedBitmap.getHeight());

                // A fresh ARGB_8888 bitmap is transparent, so a black board is drawn first to make
                // the margins around the image black.
                Bitmap outputBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(outputBitmap);

                Bitmap boardBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
                boardBitmap.eraseColor(getResources().getColor(R.color.black));
                bitmapCanvas.drawBitmap(boardBitmap, 0, 0, null);
                boardBitmap.recycle();

                // Centres the scaled crop: for the 1080x1080 case, left padding is (1920 - 1080) /
                // 2 = 420 and top padding is 0.
                float leftPadding = (1920f - croppedBitmap.getWidth() * scale) / 2;
                float topPadding = (1080f - croppedBitmap.getHeight() * scale) / 2;

                // Sizes are truncated to int, and filtering is off.
                Bitmap scaleImage =  Bitmap.createScaledBitmap(croppedBitmap, (int)(croppedBitmap.getWidth() * scale), (int)(croppedBitmap.getHeight() * scale), false);
                bitmapCanvas.drawBitmap(scaleImage, leftPadding, topPadding, null);

                bitmapCanvas.save();
                bitmapCanvas.restore();
                scaleImage.recycle();

                // The output URI is turned into a plain path by stripping the file scheme; if
                // outputUri is null this throws, and the catch below reports it.
                if (FileUtils.saveBitmap(outputBitmap, outputUri.toString().replace("file://", ""))) {
                    // Hands back the output URI together with the aspect ratio the crop view ended
                    // with.
                    finishWithResult(outputUri, cropImageView.getTargetAspectRatio());
                } else {
                    finishWithError(new NullPointerException("CropImageView.cropImage() returned null."));
                }


            } else {
                finishWithError(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(e);
        }
    }

    @OnClick(R.id.btn_rotate_left)
    void rotateLeft() {
        if (!imageLoaded) {
            FunApplication.getInstance().postToastResource(R.string.boot_pic_not_loaded);
            return;
        }
        // Each turn re-fits the image to the crop bounds so the frame stays covered.
        cropImageView.postRotate(-90);
        cropImageView.setImageToWrapCropBounds();
    }

    @OnClick(R.id.btn_rotate_right)
    void rotateRight() {
        if (!imageLoaded) {
            FunApplication.getInstance().postToastResource(R.string.boot_pic_not_loaded);
            return;
        }
        cropImageView.postRotate(90);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Finishes without setting a result, so the caller receives the default cancelled result.
     */
    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Success path: the caller reads the saved image from EXTRA_OUTPUT_URI.
     */
    private void finishWithResult(Uri imageUri, float cropAspectRatio) {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, imageUri)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, cropAspectRatio));
        finish();
    }

    /**
     * Every failure path ends here, passing the throwable back in EXTRA_ERROR.
     */
    private void finishWithError(Throwable t) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last cropped bitmap, which is kept after a successful save.
        if (null != croppedBitmap) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
    }
}
