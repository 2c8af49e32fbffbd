package com.obrilor.remotecontrol.speech;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.SpeechRecognitionResponse;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.voice.RecognizerBase;
import com.obrilor.remotecontrol.voice.VoiceRecognizer;
import com.obrilor.remotecontrol.voice.VoiceStatus;
import com.unisound.client.SpeechUnderstander;
import com.unisound.client.SpeechUnderstanderListener;
import com.unisound.client.TextUnderstander;
import com.unisound.client.TextUnderstanderListener;

import java.util.List;

/**
 * Adapts the Unisound speech understander for recognition and its text understander for language
 * processing to RecognizerBase. The ASR listener turns engine events into status and volume
 * messages, network results into MSG_RESULT carrying the recognized text, and errors into
 * MSG_RESULT false with a readable message. The inherited status field gates results: once it is
 * idle, later results are dropped. initEngines creates and configures the clients only once and
 * starts recording on every call. pauseEngines stops both clients but keeps them, and release
 * detaches and discards them.
 */
public class UscSpeechRecognizer extends RecognizerBase {

	public static final String TAG = "USCImpl";

	private SpeechUnderstanderListener asrListener;

	private SpeechUnderstander asrClient;

	private TextUnderstanderListener nluListener;
	private TextUnderstander nluClient;

	public UscSpeechRecognizer(Context cxt, Handler handler) {
		// Only the application context is passed on and stored, never the caller's context itself.
		super(cxt.getApplicationContext(), handler);
		asrListener = new SpeechUnderstanderListener() {

			@Override
			public void onEvent(int event, int time) {
				// 1101: recording started, 1102: recognition started, 1122: volume changed
				switch (event) {
					case 1101:
						status = VoiceStatus.recording;
						sendMessage(VoiceRecognizer.MSG_STATUS_CHANGED, status);
						break;
					case 1102:
						// A late recognition-started event after a result or error has set idle
						// doesn't move the status back to recognizing.
						if (status == VoiceStatus.idle) {
							return;
						}
						status = VoiceStatus.recognizing;
						sendMessage(VoiceRecognizer.MSG_STATUS_CHANGED, status);
						break;
					case 1122:
						if (asrClient != null) {
							// The raw volume from option 1045 is passed through calculateLevel
							// before it is sent.
							int volume = (Integer) asrClient.getOption(1045);
							sendMessage(VoiceRecognizer.MSG_VOLUME_CHANGED, calculateLevel(volume));
						}
						break;

					default:
						break;
				}
			}

			@Override
			public void onResult(int type, String json) {
				// network recognition result
				if (type == 1201) {
					// Once a result or an error has set the status to idle, later results are
					// dropped, so the UI gets no second MSG_RESULT for the same session.
					if (status == VoiceStatus.idle) {
						return;
					}
					// Results lacking either key are ignored and leave the status unchanged, so
					// the session stays open for a later result.
					if (json.contains("net_asr") && json.contains("net_nlu")) {
						String text = "";
						SpeechRecognitionResponse responseInfo = null;
						try {
							responseInfo = (SpeechRecognitionResponse) BaseResponseInfo.getResponseInfo(json,
									SpeechRecognitionResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (responseInfo != null) {
							List<SpeechRecognitionResponse.SpeechRecognitionEntry> list = responseInfo.getNet_nlu();
							if (null != list && list.size() > 0) {
								// Only the first net_nlu entry supplies the text.
								SpeechRecognitionResponse.SpeechRecognitionEntry entry = list.get(0);
								if (null != entry) {
									text = entry.getText();
								}
							}
						}

						status = VoiceStatus.idle;
						if (!TextUtils.isEmpty(text)) {
							sendMessage(VoiceRecognizer.MSG_RESULT, true, text, json);
							if (nluClient != null) {
								// The recognized text is handed on to the text understander. Its
								// listener has empty onError and onEvent bodies.
								nluClient.setText(text);
							}
						} else {
							sendMessage(VoiceRecognizer.MSG_RESULT,
									false, UiUtils.getStringRes(R.string.control_audio_record_no_valid_input));
						}
					}
				}
			}

			@Override
			public void onError(int errorCode, String error) {
				status = VoiceStatus.idle;
				sendMessage(VoiceRecognizer.MSG_RESULT,
						false, parseErrorMessage(error));
			}
		};

        nluListener = new TextUnderstanderListener() {

            @Override
            public void onError(int errorCode, String error) {
            }

            @Override
            public void onEvent(int times) {
            }

        };
	}

    /**
     * Parses the engine's error JSON and builds "message(code)" from it. Codes -61001 and -61002
     * are replaced by the formatted record-failure string, and -63551 by the no-valid-input
     * string. If parsing throws, the raw error string is returned, and a null or empty result
     * becomes "".
     */
    private String parseErrorMessage(String error) {
        String showMsg = error;
        try {
            SpeechRecognitionResponse result = (SpeechRecognitionResponse) BaseResponseInfo.getResponseInfo(error,
                    SpeechRecognitionResponse.class);
            if (null != result) {
                showMsg = result.getErrorMsg();
                showMsg += "(" + result.getErrorCode() + ")";
                if("-61002".equals(result.getErrorCode())||"-61001".equals(result.getErrorCode())){
                    showMsg = String.format(UiUtils.getStringRes(R.string.control_usc_audio_record_fail), result.getErrorCode());
                }else if("-63551".equals(result.getErrorCode())){
                    showMsg =  UiUtils
                            .getStringRes(R.string.control_audio_record_no_valid_input);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(showMsg)) {
            showMsg = "";
        }

        return showMsg;
    }

	@Override
	public void initEngines() {
		// Resetting to idle at each start means a result from the previous session can't be
		// reported while a new one begins.
		status = VoiceStatus.idle;
		try {
			// Both clients are built and configured once and then reused. Every later start only
			// repeats the start call.
			if (asrClient == null) {
				asrClient = new SpeechUnderstander(context.getApplicationContext(),
						"YOUR_USC_APP_KEY",
						"YOUR_USC_SECRET");
				asrClient.setListener(asrListener);

				asrClient.setOption(1001, 1);
				asrClient.setOption(1020, true);
				asrClient.setOption(1010, 10000);

				asrClient.init(null);
			}
			// Runs on every call, including when the client was built earlier, so initEngines also
			// acts as the restart after pauseEngines.
			asrClient.start();

			if (nluClient == null) {
			    nluClient = new TextUnderstander(context.getApplicationContext(),
						"YOUR_USC_APP_KEY",
						"YOUR_USC_SECRET");

				nluClient.setListener(nluListener);
				nluClient.setOption(2020, 2);
				nluClient.init("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(VoiceRecognizer.MSG_RESULT,
					false, UiUtils.getStringRes(R.string.control_init_fail));
		} catch (Error error) {
			error.printStackTrace();
			sendMessage(VoiceRecognizer.MSG_RESULT,
					false, UiUtils.getStringRes(R.string.control_init_fail));
		}
	}

	/**
	 * Listeners are detached before teardown so no callback reaches this object afterwards. Unlike
	 * pauseEngines, this also clears handler and context.
	 */
	@Override
	public void release() {
		if (asrClient != null) {
			asrClient.setListener(null);
			asrClient.stop();
			asrClient = null;
		}
		if (nluClient != null) {
			nluClient.setListener(null);
			nluClient.cancel();
			nluClient = null;
		}
		// After this, handler and context are null, and initEngines would build a new client from
		// context.
		handler = null;
		context = null;
	}

	@Override
	public void pauseEngines() {
		if (asrClient != null) {
			asrClient.stop();
		}
		if (nluClient != null) {
			nluClient.cancel();
		}
	}
}
