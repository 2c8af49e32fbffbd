/*
 * Fourth guide page. It inflates its own layout and sizes the top image area and four side images
 * from the screen size. initAnim builds seven animations. startAnim reveals the four images 100 ms
 * apart and then both texts. The end of the description animation fades in the button. A button
 * click is passed to the listener once the fast-click guard lets it through. stopAnim cancels all
 * pending steps and hides every animated view again.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.guide.anim.AlphaInAnimator;
import com.obrilor.remotecontrol.activity.guide.anim.Anim;
import com.obrilor.remotecontrol.activity.guide.anim.FadeInUpAnimator;
import com.obrilor.remotecontrol.activity.guide.anim.ZoomInLeftAnimator;
import com.obrilor.remotecontrol.activity.guide.anim.ZoomInRightAnimator;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;

public class GuideFourAnimLayout extends GuideBaseAnimLayout {

    @BindView(R.id.txt_fun)
    TextView txtFun;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.img_right_1)
    ImageView imgRight1;
    @BindView(R.id.img_right_2)
    ImageView imgRight2;
    @BindView(R.id.img_left_1)
    ImageView imgLeft1;
    @BindView(R.id.img_left_2)
    ImageView imgLeft2;
    @BindView(R.id.guide_btn)
    Button guideBtn;
    @BindView(R.id.img_top)
    RelativeLayout mImgLayout;
    /**
     * These are assigned in initAnim and used without null checks by startAnim and stopAnim.
     */
    private Anim mRight1Anim;
    private Anim mLeft1Anim;
    private Anim mRight2Anim;
    private Anim mLeft2Anim;
    private Anim mFunAnim;
    private Anim mDescAnim;
    private Anim mBtnAnim;

    /**
     * May be null; a click is then ignored.
     */
    private OnListener mListener;

    public GuideFourAnimLayout(Context context) {
        super(context);
    }

    public GuideFourAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideFourAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_guide_page_4, this, true);
        ButterKnife.bind(this, view);
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        int screenHeight = CommonUtils.getScreenHeight(getContext());
        // The design-unit top margin depends on the pixel screen height: 100 at 2160 or more,
        // otherwise 79.
        int topMargin = screenHeight >= 2160 ? 100 : 79;

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mImgLayout.getLayoutParams();
        int width = screenWidth;
        // The image area keeps the 360:310 design aspect. Example: a width of 1080 gives 1080 *
        // 310 / 360 = 930.
        int height = width * 310 / 360;
        // Only newly created params take screenWidth as their width. Existing params keep their
        // own width, and only the height and top margin are overwritten.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(width, height);
        }
        layoutParams.height = height;

        // The margin is scaled against a 640-unit design height. Example: a 1920 px screen is
        // below 2160, so 79 * 1920 / 640 = 237 px.
        layoutParams.topMargin = topMargin * screenHeight / 640;
        mImgLayout.setLayoutParams(layoutParams);

        // The images are scaled against the 360 x 310 design of the image area. Its real size is
        // screenWidth x height, so both ratios are equal. Example at width 1080 (height 930) for
        // imgRight1: width 300, height 41 * 930 / 310 = 123, top margin 231, right margin 234.
        updateViewLayoutParams(imgRight1, 360, 310, screenWidth, height, 100, 41, 77, 78, false);
        updateViewLayoutParams(imgLeft1, 360, 310, screenWidth, height, 100, 41, 95, 77, true);
        updateViewLayoutParams(imgLeft2, 360, 310, screenWidth, height, 98, 41, 165, 62, true);
        updateViewLayoutParams(imgRight2, 360, 310, screenWidth, height, 106, 41, 193, 102, false);

        // The texts use the 640-unit screen scale. txtFun sits 40 units below the image area (120
        // px on 1920), and txtDesc sits 7 units below txtFun (21 px).
        updateTextViewLayoutParams(txtFun, R.id.img_top, 40, 640, screenHeight);
        updateTextViewLayoutParams(txtDesc, R.id.txt_fun, 7, 640, screenHeight);
    }

    @Override
    protected void initAnim() {
        mRight1Anim = createAnim(imgRight1, new ZoomInRightAnimator(), 300, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mLeft1Anim = createAnim(imgLeft1, new ZoomInLeftAnimator(), 300, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mRight2Anim = createAnim(imgRight2, new ZoomInRightAnimator(), 300, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mLeft2Anim = createAnim(imgLeft2, new ZoomInLeftAnimator(), 300, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        mFunAnim = createAnim(txtFun, new FadeInUpAnimator(), 500, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
        // The listener object is created before mBtnAnim is assigned. This works because mBtnAnim
        // is read only when the end callback fires, after initAnim has finished.
        mDescAnim = createAnim(txtDesc, new FadeInUpAnimator(), 500, 0, Float.MAX_VALUE, Float.MAX_VALUE, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnAnim.start();
                guideBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mBtnAnim = createAnim(guideBtn, new AlphaInAnimator(), 300, 0, Float.MAX_VALUE, Float.MAX_VALUE, null);
    }

    @OnClick(R.id.guide_btn)
    public void onViewClicked() {
        // A click that the guard reports as fast is dropped. The binder's debouncing listener also
        // filters clicks before this method is reached.
        if (UiUtils.isFastClick()) {
            return;
        }
        if (mListener != null) {
            mListener.onButtonClick();
        }
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    @Override
    public void startAnim() {
        // Timeline: right1 at 100 ms, left1 at 200, left2 at 300, right2 at 400, and both texts at
        // 500. The button follows when the 500 ms description animation ends. Each view is made
        // visible in the same step that starts its animation, so it stays hidden until its turn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRight1Anim.start();
                imgRight1.setVisibility(VISIBLE);
            }
        }, 100);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLeft1Anim.start();
                imgLeft1.setVisibility(VISIBLE);
            }
        }, 200);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLeft2Anim.start();
                imgLeft2.setVisibility(VISIBLE);
            }
        }, 300);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRight2Anim.start();
                imgRight2.setVisibility(VISIBLE);
            }
        }, 400);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFunAnim.start();
                mDescAnim.start();
                txtFun.setVisibility(VISIBLE);
                txtDesc.setVisibility(VISIBLE);
            }
        }, 500);
    }

    @Override
    public void stopAnim() {
        // Removing the queued steps first keeps any of them from firing after the stop. Hiding all
        // seven views leaves the page ready for another startAnim.
        mHandler.removeCallbacksAndMessages(null);
        mRight1Anim.stop();
        mLeft1Anim.stop();
        mRight2Anim.stop();
        mLeft2Anim.stop();
        mFunAnim.stop();
        mDescAnim.stop();
        mBtnAnim.stop();

        imgRight1.setVisibility(INVISIBLE);
        imgRight2.setVisibility(INVISIBLE);
        imgLeft1.setVisibility(INVISIBLE);
        imgLeft2.setVisibility(INVISIBLE);
        txtFun.setVisibility(INVISIBLE);
        txtDesc.setVisibility(INVISIBLE);
        guideBtn.setVisibility(INVISIBLE);
    }

    /**
     * Callback the page uses to report a click on guide_btn.
     */
    public interface OnListener {
        void onButtonClick();
    }
}
