/*
 * Wraps an OkHttp response body so that reading it reports download progress, as a percentage, to
 * a listener. Length and media type come straight from the wrapped body. source() builds, once and
 * lazily, a buffered source over a forwarding source that counts bytes as they are read.
 */
package com.obrilor.remotecontrol.api;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class JsResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final JsDownloadListener downloadListener;
    /**
     * Stays null until the first source() call, then holds the single buffered view that every
     * later call returns.
     */
    private BufferedSource bufferedSource;

    public JsResponseBody(ResponseBody responseBody, JsDownloadListener progressListener) {
        this.responseBody = responseBody;
        this.downloadListener = progressListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Caching the buffered source lets repeated calls share one read position and one running
        // byte count; a new wrapper on each call would restart progress at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running total for this one forwarding source; the end-of-stream value -1 is never
            // added to it.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long contentLength = responseBody.contentLength();
                // A report is skipped when the declared length is unknown (-1) or zero, which also
                // avoids dividing by zero, and at end of stream.
                if (downloadListener != null && bytesRead != -1 && contentLength > 0) {
                    // For example, after 2,500 of 10,000 bytes: 2,500 * 100 / 10,000 = 25. The
                    // multiply is done in long arithmetic before the cast to int.
                    downloadListener.onProgress((int) ((totalBytesRead * 100) / contentLength));
                }
                return bytesRead;
            }
        };
    }
}
