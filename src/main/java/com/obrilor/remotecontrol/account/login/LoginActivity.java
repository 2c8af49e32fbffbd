/*
 * Runs the login screen and turns the user's input into one PassportInfoEntity that it hands to
 * the presenter. Phone login first checks the typed account and password locally, then fills the
 * entity. QQ, Weibo and WeChat login go through Umeng OAuth and copy the access token and open id
 * into the same entity, and a WeChat code can also arrive as a ShareResultEvent over EventBus. The
 * presenter reports back through the LoginView callbacks to show or hide loading, show errors,
 * finish on success, or open the bind and register screens. onDestroy releases the presenter,
 * Umeng, the EventBus registration and the WeChat API.
 */
package com.obrilor.remotecontrol.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.bind.PhoneBindActivity;
import com.obrilor.remotecontrol.account.password.FindPasswordActivity;
import com.obrilor.remotecontrol.account.register.RegisterActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.event.ShareResultEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.DeviceIdUtil;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.PassportInfoEntity;
import com.obrilor.remotecontrol.util.AccountPrefs;
import com.obrilor.remotecontrol.util.AppConfig;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    private final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Assigned in onCreate. setPresenter ignores its argument, so this is the only presenter the
     * screen uses.
     */
    private LoginContract.LoginPresenter presenter;
    @Bind(R.id.edit_pwd)
    EditText mPasswordsEdit;//密码输入框
    @Bind(R.id.edit_phone_user)
    EditText mPhoneNumEdit;//手机号或者用户名输入框
    private LoadingDialog loadingDialog;//加载

    private UMShareAPI shareApi;//友盟授权API
    /**
     * A single instance is reused for every attempt, and each login path overwrites only the
     * fields it sets.
     */
    private PassportInfoEntity passportInfo;//授权信息
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initHeadBar(0, "", 4);
        setHeadBarColor(R.color.white);
        setTranslucentStatus();
        initLoginViews();
        // start is called right after construction, once the views are bound, so the presenter can
        // read and fill the inputs through the view callbacks.
        presenter = new LoginPresenterImpl(this, AccountPrefs.getInstance());
        presenter.start();

        shareApi = UMShareAPI.get(this);
        passportInfo = new PassportInfoEntity();

        //微信授权登录
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // Registering here lets onWeiXinLogin receive ShareResultEvent. It is paired with
        // unregister in onDestroy so EventBus drops its reference to this activity.
        EventBus.getDefault().register(this);
    }

    private void initLoginViews() {
        //填充上次登录手机号
        String phone = AppConfig.getLastLoginPhone();
        // When a last-used phone is stored, the field is prefilled and focus moves to the
        // password, so the user only has to type the password.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneNumEdit.setText(phone);
            mPasswordsEdit.requestFocus();
        } else {
            mPhoneNumEdit.requestFocus();
        }
        // The dialog is created once here and reused by startOauth, showLoading and hideLoading.
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.login_loading_dialog_text));
    }

    /**
     * 跳转到注册页面
     */
    @OnClick(R.id.btn_register)
    void onRegister(View view) {
        presenter.toRegister();
    }

    /**
     * 跳转到找回密码页面
     */
    @OnClick(R.id.find_password)
    void onFindPassword() {
        presenter.toFindPassword();
    }

    /**
     * 手机号登录
     */
    @OnClick(R.id.btn_login)
    void onPhoneLogin() {
        String phone = mPhoneNumEdit.getText().toString();
        String password = mPasswordsEdit.getText().toString();
        // && short-circuits, so an invalid phone shows one error toast and the password is never
        // checked.
        if (checkPhone(phone) && checkPassword(password)) {
            passportInfo.setType("phone");
            passportInfo.setPhone(phone);
            passportInfo.setPassword(password);
            presenter.login(passportInfo);
        }
    }

    /**
     * 微信登录
     */
    @OnClick(R.id.login_weixin)
    void onWeixinLogin() {
        // If the client is not installed, a toast is shown and no OAuth request starts.
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            FunApplication.getInstance().showToast(R.string.no_wechat_tips);
        } else {
            startOauth(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * Delivered on the main thread. Only the type and code are set here; the token and open id
     * from any earlier attempt stay in passportInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiXinLogin(ShareResultEvent shareResultEvent) {
        Log.d(TAG, "onWeiXinLogin");
        passportInfo.setType("weixin");
        passportInfo.setCode(shareResultEvent.code);
        presenter.login(passportInfo);
    }

    /**
     * qq登录
     */
    @OnClick(R.id.login_qq)
    void onQQLogin() {
        if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            FunApplication.getInstance().showToast(R.string.no_qq_tips);
        } else {
            startOauth(SHARE_MEDIA.QQ);
        }
    }

    /**
     * 微博登录
     */
    @OnClick(R.id.login_sina_weibo)
    void onWeiboLogin() {
        // Unlike QQ and WeChat, Weibo is not checked for installation before authorizing.
        startOauth(SHARE_MEDIA.SINA);
    }

    /**
     * 正式授权入口函数
     */
    private void startOauth(final SHARE_MEDIA platform) {
        // Shown before any authorization step. Every error or cancel branch in both listeners
        // dismisses it.
        loadingDialog.show();
        // An existing authorization is deleted first, and verifyOauth runs from onComplete, so a
        // fresh token is always fetched. If the deletion fails or is cancelled, the dialog is
        // dismissed without a toast.
        if (shareApi.isAuthorize(this, platform)) {
            //清除授权，重新拉取授权信息
            shareApi.deleteOauth(this, platform, new com.umeng.socialize.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    verifyOauth(platform);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    loadingDialog.dismiss();
                }
            });
        } else {
            verifyOauth(platform);
        }
    }

    private void verifyOauth(final SHARE_MEDIA platform) {
        shareApi.doOauthVerify(this, platform, new com.umeng.socialize.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null map counts as a failed authorization.
                if (map != null) {
                    Log.d(TAG, "auth complete: " + share_media);
                    String access_token = map.get("access_token");
                    // The "uid" entry fills openid for QQ and Weibo. For WeChat it is replaced by
                    // the "openid" entry a few lines below.
                    String openid = map.get("uid");
                    passportInfo.setAccessToken(access_token);
                    passportInfo.setOpenid(openid);
                    if (share_media == SHARE_MEDIA.QQ) {
                        passportInfo.setType("qq");
                    } else if (share_media == SHARE_MEDIA.SINA) {
                        passportInfo.setType("sina");
                    } else if (share_media == SHARE_MEDIA.WEIXIN) {
                        passportInfo.setOpenid(map.get("openid"));
                        passportInfo.setType("weixin");
                    }
                    // The loading dialog stays visible while the presenter logs in; the presenter
                    // can hide it through hideLoading.
                    presenter.login(passportInfo);
                } else {
                    loadingDialog.dismiss();
                    FunApplication.getInstance().showToast(R.string.auth_failed);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                loadingDialog.dismiss();
                FunApplication.getInstance().showToast(throwable.getLocalizedMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                loadingDialog.dismiss();
                FunApplication.getInstance().showToast(R.string.auth_cancel);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录成功或注册成功
        if (resultCode == RegisterActivity.resultCode || resultCode == 102) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to Umeng so its OAuth flow receives the result from the third-party app. This
        // still runs after finish has been requested.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {

    }

    @Override
    public String getPhone() {
        return mPhoneNumEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return mPasswordsEdit.getText().toString();
    }

    @Override
    public void clearPhone() {
        mPhoneNumEdit.setText("");
    }

    @Override
    public void clearPassword() {
        mPasswordsEdit.setText("");
    }

    @Override
    public void onLoginSuccess() {
        // Reports the login with status 1 and the device id, then closes the screen.
        StatisticsManager.getInstance().reportLogin(AccountManager.getInstance().getLoginType(), 1, DeviceIdUtil.getDeviceId());
        finish();
    }

    @Override
    public void jumpToBind(String bind_key, String login_type) {
        Intent intent = new Intent();
        intent.setClass(this, PhoneBindActivity.class);
        intent.putExtra("bind_key_extra", bind_key);
        intent.putExtra("login_key_extra", login_type);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showLoginError(String error_code, String err_msg) {
        String tips;
        // Each error code maps to a message string. "-1" appends the server message. An unknown
        // code appends the code itself, for example "500" gives "<login failed text>:500".
        switch (error_code) {
            case "401":
                tips = getString(R.string.sign_error_toast);
                break;
            case "402":
                tips = getString(R.string.lack_parameter_toast);
                break;
            case "426":
                tips = getString(R.string.password_error_toast);
                break;
            case "427":
                tips = getString(R.string.not_register_error_toast);
                break;
            case "-2":
                tips = getString(R.string.tv_not_binded_login_failed_toast);
                break;
            case "-1":
                tips = String.format("%s:%s", getString(R.string.login_failed_message), err_msg);
                break;
            case "-3":
                // "-3" is how local validation messages are shown. It displays err_msg as is and
                // returns early, which skips the failure statistic below.
                FunApplication.getInstance().showToast(err_msg);
                return;
            case "1311":
                tips = getString(R.string.get_access_token_error);
                break;
            case "1029":
                tips = getString(R.string.invalid_access_token);
                break;
            case "1020":
                tips = getString(R.string.invalid_fudid);
                break;
            case "1423":
                tips = getString(R.string.device_limit);
                break;
            default:
                tips = String.format("%s:%s", getString(R.string.login_failed_message), error_code);
                break;
        }
        FunApplication.getInstance().showToast(tips);
        // Status 2 marks a failure, reported together with the text that was shown to the user.
        StatisticsManager.getInstance().reportLogin(AccountManager.getInstance().getLoginType(), 2, tips);
    }

    @Override
    public void jumpToRegister() {
        // The register statistic is reported before RegisterActivity opens with request code 0,
        // whose result returns through onActivityResult.
        StatisticsManager.getInstance().reportRegister(0, 1, "", 2);
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void jumpToFindPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        shareApi.release();
        EventBus.getDefault().unregister(this);
        wxApi.unregisterApp();
    }

    /**
     * DialogUtils.checkUserName returns 0 for a valid name. Any other value is turned into a
     * message by getUserNameErrorTips and shown through the "-3" path.
     */
    private boolean checkPhone(String userName) {
        boolean isRight = false;
        int ret = DialogUtils.checkUserName(userName);
        if (ret == 0) {
            isRight = true;
        } else {
            showLoginError("-3", DialogUtils.getUserNameErrorTips(ret));
            isRight = false;
        }

        return isRight;
    }

    private boolean checkPassword(String passWord) {
        //检测密码
        boolean isRight = false;
        // The trim check rejects input made only of whitespace. contains rejects any space
        // character. The length limit is 6 to 20 characters inclusive, so "abc12" (5 characters)
        // fails and a 20-character password passes.
        if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(passWord.trim())) {
            showLoginError("-3", FunApplication.getInstance().getString(R.string.login_failed_empty_password));
            isRight = false;
        } else if (passWord.contains(" ")) {
            showLoginError("-3", FunApplication.getInstance().getString(R.string.password_format_error));
            isRight = false;
        } else if (passWord.length() < 6 || passWord.length() > 20) {
            showLoginError("-3", FunApplication.getInstance().getString(R.string.password_length_error));
            isRight = false;
        } else {
            isRight = true;
        }
        return isRight;
    }
}
