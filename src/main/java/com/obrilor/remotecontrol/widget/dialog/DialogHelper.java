package com.obrilor.remotecontrol.widget.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obrilor.remotecontrol.base.BaseDialogFragment;

/**
 * Dialog state of one activity or fragment: the listener that receives dialog results and the
 * state kept across recreation (saveAllStates in onSaveInstanceState, read back in the
 * constructor; restoreListeners points the result listener at the new owner).
 */
public class DialogHelper {

    public final StateHolder stateHolder;
    private final FragmentManager fragmentManager;

    public DialogHelper(FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        this.stateHolder = new StateHolder(savedInstanceState);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * An owner that implements ResultListener receives the results of its dialogs again.
     */
    public void restoreListeners(Object owner) {
        if (owner instanceof BaseDialogFragment.ResultListener) {
            stateHolder.setResultListener((BaseDialogFragment.ResultListener) owner);
        }
    }

    public static class StateHolder {
        private static final String KEY_STATES = "dialog_helper_states";

        private BaseDialogFragment.ResultListener resultListener;
        private final Bundle states;

        StateHolder(Bundle savedInstanceState) {
            Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_STATES);
            states = saved == null ? new Bundle() : saved;
        }

        public BaseDialogFragment.ResultListener getResultListener() {
            return resultListener;
        }

        public void setResultListener(BaseDialogFragment.ResultListener resultListener) {
            this.resultListener = resultListener;
        }

        public Bundle getStates() {
            return states;
        }

        public void saveAllStates(Bundle outState) {
            outState.putBundle(KEY_STATES, states);
        }
    }
}
