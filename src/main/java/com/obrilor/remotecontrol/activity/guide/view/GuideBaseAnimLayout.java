/*
 * Base RelativeLayout for the animated guide pages. The constructor chain calls initView and then
 * initAnim, so a subclass builds its child views before it creates the animations that target
 * them. startAnim and stopAnim do nothing here; subclasses override them and schedule steps on the
 * shared mHandler. createAnim wraps the Anim builder. The two layout helpers turn design units
 * into pixels with the ratio actualPx / designUnits.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.activity.guide.anim.Anim;
import com.obrilor.remotecontrol.activity.guide.anim.BaseViewAnimator;

public abstract class GuideBaseAnimLayout extends RelativeLayout {

    /**
     * Field initializers run right after super() and before initView, so the handler already
     * exists when subclasses start using it. It is built without an explicit Looper, so it posts
     * to the Looper of the thread that constructs the view.
     */
    protected Handler mHandler = new Handler();

    public GuideBaseAnimLayout(Context context) {
        this(context, null);
    }

    public GuideBaseAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAnim runs after initView because the animations need the bound views. A subclass field
     * initializer would run only after this constructor returns and would overwrite anything set
     * in these two calls.
     */
    public GuideBaseAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAnim();
    }

    protected abstract void initView(Context context);

    protected abstract void initAnim();

    /**
     * Intentionally empty hook; subclasses put their playback sequence here.
     */
    public void startAnim() {

    }

    /**
     * Intentionally empty hook; subclasses cancel pending steps and hide their views here.
     */
    public void stopAnim() {

    }

    /**
     * Every animation built here uses AccelerateDecelerateInterpolator. Subclasses call this from
     * initAnim and keep the returned Anim so that startAnim and stopAnim can later start and stop
     * it.
     */
    protected Anim createAnim(View target, BaseViewAnimator animator, long duration, int repeatCount, float pivotX, float pivotY, Animator.AnimatorListener listener) {
        return Anim.with(animator)
                .duration(duration)
                .repeat(repeatCount)
                .pivot(pivotX, pivotY)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(listener)
                .playOn(target);
    }

    /**
     * textview的marginTop进行动态适配
     * @param txtView textview控件
     * @param topId 其上方控件的id
     * @param marginTopDp 自己marginTopDp(单位为dp, 下同)
     * @param screenHeightDp 屏幕虚拟高度
     * @param screenHeightPx 屏幕实际高度
     */
    protected void updateTextViewLayoutParams(TextView txtView, int topId, int marginTopDp, int screenHeightDp, int screenHeightPx) {

        // The cast expects RelativeLayout params. When none exist, new WRAP_CONTENT (-2) params
        // are created and placed below topId and centred. Existing params keep their rules, and
        // only their top margin changes.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) txtView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(-2, -2);
            layoutParams.addRule(RelativeLayout.BELOW, topId);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        // Multiplying before dividing keeps integer precision, and the result is truncated.
        // Example: 40 * 1920 / 640 = 120 px. A screenHeightDp of 0 throws ArithmeticException.
        layoutParams.topMargin = marginTopDp * screenHeightPx / screenHeightDp;
        txtView.setLayoutParams(layoutParams);
    }

    /**
     *  布局适配  对父布局,子布局进行适配
     * @param curView 当前要进行适配的View
     * @param screenWidthDp 父布局虚拟宽
     * @param screenHeightDp 父布局虚拟高
     * @param screenWidthPx 父布局实际宽
     * @param screenHeightPx 父布局实际高
     * @param widthDp curView的虚拟宽
     * @param heightDp curView的虚拟高
     * @param marginTopDp curView的topMargin虚拟值
     * @param horizontalMargin 左边距或者右边距
     * @param isLeftMargin 指定前者是左边距 还是右边距
     */
    protected void updateViewLayoutParams(View curView, int screenWidthDp, int screenHeightDp, int screenWidthPx, int screenHeightPx,
                                                 int widthDp, int heightDp, int marginTopDp, int horizontalMargin, boolean isLeftMargin) {
        // Width is scaled by the width ratio and height by the height ratio. Example: widthDp 100,
        // design width 360, actual width 1080 gives 100 * 1080 / 360 = 300 px.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) curView.getLayoutParams();
        int width = widthDp * screenWidthPx / screenWidthDp;
        int height = heightDp * screenHeightPx / screenHeightDp;
        // ALIGN_PARENT_RIGHT is added only to newly created params. Params that come from the
        // layout file keep whatever alignment rules they already have.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(width, height);
            if (!isLeftMargin) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        layoutParams.width = width;
        layoutParams.height = height;
        // Only one side's margin is written. The other side keeps its current value. The margin
        // uses the width ratio, so 78 * 1080 / 360 = 234 px.
        int leftOrRight = horizontalMargin * screenWidthPx / screenWidthDp;
        if (isLeftMargin) {
            layoutParams.leftMargin = leftOrRight;
        } else {
            layoutParams.rightMargin = leftOrRight;
        }
        layoutParams.topMargin = marginTopDp * screenHeightPx / screenHeightDp;
        curView.setLayoutParams(layoutParams);
    }
}
