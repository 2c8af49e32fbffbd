/*
 * Shows a picked image in a crop view, lets the user pan, zoom and rotate it in 90-degree steps,
 * then letterboxes the crop into a 1920x1080 black frame and saves it to the output URI. initView
 * wires the crop and overlay views, attaches transformListener and then calls readIntentExtras,
 * which starts loading the input URI. onLoadComplete sets imageLoaded, which the rotate and save
 * actions require. After saving, the file path goes to AnniversaryManager.selectedAnniversary and
 * a preview screen opens; an OK result from that screen closes this one with OK as well.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.kevin.crop.UCrop;
import com.kevin.crop.view.AnniversaryCropView;
import com.kevin.crop.view.LogoCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;

public class AnniversaryPicEditActivity extends BaseActivity {

    public static final String TAG = "FamilyPicEditActivity";

    private Uri outputUri;

    /**
     * Holds the latest crop, recycled before each new crop and in onDestroy.
     */
    private Bitmap resultBitmap;

    @BindView(R.id.head_bar)
    RelativeLayout mTopView;
    @BindView(R.id.weixin_act_ucrop)
    AnniversaryCropView mUCropView;

    LogoCropImageView cropImageView;
    /**
     * Set only by onLoadComplete; until then rotate and save show a toast and do nothing.
     */
    private boolean imageLoaded = false;

    private final int previewRequestCode = 103;

    private void openPreview() {
        AnniversaryPicPreviewActivity.startForResult(this, AnniversaryPicPreviewActivity.ACTION_ADD, previewRequestCode);
    }

    private void onImageSaved() {
        // If no anniversary is selected, the saved file is not recorded and the screen stays open.
        if (outputUri != null && AnniversaryManager.selectedAnniversary != null) {
            String filePath = outputUri.toString().replace("file://", "");
            AnniversaryManager.selectedAnniversary.setImgPath(filePath);
            openPreview();
        }
    }

    private void readIntentExtras(final Intent intent) {
        // A missing input URI, or one that throws on load, ends the activity with an error result;
        // the aspect and size extras are still read afterwards.
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (inputUri != null) {
            try {
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setErrorResult(e);
            }
        } else {
            setErrorResult(new NullPointerException("Both input and output Uri must be specified"));
        }

        if (intent.getBooleanExtra(UCrop.EXTRA_ASPECT_RATIO_SET, false)) {
            float aspectRatioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float aspectRatioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            // The ratio is width over height, so extras of 16 and 9 give about 1.78; if either
            // value is missing or not positive, 0 is passed instead.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                cropImageView.setTargetAspectRatio(0);
            }
        }

        if (intent.getBooleanExtra(UCrop.EXTRA_MAX_SIZE_SET, false)) {
            int maxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

            // Both limits must be positive, or neither is applied.
            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                cropImageView.setMaxResultImageSizeY(maxSizeY);
            }
        }
    }

    private void setErrorResult(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
        finish();
    }

    private void setSuccessResult(Uri resultUri, float resultAspectRatio) {
        setResult(RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, resultAspectRatio));
        finish();
    }

    /**
     * Only load completion and failure are handled; rotate and scale events are ignored.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onLoadComplete() {
            imageLoaded = true;
            final Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view becomes visible as the fade starts, and the image is fitted back
                    // within the crop bounds before it appears.
                    AnniversaryPicEditActivity.this.mUCropView.setVisibility(View.VISIBLE);
                    AnniversaryPicEditActivity.this.cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            AnniversaryPicEditActivity.this.mUCropView.startAnimation(animationFadeIn);
        }

        @Override
        public void onLoadFailure(Exception e) {
            e.printStackTrace();
            setErrorResult(e);
        }

        @Override
        public void onScale(float currentScale) {
        }

    };

    @OnClick({R.id.btn_head_bar_left, R.id.btn_head_bar_right, R.id.btn_rotate_left, R.id.btn_rotate_right})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any action runs.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_bar_left:
                finish();
                break;
            case R.id.btn_head_bar_right:
                cropAndSaveImage();
                break;
            case R.id.btn_rotate_left:
                rotateLeft();
                break;
            case R.id.btn_rotate_right:
                rotateRight();
                break;
        }
    }

    void rotateLeft() {
        if(!imageLoaded)
        {
            FunApplication.getInstance().postToastResource(R.string.boot_pic_not_loaded);
            return;
        }
        // Rotation is applied by code because gesture rotation is turned off in initView;
        // re-wrapping keeps the rotated image covering the crop frame.
        cropImageView.postRotate(-90.0f);
        cropImageView.setImageToWrapCropBounds();
    }

    void rotateRight() {
        if(!imageLoaded) {
            FunApplication.getInstance().postToastResource(R.string.boot_pic_not_loaded);
            return;
        }
        cropImageView.postRotate(90.0f);
        cropImageView.setImageToWrapCropBounds();
    }

    void cropAndSaveImage() {
        if(!imageLoaded) {
            FunApplication.getInstance().postToastResource(R.string.boot_pic_not_loaded);
            return;
        }
        // The previous crop is released first so repeated saves do not pile up bitmaps.
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        try {
            resultBitmap = cropImageView.cropImage();
            if (resultBitmap != null) {
                // Fit the cropped image into a 1920x1080 frame on a black background
                float imgScale = Math.min(1920.0f / resultBitmap.getWidth(), 1080.0f / resultBitmap.getHeight());

                Bitmap imageBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(imageBitmap);
                Bitmap bottomBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
                bottomBitmap.eraseColor(getResources().getColor(R.color.black));
                canvas.drawBitmap(bottomBitmap, 0, 0, null);
                bottomBitmap.recycle();

                // Centres the scaled image: for the 1080x1080 case, left = (1920 - 1080) / 2 = 420
                // and top = 0, leaving black bars at the sides.
                float left = (1920.0f - resultBitmap.getWidth() * imgScale) / 2;
                float top = (1080.0f - resultBitmap.getHeight() * imgScale) / 2;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) (resultBitmap.getWidth() * imgScale), (int) (resultBitmap.getHeight() * imgScale), false);
                canvas.drawBitmap(scaledBitmap, left, top, null);

                canvas.save();
                canvas.restore();
                scaledBitmap.recycle();

                // A null outputUri throws here, and the catch below turns it into an error result.
                boolean success = FileUtils.saveBitmap(imageBitmap, outputUri.toString().replace("file://", ""));
                if (success) {
                    onImageSaved();
                } else {
                    setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
                }
            } else {
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            setErrorResult(e);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_family_anniversary_pic_edit;
    }

    @Override
    protected void initView() {
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);

        cropImageView = mUCropView.getCropImageView();
        OverlayView overlayView = mUCropView.getOverlayView();
        cropImageView.setScaleEnabled(true);
        // Disables gesture rotation only; the rotate buttons still turn the image through
        // postRotate.
        cropImageView.setRotateEnabled(false);
        overlayView.setDimmedColor(getResources().getColor(R.color.mask_bg));
        overlayView.setCropGridColor(getResources().getColor(R.color.white));
        overlayView.setCropGridStrokeWidth(3);

        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(false);

        // The listener is attached before readIntentExtras starts loading the image, so it
        // receives the load result.
        cropImageView.setTransformImageListener(transformListener);
        readIntentExtras(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the preview closes this screen; any other result leaves it open
        // so the user can crop again.
        if (requestCode == previewRequestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }
}
