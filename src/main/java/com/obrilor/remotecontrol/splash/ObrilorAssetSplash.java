/*
 * Shows a splash image decoded from a file in the activity's assets. Decoding runs on a background
 * thread, then on the UI thread it either shows the image and reports success or reports failure,
 * and the base class then animates or finishes at once.
 */
package com.obrilor.remotecontrol.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assets 路径
 *
 */
public class ObrilorAssetSplash extends ObrilorBaseImageSplash {

    String TAG="OBRILOR";

    /**
     * Assets路径
     */
    String assetPath;

    public ObrilorAssetSplash(View rootView, ImageView imageView, String assetPath) {
        super(rootView, imageView);
        this.assetPath = assetPath;
    }

    @Override
    void loadImage(final Activity activity,final ImageView imageView,final LoadSplashCallback callback) {
        AsyncTask<String, Void , Bitmap> loadTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                try {
                    // A missing asset or read error lands in the catch and leaves bitmap null, and
                    // data that cannot be decoded also gives null, so onPostExecute reports
                    // failure in both cases.
                    InputStream inputStream = activity.getAssets().open(assetPath);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "load asset splash failed : " + assetPath, e);
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onLoadFailed();
                } else {
                    imageView.setImageBitmap(bitmap);
                    callback.onLoadSuccess();
                }
            }
        };

        // The path passed here is not read by doInBackground, which uses the field directly.
        loadTask.execute(assetPath);
    }

}
