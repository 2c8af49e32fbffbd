/*
 * Shows one image from a file path in a zoomable view that closes with a fade on a single tap or
 * on the back key. onCreate reads the path from the intent. initView then decodes the bitmap on a
 * new thread and posts it through mHandler to the main thread, where it is shown. mDestroyed is
 * set in onDestroy and tells the handler to recycle any bitmap that arrives after the activity is
 * gone, while onDestroy itself recycles the bitmap already shown.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.imagezoom.ImageViewTouch;
import com.obrilor.remotecontrol.imagezoom.ImageViewTouchBase;
import com.obrilor.remotecontrol.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class GreetingCardImagePreviewActivity extends BaseUserCenterActivity {

    public static final String IMAGE_PATH = "image_path";

    private String mImagePath = "";
    private Bitmap mBitmap;
    /**
     * The only writer and the only reader of this flag both run on the main thread.
     */
    private boolean mDestroyed;
    private int Msg_LoadImage = 2001;
    @Bind(R.id.greetingcard_preview_image)
    ImageViewTouch mImageViewTouch;

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there and may touch the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code is not checked, so any message shows the bitmap it carries.
            Bitmap bitmap = (Bitmap) msg.obj;
            if (mDestroyed) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return;
            }
            mBitmap = bitmap;
            mImageViewTouch.setImageBitmap(mBitmap, null, -1, -1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_greeting_card_preview);
        ButterKnife.bind(this);

        setTranslucentStatus();

        Intent intent = this.getIntent();
        if (intent != null) {

            // getStringExtra returns null when the extra is absent, which replaces the empty
            // default.
            mImagePath = intent.getStringExtra(IMAGE_PATH);
        }

        initView();
    }

    private void initView() {

        mImageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);

        mImageViewTouch.setSingleTapListener(new ImageViewTouch.OnSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });

        // 开线程载入图片
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Decoding runs off the main thread, and the result, which may be null, is handed
                // over as the message object.
                Bitmap bitmap = DisplayUtils.loadBitmap(mImagePath, options);

                mHandler.obtainMessage(Msg_LoadImage, bitmap).sendToTarget();
            }
        }).start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {

            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Set before the recycle below, so a bitmap still in flight is recycled by the handler
        // instead of being shown.
        mDestroyed = true;

        // 回收大图
        if (mBitmap != null) {

            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
