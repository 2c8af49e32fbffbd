/*
 * Shows a fixed sequence of three guide images and moves one step on each touch release. After the
 * last image it records that the guide was shown and fades out.
 */
package com.obrilor.remotecontrol.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.utils.ClickUtils;

public class ControlGuideActivity extends BaseActivity{

	private ImageView mImageView;
	private int mGuideIdx;
	private int[] mGuideImgs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_guide);
		initView();
	}
	
	private void initView() {
		mGuideImgs = new int[] { R.drawable.guide_1, R.drawable.guide_2,
				R.drawable.guide_3 };
		mGuideIdx = 0;
		mImageView = (ImageView) findViewById(R.id.guide_imageview);
		mImageView.setImageDrawable(getResources().getDrawable(mGuideImgs[0]));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// From the third image the index reaches 3, the array length, which marks the guide as
			// shown and closes the screen instead of indexing past the end.
			mGuideIdx++;
			if (mGuideIdx >= mGuideImgs.length) {
				ClickUtils.setGuideShown();
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			} else {
				mImageView.setImageDrawable(getResources().getDrawable(
						mGuideImgs[mGuideIdx]));
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so touching through all images is the only way to leave the guide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
