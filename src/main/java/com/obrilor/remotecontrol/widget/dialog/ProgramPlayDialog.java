/*
 * Non-cancellable dialog showing a program's name, play text and an optional description. It
 * closes itself about 15 seconds after show(), or 2 seconds after scheduleDismiss(), whichever
 * comes first. A single Handler drives the once-a-second tick, the delayed dismiss and the posted
 * text updates. All of these run on the thread whose Looper the handler took when the dialog was
 * created.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;

public class ProgramPlayDialog extends Dialog {

    private static final int MSG_UPDATE = 1;
    private static final int MSG_DISMISS = 2;
    private static final int UPDATE_INTERVAL_MS = 1000;
    private static final float TIMEOUT_SECONDS = 15f;

    private TextView nameView;
    private TextView playView;
    private TextView descView;

    public ProgramPlayDialog(final Context context) {
        super(context, R.style.installing_dialog);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.dialog_program_play, null);
        setContentView(view);

        nameView = (TextView) view.findViewById(R.id.tvprogram_play_dialog_name);
        playView = (TextView) view.findViewById(R.id.tvprogram_play_dialog_play);
        descView = (TextView) view.findViewById(R.id.tvprogram_play_dialog_desc);

        getWindow().setWindowAnimations(R.style.DialogWindowAnim);
        setCancelable(false);
    }

    // Reset by show(), so every show counts from zero.
    private float elapsedSeconds = 0;

    // Ticks once per second while showing and dismisses the dialog after the timeout.
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE:
                    // Elapsed time rises by one per tick, so the fifteenth tick, about 15 s after
                    // show(), reaches TIMEOUT_SECONDS and queues the dismiss in place of another
                    // tick.
                    if (( elapsedSeconds+= 1f) >= TIMEOUT_SECONDS){
                        handler.sendEmptyMessage(MSG_DISMISS);
                        break;
                    }

                    // If the dialog was closed some other way, the loop stops here and no further
                    // ticks are queued.
                    if(isShowing()) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_INTERVAL_MS);
                    }
                    break;
                case MSG_DISMISS:
                    dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void dismiss() {
        // Both message kinds are removed, so a delayed dismiss from scheduleDismiss() cannot close
        // a later showing of the same dialog.
        handler.removeMessages(MSG_UPDATE);
        handler.removeMessages(MSG_DISMISS);
        super.dismiss();
    }

    public void scheduleDismiss() {
        // Closes the dialog 2000 ms from now unless dismiss() runs first. Calling it twice queues
        // two dismiss messages.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 2000);
    }


    public void setPlayInfo(final String play, final String desc){
        // handler is set by a field initializer, which runs only after the Dialog constructor
        // returns, so this check matters only for calls made while that constructor runs.
        if (handler!=null) {
            // Posting moves the view updates onto the handler's thread, so callers on other
            // threads can pass text here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playView == null) return;
                    playView.setText(play);
                    // The description is hidden first and shown only for non-empty text, so a null
                    // or empty desc hides any earlier description.
                    descView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(desc)) {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(desc);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setTitle(final CharSequence title) {

        if (handler!=null) {
            // Posted for the same reason as setPlayInfo: the name view is only touched on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (nameView == null) return;
                    nameView.setText(title);
                }
            });
        }
    }

    @Override
    public void show() {
        elapsedSeconds = 0;
        // The tick is delayed, so the first count happens one second after show().
        handler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_INTERVAL_MS);
        super.show();
    }
}
