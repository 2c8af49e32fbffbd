/*
 * Centered dialog fragment for entering or renaming a name. It is prefilled with the current
 * content, hint, title, button label and an optional length limit, all stored in its arguments.
 * onCreateView styles the window, binds the views, reads the arguments and fills the views. The
 * confirm button rejects empty, unchanged and, for sheets, duplicate names, then notifies the
 * NameListener and dismisses. setFrom and setListener are read at click time, so they must be set
 * before the user confirms.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.user.sheet.SheetCache;
import com.obrilor.remotecontrol.util.UiUtils;

public class InputNameDialog extends BaseDialogFragment {
	public final static String KEY_CONTENT = "input_content_key";
	public final static String KEY_BTN = "input_btn_key";
	public final static String KEY_HINT = "input_hint_key";
	public final static String KEY_MAX_LEN = "input_max_len";

	/**
	 * FROM_DEFAULT skips the duplicate-name check, while FROM_SHEET checks the name against
	 * SheetCache.
	 */
	public final static int FROM_DEFAULT = 1;
	public final static int FROM_SHEET = 2;

	@BindView(R.id.et_input)
	EditText mEditText;

	@BindView(R.id.tv_title)
	TextView mTitleText;
	@BindView(R.id.btn_confirm)
	Button mBtn;

	private String mContent;
	private String mBtnName;
	private String mHint;
	private int mMaxLength;
	private int mFrom = FROM_DEFAULT;

	private NameListener mListener;

	public interface NameListener {
		void onNameSubmitted(String name);
	}

	public static InputNameDialog newInstance(String title, String content,
			String hint, String btnName){
		// A max length of -1 means no limit, since onCreateView adds a filter only for positive
		// values.
		return newInstanceWithMaxLength(title, content, hint, btnName, -1);
	}

	public static InputNameDialog newInstanceWithMaxLength(String title,
														   String content,
														   String hint,
														   String btnName,
														   int maxLength) {
		Bundle bundle = new Bundle();
		putTitle(bundle, title);
		putCancelable(bundle, true);
		bundle.putString(KEY_CONTENT, content);
		bundle.putString(KEY_BTN, btnName);
		bundle.putString(KEY_HINT, hint);
		bundle.putInt(KEY_MAX_LEN, maxLength);
		InputNameDialog inputNameDialog = new InputNameDialog();
		inputNameDialog.setArguments(bundle);
		return inputNameDialog;
	}

	public void setFrom(int from) {
		mFrom = from;
	}

	public void setListener(NameListener listener) {
		mListener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getDialog().getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(0x0));
		View view = inflater.inflate(R.layout.dialog_input_name, container, false);
		ButterKnife.bind(this, view);

		// Arguments are read here, after binding, and the views below are filled from them.
		readArguments(getArguments());

		mEditText.setText(mContent);
		mEditText.setHint(mHint);
		mTitleText.setText(title);
		mBtn.setText(mBtnName);

		// Puts the cursor after the prefilled text.
		mEditText.setSelection(mEditText.getText().length());

		if (mMaxLength > 0) {
			// setFilters replaces the field's filters, so any filters set in the layout are
			// dropped.
			mEditText.setFilters(new InputFilter[] { UiUtils.createLengthFilter(mMaxLength) });
		}

		getDialog().setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnClick(R.id.btn_confirm)
	public void onViewClicked() {
		if (UiUtils.isFastClick()) {
			return;
		}

		String content = mEditText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			FunApplication.getInstance().postToastResource(R.string.toast_input_content_empty);
			return;
		}

		// A name equal to the prefilled content, such as "Living room" left unchanged, is
		// rejected; the comparison is case-sensitive.
		if (content.equals(mContent)) {
			FunApplication.getInstance().postToastResource(R.string.toast_input_different_name);
			return;
		}

		if (mFrom == FROM_SHEET) {
			// check duplicated
			if (SheetCache.containsName(content)) {
				FunApplication.getInstance().postToastResource(R.string.sheet_has_same_name);
				return;
			}
		}

		if (mListener != null) {
			mListener.onNameSubmitted(content);
		}

		// Lets dismissal go ahead even after state has been saved, although that change is then
		// not kept in the saved state.
		dismissAllowingStateLoss();
	}

	@Override
	protected void readArguments(Bundle bundle) {
		super.readArguments(bundle);
		// A missing key or a null value falls back to "" for text and -1 for length, so the views
		// receive empty strings rather than null.
		mContent = bundle.getString(KEY_CONTENT, "");
		mBtnName = bundle.getString(KEY_BTN, "");
		mHint = bundle.getString(KEY_HINT, "");
		mMaxLength = bundle.getInt(KEY_MAX_LEN, -1);
		// Forces cancelable on, whatever the base class read from the bundle.
		cancelable = true;
		setCancelable(true);
	}
}
