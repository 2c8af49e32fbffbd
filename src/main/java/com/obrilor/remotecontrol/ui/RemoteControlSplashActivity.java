/*
 * Plays a splash sequence, then opens either the start guide or the main screen. The sequence is
 * filled first from images in the remotecontrol_splash_images asset folder, sorted by file name,
 * then from drawables named remotecontrol_splash_image_0, _1 and so on up to the first missing
 * index. When the sequence reports it has finished, a handler message chooses the next screen from
 * the first-launch flag and the saved version, reports start events and finishes this activity.
 * Back is swallowed while the splash shows.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.report.AppInfoUtil;
import com.obrilor.remotecontrol.report.EventReporter;
import com.obrilor.remotecontrol.splash.ObrilorAssetSplash;
import com.obrilor.remotecontrol.splash.ObrilorResSplash;
import com.obrilor.remotecontrol.splash.ObrilorSplashListener;
import com.obrilor.remotecontrol.splash.ObrilorSplashSequence;

import java.io.IOException;
import java.util.Arrays;

public class RemoteControlSplashActivity extends BaseActivity {

	Context mContext;
	private String TAG = "RemoteControlSplashActivity";
	private ImageView imageView;
	private RelativeLayout layout;
	private ObrilorSplashSequence sequence = new ObrilorSplashSequence();
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	boolean mFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		layout = (RelativeLayout) findViewById(R.id.splash_layout);
		imageView = (ImageView) findViewById(R.id.splash_img);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.mContext = this;

		// Starts as an empty array, so if listing the asset folder throws, the loop below adds
		// nothing and only resource splashes are queued.
		String[] assetsSplash = new String[0];
		try {
			assetsSplash = getAssets().list("remotecontrol_splash_images");
		} catch (IOException e) {
			Log.e(TAG, "load assets splash error", e);
		}
		Log.d(TAG, "assetsPaths size " + assetsSplash.length);
		// Sorting makes the order follow file names; for example 01.png is added before 02.png.
		Arrays.sort(assetsSplash);
		for (String assetPath : assetsSplash) {
			Log.d(TAG, "assets splash " + assetPath);
		}
		for (int i = 0; i < assetsSplash.length; i++) {
			String path = assetsSplash[i];
			sequence.addSplash(new ObrilorAssetSplash(layout, imageView,
					"remotecontrol_splash_images/" + path));
		}

		// Tries drawable names with increasing index; getIdentifier returns 0 for a missing name,
		// which ends the loop. With _0, _1 and _2 present, three splashes are added. If _1 were
		// missing, _2 would not be added either.
		int index = 0;
		while (true) {
			String resId = "remotecontrol_splash_image_" + index;
			int id = getResources().getIdentifier(resId, "drawable",
					getPackageName());
			if (id != 0) {
				sequence.addSplash(new ObrilorResSplash(layout, imageView, id));
			} else {
				break;
			}
			index++;
		}
		// mFirst only decides which message onSplashStop sends, and the handler treats both
		// messages the same way.
		mFirst = isFirstEnter(this, this.getClass().getName());
		sequence.play(this, new ObrilorSplashListener() {
			@Override
			public void onFinish() {
				onSplashStop();
			}
		});
	}

	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    Log.d(TAG, "onResume");
	}

    private static final int SWITCH_MAINACTIVITY = 1000;
    private static final int SWITCH_GUIDACTIVITY = 1001;

    /**
     * Both message codes run the same branch. The next screen is StartGuideActivity on first
     * launch, which also marks the launch and saves the version. It is also StartGuideActivity
     * when the saved version differs from the installed one, which saves the new version.
     * Otherwise it is MainActivity.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_MAINACTIVITY:
                case SWITCH_GUIDACTIVITY:
                    if (EventReporter.getInstance().getStartType() == 3) {
                        EventReporter.getInstance().reportAppStart(
                                1,
                                0);
                    } else if (EventReporter.getInstance().getStartType() == 2) {
                        EventReporter.getInstance().reportEnterPage(
                                0);
                    }
                    Intent mIntent = new Intent();
                    boolean first = FunApplication.getInstance().isFirstLaunch();
                    if (first) {
                        FunApplication.getInstance().markLaunched();
                        FunApplication.getInstance().saveCurrentVersion();
                        mIntent.setClass(RemoteControlSplashActivity.this,
                                    StartGuideActivity.class);
                    } else {
                        String lastVersion = FunApplication.getInstance()
                                .getSavedVersion();
                        String currentVersion = AppInfoUtil
                                .getVersionName(FunApplication.getInstance());
                        // Example: a saved version equal to the installed one goes straight to
                        // MainActivity. A different one shows the guide again, and a
                        // version-change event is reported only when compareVersion(last, current)
                        // returns 1.
                        if (lastVersion.equals(currentVersion)) {
                            mIntent.setClass(RemoteControlSplashActivity.this,
                                    MainActivity.class);
                        } else {
                            FunApplication.getInstance().saveCurrentVersion();
                            mIntent.setClass(RemoteControlSplashActivity.this,
                                    StartGuideActivity.class);
                            if (AppInfoUtil.compareVersion(lastVersion,
                                    currentVersion) == 1) {
                                EventReporter
                                        .getInstance()
                                        .reportVersionChange(lastVersion,
                                                AppInfoUtil
                                                        .getClientInfo(RemoteControlSplashActivity.this.mContext),
                                                1);
                            }
                        }

                    }
                    // Pending reports are sent through reportPending before leaving the splash
                    // whenever AppInfoUtil counts any.
                    if (AppInfoUtil.getPendingCount() > 0){
                        EventReporter.getInstance().reportPending();
                    }

                    // startActivity comes before overridePendingTransition so the fade applies to
                    // this switch. finish then takes the splash off the back stack.
                    startActivity(mIntent);
                    RemoteControlSplashActivity.this.overridePendingTransition(
                            R.anim.alpha_in, R.anim.alpha_out);
                    RemoteControlSplashActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

    };

    public void onSplashStop() {
        if (mFirst) {
            mHandler.sendEmptyMessage(SWITCH_GUIDACTIVITY);
        } else {
            mHandler.sendEmptyMessage(SWITCH_MAINACTIVITY);
        }
    }

    /**
     * Returns false for a null context or an empty class name, or when my_pref holds "false" (in
     * any letter case) under guide_activity. A missing key reads as "" and so returns true.
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || className == null
                || "".equalsIgnoreCase(className))
            return false;
        String mResultStr = context.getSharedPreferences(
                RemoteControlSplashActivity.SHAREDPREFERENCES_NAME,
                Context.MODE_PRIVATE).getString(
                RemoteControlSplashActivity.KEY_GUIDE_ACTIVITY, "");
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        return true;
    }
}
