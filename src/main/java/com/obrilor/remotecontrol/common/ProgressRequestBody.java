package com.obrilor.remotecontrol.common;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A multipart file part read from a stream of known length, reporting upload progress (0..100)
 * as the bytes are written.
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(float progress);
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    private final MediaType contentType;
    private final InputStream inputStream;
    private final long contentLength;
    private final ProgressListener listener;

    private ProgressRequestBody(MediaType contentType, InputStream inputStream, long contentLength, ProgressListener listener) {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.contentLength = contentLength;
        this.listener = listener;
    }

    /**
     * The listener may be null.
     */
    public static ProgressRequestBody create(MediaType contentType, InputStream inputStream, long contentLength, ProgressListener listener) {
        return new ProgressRequestBody(contentType, inputStream, contentLength, listener);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (inputStream == null) {
            throw new IOException("no input stream");
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        long written = 0;
        try {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                sink.write(buffer, 0, len);
                written += len;
                if (listener != null && contentLength > 0) {
                    listener.onProgress(written * 100f / contentLength);
                }
            }
        } finally {
            inputStream.close();
        }
    }
}
