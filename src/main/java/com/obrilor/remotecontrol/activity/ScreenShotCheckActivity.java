/*
 * Shows the outcome of a screenshot in a small dialog-like screen that closes after five seconds,
 * on a tap inside the content, or on a press above or below it. Intent extras give the result
 * text, the image path and a success flag. Only on success does it show the save directory, and
 * only then does a tap inside open ScreenShotResultActivity with the path. Each close goes through
 * finishActivity so the exit animation is used.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.manager.ScreenShotManager;
import com.obrilor.remotecontrol.utils.DialogUtils;

public class ScreenShotCheckActivity extends BaseActivity {
    public static final String CHECK_RESULT = "result";
    public static final String CHECK_PATH = "path";
    public static final String CHECK_SUCCESS = "success";
    @Bind(R.id.check_result)
    TextView mCheckResult;
    @Bind(R.id.check_save)
    TextView mCheckSave;
    @Bind(R.id.check_content_layout)
    LinearLayout mContentLayout;
    private Context mContext;
    private String mResult;
    private String mImagePath;
    private boolean mSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_screenshot_check);
        ButterKnife.bind(this);
        initView(this);
    }

    private void initView(Context context) {
        setTranslucentStatus(mContentLayout);
        mContext = context;

        Intent intent = getIntent();
        // A missing flag defaults to false, leaving the save text empty and making a tap only
        // close the screen.
        mSuccess = intent.getBooleanExtra(CHECK_SUCCESS, false);
        String saveResult = "";
        if (mSuccess) {
            saveResult = "已保存到手机 " + ScreenShotManager.getInstance().getSaveDir() + "目录";
        }
        mImagePath = intent.getStringExtra(CHECK_PATH);
        mResult = intent.getStringExtra(CHECK_RESULT);
        mCheckResult.setText(mResult);
        mCheckSave.setText(saveResult);

        // 5秒后自动关闭
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                finishActivity();
            }
        }.sendEmptyMessageDelayed(1000, 5000);
    }

    private void finishActivity() {
        finish();
        // Enter animation 0 means none; only the exit animation plays.
        overridePendingTransition(0, R.anim.screenshot_dialog_exit_ani);
    }

    @OnClick(R.id.check_content_layout)
    public void onClick() {
        if (DialogUtils.isFastClick()) {
            return;
        }
        finishActivity();
        // finish() does not end this method, so the result screen is still started after it.
        if (mSuccess) {
            Intent intent = new Intent(mContext, ScreenShotResultActivity.class);
            intent.putExtra("image_path", mImagePath);
            mContext.startActivity(intent);
        }
    }

    /**
     * Only presses going down are checked: a raw screen Y above the content layout's top or below
     * its bottom closes the screen. X is not compared, so a press beside the layout at its height
     * keeps it open. Presses on the layout itself are consumed by its click listener and do not
     * reach this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int t = (int) event.getRawY(); // 获取按下的坐标点
            int top = mContentLayout.getTop();
            int bottom = mContentLayout.getBottom();
            if (t < top || t > bottom) { // 不在内容区域中
                finishActivity();
            }
        }
        return super.onTouchEvent(event);
    }
}
