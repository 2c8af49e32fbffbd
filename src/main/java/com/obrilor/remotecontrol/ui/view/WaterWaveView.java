/*
 * Draws up to four concentric white circles in the centre of the view that grow and fade, each
 * restarting at the centre once it reaches the maximum radius. While mRunning is set, a
 * DrawHandler on its own thread invalidates the view every TIME_STAMP milliseconds. Each onDraw
 * grows every wave by mAddRadius, so the animation advances per drawn frame, not per elapsed time.
 * After stopping, onDraw schedules its own redraws until every wave has reached the maximum.
 * onDestory quits the handler's looper.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

import com.obrilor.remotecontrol.common.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
*水波纹动画view
*
**/
public class WaterWaveView extends View {

	/**
	 * 同屏显示水波的最大数
	 */
	private final int MAX_NUM = 4; 

	/**
	 * Raw list of WaterWave instances, rebuilt by initWaterWaves on each start.
	 */
	private List mWaterWaves = new ArrayList();;
	/**
	 * 水波绘制画笔
	 */
	private Paint mPaint;
	/**
	 * 最大半径
	 */
	private float mMaxRadius;

	/**
	 * volatile because DrawHandler reads it on its own thread to decide whether to re-queue, while
	 * showAnim and stopAnim write it.
	 */
	volatile boolean mRunning = false;

	public final int MSG_DRAW = 1;
	public final int MSG_QUIT = 2;
	DrawHandler mHandler;

	/**
	 * the radius added to each ripple per update
	 */
	private  float mAddRadius = 5; 

	/**
	 * alpha set
	 */
	private List mAlphas = new ArrayList(); 

	/**
	 * the radius set to get alpha 
	 */
	private List mRadius = new ArrayList(); 

	/**
	 * the update duration 
	 */
	int TIME_STAMP = 100; 


	/**
	 * get the alpha of ripple 
	 */
	private int getAlpha(float radius) {
		// Bands are checked in ascending order, so mRadius must stay sorted: alpha runs from 17
		// near the centre down to 10 at the edge, and a radius at or beyond mMaxRadius, or a
		// negative one, yields 0.
		if (radius >= 0 && radius < (Float) mRadius.get(0)) {
			return (Integer) mAlphas.get(0);
		} else if (radius >= (Float) mRadius.get(0) && radius < (Float) mRadius.get(1)) {
			return (Integer) mAlphas.get(1);
		} else if (radius >= (Float) mRadius.get(1) && radius < (Float) mRadius.get(2)) {
			return (Integer) mAlphas.get(2);
		} else if (radius >= (Float) mRadius.get(2) && radius < (Float) mRadius.get(3)) {
			return (Integer) mAlphas.get(3);
		} else if (radius >= (Float) mRadius.get(3) && radius < (Float) mRadius.get(4)) {
			return (Integer) mAlphas.get(4);
		} else if (radius >= (Float) mRadius.get(4) && radius < (Float) mRadius.get(5)) {
			return (Integer) mAlphas.get(5);
		} else if (radius >= (Float) mRadius.get(5) && radius < (Float) mRadius.get(6)) {
			return (Integer) mAlphas.get(6);
		} 
		return 0;
	}

	/**
	 * 初始化View
	 */
	private void initView(Context context) {
		mMaxRadius = (float) ((AppInfoUtil.getScreenWidth(context) / 2) * 1.44);
		// getLooper waits until the started thread has prepared its looper, so the handler is
		// bound to a live looper.
		HandlerThread thread = new HandlerThread("DrawHandler");
		thread.start();
		mHandler = new DrawHandler(this,thread.getLooper());
		// Worked example: a screen width of 1000 gives mMaxRadius 720, and 1500/100 gives 15
		// frames, so mAddRadius = 720/4/15 = 12 pixels and a wave covers a quarter of the radius
		// in 1.5 seconds.
		mAddRadius = mMaxRadius/MAX_NUM/(1500/TIME_STAMP); 
		mAlphas.add(17); 
		mAlphas.add(16);
		mAlphas.add(15);
		mAlphas.add(14);
		mAlphas.add(12);
		mAlphas.add(11);
		mAlphas.add(10);

		// With mMaxRadius 720 the band bounds are 180, 240, 360, 405, 540, 576 and 720.
		mRadius.add(mMaxRadius/MAX_NUM); 
		mRadius.add(mMaxRadius/MAX_NUM*2*2/3); 
		mRadius.add(mMaxRadius/MAX_NUM*2); 
		mRadius.add(mMaxRadius/MAX_NUM*3*3/4); 
		mRadius.add(mMaxRadius/MAX_NUM*3); 
		mRadius.add(mMaxRadius/MAX_NUM*4*4/5); 
		mRadius.add(mMaxRadius);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(0xffffffff);
		mPaint.setStrokeWidth(2);
	}

	private void initWaterWaves(){
		mWaterWaves.clear();
		for (int i = 0; i < MAX_NUM; i++) {
			WaterWave ww = new WaterWave(this);
			// Waves start a quarter of mMaxRadius apart (0, 180, 360 and 540 for 720), so one wave
			// restarts about every 15 frames.
			ww.mRadius = (mMaxRadius / MAX_NUM * i);
			mWaterWaves.add(ww);
		}
	}
	
	
	private void showAnim(){
		if(!mRunning){
			mRunning = true;	
			initWaterWaves();
			// Clearing pending draw messages first keeps a single self-re-queuing chain on the
			// draw thread.
			mHandler.removeMessages(MSG_DRAW);
			mHandler.sendEmptyMessage(MSG_DRAW);
		}
	}
	
	private void stopAnim(){
		if(mRunning){
			mRunning = false;
			// Only one redraw is requested here; onDraw's stopped branch then keeps the remaining
			// waves moving on its own.
			invalidate();
		}
	}
	
	public void onDestory(){
		// Clearing mRunning first stops DrawHandler from re-queuing draws, and MSG_QUIT then ends
		// its looper and thread.
		stopAnim();
		if(mHandler != null){
			mHandler.sendEmptyMessage(MSG_QUIT);
			mHandler = null;
		}
	}

	/**
	 * 初始化View
	 */
	public WaterWaveView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化View
	 */
	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化View
	 */
	public WaterWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division rounds odd sizes down before the circle centre is computed.
		float x = this.getWidth()/2;
		float y = this.getHeight()/2;
		int count = 0;
		if(mRunning){
			for (int i = 0; i < mWaterWaves.size(); i++) {
				WaterWave waterWave = (WaterWave) mWaterWaves.get(i);
				waterWave.mRadius += mAddRadius; 
				mPaint.setAlpha(getAlpha(waterWave.mRadius));
				canvas.drawCircle(x, y, waterWave.mRadius, mPaint); 
				// A wave at or past mMaxRadius is drawn once with alpha 0, then reset to the
				// centre.
				if (waterWave.mRadius >= mMaxRadius)
					waterWave.mRadius = 0;
			}
		}else{
			// 停止后让未扩散完的水波继续扩散到最大半径
			for (int i = 0; i < mWaterWaves.size(); i++) {
				WaterWave waterWave = (WaterWave) mWaterWaves.get(i);
				// Waves at the maximum are only counted, not grown or drawn, while a wave that was
				// just reset to 0 expands out once more.
				if (waterWave.mRadius >= mMaxRadius){
					count++;
				}else{
					waterWave.mRadius += mAddRadius; 
					mPaint.setAlpha(getAlpha(waterWave.mRadius));
					canvas.drawCircle(x, y, waterWave.mRadius, mPaint);
				}
			}
			
			// Redrawing ends once every wave is at the maximum; until then this branch schedules
			// the next frame itself, because DrawHandler no longer re-queues.
			if(count == mWaterWaves.size()){
				canvas.drawColor(0, PorterDuff.Mode.OVERLAY);
			}else{
				postInvalidateDelayed(TIME_STAMP); 
			}
		}
	}
	
	public void showAnim(boolean show){
		if(show){
			showAnim();
		}else{
			stopAnim();
		}
	}
}
