/*
 * States that a speech engine reports while it captures and recognizes voice.
 */
package com.obrilor.remotecontrol.voice;

/**
 * 功能说明：语音识别引擎状态
 */

public enum VoiceStatus {
    idle,
    recording,
    recognizing,
}
