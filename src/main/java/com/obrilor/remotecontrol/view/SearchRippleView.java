package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrilor.remotecontrol.widget.rippleview.RippleView;

public class SearchRippleView extends RippleView {
    private boolean touchBlocked = false;
    public View noResponseArea;

    public SearchRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoResponseArea(View view){
        noResponseArea = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //在非响应区按下事件时不做响应处理
        if(noResponseArea == null){
            return super.onTouchEvent(event);
        }else{
            //黑名单机制，按下点落在该区域内时不处理后续事件
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                touchBlocked = false;
                int[] pts = new int[2];
                noResponseArea.getLocationOnScreen(pts);
                // Built in screen coordinates to match getRawX/getRawY.
                Rect rect = new Rect(pts[0], pts[1], pts[0] + noResponseArea.getWidth(), pts[1] + noResponseArea.getHeight());
                if(rect.contains((int)event.getRawX(), (int)event.getRawY())){
                    touchBlocked = true;
                }
            }
            // Returning false on ACTION_DOWN means no further events of that gesture reach this
            // view.
            if(!touchBlocked){
                return super.onTouchEvent(event);
            }else{
                return false;
            }
        }
    }
}
