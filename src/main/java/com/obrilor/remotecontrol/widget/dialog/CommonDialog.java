package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;

/**
 * Title, content and up to three buttons (ok, middle, cancel). Built and shown by
 * Builder.create(); every button dismisses the dialog and then calls its listener, if any. With
 * neither ok nor cancel text only the middle button shows, as a single button.
 * (Newer form of ui/view/CommonDialog.)
 */
public class CommonDialog extends Dialog {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mOkBtn;
    private Button mMidBtn;
    private Button mCancelBtn;
    private View mView_1;
    private View mView_2;

    private final String mTitle;
    private final String mContent;
    private final String mOkBtnText;
    private final String mMidBtnText;
    private final String mCancelBtnText;

    private DialogButtonListener mOkListener;
    private DialogButtonListener mMidListener;
    private DialogButtonListener mCancelListener;

    protected CommonDialog(Context context, String title, String content, String okBtnText, String midBtnText,
                           String cancelBtnText) {
        super(context, R.style.install_dialog);
        mTitle = title;
        mContent = content;
        mOkBtnText = okBtnText;
        mMidBtnText = midBtnText;
        mCancelBtnText = cancelBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        mTitleTextView = (TextView) findViewById(R.id.common_dialog_title);
        mContentTextView = (TextView) findViewById(R.id.common_dialog_content);
        mOkBtn = (Button) findViewById(R.id.install_dialog_ok);
        mMidBtn = (Button) findViewById(R.id.install_dialog_mid);
        mCancelBtn = (Button) findViewById(R.id.install_dialog_cancel);
        mView_1 = findViewById(R.id.install_dialog_view_1);
        mView_2 = findViewById(R.id.install_dialog_view_2);
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(mTitle);
        }
        mContentTextView.setText(mContent);
        if (TextUtils.isEmpty(mOkBtnText) && TextUtils.isEmpty(mCancelBtnText)) {
            mOkBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mView_1.setVisibility(View.GONE);
            mView_2.setVisibility(View.GONE);
            mMidBtn.setBackgroundResource(R.drawable.common_dialog_single_btn);
            mMidBtn.setText(mMidBtnText);
        } else {
            mOkBtn.setText(TextUtils.isEmpty(mOkBtnText) ? "是" : mOkBtnText);
            if (TextUtils.isEmpty(mMidBtnText)) {
                mMidBtn.setVisibility(View.GONE);
                mView_2.setVisibility(View.GONE);
            } else {
                mView_2.setVisibility(View.VISIBLE);
                mMidBtn.setVisibility(View.VISIBLE);
                mMidBtn.setText(mMidBtnText);
            }
            mCancelBtn.setText(TextUtils.isEmpty(mCancelBtnText) ? "否" : mCancelBtnText);
        }
        mOkBtn.setOnClickListener(v -> onButtonClick(mOkListener));
        mMidBtn.setOnClickListener(v -> onButtonClick(mMidListener));
        mCancelBtn.setOnClickListener(v -> onButtonClick(mCancelListener));
    }

    private void onButtonClick(DialogButtonListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle = "";
        private String mContent = "";
        private String mOkText = "";
        private String mMidText = "";
        private String mCancelText = "";
        private DialogButtonListener mOkListener;
        private DialogButtonListener mMidListener;
        private DialogButtonListener mCancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setOk(String text, DialogButtonListener listener) {
            mOkText = text;
            mOkListener = listener;
            return this;
        }

        public Builder setMid(String text, DialogButtonListener listener) {
            mMidText = text;
            mMidListener = listener;
            return this;
        }

        public Builder setCancel(String text, DialogButtonListener listener) {
            mCancelText = text;
            mCancelListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(mContext, mTitle, mContent, mOkText, mMidText, mCancelText);
            dialog.mOkListener = mOkListener;
            dialog.mMidListener = mMidListener;
            dialog.mCancelListener = mCancelListener;
            dialog.show();
            return dialog;
        }
    }

    public interface DialogButtonListener {
        void onClick();
    }
}
