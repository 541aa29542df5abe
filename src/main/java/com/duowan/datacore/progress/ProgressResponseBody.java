/*
 * Wraps an OkHttp response body so downloads report progress. source() lazily builds one buffered
 * source over a forwarding source that, after each read, calls onProgress with the delegate's
 * content length and the running byte total.
 */
package com.duowan.datacore.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 和OkHttp配合使用，监听下载进度
 */
public final class ProgressResponseBody<T> extends ResponseBody {
  private ResponseBody delegate;
  private ProgressCallback<T> listener;

  private BufferedSource bufferedSource;

  public ProgressResponseBody(ResponseBody delegate, ProgressCallback<T> listener) {
    this.delegate = delegate;
    this.listener = listener;
  }

  /**
   * The buffered source is cached, so every caller reads through the same counter and the total is
   * not reset.
   */
  @Override public final BufferedSource source() {
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(wrapSource(delegate.source()));
    }
    return bufferedSource;
  }

  @Override public final long contentLength() {
    return delegate.contentLength();
  }

  @Override public final MediaType contentType() {
    return delegate.contentType();
  }

  private Source wrapSource(Source source) {
    return new ForwardingSource(source) {
      long totalBytesRead = 0L;

      @Override public final long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // At end of stream, read returns -1 and it is counted as 0. onProgress then fires once
        // more with the unchanged total, for example 1000 of 1000.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // The length is passed through unchanged, including -1 when the delegate does not know it.
        listener.onProgress(delegate.contentLength(), totalBytesRead);
        return bytesRead;
      }
    };
  }
}
