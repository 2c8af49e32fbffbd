/*
 * Bottom-anchored dialog fragment for entering a redemption code. newInstance packs title, message
 * and cancelable flag into the arguments through the base-class helpers. onCreateView styles the
 * window and binds the views, and onDestroyView unbinds them. Confirm checks the code and passes
 * it to the OnExchangeListener without dismissing the dialog.
 */
package com.obrilor.remotecontrol.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.utils.DimenUtils;

/**
 * 兑换码弹窗
 */
public class ExchangeDialogFragment extends BaseDialogFragment {

    private static final String TAG = "ExchangeDialogFragment";

    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.et_input)
    EditText editText;

    private OnExchangeListener listener = null;

    public static ExchangeDialogFragment newInstance(String title, String message, boolean cancelable) {
        Bundle args = new Bundle();
        putTitleParam(args, title);
        putMessageParam(args, message);
        putCancelableParam(args, cancelable);
        ExchangeDialogFragment fragment = new ExchangeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    public void setInputText(String code) {
        // editText is null before onCreateView binds it and after onDestroyView unbinds it, and a
        // call made then is ignored.
        if (editText != null) {
            editText.setText(code);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmButtonClick() {
        Log.d(TAG, "onConfirmButtonClick");

        final String code = editText.getText().toString();

        if (TextUtils.isEmpty(code)) {
            FunApplication.getInstance().showMessage("请输入兑换码");
            return;
        }

        // Requires 12 or more ASCII letters or digits and nothing else: "ABCD1234EFGH" passes,
        // while "ABCD-1234EFG" and an 11-character code fail.
        if (!code.matches("^[A-Za-z0-9]{12,}$")) {
            FunApplication.getInstance().showMessage("兑换码不合法");
            return;
        }

        if (listener != null) {
            // Any dismissal is left to the listener.
            listener.onExchange(editText.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before content is added to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getDialog().getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.setGravity(Gravity.BOTTOM);

        // The content frame supplies layout params only; the returned view is attached by the
        // fragment.
        final View contentView = inflater.inflate(R.layout.dialog_exchange, (ViewGroup)window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, and a height of 300 dp converted to pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(getActivity(), 300.0f));
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the setInputText null check holds after the view is gone.
        ButterKnife.unbind(this);
    }

    public interface OnExchangeListener {
        void onExchange(String content);
    }
}
