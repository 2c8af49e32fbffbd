/*
 * Lets the user send an already rendered greeting-card image to a chosen TV, preview it, or keep
 * it in a save folder. The card arrives as a serializable extra. onClick drives everything:
 * sending first uploads the image file, then posts the card details, including the returned object
 * id and the TV's MAC address, and saving moves the file on a background thread. Network callbacks
 * and the save thread report through sendMessage to mHandler, which dismisses the loading dialog,
 * shows the outcome, and reports statistics. On destroy the image file is deleted unless it was
 * saved, and the handler is dropped so late results are ignored.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.w;
import c.x;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.SendCardRequest;
import com.obrilor.remotecontrol.api.request.UploadImgReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.PostImageInfoEntity;
import com.obrilor.remotecontrol.api.response.UploadImgResponse;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.blessing.BlessingFiles;
import com.obrilor.remotecontrol.blessing.GreetingCardConfigManager;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardBlessing;
import com.obrilor.remotecontrol.http.FileRequestBody;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.AppConfig;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.FileUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.LogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.TVSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import e.n;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GreetingCardSendActivity extends BaseUserCenterActivity {
    @Bind(R.id.greetingcard_textview_title)
    TextView mTitleTextView;

    @Bind(R.id.greetingcard_textview_right)
    TextView mSaveBtn;

    @Bind(R.id.greetingcard_sending_othertv)
    TextView mTVNameTextView;

    @Bind(R.id.greetingcard_sending_imglayout)
    RelativeLayout mGreetingCardLayout;

    @Bind(R.id.top_bar)
    View mTopView;

    @Bind(R.id.iv_greeting_card)
    ImageView mIvCard;

    private LoadingDialog mLoadingDialog;

    private GreetingCardBlessing mSendBlessing;

    private TvInfoEntity mSelectedTV;

    private Context mContext;

    /**
     * Values for Message.what that tell mHandler whether a result comes from a send or from a
     * save.
     */
    private final int Msg_Send = 2001;
    private final int Msg_Save = 2002;

    /**
     * Values for Message.arg1. Send_Failed also marks a failed save, and onActivityResult reuses
     * it as this activity's own result code.
     */
    private final int Send_Success = 3001;
    private final int Send_Failed = 3002;

    /**
     * Request code for the success screen. onActivityResult does not compare it, so every
     * returning result is handled the same way.
     */
    private static final int REQUEST_CODE = 4001;

    /**
     * Intent extra key. The value must be a serializable GreetingCardBlessing, otherwise onCreate
     * shows a toast and finishes.
     */
    public static final String SEND_BLESSING = "send_blessing";

    /**
     * Result codes that onActivityResult checks for. It maps each one to a result for this
     * activity's caller.
     */
    public static final int RESLUT_FINISHACTIVITY = 4002;
    public static final int RESULT_UPDATEACTIVITY = 4003;

    /**
     * Set only by mHandler after a successful save. While true, a second save attempt shows a
     * toast instead of moving the file again, and onDestroy keeps the image instead of deleting
     * it.
     */
    boolean mIsHasSaved = false;

    /**
     * Default template aspect, 16:9. The per-card-type config replaces it before the preview is
     * sized.
     */
    private int TEMPLATE_WIDTH = 1920;
    private int TEMPLATE_HEIGHT = 1080;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_card_sending);
        ButterKnife.bind(this);
        mSendBlessing = (GreetingCardBlessing) getIntent()
                .getSerializableExtra(SEND_BLESSING);

        // Without a card there is no image to show or send, so the screen closes before initView
        // touches mSendBlessing.
        if (mSendBlessing == null) {
            FunApplication.getInstance().showToast("贺卡信息为空");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mContext = this;
        mLoadingDialog = DialogUtils.createLoadingDialog(this, "正在发送");
        mTitleTextView.setText(getResources().getString(
                R.string.greetingcard_send_title));
        mSaveBtn.setText(getResources().getString(R.string.save));

        // Posted to the image view so the sizing and loading run on the main thread after the
        // current layout pass has been queued.
        mIvCard.post(new Runnable() {
            @Override
            public void run() {
                GreetingCardConfigData config = GreetingCardConfigManager.getInstance().getConfig(mSendBlessing.getCardType());
                if (config != null) {
                    TEMPLATE_WIDTH = config.getTemplateWidth();
                    TEMPLATE_HEIGHT = config.getTemplateHeight();

                }

                // The preview fills the screen width less 24dp of margin and keeps the template's
                // aspect ratio. For example, on a 1080 px wide screen where 24dp is 72 px,
                // imgWidth is 1008 and imgHeight is 1080 * 1008 / 1920 = 567. The multiplication
                // comes before the integer division so that precision is not lost.
                int imgWidth = NetworkUtils.getScreenWidth(mContext) - ImageLoaderUtils.dipToPx(mContext, 24.0F);
                int imgHeight = TEMPLATE_HEIGHT * imgWidth / TEMPLATE_WIDTH;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvCard.getLayoutParams();
                params.width = imgWidth;
                params.height = imgHeight;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                DisplayImageOptions options = ImageLoaderUtils.getDisplayOptions(R.drawable.channel_media_default);
                ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(mSendBlessing.getImagePath()), mIvCard, options, null);

            }
        });
        // The label stays at the default prompt when no stored TV matches the saved MAC address. A
        // found TV with an empty name gets a fixed default name.
        String name = "选择其他";
        mSelectedTV = AccountManager.getInstance().getTvByMac(AppConfig.getSelectedTvMac());
        if (mSelectedTV != null) {
            name = mSelectedTV.getName();
            if (TextUtils.isEmpty(name)) {
                name = "风行电视";
            }
        }

        mTVNameTextView.setText(name);
    }

    /**
     * Checks run in this order: network, login, image path, selected TV, then the TV's
     * "messageUpload" capability. The first failure shows its own toast and skips the rest. Both
     * callers run while the loading dialog is showing, so any failure dismisses it here, because
     * no handler message will be sent to do so.
     */
    private boolean checkParams() {
        boolean res = true;
        if (NetworkUtils.checkNetwork(true) && NetworkUtils.checkLogin(true)) {
            if (mSendBlessing == null || TextUtils.isEmpty(mSendBlessing.getImagePath())) {
                FunApplication.getInstance().showToast("参数错误");
                res = false;
            } else if (mSelectedTV == null) {
                FunApplication.getInstance().showToast("请选择一台电视");
                res = false;
            } else if (!AccountManager.getInstance().isSupportFunction(mSelectedTV.getTvId(), mSelectedTV.getMac(), "messageUpload")) {
                FunApplication.getInstance().showToast(R.string.unsupport_greetingcard);
                res = false;
            }
        } else {
            res = false;
        }

        if (!res) {
            mLoadingDialog.dismiss();
        }

        return res;
    }

    /**
     * First stage of sending. It uploads the image file with the user's identity fields and a
     * signature. A good response passes the returned oid to postImgInfo. Every failure is routed
     * to mHandler as a Msg_Send failure carrying a message.
     */
    private void sendGreetingcard() {
        if (checkParams()) {
            UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
            UploadImgReq uploadImgReq = new UploadImgReq(NetworkUtils.getSid(FunApplication.getInstance()));
            uploadImgReq.setPhone(userInfoEntity.getPhone());
            uploadImgReq.setAccount(userInfoEntity.getPhone());
            uploadImgReq.setUserId(userInfoEntity.getUserId());
            uploadImgReq.setCid(AccountManager.getInstance().getCid());
            // The current time in milliseconds serves as the random value. The signature is an MD5
            // hash of phone, then random, then a fixed suffix, so the random value must be set
            // before setSign reads it.
            uploadImgReq.setRandom(System.currentTimeMillis() + "");
            uploadImgReq.setSign(SignUtils.md5(uploadImgReq.getPhone() + uploadImgReq.getRandom() + "YOUR_SIGN_KEY"));
            uploadImgReq.setImg(new File(mSendBlessing.getImagePath()));
            uploadImgReq.setNickName(userInfoEntity.getNickName());

            x.a_2 builder = new x.a_2()
                    .a(x.e)
                    .a("plat_type", uploadImgReq.getPlat_type())
                    .a("version", uploadImgReq.getVersion())
                    .a("sid", uploadImgReq.getSid())
                    .a("account", uploadImgReq.getAccount())
                    .a("phone", uploadImgReq.getPhone())
                    .a("random", uploadImgReq.getRandom())
                    .a("sign", uploadImgReq.getSign())
                    .a("cid", uploadImgReq.getCid())
                    .a("userId", uploadImgReq.getUserId())
                    .a("nickName", uploadImgReq.getNickName());

            // The builder receives the image only when the file exists. A missing file is still
            // sent without it, and the server's "201" reply covers that case.
            if (uploadImgReq.getImg() != null && uploadImgReq.getImg().exists()) {
                builder.a("img", uploadImgReq.getImg().getName(),
                        FileRequestBody.create(w.a("image/jpg"), uploadImgReq.getImg(), null));
            }

            // The subscription is kept in mSubscriptions, inherited from the base activity, so its
            // lifetime is tied to that shared container.
            n subscription = appAction.getMessageService()
                    .uploadImage(builder.a())
                    .a(AppActionImpl.defaultSchedulers())
                    .b(new BaseSubscriber<BaseMessageResponse<UploadImgResponse>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            sendMessage(Msg_Send, e.message, Send_Failed);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(BaseMessageResponse<UploadImgResponse> response) {
                            if (response.isOk()) {
                                UploadImgResponse uploadImgResponse = response.getData();
                                postImgInfo(uploadImgResponse.getOid());
                            } else {
                                // Known return codes get specific messages: "201" means the file
                                // was empty and "401" means authorisation failed. Any other code
                                // gets a generic retry message.
                                if (response.getRetCode().equals("201")) {
                                    sendMessage(Msg_Send, "发送失败，文件为空", Send_Failed);
                                } else if (response.getRetCode().equals("401")) {
                                    sendMessage(Msg_Send, "发送失败，授权不通过", Send_Failed);
                                } else {
                                    sendMessage(Msg_Send, "发送失败，请重试", Send_Failed);
                                }
                            }
                        }
                    });
            mSubscriptions.a(subscription);
        }
    }

    /**
     * Second stage of sending. It runs checkParams again and then posts the card text, sender,
     * recipient, type and the uploaded oid to the selected TV's MAC. An OK response still counts
     * as a failure when the returned entity lists that MAC.
     */
    private void postImgInfo(String oid) {
        if (checkParams()) {
            UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
            String account = userInfoEntity.getPhone();

            List<String> maclist = new ArrayList<>();
            // A missing MAC address is sent as an empty string, so the list never holds a null.
            maclist.add(mSelectedTV.getMac() == null ? "" : mSelectedTV.getMac());
            SendCardRequest req = new SendCardRequest(NetworkUtils.getSid(this));
            req.setMaclist(maclist);
            req.setPhone(account);
            req.setAccount(account);
            req.setImageurl(oid);
            //以下参数给与默认值
            req.setTitle("测试祝福语");
            req.setDisplaytime(0L);
            req.setDescription(mSendBlessing.getContent());
            req.setFrom(mSendBlessing.getFrom());
            req.setTo(mSendBlessing.getTo());
            // The card type is sent as its decimal string, for example 3 becomes "3".
            req.setCardType(String.valueOf(mSendBlessing.getCardType()));
            req.setCurrtime(String.valueOf(System.currentTimeMillis()));
            req.setCid(AccountManager.getInstance().getCid());
            // The random value and signature are built the same way as in the upload request, over
            // the phone and the current time.
            req.setRandom(System.currentTimeMillis() + "");
            req.setSign(SignUtils.md5(req.getPhone() + req.getRandom() + "YOUR_SIGN_KEY"));
            req.setUserId(userInfoEntity.getUserId());
            req.setNickName(userInfoEntity.getNickName());
            n subscription = appAction.getMessageService()
                    .sendCardInfo(req)
                    .a(AppActionImpl.defaultSchedulers())
                    .b(new BaseSubscriber<BaseMessageResponse<PostImageInfoEntity>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            LogUtils.d("onError");
                            sendMessage(Msg_Send, e.message, Send_Failed);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(BaseMessageResponse<PostImageInfoEntity> response) {
                            if (response.isOk()) {
                               PostImageInfoEntity result = response.getData();
                               // the returned entity lists the TVs that rejected the card
                               if(result!=null && result.hasMac(mSelectedTV.getMac())) {
                                   sendMessage(Msg_Send, "电视当前版本不支持贺卡功能", Send_Failed);
                                }else{
                                   sendMessage(Msg_Send, "", Send_Success);
                               }
                            } else {
                                // Return code "20200" gives the same unsupported-TV message as a
                                // rejected MAC. Any other code is shown in the generic message so
                                // it can be traced.
                                if("20200".equalsIgnoreCase(response.getRetCode()))
                                {
                                    sendMessage(Msg_Send, "电视当前版本不支持贺卡功能", Send_Failed);
                                }
                                else {
                                    sendMessage(Msg_Send, "发送失败,请重试 (错误码:" + response.getRetCode() + ")", Send_Failed);
                                }
                            }
                        }
                    });
            mSubscriptions.a(subscription);
        }
    }

    /**
     * Does nothing once onDestroy has nulled mHandler. This stops callbacks and the save thread
     * from touching a destroyed activity.
     */
    private void sendMessage(int what, Object object, int arg) {
        if (mHandler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = object;
            message.arg1 = arg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Created in a field initialiser, so it is bound to the main thread's looper and all UI work
     * for results happens there. Every message dismisses the loading dialog, whether it came from
     * a send or a save.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mLoadingDialog.dismiss();
            // Statistics values: op 2 is send and 3 is save. Result is 1 unless a send or save
            // failed, then 2. The card type is reported plus one.
            int op = 2;
            int result = 1;
            if (msg.what == Msg_Send) {
                if (msg.arg1 == Send_Success) {
                    Intent successIntent = new Intent(GreetingCardSendActivity.this, GreetingCardSendSuccessActivity.class);
                    startActivityForResult(successIntent, REQUEST_CODE);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    FunApplication.getInstance().showToast((String) msg.obj);
                    result = 2;
                }
            } else if (msg.what == Msg_Save) {
                op = 3;
                // Only Send_Failed counts as a failed save. The save thread's default of -1 is
                // treated as success, including the case where the source file did not exist.
                if (msg.arg1 == Send_Failed) {
                    FunApplication.getInstance().showToast("保存失败");
                    result = 2;
                } else {
                    mIsHasSaved = true;
                    FunApplication.getInstance().showLongToast("图片已保存至" + BlessingFiles.getSaveDir() + File.separator + " 文件夹");
                }
            }

            if (mSendBlessing != null) {
                StatisticsManager.getInstance().reportGreetingCard(mSendBlessing.getCardType() + 1, op, result);
            }
        }
    };

    /**
     * Saves at most once per screen. The work runs on a new thread because it moves a file and
     * then sleeps. The result comes back as a Msg_Save message.
     */
    private void saveGreetingCard() {
        if (mSendBlessing != null) {
            if (mIsHasSaved) {
                FunApplication.getInstance().showToast("图片已经保存");
            } else {
                mLoadingDialog.setTitle("正在保存");
                mLoadingDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int saveResult = -1;
                        try {
                            File file = new File(mSendBlessing.getImagePath());
                            if (file.exists()) {
                                String path = BlessingFiles.getSaveDir() + File.separator + BlessingFiles.createFileName(false);
                                // renameTo moves the file rather than copying it. On success the
                                // card's path is updated, so later previews and the onDestroy
                                // check use the saved location, and a media scan registers the
                                // file as a jpg.
                                if (file.renameTo(new File(path))) {
                                    mSendBlessing.setImagePath(path);
                                    NetworkUtils.scanMediaFile(FunApplication.getInstance(), path, MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"));
                                } else {
                                    saveResult = Send_Failed;
                                }
                            }
                            // The result is delayed by one second whether or not the move
                            // succeeded. An interrupt skips the rest of the wait, but the result
                            // is still sent.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendMessage(Msg_Save, "", saveResult);
                    }
                }).start();
            }
        }
    }

    @OnClick({R.id.greetingcard_button_back, R.id.greetingcard_textview_right,
            R.id.greetingcard_sending_othertv, R.id.greetingcard_sending_sendbtn,
            R.id.greetingcard_sending_imglayout, R.id.greetingcard_sending_previewbtn})
    public void onClick(View v) {
        // Repeated taps within the window checked by isFastClick are ignored, so one tap cannot
        // start two sends or saves.
        if (DialogUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.greetingcard_button_back:
                finish();
                break;
            case R.id.greetingcard_textview_right:
                saveGreetingCard();
                break;
            case R.id.greetingcard_sending_othertv:
                // The TV picker opens only when both the network and the login checks pass. A null
                // selection keeps the current TV and label.
                if (NetworkUtils.checkNetwork(true) && NetworkUtils.checkLogin(true)) {
                    DialogUtils.showTvSelectDialog(mContext, new TVSelectDialog.OnTvSelectListener() {
                        @Override
                        public void onSelect(TvInfoEntity tvInfoEntity) {
                            if (tvInfoEntity != null) {
                                mSelectedTV = tvInfoEntity;
                                String name = tvInfoEntity.getName();
                                if (TextUtils.isEmpty(name)) {
                                    name = "风行电视";
                                }
                                mTVNameTextView.setText(name);
                            }
                        }
                    });
                }
                break;
            // The dialog is shown before the checks run. It is dismissed either by checkParams on
            // failure or by mHandler when a result arrives.
            case R.id.greetingcard_sending_sendbtn:
                mLoadingDialog.setTitle("正在发送");
                mLoadingDialog.show();
                sendGreetingcard();
                break;
            // The preview button and tapping the card image both open the same full-screen preview
            // of the current image path.
            case R.id.greetingcard_sending_previewbtn:
            case R.id.greetingcard_sending_imglayout:
                if (mSendBlessing != null) {
                    ImagePreviewActivity
                            .startActivity(GreetingCardSendActivity.this, mSendBlessing.getImagePath());
                }
                break;
        }
    }

    /**
     * Runs cleanup before super.onDestroy. An unsaved image is deleted, the dialog is closed, and
     * pending messages are removed. The handler is then set to null so sendMessage stops posting.
     */
    @Override
    public void onDestroy() {
        if (!mIsHasSaved && mSendBlessing != null) {
            FileUtils.deleteFile(mSendBlessing.getImagePath());
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Every return from the success screen closes this screen. Only the two known result codes are
     * passed on, as Send_Failed and 3003. Any other code finishes without setting a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESLUT_FINISHACTIVITY) {
            setResult(Send_Failed);
        }
        if (resultCode == RESULT_UPDATEACTIVITY) {
            setResult(3003);
        }
        finish();
    }
}
