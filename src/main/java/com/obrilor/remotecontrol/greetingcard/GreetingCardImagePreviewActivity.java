/*
 * Shows the image named by the "image_path" extra in a zoomable view. initViews sets fit-if-bigger
 * display, a single-tap listener and cached RGB_565 load options, then starts ImageLoadRunnable on
 * a new thread. PreviewHandler is created on the UI thread with this activity. onDestroy recycles
 * any loaded bitmap, and releasing the back key closes the screen with a fade.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.imagezoom.ImageViewTouch;
import com.obrilor.remotecontrol.imagezoom.ImageViewTouchBase;
import com.obrilor.remotecontrol.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class GreetingCardImagePreviewActivity extends BaseActivity {

    ImageViewTouch imageView;
    Bitmap bitmap;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Replaced by the intent extra, which can be null when the extra is absent.
     */
    String imagePath = "";

    int requestCode = 2001;

    Handler handler = new PreviewHandler(this);

    private void initViews() {
        imageView = (ImageViewTouch) findViewById(R.id.greetingcard_preview_image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        imageView.setSingleTapListener(new ImageTapListener(this));
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        new Thread(new ImageLoadRunnable(this, defaultOptions)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetingcard_preview);
        Intent intent = getIntent();
        if (intent != null) {
            this.imagePath = intent.getStringExtra("image_path");
        }
        initViews();
    }

    
    @Override
    public void onDestroy() {        
        super.onDestroy();
        // 销毁Bitmap
        if (bitmap != null) {
            // Cleared after recycling so a recycled bitmap is never used or recycled again.
            bitmap.recycle();
            bitmap = null;
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Back is handled on key up: finish, then a fade animation replaces the default
    		// transition; the event is still passed to super.
    		this.finish();
    		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    	}
    	return super.onKeyUp(keyCode, event);
    }
    
}
