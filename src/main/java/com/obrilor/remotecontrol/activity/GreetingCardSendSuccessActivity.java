package com.obrilor.remotecontrol.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Result screen shown after a greeting card is sent. It always closes itself: the "again" button
 * returns result 4003, and back or the left header button return 4002.
 */
public class GreetingCardSendSuccessActivity extends BaseUserCenterActivity {

    @Bind(R.id.greetingcard_sendingsuccess_again)
    Button mAgainBtn;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_card_sendsuccess);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // Head bar setup matches the one in LocalApkListActivity.
        initHeadBar(0, R.string.greetingcard_sendsuccess_title, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        mAgainBtn.setOnClickListener(mClickListener);
    }

    /**
     * Sets the result before finish() so the caller receives it.
     */
    private void setActivityResult(int result) {
        setResult(result);
        finish();
    }

    @Override
    protected void onLeftButtonClick() {
        setActivityResult(4002);
    }

    /**
     * Back is handled on key-up and also passed on to super.onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult(4002);
        }
        return super.onKeyUp(keyCode, event);
    }
}
