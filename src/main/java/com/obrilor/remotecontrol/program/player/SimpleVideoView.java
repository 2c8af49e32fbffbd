package com.obrilor.remotecontrol.program.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The in-app player surface of the short-video page: a plain VideoView that VideoDetailActivity
 * drives through its own MediaController.
 */
public class SimpleVideoView extends VideoView {

    public SimpleVideoView(Context context) {
        super(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
