/*
 * Login screen that collects a phone number and password, or runs a third-party authorization
 * through UMShareAPI, then fills one PassportInfoEntity and hands it to LoginPresenter.login.
 * initView builds the dialog, presenter, share API and passport object, so every click handler
 * relies on it having run first. The presenter answers through the LoginContract.View methods:
 * showError turns a code into a toast plus a login report, and openPhoneBind and openRegister
 * start screens for a result. onActivityResult closes this screen when either of those screens
 * returns its success code, and onDestroy clears pending requests and releases the share API.
 */
package com.obrilor.remotecontrol.user.account.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.PassportInfoEntity;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.account.bind.PhoneBindActivity;
import com.obrilor.remotecontrol.user.account.password.FindPasswordActivity;
import com.obrilor.remotecontrol.user.account.register.RegisterActivity;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * A login screen that offers login via phone number/password or a QQ, Weibo or WeChat account.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View
{
    private static final String TAG = LoginActivity.class.getSimpleName();

	@BindView(R.id.edit_pwd)
    EditText mPasswordsEdit;

	@BindView(R.id.edit_phone_num)
    EditText mPhoneNumEdit;
    /**
     * Created in initInput. It is shown by showLoading and at the start of a platform login, and
     * dismissed by hideLoading and by each failure path of the authorization callbacks.
     */
    private LoadingDialog loadingDialog;

    private LoginContract.Presenter presenter;
	private UMShareAPI shareApi;

	/**
	 * One instance is reused for every attempt. Each path overwrites the type and the fields it
	 * needs, while fields set by an earlier attempt of another kind stay set.
	 */
	private PassportInfoEntity passportInfo;


    @OnClick(R.id.find_password)
    void onFindPassword()
    {
        presenter.findPassword();
    }

    @OnClick(R.id.btn_login)
    void onPhoneLogin()
    {
        // Validation checks the user name first, and && stops at the first failure, so only one
        // error toast appears. Example: an empty phone field shows the phone error and the
        // password is never checked.
        String userName = mPhoneNumEdit.getText().toString();
        String passWord = mPasswordsEdit.getText().toString();
        if (isUserNameValid(userName) && isPasswordValid(passWord))
        {
	        passportInfo.setType("phone");
            passportInfo.setPhone(userName);
            passportInfo.setPassword(passWord);
            presenter.login(passportInfo);
        }
    }

    @OnClick(R.id.login_weixin)
    void onWeixinLogin()
    {
        // Without the app installed, only a toast is posted; no dialog is shown and no
        // authorization starts.
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN))
        {
            FunApplication.getInstance().postToastResource(R.string.toast_please_install_weixin);
            return;
        }

        loginWithPlatform(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.login_qq)
    void onQQLogin()
    {
        if (!shareApi.isInstall(this, SHARE_MEDIA.QQ))
        {
            FunApplication.getInstance().postToastResource(R.string.toast_please_install_qq);
            return;
        }

        loginWithPlatform(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.login_sina_weibo)
    void onWeiboLogin()
    {
        if (!shareApi.isInstall(this, SHARE_MEDIA.SINA))
        {
            FunApplication.getInstance().postToastResource(R.string.toast_please_install_sina);
            return;
        }

        loginWithPlatform(SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.hot_btn_register)
	void onRegister(View view)
	{
		presenter.register();
    }

    /**
     * Prefills the last saved user id and moves focus to the password field, or focuses the empty
     * phone field. It also creates loadingDialog, which the login paths show and dismiss, so it
     * must run before any login click.
     */
    private void initInput()
    {
        String lastPhone = AccountManager.getInstance().getSavedUserId();
        if(!TextUtils.isEmpty(lastPhone))
        {
            mPhoneNumEdit.setText(lastPhone);
            mPasswordsEdit.requestFocus();
        }
        else
        {
            mPhoneNumEdit.requestFocus();
        }

        loadingDialog = UiUtils.createLoadingDialogWithTitle(this, getResources().getString(R.string.login_loading_dialog_text));
    }

    private void loginWithPlatform(final SHARE_MEDIA platform)
	{
		loadingDialog.show();
		// Fetching waits for deleteOauth to complete. An error or cancel from the delete only
		// dismisses the dialog, with no toast.
		if (shareApi.isAuthorize(this, platform))
		{
			//删除授权
			shareApi.deleteOauth(this, platform, new UMAuthListener()
			{
				@Override
				public void onStart(SHARE_MEDIA share_media)
				{

				}

				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
				{
					fetchPlatformInfo(platform);
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
				{
					loadingDialog.dismiss();
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i)
				{
					loadingDialog.dismiss();

				}
			});
		}
		else
		{
			fetchPlatformInfo(platform);
		}
	}

	private void fetchPlatformInfo(final SHARE_MEDIA platform)
	{
		shareApi.getPlatformInfo(this, platform, new UMAuthListener()
		{
			@Override
			public void onStart(SHARE_MEDIA share_media)
			{

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map)
			{
				// A null map counts as an authorization failure: the dialog is dismissed and the
				// auth_failed toast is posted.
				if (map != null)
				{
					String token = map.get("accessToken");

					//微信登录需要openID
					String uid = map.get("uid");
					// accessToken and uid are stored for every platform, and then the type is set
					// per platform.
					passportInfo.setAccessToken(token);
					passportInfo.setOpenid(uid);

					if(platform == SHARE_MEDIA.QQ)
					{
						passportInfo.setType("qq");
					}
					else if(platform == SHARE_MEDIA.SINA)
					{
						passportInfo.setType("sina");
					}
					else if(platform == SHARE_MEDIA.WEIXIN)
					{
						// For SHARE_MEDIA.WEIXIN, the value under "openid" overwrites the uid
						// stored above.
						uid = map.get("openid");
						passportInfo.setOpenid(uid);
						passportInfo.setType("weixin");
					}

					// The dialog stays up here; from now on the presenter's showLoading and
					// hideLoading calls control the same dialog.
					presenter.login(passportInfo);

				}
				else
				{
					loadingDialog.dismiss();
					FunApplication.getInstance().postToastResource(R.string.auth_failed);
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
			{
				loadingDialog.dismiss();
				FunApplication.getInstance().postToast(throwable.getLocalizedMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i)
			{
				loadingDialog.dismiss();
				FunApplication.getInstance().postToastResource(R.string.auth_cancel);
			}
		});
	}

    /**
     * Checks run in order: empty or all-whitespace, then any space, then a length of 6 to 20
     * inclusive. Each failure shows its own message under code "-3" and returns false. Example:
     * "abc 12" fails the space check before length is tested, and "abc12" (5 chars) fails the
     * length check.
     */
    private boolean isPasswordValid(String password)
    {
        if(TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim()))
        {
            showError("-3", FunApplication.getInstance().getString(R.string.login_failed_empty_password));
            return false;
        }

        if(password.contains(" "))
        {
            showError("-3", FunApplication.getInstance().getString(R.string.password_format_error));
            return false;
        }

        if(password.length() < 6 || password.length() > 20)
        {
            showError("-3", FunApplication.getInstance().getString(R.string.password_length_error));
            return false;
        }

        return true;
    }

    /**
     * UiUtils.validatePhoneNumber returns 0 for a valid number; any other code is turned into a
     * message by UiUtils.getPhoneErrorMessage.
     */
    private boolean isUserNameValid(String userName)
    {
        int errorCode = UiUtils.validatePhoneNumber(userName);
        if (errorCode != 0)
        {
            showError("-3", UiUtils.getPhoneErrorMessage(errorCode));
            return false;
        }

        return true;
    }

    @Override
    public void onLoginSuccess()
    {
        // Reports the account name with 1 and the device MAC list; showError reports with 2 and
        // the toast text instead.
        ReportManager.getInstance().reportLogin(AccountManager.getInstance().getAccountName(), 1, DeviceInfo.getMacList());
        finish();
    }

    @Override
    public void openRegister()
    {
		ReportManager.getInstance().reportClick(0, 1, "", 2);
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        // Uses request code 0. onActivityResult looks only at the result code, so the two requests
        // need not be told apart.
        startActivityForResult(intent, 0);
    }

    @Override
    public void openPhoneBind(String bindKey, String loginType)
    {
        Intent intent = new Intent();
        intent.setClass(this, PhoneBindActivity.class);
        intent.putExtra(PhoneBindActivity.BIND_KEY_EXTRA, bindKey);
        intent.putExtra(PhoneBindActivity.LOGIN_KEY_EXTRA, loginType);
        // The bind key and login type come from the presenter's login response; this uses request
        // code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public void openFindPassword()
    {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showError(String errorCode, String message)
    {
		String toastText;
		// errorCode must not be null, because a switch on a String throws NullPointerException for
		// null. Each listed server code maps to a fixed string resource and ignores message. "-1"
		// and "-3" add the message after the login-failed text, and any other code shows both code
		// and message. Example: "500" with "busy" gives the login-failed text followed by
		// ":(500:busy)".
		switch(errorCode)
		{
			case "401":
				toastText = getString(R.string.sign_error_toast);
				break;
			case "402":
				toastText = getString(R.string.lack_parameter_toast);
				break;
			case "426":
				toastText = getString(R.string.password_error_toast);
				break;
			case "427":
				toastText = getString(R.string.not_register_error_toast);
				break;
			case "1029":
				toastText = getString(R.string.invalid_access_token);
				break;
			case "1311":
				toastText = getString(R.string.get_access_token_error);
				break;
			case "1423":
				toastText = getString(R.string.device_limit);
				break;
			case "1020":
				toastText = getString(R.string.invalid_fudid);
				break;
			case "-1":
			case "-3":
				toastText = String.format("%s:%s", getString(R.string.login_failed_message), message);
				break;
			case "-2":
				toastText = getString(R.string.tv_not_binded_login_failed_toast);
				break;
			default:
				toastText = String.format("%s:(%s:%s)", getString(R.string.login_failed_message), errorCode, message);
		}
        FunApplication.getInstance().postToast(toastText);
        ReportManager.getInstance().reportLogin(AccountManager.getInstance().getAccountName(), 2, toastText);
    }

    @Override
    public void clearPassword()
    {
		mPasswordsEdit.setText("");
	}

    @Override
    public void clearUserName()
    {
		mPhoneNumEdit.setText("");
	}

    @Override
    public void hideLoading()
    {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading()
    {
        loadingDialog.show();
    }

    @Override
    public String getUserName()
    {
        return mPhoneNumEdit.getText().toString();
    }

    @Override
    public String getPassword()
    {
        return mPasswordsEdit.getText().toString();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter)
    {

    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_login;
    }

    @Override
    protected void initView()
    {
        initHeadBar(View.VISIBLE, "", View.INVISIBLE);
        setHeadBarColor(R.color.white);

        // 设置沉浸式状态栏
        setTranslucentStatus();

        initInput();

        // The presenter, shareApi and passportInfo exist only after initView finishes; the click
        // handlers and onDestroy use them without null checks.
        presenter = new LoginPresenter(this, SchedulerProviders.getProvider());
        presenter.subscribe();

		shareApi = UMShareAPI.get(this);
		passportInfo = new PassportInfoEntity();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both the register and the phone-bind success codes close the login screen, whatever the
		// request code.
		if (resultCode == RegisterActivity.successResultCode || resultCode == PhoneBindActivity.BIND_RESULT_CODE)
		{
			// we finish the login activity
			finish();
		}

		// The result is also passed to UMShareAPI, which handles the results of its own
		// authorization requests.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Cancels any pending login request so its callbacks stop driving this finished activity's
		// dialog.
		presenter.unSubscribe();
		shareApi.release();
    }
}
