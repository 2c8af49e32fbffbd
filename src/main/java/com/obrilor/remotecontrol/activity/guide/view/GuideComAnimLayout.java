/*
 * Shared base for guide pages that show one image and two lines of text. initView inflates the
 * layout id supplied by the subclass and binds the views. The subclass initAnim must then fill
 * mImgAnim, mFunAnim and mDescAnim. startAnim shows and plays the image first, then both texts 500
 * ms later. stopAnim cancels that pending step, stops all three animations and hides the views.
 */
package com.obrilor.remotecontrol.activity.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.guide.anim.Anim;

public abstract class GuideComAnimLayout extends GuideBaseAnimLayout {

    @BindView(R.id.img_small)
    ImageView imgSmall;
    @BindView(R.id.txt_fun)
    TextView txtFun;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.img_top)
    RelativeLayout mImgLayout;
    /**
     * These fields are assigned in the subclass's initAnim. startAnim and stopAnim dereference
     * them without null checks.
     */
    protected Anim mImgAnim;
    protected Anim mFunAnim;
    protected Anim mDescAnim;

    public GuideComAnimLayout(Context context) {
        super(context);
    }

    public GuideComAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideComAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract int getLayoutId();

    @Override
    protected void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this layout itself, so the bind call
        // looks up ids inside this view. Binding happens here, before initAnim runs.
        View view = layoutInflater.inflate(getLayoutId(), this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space, so the texts positioned below other
     * views do not shift while hidden.
     */
    protected void setViewVisible(boolean isShowImg, boolean isShowFun, boolean isShowDesc) {
        imgSmall.setVisibility(isShowImg ? VISIBLE : INVISIBLE);
        txtFun.setVisibility(isShowFun ? VISIBLE : INVISIBLE);
        txtDesc.setVisibility(isShowDesc ? VISIBLE : INVISIBLE);
    }

    @Override
    public void startAnim() {
        super.startAnim();
        mImgAnim.start();
        setViewVisible(true, false, false);
        // This second step is the only pending callback. If stopAnim runs within 500 ms, it
        // removes the callback, and the texts never appear.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFunAnim.start();
                mDescAnim.start();
                setViewVisible(true, true, true);
            }
        }, 500);
    }

    @Override
    public void stopAnim() {
        super.stopAnim();
        // A null token removes every callback and message queued on this handler.
        mHandler.removeCallbacksAndMessages(null);
        mImgAnim.stop();
        mFunAnim.stop();
        mDescAnim.stop();
        setViewVisible(false, false, false);
    }
}
