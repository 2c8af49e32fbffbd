/*
 * Lets the user crop a picture for a TV box and uploads it, either as the boot picture or, when
 * the launch extra intent_key_from is 4257, as the screen saver with a chosen validity period.
 * onCreate binds views, configures the crop view and reads the input image and crop options from
 * the intent. The crop view's load callback sets onLoaded, which gates the rotate and confirm
 * buttons. Confirming crops the image, letterboxes it onto a 1920x1080 black canvas, saves it to
 * the output Uri and posts it as a multipart form, choosing the upload service by the launch
 * extra. Load, crop and save failures finish the activity with result code 96 and the exception in
 * an extra.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.bc;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.api.request.MessageBaseReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.util.AppConfig;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.FileHashUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.kevin.crop.view.LogoCropImageView;
import com.kevin.crop.view.LogoCropView;
import com.kevin.crop.view.OverlayView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;

public class BootPicActivity extends BaseActivity implements bc.b_2 {
    private static final String TAG = BootPicActivity.class.getSimpleName();
    /**
     * Seconds in one week (7 × 24 × 3600 = 604800), sent as validPeriod when the one-week item is
     * picked.
     */
    private final static long ONE_WEEK = 604800;
    /**
     * 1209600 seconds, sent when the two-week item is picked.
     */
    private final static long TWO_WEEK = ONE_WEEK * 2;

    @Bind(R.id.weixin_act_ucrop)
    LogoCropView mUCropView;
    /**
     * The image view inside mUCropView, fetched in initViews. It is null until then, so
     * setImageData must run after initViews.
     */
    LogoCropImageView mGestureCropImageView;

    @Bind(R.id.btn_head_bar_left)
    Button mBackBtn;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.head_bar)
    View mTopView;

    @Bind(R.id.rl_time_pick)
    RelativeLayout mRlTimePick;
    @Bind(R.id.tv_time_pick)
    TextView mTvTimePick;

    /**
     * Created once in initViews, shown when an upload starts and dismissed by the upload
     * callbacks.
     */
    private LoadingDialog mDialog;

    private Uri mOutputUri;
    /**
     * Set only by onLoadComplete. Until then, rotate and confirm show a not-loaded toast instead
     * of acting.
     */
    private boolean onLoaded = false;

    /**
     * The last cropped bitmap, recycled before each new crop and in onDestroy.
     */
    private Bitmap mCropBitmap;

    private String mTvMac;//盒子的mac地址
    private String mTvId;//盒子的tvId
    private int mFrom;//发起的位置，开机画面或者电视屏保

    /**
     * Screen-saver validity in seconds. 0 is both the default and the no-limit choice, so skipping
     * the picker sends 0.
     */
    private long time = 0L;

    private PopupWindow mPopupWindow;//时间选择PopupWindow

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView so the views exist. initViews must come
        // before setImageData because it assigns mGestureCropImageView.
        setContentView(R.layout.activity_boot_pic);
        ButterKnife.bind(this);
        initViews();

        Intent intent = getIntent();

        setImageData(intent);
        mTvMac = intent.getStringExtra("intent_key_mac");
        mTvId = intent.getStringExtra("intent_key_tv_id");
        // An absent or empty tv id becomes an empty string, so the sign and the tvId form part get
        // "" instead of null.
        mTvId = TextUtils.isEmpty(mTvId) ? "" : mTvId;
        // Defaults to -1 when the extra is missing, which takes the boot-picture path below.
        mFrom = intent.getIntExtra("intent_key_from", -1);
        // 4257 selects screen-saver mode: the period picker is shown and the title changes. Any
        // other value keeps the boot-picture layout with the picker hidden.
        if (mFrom == 4257) {
            mRlTimePick.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.screen_saver_setting);
        } else {
            mRlTimePick.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Finishes without setting a result of its own, so any result already set stays in effect.
        mBackBtn.setOnClickListener(v -> finish());

        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        mGestureCropImageView = mUCropView.getCropImageView();
        OverlayView mOverlayView = mUCropView.getOverlayView();

        // Pinch scaling is allowed but gesture rotation is off, so the two 90-degree buttons are
        // the only way to rotate.
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        // The overlay dims everything outside a rectangular frame and draws no inner grid.
        mOverlayView.setDimmedColor(getResources().getColor(R.color.mask_bg));
        mOverlayView.setCropGridColor(getResources().getColor(R.color.white));
        mOverlayView.setCropGridStrokeWidth(3);
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);

        // This listener sets onLoaded and runs the fade-in; see mImageListener.
        mGestureCropImageView.setTransformImageListener(mImageListener);

        mDialog = DialogUtils.showLoadingDialog(this, getString(R.string.upload_loading));
    }

    /**
     * Reads the crop extras: input and output Uris, an optional aspect ratio and an optional
     * maximum result size. A missing input Uri, or an exception from setImageUri, ends the
     * activity through setResultException.
     */
    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");

        if (inputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultException(e);
            }
        } else {
            setResultException(new NullPointerException("Both input and output Uri must be specified"));
        }

        // The ratio is X/Y; for example, 16 and 9 give about 1.78. If either value is zero or
        // negative, the target is set to 0.
        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);

            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        }

        // Both limits must be positive to be applied; otherwise only a warning is logged and no
        // limit is set.
        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);
            Log.d(TAG, "maxSizeX:" + maxSizeX + "; maxSizeY:" + maxSizeY);
            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    /**
     * Turns the image by -90 degrees, then setImageToWrapCropBounds refits it so it covers the
     * crop frame again. Before loading it only shows a toast.
     */
    @OnClick(R.id.btn_rotate_left)
    void rotateLeft() {
        if (!onLoaded) {
            FunApplication.getInstance().showToast(R.string.boot_pic_not_loaded);
        } else {
            mGestureCropImageView.postRotate(-90f);
            mGestureCropImageView.setImageToWrapCropBounds();
        }
    }

    /**
     * Same as rotateLeft, but with +90 degrees.
     */
    @OnClick(R.id.btn_rotate_right)
    void rotateRight() {
        if (!onLoaded) {
            FunApplication.getInstance().showToast(R.string.boot_pic_not_loaded);
        } else {
            mGestureCropImageView.postRotate(90f);
            mGestureCropImageView.setImageToWrapCropBounds();
        }
    }

    @OnClick(R.id.tv_time_pick)
    void onTimePickClick() {
        showPopupWindow(mTvTimePick);
    }

    /**
     * Builds the period menu. Its three items share one listener that closes the popup, copies the
     * tapped item's text into mTvTimePick and sets time from the item's id.
     */
    private View getPopupWindowContentView() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);

        View.OnClickListener menuItemOnClickListener = v -> {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }

            // The cast relies on each of the three items in popup_window being a TextView.
            TextView textView = (TextView) v;
            String result = textView.getText().toString();
            mTvTimePick.setText(result);

            switch (v.getId()) {
                case R.id.one_week:
                    time = ONE_WEEK;
                    break;
                case R.id.two_week:
                    time = TWO_WEEK;
                    break;
                case R.id.no_limit:
                    time = 0;
                    break;
                default:
                    break;
            }
        };

        View oneWeek = contentView.findViewById(R.id.one_week);
        oneWeek.setOnClickListener(menuItemOnClickListener);

        View twoWeek = contentView.findViewById(R.id.two_week);
        twoWeek.setOnClickListener(menuItemOnClickListener);

        View noLimit = contentView.findViewById(R.id.no_limit);
        noLimit.setOnClickListener(menuItemOnClickListener);
        return contentView;
    }

    /**
     * A new popup and content view are built on every tap. Passing focusable true lets the popup
     * take input while it is shown.
     */
    private void showPopupWindow(View anchor) {
        View contentView = getPopupWindowContentView();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // The computed position is shifted 20 px to the left. It is measured from the top-start
        // corner because of the gravity passed below.
        int[] xy = DialogUtils.calculatePopupPosition(anchor, contentView);
        xy[0] -= 20;
        mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, xy[0], xy[1]);
    }

    /**
     * Crops the current frame and fits it into a black 1920x1080 canvas, keeping its aspect ratio.
     * It saves the result to mOutputUri and passes it to setResultUri, which starts the upload.
     */
    @OnClick(R.id.btn_confirm)
    void cropAndSaveImage() {
        if (!onLoaded) {
            FunApplication.getInstance().showToast(R.string.boot_pic_not_loaded);
        } else {
            // The previous crop is freed first, so repeated confirms do not hold two large
            // bitmaps.
            if (mCropBitmap != null) {
                mCropBitmap.recycle();
                mCropBitmap = null;
            }
            try {
                mCropBitmap = mGestureCropImageView.cropImage();
                if (mCropBitmap != null) {
                    //scale to fit a 1920*1080 canvas, center it and save
                    float screenScale = Math.min(1920f /
                                    mCropBitmap.getWidth(),
                            1080f / mCropBitmap.getHeight());
                    Bitmap resizeBmp = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(resizeBmp);
                    //填充背景
                    Bitmap mBgBitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
                    mBgBitmap.eraseColor(getResources().getColor(R.color.black));
                    // A full-size black bitmap is drawn first so the letterbox bands are black. It
                    // is recycled right away because the canvas already holds its pixels.
                    cv.drawBitmap(mBgBitmap, 0, 0, null);
                    mBgBitmap.recycle();

                    // Worked example: a 1000x1000 crop gives a scale of min(1.92, 1.08) = 1.08, so
                    // it is drawn at 1080x1080 with left 420 and top 0. A 4000x2000 crop gives
                    // min(0.48, 0.54) = 0.48, so it is drawn at 1920x960 with left 0 and top 60.
                    float startLeft = (1920 - mCropBitmap.getWidth() * screenScale) / 2.0f;
                    float startTop = (1080 - mCropBitmap.getHeight() * screenScale) / 2.0f;
                    // The int casts truncate the scaled width and height toward zero.
                    Bitmap innerbitmpa = Bitmap.createScaledBitmap(mCropBitmap, (int) (mCropBitmap.getWidth() * screenScale),
                            (int) (mCropBitmap.getHeight() * screenScale), false);
                    cv.drawBitmap(innerbitmpa, startLeft, startTop, null);
                    cv.save(Canvas.ALL_SAVE_FLAG);
                    cv.restore();
                    innerbitmpa.recycle();
                    boolean result = FileUtils.saveBitmap(resizeBmp, mOutputUri.toString().replace("file://", ""));
                    if (result) {
                        setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                    } else {
                        setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                    }
                } else {
                    setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
                }
            } catch (Exception e) {
                e.printStackTrace();
                setResultException(e);
            }
        }
    }

    /**
     * Sets RESULT_OK with the output Uri and aspect ratio but does not finish, so the activity
     * stays open for the upload. The upload's success dialog later replaces this with a plain
     * RESULT_OK that carries no data.
     */
    private void setResultUri(Uri uri, float resultAspectRatio) {
        setResult(RESULT_OK, new Intent()
                .putExtra("com.kevin.crop.OutputUri", uri)
                .putExtra("com.kevin.crop.CropAspectRatio", resultAspectRatio));
        updateLogoToServer(uri.toString().replace("file://", ""));
    }

    /**
     * Sets result code 96 with the throwable in the error extra, then finishes. Every load, crop
     * and save failure comes through here.
     */
    private void setResultException(Throwable throwable) {
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
        finish();
    }

    private com.kevin.crop.view.TransformImageView.TransformImageListener mImageListener = new com.kevin.crop.view.TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        // Marks the image as ready, then fades the crop view in. When the animation starts, the
        // view is made visible and the image is fitted to the crop frame.
        @Override
        public void onLoadComplete() {
            onLoaded = true;
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mUCropView.startAnimation(fadeInAnimation);
        }

        @Override
        public void onLoadFailure(Exception e) {
            setResultException(e);
        }
    };

    /**
     * Reports result 2 with an empty hash and error, sets result code 101 and finishes.
     */
    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        StatisticsManager.getInstance().reportEvent(AppConfig.getDeviceId(), 1, "", 2, "");
        setResult(101);
        finish();
    }

    /**
     * 上传开机画面或电视屏保图片
     */
    private void updateLogoToServer(String filePath) {
        // For a missing file, this reports result 3 and returns before showing the dialog, and the
        // activity stays open.
        File file = new File(filePath);
        if (!file.exists()) {
            FunApplication.getInstance().showToast("文件不存在");
            reportData(3, "文件不存在", filePath);
            return;
        }
        mDialog.show();

        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        MessageBaseReq baseReq = new MessageBaseReq(NetworkUtils.getMac(FunApplication.getInstance()));
        baseReq.setAccount(userInfoEntity.getAccount());
        baseReq.setUserId(userInfoEntity.getUserId());
        // Uses the current time in milliseconds as the random value, which also goes into the
        // sign.
        baseReq.setRandom(System.currentTimeMillis() + "");
        baseReq.setTvId(mTvId);

        // The sign covers userId, box mac, tvId, random and a fixed suffix, concatenated in that
        // order.
        baseReq.setSign(SignUtils.sign(baseReq.getUserId() + mTvMac +
                baseReq.getTvId() + baseReq.getRandom() + "SIGN_SALT_PLACEHOLDER"));
        // Most fields come from baseReq, but mac and tvId use the values read from the intent. The
        // image part is sent with type image/jpg.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", baseReq.getPlat_type())
                .addFormDataPart("version", baseReq.getVersion())
                .addFormDataPart("sid", baseReq.getSid())
                .addFormDataPart("userId", baseReq.getUserId())
                .addFormDataPart("random", baseReq.getRandom())
                .addFormDataPart("mac", mTvMac)
                .addFormDataPart("tvId", mTvId)
                .addFormDataPart("sign", baseReq.getSign())
                .addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        // Only the screen-saver upload carries validPeriod, which is the chosen time in seconds.
        if (mFrom == 4257) {
            multipartBuilder.addFormDataPart("validPeriod", String.valueOf(time));
            uploadScreenSaver(multipartBuilder.build(), filePath);
        } else {
            uploadBootPic(multipartBuilder.build(), filePath);
        }
    }

    /**
     * Runs the upload on the io scheduler and handles the callbacks on the main thread. The
     * subscription is added to the base class's mSubscriptions.
     */
    private void uploadBootPic(RequestBody requestBody, String filePath) {
        Subscription subscription = FunApplication.getInstance().getServiceComponent().getMessageService().uploadPic(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseMessageResponse<Void>>() {

                    @Override
                    public void onCompleted() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        FunApplication.getInstance().showToast("图片上传失败");
                        reportData(3, "图片上传失败", filePath);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> result) {
                        mDialog.dismiss();
                        // On success, a non-cancelable dialog waits for confirmation, then sets
                        // RESULT_OK and finishes. On failure the activity stays open, so confirm
                        // can be pressed again.
                        if (result.isOk()) {
                            DialogUtils.showConfirmDialog(BootPicActivity.this, "开机画面已更新",
                                    "下次开机时生效", "确定", () -> {
                                        setResult(RESULT_OK);
                                        finish();
                                    }).setCancelable(false);
                        } else {
                            // Ret codes "447" and "448" get their own messages. Any other failure
                            // shows the server message, or a default when that is null.
                            if (result.getRetCode().equals("447")) {
                                FunApplication.getInstance().showToast("开机图片设置过于频繁，请稍后再试");
                            } else if (result.getRetCode().equals("448")) {
                                FunApplication.getInstance().showToast("图片格式校验不通过");
                            } else {
                                FunApplication.getInstance().showToast(result.getRetMsg() != null ? result.getRetMsg() : "图片上传失败");
                            }
                        }
                        // Success is reported as 1 with no error, and failure as 3 with the server
                        // message or a default.
                        reportData(result.isOk() ? 1 : 3, result.isOk() ? "" :
                                result.getRetMsg() != null ? result.getRetMsg() : "图片上传失败", filePath);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Works like uploadBootPic but calls the screen-saver service and has no special ret codes.
     */
    private void uploadScreenSaver(RequestBody requestBody, String filePath) {
        Subscription subscription = FunApplication.getInstance().getServiceComponent().getMessageService().uploadScreenSaver(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseMessageResponse<Void>>() {

                    @Override
                    public void onCompleted() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        FunApplication.getInstance().showToast("电视屏保上传失败");
                        reportData(3, "图片上传失败", filePath);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> result) {
                        mDialog.dismiss();
                        if (result.isOk()) {
                            DialogUtils.showConfirmDialog(BootPicActivity.this, "电视屏保已更新",
                                    "", "确定", () -> {
                                        setResult(RESULT_OK);
                                        finish();
                                    }).setCancelable(false);
                        } else {
                            FunApplication.getInstance().showToast(result.getRetMsg() != null ?
                                    result.getRetMsg() : "电视屏保上传失败");
                        }
                        reportData(result.isOk() ? 1 : 3, result.isOk() ? "" :
                                result.getRetMsg() != null ? result.getRetMsg() : "图片上传失败", filePath);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Result 2 skips hashing; any other value attaches the hash of the file at filePath to the
     * event.
     */
    private void reportData(int result, String error, String filePath) {
        String hash = result == 2 ? "" : FileHashUtils.computeHash(new File(filePath));
        StatisticsManager.getInstance().reportEvent(AppConfig.getDeviceId(), 1, hash, result, error);
    }

    /**
     * Releases the last cropped bitmap along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCropBitmap != null) {
            mCropBitmap.recycle();
            mCropBitmap = null;
        }
    }

    /**
     * Required by bc.b_2; it returns false for every item and handles none of them.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
