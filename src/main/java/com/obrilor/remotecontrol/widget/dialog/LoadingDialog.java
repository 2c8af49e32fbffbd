/*
 * Shows a non-cancellable loading dialog whose trailing dots cycle through one, two and three
 * every 300 ms, with an optional timed auto-dismiss. show() queues the first tick on a Handler,
 * and each tick redraws the dots and queues the next tick only while the dialog is still showing.
 * showWithTimeout() sets its timeout and flag after calling show(), because show() clears the
 * auto-dismiss flag. dismiss() cancels queued ticks and resets the timing state, so the next show
 * starts counting from zero.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;

public class LoadingDialog extends Dialog {

    private static final int MSG_UPDATE_DOTS = 1;
    private static final int MSG_DISMISS = 2;
    private static final int DOT_INTERVAL_MS = 300;
    private static final int MAX_DOT_COUNT = 3;
    private static final char DOT_CHAR = '.';

    private TextView dotsView;
    private TextView titleView;
    private ProgressBar progressBar;

    /**
     * Number of dots last drawn, from 0 to 3; the handler wraps 3 back to 0 before incrementing,
     * so the text runs ".", "..", "...", "." and so on.
     */
    private int dotCount = 0;

    /**
     * Used when setAutoDismiss(true) is called after a plain show(). showWithTimeout overwrites
     * it, and dismiss() does not reset it, so a later show keeps the last value set.
     */
    private float timeoutSeconds = 15;
    private float elapsedSeconds = 0;
    private boolean autoDismiss = false;
    public LoadingDialog(final Context context) {
        super(context, R.style.installing_dialog);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.dialog_install, null);
        setContentView(view);

        progressBar = (ProgressBar) findViewById(R.id.installing_route);
        titleView = (TextView) findViewById(R.id.installing_tv);
        dotsView = (TextView) findViewById(R.id.installing_point);

        getWindow().setWindowAnimations(R.style.DialogWindowAnim); // add anim
        setCancelable(false);
    }

    // Cycles the trailing dots while showing; with auto-dismiss on, dismisses once the timeout has passed.
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE_DOTS:
                    // The short-circuit && means elapsed time only grows while auto-dismiss is on.
                    // Each tick adds 0.3 s to match the 300 ms interval, so a 3000 ms timeout
                    // reaches 3.0 s after about ten ticks. At that point the dismiss is queued in
                    // place of another tick.
                    if (autoDismiss && (elapsedSeconds += 0.3f) >= timeoutSeconds){
                        handler.sendEmptyMessage(MSG_DISMISS);
                        break;
                    }

                    StringBuilder sb = new StringBuilder();
                    if(dotCount >= MAX_DOT_COUNT){
                        dotCount = 0;
                    }
                    dotCount ++;
                    for(int i = 0; i<dotCount; i++){
                        sb.append(DOT_CHAR);
                    }
                    dotsView.setText(sb.toString());
                    // Once the dialog is no longer showing, the loop stops and the count resets,
                    // so the next show starts again at one dot.
                    if(isShowing()) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_DOTS, DOT_INTERVAL_MS);
                    }else {
                        dotCount = 0;
                    }

                    break;
                case MSG_DISMISS:
                    dismiss();
                    break;
            }

        }
    };

    @Override
    public void dismiss() {
        // Removing queued ticks ends the loop at once, so no tick queued before the dismiss still
        // runs and redraws.
        handler.removeMessages(MSG_UPDATE_DOTS);
        elapsedSeconds = 0;
        autoDismiss = false;
        super.dismiss();
    }

    public void setAutoDismiss(boolean isAutoDismiss){
        autoDismiss = isAutoDismiss;
    }

    public void showWithTimeout(int timeoutMillis) {
        show();

        // This must come after show(), which sets autoDismiss to false. For example, 2500 ms
        // becomes 2.5 s.
        this.timeoutSeconds = (float)timeoutMillis/1000f;
        elapsedSeconds = 0;
        autoDismiss = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so together with setCancelable(false) the user cannot close the
        // dialog; only code calling dismiss() or the timeout can.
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
    public void setTitle(CharSequence title) {
        // The title goes to the text view in the inflated layout, not to the window's own title.
        titleView.setText(title);
    }

    @Override
    public void show() {
        autoDismiss = false;
        // The first redraw happens 300 ms after show(), so the dots view keeps its layout text
        // until then.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_DOTS, DOT_INTERVAL_MS);
        super.show();
    }

    @Override
    public void setTitle(int resid) {
        setTitle(getContext().getString(resid));
    }

}
