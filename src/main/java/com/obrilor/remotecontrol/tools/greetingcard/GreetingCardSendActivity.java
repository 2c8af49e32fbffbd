/*
 * Previews a finished greeting card and lets the user pick a target TV, save the card image to the
 * device album, or upload it and send it to the TV. The card arrives as a serialized
 * GreetingCardData in the launching intent, and initView finishes the screen if it is absent.
 * Sending chains two calls: uploadAndSend posts the image as a multipart form, and its success
 * passes the returned oid to sendCardRequest. Saving runs saveToAlbum on a worker thread. Every
 * outcome goes through notifyResult to the main-thread handler, which dismisses the loading dialog
 * and then opens the success screen, shows a toast, or marks the card as saved. onDestroy deletes
 * the working image file unless it was moved into the album.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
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
import com.obrilor.remotecontrol.api.request.SendCardRequest;
import com.obrilor.remotecontrol.api.request.UploadImgReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.PostImageInfoEntity;
import com.obrilor.remotecontrol.api.response.UploadImgResponse;
import com.obrilor.remotecontrol.common.ProgressRequestBody;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.user.BaseUserCenterActivity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;


import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import rx.Subscription;
import com.obrilor.remotecontrol.activity.GreetingCardSendSuccessActivity;

public class GreetingCardSendActivity extends BaseUserCenterActivity {
    /**
     * Result codes this screen expects back from the success screen; onActivityResult turns them
     * into results for its own caller.
     */
    public static final int RESULT_SAVED = 4002;
    public static final int RESULT_SHARED = 4003;

    /**
     * Values for Message.what, separating send outcomes from save outcomes in the handler.
     */
    private final int MSG_SEND_DONE = 2001;
    private final int MSG_SAVE_DONE = 2002;

    /**
     * Values for Message.arg1. The save path reports -1 on success, and the handler treats any
     * arg1 other than CODE_SEND_FAILED as saved.
     */
    private final int CODE_SEND_SUCCESS = 3001;
    private final int CODE_SEND_FAILED = 3002;

    //for on activity result request code
    private static final int REQUEST_CODE_SUCCESS = 4001;
    //for title view
    @BindView(R.id.top_bar)
    View mTopView;
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitleTextView;
    @BindView(R.id.greetingcard_textview_right)
    TextView mSaveBtn;
    //for greeting card
    @BindView(R.id.greetingcard_sending_imglayout)
    RelativeLayout mGreetingCardLayout;
    @BindView(R.id.iv_greeting_card)
    ImageView mIvCard;
    @BindView(R.id.greetingcard_sending_othertv)
    TextView mTVNameTextView;

    private LoadingDialog loadingDialog;
    private GreetingCardData blessing;
    private TvInfoEntity tvInfo;
    /**
     * Set only by the handler after a save. It stops a second save and decides in onDestroy
     * whether the image file is deleted.
     */
    boolean saved = false;
    /**
     * Fallback template size, used when no card config is found. It gives a 16:9 height in
     * loadCardImage.
     */
    private int templateWidth = 1920;
    private int templateHeight = 1080;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed first for every message, so a failed save or send also
            // clears it.
            loadingDialog.dismiss();

            if (msg.what == MSG_SEND_DONE) {
                // Send E card.
                if (msg.arg1 == CODE_SEND_SUCCESS) {
                    // send success.
                    Intent intent = new Intent(GreetingCardSendActivity.this, GreetingCardSendSuccessActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SUCCESS);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    FunApplication.getInstance().postToast(((String) msg.obj));
                }
            } else if (msg.what == MSG_SAVE_DONE) {
                // A failed save leaves saved false, so the user can try again and onDestroy still
                // deletes the file.
                if (msg.arg1 == CODE_SEND_FAILED) {
                    // The image was not saved, so the flag stays unset.
                    return;
                }
                saved = true;

                // Save card.
                String album = StorageUtils.getGreetingCardDir();
                String toastMsg = String.format(getString(R.string.toast_pic_save_to), album);
                FunApplication.getInstance().showToastText(toastMsg);
            }

            if (blessing == null) {
            }
        }
    };

    /**
     * Sizes the image view to the screen width minus 12dp on each side and keeps the card
     * template's aspect ratio. It then loads the image from its local path with a placeholder.
     */
    private void loadCardImage() {
        GreetingCardConfigData cardData = GreetingCardConfigManager.getInstance().getCardConfig(blessing.getCardType());
        if (cardData != null) {
            templateWidth = cardData.getTemplateWidth();
            templateHeight = cardData.getTemplateHeight();
        }

        int screenWidth = CommonUtils.getScreenWidth(this);
        int paddingWidth = screenWidth - ImageUtils.dipToPx(this, 12 * 2);
        // For example, a 1080px-wide screen at density 3 gives 1080 - 72 = 1008, and 1008 * 1080 /
        // 1920 = 567 with integer division.
        int height = paddingWidth * templateHeight / templateWidth;

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) mIvCard.getLayoutParams();
        imgLayoutParams.width = paddingWidth;
        imgLayoutParams.height = height;
        imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        com.bumptech.glide.request.RequestOptions greetingCardOptions = ImageUtils.createPlaceholderOptionsDiskCacheAlt(R.drawable.channel_media_default);
        ImageUtils.loadObjectImage(this, blessing.getImagePath(), mIvCard, greetingCardOptions, null);
    }

    private void setTvName(TvInfoEntity tv) {
        if (tv != null) {
            this.tvInfo = tv;
            String tvName = tv.getName();
            if (TextUtils.isEmpty(tvName)) {
                tvName = getString(R.string.fun_tv);
            }
            mTVNameTextView.setText(tvName);
        }
    }

    /**
     * Runs on the worker thread started by saveCardImage. It must report back through notifyResult
     * because it cannot touch views.
     */
    private void saveToAlbum() {
        String newPath;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension("jpg");

        String fileName = FileNameUtil.createFileName(false);

        if (CommonUtils.isAndroidQOrLater()) {
            // Android Q

            Uri dstUri = StorageUtils.insertImage(mimeType, fileName, "GreetingCard");
            // On Android Q and later, the image is copied into a new media entry in a GreetingCard
            // folder. The original file stays in place, so onDestroy deletes it even after a save.
            try {
                StorageUtils.copyFileToUri(blessing.getImagePath(), dstUri);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy is reported as a failed save, and the method returns before the
                // success report below.
                notifyResult(MSG_SAVE_DONE, "", CODE_SEND_FAILED);
                return;
            }
        } else {
            // Below Android Q
            File temp = new File(blessing.getImagePath());
            if (temp.exists()) {
                newPath = StorageUtils.getGreetingCardDir() + File.separator + FileNameUtil.createFileName(false);
                // Below Android Q, the file is moved rather than copied, and a failed move is
                // reported as a failed save.
                if (!temp.renameTo(new File(newPath))) {
                    notifyResult(MSG_SAVE_DONE, "", CODE_SEND_FAILED);
                    return;
                }
                // The card now points at the moved file, so later preview or send calls read it
                // from the album directory, and onDestroy keeps it because saved is set.
                blessing.setImagePath(newPath);

                // Notify gallery.
                CommonUtils.scanMedia(FunApplication.getInstance(), newPath, mimeType);
            }

            try {
                // The worker pauses for one second before reporting, so the loading dialog stays
                // up at least that long on this path.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Notify save result.
        notifyResult(MSG_SAVE_DONE, "", -1);
    }

    /**
     * Second step of sending. It runs from the upload's onNext with the server's oid for the
     * uploaded image, and repeats the precondition checks, because the TV selection can change
     * while the upload runs.
     */
    private void sendCardRequest(final String oid) {
        //前置校验
        if (!checkPreconditions())
            return;

        UserSession userSession = AccountManager.getInstance().getAccountStore();
        String phone = userSession.getUserName();
        String title = "";
        List<String> macs = new ArrayList<>();
        // The request targets exactly one TV; a null MAC is sent as an empty string.
        macs.add(tvInfo.getMac() == null ? "" : tvInfo.getMac());

        SendCardRequest request = new SendCardRequest(CommonUtils.getVersionName(this));
        request.setMaclist(macs);
        request.setPhone(phone);
        request.setAccount(phone);
        request.setImageurl(oid);
        request.setTitle(title);
        request.setDisplaytime(0L);
        request.setDescription(blessing.getContent());
        request.setFrom(blessing.getFrom());
        request.setTo(blessing.getTo());
        request.setCardType(String.valueOf(blessing.getCardType()));
        request.setCurrtime(String.valueOf(System.currentTimeMillis()));
        request.setCid(AccountManager.getInstance().getClientId());
        request.setRandom(System.currentTimeMillis() + "");
        // The signature covers the phone and the millisecond random value plus a fixed suffix, so
        // every request carries a fresh signature.
        request.setSign(SignUtils.sign(request.getPhone() + request.getRandom() + "SIGN_SALT_PLACEHOLDER"));
        request.setUserId(userSession.getUserId());
        request.setNickName(userSession.getDisplayName());
        Subscription subscription = appAction.getMessageService().sendCardInfo(request).compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<PostImageInfoEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        DebugLog.debugLog("onError");
                        notifyResult(MSG_SEND_DONE, e.message, CODE_SEND_FAILED);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<PostImageInfoEntity> response) {
                        if (response.isOk()) {
                            PostImageInfoEntity postImage = response.getData();
                            // A successful response whose data still lists the target TV's MAC is
                            // treated as a failure with the unsupported-card message. Only
                            // otherwise is the send reported as successful.
                            if (postImage != null && postImage.hasMac(tvInfo.getMac())) {
                                notifyResult(MSG_SEND_DONE, getString(R.string.unsupport_greetingcard), CODE_SEND_FAILED);
                            } else {
                                notifyResult(MSG_SEND_DONE, "", CODE_SEND_SUCCESS);
                            }
                        } else if ("20200".equalsIgnoreCase(response.getRetCode())) {
                            // This specific return code shows the same unsupported-card message,
                            // and any other code shows a generic failure that includes the code.
                            notifyResult(MSG_SEND_DONE, getString(R.string.unsupport_greetingcard), CODE_SEND_FAILED);
                        } else {
                            notifyResult(MSG_SEND_DONE, String.format(getString(R.string.toast_send_fail_with_code), response.getRetCode()), CODE_SEND_FAILED);
                        }
                    }
                });
        // Kept in mSubscriptions, which the base activity holds alongside the other requests.
        mSubscriptions.add(subscription);
    }

    /**
     * Returns quietly with no card and only toasts if it has already been saved. Otherwise it
     * shows the dialog and does the file work off the UI thread.
     */
    private void saveCardImage() {
        if (blessing == null)
            return;

        if (saved) {
            FunApplication.getInstance().postToastResource(R.string.toast_pic_saved);
            return;
        }

        loadingDialog.setTitle(getString(R.string.loading_save));
        loadingDialog.show();
        new Thread(() -> saveToAlbum()).start();
    }

    /**
     * First step of sending. It checks the preconditions, builds a signed multipart form with the
     * user's identity fields and the card image, and uploads it. On success it hands the returned
     * oid to sendCardRequest; otherwise it reports a failure message chosen by return code.
     */
    private void uploadAndSend() {
        //前置校验
        if (!checkPreconditions())
            return;

        UserSession userSession = AccountManager.getInstance().getAccountStore();
        UploadImgReq request = new UploadImgReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        request.setPhone(userSession.getUserName());
        request.setAccount(userSession.getUserName());
        request.setUserId(userSession.getUserId());
        request.setCid(AccountManager.getInstance().getClientId());
        request.setRandom(System.currentTimeMillis() + "");
        request.setSign(SignUtils.sign(request.getPhone() + request.getRandom() + "SIGN_SALT_PLACEHOLDER"));
        request.setImg(new File(blessing.getImagePath()));
        request.setNickName(userSession.getDisplayName());

        // The form field names and order mirror the UploadImgReq getters, and the image part is
        // appended after them only when the file exists.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", request.getPlat_type())
                .addFormDataPart("version", request.getVersion())
                .addFormDataPart("sid", request.getSid())
                .addFormDataPart("account", request.getAccount())
                .addFormDataPart("phone", request.getPhone())
                .addFormDataPart("random", request.getRandom())
                .addFormDataPart("sign", request.getSign())
                .addFormDataPart("cid", request.getCid())
                .addFormDataPart("userId", request.getUserId())
                .addFormDataPart("nickName", request.getNickName());
        if (request.getImg() != null && request.getImg().exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(request.getImg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image is streamed from the file with its length, and no progress listener is
            // given.
            ProgressRequestBody progressRequestBody
                    = ProgressRequestBody.create(MediaType.parse("image/jpg"), fis, request.getImg().length(), null);
            builder.addFormDataPart("img", request.getImg().getName(), progressRequestBody);
        }
        Subscription subscription = appAction.getMessageService().uploadImage(builder.build()).compose(AppActionImpl.defaultSchedulers())
                .subscribe(new BaseSubscriber<BaseMessageResponse<UploadImgResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        notifyResult(MSG_SEND_DONE, e.message, CODE_SEND_FAILED);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<UploadImgResponse> response) {
                        if (response.isOk()) {
                            // Chains into the send call; the dialog stays up until sendCardRequest
                            // reports.
                            sendCardRequest(response.getData().getOid());
                        } else {
                            // Return codes 201 and 401 get their own messages; any other code gets
                            // the generic send failure.
                            if (response.getRetCode().equals("201")) {
                                notifyResult(MSG_SEND_DONE, getString(R.string.toast_gc_send_fail_empty_file), CODE_SEND_FAILED);
                            } else if (response.getRetCode().equals("401")) {
                                notifyResult(MSG_SEND_DONE, getString(R.string.toast_gc_send_fail_authority), CODE_SEND_FAILED);
                            } else {
                                notifyResult(MSG_SEND_DONE, getString(R.string.toast_send_fail), CODE_SEND_FAILED);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @OnClick({R.id.greetingcard_button_back, R.id.greetingcard_sending_sendbtn, R.id.greetingcard_textview_right
            , R.id.greetingcard_sending_othertv, R.id.greetingcard_sending_previewbtn
            , R.id.greetingcard_sending_imglayout})
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored for every button.
        if (UiUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.greetingcard_sending_sendbtn:
                //发送
                loadingDialog.setTitle(getString(R.string.toast_sending));
                // The dialog is shown before any checks. checkPreconditions or the handler is what
                // dismisses it again.
                loadingDialog.show();
                uploadAndSend();
                break;
            case R.id.greetingcard_button_back:
                //返回
                finish();
                break;
            case R.id.greetingcard_sending_othertv:
                //选择其它电视
                if (!(CommonUtils.isLoggedIn(true) && CommonUtils.isTvBound(true))) {
                    return;
                }
                // Choosing another TV is allowed only when logged in with a TV bound. The chosen
                // TV replaces tvInfo through setTvName, and a null choice is ignored there.
                UiUtils.showTvSelectDialog(this, (tvInfo) -> {
                    setTvName(tvInfo);
                });
                break;
            case R.id.greetingcard_textview_right:
                //保存图片
                saveCardImage();
                break;
            case R.id.greetingcard_sending_previewbtn:
            case R.id.greetingcard_sending_imglayout:
                // Both the preview button and the card area open the image in full-screen preview.
                if (blessing != null) {
                    ImagePreviewActivity.startActivity(this, false, blessing.getImagePath());
                }
                break;
        }
    }

    /**
     * notify result
     */
    private void notifyResult(int msgType, Object message, int arg) {
        // Reads the field once because onDestroy sets it to null. Results that arrive after
        // destroy are silently dropped.
        Handler h = handler;
        if (h != null) {
            Message msg = new Message();
            msg.what = msgType;
            msg.obj = message;
            msg.arg1 = arg;

            h.sendMessage(msg);
        }
    }

    //===================================================
    //                  Precondition
    //===================================================
    private boolean checkPreconditions() {
        // Checks run in order: login and TV binding, then card data, then a selected TV, then that
        // TV's permission for "messageUpload". After the first failure the later checks are
        // skipped, and any failure dismisses the loading dialog.
        boolean result = true;

        // Login check.
        if (!(CommonUtils.isLoggedIn(true) && CommonUtils.isTvBound(true))) {
            result = false;
        }

        // Check params.
        if (result && (blessing == null || TextUtils.isEmpty(blessing.getImagePath()))) {
            // Sending needs a card with an image path, because the upload reads that file.
            FunApplication.getInstance().postToastResource(R.string.toast_error_param);
            result = false;
        }

        // Get tv info.
        if (result && tvInfo == null) {
            // The TV check comes after the card check. The permission check reads tvInfo only when
            // this one passed, which avoids using a null tvInfo.
            FunApplication.getInstance().postToastResource(R.string.toast_please_select_a_tv);
            result = false;
        } else {
            // Check tv card.
            if (result && !AccountManager.getInstance().checkTvBinding(tvInfo.getTvId(), tvInfo.getMac(), "messageUpload")) {
                // The bound TV is found but is not allowed to receive card messages.
                FunApplication.getInstance().postToastResource(R.string.unsupport_greetingcard);
                result = false;
            }
        }

        if (!result) {
            loadingDialog.dismiss();
        }

        return result;
    }

    @Override
    public void onDestroy() {
        // Clean files.
        if ((!saved && blessing != null) || (saved && CommonUtils.isAndroidQOrLater())) {
            // The image is deleted when it was never saved. It is also deleted on Android Q and
            // later, where saving only copied it. On older versions a saved image was moved into
            // the album and is kept.
            FileUtils.deleteFile(blessing.getImagePath());
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (handler != null) {
            // Clearing queued messages and nulling the handler stops late save or network results
            // from touching a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_greeting_card_sending;
    }

    @Override
    protected void initView() {
        // Get blessing.
        blessing = (GreetingCardData) getIntent().getSerializableExtra("send_blessing");
        // Without a card there is nothing to show or send, so the screen closes at once.
        if (blessing == null) {
            FunApplication.getInstance().postToastResource(R.string.toast_gc_empty_info);
            finish();
            return;
        }

        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);

        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.toast_sending));
        mTitleTextView.setText(getResources().getString(R.string.greetingcard_send_title));
        mSaveBtn.setText(getResources().getString(R.string.save));

        //load image
        mIvCard.post(() -> {
            // Posted to the image view so the sizing runs on the UI thread after initView returns.
            loadCardImage();
        });

        // get default tv name.
        String tvName = getString(R.string.greetingcard_select_other);
        // The default target TV is looked up with the stored value from AppPrefs. If none matches,
        // the label invites the user to pick another TV and tvInfo stays null until one is chosen.
        tvInfo = AccountManager.getInstance().findTvByMac(AppPrefs.getUin());
        if (tvInfo != null) {
            tvName = tvInfo.getName();
            if (TextUtils.isEmpty(tvName)) {
                tvName = getString(R.string.fun_tv);
            }
        }
        mTVNameTextView.setText(tvName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the success screen closes this screen as well. The request code is not
        // checked, and only the saved and shared results pass a result code on to the caller.
        if (resultCode == GreetingCardSendActivity.RESULT_SAVED) {
            setResult(GreetingCardActivity.RESULT_CODE_FINISH);
        } else if (resultCode == GreetingCardSendActivity.RESULT_SHARED) {
            setResult(GreetingCardActivity.RESULT_CODE_TEMPLATE_CHANGED);
        }
        finish();
    }
}
