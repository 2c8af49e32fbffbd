/*
 * Camera QR scanner that opens the camera once the preview surface exists, either at once in
 * onResume or later in surfaceCreated. It maps the on-screen crop box into camera coordinates and
 * starts a CaptureActivityHandler, and onPause quits that handler and closes the camera.
 * handleDecode takes a decoded Result, beeps and vibrates, reports an event and passes the text
 * on. Codes whose part before '?' matches the TV prefix start an asynchronous bind-status query,
 * which either opens PhoneBindActivity with the account id, device id and token or restarts
 * decoding. Other http(s) links open in a browser. Zoom follows a SeekBar and +/- buttons, and
 * isFocus records whether the user zoomed.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.callback.ResponseCallback;
import com.obrilor.remotecontrol.api.base.FunHttpManager;
import com.obrilor.remotecontrol.api.request.IsBindedReq;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.IsbindedResponse;
import com.obrilor.remotecontrol.api.response.IsbindedResponse.IsBindedEntity;
import com.obrilor.remotecontrol.scan.camera.CameraManager;
import com.obrilor.remotecontrol.scan.camera.BitmapLuminanceSource;
import com.obrilor.remotecontrol.scan.decoding.CaptureActivityHandler;
import com.obrilor.remotecontrol.report.EventReporter;
import com.obrilor.remotecontrol.report.ReportEvent;
import com.obrilor.remotecontrol.ui.view.CommonDialog;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.obrilor.remotecontrol.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.m;
import com.google.zxing.d.a_2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * 打开相机扫描二维码的界面，扫描到电视端条码后查询绑定状态。
 */
public class ScanBarCodeActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * Left and right channel volume for the beep, set in initBeepSound.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private boolean vibrate;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	protected boolean isFocus = false;  //判断用户扫条码时有没有做了放大、缩小的操作
	/**
	 * Reset to null on every onResume and handed as is to CaptureActivityHandler.
	 */
	private Vector decodeFormats;
	private String characterSet;

	/**
	 * deviceId, user_id and token are filled from the scanned query string in processFunTVBarCode
	 * and forwarded to PhoneBindActivity. Each stays null when its key is absent from the code.
	 */
	String deviceId;
	String user_id;
	String token;
	Context mContext;

	/**
	 * Created in initCamera only after the camera opens, and set to null in onPause.
	 * restartPreviewAndDecode does nothing while it is null.
	 */
	protected CaptureActivityHandler handler;
	RelativeLayout mContainer;
	RelativeLayout mCropLayout;
	protected TextView mActivityTitle;
	protected TextView mScanText;
	/**
	 * processFunTVBarCode appends '?' to the part of the code before its first '?' and checks that
	 * it contains this prefix. FUNTV_BARCODE_HOST keeps such addresses from being opened in the
	 * browser.
	 */
	public static final String FUNTV_BARCODE_CONTAIN = "http://scan.vendor.example/download?";
	public static final String FUNTV_BARCODE_HOST = "http://scan.vendor.example/download";
	/**
	 * The same three names serve as query keys read from the code and as extras keys passed to
	 * PhoneBindActivity.
	 */
	public static final String FUNTV_BARCODE_ACCOUNTID = "account_id";
	public static final String FUNTV_BARCODE_DEVICEID = "did";
	public static final String FUNTV_BARCODE_TOKEN = "token";
	
	/**
	 * Weak reference to the camera-permission dialog, so onDestroy can dismiss it without the
	 * activity holding it strongly.
	 */
	private WeakReference<CommonDialog> mWeakReference;
	
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	
	SeekBar mSeekBar;
	private Button mAddBtn;
	private Button mDecBtn;
	

	/**
	 * The +/- buttons move progress by 5, clamped to [0, max]; for example 98 of 100 becomes 100,
	 * and 3 minus 5 becomes 0. setProgress triggers onProgressChanged, which applies the zoom.
	 */
	View.OnClickListener btnListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			if (v.getId() == R.id.capture_button_back) {
				finish();
			} else if (v.getId() == R.id.scan_add_btn) {
				int position = Math.min(mSeekBar.getProgress()+ 5, mSeekBar.getMax()); 
				mSeekBar.setProgress(position); 
				isFocus =true;
			}
			else if (v.getId() == R.id.scan_dec_btn) {
				int position = Math.max(mSeekBar.getProgress()-5, 0); 
				mSeekBar.setProgress(position);
			    isFocus =true;
			}
			
		}
		
	};
	
	
	/**
	 * Long press takes the same 5-step move. Returning true consumes the event, so the short-click
	 * handler does not also fire.
	 */
	View.OnLongClickListener btnLongListener = new View.OnLongClickListener(){

		@Override
		public boolean onLongClick(View v) {
			if (v.getId() == R.id.scan_add_btn) {
				int position = Math.min(mSeekBar.getProgress()+ 5, mSeekBar.getMax()); 
				mSeekBar.setProgress(position); 
			}
			else if (v.getId() == R.id.scan_dec_btn) {
				int position = Math.max(mSeekBar.getProgress()- 5, 0); 
				mSeekBar.setProgress(position);
			}
			return true;
		}
		
	};
	
	
	/**
	 * Finishing here means leaving the binding screen does not come back to the scanner.
	 */
	final void gotoPhoneBindActivity(){
		Intent intent = new Intent(this,PhoneBindActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(FUNTV_BARCODE_ACCOUNTID, user_id);
		bundle.putString(FUNTV_BARCODE_DEVICEID, deviceId);
		bundle.putString(FUNTV_BARCODE_TOKEN, token);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_capture);

		mContext = this;
		// 完成相机的初始化
		CameraManager.getInstance().init(mContext);
		IconFontTextView backBtn = (IconFontTextView) findViewById(R.id.capture_button_back);
		
		mAddBtn=(Button)findViewById(R.id.scan_add_btn);
		mDecBtn=(Button)findViewById(R.id.scan_dec_btn);
		backBtn.setOnClickListener(btnListener);
		mAddBtn.setOnClickListener(btnListener);
		mDecBtn.setOnClickListener(btnListener);
		
		mAddBtn.setOnLongClickListener(btnLongListener);
		mDecBtn.setOnLongClickListener(btnLongListener);
		
		// Without long-clickable set, the long-click listeners would not receive presses.
		mAddBtn.setLongClickable(true);
		mDecBtn.setLongClickable(true);
		
		mSeekBar=(SeekBar)findViewById(R.id.scan_scrollbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The camera is null while paused, so only isFocus changes then. This also runs
				// for changes made in code, since fromUser is ignored.
				Camera camera = CameraManager.getInstance().getCamera();
				if (camera != null) {
					Camera.Parameters params = camera.getParameters();
					int max = params.getMaxZoom();
					// Zoom is proportional to progress, with integer division. For example, max
					// zoom 30 and progress 50 of 100 give 30*50/100 = 15.
					int setzoom = (max*progress)/ seekBar.getMax();
					params.setZoom(setzoom);
					camera.setParameters(params);
				}
				isFocus=true;	
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
		});
		
		mContainer = (RelativeLayout) findViewById(R.id.capture_containter);
		mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);

		mActivityTitle = (TextView) findViewById(R.id.capture_textview_title);
		
		mScanText = (TextView) findViewById(R.id.scan_textview);

		// 执行扫描线的动画
		ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
		// The scan line moves from 0 to 90% of its parent's height in 1500 ms and then back,
		// repeating forever (a repeat count of -1 with REVERSE).
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		mQrLineView.setAnimation(mAnimation);

		// No surface exists yet, so the first onResume registers the callback instead of opening
		// the camera.
		hasSurface = false;

	}
	
	
	@Override
	protected void onDestroy() {
		// The camera is closed before the beep player is released and any open permission dialog
		// is dismissed.
		CameraManager.getInstance().closeDriver();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(mWeakReference != null){
			CommonDialog dialog = mWeakReference.get();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			mWeakReference.clear();
			mWeakReference = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the camera is released, so the handler does not use a closed
		// camera.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {	
		super.onResume();
		// SurfaceView显示图片
		final SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();

		// If the surface survived the pause, the camera reopens at once. Otherwise this activity
		// waits for surfaceCreated. The push-buffers type is what older platforms need for a
		// camera preview.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is allowed only in normal ringer mode; silent and vibrate modes turn it off for
		// this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}
	
	/**
	 * The player is built only once. On an IOException the descriptor is closed and the player
	 * released, leaving mediaPlayer null, so playBeepSoundAndVibrate then plays no sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// 在音乐流上播放提示音
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Sound needs both the ringer check and a prepared player. The vibration lasts 200 ms.
	 */
	protected void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	
	/**
	 * A barcode has been decoded: beep, vibrate and handle the result.
	 */
	public void handleDecode(Result result) {
		playBeepSoundAndVibrate();
		String resultString = result.a();
		DebugLog.d(resultString);
		// An empty string starts decoding again without any further handling.
		if (resultString.equals("")) {	// 扫不出结果
			restartPreviewAndDecode();
		} else {
			processBarCodeResult(resultString);
		}
		
		// The fourth value is 0 when the user zoomed during the scan and 1 otherwise. The third
		// value here is 1.
		ReportEvent event = new ReportEvent(1,0,1,isFocus?0:1);
		EventReporter.getInstance().report(event);
	}

	
	private void processBarCodeResult(String resultString){
		if (!this.processFunTVBarCode(resultString)) {
			// 其他网址用浏览器打开，然后继续解码
			if (!resultString.contains(ScanBarCodeActivity.FUNTV_BARCODE_HOST) && resultString.matches("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?")) {
				Intent scanIntent = new Intent("android.intent.action.VIEW", Uri.parse(resultString));
				scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				this.startActivity(scanIntent);
			} 
			this.restartPreviewAndDecode();
		}
	}
	
	/**
	 * Does nothing while paused, because handler is null then.
	 */
	protected void restartPreviewAndDecode() {
		if (handler != null) {
			handler.restartPreview();
		}
	}
	
	/**
	 * 解析图片二维码
	 */
	public Result scanningImage(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		// 解码设置编码方式为：utf-8
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.e, "UTF8");
		// 获取到待解码的图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 如果我们把inJustDecodeBounds设为true，那么BitmapFactory.decodeFile(String path, Options opt)
		// 并不会真的返回一个Bitmap给你，它仅仅会把它的宽，高取回来给你
		options.inJustDecodeBounds = true;
		// Only the size is read on this pass; the returned bitmap is not used.
		Bitmap barcodeBitmap = BitmapFactory.decodeFile(imagePath, options);
		// 按高度200缩放采样
		options.inSampleSize = (int) (options.outHeight / (float) 200);
		if (options.inSampleSize <= 0) {
			// 图片高度小于200时不缩放
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false; //重新设为false ，为了取到图片
		barcodeBitmap = BitmapFactory.decodeFile(imagePath, options);
		BitmapLuminanceSource source = new BitmapLuminanceSource(barcodeBitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(
				new m(source));
		a_2 reader = new a_2();
		try {
			return reader.a(binaryBitmap, hints);
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		} catch (NotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检测是否为电视端条码，是则查询绑定状态
	 */
	public boolean processFunTVBarCode(String barcode) {

		String host = null;
		String params = null;
		// Split at '?'. Only the first two pieces are used, so any text after a second '?' is
		// dropped. "abc?" gives a single piece, because the trailing empty piece is removed, so it
		// returns false.
		if (barcode.length() > 1) {
			String[] arra = barcode.split("[?]");
			if (arra.length > 1) {
				host = arra[0];
				params = arra[1];
			}
		}

		if (host == null || params == null) {
			return false;
		} else if ((host + "?").contains(FUNTV_BARCODE_CONTAIN)) {

			String[] Params = null;
			String[] Params_item = null;
			Map<String, String> mapquerys = new HashMap<String, String>();
			// Query pairs are parsed by '&' and '='. For example, "a=1&b&&c=2=3" maps a to 1, b to
			// "" and c to 2. Empty items are skipped, and a repeated key keeps the last value.
			Params = params.split("[&]");
			for (int i = 0; i < Params.length; i++) {
				Params_item = Params[i].split("[=]");
				if (Params_item.length > 1) {
					mapquerys.put(Params_item[0], Params_item[1]);
				} else {
					if (!"".equals(Params_item[0])) {
						mapquerys.put(Params_item[0], "");
					}
				}
			}

			// A missing key leaves its field null, and that null device id is sent as the mac.
			user_id = mapquerys.get(FUNTV_BARCODE_ACCOUNTID);
			deviceId = mapquerys.get(FUNTV_BARCODE_DEVICEID);
			token = mapquerys.get(FUNTV_BARCODE_TOKEN);
			IsBindedReq mParams = new IsBindedReq();
			mParams.setMac(deviceId);
			// The sign is the MD5 hex of the mac, the request's random value and a constant string
			// joined together.
			mParams.setSign(Utils.getMD5Hex(mParams.getMac() + mParams.getRandom() + "SIGN_KEY_PLACEHOLDER"));

		     // The reply arrives asynchronously. isBinded 1 shows a toast and restarts scanning,
		     // and 0 opens phone binding. Any other value, a non-200 code, a null body or an error
		     // shows a toast and restarts scanning.
		     FunHttpManager.INSTANCE.get(mParams, IsbindedResponse.class, new ResponseCallback() {
		            @Override
		            public void onSuccess(BaseResponseInfo responseInfo) {
		            	IsbindedResponse  objectEntity = (IsbindedResponse) responseInfo;
		            	if(objectEntity != null){
		            		if(objectEntity.getRetCode().equals("200")){
		            			IsBindedEntity isbind=objectEntity.getData();
		            			if(isbind==null){
		            				FunApplication.getInstance().showToast("电视信息查询失败");
		            				restartPreviewAndDecode();
		            				return;
		            			}
		            			
		            			if(isbind.getIsBinded()==1){
		            				Toast.makeText(mContext, "电视已被绑定", Toast.LENGTH_SHORT).show();
		            				restartPreviewAndDecode();
		            			}else if(isbind.getIsBinded()==0){
		            				gotoPhoneBindActivity();
		            			}else{
		            				FunApplication.getInstance().showToast("电视信息查询失败");
		            				restartPreviewAndDecode();
		            			}
		            			
		            		}else{
		            			FunApplication.getInstance().showToast("电视信息查询失败");
		            			restartPreviewAndDecode();
		            		}
		            	
		            	}else {
		            		FunApplication.getInstance().showToast("电视信息查询失败");
		            		restartPreviewAndDecode();
		            	}
		            }

					@Override
					public void onError(BaseResponseInfo baseResponseInfo) {
						FunApplication.getInstance().showToast("电视信息查询失败");
						restartPreviewAndDecode();
					}

					@Override
					public void onFinish() {
					
					}

		        });
			
			// True is returned as soon as the request is sent, so callers do not restart decoding.
			// The callback restarts decoding or navigates away later.
			return true;

		} else {
			return false;
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		boolean opened = false;
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
			Point point = CameraManager.getInstance().getCameraResolution();
			// The camera resolution axes are swapped: y is used as the width and x as the height.
			int width = point.y;
			int height = point.x;
			// Crop bounds are scaled from container pixels to camera pixels. For a 720x1280
			// container, a crop at (160,300) of size 400x400 and a 1920x1080 resolution, x =
			// 160*1080/720 = 240, y = 300*1920/1280 = 450, and the size is 600x600. A container
			// width or height of 0 throws ArithmeticException, which is caught below as a failure
			// to open.
			int x = mCropLayout.getLeft() * width / mContainer.getWidth();
			int y = mCropLayout.getTop() * height / mContainer.getHeight();
			int cropWidth = mCropLayout.getWidth() * width
					/ mContainer.getWidth();
			int cropHeight = mCropLayout.getHeight() * height
					/ mContainer.getHeight();
			CameraManager.getInstance().setManualFramingRect(
					new Rect(x, y, cropWidth + x, cropHeight + y));
			opened = true;
		} catch (IOException ioe) {
			// 相机打开失败
		} catch (RuntimeException e) {
			// 相机打开失败
		}

		if (opened) {
			// The handler is created only once; an existing one is kept.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						characterSet);
			}
			return;
		}
		
		// 无法打开相机时提示开启相机权限
		CommonDialog dialog = UIUtil.showCommonDialog(mContext,
				mContext.getString(R.string.common_permission_scan_title),
				UIUtil.autoLinefeed(mContext.getString(R.string.common_permission_content),26),
				"确定", null);
		mWeakReference = new WeakReference<CommonDialog>(dialog);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is opened only on the first creation, until surfaceDestroyed clears the flag.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

}
