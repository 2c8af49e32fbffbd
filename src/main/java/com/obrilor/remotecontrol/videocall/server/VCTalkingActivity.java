/*
 * Runs a video call full screen inside a Crosswalk XWalkView, reading the call parameters from the
 * launching intent and reporting results over the default EventBus. onCreate sets the window
 * flags, binds the views, registers on EventBus and wires the talking controls. Once XWalk is
 * ready, onXWalkReady builds the web view and then reads the talk data, which (only for call type
 * 4) builds a VideoCallSession and loads a bundled WebRTC page. When that page finishes loading,
 * TalkingResourceClient hands it the room and resolution through runClient. The page reports back
 * through JsInterface, and the exit paths end in finishTalking, which posts EmptyResult and
 * unregisters.
 */
package com.obrilor.remotecontrol.videocall.server;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.protobuf.message.response.CancelVideoCallResponse;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.ChatResult;
import com.obrilor.remotecontrol.g.EmptyResult;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.g.TextMessage;
import com.obrilor.remotecontrol.g.VideoCallWrapper;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.JsInterface;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallSession;
import com.obrilor.remotecontrol.widget.StatusBarTint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class VCTalkingActivity extends XWalkActivity {
    public static final String MODULE_NAME = "videocall";
    /**
     * Key of the Bundle holding the call_* entries read by readTalkData;
     * VideoCallService.startTalk puts the binder caller's Bundle under it.
     */
    public static final String EXTRA_TALK_DATA = "vc_talking_data";

    /**
     * Filled by VCTalkingActivity_ViewBinding when ButterKnife.bind runs in onCreate; the
     * XWalkView is added into this container at full size.
     */
    @BindView(R.id.videocall_webview)
    RelativeLayout mWebViewLayout;
    @BindView(R.id.videocall_talking_layout)
    VideoCallTalkingLayout mTalkingLayout;

    private XWalkView webView;
    private String url;
    private String roomId;
    /**
     * Set to true only by the page's JsInterface.connected callback; it decides whether the page's
     * finish callback reports success and whether a TextMessage still ends the call.
     */
    private boolean connected = false;
    /**
     * Only type 4 loads the call page and reports results; readTalkData finishes at once for any
     * other value.
     */
    private int callType;
    private VideoCallSession session;
    /**
     * When true, the page is given a fixed 600x800 local and 800x600 remote size instead of the
     * screen and session sizes.
     */
    private boolean useLowResolution = true;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Keeps the screen on and lets the call show over the lock screen, turning the screen on
        // when the activity starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_videocall_talking);
        ButterKnife.bind(this);

        // Registered before XWalk is ready, so error and cancel events posted while the engine
        // starts still end the call; finishTalking is the matching unregister.
        EventBus.getDefault().register(this);

        applyWindowFlags();
        setTalkingListener();
    }

    @Override
    protected void onXWalkReady() {
        // Must run before readTalkData, because loadRtcPage skips loading the page while webView
        // is still null.
        initWebView();
        readTalkData();
    }

    /**
     * For type 4, stopCall posts the session and a failure ChatResult with status 5, and then a
     * success ChatResult with status 1 follows, so the client gets both in that order before the
     * activity finishes.
     */
    public void onHangUp() {
        if (callType == 4) {
            stopCall();
            postCallResult(true, 1, getString(R.string.vc_success));
        }
        finishTalking();
    }

    /**
     * Does nothing before XWalk is ready or after onDestroy has cleared webView.
     */
    public void setMuted(boolean muted) {
        if (webView != null) {
            if (!muted) {
                webView.loadUrl("javascript:unmute()");
            } else {
                webView.loadUrl("javascript:mute()");
            }
        }
    }

    /**
     * From KitKat on the status bar is made translucent and tinted transparent, so the web content
     * draws beneath it.
     */
    protected void applyWindowFlags() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            w.setAttributes(lp);
        }

        StatusBarTint tintManager = new StatusBarTint(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
    }

    private void stopCall() {
        // Carries the current session, which is null once finishTalking has run; VideoCallService
        // forwards it to the client's onSessionReady.
        EventBus.getDefault().post(new VideoCallWrapper(session));

        postCallResult(false, 5,
                getString(R.string.vc_phone_click_stop_call));
    }

    /**
     * ErrorResponse events come from VideoCallService.reportError and are handled on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageFailed(ErrorResponse errorResponse) {
        handleCallError(errorResponse.errorCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageMutiLogin(TextMessage message) {
        if (! connected) {
            stopCall();
            finishTalking();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageSuccess(SerializableErrorResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }
        if (errorResponse.message instanceof CancelVideoCallResponse) {
            postCallResult(false, 7,
                    getString(R.string.vc_exit_in_talking_page));
            finishTalking();
        }
    }

    /**
     * Only code 209 is mapped, to status 7 with the exit message; any other code keeps status -1
     * and an empty message.
     */
    private void handleCallError(final int errorcode) {
        // This reads the session's success flag, which loadRtcPage sets, not the connected field
        // set by the page.
        boolean isConnected = session != null && session.isSuccess();

        int tipStatus = -1;
        String tipMsg = "";

        switch (errorcode) {
            case 209:
                tipStatus = 7;
                tipMsg = getString(R.string.vc_exit_in_talking_page);
                break;
            default:
                break;
        }

        // Example: if 209 arrives before loadRtcPage has run, the result is ChatResult(false, 7,
        // message); once the page load has started, only the toast is shown and the activity
        // finishes.
        if (!isConnected) {
            postCallResult(false, tipStatus, tipMsg);
        }

        FunApplication.getInstance().postToast(tipMsg);
        finishTalking();
    }

    private void readTalkData() {
        Intent intent = getIntent();
        // The intent must carry this Bundle; without it the getString calls below throw a
        // NullPointerException.
        Bundle talkData = intent.getBundleExtra(EXTRA_TALK_DATA);

        String resolution = talkData.getString("call_tv_resolution");
        String session_id = talkData.getString("call_session_id");
        String userId = talkData.getString("call_user_id");
        String mac = talkData.getString("call_mac");
        url = talkData.getString("call_url");
        String tvId = talkData.getString("call_tv_id");
        String phone = talkData.getString("call_phone");
        roomId = talkData.getString("call_room_id");
        callType = talkData.getInt("call_type");
        // Defaults to the low-resolution sizes when the key is absent.
        useLowResolution = talkData.getBoolean("call_if_use_low_resolution", true);

        // 将参数传入session对象中
        session = new VideoCallSession();
        session.setPhone(phone);
        session.setMac(mac);
        session.setTvId(tvId);
        session.setUserId(userId);
        session.setUrl(url);
        session.setPhoneResolution(UiUtils.getScreenSizeText(this));
        // An empty or missing TV resolution falls back to "1920*1080".
        session.setResolution(TextUtils.isEmpty(resolution) ? "1920*1080" : resolution);

        // Any call type other than 4 finishes without loading a page and without posting a
        // ChatResult; finishTalking then drops the session built above.
        if (4 == callType) {
            session.setSessionId(session_id);

            if (4 == callType) {
                loadRtcPage();
            }
        } else {
            finishTalking();
        }
    }

    /**
     * The callbacks come from VideoCallTalkingLayout; a change of chat mode is ignored.
     */
    private void setTalkingListener() {
        mTalkingLayout.setOnTalkingListener(new VideoCallTalkingLayout.TalkingListener() {
            @Override
            public void onBack() {
                VCTalkingActivity.this.onHangUp();
            }

            @Override
            public void onMuteChanged(boolean mute) {
                VCTalkingActivity.this.setMuted(mute);
            }

            @Override
            public void onVolumeChanged(float percent) {
                if (webView != null) {
                    // The float is inserted through its Java string form; for example, 0.5 gives
                    // adjustTalkingAudio('0.5').
                    webView.loadUrl("javascript:adjustTalkingAudio('" + percent + "')");
                }
            }

            @Override
            public void onChatModeChanged(int mode) {
            }
        });
    }

    private void initWebView() {
        webView = new XWalkView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(webView, layoutParams);

        XWalkPreferences.setValue("enable-javascript", true);
        // Remote debugging of the page is turned on only when the app was built as debuggable.
        XWalkPreferences.setValue("remote-debugging",
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setBackgroundColor(Color.BLACK);

        // Exposed to the page under the name "JsInterface"; the page calls connected when media is
        // up and finish when the call ends.
        webView.addJavascriptInterface(new JsInterface(){
            @JavascriptInterface
            @Override
            public void connected() {
                connected = true;
            }

            @JavascriptInterface
            @Override
            public void finish() {
                // Success is reported only if the page called connected earlier; otherwise the
                // activity finishes without a result.
                if (callType == 4 && connected) {
                    postCallResult(true, 1, getString(R.string.vc_success));
                }
                finishTalking();
            }
        }, "JsInterface");

        webView.setResourceClient(new TalkingResourceClient(webView));
    }

    /**
     * The isFinishing guard makes later calls do nothing, so a hang-up followed by the page's
     * finish posts EmptyResult only once. EmptyResult is posted after any ChatResult from the same
     * path, and VideoCallService relies on that order.
     */
    private void finishTalking() {
        if (!isFinishing()) {
            session = null;

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().post(new EmptyResult());
                EventBus.getDefault().unregister(this);
            }
            finish();
        }
    }

    private void postCallResult(boolean success, int status, String errMsg) {
        EventBus.getDefault().post(new ChatResult(success, status, errMsg));
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '&' || c == '.' || c == ':' || c == '/' || c == '-' || c == '_' || c == '*') {
                sb.append(c);
            } else {
                // Each char is at most 0xFFFF, so four lowercase hex digits always suffice; a
                // surrogate pair becomes two escapes, which JS joins again.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void loadRtcPage() {
        if (session != null) {
            // Marks the session as successful before the page loads; from then on, handleCallError
            // stops posting failure results.
            session.setSuccess(true);
        }

        String webPath = "file:///android_asset/simplewebrtc/SimpleWebRTCDemo.htm";
        if (webView != null) {
            webView.setDrawingCacheEnabled(false);
            // 清除XWalkView的历史记录和缓存
            webView.getNavigationHistory().clear();
            webView.clearCache(true);
            webView.loadUrl(webPath);
        }
    }

    /**
     * Sends the call parameters to the page when it loads and refuses pages that fail certificate
     * checks.
     */
    public class TalkingResourceClient extends XWalkResourceClient {
        public TalkingResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String s) {
            return super.shouldOverrideUrlLoading(view, s);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);

            if (mTalkingLayout != null) {
                mTalkingLayout.setVisibility(View.VISIBLE);
                mTalkingLayout.setChatMode(1);
            }

            String tvRegUrl;
            if (!TextUtils.isEmpty(VCTalkingActivity.this.url) && VCTalkingActivity.this.url.startsWith("http")) {
                Uri uri = Uri.parse(VCTalkingActivity.this.url);
                tvRegUrl = String.format("%s://%s", uri.getScheme(), uri.getHost());
            } else {
                tvRegUrl = "https://video-tv.example";
            }

            String urlStr;
            if (useLowResolution) {
                urlStr = String.format("%d&%d&%s&2&%s&%s&%s", 600,
                        800, roomId, 800, 600, tvRegUrl);
            } else {
                urlStr = String.format("%d&%d&%s&2&%s&%s&%s",
                        CommonUtils.getScreenWidth(getApplicationContext()),
                        CommonUtils.getScreenHeight(getApplicationContext()),
                        roomId, session.getWidth(), session.getHeight(), tvRegUrl);
            }

            if (webView != null) {
                // The string is escaped first, because the room id and the origin come from intent
                // data.
                webView.loadUrl("javascript:runClient('" + escapeJsString(urlStr) + "')");
            }

            new StringBuilder().append("loadfinish url=").append(urlStr).toString();
        }

        @Override
        public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
            // The certificate error is not reported; the load is simply refused.
            new StringBuilder().append("onReceivedSslError error=").append(error != null ? error.toString():"").toString();

            // Reject pages whose certificate fails validation
            if (callback != null) {
                callback.onReceiveValue(Boolean.FALSE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (webView != null) {
            webView.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            // pauseTimers pauses JS timers and onHide tells the view that it is hidden; onResume
            // reverses both.
            webView.pauseTimers();
            webView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume can run before XWalk has finished starting, so the view is resumed only once it
        // is ready.
        if (webView != null && isXWalkReady()) {
            webView.resumeTimers();
            webView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            mWebViewLayout.removeView(webView);

            webView.loadUrl("javascript:myStopShare()");
            webView.onDestroy();
            webView = null;
        }

        finishTalking();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode ||
                KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (mTalkingLayout != null) {
                mTalkingLayout.adjustVolume(keyCode);
            }
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
