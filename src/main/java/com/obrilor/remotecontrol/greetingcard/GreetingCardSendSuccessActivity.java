/*
 * Confirmation screen shown after a card is sent, with a title, an SVG done icon, and back and
 * again buttons that share one click listener. Releasing the back key finishes it with result
 * 4002, which GreetingCardSendActivity turns into its own canceled result.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.ui.BaseActivity;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.utils.ImageUtil;
import com.elbenix.tpsvg.SVGView;

public class GreetingCardSendSuccessActivity extends BaseActivity {

	private View.OnClickListener backClickListener = new SuccessClickListener(this);

	private void initViews() {
		final IconFontTextView backButton = (IconFontTextView) findViewById(R.id.button_back);
		backButton.setOnClickListener(this.backClickListener);
		final TextView title = (TextView) findViewById(R.id.textview_title);
		title.setText("贺卡发送成功");

		final SVGView svgView = (SVGView) findViewById(R.id.greetingcard_sendingsuccess_svgview);
		ImageUtil.setSVGViewRes(svgView, R.raw.svg_login_done);

		final Button btnAgain = (Button) findViewById(R.id.greetingcard_sendingsuccess_again);
		btnAgain.setOnClickListener(this.backClickListener);
	}

	@Override
	public void onCreate(final Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_greetingcard_sendsuccess);
		initViews();
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Reacts on key release, not press; super.onKeyUp still runs after the finish request.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishWithResult(4002);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The result is set before finish so the caller's onActivityResult receives it.
	 */
	final void finishWithResult(final int resultCode) {
		this.setResult(resultCode);
		this.finish();
	}

}
