/*
 * Shows an update message with an OK and a Cancel button and reports each choice to its own
 * listener. The constructor only stores the text, listeners and force flag. The views exist once
 * onCreate sets the layout and binds them, and only then are they filled. In force mode the cancel
 * button is hidden and OK leaves the dialog open.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * 升级对话框
 */
public class UpdateDialog extends Dialog {
    @BindView(R.id.update_dialog_content)
    TextView mContentTextView;
    @BindView(R.id.update_dialog_ok)
    Button mOkButton;
    @BindView(R.id.update_dialog_cancel)
    Button mCancelButton;
    private UpdateDialog.UpdateListener okListener;
    private UpdateDialog.UpdateListener cancelListener;
    private String content;
    private boolean forceUpdate = false;

    /**
     * One handler serves both buttons, told apart by id. OK closes the dialog unless the update is
     * forced, then calls okListener; Cancel always closes first, then calls cancelListener. Either
     * listener may be null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 确定
            if (R.id.update_dialog_ok == v.getId()) {
                if (!forceUpdate)
                    dismiss();
                if (okListener != null)
                    okListener.onAction();
            }
            // 取消
            if (R.id.update_dialog_cancel == v.getId()) {
                dismiss();
                if (cancelListener != null)
                    cancelListener.onAction();
            }
        }
    };

    public UpdateDialog(Context context, String content, UpdateDialog.UpdateListener ok, UpdateDialog.UpdateListener cancel, boolean isForceUpdate) {
        super(context, R.style.install_dialog);
        this.content = content;
        this.okListener = ok;
        this.cancelListener = cancel;
        this.forceUpdate = isForceUpdate;
    }

    private void bindViews() {
        mContentTextView.setText(content);
        mOkButton.setOnClickListener(clickListener);
        mCancelButton.setOnClickListener(clickListener);
        // GONE removes the cancel button from the layout when the update is forced.
        if (forceUpdate)
            mCancelButton.setVisibility(View.GONE);
        else
            mCancelButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        bindViews();
    }

    public interface UpdateListener {
        void onAction();
    }
}
