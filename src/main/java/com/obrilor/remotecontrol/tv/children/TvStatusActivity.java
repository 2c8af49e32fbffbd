/*
 * Shows what a TV is currently playing and how long it has been watched. onCreate reads the TV's
 * MAC and id from the intent and closes at once if the MAC is empty. Otherwise it shows a loading
 * dialog and asks TvControlManager for the current program. The answer arrives as a response event
 * with code 12100004 that carries a TvShowProgramResponse. An error event with that code, or any
 * timeout, hides the loader and shows a failure text. Device-change events close the screen when
 * the TV is gone from the account or no longer listed for the current account.
 */
package com.obrilor.remotecontrol.tv.children;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.protobuf.message.response.TvShowProgramResponse;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.base.BaseMessagaActivity;
import com.obrilor.remotecontrol.control.TvControlManager;
import com.obrilor.remotecontrol.event.DeviceChangeEvent;
import com.obrilor.remotecontrol.event.ErrorEvent;
import com.obrilor.remotecontrol.event.RequestTimeoutEvent;
import com.obrilor.remotecontrol.event.ResponseEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.TimeUtils;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TvStatusActivity extends BaseMessagaActivity {

    @Bind(R.id.tv_media_name)
    TextView mMediaName;
    @Bind(R.id.iv_media_pic)
    ImageView mMediaImage;
    @Bind(R.id.tv_playing_time)
    TextView mPlayingTime;
    @Bind(R.id.ll_playing_time)
    LinearLayout mPlaying;

    private final String TAG = TvStatusActivity.class.getSimpleName();

    private String tvMac;
    private String tvId;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_status);
        ButterKnife.bind(this);
        initHeadBar(0, R.string.tv_status, 4);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();
        // The extra key must match the one the launching intent uses.
        tvMac = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_MAC");
        if (TextUtils.isEmpty(tvMac)) {
            FunApplication.getInstance().showToast("电视mac地址为空！");
            // Returning here skips initViews and the request, so loadingDialog is never created on
            // this path.
            finish();
            return;
        }
        tvId = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_ID");
        initViews();
        // initViews has to run first because it creates loadingDialog.
        loadingDialog.show();
        TvControlManager.getInstance().requestShowProgram(tvId, tvMac);
    }

    private void initViews() {
        imageOptions = ImageLoaderUtils.defaultOptions();
        loadingDialog = DialogUtils.createLoadingDialog(this);
        // A cancelable loader lets the user dismiss it before any reply arrives.
        loadingDialog.setCancelable(true);

        mMediaName.setText("");
        // The watch-time row stays hidden until a program response arrives.
        mPlaying.setVisibility(View.GONE);
        mPlayingTime.setText("");
    }

    private void showProgram(@NonNull TvShowProgramResponse response) {
        // The name is shown and the image loaded only when both id and name are present; otherwise
        // a placeholder text is shown. The watch time is shown in both cases.
        if (!TextUtils.isEmpty(response.getMediaId()) && !TextUtils.isEmpty(response.getMediaName())) {
            mMediaName.setText(response.getMediaName());
            ImageLoaderUtils.displayImage(response.getMediaUrl(), mMediaImage, imageOptions);
        } else {
            mMediaName.setText(R.string.no_info);
        }
        mPlaying.setVisibility(View.VISIBLE);
        int watchTime = response.getWatchTime();
        Log.d(TAG, "watch time: " + watchTime);
        String watchTimeStr = TimeUtils.formatWatchTime(watchTime);
        mPlayingTime.setText(watchTimeStr);
    }

    private void showLoadFailed() {
        mPlaying.setVisibility(View.GONE);
        mMediaName.setText("获取电视信息失败");
    }

    @Override
    protected void onResponseEvent(ResponseEvent event) {
        super.onResponseEvent(event);
        // Responses with other codes are left to the base class.
        if (event.code == 12100004) {
            loadingDialog.dismiss();
            // If the data is not the expected type, the loader is still dismissed and the views
            // stay in their initial state.
            if (event.data instanceof TvShowProgramResponse) {
                showProgram((TvShowProgramResponse) event.data);
            }
        }
    }

    @Override
    public void onDeviceChangeEvent(DeviceChangeEvent event) {
        // When the MAC lookup finds nothing, the TV has been removed from the account.
        TvInfoEntity tvInfoEntity = AccountManager.getInstance().getTvInfo(tvMac);
        if (tvInfoEntity == null) {
            // The toast appears only while the screen is in the foreground, but finish runs either
            // way.
            if (isOnResume()) {
                FunApplication.getInstance().showToast(R.string.already_unbind);
            }
            finish();
        } else {
            UserInfoEntity info = AccountManager.getInstance().getCurrentAccount();
            if (!info.hasDevice(tvId, tvMac)) {
                if (isOnResume()) {
                    FunApplication.getInstance().showToast("电视已经下线");
                }
                finish();
            }
        }
    }

    @Override
    public void onTimeoutEvent(RequestTimeoutEvent event) {
        Log.d(TAG, "handleMessageTimeOut()");
        // No code is checked, so any timeout that reaches this activity is treated as the program
        // request failing.
        loadingDialog.dismiss();
        showLoadFailed();
        if (isOnResume()) {
            FunApplication.getInstance().showToast(R.string.requst_timeout);
        }
    }

    @Override
    protected void onErrorEvent(ErrorEvent event) {
        // Errors with other codes are ignored, and the loader stays up for them.
        if (event != null && (event.code == 12100004)) {
            loadingDialog.dismiss();
            showLoadFailed();
        }
    }
}
