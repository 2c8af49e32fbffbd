/*
 * Builds a button from an inflated icon, label and background, and switches them between a normal
 * and a selected look. onTouchEvent shows the selected look while pressed, restores the normal
 * look on release or cancel, and calls MediaBtnListener.onClick for a release that did not move.
 * The toggle runs only after all six colour and background ids are set, and it is suppressed by
 * either always-on flag. The normal setters also apply their value at once.
 */
package com.obrilor.remotecontrol.widget.program;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class ProgramMediaBtn extends RelativeLayout {

    /**
     * The six id fields start at -1; applyState and onTouchEvent act only when all six are
     * positive. The colour fields hold resource ids resolved through getColor, not colour values.
     */
    private int normalTextColor = -1;
    private int selectedTextColor = -1;
    private int normalImgColor = -1;
    private int selectedImgColor = -1;
    private int normalBackgroundId = -1;
    private int selectedBackgroundId = -1;
    private String normalText;
    private String selectedText;
    /**
     * When either always-on flag is true, touches leave the look unchanged.
     */
    private boolean isAlwaysOnNormal = false;
    private boolean isAlwaysOnSelected = false;
    /**
     * Set once the pointer strays more than 10 px on either axis from the down point; a moved
     * gesture fires no onClick.
     */
    private boolean moved = false;
    private float touchDownX;
    private float touchDownY;

    public interface MediaBtnListener {
        void onClick();
    }

    /**
     * When false, onTouchEvent skips all of its own handling.
     */
    private boolean canTouch = true;

    /**
     * Package-private so ProgramMediaBtn_ViewBinding can assign these when ButterKnife.bind runs.
     */
    @BindView(R.id.mediadetail_btn_img)
    IconFontTextView mImg;
    @BindView(R.id.mediadetail_btn_text)
    TextView mText;
    @BindView(R.id.mediadetail_btn_layout)
    RelativeLayout mLayout;

    private MediaBtnListener mediaBtnListener;

    public ProgramMediaBtn(Context context) {
        this(context, null);
    }

    public ProgramMediaBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation has to come before bind, because the binding looks the three ids up in the
        // views just added.
        View.inflate(context, R.layout.view_mediadetail_btn, this);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing unless all six ids are positive. With hasFocus it applies the selected
     * background and colours; otherwise it applies the normal ones.
     */
    private void applyState(boolean hasFocus) {
        if (normalBackgroundId > 0 && normalImgColor > 0 && normalTextColor > 0
                && selectedBackgroundId > 0 && selectedImgColor > 0 && selectedTextColor > 0) {
            if (hasFocus) {
                if (mLayout != null) {
                    mLayout.setBackgroundResource(selectedBackgroundId);
                }
                if (mText != null) {
                    mText.setTextColor(getResources().getColor(selectedTextColor));
                    // The label switches to selectedText only while locked selected; a plain press
                    // keeps normalText.
                    if (isAlwaysOnSelected) {
                        mText.setText(selectedText);
                    } else {
                        mText.setText(normalText);
                    }
                }
                if (mImg != null) {
                    mImg.setTextColor(getResources().getColor(selectedImgColor));
                }
            } else {
                if (mLayout != null) {
                    mLayout.setBackgroundResource(normalBackgroundId);
                }
                if (mText != null) {
                    mText.setTextColor(getResources().getColor(normalTextColor));
                    mText.setText(normalText);
                }
                if (mImg != null) {
                    mImg.setTextColor(getResources().getColor(normalImgColor));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, RelativeLayout handles the event alone: no look change and no
        // listener call.
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        // This unbraced if guards the whole action chain below, so with any id unset no press is
        // tracked.
        if (normalBackgroundId > 0 && normalImgColor > 0 && normalTextColor > 0
                && selectedBackgroundId > 0 && selectedImgColor > 0 && selectedTextColor > 0)
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isAlwaysOnNormal && !isAlwaysOnSelected)applyState(true);
                // The down point is kept so later moves can be measured against it.
                touchDownX = event.getX();
                touchDownY = event.getY();
                moved = false;
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // For example, down at (100, 50) then a move to (112, 52) gives dx = 12 > 10, so
                // moved becomes true and the release skips onClick.
                if (Math.abs(event.getX() - touchDownX) > 10 || Math.abs(event.getY() - touchDownY) > 10) {
                    moved = true;
                }
            } else if (MotionEvent.ACTION_UP == event.getAction() ||
                    MotionEvent.ACTION_CANCEL == event.getAction()) {
                // Cancel restores the normal look too, but only an up can fire the click.
                if (!isAlwaysOnNormal && !isAlwaysOnSelected)applyState(false);
                if (!moved && MotionEvent.ACTION_UP == event.getAction()) {
                    if (mediaBtnListener != null) {
                        mediaBtnListener.onClick();
                    }
                }
            }
        // The event always goes on to RelativeLayout; with all six ids set it is also claimed, so
        // up follows down.
        return super.onTouchEvent(event) || (normalBackgroundId > 0 && normalImgColor > 0 && normalTextColor > 0
                && selectedBackgroundId > 0 && selectedImgColor > 0 && selectedTextColor > 0);
    }

    /**
     * Clicks go through the inner layout's OnClickListener, a path separate from mediaBtnListener.
     */
    public void setClickListener(OnClickListener clickListener) {
        if (mLayout != null) {
            mLayout.setClickable(true);
            mLayout.setOnClickListener(clickListener);
        }
    }

    public void setImageTextSize(float size) {
        if (mImg != null) {
            mImg.setTextSize(size);
        }
    }

    public void setIsAlwaysOnNormal(boolean flag) {
        isAlwaysOnNormal = flag;
        // Shows the normal look at once, provided all six ids are set.
        applyState(false);
    }

    public void setIsAlwaysOnSelected(boolean flag) {
        isAlwaysOnSelected = flag;
        // Passing true shows the selected look and selectedText; passing false reverts to the
        // normal look.
        applyState(isAlwaysOnSelected);
    }

    public void setIsCanTouch(boolean mIsCanTouch) {
        this.canTouch = mIsCanTouch;
    }

    public void setMediaBtnListener(MediaBtnListener mediaBtnListener) {
        this.mediaBtnListener = mediaBtnListener;
    }

    /**
     * Applied at once, whether or not the other five ids are set yet.
     */
    public void setNormalBackgroundId(int normalBackgroundId) {
        this.normalBackgroundId = normalBackgroundId;
        if (mLayout != null) {
            mLayout.setBackgroundResource(normalBackgroundId);
        }
    }

    public void setNormalImg(String icon) {
        if (mImg != null) {
            mImg.setText(icon);
        }
    }

    /**
     * Expects a colour resource id, which getColor resolves when it is applied.
     */
    public void setNormalImgColor(int normalImgColor) {
        this.normalImgColor = normalImgColor;
        if (mImg != null) {
            mImg.setTextColor(getResources().getColor(normalImgColor));
        }
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
        if (mText != null) {
            mText.setText(normalText);
        }
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        if (mText != null) {
            mText.setTextColor(getResources().getColor(normalTextColor));
        }
    }

    /**
     * Only stored; it shows on the next applyState with hasFocus true.
     */
    public void setSelectedBackgroundId(int selectedBackgroundId) {
        this.selectedBackgroundId = selectedBackgroundId;
    }

    public void setSelectedImgColor(int selectedImgColor) {
        this.selectedImgColor = selectedImgColor;
    }

    /**
     * Shown only in the selected state while isAlwaysOnSelected is true.
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTextSize(float size) {
        if (mText != null) {
            mText.setTextSize(size);
        }
    }
}
