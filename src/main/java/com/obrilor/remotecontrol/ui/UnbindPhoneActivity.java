/*
 * Lets a logged-in user unbind their phone number: the number is filled from the stored account,
 * the user requests an SMS verification code, then submits it with an unbind request. Both
 * requests go through FunHttpManager with an MD5 signature, and the loading dialog stays up until
 * the callback's onFinish. Requesting a code starts a 60-second countdown driven by mHandler, and
 * enableOrDisableButton together with mIsRunning decides which buttons can be pressed. On success
 * the input layout is swapped for the success layout, the stored account info is cleared and the
 * socket connection is closed.
 */
package com.obrilor.remotecontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.callback.ResponseCallback;
import com.obrilor.remotecontrol.api.base.FunHttpManager;
import com.obrilor.remotecontrol.api.request.GetVerifyCodeReq;
import com.obrilor.remotecontrol.api.request.UnbindPhoneReq;
import com.obrilor.remotecontrol.api.response.AccountBaseResponse;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.UnbindPhoneResponse;
import com.obrilor.remotecontrol.entity.UserInfoEntity;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.obrilor.remotecontrol.utils.Utils;
import com.obrilor.socket.NetCmd;

import java.util.ArrayList;
import java.util.List;

public class UnbindPhoneActivity extends BaseActivity {
    private TextView mTitleTextView;                    // 标题
    private IconFontTextView mBackBtn;                  // 返回按钮
    private EditText mPhoneNumEditText;                 // 输入手机号EditView
    private EditText mYZMEditText;                      // 输入验证码EditView
    private TextView mPhoneNum;                         // 显示手机号TextView（解绑完成页面）
    /**
     * Requests a verification code; during the countdown its label shows the remaining seconds,
     * e.g. "59s".
     */
    Button mYZMBtn;
    private Button mResetBtn;

    /**
     * Swapped on a successful unbind; initView hides mSuccessLayout at the start.
     */
    View mYZMLayout;
    View mSuccessLayout;

    /**
     * Shown before each request and dismissed in each callback's onFinish.
     */
    LoadingDialog mDialog;

    // 验证码等待时间
    int COUNTDOWN_NUM = 60;
    // 获取验证码倒计时的消息ID
    int MSG_TIMER = 257;
    // 验证码倒计时
    int mCountDown;
    // 获取验证码是否正在倒计时
    boolean mIsRunning = false;

    /**
     * 点击事件的监听
     **/
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four buttons share this listener and are told apart by view id; both request
            // paths check the phone number first, and unbinding also needs a non-empty code.
            if (R.id.button_back == v.getId()) {
                // 返回按钮
                finish();
            } else if (v.getId() == R.id.reset_password_btn_getphone_yzm) {
                // 获取验证码
                if (checkPhoneNum()) {
                    requestYZM();
                }
            } else if (v.getId() == R.id.reset_password_resetbtn) {
                // 解除绑定提交
                if (checkPhoneNum() && checkYZM()) {
                    requestUnbindPhone();
                }
            } else if (v.getId() == R.id.unbind_ok_btn) {
                // 解除绑定完成
                finish();
            }
        }
    };

    /**
     * 检查手机号的格式
     **/
    final boolean checkPhoneNum() {
        String phoneStr = mPhoneNumEditText.getText().toString();
        // A result of 0 means the number is accepted; any other code is turned into toast text by
        // UIUtil.getMatchErrorTips.
        int errorCode = UIUtil.matchPhoneNum(phoneStr);
        if (errorCode != 0) {
            // 提示手机号格式错误
            String tips = UIUtil.getMatchErrorTips(errorCode);
            FunApplication.getInstance().showToast(tips, Gravity.CENTER);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验验证码
     **/
    final boolean checkYZM() {
        String str = mYZMEditText.getText().toString();
        // Only emptiness is checked here; a wrong code comes back from the server as retCode 428
        // and is reported by onUnBindFailed.
        if (str.length() <= 0) {
            FunApplication.getInstance().showToast("请输入验证码", Gravity.CENTER);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 按钮状态的改变
     **/
    final void enableOrDisableButton(boolean btn1, boolean btn2) {

        // The code button is enabled only when btn1 is true and no countdown is running, so
        // passing true mid-countdown still leaves it disabled; enabling also resets its label,
        // replacing the "Ns" text.
        if (btn1 && !mIsRunning) {
            mYZMBtn.setEnabled(true);
            mYZMBtn.setBackgroundResource(R.drawable.orange_btn_selector);
            mYZMBtn.setTextColor(getResources().getColor(R.color.bind_dialog_btn_stroke_color));
            mYZMBtn.setText(R.string.bind_get_sms);
        } else {
            mYZMBtn.setBackgroundResource(R.drawable.register_unable_btn);
            mYZMBtn.setEnabled(false);
            mYZMBtn.setTextColor(getResources().getColor(R.color.register_unable_color));
        }

        if (btn2) {
            mResetBtn.setEnabled(true);
            mResetBtn.setBackgroundResource(R.drawable.orange_btn_selector);
            mResetBtn.setTextColor(getResources().getColor(R.color.bind_dialog_btn_stroke_color));
        } else {
            mResetBtn.setEnabled(false);
            mResetBtn.setBackgroundResource(R.drawable.register_unable_btn);
            mResetBtn.setTextColor(getResources().getColor(R.color.register_unable_color));
        }
    }

    /**
     * 解除绑定失败
     **/
    final void onUnBindFailed(String errorCode) {
        // "-1" is used locally for network errors and null responses, known server codes map to
        // fixed messages, and any other code is shown after the generic failure text, e.g.
        // "<text>:500".
        if (errorCode.equals("-1")) {
            FunApplication.getInstance().showToast(R.string.unbind_phone_failed);
        } else if (errorCode.equals("400")) {
            FunApplication.getInstance().showToast(R.string.unbind_phone_failed);
        } else if (errorCode.equals("401")) {
            FunApplication.getInstance().showToast(R.string.sign_error_toast);
        } else if (errorCode.equals("402")) {
            FunApplication.getInstance().showToast(R.string.lack_parameter_toast);
        } else if (errorCode.equals("428")) {
            FunApplication.getInstance().showToast(R.string.verify_code_error_toast);
        } else if (errorCode.equals("437")) {
            FunApplication.getInstance().showToast(R.string.tv_not_binded_toast);
        } else {
            String str = getString(R.string.bind_failed_toast);
            FunApplication.getInstance().showToast(str + ":" + errorCode);
        }
    }

    /**
     * 获取验证码失败
     **/
    final void failedGetVerifyCode(String errorCode) {
        // Setting the counter to 0 makes the next tick drop it to -1, which ends the countdown and
        // re-enables both buttons. Until that tick mIsRunning stays true, so the call below keeps
        // the code button disabled and also disables the unbind button.
        mCountDown = 0;
        enableOrDisableButton(true, false);
        if (errorCode.equals("-1")) {
            FunApplication.getInstance().showToast(R.string.getsms_failed_toast);
        } else if (errorCode.equals("401")) {
            FunApplication.getInstance().showToast(R.string.sign_error_toast);
        } else if (errorCode.equals("402")) {
            FunApplication.getInstance().showToast(R.string.lack_parameter_toast);
        } else if (errorCode.equals("438")) {
            FunApplication.getInstance().showToast(R.string.verify_code_send_limit_toast);
        } else if (errorCode.equals("439")) {
            FunApplication.getInstance().showToast(R.string.already_register_toast);
        } else {
            String str = getString(R.string.getsms_failed_toast);
            FunApplication.getInstance().showToast(str + ":" + errorCode);
        }
    }

    /**
     * 解除手机号绑定
     */
    final void requestUnbindPhone() {
        // Without a logged-in user a toast is shown and neither the dialog nor the request is
        // started.
        UserInfoEntity u = AccountManager.getInstance().getUserInfo();
        if((u==null) || (!u.getIsLogin())) {
            FunApplication.getInstance().showToast("您未账号登录");
            return;
        }

        String phoneNum = mPhoneNumEditText.getText().toString();
        String yzm = mYZMEditText.getText().toString();

        mDialog.show();

        // The mac field carries the user's uin as a one-element JSON array, e.g. a uin of "123"
        // becomes ["123"].
        List<String> macList = new ArrayList<String>();
        macList.add(u.getUin());

        String macJson = JSON.toJSONString(macList);
        DebugLog.d(macJson);

        final UnbindPhoneReq req = new UnbindPhoneReq();
        req.setPhone(phoneNum);
        req.setAccount(phoneNum);
        req.setCode(yzm);
        req.setMac(macJson);
        // The signature is the MD5 hex of phone, random, account and code, concatenated in that
        // order, followed by a fixed string; requestYZM uses a different field order.
        req.setSign(Utils.getMD5Hex(req.getPhone() + req.getRandom() + req.getAccount() + req.getCode() + "SIGN_KEY_PLACEHOLDER"));
        FunHttpManager.INSTANCE.get(req, UnbindPhoneResponse.class, new ResponseCallback() {

            @Override
            public void onError(BaseResponseInfo error) {
                onUnBindFailed("-1");
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseResponseInfo response) {
                UnbindPhoneResponse res = (UnbindPhoneResponse) response;
                if (res == null) {
                    onUnBindFailed("-1");
                } else {
                    // Only retCode "200" counts as success; any other value goes to
                    // onUnBindFailed.
                    if (res.getRetCode().equals("200")) {
                        // 显示解绑成功页面
                        mYZMLayout.setVisibility(View.INVISIBLE);
                        mSuccessLayout.setVisibility(View.VISIBLE);

                        // 解除手机号绑定时，清除信息
                        AccountManager.getInstance().setAccountInfo("","","");
                        // 断开socket连接
                        NetCmd.getInstance().disConnectServer();
                    } else {
                        onUnBindFailed(res.getRetCode());
                    }
                }
            }
        });
    }

    /**
     * 获取验证码接口
     */
    final void requestYZM() {
        UserInfoEntity u = AccountManager.getInstance().getUserInfo();
        if((u==null) || (!u.getIsLogin())) {
            FunApplication.getInstance().showToast("您未账号登录");
            return;
        }

        // The countdown starts before the request is sent, so the code button is locked while the
        // request is in flight; a failure shortens the countdown through failedGetVerifyCode.
        startTimer();
        mDialog.show();

        String phoneNum = mPhoneNumEditText.getText().toString();

        GetVerifyCodeReq req = new GetVerifyCodeReq();
        // This signature concatenates phone, account and random before the fixed string, which
        // differs from the unbind request's order.
        req.setType("2");
        req.setPhone(phoneNum);
        req.setAccount(phoneNum);
        req.setSign(Utils.getMD5Hex(req.getPhone() + req.getAccount() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        FunHttpManager.INSTANCE.get(req, AccountBaseResponse.class, new ResponseCallback() {

            @Override
            public void onError(BaseResponseInfo error) {
                failedGetVerifyCode("-1");
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseResponseInfo response) {
                AccountBaseResponse res = (AccountBaseResponse) response;
                if (res == null) {
                    DebugLog.e("AccountBaseResponse is null");
                    failedGetVerifyCode("-1");
                } else {
                    if (res.getRetCode().equals("200")) {
                        FunApplication.getInstance().showToast(R.string.get_verify_code_success_toast);
                    } else {
                        failedGetVerifyCode(res.getRetCode());
                    }
                }
            }
        });

    }

    /**
     * 启动倒计时控件
     **/
    private void startTimer() {
        // The unbind button is enabled and the code button disabled; the first tick is queued one
        // second out, so the label reads "60s", then "59s" a second later.
        enableOrDisableButton(false, true);
        mIsRunning = true;
        mCountDown = COUNTDOWN_NUM;
        mYZMBtn.setText(mCountDown + "s");
        mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
    }

    /**
     * 倒计时控件Handler
     **/
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick subtracts one and reschedules itself while the count stays positive.
            // Starting from 60, the label runs from "59s" down to "1s"; the 60th tick resets the
            // counter, clears mIsRunning and re-enables both buttons.
            if (msg.what == MSG_TIMER) {
                mCountDown--;
                if (mCountDown > 0) {
                    mYZMBtn.setText(mCountDown + "s");
                    mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                } else if (mCountDown <= 0) {
                    mCountDown = COUNTDOWN_NUM;               // 倒计时记数器复位
                    mIsRunning = false;                       // 倒计时未进行状态
                    enableOrDisableButton(true, true);
                    mYZMBtn.setText(R.string.bind_reget_sms); // 获取验证码状态
                }
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleTextView = (TextView)findViewById(R.id.textview_title);

        mBackBtn = (IconFontTextView)findViewById(R.id.button_back);
        mTitleTextView.setText("解除绑定");
        mBackBtn.setOnClickListener(mBtnClickListener);

        // 输入验证码页面
        mYZMLayout = (View)findViewById(R.id.unbind_content_yzm);
        // 手机号码
        TextView mPhoneNumTextView = (TextView) findViewById(R.id.reset_password_title_1);
        mPhoneNumEditText = (EditText) findViewById(R.id.reset_password_phonenum);
        // 验证码
        mYZMEditText = (EditText) findViewById(R.id.reset_password_phone_yzm);

        mYZMBtn = (Button) findViewById(R.id.reset_password_btn_getphone_yzm);
        mResetBtn = (Button) findViewById(R.id.reset_password_resetbtn);

        mResetBtn.setText("解除绑定");

        mYZMBtn.setOnClickListener(mBtnClickListener);
        mResetBtn.setOnClickListener(mBtnClickListener);

        enableOrDisableButton(true, true);

        // 解除绑定成功页面
        mSuccessLayout = (View)findViewById(R.id.unbind_content_success);
        mPhoneNum = (TextView)findViewById(R.id.unbindphone_phonenum);
        Button okBtn = (Button)findViewById(R.id.unbind_ok_btn);
        okBtn.setOnClickListener(mBtnClickListener);
        mSuccessLayout.setVisibility(View.INVISIBLE);

        // When user info exists, the phone field is filled from the stored user name and locked,
        // so the number checked and sent is the account's own; otherwise the field stays editable.
        UserInfoEntity u = AccountManager.getInstance().getUserInfo();
        if((u != null)) {
            mPhoneNum.setText("手机号:  " + u.getUserName());

            mPhoneNumEditText.setText(u.getUserName());
            mPhoneNumEditText.setEnabled(false);

            mPhoneNumTextView.setText("该账号下已绑定的电视编码\n        "+u.getUin());
        }

        mDialog = UIUtil.createLoadingDialog(this, "loading");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbindphone);
        initView();
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed so the countdown does not touch views after the activity is
        // destroyed.
        mHandler.removeMessages(MSG_TIMER);
        super.onDestroy();
    }
}
