/*
 * Signs a user in by phone number and password, and links to registration through device binding
 * and to password reset. A login tap checks the phone field, then the password field. Only if both
 * pass does it send a signed request through FunHttpManager while the loading dialog is shown. A
 * reply with result 200 and at least one device MAC saves the account and binds the first MAC
 * through AccountManager; other replies become toasts in onLoginFailed. The activity listens to
 * AccountManager from onCreate to onDestroy and closes when an event with what 3 carries result
 * code 0.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.callback.ResponseCallback;
import com.obrilor.remotecontrol.api.base.FunHttpManager;
import com.obrilor.remotecontrol.api.request.LoginReq;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.LoginResponse;
import com.obrilor.remotecontrol.api.response.LoginResponse.LoginEntity;
import com.obrilor.remotecontrol.report.EventReporter;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.EventListener;
import com.obrilor.remotecontrol.ui.view.BindPhoneDialog;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.ui.view.NolineClickableSpan;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.SharedPreferenceUtil;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.obrilor.remotecontrol.utils.Utils;

public class LoginActivity extends BaseActivity {

    /**
     * Loading dialog created in initViews. It is shown by sendUserLogin and dismissed both by the
     * request's onFinish and by the account event, so it must exist before either of those can
     * run.
     */
    LoadingDialog mDialog;

    private Button mLoginBtn;

    private Button mRegisterBtn;

    private EditText mPhoneNumEdit;

    private EditText mPasswordsEdit;

    private TextView mTipTextView;

    /**
     * Handles only messages whose what is 3; all others are ignored. It dismisses the dialog in
     * every such case. If arg1 is 0 the screen closes; any other arg1 shows msg.obj, cast to
     * String, as a toast.
     */
    private final EventListener mEventListener = new EventListener() {

        @Override
        public void onEvent(Message msg) {
            switch (msg.what) {
                case 3:
                    int resultCode = msg.arg1;
                    mDialog.dismiss();
                    if (resultCode == 0) {
                        finish();
                    } else {
                        FunApplication.getInstance().showToast((String)msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Registered after initViews so mDialog is already set if an event arrives. It is removed
        // in onDestroy so the listener is not left registered once the activity is gone.
        AccountManager.getInstance().addListener(mEventListener);
    }

    @Override
    protected void onDestroy() {
        AccountManager.getInstance().removeListener(mEventListener);
        super.onDestroy();
    }

    /**
     * One click handler serves the login button, the register button and the back icon, all wired
     * in initViews, and chooses its branch by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.loginBtn:
                    // && short-circuits, so the password is checked only when the phone passes,
                    // and a tap shows at most one validation toast. The click is reported only
                    // when both checks pass.
                    if (checkPhone() && checkPassword()) {
                        EventReporter.getInstance().reportLoginClick();
                        sendUserLogin();
                    }
                    break;
                case R.id.chooserBackBtn:
                    finish();
                    break;
                case R.id.registerBtn:
                    // The current page is set before the dialog opens, and the page event id read
                    // below is looked up for that same page number.
                    EventReporter.getInstance().setCurrentPage(1002);
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(
                            LoginActivity.this);
                    bindPhoneDialog
                            .setBindDialogListener(new BindPhoneDialog.BindDialogListener() {

                                @Override
                                public void onBtnClick() {

                                    // Choosing to bind opens the barcode scanning screen and
                                    // finishes login, so going back from the scanner does not
                                    // return to this screen.
                                    Intent intent = new Intent();
                                    intent.setClass(LoginActivity.this,
                                            ScanBarCodeForBindPhoneActivity.class);

                                    startActivity(intent);
                                    finish();
                                    EventReporter
                                            .getInstance()
                                            .reportBindEvent(
                                                    0,
                                                    1,
                                                    0,
                                                    5);
                                }
                            });
                    bindPhoneDialog.show();
                    int ePageId = EventReporter
                            .getInstance()
                            .getPageEventId(1002);
                    EventReporter.getInstance().reportBindEvent(ePageId, 1, 0,
                            4);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Returns true only for a password of 6 to 20 characters that contains no space. The tests run
     * in order: blank or whitespace-only first, then any space, then length, and each failure
     * shows its own toast. Example: "abc12" (5 characters) fails on length, "abc123" passes, and
     * "abc 123" fails on the space even though its length of 7 is in range.
     */
    final boolean checkPassword() {
        boolean bSucess = false;
        String passWord = mPasswordsEdit.getText().toString();
        // The trim test also rejects input made only of whitespace characters other than a plain
        // space, such as tabs.
        if (passWord == null || "".equals(passWord)
                || "".equals(passWord.trim())) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.login_failed_empty_passwrod_toast),
                    Toast.LENGTH_SHORT).show();
        } else if(passWord.contains(" ")){
            Toast.makeText(getApplicationContext(), "密码中不能包含空格", Toast.LENGTH_SHORT).show();
        }else if (passWord.length() < 6 || passWord.length() > 20) {
            Toast.makeText(getApplicationContext(), "密码长度为6~20位",
                    Toast.LENGTH_SHORT).show();
        } else {
            bSucess = true;
        }

        return bSucess;
    }

    /**
     * Accepts exactly 11 characters whose first character is '1'; only the length and the first
     * character are checked. Example: an 11-character entry starting with 1 returns true, while a
     * 10-character entry, or one starting with 2, shows the invalid-number toast.
     */
    final boolean checkPhone() {
        boolean bSucess = false;
        String phoneNum = mPhoneNumEdit.getText().toString();
        if (phoneNum == null || "".equals(phoneNum)
                || "".equals(phoneNum.trim())) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.login_failed_empty_phone_toast),
                    Toast.LENGTH_SHORT).show();
        } else if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            Toast.makeText(getApplicationContext(), "无效的手机号", Toast.LENGTH_SHORT)
                    .show();
        } else {
            bSucess = true;
        }

        return bSucess;
    }

    /**
     * Besides wiring views and listeners, this pre-fills the phone field with the name stored
     * under key_user_name in remotecontrol_pref, builds the forgot-password link and creates the
     * loading dialog.
     */
    private void initViews() {
        mPhoneNumEdit = (EditText) findViewById(R.id.edit_phone_user);
        mPasswordsEdit = (EditText) findViewById(R.id.edit_phone_pwd);
        mLoginBtn = (Button) findViewById(R.id.loginBtn);
        mLoginBtn.setOnClickListener(mOnClickListener);
        mRegisterBtn = (Button) findViewById(R.id.registerBtn);
        mRegisterBtn.setOnClickListener(mOnClickListener);
        mTipTextView = (TextView) findViewById(R.id.tv_device_num);
        mTipTextView.setText(R.string.login_tips_text);
        IconFontTextView backBtn = (IconFontTextView) findViewById(R.id.chooserBackBtn);
        backBtn.setOnClickListener(mOnClickListener);
        final String phoneNum = SharedPreferenceUtil.getShareString(this,
                "remotecontrol_pref",
                "key_user_name");
        mPhoneNumEdit.setText(phoneNum);
        // The whole link text gets both a click span and a colour span, each from 0 to its length.
        // The exclusive ends keep text added next to it from taking on either span.
        SpannableString clickableString = new SpannableString("忘记密码");
        ClickableSpan clickableSpan = new NolineClickableSpan() {

            @Override
            public void onClick(View widget) {
                // A tap that UIUtil.isFastClick flags is ignored, so quick repeated taps do not
                // start the reset screen again.
                if (!UIUtil.isFastClick()) {
                    Intent mIntent = new Intent(LoginActivity.this,
                            ResetPasswordActivity.class);
                    startActivity(mIntent);
                }
            }

        };
        clickableString.setSpan(clickableSpan, 0, clickableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.nouderline_blue));
        clickableString.setSpan(mForegroundColorSpan, 0,
                clickableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView mTextView = (TextView) findViewById(R.id.forgetPasswordText);
        mTextView.setText(clickableString);
        // The transparent highlight hides the background a ClickableSpan would draw when pressed.
        // LinkMovementMethod is what passes taps on the text to the span's onClick; without it the
        // link would not respond.
        mTextView.setHighlightColor(Color.TRANSPARENT);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mDialog = UIUtil.createLoadingDialog(this, "loading");
    }

    /**
     * Maps a result code string to a toast, so code must not be null. The codes -2 (set locally
     * when the reply lists no MAC), 401, 402, 426 and 427 each have their own string resource. Any
     * other code, including -1 from a transport error, shows the generic failure text with the
     * code appended; for example "500" gives that text followed by 500.
     */
    final void onLoginFailed(String code) {
        if (code.equals("-2")) {
            FunApplication.getInstance().showToast(R.string.tv_not_binded_login_failed_toast);
        } else if (code.equals("401")) {
            FunApplication.getInstance().showToast(R.string.sign_error_toast);
        } else if (code.equals("402")) {
            FunApplication.getInstance().showToast(R.string.lack_parameter_toast);
        } else if (code.equals("426")) {
            FunApplication.getInstance().showToast(R.string.password_error_toast);
        } else if (code.equals("427")) {
            FunApplication.getInstance().showToast(R.string.not_register_error_toast);
        } else {
            FunApplication.getInstance().showToast("登录失败" + code);
        }
    }

    /**
     * Relies on checkPhone and checkPassword having just passed. The password is Base64-encoded.
     * The sign is the MD5 hex of the account, the request's random value and a fixed key string,
     * joined in that order; changing the order or any part changes the sign.
     */
    final void sendUserLogin() {
        mDialog.show();
        // Both values are read once at send time and held in finals, so the callback saves exactly
        // what was sent even if the fields are edited while the request runs.
        final String user = mPhoneNumEdit.getText().toString();
        final String password = mPasswordsEdit.getText().toString();

        LoginReq req = new LoginReq();
        req.setAccount(user);
        req.setPassword(Utils.encodeBase64String(password));
        req.setSign(Utils.getMD5Hex(req.getAccount() + req.getRandom()
                + "API_SIGN_KEY_PLACEHOLDER"));
        // Whatever the outcome, the dialog shown above is dismissed in onFinish.
        FunHttpManager.INSTANCE.get(req, LoginResponse.class,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponseInfo info) {
                        LoginResponse rsp = (LoginResponse)info;
                        // A null reply is only logged; no toast is shown and nothing is saved.
                        if (rsp == null) {
                            DebugLog.e("LoginResponse is null");
                            return;
                        }
                        String retCode = rsp.getRetCode();
                        // Only "200" counts as success; any other code goes straight to
                        // onLoginFailed.
                        if (retCode.equals("200")) {
                            LoginEntity data = rsp.getData();
                            // Success also needs a non-empty MAC list. Only its first entry is
                            // saved and bound, and a missing or empty list is reported as -2.
                            if (data != null && data.getMac() != null
                                    && data.getMac().size() != 0) {
                                String mac = data.getMac().get(0);
                                AccountManager.getInstance().saveAccount(user, password, mac);
                                AccountManager.getInstance().bindDevice(mac);
                            } else {
                                onLoginFailed("-2");
                            }
                        } else {
                            onLoginFailed(retCode);
                        }
                    }

                    @Override
                    public void onError(BaseResponseInfo info) {
                        // Every transport error is reported as -1, which falls through to the
                        // generic failure toast.
                        onLoginFailed("-1");
                    }

                    @Override
                    public void onFinish() {
                        mDialog.dismiss();
                    }

                });

    }

}
