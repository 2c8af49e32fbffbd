/*
 * Shows a fixed series of three guide images and moves to the next image each time a finger is
 * lifted. After the last image it records that the guide was shown and closes with a fade. The
 * Back key is consumed, so it cannot skip the guide.
 */
package com.obrilor.remotecontrol.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.SharedPreferenceUtil;

public class RemoteControlGuideActivity extends Activity {

	private int[] mGuideImgs;
	private int mGuideIdx;
	private ImageView mImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotecontrolguide);
		initView();
	}

	private void initView() {
		mGuideImgs = new int[] { R.drawable.guide_1, R.drawable.guide_2,
				R.drawable.guide_3 };
		mGuideIdx = 0;
		mImageView = (ImageView) findViewById(R.id.guide_imageview);
		Resources res = getResources();
		Drawable drw = res.getDrawable(mGuideImgs[mGuideIdx]);
		mImageView.setImageDrawable(drw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Example: on the third image mGuideIdx is 2. The lift makes it 3, which equals the
			// array length, so the guide ends instead of loading another image.
			mGuideIdx++;
			if (mGuideIdx >= mGuideImgs.length) {
				// Marks the guide as shown, the state UIUtil.endGuide saves.
				SharedPreferenceUtil.saveShareString(this, "guide_state_preference", "guide_state", "guide_state_shown");
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			} else {
				Resources res = getResources();
				Drawable drw = res.getDrawable(mGuideImgs[mGuideIdx]);
				mImageView.setImageDrawable(drw);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
