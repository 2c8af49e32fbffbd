/*
 * Shows a two-button dialog with a title and scrollable content taken from constructor arguments.
 * The constructor only stores the texts and listeners. The views are looked up and filled in
 * onCreate, so the layout must contain the title, content, scroll view and both button ids. Both
 * buttons share one click listener, which dismisses the dialog and then calls the ok or cancel
 * callback matching the clicked id.
 */
package com.obrilor.remotecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;

public class UpdateDialog extends Dialog {
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ScrollView mScrollView;
    private Button mOkButton;
    private Button mCancelButton;

    private String mTitle;
    private String mContent;
    private String mOkBtnStr;
    private String mCancelBtnStr;
    UpdateDialogListener mOkListener;
    UpdateDialogListener mCancelListener;

    /**
     * Either button dismisses the dialog even when its listener is null, and the callback runs
     * after dismiss has been called.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (R.id.update_dialog_ok == v.getId()) {
                if (null != mOkListener) {
                    mOkListener.onClick();
                }
            } else if (R.id.update_dialog_cancel == v.getId()) {
                if (null != mCancelListener) {
                    mCancelListener.onClick();
                }
            }
        }
    };

    /**
     * Either listener may be null, in which case that button only closes the dialog; the setters
     * below can replace them later.
     */
    public UpdateDialog(Context context, String title, String content, String okBtnStr, UpdateDialogListener okListener, String cancelBtnStr, UpdateDialogListener cancelListener) {
        super(context, R.style.install_dialog);

        mTitle = title;
        mContent = content;
        mOkBtnStr = okBtnStr;
        mOkListener = okListener;
        mCancelBtnStr = cancelBtnStr;
        mCancelListener = cancelListener;
    }

    /**
     * Must run after setContentView, which onCreate calls just before it; earlier, findViewById
     * would find none of these views.
     */
    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.update_dialog_title);
        mTitleTextView.setText(mTitle);

        mContentTextView = (TextView) findViewById(R.id.update_dialog_content);
        mContentTextView.setText(mContent);

        mScrollView = (ScrollView) findViewById(R.id.update_dialog_scrollview);

        mOkButton = (Button) findViewById(R.id.update_dialog_ok);
        mOkButton.setText(mOkBtnStr);
        mOkButton.setOnClickListener(mOnClickListener);

        mCancelButton = (Button) findViewById(R.id.update_dialog_cancel);
        mCancelButton.setText(mCancelBtnStr);
        mCancelButton.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_dialog_layout);

        initView();
    }

    public interface UpdateDialogListener {
        void onClick();
    }

    /**
     * Takes effect even after the dialog is shown, because the shared click listener reads the
     * field at click time.
     */
    public void setOkListener(UpdateDialogListener listener) {
        mOkListener = listener;
    }

    public void setCancelListener(UpdateDialogListener listener) {
        mCancelListener = listener;
    }

}
