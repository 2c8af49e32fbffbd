/*
 * Collects a phone number and feedback text, checks both, and posts them to a feedback endpoint on
 * a background thread. The results come back to the main thread through a Handler. A loading
 * dialog stays up while the request runs. The phone field shows a live validation tip as the user
 * types. The message field is cut back to MAX_INPUT_NUM characters while typing, and the cursor is
 * kept in range. When the worker thread finishes, it sends a single MSG_SUBMIT_RESULT. The handler
 * then shows a toast, clears both fields on success, reports a FeedbackResultEvent and dismisses
 * the dialog.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.d.EventReporter;
import com.obrilor.remotecontrol.d.FeedbackResultEvent;
import com.obrilor.remotecontrol.manager.DeviceInfoManager;
import com.obrilor.remotecontrol.manager.DeviceManager;
import com.obrilor.remotecontrol.protocol.TBasicInfo;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.utils.HttpUtil;
import com.obrilor.remotecontrol.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class UserFeedbackActivity extends BaseActivity {
    public static final String TAG = "UserFeedbackActivity";

    /**
     * Passed as the timeout argument to HttpUtil.requestFeedback.
     */
    public static final int REQUEST_TIMEOUT = 10000;
    /**
     * The typing watcher truncates to this limit, and sendFeedbackMsg checks it again before
     * submitting.
     */
    public static final int MAX_INPUT_NUM = 500;

    /**
     * The what code the worker thread uses, and the only case mHandler acts on besides dismissing
     * the dialog.
     */
    public static final int MSG_SUBMIT_RESULT = 1;
    public static final int MSG_SUBMIT_TIMEOUT = 2;

    EditText mPhoneNumEditText;
    EditText mFeedbackMsgEditText;
    TextView mPhoneInputTips;
    LoadingDialog mDialog;
    /**
     * Set in onCreate before initView, because initView uses it to create the loading dialog.
     */
    Context mContext;
    private Button mSubmitBtn;
    private TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;
        initView();
    }

    /**
     * One listener serves both the back button and the submit button, telling them apart by view
     * id.
     */
    View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_back) {
                finish();
            } else if (v.getId() == R.id.feedback_submit_btn) {
                sendFeedbackMsg();
            }
        }
    };

    TextWatcher mPhoneNumWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clears the tip before each edit, so an old error does not linger while the new text
            // is checked.
            mPhoneInputTips.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {
            String errorTips = "";
            // An empty field shows no tip at all; non-empty text gets whatever tip UIUtil maps its
            // match code to.
            if (s.toString().length() != 0) {
                int stateCode = UIUtil.matchPhoneNum(s.toString());
                errorTips = UIUtil.getMatchErrorTips(stateCode);
            }
            mPhoneInputTips.setText(errorTips);
        }

    };

    TextWatcher mFeedbackMsgWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: a paste brings the text to 520 characters with the cursor at 520. The text
            // is cut to its first 500 characters and the cursor is clamped to 500. The setText
            // call runs this watcher again, but the length is now 500, so nothing more happens.
            Editable editable = mFeedbackMsgEditText.getText();
            int len = editable.length();
            if (len > MAX_INPUT_NUM) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, MAX_INPUT_NUM);
                // setText swaps in a new Editable, so it must be fetched again before the
                // selection is set on it.
                mFeedbackMsgEditText.setText(newStr);
                editable = mFeedbackMsgEditText.getText();

                int newLen = editable.length(); // 新字符串的长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 初始化View
     */
    private void initView() {
        IconFontTextView btnBack = (IconFontTextView) findViewById(R.id.button_back);
        btnBack.setOnClickListener(mBtnClickListener);
        mSubmitBtn = (Button) findViewById(R.id.feedback_submit_btn);
        mSubmitBtn.setOnClickListener(mBtnClickListener);
        mPhoneNumEditText = (EditText) findViewById(R.id.feedback_phonenum_edit);
        mPhoneNumEditText.addTextChangedListener(mPhoneNumWatcher);
        mFeedbackMsgEditText = (EditText) findViewById(R.id.feedback_input_edit);
        mFeedbackMsgEditText.addTextChangedListener(mFeedbackMsgWatcher);
        mPhoneInputTips = (TextView) findViewById(R.id.feedback_phonenum_tips);
        mPhoneInputTips.setText("");
        mTitleTextView = (TextView) findViewById(R.id.textview_title);
        mTitleTextView.setText(getResources().getString(R.string.feedback_title));

        // Created once here and reused for every submission, shown in sendFeedbackMsg and
        // dismissed in mHandler.
        mDialog = UIUtil.createLoadingDialog(mContext, getString(R.string.feedback_submit));
    }

    final void sendFeedbackMsg() {
        // The phone is checked first, and any non-zero match code stops the submit with that
        // code's tip as a toast.
        int stateCode = UIUtil.matchPhoneNum(mPhoneNumEditText.getText().toString());
        if (stateCode != 0) {
            Toast.makeText(mContext, UIUtil.getMatchErrorTips(stateCode), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String msg = mFeedbackMsgEditText.getText().toString();
        // The trim check also rejects input made only of spaces or line breaks.
        if (msg.length() == 0 || msg.trim().length() == 0) {
            Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mFeedbackMsgEditText.getText().toString().length() > MAX_INPUT_NUM) {
            Toast.makeText(mContext, "输入反馈内容长度大于" + MAX_INPUT_NUM + "字", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The dialog is shown before the thread starts and is dismissed only when mHandler
            // gets a message.
            mDialog.show();
            EventReporter.getInstance().report(1016);
            new SubmitFeedbackThread().start();
        }

    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity.
     * That is where the result toast, the field clearing and the dialog dismissal run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_RESULT:
                    // arg1 is 1 only when the server returned retCode "200"; the fields are kept
                    // on failure so the user can retry.
                    if (msg.arg1 == 1) { // 如果提交成功
                        mPhoneNumEditText.setText("");
                        mFeedbackMsgEditText.setText("");
                    }
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    EventReporter.getInstance().report(new FeedbackResultEvent(msg.arg1, msg.arg2));
                    break;
                default:
                    break;
            }
            // Runs for every message, not only MSG_SUBMIT_RESULT.
            mDialog.dismiss();
        }

    };

    /**
     * Builds the form fields, makes a blocking request and, on every path the code handles,
     * including a null response or a JSONException, ends by sending one MSG_SUBMIT_RESULT.
     */
    class SubmitFeedbackThread extends Thread {
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("tel", mPhoneNumEditText.getText().toString()));
            params.add(new BasicNameValuePair("content", mFeedbackMsgEditText.getText().toString()));

            // Version and IP start as the "unknown" string and are replaced only when real values
            // are found.
            String versionName = getResources().getString(R.string.feedback_tv_info_unknown);
            String ip = getResources().getString(R.string.feedback_tv_info_unknown);
            String platType = getResources().getString(R.string.feedback_tv_plat_default);

            // The IP is taken from the device basic info only when getConnectType() returns 2 and
            // that info is not null.
            if (DeviceManager.getInstance().getConnectType() == 2) {
                TBasicInfo basicInfo = DeviceInfoManager.getInstance().getBasicInfo();
                if (basicInfo != null) {
                    ip = basicInfo.getSWifiIP();
                }
            }

            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                if (pinfo != null) {
                    versionName = pinfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Null values become empty strings, so each form field is sent with a non-null value.
            if (null == platType) {
                platType = "";
            }

            if (null == versionName) {
                versionName = "";
            }

            if (null == ip) {
                ip = "";
            }

            params.add(new BasicNameValuePair("plat_type", platType));
            params.add(new BasicNameValuePair("version", versionName));
            params.add(new BasicNameValuePair("ip_addr", ip));
            params.add(new BasicNameValuePair("ua", ""));
            Log.i("client info", "brand = " + Build.BRAND + ", model = " + Build.MODEL
                    + ", version = " + Build.VERSION.RELEASE + ", sdk = " + Build.VERSION.SDK);
            Log.i("tv info", params.toString());

            String toastMsg = getResources().getString(R.string.feedback_failed);
            // arg1: 1 成功, 2 失败; arg2: 0 成功, 1 失败
            int submitState = 2;
            int failFlag = 1;
            String msgUrl = "http://feedback.example/config/feedback/v1";
            String result = HttpUtil.requestFeedback(msgUrl, params, REQUEST_TIMEOUT);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    String resultCode = json.getString("retCode");
                    if (resultCode != null) {
                        if (resultCode.equals("200")) {
                            submitState = 1;
                            failFlag = 0;
                            toastMsg = getResources().getString(R.string.feedback_success);
                        } else if (resultCode.equals("403")) { // 频繁反馈
                            toastMsg = getResources().getString(R.string.feedback_submit_frequent);
                        }
                    }
                    // This runs after the state is set, so if retMsg is missing, the JSONException
                    // is caught and a success already recorded still stands.
                    Log.i(TAG, json.getString("retMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The toast text travels as obj, with the success and failure flags in arg1 and arg2
            // for the handler.
            Message msg = Message.obtain(mHandler, MSG_SUBMIT_RESULT, toastMsg);
            msg.arg1 = submitState;
            msg.arg2 = failFlag;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog if it is still showing, so it is not left attached to the closing
        // activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
