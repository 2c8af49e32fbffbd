/*
 * Shows an untitled dialog at the bottom of the screen with a grid password input and a confirm
 * button, and opens the soft keyboard when it appears. newInstance stores the title, message and
 * cancelable flag through the base class helpers. A caller registers a PasswordCallback with
 * setCallback, and pressing confirm hands the grid's current text to it. Views are bound in
 * onCreateView and unbound in onDestroyView, so mGridPasswordView can only be used between those
 * two calls.
 */
package com.obrilor.remotecontrol.tv.children;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 密码输入
 */

public class PasswordFragment extends BaseDialogFragment {

    private static final String TAG = PasswordFragment.class.getSimpleName();

    @Bind(R.id.pswView)
    GridPasswordView mGridPasswordView;
    /**
     * The callback is not kept in the arguments, so a recreated fragment starts with null here and
     * confirm does nothing until setCallback is called again.
     */
    private PasswordCallback callback = null;

    public static PasswordFragment newInstance(String title, String message, boolean isCancelable) {
        Bundle bundle = new Bundle();
        putTitleParam(bundle, title);
        putMessageParam(bundle, message);
        putCancelableParam(bundle, isCancelable);
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before anything
        // is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Shows the keyboard and resizes the window so the password grid stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_children_password, (ViewGroup) window.findViewById(android.R.id.content), false);
        // The transparent background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // The dialog spans the full width and is 340dp tall, converted to pixels for this screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ImageLoaderUtils.dp2px(getActivity(), 340.0F));
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focusing the grid sends keyboard input to it as soon as the dialog opens.
        mGridPasswordView.requestFocus();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmButtonClick() {
        Log.d(TAG, "onConfirmButtonClick");
        // With no callback registered, the entered password is dropped.
        if (null != callback) {
            callback.onPasswordEntered(mGridPasswordView.getPassWord());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public interface PasswordCallback {
        void onPasswordEntered(String psw);
    }
}
