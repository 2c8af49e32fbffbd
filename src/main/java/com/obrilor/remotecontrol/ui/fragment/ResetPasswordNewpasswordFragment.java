/*
 * Collects a new password twice for the account named in the fragment arguments, checks it, and
 * then submits a reset request. The request carries both entries, each base64-encoded and joined
 * by a colon, together with the account name and the key. onCreateView must read the arguments
 * before initView runs, because the title shows the phone number. The outcome arrives later
 * through the AccountManager listener. Event 5 with arg1 0 moves the hosting ResetPasswordActivity
 * on, and arg1 -1 shows the message text. The listener is registered when the view is created and
 * removed in onDestroy.
 */
package com.obrilor.remotecontrol.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.entity.ResetPasswordConfirm;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.EventListener;
import com.obrilor.remotecontrol.ui.ResetPasswordActivity;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordNewpasswordFragment extends Fragment {

    private TextView mTitleTextView;
    EditText mNewPasswordEditText;
    EditText mResetNewPasswordEditText;
    
    private String mPhoneNum;
    private String mUserAccount;
    private String mKey;
    
    /**
     * Visibility flags, one per field, that the eye icons flip; both fields start masked.
     */
    boolean mIsShowPassword1 = false;
    boolean mIsShowPassword2 = false;

    /**
     * One listener serves three views and dispatches by view id. The OK button submits only after
     * both fields pass matchNewPassword. Each eye icon flips its own flag and reapplies it to its
     * own field.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reset_password_okbtn) {
                if(matchNewPassword()){
                	requestResetPassword();
                }
            } else if (v.getId() == R.id.reset_password_show_password_1) {
                mIsShowPassword1 = !mIsShowPassword1;
                showPassword(mIsShowPassword1, mNewPasswordEditText);
            } else if (v.getId() == R.id.reset_password_show_password_2) {
                mIsShowPassword2 = !mIsShowPassword2;
                showPassword(mIsShowPassword2, mResetNewPasswordEditText);
            } 
        }
    };

    /**
     * Returns the literal "ok" or the message for the first rule that fails, and matchNewPassword
     * compares against that literal. The checks run in order: empty, then length outside 6..20 (5
     * or 21 characters fail, 6 and 20 pass), then equality with the account name. Only the
     * password is trimmed for that last check, so " abc123" matches account "abc123", while the
     * length check counts the untrimmed spaces.
     */
    private String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入新密码";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度为6~20位";
        }
        if (mUserAccount.toString().equals(password.trim())) {
            return "用户名和密码不能相同";
        }
        return "ok";
    }

    /**
     * The title line uses mPhoneNum, so this must run after the arguments are read.
     */
    private void initView(View view) {
    	mTitleTextView = (TextView) view.findViewById(R.id.reset_password_title_2);
    	mTitleTextView.setText("重设密码的账号:"+mPhoneNum);
        mNewPasswordEditText = (EditText) view.findViewById(R.id.reset_password_newpassword_1);
        mResetNewPasswordEditText = (EditText) view.findViewById(R.id.reset_password_newpassword_2);
        Button btn = (Button) view.findViewById(R.id.reset_password_okbtn);
        btn.setOnClickListener(mClickListener);
        IconFontTextView isShowPassword1 = (IconFontTextView) view.findViewById(R.id.reset_password_show_password_1);
        IconFontTextView isShowPassword2 = (IconFontTextView) view.findViewById(R.id.reset_password_show_password_2);
        isShowPassword1.setOnClickListener(mClickListener);
        isShowPassword2.setOnClickListener(mClickListener);
    }
    
    /**
     * Only the first field goes through checkPassword. The second field must be non-empty and
     * exactly equal to the first, so the rules reach it through that equality. Each failure shows
     * one toast and returns false, so only the first problem found is reported.
     */
    final boolean matchNewPassword(){
        String newPassword = mNewPasswordEditText.getText().toString();
        String result = checkPassword(newPassword);
        if (!"ok".equals(result)) {
            FunApplication.getInstance().showToast(result, 17);
            return false;
        }else{
            String newPassword2 = mResetNewPasswordEditText.getText().toString();
            if(newPassword2.length()==0){
                FunApplication.getInstance().showToast("请再次输入新密码", 17);
                return false;
            }
            if(!newPassword.equals(newPassword2)){
                FunApplication.getInstance().showToast("两次输入的密码不相同，请重新输入", 17);
                return false;
            }
        }
        return true;
    }

    final void requestResetPassword(){
    	// onCreateView defaults the key to "" when arguments exist, so this early return only
    	// happens when the fragment had no arguments.
    	if(mKey==null){
    		return;
    	}
        
        ResetPasswordConfirm request = new ResetPasswordConfirm(getActivity());
        // Both fields are encoded, not just one. Equal entries such as "abc123" and "abc123"
        // become encode("abc123") + ":" + encode("abc123").
        String flag = Utils.encodeBase64String(mNewPasswordEditText.getText().toString())  + ":"+ 
                Utils.encodeBase64String(mResetNewPasswordEditText.getText().toString());
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", mUserAccount);
        params.put("pc", flag);
        params.put("key", mKey);
        params.put("app_code", "funtv");
        
        // The request object is passed to fetchDataAndDo as its own handler, and the loading
        // dialog is shown before the fetch starts. This fragment reacts to the result only through
        // the listener's case 5.
        request.showLoadingDialog();
        request.fetchDataAndDo(params, request, false);
    }
    
    /**
     * Both branches move the caret to the end of the text, so it stays after the last character
     * when the transformation method changes. A null field is ignored.
     */
    final void showPassword(boolean isShowPassword, EditText editText) {
        if (editText != null) {
            if (isShowPassword) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editText.setSelection(editText.getText().toString().length());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, the phone, account and key fields stay null.
        if(bundle != null){
        	mPhoneNum = bundle.getString("phone", "");
        	mUserAccount = bundle.getString("user_account", "");
        	mKey = bundle.getString("key", "");
        	
        }
        View view = inflater.inflate(R.layout.fragment_resetpassword_newpassword, container, false);
        initView(view);
        
        // This registration is paired with the unregister in onDestroy.
        AccountManager.getInstance().registerListener(mEventListener);
        return view;
    }
    
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Message message) {
            // message.what selects the event and arg1 carries its error code.
            int errorCode= message.arg1;

            switch (message.what) {
                // reset password response
                case 5:
                    // Error codes other than 0 and -1 are ignored without feedback.
                    if(errorCode==0){
	                    // getActivity returns null once the fragment is detached. The cast assumes
	                    // the host is ResetPasswordActivity.
	                    ResetPasswordActivity activity = (ResetPasswordActivity) getActivity();
	                    if (activity != null) {
	                        activity.onOkBtnClick();
	                    }
                    }else if(errorCode==-1){
                        FunApplication.getInstance().showToast((String)message.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        AccountManager.getInstance().unregisterListener(mEventListener);
      
    }
    
}
