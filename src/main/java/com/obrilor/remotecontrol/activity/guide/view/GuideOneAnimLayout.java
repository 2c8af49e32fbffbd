/*
 * First guide page. It supplies layout_guide_page_1 to GuideComAnimLayout. In initAnim it first
 * sizes the image area, the image and the texts from the screen, then creates the three animations
 * the parent plays. The image zooms in over 700 ms, and the texts fade up over 500 ms.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.guide.anim.FadeInUpAnimator;
import com.obrilor.remotecontrol.activity.guide.anim.ZoomInAnimator;
import com.obrilor.remotecontrol.util.CommonUtils;

public class GuideOneAnimLayout extends GuideComAnimLayout {

    public GuideOneAnimLayout(Context context) {
        super(context);
    }

    public GuideOneAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideOneAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAnim() {
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        int screenHeight = CommonUtils.getScreenHeight(getContext());
        // Same image-area sizing as the fourth page. mImgLayout is already bound because initView
        // ran first.
        int topMargin = screenHeight >= 2160 ? 100 : 79;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();

        int width = screenWidth;
        int height = width * 310 / 360;
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.height = height;

        layoutParams.topMargin = topMargin * screenHeight / 640;
        mImgLayout.setLayoutParams(layoutParams);

        // The image is left-aligned. At width 1080 (area height 930): width 226 * 1080 / 360 =
        // 678, height 145 * 930 / 310 = 435, top margin 89 * 930 / 310 = 267, left margin 69 * 3 =
        // 207 px.
        updateViewLayoutParams(imgSmall, 360, 310, screenWidth, height, 226, 145, 89,69, true);

        updateTextViewLayoutParams(txtFun, R.id.img_top, 40, 640, screenHeight);
        updateTextViewLayoutParams(txtDesc, R.id.txt_fun, 7, 640, screenHeight);
        // These three fields are the ones GuideComAnimLayout's startAnim and stopAnim start and
        // stop.
        mImgAnim = createAnim(imgSmall, new ZoomInAnimator(), 700, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mFunAnim = createAnim(txtFun, new FadeInUpAnimator(), 500, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mDescAnim = createAnim(txtDesc, new FadeInUpAnimator(), 500, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_page_1;
    }

}
