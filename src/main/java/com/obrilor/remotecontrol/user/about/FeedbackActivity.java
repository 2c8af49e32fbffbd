/*
 * Collects a contact phone number and up to 500 characters of feedback text and sends them through
 * appAction.sendFeedback, along with the device model, app version and the connected TV's Wi-Fi
 * IP. initView caps the text with a TextWatcher and pre-fills the phone field from the logged-in
 * user name. The submit click validates the input, shows submitDialog, starts report timing and
 * then calls sendFeedbackRequest. The request's callback shows a toast, sends a FeedbackReport and
 * dismisses the dialog.
 */
package com.obrilor.remotecontrol.user.about;

import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.UserFeedbackReq;
import com.obrilor.remotecontrol.api.response.UserFeedbackResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.connect.TbasicManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.report.ReportConstants;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.stat.FeedbackReport;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

public class FeedbackActivity extends BaseActivity {
    /**
     * Character cap, enforced while typing and checked again on submit.
     */
    public static final int MAX_INPUT_LENGTH = 500;
    public static final String TAG = FeedbackActivity.class.getSimpleName();
    @BindView(R.id.edit_phone)
    EditText mPhoneNumEditText;
    @BindView(R.id.feedback_input_edit)
    EditText mFeedbackMsgEditText;
    private TextWatcher inputWatcher;
    private LoadingDialog submitDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    private void sendFeedbackRequest() {
        // These defaults stay when no TV is connected or no device info is available; the platform
        // string is always the default.
        String ip = getResources().getString(
                R.string.feedback_tv_info_unknown);
        String plat = getResources().getString(
                R.string.feedback_tv_plat_default);

        if (CommonUtils.isTvConnected(false)) {
            BasicInfo connectedDevice = TbasicManager.getInstance().getTbasicInfo();
            if (connectedDevice != null) {
                ip = connectedDevice.getWifiIp();
            }
        }

        UserFeedbackReq req = new UserFeedbackReq();
        req.setProduct_model(Build.MODEL);
        // MAC address and user agent are sent empty.
        req.setMac_addr("");
        req.setUa("");
        req.setIp_addr(ip);
        req.setVersion(CommonUtils.getVersionName(this));
        req.setPlat_type(plat);
        req.setTel(mPhoneNumEditText.getText().toString());
        req.setContent(mFeedbackMsgEditText.getText().toString());

        appAction.sendFeedback(req, new ActionCallbackListener<UserFeedbackResponse>() {
            @Override
            public void onSuccess(UserFeedbackResponse data) {
                String toast = getResources().getString(R.string.feedback_failed);
                int feedbackResult;
                int resultCode;
                // Only retCode "200" counts as success and clears the input. "403" gets the
                // too-frequent toast, and any other code gets the generic failure toast. The
                // report gets (1, 0) on success and (2, 1) otherwise, the same pair onFailure
                // sends.
                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    resultCode = 0;
                    feedbackResult = 1;
                    toast = getResources().getString(R.string.feedback_success);
                    mFeedbackMsgEditText.setText("");
                } else {
                    resultCode = 1;
                    feedbackResult = 2;
                    if ("403".equalsIgnoreCase(data.getRetCode())) {
                        toast = getResources().getString(R.string.feedback_submit_frequent);
                    }
                }
                FunApplication.getInstance().postToast(toast);
                ReportManager.getInstance().report(new FeedbackReport(feedbackResult, resultCode));
                submitDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                FunApplication.getInstance().postToast(getResources().getString(R.string.feedback_failed));
                ReportManager.getInstance().report(new FeedbackReport(2, 1));
                submitDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, getResources().getString(R.string.feedback), View.INVISIBLE);
        setTranslucentStatus();
        //===限制500字符===
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the field's own text. For example, a paste that makes the text 520
                // characters with the cursor at 520 cuts it to the first 500 and moves the cursor
                // to 500, while a cursor at 10 stays at 10.
                Editable editable = mFeedbackMsgEditText.getText();
                int len = editable.length();
                if (len > MAX_INPUT_LENGTH) {
                    int selEndIdx = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取固定长度的字符串
                    String newStr = str.substring(0, MAX_INPUT_LENGTH);
                    // setText runs this watcher again, but the new length is exactly 500 and not
                    // more, so the cut happens only once.
                    mFeedbackMsgEditText.setText(newStr);
                    editable = mFeedbackMsgEditText.getText();

                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIdx > newLen) {
                        selEndIdx = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIdx);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mFeedbackMsgEditText.addTextChangedListener(inputWatcher);
        submitDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.feedback_submit));

        UserSession userSession = AccountManager.getInstance().getAccountStore();
        // A logged-in user with a non-empty user name gets it pre-filled as the phone number, with
        // the cursor placed at its end.
        if (userSession.isLoggedIn() && !TextUtils.isEmpty(userSession.getUserName())) {
            mPhoneNumEditText.setText(userSession.getUserName());
            mPhoneNumEditText.setSelection(mPhoneNumEditText.getText().length());
        }
    }

    @Override
    protected void onDestroy() {
        // A showing dialog is closed before the activity is destroyed, so its window does not
        // outlive the activity.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        super.onDestroy();
        mFeedbackMsgEditText.removeTextChangedListener(inputWatcher);
    }

    @OnClick(R.id.feedback_submit_btn)
    void sendFeedbackMsg() {
        // Checks stop at the first failure: a fast repeat click, a non-zero error from
        // validatePhoneNumber, blank or whitespace-only text, text over MAX_INPUT_LENGTH, then no
        // network.
        if (UiUtils.isFastClick())
            return;

        int error = UiUtils.validatePhoneNumber(mPhoneNumEditText.getText().toString());
        if (error != 0) {
            FunApplication.getInstance().postToast(UiUtils.getPhoneErrorMessage(error));
            return;
        }

        String msg = mFeedbackMsgEditText.getText().toString();
        if (msg.length() == 0 || msg.trim().length() == 0) {
            FunApplication.getInstance().postToastResource(R.string.toast_feedback_input_content);
            return;
        }
        if (mFeedbackMsgEditText.getText().toString().length() > MAX_INPUT_LENGTH) {
            FunApplication.getInstance().postToastResource(R.string.toast_feedback_input_too_much_word);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            FunApplication.getInstance().postToastResource(R.string.net_not_open);
            return;
        }

        // The dialog is shown and report timing started before the request; both callbacks dismiss
        // the dialog and send a FeedbackReport.
        submitDialog.show();
        ReportManager.getInstance().startTiming(ReportConstants.ACTION_FEEDBACK);
        sendFeedbackRequest();
    }
}
