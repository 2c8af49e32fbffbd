/*
 * Third guide page. It supplies layout_guide_page_3 to GuideComAnimLayout and sizes its views the
 * same way as the first page, but places the image from the right edge. The image uses an 800 ms
 * zoom-in-up, and the texts fade up over 500 ms, in the order set by the parent.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.guide.anim.FadeInUpAnimator;
import com.obrilor.remotecontrol.activity.guide.anim.ZoomInUpAnimator;
import com.obrilor.remotecontrol.util.CommonUtils;

public class GuideThreeAnimLayout extends GuideComAnimLayout {

    public GuideThreeAnimLayout(Context context) {
        super(context);
    }

    public GuideThreeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideThreeAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAnim() {
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        int screenHeight = CommonUtils.getScreenHeight(getContext());
        // The top margin threshold and the 360:310 area aspect match the other pages. mImgLayout
        // is bound because initView ran first.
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


        // The image is right-aligned, with ALIGN_PARENT_RIGHT added only if the view had no
        // params. At width 1080 (area height 930): width 243, height 53 * 930 / 310 = 159, top
        // margin 333, right margin 92 * 3 = 276 px.
        updateViewLayoutParams(imgSmall, 360, 310, screenWidth, height, 81, 53, 111, 92, false);

        updateTextViewLayoutParams(txtFun, R.id.img_top, 40, 640, screenHeight);
        updateTextViewLayoutParams(txtDesc, R.id.txt_fun, 7, 640, screenHeight);
        // The image animation runs 800 ms. The parent starts the text animations 500 ms after it,
        // so they overlap its end.
        mImgAnim = createAnim(imgSmall, new ZoomInUpAnimator(), 800, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mFunAnim = createAnim(txtFun, new FadeInUpAnimator(), 500, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mDescAnim = createAnim(txtDesc, new FadeInUpAnimator(), 500, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_page_3;
    }

}
