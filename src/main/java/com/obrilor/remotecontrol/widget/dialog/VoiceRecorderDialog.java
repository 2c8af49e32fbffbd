package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.VoiceRecorderLayout;
import com.obrilor.remotecontrol.voice.VoiceStatus;

/**
 * Voice input dialog of VoiceRecognizer's dialog mode: shows the recorder view (status text and
 * volume level). Back is swallowed; only the recognizer dismisses it.
 */
public class VoiceRecorderDialog extends Dialog {

    private final VoiceRecorderLayout mRecorderLayout;

    public VoiceRecorderDialog(Context context) {
        super(context, R.style.Theme_audioDialog);
        mRecorderLayout = new VoiceRecorderLayout(context);
        setContentView(mRecorderLayout);
        mRecorderLayout.setLabelText(context.getString(R.string.voice_prepare));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showVoiceStatus(VoiceStatus status, boolean needPress) {
        mRecorderLayout.setStatus(status, needPress);
    }

    public void showVolume(int volume) {
        mRecorderLayout.setVolumeLevel(volume);
    }

    public void showTransResult(int type) {
        mRecorderLayout.showTransResult(type);
    }

    public void showText(String text) {
        mRecorderLayout.setLabelText(text);
    }

    public void showStatusText(String text) {
        mRecorderLayout.setLabelText(text);
    }
}
