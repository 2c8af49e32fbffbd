package com.obrilor.remotecontrol.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * Result or error of the online speech recogniser; net_nlu holds the recognised texts.
 */
public class SpeechRecognitionResponse extends BaseResponseInfo {
    private String errorCode;
    private String errorMsg;
    private List<SpeechRecognitionEntry> net_nlu;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<SpeechRecognitionEntry> getNet_nlu() {
        return net_nlu;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setNet_nlu(List<SpeechRecognitionEntry> net_nlu) {
        this.net_nlu = net_nlu;
    }

    public static class SpeechRecognitionEntry implements Serializable {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
