/*
 * Compound view that shows voice-recognition progress. It inflates its own layout into itself,
 * binds a volume image and a text label, and exposes setters that turn recording state,
 * recognition result and volume level into label text or a drawable. Each setter does nothing
 * while its bound view is null.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.voice.VoiceRecognizer;
import com.obrilor.remotecontrol.voice.VoiceStatus;

/**
 * Description : voice recorder view.
 *
 */
public class VoiceRecorderLayout extends LinearLayout {

    @BindView(R.id.audio_recorder_voice)
    ImageView mVoice;

    @BindView(R.id.audio_recorder_text)
    TextView mLabel;

    /**
     * Both shorter constructors chain to the three-argument one, so every creation path inflates
     * and binds the layout.
     */
    public VoiceRecorderLayout(Context context) {
        this(context,null);
    }

    public VoiceRecorderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecorderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and
        // ButterKnife.bind(this) can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_voice_recognition, this, true);
        ButterKnife.bind(this);
        if(mLabel != null) {
            mLabel.setText(R.string.voice_init);
        }
    }


    /**
     * recording shows the speak prompt, and needPress picks its press-variant text. recognizing
     * shows the recognizing text. Any other status leaves the label as it is.
     */
    public void setStatus(VoiceStatus status, boolean needPress) {
        if(mLabel != null) {
            if (status == VoiceStatus.recording) {
                mLabel.setText(needPress ? R.string.voice_recorder_speak_press : R.string.voice_recorder_speak);

            } else if (status == VoiceStatus.recognizing) {
                mLabel.setText(R.string.voice_recorder_recognize);
            }
        }
    }

    public void setLabelText(String text) {
        if(mLabel != null) {
            mLabel.setText(text);
        }
    }

    public void showTransResult(int result) {
        if(mLabel != null) {

            // Any result other than MSG_TRANS_SUCCESS or MSG_TRANS_FAILED keeps this recognizing text.
            mLabel.setText(R.string.voice_recorder_recognize);

            // For example, MSG_TRANS_FAILED first sets the recognizing text and then replaces it
            // with the failure text.
            if(result == VoiceRecognizer.MSG_TRANS_SUCCESS || result == VoiceRecognizer.MSG_TRANS_FAILED) {
                mLabel.setText(result == VoiceRecognizer.MSG_TRANS_SUCCESS ? R.string.voice_trans_success : R.string.voice_trans_failed);
            }
        }
    }

    /**
     * Looks up a drawable by name at runtime, so i = 3 resolves "volume3". getIdentifier returns 0
     * when no drawable has that name.
     */
    public void setVolumeLevel(int i) {
        if(mVoice != null){
            int resid = getResources().getIdentifier("volume" + i, "drawable", getContext().getPackageName());
            mVoice.setImageResource(resid);
        }
    }
}
