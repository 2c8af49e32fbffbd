/*
 * Second page of the guide: it gives the base class its layout resource, then initAnim sizes the
 * image block and text views to the current screen and builds three entrance animations. Sizes
 * come from design values on a 360-wide, 640-tall frame, scaled by the real screen width or
 * height.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.guide.anim.FadeInUpAnimator;
import com.obrilor.remotecontrol.activity.guide.anim.ZoomInAnimator;
import com.obrilor.remotecontrol.util.CommonUtils;

public class GuideTwoAnimLayout extends GuideComAnimLayout {

    public GuideTwoAnimLayout(Context context) {
        super(context);
    }

    public GuideTwoAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideTwoAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_page_2;
    }

    @Override
    protected void initAnim() {
        int width = CommonUtils.getScreenWidth(getContext());
        int height = CommonUtils.getScreenHeight(getContext());

        // Design margin is 100 on screens at least 2160 px tall, else 79; it is scaled at the
        // topMargin step, e.g. height 1920 gives 79*1920/640 = 237 px.
        final int imgTopMargin = height >= 2160 ? 100 : 79;
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();
        // Keeps the 360:310 design ratio, e.g. width 1080 gives 310*1080/360 = 930 px.
        int imgHeight = 310 * width / 360;
        // With no existing params, new ones span the full screen width.
        if (imgLayoutParams == null) {
            imgLayoutParams = new RelativeLayout.LayoutParams(width, imgHeight);
        }
        imgLayoutParams.height = imgHeight;
        imgLayoutParams.topMargin = imgTopMargin * height / 640;
        mImgLayout.setLayoutParams(imgLayoutParams);

        updateViewLayoutParams(imgSmall, 360, 310, width, imgHeight, 236, 114, 112, 54, true);
        updateTextViewLayoutParams(txtFun, R.id.img_top, 40, 640, height);
        updateTextViewLayoutParams(txtDesc, R.id.txt_fun, 7, 640, height);

        // The image zooms in and both text views fade in upward; the results go to the inherited
        // fields mImgAnim, mFunAnim and mDescAnim.
        mImgAnim = createAnim(imgSmall, new ZoomInAnimator(), 700L, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mFunAnim = createAnim(txtFun, new FadeInUpAnimator(), 500L, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mDescAnim = createAnim(txtDesc, new FadeInUpAnimator(), 500L, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
    }
}
