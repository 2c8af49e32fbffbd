/*
 * Shows one anniversary picture with its date and name, in add, modify or view mode, and lets the
 * user save, upload, edit or delete it. The record shown always comes from the shared
 * AnniversaryManager.selectedAnniversary, and every network call also reads AnniversaryManager's
 * mac and tvId. initView lays out the header and confirm button for the mode, then showInfo fills
 * the text and posts a message to a background HandlerThread, whose PreviewHandler decodes the
 * bitmap and hands it back to the main thread. Uploads and deletes are signed multipart forms sent
 * through appAction, with results handled on the schedulers from AppActionImpl. After a successful
 * upload, the refreshed anniversaries arrive as a MessageResult event that either closes the
 * screen or redraws it; onDestroy removes the temporary add picture and stops the thread.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.ImagePreviewActivity;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AnniversaryDeleteReq;
import com.obrilor.remotecontrol.api.request.AnniversaryOpReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.common.ProgressRequestBody;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.MessageResult;
import com.obrilor.remotecontrol.g.SolarResult;
import com.obrilor.remotecontrol.model.AnniversaryInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.jeek.calendar.widget.calendar.CalendarUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscription;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnniversaryPicPreviewActivity extends BaseEventActivity {
    /**
     * Values carried in EXTRA_PICTURE_ACTION; initView falls back to ACTION_VIEW when the extra is
     * absent.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_MODIFY = 2;
    public static final int ACTION_VIEW = 3;
    public static final String EXTRA_PICTURE_ACTION = "picture_action";
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.btn_head_bar_right)
    TextView mRight;
    @BindView(R.id.head_bar)
    RelativeLayout mTopView;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_anniversary_name)
    TextView mName;
    @BindView(R.id.iv_preview)
    ImageView mPreview;
    @BindView(R.id.btn_confirm)
    Button mConfirm;
    @BindView(R.id.pic_tip)
    TextView mTip;
    /**
     * Created in initView with the add title; submitAnniversary retitles and shows it, its failure
     * paths dismiss it, and onDestroy dismisses whatever is still showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays 0 if initView finishes early, so none of the mode branches, including onDestroy's
     * cleanup, match.
     */
    private int action;
    /**
     * Set once the picture reaches the album; later save taps only toast, and onDestroy reads it
     * to decide whether the file is kept.
     */
    private boolean saved;
    /**
     * A local file path in add mode, otherwise the record's image string treated as a URI; before
     * Android Q a successful save repoints it to the moved file.
     */
    private String imgPath;
    /**
     * The background looper and its handler are created together in initView and torn down
     * together in onDestroy.
     */
    private HandlerThread handlerThread;
    private PreviewHandler handler;
    /**
     * The only message PreviewHandler acts on; showInfo posts it.
     */
    private final int loadImageMsg = 1001;

    /**
     * The caller gets RESULT_OK only from onAnniversaryGetEvent in ACTION_ADD mode.
     */
    public static void startForResult(Activity activity, int picAction, int requestCode) {
        Intent intent = new Intent(activity, AnniversaryPicPreviewActivity.class);
        intent.putExtra(EXTRA_PICTURE_ACTION, picAction);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * On Android Q and later the picture is copied into a new album entry and the temporary file
     * stays where it is; onDestroy deletes it later. On older versions the file itself is moved
     * into the anniversary directory.
     */
    private void saveImage() {
        if (this.saved) {
            FunApplication.getInstance().postToastResource(R.string.toast_pic_saved);
            return;
        }
        // A missing selection returns before the report as well, unlike the failed-save paths.
        if (AnniversaryManager.selectedAnniversary == null) {
            return;
        }
        File file = new File(this.imgPath);
        if (file.exists()) {
            String fileName = AnniversaryManager.createPhotoFileName(false);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
            if (CommonUtils.isAndroidQOrLater()) {
                try {
                    Uri imageUri = StorageUtils.insertImage(mimeType, fileName, "Anniversary");
                    StorageUtils.copyFileToUri(this.imgPath, imageUri);
                    saved = true;
                    FunApplication.getInstance().postToastResource(R.string.toast_save_to_album);
                } catch (Exception e) {
                    e.printStackTrace();
                    FunApplication.getInstance().postToastResource(R.string.toast_save_fail);
                }
            } else {
                String photoPath = StorageUtils.getAnniversaryDir() + File.separator + fileName;
                // renameTo signals failure by returning false rather than throwing, so this branch
                // is the only place a failed move is noticed.
                if (file.renameTo(new File(photoPath))) {
                    imgPath = photoPath;
                    // The record is repointed too, so a following upload in submitAnniversary
                    // reads the moved file rather than the vanished temporary path.
                    AnniversaryManager.selectedAnniversary.setImgPath(photoPath);
                    CommonUtils.scanMedia(FunApplication.getInstance(), photoPath, mimeType);
                    saved = true;
                    String savedTip = String.format(getString(R.string.toast_pic_save_to), StorageUtils.getAnniversaryDir());
                    FunApplication.getInstance().showToastText(savedTip);
                } else {
                    FunApplication.getInstance().postToastResource(R.string.toast_save_fail);
                }
            }
        } else {
            FunApplication.getInstance().postToastResource(R.string.toast_pic_file_no_exist);
        }
        // Reached whether the save succeeded, failed or found no file, so the report below always
        // carries the fixed result 1.
        int msgType = AnniversaryManager.selectedAnniversary.getMsgType();
        // msgType 1 reports as 2 and any other type as 1. submitAnniversary uses the same mapping
        // for its reportCardType.
        int reportCardType = 1;
        if (msgType == AnniversaryInfo.TYPE_GREETING_CARD) {
            reportCardType = 2;
        }
        ReportManager
                .getInstance()
                .reportMemorial(AccountManager.getInstance().getAccessToken(), 5, reportCardType,
                        AnniversaryManager.selectedAnniversary.getCardType() + 1, 1, AnniversaryManager.mac);
    }

    /**
     * Silently drops the message when handler is null, which is the case before initView creates
     * it and after onDestroy clears it. showInfo passes obj "" and arg1 -1, which PreviewHandler
     * ignores.
     */
    private void postPreviewMessage(int what, Object object, int result) {
        if (this.handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            message.arg1 = result;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the handler thread, because loadBitmapSync blocks while decoding. Add mode turns the
     * local path into a file URI, the other modes parse the stored string; an empty path yields an
     * empty URI, and the rounded placeholder options are passed for that load.
     */
    private void loadPreviewImage() {
        AnniversaryInfo selectedAnniversary = AnniversaryManager.selectedAnniversary;
        if (selectedAnniversary == null) {
            return;
        }
        if (action == ACTION_ADD) {
            this.imgPath = selectedAnniversary.getImgPath();
        } else {
            this.imgPath = selectedAnniversary.getImage();
        }
        String imgUri = "";
        if (!TextUtils.isEmpty(this.imgPath)) {
            if (this.action == ACTION_ADD) {
                imgUri = Uri.fromFile(new File(this.imgPath)).toString();
            } else {
                imgUri = Uri.parse(this.imgPath).toString();
            }
        }
        final Bitmap mBm = ImageUtils.loadBitmapSync(this, imgUri, ImageUtils.createRoundedPlaceholderOptions(R.drawable.channel_media_default));
        // Views may only be touched on the main thread; mPreview is rechecked because unbind sets
        // it to null if the screen is torn down before the decode ends.
        FunApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mPreview != null) {
                    mPreview.setImageBitmap(mBm);
                }
            }
        });
    }

    /**
     * The month is shown one higher because Solar months are zero-based, the same scheme
     * Calendar.set uses in submitAnniversary: a stored month 0 appears as 1.
     */
    private void showInfo() {
        if (AnniversaryManager.selectedAnniversary == null) {
            return;
        }
        this.mTime.setText(String.format(getString(R.string.family_calendar_date), AnniversaryManager.selectedAnniversary.getSolar().year,
                AnniversaryManager.selectedAnniversary.getSolar().month + 1, AnniversaryManager.selectedAnniversary.getSolar().day));
        this.mName.setText(AnniversaryManager.getSelectedName());
        postPreviewMessage(loadImageMsg, "", -1);
    }

    /**
     * Requires a logged-in user, a selection and an existing local image file; otherwise it
     * returns, toasting only for the missing file.
     */
    private void submitAnniversary() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        if (AnniversaryManager.selectedAnniversary == null) {
            return;
        }
        File imgFile = new File(AnniversaryManager.selectedAnniversary.getImgPath());
        if (!imgFile.exists()) {
            FunApplication.getInstance().postToastResource(R.string.toast_pic_file_no_exist);
            return;
        }
        final AnniversaryOpReq request = new AnniversaryOpReq(CommonUtils.getVersionName(AnniversaryPicPreviewActivity.this));
        request.setMac(AnniversaryManager.mac);
        request.setTvId(AnniversaryManager.tvId);
        request.setMsgType(AnniversaryManager.selectedAnniversary.getMsgType());
        request.setPhone(AccountManager.getInstance().getAccountName());
        request.setUserId(AccountManager.getInstance().getAccessToken());
        request.setName(AnniversaryManager.selectedAnniversary.getName());
        request.setId(AnniversaryManager.selectedAnniversary.getId());
        // No cached record at this date key means the upload creates one; otherwise it updates the
        // existing record, the same test initView uses for the button label.
        boolean fromAdd = AnniversaryManager.anniversaryInfos.get(AnniversaryManager.selectedAnniversary.getSolar().getKey()) == null;
        if (fromAdd) {
            AnniversaryInfo.Solar solar = AnniversaryManager.selectedAnniversary.getSolar();
            // Only year, month and day are overwritten, so the time of day comes from the moment
            // of submission; the resulting millis are passed as a string and formatted with
            // seconds.
            Calendar cal = Calendar.getInstance();
            cal.set(solar.year, solar.month, solar.day);
            request.setDisplayTime(TimeUtils.formatTimestampWithPattern(cal.getTimeInMillis() + "", "yyyy-MM-dd HH:mm:ss"));
            loadingDialog.setTitle(getString(R.string.loading_add_anniversary));
        } else {
            request.setDisplayTime(AnniversaryManager.selectedAnniversary.getDisplayTime());
            loadingDialog.setTitle(getString(R.string.loading_change_anniversary));
        }
        loadingDialog.show();
        // Optional values that may be empty are sent as empty strings, so each of these parts is
        // always present in the form.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", request.getPlat_type())
                .addFormDataPart("version", request.getVersion())
                .addFormDataPart("sid", request.getSid())
                .addFormDataPart("mac", request.getMac()).addFormDataPart("tvId", request.getTvId())
                .addFormDataPart("userId", request.getUserId())
                .addFormDataPart("phone", TextUtils.isEmpty(request.getPhone()) ? "" : request.getPhone())
                .addFormDataPart("msgType", request.getMsgType() + "")
                .addFormDataPart("id", TextUtils.isEmpty(request.getId()) ? "" : request.getId())
                .addFormDataPart("name", request.getName())
                .addFormDataPart("displayTime", TextUtils.isEmpty(request.getDisplayTime()) ? "" : request.getDisplayTime())
                .addFormDataPart("random", request.getRandom());
        // Only greeting cards copy cardType, description, from and to into the request, so for
        // other types the reported request.getCardType() keeps whatever AnniversaryOpReq starts
        // with.
        if (request.getMsgType() == AnniversaryInfo.TYPE_GREETING_CARD) {
            request.setCardType(AnniversaryManager.selectedAnniversary.getCardType());
            request.setDescription(AnniversaryManager.selectedAnniversary.getDescription());
            request.setFrom(AnniversaryManager.selectedAnniversary.getFrom());
            request.setTo(AnniversaryManager.selectedAnniversary.getTo());
            builder.addFormDataPart("cardType", request.getCardType() + "")
                    .addFormDataPart("from", TextUtils.isEmpty(request.getFrom()) ? "" : request.getFrom())
                    .addFormDataPart("to", TextUtils.isEmpty(request.getTo()) ? "" : request.getTo())
                    .addFormDataPart("description", TextUtils.isEmpty(request.getDescription()) ? "" : request.getDescription());
        }
        // The signature covers userId, tvId and random plus a fixed suffix; deleteAnniversary
        // signs the id as well.
        String sign = SignUtils.sign(request.getUserId() + request.getTvId() + request.getRandom() + "SIGN_SECRET_PLACEHOLDER");
        request.setSign(sign);
        builder.addFormDataPart("sign", request.getSign());
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(AnniversaryManager.selectedAnniversary.getImgPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The part is named after the file, and its declared length is taken from imgFile rather
        // than from the stream.
        builder.addFormDataPart("img", imgFile.getName(), ProgressRequestBody.create(MediaType.parse("image/jpg"), fileInputStream, imgFile.length(), null));
        Observable<BaseMessageResponse<Void>> observable = null;
        if (fromAdd) {
            observable = appAction.getMessageService().addAnniversary(builder.build());
        } else {
            observable = appAction.getMessageService().updateAnniversary(builder.build());
        }
        if (null != observable) {
            // Computed once and captured, because the callbacks below run later on the result
            // scheduler.
            final int reportCardType = request.getMsgType() == AnniversaryInfo.TYPE_GREETING_CARD ? 2 : 1;
            Subscription subscription = observable.
                    compose(AppActionImpl.defaultSchedulers()).
                    subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            FunApplication.getInstance().postToast(e.getMessage());
                            loadingDialog.dismiss();
                            ReportManager.getInstance()
                                    .reportMemorial(AccountManager.getInstance().getAccessToken(), 4, reportCardType,
                                            request.getCardType() + 1, 2, AnniversaryManager.mac);
                        }

                        @Override
                        public void onNext(BaseMessageResponse<Void> response) {
                            int result;
                            // On success the loading dialog stays up while fetchAnniversaries
                            // runs; onAnniversaryGetEvent or onDestroy ends the screen afterwards.
                            if ("200".equals(response.getRetCode())) {
                                AnniversaryManager.fetchAnniversaries(AnniversaryPicPreviewActivity.this);
                                result = 1;
                            } else {
                                FunApplication.getInstance().postToast(response.getRetMsg());
                                loadingDialog.dismiss();
                                result = 2;
                            }
                            ReportManager.getInstance()
                                    .reportMemorial(AccountManager.getInstance().getAccessToken(), 4, reportCardType,
                                            request.getCardType() + 1, result, AnniversaryManager.mac);
                        }

                    });
            // Added to mSubscriptions from the base activity so the request is tracked with the
            // screen's other subscriptions.
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Unlike submitAnniversary it shows no loading dialog. On success it removes the cached entry
     * and its calendar mark, broadcasts a SolarResult for the date, toasts and closes the screen;
     * a non-200 code only toasts the server message.
     */
    private void deleteAnniversary(final AnniversaryInfo info) {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        if(null == info){
            return;
        }
        final AnniversaryDeleteReq request = new AnniversaryDeleteReq(CommonUtils.getVersionName(AnniversaryPicPreviewActivity.this));
        request.setTvId(AnniversaryManager.tvId);
        request.setMac(AnniversaryManager.mac);
        request.setId(info.getId());
        request.setUserId(AccountManager.getInstance().getAccessToken());
        request.setPhone(AccountManager.getInstance().getAccountName());
        String sign = SignUtils.sign(request.getUserId() + request.getTvId() + request.getId() + request.getRandom() + "SIGN_SECRET_PLACEHOLDER");
        request.setSign(sign);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", request.getPlat_type())
                .addFormDataPart("version", request.getVersion())
                .addFormDataPart("sid", request.getSid())
                .addFormDataPart("mac", request.getMac()).addFormDataPart("tvId", request.getTvId())
                .addFormDataPart("userId", request.getUserId())
                .addFormDataPart("phone", request.getPhone())
                .addFormDataPart("id", request.getId())
                .addFormDataPart("random", request.getRandom())
                .addFormDataPart("sign", request.getSign());

        Subscription subscription = appAction.getMessageService().deleteAnniversary(builder.build()).
                compose(AppActionImpl.defaultSchedulers()).
                subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        e.printStackTrace();
                        FunApplication.getInstance().postToast(e.getMessage());
                    }

                    @Override
                    @SuppressLint("StringFormatInvalid")
                    public void onNext(BaseMessageResponse<Void> response) {
                        if ("200".equals(response.getRetCode())) {
                            // The cache entry is removed before the event is posted, so any screen
                            // reacting to the SolarResult already sees the record gone.
                            AnniversaryManager.anniversaryInfos.remove(info.getSolar().getKey());
                            CalendarUtils
                                    .getInstance(AnniversaryPicPreviewActivity.this)
                                    .removeDate(info.getSolar().year, info.getSolar().month, info.getSolar().day);
                            EventBus.getDefault()
                                    .post(new SolarResult(true, "", info.getSolar()));
                            FunApplication.getInstance().postToast(String.format(getString(R.string.family_anniversary_delete_success), info.getName()));
                            finish();
                        }else{
                            FunApplication.getInstance().postToast(response.getRetMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Login and selection are checked before the dialog opens, but the record to delete is read
     * again when Confirm is tapped, not captured now.
     */
    private void confirmDelete() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        if (AnniversaryManager.selectedAnniversary == null) {
            return;
        }
        UiUtils.createOkCancelDialog(this, "",
                UiUtils.wrapText(getString(R.string.family_anniversary_delete_record), 26),
                getString(R.string.confirm), new CommonDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                        if (UiUtils.isFastClick()) {
                            return;
                        }
                        deleteAnniversary(AnniversaryManager.selectedAnniversary);
                    }
                }, getString(R.string.cancel), null);
    }


    /**
     * Runs on handlerThread's looper, so loadPreviewImage never blocks the main thread; any what
     * other than loadImageMsg is ignored.
     */
    public class PreviewHandler extends Handler {
        public PreviewHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (loadImageMsg == msg.what) {
                loadPreviewImage();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_family_anniversary_pic_preview;
    }

    /**
     * Without a selection it finishes before the handler thread exists, which is why onDestroy
     * checks both for null.
     */
    @Override
    protected void initView() {
        if (null == AnniversaryManager.selectedAnniversary) {
            finish();
            return;
        }
        handlerThread = new HandlerThread("previewHandler");
        handlerThread.start();
        handler = new PreviewHandler(handlerThread.getLooper());
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);

        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_add_anniversary));
        action = getIntent().getIntExtra(EXTRA_PICTURE_ACTION, ACTION_VIEW);
        // Everything optional starts hidden and each mode turns on what it uses; view mode never
        // shows the confirm button.
        mRight.setVisibility(View.INVISIBLE);
        mTip.setVisibility(View.INVISIBLE);
        mConfirm.setVisibility(View.GONE);
        if (action == ACTION_ADD) {
            mRight.setText(R.string.save);
            boolean exist = AnniversaryManager.anniversaryInfos.get(AnniversaryManager.selectedAnniversary.getSolar().getKey()) != null;
            if (exist) {
                mConfirm.setText(R.string.family_anniversary_pic_confirm_modify_btn);
                mTitle.setText(R.string.family_anniversary_change_title);
            } else {
                mConfirm.setText(R.string.family_anniversary_pic_confirm_add_btn);
                mTitle.setText(R.string.family_anniversary_add_title);
            }
            mRight.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.VISIBLE);
        } else if (action == ACTION_MODIFY) {
            mRight.setText(R.string.family_anniversary_delete);
            mConfirm.setText(R.string.family_anniversary_pic_modify_btn);
            mTip.setText(R.string.family_anniversary_pic_modify_tip);
            mTitle.setText(R.string.family_anniversary_check_title);
            mRight.setVisibility(View.VISIBLE);
            mTip.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.VISIBLE);
        } else if (action == ACTION_VIEW) {
            mRight.setText(R.string.family_anniversary_delete);
            mTip.setText(R.string.family_anniversary_pic_show_tip);
            mTitle.setText(R.string.family_anniversary_check_title);
            mRight.setVisibility(View.VISIBLE);
            mTip.setVisibility(View.VISIBLE);
        }
        showInfo();
    }

    /**
     * In add mode any MessageResult closes the screen with RESULT_OK, even one with success false.
     * In modify mode a successful refresh swaps in a clone of the cached record for the same date
     * key, if one is still there, and redraws; view mode ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnniversaryGetEvent(MessageResult response) {
        if (this.action == ACTION_ADD) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (this.action == ACTION_MODIFY && AnniversaryManager.selectedAnniversary != null && response.success) {
            AnniversaryInfo anniversaryInfo =
                    AnniversaryManager.anniversaryInfos.get(AnniversaryManager.selectedAnniversary.getSolar().getKey());
            if (anniversaryInfo != null) {
                AnniversaryManager.selectedAnniversary = anniversaryInfo.clone();
            }
            showInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The picture being added stays a temporary file unless it was moved into the anniversary folder
        if (this.action == ACTION_ADD) {
            if (!TextUtils.isEmpty(this.imgPath)) {
                // Example: before Q, a saved picture was moved and imgPath now points at the album
                // copy, so it is kept; from Q on, saving only copied it, so the temporary file is
                // deleted even when saved.
                if (!this.saved || CommonUtils.isAndroidQOrLater()) {
                    FileUtils.deleteFile(this.imgPath);
                }
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (this.handlerThread != null) {
            // quitSafely lets messages already due, such as a pending image load, finish first; it
            // exists only from API 18, so older versions use quit, which drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            this.handlerThread = null;
        }
        if (this.handler != null) {
            // Clearing the queue and the field makes later postPreviewMessage calls no-ops.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        super.onDestroy();
    }

    /**
     * isFastClick is checked on top of the binding's debouncing listener, so rapid taps cannot
     * start two uploads or two deletes.
     */
    @OnClick({R.id.btn_head_bar_left, R.id.iv_preview, R.id.btn_head_bar_right, R.id.btn_confirm})
    public void onViewClicked(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_bar_left:
                finish();
                break;
            case R.id.iv_preview:
                // Passes false only in add mode, where imgPath is a local file path rather than a
                // stored URI string.
                ImagePreviewActivity.startActivity(this, action != ACTION_ADD, this.imgPath);
                break;
            case R.id.btn_head_bar_right:
                if (action == ACTION_ADD) {
                    saveImage();
                } else {
                    confirmDelete();
                }
                break;
            // View mode hides this button, so only add and modify reach an action here; modify
            // checks login again before opening the edit screen.
            case R.id.btn_confirm:
                if (action == ACTION_ADD) {
                    submitAnniversary();
                } else if (action == ACTION_MODIFY) {
                    if (!CommonUtils.isLoggedIn(true)) {
                        return;
                    }
                    AnniversaryAddActivity.start(this);
                }
                break;
        }
    }
}
