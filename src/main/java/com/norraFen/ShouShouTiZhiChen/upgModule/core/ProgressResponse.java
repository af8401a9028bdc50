/*
 * Wraps another response body so that each read from its source reports progress. contentType and
 * contentLength pass straight through to the wrapped body, while source lazily builds one counting
 * stream around it. The listener is called on whichever thread reads, once for each read call.
 */
package com.norraFen.ShouShouTiZhiChen.upgModule.core;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the bytes read so far each time its source is read.
 */
public class ProgressResponse extends ResponseBody {

    public interface ProgressResponseListener {
        void onResponseProgress(long bytesRead, long contentLength, boolean done);
    }

    private final ResponseBody body;
    private final ProgressResponseListener listener;
    private BufferedSource source;

    public ProgressResponse(ResponseBody body, ProgressResponseListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // Built once and cached, so the running total covers every read of this body.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // Example: a 1000-byte body read as 600, then 400, then end of stream gives
                    // (600,1000,false), (1000,1000,false), (1000,1000,true); contentLength may be
                    // -1 when the length is unknown.
                    if (read != -1) total += read;
                    listener.onResponseProgress(total, contentLength(), read == -1);
                    return read;
                }
            });
        }
        return source;
    }
}
