/*
 * Lets the user view, replace or clear the picture a TV shows at boot, or set its screen saver,
 * depending on the intent's from extra. initView builds the presenter, reads the mac, TV id and
 * origin from the intent, then either opens the gallery straight away or requests the current
 * preview. A picked image goes from the gallery to the crop screen and back to onActivityResult,
 * which stores the cropped file's path. The confirm button then sends a signed request through the
 * presenter, whose results return through the View callbacks. The mode field decides what the
 * confirm button and a tap on the preview do, and leaving through back always passes through
 * finishWithStat for a report.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kevin.crop.UCrop;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.request.BootPicPreviewReq;
import com.obrilor.remotecontrol.api.request.ClearPicReq;
import com.obrilor.remotecontrol.api.request.FileUploadReq;
import com.obrilor.remotecontrol.api.response.PreviewPic;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageCropBuilder;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;

import java.io.File;

/**
 * 开机待机图片预览页面
 */
public class PicPreviewActivity extends BaseActivity implements PicPreviewContract.View {
    /**
     * Request codes for onActivityResult: REQUEST_GALLERY returns a CustomGallery item from
     * CustomGalleryActivity, and REQUEST_CROP returns the crop output URI.
     */
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 1;

    private static final String TAG = PicPreviewActivity.class.getSimpleName();
    /**
     * In MODE_EMPTY the confirm button does nothing, in MODE_CLEAR it offers to delete the current
     * picture, and in MODE_UPLOAD it uploads uploadFilePath.
     */
    private static final int MODE_EMPTY = 0;
    private static final int MODE_CLEAR = 1;
    private static final int MODE_UPLOAD = 2;

    /**
     * Validity periods in seconds (7 × 86400 = 604800), with 0 meaning no limit; only the
     * screen-saver upload sends them.
     */
    public static final long TIME_NO_LIMIT = 0L;
    public static final long TIME_ONE_WEEK = 604800L;
    public static final long TIME_TWO_WEEK = 1209600L;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rl_time_pick)
    RelativeLayout mRlTimePick;

    @BindView(R.id.tv_time_pick)
    TextView mTvTimePick;

    @BindView(R.id.btn_head_bar_right)
    TextView mTvRightBtn;

    @BindView(R.id.head_bar)
    View mTopView;

    @BindView(R.id.iv_preview)
    ImageView mIvPreview;

    @BindView(R.id.btn_head_bar_left)
    Button mBackBtn;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private PicPreviewContract.Presenter presenter;

    //image pick or clear
    private int mode = MODE_EMPTY;
    private PopupWindow timePopup;

    /**
     * Origin code from the intent, -1 when absent; the value 4257 selects the screen-saver path in
     * initView, uploadPic and finishWithStat.
     */
    private int from;
    private String mac;

    private String title;
    private String uploadFilePath;
    private String tvId;
    /**
     * Set by the time popup; besides being uploaded, it picks the report action in finishWithStat.
     */
    private long validPeriod = TIME_NO_LIMIT;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pic_preview;
    }

    @Override
    protected void initView() {
        // The presenter must exist and be subscribed before loadPreview or onSelectBtnClick below
        // can lead to requests; onDestroy unsubscribes it.
        presenter = new BootPicPresenterImpl(this, SchedulerProviders.getProvider());
        presenter.subscribe();
        mode = MODE_EMPTY;

        Intent intent = getIntent();
        mac    = intent.getStringExtra("intent_key_mac");
        tvId   = intent.getStringExtra("intent_key_tv_id");
        from = intent.getIntExtra("intent_key_from", -1);

        //待机图片
        if (from == 4257) {
            // Only the screen-saver path shows the validity picker, and it skips fetching a
            // preview by going straight to the gallery.
            mRlTimePick.setVisibility(View.VISIBLE);
            title = getResources().getString(R.string.screen_saver_setting);
            onSelectBtnClick(); //直接进入图片选择
        } else { //开机图片
            title = getResources().getString(R.string.logo_setting);
            // Boot path: fetch the current picture; onPreviewLoaded later switches to clear mode
            // if the picture displays, or opens the gallery if there is none.
            loadPreview();
        }

        mTvTitle.setText(title);
        mBackBtn.setOnClickListener(this::onBackClick);
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        // Runs after either branch, so mode is MODE_UPLOAD at this point until a preview callback
        // changes it.
        setConfirmMode(); //默认显示confirm
    }

    /**
     * 时间选择框回调
     */
    private void onTimeOptionSelected(View v) {
        if (timePopup != null) {
            timePopup.dismiss();
        }

        // The label is copied before the id is matched, so an unmatched id still updates the label
        // but leaves validPeriod as it was.
        String timeText = ((TextView)v).getText().toString();
        mTvTimePick.setText(timeText);

        switch (v.getId()) {
            case R.id.no_limit: {
                validPeriod = TIME_NO_LIMIT;
                break;
            }
            case R.id.one_week: {
                validPeriod = TIME_ONE_WEEK;
                break;
            }
            case R.id.two_week: {
                validPeriod = TIME_TWO_WEEK;
                break;
            }
            default: {
                break;
            }
        }
    }

    private void onBackClick(View v) {
        finishWithStat();
    }

    private void clearBootPic() {
        // The setters must run before the sign string is built, because that string reads the
        // values back through the getters. It joins user id, mac, TV id, the request's random
        // value and a fixed suffix, and SignUtils.sign turns the result into the sign field.
        ClearPicReq params = new ClearPicReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        UserSession account = AccountManager.getInstance().getAccountStore();
        params.setMac(mac);
        params.setTvId(tvId);
        params.setPhone(account.getUserName());
        params.setUserId(account.getUserId());
        String verifyStr = params.getUserId() + params.getMac() + params.getTvId()
                + params.getRandom() + "SIGN_KEY_PLACEHOLDER";
        String sign = SignUtils.sign(verifyStr);
        params.setSign(sign);

        presenter.clearBootPic(params);
    }

    private void setClearMode() {
        mode = MODE_CLEAR;
        if (mBtnConfirm != null) {
            mBtnConfirm.setText(R.string.clear_boot_pic);
        }
    }

    private void setConfirmMode() {
        mode = MODE_UPLOAD;
        if (mBtnConfirm != null) {
            mBtnConfirm.setText(R.string.confirm);
        }
    }

    private void showTimePopup(View anchorView) {
        View contentView = createPopupView();
        // Focusable, so while it is open the popup takes touches and the back key.
        timePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        timePopup.setBackgroundDrawable(new ColorDrawable());
        int[] xy = UiUtils.calculatePopupPosition(anchorView, contentView);
        // Shifts the position computed by UiUtils 20 pixels to the left; y is used unchanged.
        xy[0] -= 20; //水平位置微调
        timePopup.showAtLocation(anchorView, Gravity.START | Gravity.TOP, xy[0], xy[1]);
    }

    private void uploadPic(String filePath) {
        // An empty or null path sends nothing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        UserSession account = AccountManager.getInstance().getAccountStore();
        FileUploadReq uploadReq = new FileUploadReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        uploadReq.setFilePath(filePath);
        uploadReq.setAccount(account.getUserName());
        uploadReq.setUserId(account.getUserId());
        // A fresh millisecond timestamp serves as the random value, so each upload gets a
        // different sign.
        uploadReq.setRandom(System.currentTimeMillis() + "");
        uploadReq.setTvId(tvId);
        uploadReq.setMac(mac);

        // Same sign layout as clearBootPic and loadPreview; mac is read from the field, which
        // holds the same value set on the request above.
        String verifyStr = uploadReq.getUserId() + mac + uploadReq.getTvId()
                + uploadReq.getRandom() + "SIGN_KEY_PLACEHOLDER";
        String sign = SignUtils.sign(verifyStr);
        uploadReq.setSign(sign);

        // Only the screen-saver path attaches validPeriod; the boot path uploads without it.
        if (from == 4257) {
            uploadReq.setValidPeriod(validPeriod);
            presenter.uploadScreenSaver(uploadReq);
        } else {
            presenter.uploadBootPic(uploadReq);
        }
    }

    private void finishWithStat() {
        // Maps validPeriod to a report action: 1209600 gives 3, 604800 gives 2, and anything else,
        // including 0, gives 1. The boot path always reports 1.
        if (from == 4257) {
            int action = 1; //不限
            if (validPeriod == TIME_ONE_WEEK) {
                action = 2;//一周
            } else if (validPeriod == TIME_TWO_WEEK) {
                action = 3;//两周
            }
            ReportManager.getInstance().reportBootScreen(mac, action, "", 2, "");
        } else {
            ReportManager.getInstance().reportBootScreen(mac, 1, "", 2, "");
        }
        // The success dialogs call finish directly, so this report is sent only through the back
        // button or a back press.
        finish();
    }

    private View createPopupView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
        // All three options share one listener, which onTimeOptionSelected tells apart by view id.
        View.OnClickListener listener = v -> onTimeOptionSelected(v);
        contentView.findViewById(R.id.one_week).setOnClickListener(listener);
        contentView.findViewById(R.id.two_week).setOnClickListener(listener);
        contentView.findViewById(R.id.no_limit).setOnClickListener(listener);
        return contentView;
    }

    private void loadPreview() {
        BootPicPreviewReq previewReq = new BootPicPreviewReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        UserSession account = AccountManager.getInstance().getAccountStore();
        previewReq.setAccount(account.getUserName());
        previewReq.setMac(mac);
        previewReq.setTvId(tvId);

        previewReq.setPhone(account.getUserName());
        previewReq.setUserId(account.getUserId());

        // random is not set in this method, so the sign uses whatever value the request object
        // supplies.
        String verifyStr = previewReq.getUserId() + previewReq.getMac() + previewReq.getTvId()
                + previewReq.getRandom() + "SIGN_KEY_PLACEHOLDER";
        String sign = SignUtils.sign(verifyStr);
        previewReq.setSign(sign);

        presenter.fetchPreview(previewReq);
    }

    private void startCrop(Uri fileUri, Activity context) {
        // Every crop writes to the same temp3.jpg in the temp directory, replacing the previous
        // one.
        Uri outUri = Uri.fromFile(new File(FileUtils.getTempDir(this), "temp3.jpg"));
        // Crops to 16:9 with the output capped at 1920 × 1080; PicEditActivity hosts the crop, and
        // its result comes back under REQUEST_CROP.
        ImageCropBuilder.newBuilder(fileUri, outUri)
                .setCustomAspectRatio(16.0F, 9.0F) //长宽比
                .setMaxSize(1920, 1080)
                .setTitle(title)
                .setTargetActivity(PicEditActivity.class)
                .startForResult(context, REQUEST_CROP);
    }

    @Override
    public void onPreviewFail(String code, String message) {
        FunApplication.getInstance().postToast(message);
    }

    @Override
    public void onBootPicUpdated() {
        // The dialog can't be cancelled, so the activity closes only through its button, which
        // skips the finishWithStat report.
        UiUtils.createOneButtonDialog(this, "开机画面已更新",
                "下次开机时生效", "确定", this::finish).setCancelable(false);
    }

    @Override
    public void onPreviewLoaded(PreviewPic preview) {
        // A null preview or an empty image URL means there is no current picture, so the gallery
        // opens at once.
        if (preview != null && !TextUtils.isEmpty(preview.getImage())) {
            mTvRightBtn.setText(R.string.change);
            ImageUtils.loadImageWithListener(this, preview.getImage(), mIvPreview,
                    ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default),
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Clear mode starts only once the image has actually loaded; returning
                            // false in both callbacks leaves Glide's own handling of the target
                            // unchanged.
                            setClearMode();
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            FunApplication.getInstance().postToastResource(R.string.toast_preview_load_fail);
                            // After a failed load the confirm button does nothing until a new
                            // image is picked.
                            mode = MODE_EMPTY;
                            return false;
                        }
                    });
        } else {
            mode = MODE_EMPTY;
            onSelectBtnClick();
        }
    }

    @Override
    public void onUploadFail(String code, String message) {
        FunApplication.getInstance().postToast(message);
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClearFail(String code, String message) {
        FunApplication.getInstance().postToast(message);
    }

    @Override
    public void onScreenSaverUpdated() {
        UiUtils.createOneButtonDialog(this, "电视屏保已更新",
                "", "确定", this::finish).setCancelable(false);
    }

    @Override
    public void onClearSuccess() {
        // Resets the screen to the no-picture state in upload mode and reports action 3 for the
        // clear.
        mTvRightBtn.setText(R.string.select);
        FunApplication.getInstance().postToast("开机画面清除成功");
        mIvPreview.setImageResource(R.drawable.channel_media_default);
        setConfirmMode();
        ReportManager.getInstance().reportBootScreen(mac, 3, "", 1, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Uri cropUri = (Uri) bundle.getParcelable(UCrop.EXTRA_OUTPUT_URI);
                    if (cropUri != null) {
                        // Turns a file URI into a plain path for the upload request; the preview
                        // then shows the cropped image and confirm switches to upload.
                        uploadFilePath = cropUri.toString().replace("file://", "");
                        ImageUtils.loadObjectImage(this, cropUri, mIvPreview,
                                ImageUtils.createRoundedPlaceholderOptions(R.drawable.channel_media_default), null);
                        setConfirmMode();
                    }
                    // Runs whenever the result bundle exists, even if it holds no output URI.
                    mTvRightBtn.setText(R.string.change);
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // A crop error only shows a toast; a result that is neither OK nor an error is
                // ignored.
                FunApplication.getInstance().postToastResource(R.string.toast_pic_edit_fail);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_OK && data != null) {
                CustomGallery selectedImage = (CustomGallery) data.getSerializableExtra(CustomGalleryActivity.EXTRA_OUT_DATA);
                // On Android Q and later the picked path is turned into a media-store URI for the
                // cropper; earlier versions pass a file URI.
                if (CommonUtils.isAndroidQOrLater()) {
                    Uri imageUri = StorageUtils.getMediaUriByPath(selectedImage.imagePath);
                    startCrop(imageUri, this);
                } else {
                    startCrop(Uri.fromFile(new File(selectedImage.imagePath)), this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithStat();
    }

    @OnClick(R.id.btn_confirm)
    void onBtnClick() {
        // In MODE_EMPTY neither branch matches, so the button does nothing.
        if (mode == MODE_UPLOAD) {
            //上传图片
            if (TextUtils.isEmpty(uploadFilePath)) {
                FunApplication.getInstance().postToastResource(R.string.toast_gc_select_pic);
            } else {
                uploadPic(uploadFilePath);
            }
        } else if (mode == MODE_CLEAR) {
            // Clearing needs confirmation in a dialog that can't be cancelled; the cancel action
            // is null, so it just closes.
            UiUtils.createOkCancelDialog(this, getString(R.string.common_delete_boot_pic), "",
                    getString(R.string.confirm), () -> clearBootPic(), getString(R.string.cancel), null)
                    .setCancelable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    @OnClick(R.id.iv_preview)
    void onIvPreviewClick() {
        // Tapping the picture opens the gallery except in clear mode, where the server's picture
        // is shown and can only be removed through the confirm button.
        if (mode == MODE_EMPTY) {
            onSelectBtnClick();
        } else if (mode == MODE_UPLOAD) {
            onSelectBtnClick();
        }
    }

    @OnClick(R.id.btn_head_bar_right)
    void onSelectBtnClick() {
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @OnClick(R.id.tv_time_pick)
    void onTimePickClick() {
        showTimePopup(mTvTimePick);
    }

    @Override
    public void onUpdateFail(String code, String message) {
        FunApplication.getInstance().postToast(message);
        // Unlike the other reports, this one is keyed by AppPrefs.getUin() instead of mac and
        // carries the failure code.
        ReportManager.getInstance().reportBootScreen(AppPrefs.getUin(), 3, "", 3, code);
    }

    @Override
    public void setPresenter(PicPreviewContract.Presenter presenter) {

    }

}
