/*
 * Adds three flags to a BaseThread. The stop-requested and finished flags are volatile, so a value
 * set on one thread is seen by the others, while running is set at construction or through
 * setRunning. prepare is an empty hook that subclasses may fill in.
 */
package app.request;

import app.common.BaseThread;

/**
 * TTS基类线程
 */
public class TtsBaseThread extends BaseThread {

    public static final String TTS_THREAD_NAME = "TTSBaseThread";

    private volatile boolean stopRequested = false;

    private boolean running = false;

    private volatile boolean finished = false;

    public TtsBaseThread(boolean running, boolean isDaemon) {
        super(isDaemon);
        this.running = running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void requestStop() {
        stopRequested = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 准备方法，默认不做任何事
     */
    public void prepare() {}

}
