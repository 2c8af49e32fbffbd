/*
 * Shows a short screenshot result panel: the result text from the intent and, on success, the
 * folder where the picture was saved. The panel closes by itself after five seconds, when the user
 * touches above or below it, or when it is tapped. Tapping a successful result also opens
 * ScreenShotResultActivity with the saved path.
 */
package com.obrilor.remotecontrol.tools.screenshot;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.util.UiUtils;

public class ScreenShotCheckActivity extends BaseActivity {
	public static final String EXTRA_SUCCESS = "success";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_RESULT = "result";

	private boolean success;
	private String path;
	private String result;

	@BindView(R.id.check_result) TextView mCheckResult;
	@BindView(R.id.check_save) TextView mCheckSave;
	@BindView(R.id.check_content_layout) LinearLayout mContentLayout;

	@Override
	protected int getLayoutRes() {
		return R.layout.layout_screenshot_check;
	}

	@Override
	protected void initView() {
		setTranslucentStatus(mContentLayout);

		Intent intent = getIntent();
		// A missing extra counts as failure, so the save line is left blank.
		success = intent.getBooleanExtra(EXTRA_SUCCESS, false);
		String showResult;
		if (success) {
			showResult = String.format(getString(R.string.toast_pic_save_to), ScreenShotManager.getInstance().getScreenShotDir());
		} else {
			showResult = "";
		}

		path = intent.getStringExtra(EXTRA_PATH);
		result = intent.getStringExtra(EXTRA_RESULT);

		mCheckResult.setText(result);
		mCheckSave.setText(showResult);

		// The message code 1000 is never checked; any message delivered here closes the screen.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 5秒后关闭
				exitWithAnimation();
			}
		}.sendEmptyMessageDelayed(1000, 5000);
	}

	@OnClick(R.id.check_content_layout)
	public void onClick() {
		// Rapid repeat taps are dropped, so the result screen is not opened twice.
		if (UiUtils.isFastClick()) return;
		exitWithAnimation();
		if (success) {
			Intent intent = new Intent(this, ScreenShotResultActivity.class);
			intent.putExtra(ScreenShotResultActivity.EXTRA_IMAGE_PATH, path);
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// getRawY is in screen coordinates, so the layout's bounds are taken on screen too.
			int y = (int) event.getRawY();
			int[] location = new int[2];
			mContentLayout.getLocationOnScreen(location);
			// Only the vertical position is compared, so a touch beside the panel but within its
			// height keeps it open. Example: for a panel at screen y 400 with height 300, touches
			// from 400 to 700 inclusive keep it open.
			if (y < location[1] || y > location[1] + mContentLayout.getHeight()) {
				exitWithAnimation();
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * finish runs first, then the exit animation replaces the default transition; an enter value
	 * of 0 means no enter animation.
	 */
	private void exitWithAnimation() {
		finish();
		overridePendingTransition(0, R.anim.screenshot_dialog_exit_ani);
	}
}
