package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.obrilor.remotecontrol.R;

/**
 * Base of the small confirm dialogs (agreement consent, account deletion): a title, a content
 * text and a left and a right button (tv_title, tv_content, b_left, b_right). Subclasses fill in
 * the texts and the button actions in their onCreate, after this one has set the layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.install_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
    }
}
