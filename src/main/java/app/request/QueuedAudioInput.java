/*
 * Feeds the audio input thread from an in-memory queue. putAudio offers byte chunks, and
 * readAudio, called by the AudioInputThread base, waits until a chunk arrives or the thread is
 * stopped or cancelled. resetQueue drops any pending chunks and reports success.
 */
package app.request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.yunzhisheng.asr.a_2;

/**
 * 从队列读取音频数据的输入线程
 */
public class QueuedAudioInput extends AudioInputThread {

    private static final int POLL_TIMEOUT_MS = 50;

    private BlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<byte[]>();

    public QueuedAudioInput(a_2 serviceInfo, AudioParams audioParams) {
        super(serviceInfo, audioParams, true);
    }

    /**
     * 向队列中写入一段音频数据
     */
    public void putAudio(byte[] data) {
        audioQueue.offer(data);
    }

    @Override
    protected boolean resetQueue() {
        audioQueue.clear();

        return true;
    }

    @Override
    protected void onFinish() {
    }

    @Override
    protected byte[] readAudio() {
        byte[] bytes = null;
        // Polling in 50 ms slices lets the loop recheck the stop and cancel flags; an interrupt is
        // printed and the loop keeps waiting, so null comes back only once a stop or cancel ends
        // the wait.
        while (!isStopped() && !isCancelled()) {
            try {
                bytes = audioQueue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (bytes != null) {
                break;
            }
        }
        return bytes;
    }
}
