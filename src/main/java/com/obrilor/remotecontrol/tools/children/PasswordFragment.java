/*
 * Bottom-anchored password dialog that shows a grid input and hands the entered text to a callback
 * when confirm is pressed. newInstance stores the title, message and cancelable flag through
 * BaseDialogFragment's argument helpers. The caller sets the callback before showing the dialog.
 * The fragment passes the raw input on and does no checks of its own; the callback validates it
 * and dismisses the dialog.
 */
package com.obrilor.remotecontrol.tools.children;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.jungly.gridpasswordview.GridPasswordView;

public class PasswordFragment extends BaseDialogFragment {
    private static final String TAG = PasswordFragment.class.getSimpleName();

    @BindView(R.id.pswView)
    GridPasswordView mGridPasswordView;

    /**
     * Stays null until setCallback is called; without a callback, confirm does nothing.
     */
    private PasswordCallback mCallback = null;

    public static PasswordFragment newInstance(String title, String description, boolean isCancelable) {
        Bundle bundle = new Bundle();
        BaseDialogFragment.putTitle(bundle, title);
        BaseDialogFragment.putMessage(bundle, description);
        BaseDialogFragment.putCancelable(bundle, isCancelable);
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(PasswordCallback callback) {
        mCallback = callback;
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmButtonClick() {
        if (mCallback != null) {
            // The current grid text is passed through unchecked, including when it is empty or
            // only partly filled.
            mCallback.onPasswordInput(mGridPasswordView.getPassWord());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated and attached, since window
        // features must be set before content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getDialog().getWindow();
        // The keyboard opens with the dialog, and the window resizes so the grid stays above it.
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        w.setGravity(Gravity.BOTTOM);

        // attachToRoot is false, so the returned view is added by the DialogFragment itself.
        View root = inflater.inflate(R.layout.dialog_children_password, (ViewGroup) w.findViewById(android.R.id.content), false);
        // A fully transparent background, so only the inflated layout is drawn.
        w.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The window is full width and 340dp high, converted to pixels for this screen.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dipToPx(getActivity(), 340.0F));

        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the grid once the view exists, so typing starts there.
        mGridPasswordView.requestFocus();
    }

    public interface PasswordCallback {
        void onPasswordInput(String content);
    }
}
