/*
 * Asks a TV, identified by the MAC and id in the launching intent, what it is playing, then shows
 * the programme name, picture and watch time. initView checks the MAC, clears the fields and sends
 * the request. The reply comes back through the base class's handlers: a success with a programme
 * response fills the fields, while a failure for that message type or any timeout shows the
 * failure text. Each of these paths dismisses the spinner. A TV info change closes the screen once
 * the TV is unbound or offline.
 */
package com.obrilor.remotecontrol.tools.children;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.protobuf.message.response.TvShowProgramResponse;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseMessageActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CodedMessage;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.ResponseMessage;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;

public class TvStatusActivity extends BaseMessageActivity {

  private final String TAG = TvStatusActivity.class.getSimpleName();

  @BindView(R.id.iv_media_pic) ImageView mMediaImage;
  @BindView(R.id.tv_media_name) TextView mMediaName;
  @BindView(R.id.ll_playing_time) LinearLayout mPlaying;
  @BindView(R.id.tv_playing_time) TextView mPlayingTime;

  private LoadingDialog loadingDialog;

  private RequestOptions requestOptions;
  /**
   * tvMac is required; tvId may be null, since only the MAC is checked.
   */
  private String tvMac, tvId;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_tv_status;
  }

  /**
   * If the id or name is empty, the name shows no_info and no image is loaded, so the picture
   * stays as it was; the watch-time row is shown in both cases.
   */
  private void showMediaInfo(@NonNull TvShowProgramResponse response) {
    if (TextUtils.isEmpty(response.getMediaId())
        || TextUtils.isEmpty(response.getMediaName())) {
      mMediaName.setText(R.string.no_info);
    } else {
      mMediaName.setText(response.getMediaName());
      String mediaUrl = response.getMediaUrl();
      ImageUtils.loadImageWithOptions(this, mediaUrl, mMediaImage, requestOptions);
    }

    mPlaying.setVisibility(View.VISIBLE);
    final int watchTime = response.getWatchTime();

    // Turning the count into display text is left to TimeUtils.
    final CharSequence content = TimeUtils.formatWatchTime(watchTime);
    mPlayingTime.setText(content);
  }

  /**
   * Hides the watch-time row and puts the failure text where the programme name goes.
   */
  private void showPlayingInfoFailed() {
    mPlaying.setVisibility(View.GONE);
    mMediaName.setText(R.string.toast_get_tv_info_fail);
  }

  @Override
  protected void initView() {
    initHeadBar(View.VISIBLE, R.string.tv_status, View.INVISIBLE);
    setHeadBarColor(R.color.header_background);
    setTranslucentStatus();

    Intent i = getIntent();
    tvMac = i.getStringExtra("com.obrilor.remotecontrol.TV_MAC");

    // Without a MAC the request cannot target a TV, so the screen closes before the spinner or
    // image options are created.
    if (TextUtils.isEmpty(tvMac)) {
      FunApplication.getInstance().postToastResource(R.string.toast_empty_mac_address);
      this.finish();
      return;
    }

    tvId = i.getStringExtra("com.obrilor.remotecontrol.TV_ID");

    requestOptions = ImageUtils.createNoPlaceholderOptions();
    loadingDialog = UiUtils.createLoadingDialog(this);
    loadingDialog.setCancelable(true);

    // The fields start empty and the time row hidden until a reply fills them.
    mMediaName.setText("");
    mPlaying.setVisibility(View.GONE);
    mPlayingTime.setText("");

    // The spinner is shown before sending; the success, failure and timeout handlers each dismiss
    // it. The request is posted so that it goes out once onCreate has registered this screen for
    // the reply (BaseEventActivity registers after initView): a reply before that was lost.
    loadingDialog.show();
    mMediaName.post(() -> AppSettings.getInstance().sendTvShowProgram(tvId, tvMac));
  }

  @Override
  protected void handleFailedEvent(ErrorResponse response) {
    if (response != null) {
      // Only failures of the programme request are handled; failures of any other type are ignored
      // and leave the spinner up.
      if (response.msgType == PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE) {
        loadingDialog.dismiss();
        showPlayingInfoFailed();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void handleMessageSuccess(SerializableErrorResponse response) {
    // The base class handles the reply first, and only programme replies are acted on after that.
    super.handleMessageSuccess(response);
    if (response.msgType == PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE) {
      loadingDialog.dismiss();
      BaseMessage responseMessage = response.message;
      // A reply of the matching type but a different message class dismisses the spinner without
      // changing the fields.
      if (responseMessage instanceof TvShowProgramResponse) {
        showMediaInfo((TvShowProgramResponse) responseMessage);
      }
    }
  }

  @Override
  public void handleTimeOutEvent(ResponseMessage event) {
    loadingDialog.dismiss();
    showPlayingInfoFailed();
    // The toast appears only while the screen is resumed, but the failure text is set in every
    // case.
    if (isOnResume())
    FunApplication.getInstance().postToastResource(R.string.requst_timeout);
  }

  @Override
  public void handleTvInfoChangeEvent(CodedMessage event) {
    // The unbound check runs before the online check, so an unbound TV gets the unbind toast and
    // not the offline one. In both cases the screen closes, and the toast is posted only while
    // resumed.
    if (AccountManager.getInstance().findTvByMac(tvMac) == null) {
      if (isOnResume())
      FunApplication.getInstance().postToastResource(R.string.already_unbind);
      finish();
    } else if (!AccountManager.getInstance().getAccountStore().isTvOnline(tvId, tvMac)) {
      if (isOnResume())
      FunApplication.getInstance().postToastResource(R.string.toast_tv_is_offline);
      finish();
    }
  }
}
