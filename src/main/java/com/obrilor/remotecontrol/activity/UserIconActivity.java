/*
 * Crop step for a user icon. It reads an input image URI, an output URI and optional aspect-ratio
 * and size limits from the launching intent. It then shows the image in a scalable, non-rotating
 * crop view with an oval dimmed mask, and the right header button writes the crop as JPEG to the
 * output URI. Outcomes go back through setResult: RESULT_OK with the output URI and aspect ratio,
 * or code 96 with the exception under the error extra. onCreate must bind views before initView,
 * and initView must run before setImageData because it assigns mGestureCropImageView.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.UCropView;

import java.io.OutputStream;

public class UserIconActivity extends BaseActivity {
    private static final String TAG = UserIconActivity.class.getSimpleName();

    @Bind(R.id.head_bar)
    View mTopView;
    @Bind(R.id.btn_head_bar_left)
    Button mBackBtn;
    @Bind(R.id.btn_head_bar_right)
    TextView mRightBtn;
    @Bind(R.id.weixin_act_ucrop)
    UCropView mUCropView;
    GestureCropImageView mGestureCropImageView;

    private Uri mOutputUri;
    /**
     * Listener handed to the crop view in initEvent; rotation and scale callbacks do nothing, and
     * only load completion and load failure act.
     */
    private com.kevin.crop.view.b_2.a_2 mImageListener = new com.kevin.crop.view.b_2.a_2() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // The crop view is revealed by a fade-in and is made visible when the fade starts, not
            // when it ends.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                         @Override
                         public void onAnimationStart(Animation animation) {
                             mUCropView.setVisibility(View.VISIBLE);
                             mGestureCropImageView.c();
                         }

                         @Override
                         public void onAnimationEnd(Animation animation) {
                         }

                         @Override
                         public void onAnimationRepeat(Animation animation) {
                         }
                     }
            );
            mUCropView.startAnimation(fadeInAnimation);

        }

        @Override
        public void onLoadFailure(Exception e) {
            // A load failure is stored as the error result and closes the screen.
            setResultException(e);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_icon);
        ButterKnife.bind(this);
        initView();


        Intent intent = getIntent();
        setImageData(intent);
        initEvent();
    }

    private void initView() {
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mBackBtn.setOnClickListener(v -> onBackPressed());

        // setImageData, initEvent and cropAndSaveImage all use mGestureCropImageView, so it has to
        // be taken from the bound UCropView here first.
        mGestureCropImageView = mUCropView.getCropImageView();
        OverlayView mOverlayView = mUCropView.getOverlayView();

        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        mGestureCropImageView.setMaxBitmapSize(720);

        mOverlayView.setDimmedColor(getResources().getColor(R.color.mask_bg));
        mOverlayView.setOvalDimmedLayer(true);
        mOverlayView.setShowCropFrame(false);
        mOverlayView.setShowCropGrid(false);
    }

    private void setImageData(Intent intent) {
        // The caller must put the URIs under exactly these crop-library key strings, or they read
        // as null.
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");

        // Only the input URI is checked here; a null output URI still passes and reaches
        // cropAndSaveImage.
        if (inputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        // The ratio applies only when the set flag is true; X=16, Y=9 gives 16/9 ≈ 1.78, while any
        // non-positive side sends 0.0F instead.
        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0.0F);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0.0F);
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }

        // Size limits also need their flag and both values above zero; otherwise the limits are
        // left unchanged and only a warning is logged.
        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);

            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    private void initEvent() {
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    /**
     * Crops through mGestureCropImageView.a() and writes the bitmap as JPEG at quality 90 when an
     * output URI exists. It then reports RESULT_OK and finishes; the null URI and the aspect ratio
     * are still returned when no URI was given and nothing was written.
     */
    @OnClick(R.id.btn_head_bar_right)
    void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.a();
            if (croppedBitmap != null) {
                if (mOutputUri != null) {
                    outputStream = getContentResolver().openOutputStream(mOutputUri);
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    // The bitmap is recycled right after compress, so no later step may draw from
                    // it.
                    croppedBitmap.recycle();
                }

                setResultUri(croppedBitmap, mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            } else {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            finish();
        } finally {
            // Runs on every path, including when outputStream was never opened and is still null.
            com.kevin.crop.a.a_2.a(outputStream);
        }
    }

    /**
     * Finishes with whatever result was last stored, or the platform's cancel default if none was
     * set.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void setResultUri(Bitmap bmp, Uri uri, float resultAspectRatio) {
        setResult(RESULT_OK, new Intent().putExtra("com.kevin.crop.OutputUri", uri).putExtra("com.kevin.crop.CropAspectRatio", resultAspectRatio));
    }

    private void setResultException(Throwable throwable) {
        // The Throwable travels as a Serializable extra.
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }

}
