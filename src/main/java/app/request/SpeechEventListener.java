/*
 * Gives RecognizerListener a second name in this package and adds no methods.
 */
package app.request;

public interface SpeechEventListener extends RecognizerListener {
}
