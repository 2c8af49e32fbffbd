/*
 * Shows a feedback form with a phone field and a message field, caps the message at MAX_INPUT_NUM
 * characters while the user types, and pre-fills the phone number for a logged-in user. onCreate
 * binds the views and calls initView, which sets up the watcher, the loading dialog and the
 * pre-fill. Tapping submit runs sendFeedbackMsg, which checks click speed, phone, content, length
 * and network in that order before showing the dialog and calling sendFeedback. sendFeedback
 * builds a UserFeedbackReq and hands it to appAction, and both callback paths show a toast, report
 * a ResultEvent and dismiss the dialog.
 */
package com.obrilor.remotecontrol.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.UserFeedbackReq;
import com.obrilor.remotecontrol.api.response.UserFeedbackResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.device.DeviceInfo;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.manager.InstallInfoManager;
import com.obrilor.remotecontrol.statistics.ResultEvent;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils2;
import com.obrilor.remotecontrol.view.LoadingDialog;

/**
 * 意见反馈界面
 * <p/>
 */
public class FeedbackActivity extends BaseActivity {

    public static final String TAG = FeedbackActivity.class.getSimpleName();
    // 反馈的最大字数
    public static final int MAX_INPUT_NUM = 500;

    // 输入手机号的编辑框
    @Bind(R.id.edit_phone)
    EditText mPhoneNumEditText;
    // 输入反馈消息内容的编辑框
    @Bind(R.id.feedback_input_edit)
    EditText mFeedbackMsgEditText;

    // 提交反馈时显示的提示对话框
    private LoadingDialog mDialog;

    // 限制最大输入字数的文本监听器
    private TextWatcher mTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 初始化 head bar
        initHeadBar(0, getResources().getString(R.string.feedback), 4);

        // 设置通知栏半透明
        setTranslucentStatus();

        // 实例化文本监听器
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The watcher reads the field directly rather than s. When an edit pushes it past
                // MAX_INPUT_NUM, the text is cut to its first 500 characters and the cursor is put
                // back where it was, clamped to the new end: pasting 20 characters at the end of
                // 490 gives 510, which is truncated to 500 with the cursor at 500.
                Editable editable = mFeedbackMsgEditText.getText();
                int len = editable.length();

                if (len > MAX_INPUT_NUM) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, MAX_INPUT_NUM);
                    // setText fires this watcher again, but the new length is exactly 500 and not
                    // above the limit, so the nested call does nothing and the recursion stops
                    // after one pass.
                    mFeedbackMsgEditText.setText(newStr);
                    // getText is read again so the selection is set on the text now held by the
                    // field.
                    editable = mFeedbackMsgEditText.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // 为反馈消息的编辑框添加文本监听器
        mFeedbackMsgEditText.addTextChangedListener(mTextWatcher);

        // 实例化显示的对话框
        mDialog = DialogUtils.createLoadingDialog(this, getString(R.string.feedback_submit));

        // 自动填充手机号
        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        // The phone is filled in only when the user is logged in and has a non-empty phone, and
        // the cursor is then moved to its end.
        if(userInfoEntity.isLogin()){
            if(!TextUtils.isEmpty(userInfoEntity.getPhone())){
                mPhoneNumEditText.setText(userInfoEntity.getPhone());
                mPhoneNumEditText.setSelection(mPhoneNumEditText.getText().length());
            }
        }

    }


    /**
     * 点击提交按钮时调用
     */
    @OnClick(R.id.feedback_submit_btn)
    void sendFeedbackMsg() {

        // 如果两次点击太快
        if (DialogUtils.isFastDoubleClick()) {
            return;
        }

        // 检查用户手机号
        int val = DialogUtils.checkPhoneNumber(mPhoneNumEditText.getText().toString());

        // 检查结果不为0，说明手机号码有错
        if (val != 0) {
            FunApplication.getInstance().showToast(DialogUtils.getPhoneErrorMessage(val));
        } else {
            String msg = mFeedbackMsgEditText.getText().toString();
            // 如果消息为空或者只有空白字符
            if (msg.length() == 0 || msg.trim().length() == 0) {
                // 提示输入反馈内容
                FunApplication.getInstance().showToast("请输入反馈内容");
            } else {
                // 如果输入文字大于最大字数
                if (mFeedbackMsgEditText.getText().toString().length() > MAX_INPUT_NUM) {
                    // Text above MAX_INPUT_NUM is refused here, although the watcher normally
                    // keeps the field at 500 characters or fewer.
                    FunApplication.getInstance().showToast("输入反馈内容长度大于" + MAX_INPUT_NUM + "字");
                } else if (!NetworkUtils2.isNetworkConnected(this)) {
                    // 检查网络是否已连接
                    FunApplication.getInstance().showToast("网络未连接");
                } else {
                    // The dialog is shown before the request goes out, and both callback paths in
                    // sendFeedback dismiss it.
                    mDialog.show();

                    // 点击提交按钮事件
                    StatisticsManager.getInstance().reportEvent(1016);

                    sendFeedback();
                }
            }
        }
    }

    /**
     * 发送反馈
     */
    private void sendFeedback() {
        // The IP starts as an "unknown" string and the platform as a default string. The IP is
        // replaced by the current device's address only when a TV is connected and a current
        // device exists.
        String ip = getResources().getString(R.string.feedback_tv_info_unknown);
        String plant = getResources().getString(R.string.feedback_tv_plat_default);
        // 检查是否已连接电视
        if (NetworkUtils.isTvConnected(false)) {
            DeviceInfo deviceInfo = InstallInfoManager.getInstance().getCurrentDevice();
            if (deviceInfo != null) {
                ip = deviceInfo.getIp();
            }
        }

        // mac 等参数没有添加
        UserFeedbackReq req = new UserFeedbackReq();
        req.setProduct_model(Build.MODEL);
        req.setMac_addr("");
        req.setUa("");
        req.setIp_addr(ip);
        req.setVersion(NetworkUtils.getVersionName(this));
        req.setPlat_type(plant);
        // Phone and content are read from the fields again at send time, after sendFeedbackMsg has
        // validated them.
        req.setTel(mPhoneNumEditText.getText().toString());
        req.setContent(mFeedbackMsgEditText.getText().toString());


        appAction.sendFeedback(req, new ActionCallbackListener<UserFeedbackResponse>() {
            @Override
            public void onSuccess(UserFeedbackResponse data) {
                // State 2 with errorCode 1 is the failure result. It is kept unless the server
                // answers "200"; a "403" reply keeps the failure result but shows the too-frequent
                // message instead of the generic one.
                int state = 2;
                int errorCode = 1;

                String msg = getResources().getString(R.string.feedback_failed);

                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    state = 1;
                    errorCode = 0;
                    msg = getResources().getString(R.string.feedback_success);

                    // 清空输入反馈的edit
                    mFeedbackMsgEditText.setText("");
                } else if ("403".equalsIgnoreCase(data.getRetCode())) {
                    msg = getResources().getString(R.string.feedback_submit_frequent);
                }

                FunApplication.getInstance().showToast(msg);

                // 上报反馈结果
                StatisticsManager.getInstance().reportResult(new ResultEvent(state, errorCode));

                mDialog.dismiss();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // A request failure is handled like a non-200 reply: a failure toast,
                // ResultEvent(2, 1), and the dialog dismissed.
                String msg = getResources().getString(R.string.feedback_failed);
                FunApplication.getInstance().showToast(msg);

                // 反馈失败
                StatisticsManager.getInstance().reportResult(new ResultEvent(2, 1));

                mDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left showing over a
        // finishing activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();

        // Detaches the watcher added in initView so the field no longer calls back into this
        // activity.
        mFeedbackMsgEditText.removeTextChangedListener(mTextWatcher);
    }
}
