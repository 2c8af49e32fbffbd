/*
 * A modal dialog with a title, one text field, and OK and Cancel buttons whose labels and
 * listeners are passed in. The layout is inflated in onCreate. Both buttons share one click
 * handler, which dismisses the dialog and hands the listener the entered text, or an empty string
 * on cancel.
 */
package com.obrilor.remotecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.StringUtils;

public class InputDialog extends Dialog {
    private Button mOkButton;
    private Button mCancelButton;
    private String mTitle;
    private String mOkBtnStr;
    private String mCancelBtnStr;
    private TextView mTitleTextView;
    EditText mEditText;
    InputDialogListener mOkListener;
    InputDialogListener mCancelListener;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (R.id.input_dialog_ok == v.getId()) {
                // An empty entry shows a toast and returns without dismissing, so OK never
                // delivers empty text.
                if(StringUtils.isEmpty(mEditText.getText().toString())){
                    FunApplication.getInstance().showToast("内容为空");
                    return;
                }
                // The dialog is dismissed before the listener runs. The field is cleared only when
                // a listener exists, so without one the text remains for the next showing.
                dismiss();
                if (mOkListener != null) {
                    mOkListener.onClick(mEditText.getText().toString());
                    mEditText.setText("");                    
                }
            } else if (R.id.input_dialog_cancel == v.getId()) {
                dismiss();
                if (mCancelListener != null) {
                    // Cancel always reports an empty string, whatever was typed.
                    mCancelListener.onClick("");
                    mEditText.setText("");
                }
            }

        }
    };

    public InputDialog(Context context, String title, String okStr, InputDialogListener okListener, String cancelStr, InputDialogListener cancelListener) {
        super(context, R.style.install_dialog);
        mTitle = title;
        mOkBtnStr = okStr;
        mOkListener = okListener;
        mCancelBtnStr = cancelStr;
        mCancelListener = cancelListener;
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.input_dialog_title);
        mTitleTextView.setText(mTitle);

        mEditText = (EditText) findViewById(R.id.input_dialog_edit);
        
        mOkButton = (Button) findViewById(R.id.input_dialog_ok);
        mOkButton.setText(mOkBtnStr);
        mOkButton.setOnClickListener(mOnClickListener);

        mCancelButton = (Button) findViewById(R.id.input_dialog_cancel);
        mCancelButton.setText(mCancelBtnStr);
        mCancelButton.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog_layout);
        initView();
    }

    public void setCancelListener(InputDialogListener listener) {
        mCancelListener = listener;
    }

    /**
     * The field exists only after onCreate, so text set before the dialog is first shown is
     * ignored.
     */
    public void setContent(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    /**
     * Listeners may be replaced at any time; the click handler reads the current field on each
     * click.
     */
    public void setOkListener(InputDialogListener listener) {
        mOkListener = listener;
    }

    public interface InputDialogListener {
        public void onClick(String str);
    }

}
