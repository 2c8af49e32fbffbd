/*
 * Shows the screen after a greeting card is sent and closes it with a result code. Tapping the
 * "again" button finishes with 4003, while the head bar's left button or the back key finishes
 * with 4002. `initView` sets up the head bar and status bar and attaches the one shared click
 * listener to the button.
 */
package com.obrilor.remotecontrol.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.user.BaseUserCenterActivity;

public class GreetingCardSendSuccessActivity extends BaseUserCenterActivity {

    @BindView(R.id.greetingcard_sendingsuccess_again)
    Button mAgainBtn;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Switches on the view id so the same listener can serve more views; only the "again"
            // button is handled now.
            switch (view.getId()) {
                case R.id.greetingcard_sendingsuccess_again:
                    setActivityResult(4003);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_greeting_card_sendsuccess;
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.greetingcard_sendsuccess_title, View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mAgainBtn.setOnClickListener(mClickListener);
    }

    /**
     * Sets the result before calling `finish()` so that the calling activity receives the code
     * when it resumes.
     */
    private void setActivityResult(int result) {
        setResult(result);
        finish();
    }

    @Override
    protected void onLeftButtonClick() {
        setActivityResult(4002);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult(4002);
        }
        // The super call still runs after a back press has already finished the activity, so other
        // keys and back are passed on to the default handling.
        return super.onKeyUp(keyCode, event);
    }
}
