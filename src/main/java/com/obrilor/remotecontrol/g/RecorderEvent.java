/*
 * Describes one recorder state change as an event type, an error kind and a text message. Each
 * enum maps its constants to fixed integer codes through getCode, so events can be passed on as
 * plain numbers. The shorter constructors fill error with OK and message with an empty string.
 */
package com.obrilor.remotecontrol.g;

public class RecorderEvent {
    public enum RecorderEventType {
        EVENT_NONE(0x0000),
        EVENT_START_PREVIEW(0x0001),
        EVENT_START_RECORD(0x0002),
        EVENT_START_CONACT(0x0003),
        EVENT_FINISH_CONACT(0x0004),
        EVENT_ERROR(0x0005);
        /**
         * Codes follow declaration order, from 0 for EVENT_NONE to 5 for EVENT_ERROR, so ordinal()
         * equals getCode() for every constant as declared.
         */
        private int code;

        private RecorderEventType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    public enum RecorderError {
        OK(0x0000),
        FAIL(0x0001),
        ERR_INIT_RECORDER(0x0002),
        ERR_API_RECORDER(0x0003),
        ERR_RECORDING(0x0004);
        private int code;

        private RecorderError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    /**
     * These initial values are always replaced, because every constructor ends in the
     * three-argument one, which assigns all three fields, including a null passed in.
     */
    private RecorderEventType event = RecorderEventType.EVENT_NONE;
    private RecorderError error = RecorderError.OK;
    private String message;

    public RecorderError getError() {
        return error;
    }

    public RecorderEventType getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }


    public RecorderEvent(RecorderEventType event) {
        this(event, RecorderError.OK, "");
    }

    public RecorderEvent(RecorderEventType event, RecorderError error) {
        this(event, error, "");
    }

    public RecorderEvent(RecorderEventType event, RecorderError error, String message) {
        this.event = event;
        this.error = error;
        this.message = message;
    }

}
