/*
 * Shows playback of a SmallVideo as a ring whose progress is the video's current duration as a
 * percentage of the set maximum. A handler runs two self-repeating message loops, and both call
 * updateProgress. One is a 300 ms poll while the view is attached to a window; the other is a 30
 * ms loop between startAnimating and stopAnimating. startAnimating enlarges the ring and thickens
 * its strokes, and stopAnimating restores the smaller look.
 */
package com.obrilor.remotecontrol.blessing.smallvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.n.ImageLoaderUtils;
import com.obrilor.widget.RingProgressView;

public class CircleProgress extends RingProgressView {
	

	private SmallVideo media;	
	private long maxDuration;	
	
	public CircleProgress(Context context) {
		super(context);
	}
	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setData(SmallVideo v){
		this.media = v;
	}
	
	public void setMaxDuration(long d){
		maxDuration = d;
	}
	

	private boolean animating;
	private static final int MSG_POLL = 0;
	private static final int MSG_ANIMATE = 1;
	
	public void startAnimating(){
		animating = true;
		this.setStartingDegree(270);
		// While animating, the ring grows to 86 dp with 6 dp strokes and a 30 dp inner background;
		// stopAnimating returns these to 70, 4 and 50 dp.
		this.setSize(ImageLoaderUtils.dp2px(getContext(), 86), 
			ImageLoaderUtils.dp2px(getContext(), 86));
		setFinishedStrokeWidth(ImageLoaderUtils.dp2px(getContext(), 6));
		setUnfinishedStrokeWidth(ImageLoaderUtils.dp2px(getContext(), 6));
		setInnerBackgroundSize(ImageLoaderUtils.dp2px(getContext(), 30));
		handler.sendEmptyMessage(MSG_ANIMATE);
	}
	
	public void stopAnimating(){
		animating = false;		
		setSize(ImageLoaderUtils.dp2px(getContext(), 70), 
			ImageLoaderUtils.dp2px(getContext(), 70));
		setFinishedStrokeWidth(ImageLoaderUtils.dp2px(getContext(), 4));
		setUnfinishedStrokeWidth(ImageLoaderUtils.dp2px(getContext(), 4));
		setInnerBackgroundSize(ImageLoaderUtils.dp2px(getContext(), 50));
		handler.removeMessages(MSG_ANIMATE);
	}
	
	private boolean detached;
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_POLL:
				updateProgress();
				if (!detached){
					sendEmptyMessageDelayed(MSG_POLL, 300);
				}
				break;
			case MSG_ANIMATE:
				updateProgress();
				if (animating){
					sendEmptyMessageDelayed(MSG_ANIMATE, 30);
				}
				break;
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
		handler.sendEmptyMessage(MSG_POLL);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		handler.removeMessages(MSG_POLL);	
	}
	
	private void updateProgress(){
		// Progress stays unchanged until both setData and a positive setMaxDuration have been
		// called; the positive check also avoids dividing by zero.
		if (media == null || maxDuration <= 0)
			return;
		long curDuration = media.getCurrentDuration();
		// For example, 4500 of a 15000 maximum gives 30. Durations past the maximum give more than
		// 100, which is passed on unchanged.
		float progress = (float)curDuration / (float)maxDuration * 100;
		setProgress(progress);
	}
}
