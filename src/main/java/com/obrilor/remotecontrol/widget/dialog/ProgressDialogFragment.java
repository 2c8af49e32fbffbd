/*
 * Shows progress with a message, in one of two modes chosen by the inherited useCustomView flag.
 * When the flag is false, onCreateDialog builds a platform ProgressDialog from the stored message
 * and cancelable flag, and onCreateView defers to the base class. When it is true, the base class
 * creates the dialog and onCreateView supplies a custom progress layout with no title.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * Stores the message and the cancelable flag in the arguments for the base class, which
     * exposes them to onCreateDialog through getMessage and the cancelable field.
     */
    public static ProgressDialogFragment newInstance(String text, boolean cancelable) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        putMessage(bundle, text);
        putCancelable(bundle, cancelable);
        f.setArguments(bundle);
        return f;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both creation methods test the same flag, so the dialog and its content always come from
        // the same mode.
        if (!useCustomView) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getMessage());
            dialog.setCancelable(cancelable);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (useCustomView) {
            View v = inflater.inflate(R.layout.dialog_custom_progress, container, false);
            // Requests the title feature before the view is returned, because the dialog sets its
            // content afterwards.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            return v;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
