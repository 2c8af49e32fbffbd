package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obrilor.remotecontrol.R;

/**
 * Explains how to bind a TV (scan the code the TV shows) with one button; the button closes the
 * dialog, then tells the optional listener, which opens the scanner.
 */
public class BindDialog extends Dialog {

    private OnBindListener mListener;

    public BindDialog(Context context) {
        super(context, R.style.install_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_tv);
        findViewById(R.id.bind_dialog_btn).setOnClickListener((View v) -> {
            dismiss();
            if (mListener != null) {
                mListener.onBind();
            }
        });
    }

    public void setOnBindListener(OnBindListener listener) {
        mListener = listener;
    }

    public interface OnBindListener {
        void onBind();
    }
}
