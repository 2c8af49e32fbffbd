/*
 * Bottom-anchored dialog fragment that asks for a code; newInstance stores the title, hint and
 * cancelable flag in the arguments through the base class helpers. onCreateView sizes and styles
 * the window, inflates and binds the layout, and applies the title and hint that the base class
 * exposes. The confirm button checks the entered text and passes it to a CodeListener without
 * dismissing the dialog itself.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.util.ImageUtils;

public class ExchangeDialogFragment extends BaseDialogFragment {
    private static final String TAG = ExchangeDialogFragment.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.et_input)
    EditText editText;

    public interface CodeListener {
        void onCodeSubmitted(String s);
    }

    /**
     * Stays null until setListener is called; a confirmed code is silently dropped while it is
     * null.
     */
    private CodeListener mListener = null;

    public static ExchangeDialogFragment newInstance(String title, String hint, boolean cancelable){
        Bundle bundle = new Bundle();
        putTitle(bundle, title);
        // The hint is stored as the base class's message value, which onCreateView later applies
        // as the field's hint.
        putMessage(bundle, hint);
        putCancelable(bundle, cancelable);
        ExchangeDialogFragment exchangeDialogFragment = new ExchangeDialogFragment();
        exchangeDialogFragment.setArguments(bundle);
        return exchangeDialogFragment;
    }

    public void setListener(CodeListener listener) {
        mListener = listener;
    }

    public void setInputText(String code) {
        // Before the view is bound, editText is null and this call does nothing.
        if (editText != null) {
            editText.setText(code);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmButtonClick() {
        String str = editText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            FunApplication.getInstance().postToastResource(R.string.toast_please_input_exchange_code);
            return;
        }
        // Requires at least 12 characters, each an ASCII letter or digit: "AB12CD34EF56" passes,
        // while "AB12-CD34EF5" or an 11-character code is rejected.
        String regex = "^[A-Za-z0-9]{12,}$";
        if (!str.matches(regex)) {
            FunApplication.getInstance().postToastResource(R.string.toast_invalid_exchange_code);
            return;
        }
        if (mListener != null) {
            mListener.onCodeSubmitted(editText.getText().toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before content is added to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);
        // contentView supplies only the parent layout parameters; attachToRoot is false, so the
        // fragment adds the view itself.
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View view = inflater
                .inflate(R.layout.dialog_exchange, contentView, false);
        window.setBackgroundDrawable(new ColorDrawable(0x0));
        // Full width and 300 dp tall, converted to pixels for the current screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ImageUtils.dipToPx(getActivity(), 300.0F));
        ButterKnife.bind(this, view);
        // An empty title or hint keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            editText.setHint(message);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
