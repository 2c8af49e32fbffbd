/*
 * A compound button that inflates view_mediadetail_btn and binds its icon, label and background
 * layout with Butter Knife. It has a normal and a selected look, each made of a background
 * resource, an icon colour, a text colour and a text. The normal setters apply at once, while the
 * selected ones only store values for updateState. onTouchEvent shows the selected look while
 * pressed, restores the normal look on release or cancel, and calls OnMediaBtnClickListener on a
 * release that did not move. The two always-on flags pin the look so touches leave it alone.
 */
package com.obrilor.remotecontrol.view.program;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.IconFontTextView;

public class ProgramMediaBtn extends RelativeLayout {

    @Bind(R.id.mediadetail_btn_img)
    IconFontTextView mImg;

    @Bind(R.id.mediadetail_btn_text)
    TextView mText;

    @Bind(R.id.mediadetail_btn_layout)
    RelativeLayout mLayout;

    /**
     * -1 marks a value as unset; touch handling and updateState act only when all six of these ids
     * are above zero. The colour fields hold colour resource ids resolved through
     * getResources().getColor, not ARGB values.
     */
    private int normalTextColor = -1;
    private int selectedTextColor = -1;
    private String normalText;
    private String selectedText;
    private int normalImgColor = -1;
    private int selectedImgColor = -1;
    private int normalBackgroundId = -1;
    private int selectedBackgroundId = -1;
    private OnMediaBtnClickListener mediaBtnListener;
    private boolean isAlwaysOnNormal = false;
    private boolean isAlwaysOnSelected = false;
    private float downX;
    private float downY;
    /**
     * Set once the finger strays more than 10 px on either axis from the down point, which cancels
     * the click; it is reset on each down.
     */
    private boolean moved = false;
    private boolean canTouch = true;

    public ProgramMediaBtn(Context context) {
        this(context, null);
    }

    public ProgramMediaBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_mediadetail_btn, this);
        // Binding must come after inflation, since the bound ids live in the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(canTouch){
            if (normalBackgroundId > 0 && normalImgColor > 0 && normalTextColor > 0
                    && selectedBackgroundId > 0 && selectedImgColor > 0 && selectedTextColor > 0) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //按下
                    if (!isAlwaysOnNormal && !isAlwaysOnSelected) {
                        updateState(true);
                    }
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    // Returning true on down claims the gesture, so the later move and up events
                    // come back here; the other events fall through to the super call at the end.
                    super.onTouchEvent(event);
                    return true;
                } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    // Down at (50, 20) and a move to (58, 31) gives dy 11, which exceeds 10, so
                    // that gesture ends without a click.
                    if (Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10) {
                        moved = true;
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    //松开
                    if (!isAlwaysOnNormal && !isAlwaysOnSelected) {
                        updateState(false);
                    }
                    // A cancel restores the look but never fires the listener.
                    if (!moved && MotionEvent.ACTION_UP == event.getAction()) {
                        if (mediaBtnListener != null) {
                            mediaBtnListener.onClick();
                        }
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置监听
     *
     * @param clickListener
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // Sets a listener on the inner layout, separate from the OnMediaBtnClickListener path in
        // onTouchEvent.
        if (mLayout != null) {
            mLayout.setClickable(true);
            mLayout.setOnClickListener(clickListener);
        }

    }

    public void setImageTextSize(float textSize) {
        if (mImg != null)
            mImg.setTextSize(textSize);

    }

    public void setIsAlwaysOnNormal(boolean isAlwaysOnNormal) {
        this.isAlwaysOnNormal = isAlwaysOnNormal;
        // Always drops back to the normal look, whether the flag is being set or cleared.
        updateState(false);


    }

    public void setIsAlwaysOnSelected(boolean isAlwaysOnSelected) {
        this.isAlwaysOnSelected = isAlwaysOnSelected;
        // true shows the selected look with selectedText; false restores the normal look and text.
        updateState(isAlwaysOnSelected);

    }

    public void setIsCanTouch(boolean isCanTouch) {
        this.canTouch = isCanTouch;
    }

    public void setMediaBtnListener(OnMediaBtnClickListener mediaBtnListener) {
        this.mediaBtnListener = mediaBtnListener;
    }

    public void setNormalBackgroundId(int normalBackgroundId) {
        this.normalBackgroundId = normalBackgroundId;
        if (mLayout != null) {
            mLayout.setBackgroundResource(normalBackgroundId);
        }
    }

    public void setNormalImg(String normalImg) {
        if (mImg != null) {
            mImg.setText(normalImg);
        }
    }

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
     * Stored only; it takes effect the next time updateState shows the selected look.
     */
    public void setSelectedBackgroundId(int selectedBackgroundId) {
        this.selectedBackgroundId = selectedBackgroundId;
    }

    public void setSelectedImgColor(int selectedImgColor) {
        this.selectedImgColor = selectedImgColor;

    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTextSize(float textSize) {
        if (mText != null)
            mText.setTextSize(textSize);
    }

    private void updateState(boolean isSelected) {
        if (normalBackgroundId > 0 && normalImgColor > 0 && normalTextColor > 0
                && selectedBackgroundId > 0 && selectedImgColor > 0 && selectedTextColor > 0) {
            if (isSelected) {

                if (mLayout != null) {
                    mLayout.setBackgroundResource(selectedBackgroundId);
                }
                if (mText != null) {
                    mText.setTextColor(getResources().getColor(selectedTextColor));
                    // selectedText appears only when pinned selected; a press keeps normalText
                    // with the selected colours.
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

    /**
     * Called from onTouchEvent for a release without movement, and only when all six appearance
     * ids are set.
     */
    public interface OnMediaBtnClickListener {
        void onClick();
    }
}
