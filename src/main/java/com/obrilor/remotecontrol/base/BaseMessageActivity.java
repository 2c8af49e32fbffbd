/*
 * Routes five EventBus event types to handlers that subclasses can override. Only two handlers do
 * anything by default. Failure codes 201, 203, 204 and 205 post a localized toast while the
 * activity is resumed, and a multi-login text message finishes the activity. The other three
 * handlers are empty until a subclass overrides them.
 */
package com.obrilor.remotecontrol.base;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.CodedMessage;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.g.TextMessage;
import com.obrilor.remotecontrol.g.ResponseMessage;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description :基础的EventBus消息activity类
 */

public abstract class BaseMessageActivity extends BaseEventActivity {
  private final String tag = BaseMessageActivity.class.getSimpleName();

  /**
   * Main-thread delivery lets the handlers touch views and call finish directly, whatever thread
   * posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageFailedEvent(ErrorResponse response) {
    handleFailedEvent(response);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventSuccess(SerializableErrorResponse response) {
    handleMessageSuccess(response);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageTimeOut(ResponseMessage response) {
    handleTimeOutEvent(response);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageMutiLogin(TextMessage textMessage) {
    handleMultiLoginEvent(textMessage);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageTvInfoChange(CodedMessage codedMessage) {
    handleTvInfoChangeEvent(codedMessage);
  }

  /**
   * 公用处理信息，不强制复写的方法
   */
  protected void handleFailedEvent(ErrorResponse errorResponse) {
    // Every created activity of this type stays registered, so each toast is shown only when
    // isOnResume is true; otherwise each registered instance would show it. Codes 201 and 203
    // share one message. Any other code, such as 202, is ignored.
    switch (errorResponse.errorCode) {
      case 201:
      case 203:
        if (isOnResume()) {
          FunApplication.getInstance().postToastResource(R.string.toast_request_fail);
        }
        break;
      case 204:
        if (isOnResume()) {
          FunApplication.getInstance().postToastResource(R.string.toast_receive_msg_fail);
        }
        break;
      case 205:
        if (isOnResume()) {
          FunApplication.getInstance().postToastResource(R.string.toast_lost_connect_with_server);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 处理响应消息
   */
  protected void handleMessageSuccess(SerializableErrorResponse response) {

  }

  /**
   * 处理超时消息
   */
  protected void handleTimeOutEvent(ResponseMessage response) {

  }

  /**
   * Each registered instance that does not override this method receives the same event and
   * finishes itself.
   */
  protected void handleMultiLoginEvent(TextMessage textMessage) {
    // 顶掉
    finish();
  }

  protected void handleTvInfoChangeEvent(CodedMessage codedMessage) {

  }

}
