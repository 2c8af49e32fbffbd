/*
 * A non-cancellable progress dialog whose title is followed by animated dots. show queues a
 * message on the handler. Each message sets one to three dots and queues itself again 300 ms later
 * while the dialog is showing, and dismiss removes any pending message.
 */
package com.obrilor.remotecontrol.ui.view;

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
    private ProgressBar mRoute;
    private TextView mTextView;

    private static final int CHANGE_TITLE_WHAT = 1;
    private static final int CHNAGE_TITLE_DELAYMILLIS = 300;
    private static final char SUFFIX = '.';
    private static final int MAX_SUFFIX_NUMBER = 3;

    TextView mPointTextView;
    
    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * constructs the dialog.
     */
    Handler handler = new Handler() {
        private int num = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_TITLE_WHAT) {
                StringBuilder sb = new StringBuilder();
                // num cycles 1, 2, 3, 1: at 3 it resets to 0 and is incremented before drawing, so
                // the dot text is never empty.
                if (num >= MAX_SUFFIX_NUMBER) {
                    num = 0;
                }
                num++;
                for (int i = 0; i < num; i++) {
                    sb.append(SUFFIX);
                }
                mPointTextView.setText(sb.toString());
                if (isShowing()) {
                    handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
                }else {
                    num = 0;
                }
            }
        };
    };

    public LoadingDialog(Context context) {
        super(context, R.style.installing_dialog);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.intalling_dialog_layout, null);
        setContentView(view);
        mRoute = (ProgressBar) findViewById(R.id.installing_route);
        mTextView = (TextView) findViewById(R.id.installing_tv);
        mPointTextView = (TextView) findViewById(R.id.installing_point);
        getWindow().setWindowAnimations(R.anim.installing_dialog_alphain);
        setCancelable(false);
    }
    
    @Override
    public void dismiss() {
        handler.removeMessages(CHANGE_TITLE_WHAT);
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the key cannot close the dialog, matching setCancelable(false).
        if(keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }
    

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * Sets the text of the layout's label rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTextView.setText(title);
    }

    @Override
    public void show() {
        // Queued before super.show, so the first dot appears 300 ms after showing.
        handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
        super.show();
    }

}
