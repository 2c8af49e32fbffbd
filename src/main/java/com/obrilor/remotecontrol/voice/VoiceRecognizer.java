/*
 * Drives one voice capture from start to delivery. start checks the network and, in listener mode,
 * the TV connection before starting the engine; the engine then reports status, volume and results
 * as messages that the private handler turns into UI updates. In listener mode the recognized text
 * is sent to the TV, and a ten-second reply timer runs until the TV's acknowledgement arrives
 * through onMessageReceived and is routed back through the engine as success or failure. In dialog
 * mode the text goes to the result listener. Call release to stop the engine, drop queued messages
 * and unregister.
 */
package com.obrilor.remotecontrol.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.MessageSender;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.RequestTransVoice;
import com.obrilor.remotecontrol.protocol.ResponseTransVoice;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.speech.UscSpeechRecognizer;
import com.obrilor.remotecontrol.widget.dialog.VoiceRecorderDialog;

/**
 * 功能说明：语音解析模块封装
 */

public class VoiceRecognizer implements MessageCallback {

    /**
     * 语音识别模块状态变更
     */
    public static final int MSG_STATUS_CHANGED = 0x110;
    /**
     * 音量大小变化
     */
    public static final int MSG_VOLUME_CHANGED = 0x111;

    /**
     * 关闭录音窗口
     */
    public static final int MSG_DISMISS = 0x112;

    /**
     * 开始传送文本到TV端
     */
    public static final int MSG_SEND_TEXT = 0x113;


    /**
     * 传送电视端成功
     */
    public static final int MSG_TRANS_SUCCESS = 0x114;

    /**
     * 传送电视端失败
     */
    public static final int MSG_TRANS_FAILED = 0x115;

    /**
     * 录音超时
     */
    public static final int MSG_TIMEOUT = 0x116;

    /**
     * 识别语音后返回的解析结果
     */
    public static final int MSG_RESULT = 0x117;

    /**
     * 识别结果发送后等待超时
     */
    public static final int MSG_TIMEOUT_RETRY = 0x118;

    /**
     * 识别结果发送后的计时消息
     */
    public static final int MSG_RESULT_COUNTDOWN = 0x119;

    /**
     * 录音计数器消息
     */
    public static final int MSG_RECORD_COUNTDOWN = 0x120;

    //录音弹出窗口显示
    public static final int MODE_DIALOG = 1;
    //录音监听显示，自定义显示样式
    public static final int MODE_LISTENER = 2;

    private Context context;
    /**
     * MODE_DIALOG sends feedback to a VoiceRecorderDialog and any other value sends it to
     * recognizerListener; only MODE_LISTENER sends text to the TV.
     */
    private int mode = MODE_LISTENER;
    /**
     * Ticks counted by whichever one-second timer is running, either the recording limit or the
     * wait for the TV's reply; each timer resets it to 0 when it starts.
     */
    private int countdown = 0;

    /**
     * Set in the constructor and nulled by release; the code checks it for null before each use.
     */
    private RecognizerBase engine;
    private VoiceRecorderDialog recorderDialog;
    private VoiceRecognizerListener recognizerListener;
    private VoiceResultListener resultListener;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds this
     * object, and every callback below runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    if (recorderDialog != null) {
                        recorderDialog.dismiss();
                    }
                    if (recognizerListener != null) {
                        recognizerListener.onDismiss();
                    }
                    break;
                // Either acknowledgement stops the reply timer before reporting, so no timeout
                // fires after the answer.
                case MSG_TRANS_SUCCESS:
                case MSG_TRANS_FAILED:
                    removeMessages(MSG_RESULT_COUNTDOWN);
                    notifyTransResult(msg.what);
                    break;
                // Only reports that sending began; no dismiss is scheduled until success or
                // failure arrives.
                case MSG_SEND_TEXT:
                    notifyTransResult(msg.what);
                    break;
                // Both the recording limit and the reply wait end the same way: stop the engine,
                // show the timeout text, and close 1.2 s later.
                case MSG_TIMEOUT:
                case MSG_TIMEOUT_RETRY:
                    pause();
                    showStatus(UiUtils.getStringRes(R.string.control_timeout));
                    scheduleDismiss();
                    break;
                case MSG_VOLUME_CHANGED:
                    // The engine must put a boxed Integer in obj; a null or another type throws
                    // here.
                    updateVolume((int) msg.obj);
                    break;
                case MSG_STATUS_CHANGED:
                    VoiceStatus voiceStatus = (VoiceStatus) msg.obj;
                    // Entering recording opens the recorder UI and starts the recording timer from
                    // zero; every status, including this one, is then passed on.
                    if (VoiceStatus.recording == voiceStatus) {
                        showRecorder();
                        countdown = 0;
                        sendEmptyMessageDelayed(MSG_RECORD_COUNTDOWN, 1000);
                    }
                    updateStatus(voiceStatus);
                    break;
                case MSG_RECORD_COUNTDOWN:
                    countdown++;
                    // 录音最长15秒
                    if (countdown >= 15.0F) {
                        // Reached on the 15th tick, about 15 s after recording began; no further
                        // tick is queued, so the timer stops.
                        sendEmptyMessage(MSG_TIMEOUT);
                    } else {
                        sendEmptyMessageDelayed(MSG_RECORD_COUNTDOWN, 1000);
                    }
                    break;
                case MSG_RESULT_COUNTDOWN:
                    countdown++;
                    // 等待TV端应答最长10秒
                    if (countdown >= 10.0F) {
                        // Reached on the 10th tick after the text was sent, and the timeout path
                        // then closes the window.
                        sendEmptyMessage(MSG_TIMEOUT_RETRY);
                    } else {
                        sendEmptyMessageDelayed(MSG_RESULT_COUNTDOWN, 1000);
                    }
                    break;
                case MSG_RESULT:
                    // A result of any kind ends the recording timer.
                    removeMessages(MSG_RECORD_COUNTDOWN);
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // On success the err_tips value holds the recognized text, since it is
                        // what gets sent to the TV or to the result listener.
                        boolean result = bundle.getBoolean("result");
                        String err_tips = bundle.getString("err_tips");
                        // The semantic key is set only when the engine passed a third param, so
                        // this may be null.
                        String semantic = bundle.getString("semantic");

                        if (result) {
                            if (mode == MODE_LISTENER) {
                                if (engine != null) {
                                    // Stops the engine, sends, then starts the reply timer.
                                    // sendRecognizedText only queues its failure results, so they
                                    // are handled after this timer is scheduled, and the failure
                                    // branch below can cancel it.
                                    pause();
                                    sendRecognizedText(err_tips, semantic);
                                    countdown = 0;
                                    sendEmptyMessageDelayed(MSG_RESULT_COUNTDOWN, 1000);
                                }
                            } else if (mode == MODE_DIALOG) {
                                // Dialog mode does not send to the TV or schedule a dismiss; the
                                // dialog closes at once.
                                if (resultListener != null) {
                                    resultListener.onResult(err_tips);
                                }
                                if (recorderDialog != null) {
                                    recorderDialog.dismiss();
                                }
                            }
                        } else {
                            // Failure covers engine errors and the failures queued by
                            // sendRecognizedText and onMessageReceived; the reply timer is
                            // cancelled before the text is shown and the dismiss is scheduled.
                            removeMessages(MSG_RESULT_COUNTDOWN);
                            VoiceRecognizer.this.showError(err_tips);
                        }

                    }

                    break;
            }
        }
    };

    /**
     * Only listener mode registers for TV messages, which matches the removal in release; the
     * engine gets this object's handler, so its events come back through handleMessage.
     */
    public VoiceRecognizer(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        if (mode == MODE_LISTENER) {
            MessageDispatcher.getInstance().addCallback(this);
        }
        engine = new UscSpeechRecognizer(this.context, handler);
    }

    /**
     * Success and failure schedule a dismiss, while MSG_SEND_TEXT only updates the display.
     * Nothing happens, not even the dismiss, when the dialog isn't showing or, in listener mode,
     * when there is no listener.
     */
    private void notifyTransResult(int type) {
        if (mode == MODE_DIALOG) {
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.showTransResult(type);
                if (type == MSG_TRANS_SUCCESS || type == MSG_TRANS_FAILED) {
                    scheduleDismiss();
                }
            }
        } else {
            if (recognizerListener != null) {
                recognizerListener.onTransResult(type);
                if (type == MSG_TRANS_SUCCESS || type == MSG_TRANS_FAILED) {
                    scheduleDismiss();
                }
            }
        }

    }

    private void updateVolume(int volume) {
        if (mode == MODE_DIALOG) {
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.showVolume(volume);
            }
        } else {
            if (recognizerListener != null) {
                recognizerListener.onVolumeChanged(volume);
            }
        }
    }

    /**
     * Without a network only a toast is shown. In listener mode a missing TV connection also stops
     * the start, while dialog mode does not check the TV.
     */
    private void startRecognition() {
        if (engine == null) {
            return;
        }

        if (NetworkUtils2.isNetworkAvailable(context) == false) {
            FunApplication.getInstance().postToastResource(R.string.net_not_open);
        } else {
            if (mode == MODE_LISTENER && !CommonUtils.isTvConnected(true)) {
                return;
            }
            engine.initEngines();
        }
    }

    /**
     * The 1200 ms delay keeps the final text visible briefly; after release the handler is null
     * and nothing is scheduled.
     */
    private void scheduleDismiss() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_DISMISS, 1200);
        }
    }

    private void showError(String error) {
        if (mode == MODE_DIALOG) {
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.showText(error);
                scheduleDismiss();
            }
        } else {
            if (recognizerListener != null) {
                recognizerListener.onText(error);
                scheduleDismiss();
            }
        }
    }

    private void updateStatus(VoiceStatus status) {
        if (mode == MODE_DIALOG) {
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.showVoiceStatus(status, mode == MODE_LISTENER);
            }
        } else {
            if (recognizerListener != null) {
                recognizerListener.onStatusChanged(status, mode == MODE_LISTENER);
            }
        }
    }

    /**
     * 识别完成，向TV端发送语音识别结果
     */
    private void sendRecognizedText(String recognitionString, String semantic) {
        // Failures are not shown directly but posted back as MSG_RESULT with false and a message,
        // so handleMessage shows them through the common error path.
        if (engine == null) {
            return;
        }

        if (CommonUtils.isTvConnected(false) == false) {
            engine.sendMessage(MSG_RESULT, false, UiUtils.getStringRes(R.string.control_disconnect));
            return;
        }

        if (TextUtils.isEmpty(recognitionString)) {
            engine.sendMessage(MSG_RESULT, false, UiUtils.getStringRes(R.string.control_audio_record_no_valid_input));
        } else {
            engine.sendMessage(MSG_SEND_TEXT);
            // The length sent is the byte count in the platform charset, not the character count:
            // under Android's default UTF-8, a two-character Chinese phrase is six bytes.
            byte[] textBytes = recognitionString.getBytes();
            RequestTransVoice requestTransVoice = new RequestTransVoice("", textBytes.length, textBytes);
            // A null or empty semantic is sent as an empty string.
            requestTransVoice.setSemantic(TextUtils.isEmpty(semantic) ? "" : semantic);
            // 6：语音文本发送到TV端的请求
            MessageSender.getInstance().sendStruct(CommandCode.ID_TRANS_VOICE_SYN, requestTransVoice, 1);
        }
    }

    /**
     * Dialog mode builds a new non-cancelable dialog on each recording start and replaces the
     * reference to any earlier one.
     */
    private void showRecorder() {
        if (mode == MODE_DIALOG) {
            recorderDialog = new VoiceRecorderDialog(context);
            recorderDialog.setCancelable(false);
            recorderDialog.show();
        } else {
            if (recognizerListener != null) {
                recognizerListener.onShow();
            }
        }
    }

    private void showStatus(String string) {
        if (mode == MODE_DIALOG) {
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.showStatusText(string);
            }
        } else {
            if (recognizerListener != null) {
                recognizerListener.onText(string);
            }
        }
    }

    public void pause() {
        if (engine != null) {
            engine.pauseEngines();
        }
    }

    /**
     * The engine is released first, and then queued and delayed messages are dropped so that no
     * timer or dismiss fires afterwards; a listener still gets onDismiss. After this, start does
     * nothing, because engine stays null.
     */
    public void release() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (recorderDialog != null) {
            recorderDialog.dismiss();
            recorderDialog = null;
        }

        if (recognizerListener != null) {
            recognizerListener.onDismiss();
            recognizerListener = null;
        }

        if (resultListener != null) {
            resultListener = null;
        }
        context = null;
        if (mode == MODE_LISTENER) {
            MessageDispatcher.getInstance().removeCallback(this);
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        // Replies that arrive after release are ignored.
        if (engine == null) {
            return;
        }
        // 7：TV端对语音文本请求的应答
        if (msg.what == 7) {
            if (msg.arg2 == CommandCode.ID_TRANS_VOICE_FINISH_ACK) {
                // Any non-null response object counts as success; its contents are not inspected.
                boolean hasResponse = (ResponseTransVoice) msg.obj != null;
                if (hasResponse) {
                    engine.sendMessage(MSG_TRANS_SUCCESS);
                } else {
                    engine.sendMessage(MSG_TRANS_FAILED);
                }
            } else if (msg.arg2 == CommandCode.ID_COMMON_ERROR_ACK) {
                CommonErrorRes res = (CommonErrorRes) msg.obj;
                // 错误码100且消息号为6：TV端不支持语音搜索
                if (res != null && CommonErrorRes.ERR_NO_FUNCTION == res.getErrorCode()
                        && CommandCode.ID_TRANS_VOICE_SYN == res.getMsgId()) {
                    // Reported as a failed result, which cancels the reply timer and shows the
                    // message; other error replies are ignored, so the timer runs on until it
                    // times out.
                    engine.sendMessage(MSG_RESULT, false, UiUtils.getStringRes(R.string.unsupport_tv_audio_search));
                }
            }
        }
    }

    public void setRecognizerListener(VoiceRecognizerListener recognizerListener) {
        this.recognizerListener = recognizerListener;
    }

    public void setResultListener(VoiceResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * State persists between captures until release, so start can be called again for a new
     * recording.
     */
    public void start() {
        startRecognition();
    }

    /**
     * Listener-mode counterpart to the dialog: it receives the same status, volume, text and
     * transfer events that the dialog would show.
     */
    public interface VoiceRecognizerListener {
        void onTransResult(int type);

        void onStatusChanged(VoiceStatus status, boolean isShow);

        void onVolumeChanged(int volume);

        void onDismiss();

        void onShow();

        void onText(String text);
    }

    /**
     * Receives the recognized text in dialog mode.
     */
    public interface VoiceResultListener {
        void onResult(String text);
    }

}
