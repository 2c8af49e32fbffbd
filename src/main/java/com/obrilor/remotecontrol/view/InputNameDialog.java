package com.obrilor.remotecontrol.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.user.sheet.SheetManager;

/**
 * Dialog with one text field. On confirm it hands the text to the listener, unless the text is
 * empty, unchanged, or (for TYPE_SHEET_NAME) already used.
 */
public class InputNameDialog extends BaseDialogFragment {

	public static final int TYPE_NAME = 1;
	public static final int TYPE_SHEET_NAME = 2;
	public static final String CONTENT_KEY = "input_content_key";
	public static final String BUTTON_KEY = "input_btn_key";
	public static final String HINT_KEY = "input_hint_key";
	public static final String MAX_LEN_KEY = "input_max_len";
	@Bind(R.id.et_input)
	EditText mEditText;
	@Bind(R.id.tv_title)
	TextView mTitleText;
	@Bind(R.id.btn_confirm)
	Button mBtn;
	private String content;
	private String buttonText;
	private String hint;
	private int maxLength;
	private OnInputConfirmListener listener;
	private int type = TYPE_NAME;

	public static InputNameDialog newInstance(String title, String content, String hint, String buttonText) {
		// -1 means no length limit, because onCreateView installs a length filter only when
		// maxLength is above zero.
		return newInstance(title, content, hint, buttonText, -1);
	}

	public static InputNameDialog newInstance(String title, String content, String hint, String buttonText,
	                                          int maxLength) {
		Bundle bundle = new Bundle();
		BaseDialogFragment.putTitleParam(bundle, title);
		BaseDialogFragment.putCancelableParam(bundle, true);
		bundle.putString(CONTENT_KEY, content);
		bundle.putString(BUTTON_KEY, buttonText);
		bundle.putString(HINT_KEY, hint);
		bundle.putInt(MAX_LEN_KEY, maxLength);
		InputNameDialog dialog = new InputNameDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	public void setOnInputListener(OnInputConfirmListener listener) {
		this.listener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getDialog().getWindow();
		// Shows the keyboard when the dialog opens and resizes the window to make room for it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setGravity(Gravity.CENTER);
		// A transparent window background, so only the inflated layout's own background shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.dialog_input_name, container, false);
		ButterKnife.bind(this, view);
		// Must run before the setText calls below, which read the fields it fills.
		parseArgs(getArguments());
		mEditText.setText(content);
		mEditText.setHint(hint);
		mTitleText.setText(mTitle);
		mBtn.setText(buttonText);
		// Puts the cursor after any preset text.
		mEditText.setSelection(mEditText.getText().length());
		if (maxLength > 0) {
			// Replaces any filters declared in the layout.
			mEditText.setFilters(new InputFilter[]{ClickUtils.createLengthFilter(maxLength)});
		}
		getDialog().setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}

	@Override
	protected void parseArgs(Bundle bundle) {
		super.parseArgs(bundle);
		// Missing keys fall back to empty text and -1, which means no limit.
		content = bundle.getString(CONTENT_KEY, "");
		buttonText = bundle.getString(BUTTON_KEY, "");
		hint = bundle.getString(HINT_KEY, "");
		maxLength = bundle.getInt(MAX_LEN_KEY, -1);
		// Always cancelable, whatever the bundle holds.
		mIsCancelable = true;
		setCancelable(mIsCancelable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.btn_confirm)
	public void onViewClicked() {
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
		String inputContent = mEditText.getText().toString();
		if (TextUtils.isEmpty(inputContent)) {
			FunApplication.getInstance().showToast("输入内容为空");
			return;
		}
		// An unchanged name is rejected. With an empty preset this never fires, because empty
		// input was rejected above.
		if (inputContent.equals(content)) {
			FunApplication.getInstance().showToast("请输入不同名称");
			return;
		}
		// The duplicate check runs only when setType(TYPE_SHEET_NAME) was called before
		// confirming.
		if (type == TYPE_SHEET_NAME && SheetManager.hasSameName(inputContent)) {
			FunApplication.getInstance().showToast(R.string.sheet_has_same_name);
			return;
		}
		if (listener != null) {
			listener.onConfirm(inputContent);
		}
		// Allowing state loss, so a click that lands after the host saved its state does not
		// throw.
		dismissAllowingStateLoss();
	}

	public interface OnInputConfirmListener {
		void onConfirm(String inputText);
	}
}
