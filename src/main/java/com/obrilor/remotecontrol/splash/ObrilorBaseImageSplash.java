/*
 * Shows an image splash. play asks the subclass to put an image into the view. On success it fades
 * the layout in over three seconds while config data is fetched at the same time; on failure it
 * finishes at once. The animation end and the config response both call onEnd, which uses the
 * isEnd flag so the listener fires only after both are done, whichever comes second. Both success
 * and error store some ConfigDataResponse in the application before counting as done.
 */
package com.obrilor.remotecontrol.splash;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.callback.ResponseCallback;
import com.obrilor.remotecontrol.api.base.FunHttpManager;
import com.obrilor.remotecontrol.api.request.ConfigDataRequest;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.ConfigDataResponse;
import com.obrilor.remotecontrol.util.AppInfoUtil;

public abstract class ObrilorBaseImageSplash  implements ObrilorSplash{
    public interface IConfigDataCallback{
        void onRequestResult(Message result);
    }

    String TAG="OBRILOR";
    /**
     * 闪屏布局
     */
    private View layout;

    /**
     * 闪屏Image控件
     */
    private ImageView imageView;

    /**
     * Set by the first of the two completions, and never reset.
     */
    boolean isEnd = false;

    public ObrilorBaseImageSplash(View layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    private Animation getAnimation() {
        // Opacity goes from fully transparent to opaque over 3000 ms, slowing toward the end.
        Animation animation = new AlphaAnimation(0, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(3000);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);

        return animationSet;
    }
    /**
     * 闪屏消失
     * Finishes only on the second call, i.e. once both the animation and the config request have ended.
     */
    final void onEnd(final ObrilorSplashListener listener) {
        // Suppose the animation ends at 3 s and the config response arrives at 5 s. The first call
        // only sets isEnd, and the second hides the layout and notifies the listener.
        if (isEnd) {
            layout.setVisibility(View.INVISIBLE);
            listener.onFinish();
        } else {
            isEnd = true;
        }
    }

    private void requestConfigData(final ObrilorSplashListener listener){
        final ConfigDataRequest request=new ConfigDataRequest();
        request.setVersion(AppInfoUtil.getVersionName(FunApplication.getInstance()));
         FunHttpManager.INSTANCE.get(request, ConfigDataResponse.class, new ResponseCallback() {

             @Override
             public void onFinish() {

             }

             @Override
             public void onSuccess(BaseResponseInfo result) {
                 ConfigDataResponse cdp=(ConfigDataResponse) result;
                 // A null result stores an empty response, so setConfigData here always receives a
                 // non-null object.
                 if(cdp!=null){
                     FunApplication.getInstance().setConfigData(cdp);
                 }else{
                     FunApplication.getInstance().setConfigData(new ConfigDataResponse());
                 }
                 onEnd(listener);
             }

             @Override
             public void onError(BaseResponseInfo result) {
                 // Errors also fall back to an empty response, so a failed request still lets the
                 // splash finish.
                 FunApplication.getInstance().setConfigData(new ConfigDataResponse());
                 onEnd(listener);
             }
         });
    }

    public interface LoadSplashCallback{
        void onLoadSuccess();
        void onLoadFailed();
    }

    /**
     * Subclasses set the image on the given view and then call onLoadSuccess or onLoadFailed;
     * without either call, play never reaches the listener.
     */
    abstract void loadImage(Activity activity,ImageView imageView,LoadSplashCallback callback);


    /**
     * 闪屏开始展示
     */
    @Override
    public void play(final Activity activity, final ObrilorSplashListener splashListener){
        loadImage(activity, imageView, new LoadSplashCallback() {
            @Override
            public void onLoadSuccess() {
                playSplash(activity,splashListener);
            }

            @Override
            public void onLoadFailed() {
                // A failed load skips both the animation and the config request, so no config data
                // is stored on this path.
                splashListener.onFinish();
            }
        });
    }

    /**
     * 闪屏展示
     */
    public void playSplash(Activity activity, final ObrilorSplashListener splashListener) {
        Animation animation = getAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "animation end");
                onEnd(splashListener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d(TAG, "animation repeat");
            }
        });
        Log.d(TAG, "start animation");

        //播放动画
        layout.startAnimation(animation);

        // The config request starts alongside the animation rather than after it, so network time
        // overlaps the three-second fade.
        layout.setVisibility(View.VISIBLE);
        //请求Config数据
        requestConfigData(splashListener);

    }


}
