package com.obrilor.remotecontrol.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base for the app's dialogs: title, message and cancelable flag travel in the arguments (so they
 * survive recreation) and are read back in onCreate through readArguments.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "base_dialog_title";
    private static final String ARG_MESSAGE = "base_dialog_message";
    private static final String ARG_CANCELABLE = "base_dialog_cancelable";

    protected String title;
    protected String message;
    protected boolean cancelable = true;
    /**
     * Subclasses that inflate their own layout instead of a platform dialog set this.
     */
    protected boolean useCustomView;

    /**
     * Receives a dialog's result; the hosting BaseActivity/BaseFragment holds it (getDialogListener).
     */
    public interface ResultListener {
        void onDialogResult(String tag, int resultCode, Bundle data);
    }

    public static void putTitle(Bundle bundle, String title) {
        bundle.putString(ARG_TITLE, title);
    }

    public static void putMessage(Bundle bundle, String message) {
        bundle.putString(ARG_MESSAGE, message);
    }

    public static void putCancelable(Bundle bundle, boolean cancelable) {
        bundle.putBoolean(ARG_CANCELABLE, cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        setCancelable(cancelable);
    }

    protected void readArguments(Bundle bundle) {
        title = bundle.getString(ARG_TITLE, "");
        message = bundle.getString(ARG_MESSAGE, "");
        cancelable = bundle.getBoolean(ARG_CANCELABLE, true);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Like show(), but may be called after the host saved its state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
