/*
 * Lets the user pick a picture and crop it to a square avatar. initView sets up the crop view and
 * opens the gallery right away. onActivityResult loads the chosen image for cropping, or finishes
 * if nothing came back. The header's right button crops the image, writes a JPEG to a temp file
 * and posts an ErrorInfo on EventBus with the file path, which UserCenterFragment.onCropResult
 * uploads. Load and crop failures post an error ErrorInfo instead.
 */
package com.obrilor.remotecontrol.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.external.android.io.IoUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.g.ErrorInfo;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.tools.bootpic.CustomGalleryActivity;
import com.kevin.crop.UCrop;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.UCropView;
import com.kevin.crop.view.TransformImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.OutputStream;

public class UserIconActivity extends BaseActivity {
    /**
     * onActivityResult finishes the activity on any other request code or a non-OK result.
     */
    public static final int GALLERY_REQUEST_CODE = 2;
    private static final String TAG = UserIconActivity.class.getSimpleName();
    @BindView(R.id.weixin_act_ucrop)
    UCropView mUCropView;
    @BindView(R.id.btn_head_bar_right)
    TextView mRightBtn;
    @BindView(R.id.btn_head_bar_left)
    Button mBackBtn;
    @BindView(R.id.head_bar)
    View mTopView;
    private GestureCropImageView cropImageView;
    /**
     * Points at a fixed temp file, so each crop overwrites the previous one.
     */
    private Uri outputUri;
    /**
     * Only the load events do anything: success fades the crop view in, and failure reports the
     * error and closes.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible when the fade starts rather than when it ends, so the fade-in
                    // can be seen.
                    mUCropView.setVisibility(View.VISIBLE);
                    cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(animation);
        }

        @Override
        public void onLoadFailure(Exception e) {
            sendErrorResult(e);
            finish();
        }

    };

    private void sendCropResult(Uri output) {
        ErrorInfo errorInfo = new ErrorInfo();
        if (null != output) {
            errorInfo.code = RESULT_OK;
            errorInfo.detail = output.toString().replace("file://", "");
        } else {
            errorInfo.code = UCrop.RESULT_ERROR;
        }
        EventBus.getDefault().post(errorInfo);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_icon;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Aspect ratio 1 and a 200 by 200 maximum make the saved avatar a square of at most 200 pixels
     * per side.
     */
    private void loadImageForCrop(@NonNull Uri sourceUri) {

        try {
            cropImageView.setImageUri(sourceUri);
        } catch (Exception e) {
            sendErrorResult(e);
            finish();
        }
        cropImageView.setTargetAspectRatio(1);
        cropImageView.setMaxResultImageSizeX(200);
        cropImageView.setMaxResultImageSizeY(200);
    }

    /**
     * Puts the message in text, not detail, so onCropResult sees an empty detail and shows the
     * failure toast.
     */
    private void sendErrorResult(Throwable throwable) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = UCrop.RESULT_ERROR;
        errorInfo.text = throwable.getMessage();
        EventBus.getDefault().post(errorInfo);
    }

    /**
     * Writes the cropped bitmap as a JPEG at quality 100 to outputUri, frees the bitmap, posts the
     * path and closes. A null bitmap posts an error but leaves the activity open, while an
     * exception posts an error and closes it. The stream is closed in finally on every path.
     */
    @OnClick(R.id.btn_head_bar_right)
    void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = cropImageView.cropImage();
            if (croppedBitmap != null) {
                if (outputUri != null) {
                    outputStream = getContentResolver().openOutputStream(outputUri);
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    croppedBitmap.recycle();
                }
                sendCropResult(outputUri);
                finish();
            } else {
                sendErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            sendErrorResult(e);
            finish();
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    @Override
    protected void initView() {
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mBackBtn.setOnClickListener(view -> onBackClicked(view));
        cropImageView = mUCropView.getCropImageView();
        OverlayView overlayView = mUCropView.getOverlayView();

        // Scaling is allowed but rotation is off, which is why onRotate does nothing.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        cropImageView.setMaxBitmapSize(720);

        overlayView.setDimmedColor(getResources().getColor(R.color.mask_bg));
        overlayView.setOvalDimmedLayer(true);
        overlayView.setShowCropFrame(false);
        overlayView.setShowCropGrid(false);
        cropImageView.setTransformImageListener(transformListener);
        // The fixed file name means only one cropped image exists at a time, waiting for upload.
        outputUri = Uri.fromFile(new File(FileUtils.getTempDir(this), "temp2.jpg"));
        // The gallery opens as soon as the view is set up, and nothing is loaded for cropping
        // until a picture comes back.
        startActivityForResult(new Intent(this, CustomGalleryActivity.class), GALLERY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a different request code or missing data closes the activity without posting
        // an event.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            CustomGallery model = (CustomGallery) data.getSerializableExtra("out_data");
            if (model != null) {
                // On Android Q or later the path is turned into a media URI through StorageUtils;
                // earlier versions use a file URI directly.
                if (CommonUtils.isAndroidQOrLater()) {
                    loadImageForCrop(StorageUtils.getMediaUriByPath(model.imagePath));
                } else {
                    loadImageForCrop(Uri.fromFile(new File(model.imagePath)));
                }
            } else {
                // If no CustomGallery arrives under "out_data", the activity shows a toast and
                // closes.
                FunApplication.getInstance().postToastResource(R.string.select_failed);
                finish();
            }
        } else {
            finish();
        }
    }
}
