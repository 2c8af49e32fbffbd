/*
 * Lets the user send a feedback message along with a contact phone number. Two text watchers keep
 * the form in shape while the user types: one rewrites the phone tips label from the phone check,
 * and the other truncates the message to MAX_INPUT_NUM characters. A submit tap runs
 * sendFeedbackMsg, which checks phone, message and network in that order and, if all pass, shows
 * mDialog and calls sendFeedback. sendFeedback builds a UserFeedbackReq from the device model, the
 * connected TV's IP and the app version and sends it through appAction. Its callback shows a
 * toast, reports a FeedbackResultEvent and dismisses mDialog.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.AccountInfo;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.UserFeedbackReq;
import com.obrilor.remotecontrol.api.response.UserFeedbackResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.StorageHelper;
import com.obrilor.remotecontrol.model.DeviceInfo;
import com.obrilor.remotecontrol.statistics.FeedbackResultEvent;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.DeviceUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;

public class UserFeedbackActivity extends BaseActivity {

    public static final String TAG = "UserFeedbackActivity";
    /**
     * Used twice: the message watcher truncates to this length, and sendFeedbackMsg rejects longer
     * text.
     */
    public static final int MAX_INPUT_NUM = 500;

    @Bind(R.id.feedback_phonenum_edit)
    EditText mPhoneNumEditText;
    @Bind(R.id.feedback_input_edit)
    EditText mFeedbackMsgEditText;
    @Bind(R.id.feedback_submit_btn)
    Button mSubmitBtn;
    @Bind(R.id.feedback_phonenum_tips)
    TextView mPhoneInputTips;

    private Context mContext;

    /**
     * Created in initView and shown just before a request is sent. Either callback dismisses it,
     * and onDestroy does too if it is still showing.
     */
    private LoadingDialog mDialog;

    TextWatcher mFeedbackMsgWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sk, int start, int before, int count) {

            Editable mFeedbackMsg = mFeedbackMsgEditText.getText();
            int len = mFeedbackMsg.length();

            // Example: pasting 30 characters into 490 gives 520, so the text is cut to its first
            // 500 and a cursor at 520 is moved to 500.
            if (len > MAX_INPUT_NUM) {

                // Read before setText, which replaces the text and its selection.
                int selEndIndex = Selection.getSelectionEnd(mFeedbackMsg);
                String feedbackMsg = mFeedbackMsg.toString();

                //截取新字符串
                String newStr = feedbackMsg.substring(0, MAX_INPUT_NUM);
                // setText runs this watcher again, but the nested call sees exactly 500 characters
                // and does nothing, so there is no further recursion.
                mFeedbackMsgEditText.setText(newStr);
                // Re-read so that the cursor is set on the text the field now holds.
                mFeedbackMsg = mFeedbackMsgEditText.getText();

                //新字符串的长度
                int newLen = mFeedbackMsg.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = mFeedbackMsg.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(mFeedbackMsg, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher mPhoneNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clears the tips before each edit; afterTextChanged then fills them in again.
            mPhoneInputTips.setText("");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneInputMsg = "";
            // Empty input leaves the tips blank, so an unfilled field shows no error while the
            // user is typing.
            if (s.toString().length() != 0) {
                phoneInputMsg = ClickUtils.getPhoneErrorMessage(ClickUtils.checkPhoneNumber(s.toString()));
            }
            mPhoneInputTips.setText(phoneInputMsg);
        }
    };

    View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap that ClickUtils.isFastClick flags is dropped before any check or request runs.
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (v.getId() == R.id.feedback_submit_btn) {
                sendFeedbackMsg();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        mContext = this;

        initView();
    }


    private void initView() {

        initHeadBar(0, getResources().getString(R.string.feedback), 4);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();

        mSubmitBtn.setOnClickListener(mBtnClickListener);

        // Registered before the phone prefill below, so the prefilled number is also checked and
        // its tips are shown.
        mPhoneNumEditText.addTextChangedListener(mPhoneNumWatcher);
        mFeedbackMsgEditText.addTextChangedListener(mFeedbackMsgWatcher);
        mPhoneInputTips.setText("");

        mDialog = ClickUtils.createLoadingDialog(mContext, getString(R.string.feedback_submit));

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null && accountInfo.isPhoneBound()) {

            mPhoneNumEditText.setText(accountInfo.getPhoneNumber());
            mPhoneNumEditText.setSelection(accountInfo.getPhoneNumber().length());
        }
    }


    private void sendFeedbackMsg() {

        //2.检查电话号码
        int phoneCode = ClickUtils.checkPhoneNumber(mPhoneNumEditText.getText().toString());
        // A non-zero code from checkPhoneNumber blocks sending and shows its error text; only code
        // 0 lets the message checks run.
        if (phoneCode != 0) {

            FunApplication.getInstance().showToast(ClickUtils.getPhoneErrorMessage(phoneCode));

        } else {

            //1.检查 反馈内容
            String feedbackMsg = mFeedbackMsgEditText.getText().toString();

            //1.1 反馈内容为空
            if (feedbackMsg.length() == 0 || feedbackMsg.trim().length() == 0) {

                FunApplication.getInstance().showToast("\u8bf7\u8f93\u5165\u53cd\u9988\u5185\u5bb9");

            }
            //1.2 反馈内容超过500字
            else if (mFeedbackMsgEditText.getText().toString().length() > MAX_INPUT_NUM) {

                FunApplication.getInstance().showToast("\u8f93\u5165\u53cd\u9988\u5185\u5bb9\u957f\u5ea6\u5927\u4e8e500\u5b57");
            }
            //1.3 网络未连接
            else if (!NetworkUtils.isNetworkConnected(UserFeedbackActivity.this)) {
                FunApplication.getInstance().showToast("\u7f51\u7edc\u672a\u8fde\u63a5");

            } else {

                // The dialog stays up until one of the two request callbacks dismisses it.
                mDialog.show();

                StatisticsManager.getInstance().reportClick(1016);

                sendFeedback();
            }

        }
    }

    /**
     * 发送反馈消息至服务器
     */
    private void sendFeedback() {

        //1.1 获取机型
        String model = Build.MODEL;
        //1.4 TV ip地址
        String tvIP = getResources().getString(R.string.feedback_tv_info_unknown);
        //1.5 应用版本号
        String tvVersion = getResources().getString(R.string.feedback_tv_info_unknown);
        //1.6 平台类型
        String plat = getResources().getString(R.string.feedback_tv_plat_default);

        // The TV IP is filled in only when DeviceUtils.isConnected(false) is true and a connected
        // device is stored; otherwise the unknown text stays.
        boolean bIsBleOnline = DeviceUtils.isConnected(false);
        if (bIsBleOnline) {

            DeviceInfo tvDevInfo = StorageHelper.getInstance().getConnectedDevice();
            if (tvDevInfo != null) {

                //ip地址
                tvIP = tvDevInfo.getIp();
            }
        }

        // The app's own version name is used. If the package lookup fails, the stack trace is
        // printed and the unknown text is kept.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            if (null != packageInfo) {

                tvVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        // Phone and message are sent as typed and untrimmed, while the MAC address and ua go out
        // empty.
        UserFeedbackReq feedbackReq = new UserFeedbackReq();

        //产品型号
        feedbackReq.setProduct_model(model);
        //手机mac地址
        feedbackReq.setMac_addr("");
        feedbackReq.setUa("");
        //tv ip地址
        feedbackReq.setIp_addr(tvIP);
        feedbackReq.setVersion(tvVersion);
        feedbackReq.setPlat_type(plat);
        //联系方式
        feedbackReq.setTel(mPhoneNumEditText.getText().toString());
        //反馈内容
        feedbackReq.setContent(mFeedbackMsgEditText.getText().toString());

        // appAction is an inherited field, and both callback paths end by dismissing mDialog.
        appAction.sendFeedback(feedbackReq, new ActionCallbackListener<UserFeedbackResponse>() {
            @Override
            public void onSuccess(UserFeedbackResponse data) {

                // The defaults mean failure (2, 1), and only retCode "200" switches to success (1,
                // 0). For example, "403" keeps (2, 1) but shows the submit-frequent text, and
                // "500" keeps both the failure values and the failed text.
                int res = 2;
                int errInfo = 1;
                String showTips = getResources().getString(R.string.feedback_failed);

                //提交成功
                if ("200".equalsIgnoreCase(data.getRetCode())) {

                    showTips = getResources().getString(R.string.feedback_success);
                    // Only the message is cleared on success; the phone number stays for the next
                    // submission.
                    mFeedbackMsgEditText.setText("");
                    res = 1;
                    errInfo = 0;

                    //提交频繁
                } else if ("403".equalsIgnoreCase(data.getRetCode())) {

                    showTips = getResources().getString(R.string.feedback_submit_frequent);
                }

                FunApplication.getInstance().showToast(showTips);

                StatisticsManager.getInstance().reportEvent(new FeedbackResultEvent(res, errInfo));

                mDialog.dismiss();
            }

            @Override
            public void onFailure(int errorEvent, String message) {

                String showTips = getResources().getString(R.string.feedback_failed);
                FunApplication.getInstance().showToast(showTips);

                // onFailure reports the same (2, 1) event as a rejected response.
                StatisticsManager.getInstance().reportEvent(new FeedbackResultEvent(2, 1));

                mDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-showing dialog from outliving its
        // window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
