/*
 * Runs the first step of a phone-based password reset. It validates the phone number, asks for an
 * SMS verification code while a 60-second countdown runs on the button, and then submits the phone
 * number and code. The code request goes directly through FunHttpManager with a callback. The
 * check result arrives through the AccountManager listener as event 4. That event's "key1&key2"
 * text is split, and the two halves are handed to the activity with the phone number. A Handler
 * drives the countdown with one MSG_TIMER message per second, and mIsRunning stops the code button
 * from being re-enabled mid-countdown. onDestroy cancels the timer and unregisters the listener.
 */
package com.obrilor.remotecontrol.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.callback.ResponseCallback;
import com.obrilor.remotecontrol.api.base.FunHttpManager;
import com.obrilor.remotecontrol.api.request.GetSmsReq;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.FunAccountBaseResponse;
import com.obrilor.remotecontrol.entity.ResetPasswordRequest;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.EventListener;
import com.obrilor.remotecontrol.ui.ResetPasswordActivity;
import com.obrilor.remotecontrol.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordResetFragment extends Fragment {

    /**
     * Countdown length in seconds; each step is one MSG_TIMER message delayed by 1000 ms.
     */
    int COUNTDOWN_NUM = 60;
    int MSG_TIMER = 0x101;
    EditText mPhoneNumEditText;
    private EditText mYZMEditText;
    Button mYZMBtn;
    private Button mResetBtn;
    /**
     * mCountDown holds the seconds left. mIsRunning is true from startTimer until the countdown
     * finishes, and enableOrDisableButton checks it.
     */
    int mCountDown;
    boolean mIsRunning = false;

    /**
     * The reset branch uses &&, so when the phone number is invalid only its toast appears and the
     * code check is skipped.
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reset_password_btn_getphone_yzm) {
                if(checkPhoneNum()){
                	requestYZM();
                }
            } else if (v.getId() == R.id.reset_password_resetbtn) {
                // 重设密码
                if (checkPhoneNum() && checkYZM()) {
                    requestResetPassword();
                }
            } 
        }
    };
    
    final boolean checkPhoneNum(){
        // UIUtil returns 0 for a valid number; any other result is mapped to its tip text.
        int matchResult = UIUtil.matchPhoneNum(mPhoneNumEditText.getText().toString());
        if (matchResult != 0) {
            FunApplication.getInstance().showToast(UIUtil.getMatchErrorTips(matchResult), 17);
            return false;
        }
        return true;
    }
    
    final boolean checkYZM(){
        if(mYZMEditText.getText().toString().length()>0){
            return true;
        }else{
            FunApplication.getInstance().showToast("请输入验证码", 17);
            return false;
        }
    }
    
    /**
     * enable controls the code button and enable2 controls the reset button. The code button is
     * enabled only when enable is true and no countdown is running. The disabled branch leaves the
     * button text alone, so the "Ns" label stays visible. The early return on a detached fragment
     * means getResources is never reached through a null activity.
     */
    final void enableOrDisableButton(boolean enable, boolean enable2) {
        ResetPasswordActivity activity = (ResetPasswordActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (enable && !mIsRunning) {
            mYZMBtn.setEnabled(true);
            mYZMBtn.setBackgroundResource(R.drawable.orange_btn_selector);
            mYZMBtn.setTextColor(getActivity().getResources().getColor(R.color.bind_dialog_btn_stroke_color));
            mYZMBtn.setText(R.string.bind_get_sms);
        } else {
            mYZMBtn.setBackgroundResource(R.drawable.register_unable_btn);
            mYZMBtn.setEnabled(false);
            mYZMBtn.setTextColor(getActivity().getResources().getColor(R.color.register_unable_color));
        }
        
        if(enable2){
        	mResetBtn.setEnabled(true);
        	mResetBtn.setBackgroundResource(R.drawable.orange_btn_selector);
            mResetBtn.setTextColor(getActivity().getResources().getColor(R.color.bind_dialog_btn_stroke_color));
        }else{
        	mResetBtn.setEnabled(false);
        	mResetBtn.setBackgroundResource(R.drawable.register_unable_btn);
            mResetBtn.setTextColor(getActivity().getResources().getColor(R.color.register_unable_color));
        }
    }
    
    /**
     * Also called with "-1" for a null response or an HTTP error, which falls through to the
     * generic failure toast. It runs while mIsRunning is still true, so the call to
     * enableOrDisableButton disables both buttons. Because mCountDown is set to 0, the next tick
     * takes it to -1 and ends the countdown. That tick re-enables both buttons within about a
     * second.
     */
    final void getVerifyCodeError(String errorcode){
        mCountDown=0;
        enableOrDisableButton(true, false);
        if (errorcode.equals("400")) {
            FunApplication.getInstance().showToast("输入参数错误");
        } else if (errorcode.equals("402")) {
            FunApplication.getInstance().showToast("用户已经绑定手机");
        }else if (errorcode.equals("404")) {
            FunApplication.getInstance().showToast("用户不存在");
        }else if (errorcode.equals("405")) {
            FunApplication.getInstance().showToast("手机已经被绑定");
        }else if (errorcode.equals("406")) {
            FunApplication.getInstance().showToast("未绑定该手机");
        } else {
            FunApplication.getInstance().showToast("验证码发送失败");
        }
    }

    private void initView(View view) {
        mPhoneNumEditText = (EditText) view.findViewById(R.id.reset_password_phonenum);
        mYZMEditText = (EditText) view.findViewById(R.id.reset_password_phone_yzm);
        mYZMBtn = (Button) view.findViewById(R.id.reset_password_btn_getphone_yzm);
        mResetBtn = (Button) view.findViewById(R.id.reset_password_resetbtn);
        mYZMBtn.setOnClickListener(mBtnClickListener);
        mResetBtn.setOnClickListener(mBtnClickListener);
        // Both buttons start enabled.
        enableOrDisableButton(true, true);
    }

    /**
     * No callback is attached here; this fragment handles the verification result in the
     * listener's case 4.
     */
    final void requestResetPassword(){
        String phoneNum = mPhoneNumEditText.getText().toString();
        String code = mYZMEditText.getText().toString();
        ResetPasswordRequest request = new ResetPasswordRequest(getActivity());
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNum);
        params.put("code", code);
        params.put("app_code", "funtv");
        
        request.showLoadingDialog();
        request.fetchDataAndDo(params, request, false);
    }
    
    final void requestYZM() {
        // The timer starts before the request is sent, so the code button is disabled right away
        // and can't trigger a second request while one is pending.
        startTimer();
        
        String phoneNum = mPhoneNumEditText.getText().toString();
        
        GetSmsReq req = new GetSmsReq();
        req.setPhone(phoneNum);
        req.setType("5");
        req.setUser_id("");
        req.setApp_code("funtv");
        // The content is an SMS template containing the %verifycode% placeholder token.
        req.setContent("示例视频用户您好，您正在进行找回密码操作，验证码：%verifycode%，有效期30分钟，如非本人操作请忽略此短信");

        FunHttpManager.INSTANCE.get(req, FunAccountBaseResponse.class, new ResponseCallback() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseResponseInfo info) {
                FunAccountBaseResponse res = (FunAccountBaseResponse) info;
                // A null response is treated like an HTTP failure.
                if (res == null) {
                    getVerifyCodeError("-1");
                } else {
                    // On success only a toast is shown and the countdown keeps running.
                    if (res.getCode().equals("200")) {
                        // 成功
                        FunApplication.getInstance().showToast("验证码发送成功");
                    } else {
                        getVerifyCodeError(res.getCode());
                    }
                }
            }

            @Override
            public void onError(BaseResponseInfo info) {
                getVerifyCodeError("-1");
            }
        });
    }

    private void startTimer() {
        // The buttons are updated while mIsRunning is still false, but enable is false here, so
        // the code button is disabled anyway. The label then shows "60s", and the first tick comes
        // one second later.
        enableOrDisableButton(false, true);
        mIsRunning = true;
        mCountDown = COUNTDOWN_NUM;
        mYZMBtn.setText(mCountDown + "s");
        mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resetpassword_yzm, container, false);
        initView(view);
        
        AccountManager.getInstance().registerListener(mEventListener);
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping the pending tick stops the countdown; otherwise it would keep touching the
            // buttons after destruction.
            mHandler.removeMessages(MSG_TIMER);
            mHandler = null;
        }

        AccountManager.getInstance().unregisterListener(mEventListener);
      
    }
    
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Message message) {
            int errorCode= message.arg1;

            switch (message.what) {
                // verification code check response
                case 4:
                    // Any non-zero code shows message.obj as the toast text.
                    if(errorCode==0){
                        // The key must contain "&" and is split at the first one. "ab&cd" gives
                        // "ab" and "cd", and "ab&cd&ef" gives "ab" and "cd&ef". The phone number
                        // passed on is read from the field at this moment, not at request time.
                        String key = (String) message.obj;
                        int index = key.indexOf("&");
                        String key1 = key.substring(0, index);
                        String key2 = key.substring(index + 1, key.length());
                        ResetPasswordActivity activity = (ResetPasswordActivity) getActivity();
                        if (activity != null) {
                            activity.onResetBtnClick(mPhoneNumEditText.getText().toString(), key1, key2);
                        }
                    }else{
                        FunApplication.getInstance().showToast((String)message.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each tick counts down by one and reschedules itself while time remains. Starting from 60,
     * the label reads "59s" after the first tick and "1s" after the 59th. The 60th tick reaches 0,
     * resets the count to 60, clears mIsRunning, enables both buttons and shows the re-send label.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_TIMER) {
                mCountDown--;
                if (mCountDown > 0) {
                    mYZMBtn.setText(mCountDown + "s");
                    mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                } else if (mCountDown <= 0) {
                    mCountDown = COUNTDOWN_NUM;
                    mIsRunning = false;
                    enableOrDisableButton(true, true);
                    mYZMBtn.setText(R.string.bind_reget_sms);
                }
            }
        };
    };

}
