/*
 * Lets the user confirm an image, whose path comes from the launching intent, as a TV's boot
 * screen and then uploads it. initView reads the TV MAC, TV id and file path from the intent. The
 * confirm button builds a signed multipart form and posts it through the app's message service on
 * an IO thread, handling the reply on the main thread. Cancel, upload success and each failure
 * path end in reportData, which sends a boot-screen report with result code 1 for success, 2 for
 * cancel or 3 for failure. Both the cancel button and the confirmed success dialog finish with
 * result code 101.
 */
package com.obrilor.remotecontrol.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.request.MessageBaseReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;

/**
 * 开机画面设置
 */
@Deprecated
public class LogoSettingActivity extends BaseActivity {
    private static final String TAG = LogoSettingActivity.class.getSimpleName();

    @BindView(R.id.iv_preview)
    ImageView mIvPreview;

    @BindView(R.id.btn_head_bar_left)
    Button mBackBtn;

    @BindView(R.id.head_bar)
    View mTopView;

    private LoadingDialog mDialog;
    private String mTvId;
    private String mTvMac;
    private String mFilePath;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_logo_setting;
    }

    @Override
    protected void initView() {
        mTvMac = getIntent().getStringExtra("intent_key_mac");
        mTvId = getIntent().getStringExtra("intent_key_tv_id");
        // An absent TV id becomes an empty string, so the signature string and the tvId form part
        // get "" rather than null.
        mTvId = TextUtils.isEmpty(mTvId) ? "" : mTvId;
        mFilePath = getIntent().getStringExtra("path");
        // Both the MAC and the file path are required: the MAC is signed and sent, and the path is
        // the image being uploaded.
        if (TextUtils.isEmpty(mTvMac) || TextUtils.isEmpty(mFilePath)) {
            finish();
        }
        initViews();
    }

    private void initViews() {
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.upload_loading));
        // Previews the chosen file, with the default channel media drawable as the placeholder.
        ImageUtils.loadImageWithOptions(this, mFilePath, mIvPreview, ImageUtils.createPlaceholderOptions(R.drawable.channel_media_default));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // Back closes the screen directly, without setting result 101 or sending a report,
            // unlike the cancel button.
            case KeyEvent.KEYCODE_BACK:
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @OnClick(R.id.iv_preview)
    void onImageClick() {
        if (!TextUtils.isEmpty(mFilePath)) {
            ImagePreviewActivity.startActivity(this, false, mFilePath);
        }
    }

    @OnClick(R.id.btn_head_bar_right)
    void onCancelBtnClick() {
        // Result code 2 marks a cancel in the boot-screen report.
        reportData(2, "");
        setResult(101);
        finish();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmBtnClick() {
        if (!TextUtils.isEmpty(mFilePath)) {
            updateLogoToServer(mFilePath);
        }
    }

    /**
     * Checks that the file still exists, shows the loading dialog, then signs and uploads. The
     * signature input is userId, TV MAC, tvId and random concatenated with a fixed suffix and
     * passed to SignUtils.sign. random is the current time in milliseconds as text.
     */
    private void updateLogoToServer(String modifiedPath) {
        File modifiedPathFile = new File(modifiedPath);
        // A missing file stops here, before the dialog is shown, with a toast and a failure
        // report.
        if (!modifiedPathFile.exists()) {
            FunApplication.getInstance().showToastText("文件不存在");
            reportData(3, "文件不存在");
            return;
        }
        mDialog.show();
        // The account name and user id come from the stored account session. The remaining form
        // fields (plat_type, version, sid) are read back from the request object.
        UserSession userInfoEntity = AccountManager.getInstance().getAccountStore();
        MessageBaseReq logoSettingRequest = new MessageBaseReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        logoSettingRequest.setAccount(userInfoEntity.getUserName());
        logoSettingRequest.setUserId(userInfoEntity.getUserId());
        logoSettingRequest.setRandom(System.currentTimeMillis() + "");
        logoSettingRequest.setTvId(mTvId);
        String orign = logoSettingRequest.getUserId() + mTvMac + logoSettingRequest.getTvId() + logoSettingRequest.getRandom() + "YOUR_SIGN_KEY";
        logoSettingRequest.setSign(SignUtils.sign(orign));
        // The form repeats the signed fields plus the MAC. It attaches the file under the "img"
        // part with its own file name and an image/jpg media type, whatever the file's real
        // format.
        RequestBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", logoSettingRequest.getPlat_type())
                .addFormDataPart("version", logoSettingRequest.getVersion())
                .addFormDataPart("sid", logoSettingRequest.getSid())
                .addFormDataPart("userId", logoSettingRequest.getUserId())
                .addFormDataPart("random", logoSettingRequest.getRandom())
                .addFormDataPart("mac", mTvMac)
                .addFormDataPart("tvId", mTvId)
                .addFormDataPart("sign", logoSettingRequest.getSign())
                .addFormDataPart("img", modifiedPathFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), modifiedPathFile))
                .build();
        // The upload runs on Schedulers.io and every callback runs on the main thread, so the
        // dialog and toasts are touched directly.
        Subscription uploadFile = FunApplication.getInstance().getAppAction()
                .getMessageService()
                .uploadPic(multipartBody)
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
                        FunApplication.getInstance().showToastText("图片上传失败");
                        reportData(3, "图片上传失败");
                    }

                    @Override
                    public void onNext(final BaseMessageResponse<Void> response) {
                        // The dialog is dismissed here as well as in onCompleted and onError, so
                        // every outcome closes it.
                        mDialog.dismiss();
                        if (response.isOk()) {
                            // On success, a non-cancelable one-button dialog tells the user the
                            // boot screen is updated and takes effect at the next boot. Only its
                            // button sets result 101 and finishes.
                            UiUtils.createOneButtonDialog(LogoSettingActivity.this,
                                    "开机画面已更新",
                                    "下次开机时生效",
                                    "确定",
                                    () -> {
                                        setResult(101);
                                        finish();
                                    }
                            ).setCancelable(false);
                        } else {
                            // Any retCode other than 447 or 448 shows the server's retMsg, or the
                            // generic upload-failed text when that is null.
                            if (response.getRetCode().equals("447")) {
                                //请求过于频繁
                                FunApplication.getInstance().showToastText("开机图片设置过于频繁，请稍后再试");
                            } else if (response.getRetCode().equals("448")) {
                                //图片未通过校验
                                FunApplication.getInstance().showToastText("图片格式校验不通过");
                            } else {
                                FunApplication.getInstance().showToastText((response.getRetMsg() != null) ? response.getRetMsg() : "图片上传失败");
                            }
                        }

                        // The report carries the server's retMsg even for 447 and 448, so the
                        // reported text can differ from the toast that was shown.
                        reportData(response.isOk() ? 1 : 3
                                , response.isOk() ? "" : (response.getRetMsg() != null) ? response.getRetMsg() : "图片上传失败");
                    }
                });
        // The subscription joins the inherited mSubscriptions collection rather than being kept by
        // this method.
        mSubscriptions.add(uploadFile);
    }

    /**
     * Sends one boot-screen report for the current uin with the MD5 of the file at mFilePath; the
     * second argument is the literal 1. A cancel sends an empty hash.
     */
    private void reportData(int resultCode, String failMsg) {
        String fileHash = "";
        // 取消时不计算文件哈希
        if (resultCode != 2) {
            File f = new File(mFilePath);
            fileHash = CryptoUtils.md5File(f);
        }
        ReportManager.getInstance().reportBootScreen(AppPrefs.getUin(), 1, fileHash, resultCode, failMsg);
    }

}
